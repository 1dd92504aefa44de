/*
 * Drives ChatSfs against SfsServerStub as Lua function 2 and sfs id 8. Unlike HallSfs, connectSfs
 * here both connects and logs in, with jd and wd sent as 0.0, so Lua's first message is
 * LOGIN_SUCCESS. Requests go out only after an ST003 reply has arrived. List replies reach Lua
 * flattened into numbered keys with a size count, and their head URLs are URL-encoded.
 */
package cn.com.gardalix.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;

/** The chat requests, replies and heartbeat, through ChatSfs. */
public class ChatSfsTest extends SfsTestBase {

	private static String ext(String cmd, String params) {
		return "{\"t\":\"ext\",\"cmd\":\"" + cmd + "\",\"params\":" + params + "}";
	}

	/**
	 * With st003 true, the server's ST003 reply is sent here, and that reply is what lets later
	 * requests go out.
	 */
	private void chatLogin(boolean st003) throws Exception {
		ChatSfs.connectSfs(2, "127.0.0.1", server.getPort(), 8, "u1", "pw", "chat");
		server.accept();
		assertEquals("{\"t\":\"login\",\"user\":\"u1\",\"pwd\":\"pw\",\"zone\":\"chat\",\"params\":{\"jd\":0.0,\"wd\":0.0}}",
				server.receive());
		server.acceptLogin();
		assertEquals("2:{\"cmd\":\"LOGIN_SUCCESS\",\"id\":8}", lua());
		if (st003) {
			reply("ST003", "{\"s\":1}", "2:{\"cmd\":\"ST003\",\"s\":1}");
		}
	}

	private void statusReply(String request, String cmd) throws Exception {
		exchange(request, cmd, "{\"s\":1}", "2:{\"cmd\":\"" + cmd + "\",\"s\":1}");
	}

	@Test
	public void requestsAreSentOnlyBetweenSt003AndLostLink() throws Exception {
		chatLogin(false);
		ChatSfs.delFriend(1);
		// Any ST003 reply opens the way, even one with s:0. The earlier delFriend(1) was dropped
		// rather than held, because the first request the server gets is for id 2.
		reply("ST003", "{\"s\":0}", "2:{\"cmd\":\"ST003\",\"s\":0}");
		ChatSfs.delFriend(2);
		assertEquals(ext("CT020", "{\"id\":2}"), server.receive());
		server.close();
		assertEquals("2:{\"cmd\":\"CONNECTION_LOST\",\"id\":8}", lua());
		// Unlike HallSfs, a request made after the link is lost gives Lua nothing.
		ChatSfs.delFriend(3);
		assertNull(Cocos2dxLuaJavaBridge.calls.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void friendsChatAndDelete() throws Exception {
		chatLogin(true);
		ChatSfs.getFriendList();
		// Each info becomes keys suffixed _1 and _2 in list order, online is renamed isOnline_n,
		// and the headUrl "h:a b" becomes "h%3Aa+b".
		exchange(ext("CT005", "{}"), "ST005",
				"{\"s\":1,\"infos\":[{\"uid\":5,\"online\":1,\"name\":\"a\",\"headUrl\":\"h:a b\"},"
						+ "{\"uid\":6,\"online\":0,\"name\":\"b\",\"headUrl\":\"c\"}]}",
				"2:{\"cmd\":\"ST005\",\"s\":1,\"uid_1\":5,\"isOnline_1\":1,\"name_1\":\"a\",\"headUrl_1\":\"h%3Aa+b\","
						+ "\"uid_2\":6,\"isOnline_2\":0,\"name_2\":\"b\",\"headUrl_2\":\"c\",\"size\":2}");
		// The comma-separated ids "12,34" are sent as the number array [12,34].
		ChatSfs.sendChatMsg(1, "hi", "12,34");
		assertEquals(ext("CT004", "{\"type\":1,\"msg\":\"hi\",\"ids\":[12,34]}"), server.receive());
		reply("ST004", "{\"s\":1,\"msg\":\"yo\",\"type\":2,\"fromid\":12}",
				"2:{\"cmd\":\"ST004\",\"s\":1,\"msg\":\"yo\",\"type\":2,\"fromid\":12}");
		ChatSfs.delFriend(5);
		statusReply(ext("CT020", "{\"id\":5}"), "ST020");
	}

	@Test
	public void locationAndNearFriends() throws Exception {
		chatLogin(true);
		// Coordinates given as strings go out as numbers.
		ChatSfs.uploadLocation("112.9", "28.2");
		statusReply(ext("CT006", "{\"jd\":112.9,\"wd\":28.2}"), "ST006");
		ChatSfs.getNearFriendList();
		// dis arrives as the number 2 and reaches Lua as the string "2.0".
		exchange(ext("CT007", "{}"), "ST007", "{\"s\":1,\"infos\":[{\"dis\":2,\"uid\":5,\"name\":\"a\",\"headUrl\":\"a b\"}]}",
				"2:{\"cmd\":\"ST007\",\"s\":1,\"dis_1\":\"2.0\",\"uid_1\":5,\"name_1\":\"a\",\"headUrl_1\":\"a+b\",\"size\":1}");
	}

	@Test
	public void chatSessionsMessagesAndDelete() throws Exception {
		chatLogin(true);
		ChatSfs.getChatNoticeList();
		// tname and theadUrl are renamed name_n and headUrl_n.
		exchange(ext("CT008", "{}"), "ST008", "{\"s\":1,\"d\":[{\"tid\":3,\"tname\":\"a\",\"theadUrl\":\"a b\",\"isRead\":true}]}",
				"2:{\"cmd\":\"ST008\",\"s\":1,\"tid_1\":3,\"name_1\":\"a\",\"headUrl_1\":\"a+b\",\"isRead_1\":true,\"size\":1}");
		ChatSfs.getOneChat(3);
		exchange(ext("CT009", "{\"tid\":3}"), "ST009",
				"{\"s\":1,\"tid\":3,\"d\":[{\"id\":1,\"fid\":5,\"fname\":\"a\",\"fheadUrl\":\"a b\",\"type\":1,\"speak\":\"hi\",\"time\":\"10:00\"}]}",
				"2:{\"cmd\":\"ST009\",\"s\":1,\"tid\":3,\"id_1\":1,\"fid_1\":5,\"fname_1\":\"a\",\"fheadUrl_1\":\"a+b\",\"type_1\":1,"
						+ "\"speak_1\":\"hi\",\"time_1\":\"10:00\",\"size\":1}");
		ChatSfs.delChat(3);
		statusReply(ext("CT019", "{\"tid\":3}"), "ST019");
	}

	@Test
	public void heartbeatIsAnswered() throws Exception {
		chatLogin(true);
		// ST017 from the server must be answered with CT017 and empty params.
		server.extensionResponse("ST017", "{}");
		assertEquals(ext("CT017", "{}"), server.receive());
	}
}
