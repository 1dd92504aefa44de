/*
 * Checks the JSON of each HallSfs request and how each reply reaches Lua function 1. Lists become
 * numbered keys with a size key at the end, some keys are renamed, and head URLs are URL-encoded.
 * Replies that lack a field or carry an unknown command give Lua nothing.
 */
package cn.com.gardalix.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** The hall requests, replies and pushes, through HallSfs; in the JSON below ' stands for ". */
public class HallSfsTest extends SfsTestBase {
	private static String q(String json) {
		return json.replace('\'', '"');
	}

	private void check(String request, String cmd, String params, String toLua) throws Exception {
		exchange(q(request), cmd, q(params), q(toLua));
	}

	@Test
	public void pushesReachLuaAndRepliesLackingAFieldOrUnknownDoNot() throws Exception {
		hallLogin();
		reply("SG003", "{\"s\":1}", "1:{\"cmd\":\"SG003\",\"s\":1}");
		// SG005 without s and the unknown SG099 give Lua nothing, which shows because the next
		// message Lua gets is the later SG005.
		server.extensionResponse("SG005", q("{'times':3,'msg':'x'}"));
		server.extensionResponse("SG099", "{\"s\":1}");
		reply("SG005", q("{'s':1,'times':3,'msg':'hi'}"), q("1:{'cmd':'SG005','s':1,'times':3,'msg':'hi'}"));
	}

	@Test
	public void initGameListsGamesAndAnEmptyListGivesOnlyItsSize() throws Exception {
		hallLogin();
		HallSfs.initGame(3);
		check("{'t':'ext','cmd':'CG004','params':{'type':3}}", "SG004",
				"{'s':1,'d':[{'gameid':5,'name':'n','zone':'z','isopen':1,'address':'a'},{'gameid':6,'name':'m','zone':'y','isopen':0,'address':'b'}]}",
				"1:{'cmd':'SG004','s':1,'gameid_1':5,'name_1':'n','zone_1':'z','isopen_1':1,'address_1':'a',"
				+ "'gameid_2':6,'name_2':'m','zone_2':'y','isopen_2':0,'address_2':'b','gameSize':2}");
		// An empty d list still gives gameSize, here 0, and no entry keys.
		reply("SG004", q("{'s':1,'d':[]}"), q("1:{'cmd':'SG004','s':1,'gameSize':0}"));
	}

	@Test
	public void getUserInfoGivesEveryFieldAndCountsByType() throws Exception {
		hallLogin();
		HallSfs.getUserInfo();
		// id becomes uid and lv becomes level. Each count entry is keyed by its own type, so type
		// 2 gives num_2 and countnum_2 and type 4 gives num_4 and countnum_4, with fractions such
		// as 7.5 kept.
		check("{'t':'ext','cmd':'CG006','params':{}}", "SG006",
				"{'s':1,'name':'na','id':9,'nike':'ni','head':2,'headUrl':'http://h/a b.png','phone':'139','lv':4,'vip':5,"
				+ "'fsign':'f','ip':'1.2.3.4','utype':6,'sex':1,'count':[{'type':2,'num':1.5,'countnum':7.5},{'type':4,'num':3,'countnum':8}]}",
				"1:{'cmd':'SG006','s':1,'name':'na','uid':9,'nike':'ni','head':2,'headUrl':'http%3A%2F%2Fh%2Fa+b.png','phone':'139',"
				+ "'level':4,'vip':5,'fsign':'f','ip':'1.2.3.4','utype':6,'sex':1,'num_2':1.5,'countnum_2':7.5,'num_4':3,'countnum_4':8}");
	}

	@Test
	public void getGameHallAndGetServerAddrListTheirEntries() throws Exception {
		hallLogin();
		HallSfs.getGameHall(5, 2);
		// Entry keys are numbered, and the size key differs by reply: gameHallSize here and
		// serverListSize for SG011.
		check("{'t':'ext','cmd':'CG007','params':{'gameid':5,'type':2}}", "SG007",
				"{'s':1,'d':[{'name':'h','hallid':8,'bet':0.5,'min':2.5,'num':30}]}",
				"1:{'cmd':'SG007','s':1,'name_1':'h','hallid_1':8,'bet_1':0.5,'min_1':2.5,'num_1':30,'gameHallSize':1}");
		HallSfs.getServerAddr(6, 1);
		check("{'t':'ext','cmd':'CG011','params':{'gameid':6,'type':1}}", "SG011",
				"{'s':1,'d':[{'zone':'z','port':9933,'ip':'1.2.3.4'}]}",
				"1:{'cmd':'SG011','s':1,'zone_1':'z','port_1':9933,'ip_1':'1.2.3.4','serverListSize':1}");
	}

	@Test
	public void roomRequestsGiveTheirRooms() throws Exception {
		hallLogin();
		HallSfs.getRoomList(5, 2);
		HallSfs.getSearch(5, 77);
		// Both requests go out before any reply is given. The single SG009 reply is checked after
		// CG010, passes search through and ends with roomSize.
		assertEquals(q("{'t':'ext','cmd':'CG009','params':{'gameid':5,'type':2}}"), server.receive());
		check("{'t':'ext','cmd':'CG010','params':{'gameid':5,'roomid':77}}", "SG009",
				"{'s':1,'search':1,'d':[{'bet':0.5,'min':2.5,'roomid':77,'num':3,'maxnum':6,'status':1,'ip':'1.2.3.4','port':9933,'zone':'z'}]}",
				"1:{'cmd':'SG009','s':1,'search':1,'bet_1':0.5,'min_1':2.5,'roomid_1':77,'num_1':3,'maxnum_1':6,'status_1':1,"
				+ "'ip_1':'1.2.3.4','port_1':9933,'zone_1':'z','roomSize':1}");
		HallSfs.getRoom();
		check("{'t':'ext','cmd':'CG008','params':{}}", "SG008",
				"{'s':1,'gameid':5,'roomid':77,'port':9933,'type':2,'zone':'z','ip':'1.2.3.4'}",
				"1:{'cmd':'SG008','s':1,'gameid':5,'roomid':77,'port':9933,'type':2,'zone':'z','ip':'1.2.3.4'}");
	}

	@Test
	public void joinRoomAndGiveGoldAreAnswered() throws Exception {
		hallLogin();
		HallSfs.joinRoom(77);
		// SG014 has no s field, and its status reaches Lua renamed to s.
		check("{'t':'ext','cmd':'CG014','params':{'id':77}}", "SG014",
				"{'status':2,'zone':'z','ip':'1.2.3.4','port':9933,'full':0,'gameId':5,'gameType':1}",
				"1:{'cmd':'SG014','s':2,'zone':'z','ip':'1.2.3.4','port':9933,'full':0,'gameId':5,'gameType':1}");
		// The amount is passed as a string and sent as the number 12.5. Text that is not a number
		// throws NumberFormatException to the caller.
		HallSfs.giveGold(1, 9, "12.5");
		check("{'t':'ext','cmd':'CG013','params':{'type':1,'uid':9,'num':12.5}}", "SG013", "{'s':1}", "1:{'cmd':'SG013','s':1}");
		assertThrows(NumberFormatException.class, () -> HallSfs.giveGold(1, 9, "x"));
	}
}
