/*
 * Drives HNZTZSfs against SfsServerStub as Lua function 2 and sfs id 9. After a room join, each
 * game request carries the id of the last joined room, while the heartbeat answer and the lobby
 * request carry none. updateOnlineMode goes out only for a player in a game room. Each server
 * command is checked against the exact JSON string Lua gets, so key order, renamed keys, numbered
 * array keys and URL encoding are all part of what is checked.
 */
package cn.com.gardalix.server;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The game requests, replies, pushes and heartbeat, through HNZTZSfs. */
public class HNZTZSfsTest extends SfsTestBase {
	/**
	 * The answer to S7900_HH1, which has no room field even after a join.
	 */
	private static final String HEART = "{'t':'ext','cmd':'C7900_HH1','params':{}}";

	/**
	 * Lets the expected JSON be written with single quotes, and it would also change any single
	 * quote inside a value.
	 */
	private static String q(String json) {
		return json.replace('\'', '"');
	}

	private void login() throws Exception {
		HNZTZSfs.connectSfs(2, "127.0.0.1", server.getPort(), 9);
		server.accept();
		assertEquals(q("2:{'cmd':'CONNECT_SUCCESS','id':9}"), lua());
		HNZTZSfs.login("u1", "pw", "game", 3);
		// The login params carry the type given to login, here 3.
		assertEquals(q("{'t':'login','user':'u1','pwd':'pw','zone':'game','params':{'type':3}}"), server.receive());
		server.acceptLogin();
		assertEquals(q("2:{'cmd':'LOGIN_SUCCESS','id':9}"), lua());
	}

	/** Joins a room, then checks that the heartbeat that follows is answered without a room. */
	private void join(int roomId, boolean isGame, boolean isPlayer) throws Exception {
		// Waiting for the heartbeat answer lets the test go on only after the client has answered
		// a message that the server sent after the join.
		server.joinRoom(roomId, isGame, isPlayer);
		server.extensionResponse("S7900_HH1", "{}");
		assertEquals(q(HEART), server.receive());
	}

	@Test
	public void requestsGoWithTheirParamsAndTheLastJoinedRoom() throws Exception {
		login();
		join(5, true, true);
		HNZTZSfs.askEnterLobbyRoomMode();
		// The lobby request goes out without a room field even after a join.
		assertEquals(q("{'t':'ext','cmd':'C7900_213','params':{}}"), server.receive());
		// calls and sent pair up by index, so both arrays must keep the same length and order.
		// joinRoomMode and createRoom share C7900_101 and differ only in their params.
		Runnable[] calls = {HNZTZSfs::getGameInfoMode, () -> HNZTZSfs.joinRoomMode(1, 23),
				() -> HNZTZSfs.createRoom(true, 2, "f1", 8), HNZTZSfs::isInRoomMode, HNZTZSfs::getRoomInfoMode,
				HNZTZSfs::inRoomReadyMode, HNZTZSfs::userAskDismissMode, () -> HNZTZSfs.acceptDismissMode(true),
				HNZTZSfs::selfExitRoomMode, () -> HNZTZSfs.nMsgMode("hi"), () -> HNZTZSfs.speak(2, "yo"),
				HNZTZSfs::gameRecoverMode, () -> HNZTZSfs.selectBanker(3), () -> HNZTZSfs.mingCard(52),
				() -> HNZTZSfs.outCardMode("3,4")};
		String[][] sent = {{"C7900_201", "{}"}, {"C7900_101", "{'roomType':1,'roomId':23}"},
				{"C7900_101", "{'iscreate':true,'timesIdx':2,'ftype':'f1','rnum':8}"}, {"C7900_209", "{}"},
				{"C7900_204", "{}"}, {"C7900_202", "{}"}, {"C7900_205", "{}"}, {"C7900_206", "{'isAccept':true}"},
				{"C7900_102", "{}"}, {"C7900_203", "{'msg':'hi'}"}, {"C7900_210", "{'type':2,'txt':'yo'}"},
				{"C7900_208", "{}"}, {"CR7900_53", "{'upBanker':3}"}, {"CR7900_54", "{'card':52}"},
				{"CR7900_52", "{'card':'3,4'}"}};
		for (int i = 0; i < calls.length; i++) {
			calls[i].run();
			// Every one of these requests ends with 'room':5, the room joined above.
			assertEquals(q("{'t':'ext','cmd':'" + sent[i][0] + "','params':" + sent[i][1] + ",'room':5}"), server.receive());
		}
	}

	@Test
	public void updateOnlineIsSentOnlyByAPlayerOfTheLastJoinedGameRoom() throws Exception {
		login();
		// No room has been joined yet, so nothing is sent.
		HNZTZSfs.updateOnlineMode(false);
		join(3, false, true);
		// Room 3 is not a game room, so nothing is sent.
		HNZTZSfs.updateOnlineMode(false);
		join(4, true, false);
		// In game room 4 the user is not a player, so nothing is sent.
		HNZTZSfs.updateOnlineMode(false);
		join(5, true, true);
		HNZTZSfs.updateOnlineMode(false);
		// Had any earlier call sent a request, that request would have reached the server before a
		// heartbeat answer and failed the check inside join.
		assertEquals(q("{'t':'ext','cmd':'C7900_211','params':{'isOnline':false},'room':5}"), server.receive());
	}

	@Test
	public void serverMessagesReachLuaAsJson() throws Exception {
		// recover holds an S7900_211 body that stops at lastAction, so two rows below can end it
		// with true or false. When lastAction is true, Lua also gets maxValue, flyLen, lastChair,
		// lastCard, type and maxType after it. When it is false, the message ends there.
		String recover = "{'hchair':1,'ctrlChair':2,'backup':'bk','showChair':3,'roundScoreCards':'5','isDismiss':false,"
				+ "'disArr':[7],'handCard':'3,4','mingCard':52,'playCards':'6','isQiang':true,'lastNum':[10],'chairs':[1],"
				+ "'golds':[9],'scores':[20],'teams':[1],'scoreCards':['5'],'ranks':[0],'maxValue':5,'flyLen':0,"
				+ "'lastChair':2,'lastCard':'5','type':1,'maxType':1,'lastAction':";
		// Arrays become a count plus numbered keys. disArr gives disArrSize and disArr_1, and the
		// per-chair arrays give userSize with lastNum_1, chair_1, gold_1, score_1, team_1,
		// scoreCard_1 and rank_1.
		String recovered = "{'cmd':'S7900_211','hchair':1,'ctrlChair':2,'backup':'bk','showChair':3,'roundScoreCards':'5',"
				+ "'isDismiss':false,'disArrSize':1,'disArr_1':7,'handCard':'3,4','mingCard':52,'playCards':'6',"
				+ "'isQiang':true,'userSize':1,'lastNum_1':10,'chair_1':1,'gold_1':9,'score_1':20,'team_1':1,"
				+ "'scoreCard_1':'5','rank_1':0,'lastAction':";
		// Each row holds a server command, its params and the exact JSON Lua receives, written
		// with single quotes. Head URLs and text are URL-encoded, so 'h a' becomes 'h+a', 'h:b'
		// becomes 'h%3Ab' and 'a&b' becomes 'a%26b'. A gold of 5000000000, beyond the int range,
		// arrives unchanged, and so does the negative money -5. Array replies become a size key
		// plus numbered keys, with renames such as ids to id_n, unames to nick_n and money to
		// gold_n. Some rows reorder keys, as S7900_210 puts chair before isOnline.
		String[][] messages = {{"S7900_205", "{'s':1}", "{'cmd':'S7900_205','s':1}"},
				{"S7900_216", "{}", "{'cmd':'S7900_216'}"},
				{"S7900_201", "{'ucount':4,'cardStr':'a,b'}", "{'cmd':'S7900_201','ucount':4,'cardStr':'a,b'}"},
				{"S7900_S06", "{'chair':1,'uid':7,'roomId':23,'head':2,'headUrl':'h a','gold':5000000000,'nick':'n','ip':'i','ftype':'f1'}",
						"{'cmd':'S7900_S06','chair':1,'uid':7,'roomId':23,'head':2,'headUrl':'h+a','gold':5000000000,'nick':'n','ip':'i','ftype':'f1'}"},
				{"S7900_02", "{'code':3}", "{'cmd':'S7900_02','code':3}"},
				{"S7900_212", "{}", "{'cmd':'S7900_212'}"},
				{"S7900_206", "{'chair':[0,2],'uid':[7,8],'online':[1,0],'nick':['a','b'],'ipArr':['i1','i2'],'gold':[5000000000,3],"
						+ "'head':[1,2],'headUrl':['h a','h:b'],'ready':[1,0],'hid':7,'roomId':23,'allTimes':8,'roomCount':1,'status':2,"
						+ "'backup':'bk','ftype':'f1'}",
						"{'userSize':2,'chair_1':0,'uid_1':7,'online_1':1,'nick_1':'a','ipArr_1':'i1','gold_1':5000000000,'head_1':1,"
						+ "'headUrl_1':'h+a','ready_1':1,'chair_2':2,'uid_2':8,'online_2':0,'nick_2':'b','ipArr_2':'i2','gold_2':3,"
						+ "'head_2':2,'headUrl_2':'h%3Ab','ready_2':0,'cmd':'S7900_206','hid':7,'roomId':23,'allTimes':8,"
						+ "'roomCount':1,'status':2,'backup':'bk','ftype':'f1'}"},
				{"S7900_202", "{'chair':1,'uid':7}", "{'cmd':'S7900_202','chair':1,'uid':7}"},
				{"S7900_207", "{'chair':1,'uid':7,'nick':'n'}", "{'cmd':'S7900_207','chair':1,'uid':7,'nick':'n'}"},
				{"S7900_208", "{'isAccept':true,'uid':7,'nick':'n'}", "{'cmd':'S7900_208','isAccept':true,'uid':7,'nick':'n'}"},
				{"S7900_103", "{}", "{'cmd':'S7900_103'}"},
				{"SR7900_55", "{'time':30}", "{'cmd':'SR7900_55','time':30}"},
				{"S7900_102", "{'chair':1,'isSucc':true}", "{'cmd':'S7900_102','chair':1,'isSucc':true}"},
				{"S7900_104", "{'uid':8,'chair':2}", "{'cmd':'S7900_104','uid':8,'chair':2}"},
				{"S7900_203", "{'uid':7,'chair':1,'msg':'hi'}", "{'cmd':'S7900_203','uid':7,'chair':1,'msg':'hi'}"},
				{"S7900_213", "{'chair':1,'uid':7,'nick':'n','headUrl':'h a','head':2,'txt':'a&b','type':3}",
						"{'cmd':'S7900_213','chair':1,'uid':7,'nick':'n','headUrl':'h+a','head':2,'txt':'a%26b','type':3}"},
				{"S7900_210", "{'isOnline':false,'chair':2}", "{'cmd':'S7900_210','chair':2,'isOnline':false}"},
				{"S7900_211", recover + "true}",
						recovered + "true,'maxValue':5,'flyLen':0,'lastChair':2,'lastCard':'5','type':1,'maxType':1}"},
				{"S7900_211", recover + "false}", recovered + "false}"},
				{"SR7900_53", "{'chair':1,'upBanker':3}", "{'cmd':'SR7900_53','chair':1,'upBanker':3}"},
				{"SR7900_56", "{'chair':2,'isQiang':true}", "{'cmd':'SR7900_56','chair':2,'isQiang':true}"},
				{"SR7900_54", "{'chair':1,'idx':0,'teams':'1,3'}", "{'cmd':'SR7900_54','chair':1,'idx':0,'teams':'1,3'}"},
				{"SR7900_52", "{'type':1,'chair':1,'s':0,'cards':'3,4'}", "{'cmd':'SR7900_52','s':0,'type':1,'chair':1,'cards':'3,4'}"},
				{"SR7900_520", "{'type':1,'chair':2,'cards':'5','cardNum':'9','maxValue':5,'maxType':1,'flyLen':0,'ranks':[1,2],"
						+ "'scoreCards':'10','playCards':'5'}",
						"{'cmd':'SR7900_520','size':2,'type':1,'chair':2,'cards':'5','cardNum':'9','maxValue':5,'maxType':1,"
						+ "'flyLen':0,'scoreCards':'10','playCards':'5','rank_1':1,'rank_2':2}"},
				{"SR7900_51", "{'roomCount':2,'cards':'3,5'}", "{'cmd':'SR7900_51','cards':'3,5','roomCount':2}"},
				{"SR7900_57", "{'chair':1,'score':20,'scoreCards':'5,10'}", "{'cmd':'SR7900_57','chair':1,'score':20,'scoreCards':'5,10'}"},
				{"SR7900_58", "{'chair':'1,3','teams':'t','card':52}", "{'cmd':'SR7900_58','chair':'1,3','teams':'t','card':52}"},
				{"S7900_101", "{'ids':[7],'unames':['n'],'heads':[2],'headUrls':['h a'],'money':[-5],'hid':7,'backup':'bk'}",
						"{'cmd':'S7900_101','hid':7,'backup':'bk','userSize':1,'id_1':7,'nick_1':'n','head_1':2,'headUrl_1':'h+a','gold_1':-5}"},
				{"S7900_S02", "{'uids':[7],'chairs':[1],'nicks':['n'],'heads':[2],'headUrls':['h a'],'gold':[9],'singleScore':[4],"
						+ "'cards':['c'],'ranks':[1],'hid':7,'teams':'t'}",
						"{'cmd':'S7900_S02','id_1':7,'chair_1':1,'nick_1':'n','head_1':2,'headUrl_1':'h+a','gold_1':9,"
						+ "'singleScore_1':4,'card_1':'c','rank_1':1,'userSize':1,'hid':7,'teams':'t'}"},
				{"S7900_105", "{'state':2}", "{'cmd':'S7900_105','state':2}"},
				{"S7900_S01", "{'chair':1,'t':15}", "{'cmd':'S7900_S01','chair':1,'t':15}"}};
		login();
		for (String[] m : messages) {
			// A row whose reply gives Lua nothing fails here after the 5 s wait.
			reply(m[0], q(m[1]), "2:" + q(m[2]));
		}
	}
}
