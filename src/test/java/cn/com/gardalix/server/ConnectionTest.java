/*
 * Checks how HallSfs handles its connection for Lua function 1 and sfs id 7. The cases are a
 * closed link, a failed connect, a refused login, the 180 s silence limit, replies held while the
 * activity is paused, and the SG017 heartbeat.
 */
package cn.com.gardalix.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;

/** Connect, login, link check, background queue and heartbeat, through HallSfs. */
public class ConnectionTest extends SfsTestBase {
	private static final String LOST = "1:{\"cmd\":\"CONNECTION_LOST\",\"id\":7}";

	@Test
	public void lostLinkIsToldAndLaterRequestsAreNotSent() throws Exception {
		hallLogin();
		server.close();
		assertEquals(LOST, lua());
		HallSfs.getUserInfo();
		// After the loss, a request is not sent, and Lua is told CONNECTION_LOST again.
		assertEquals(LOST, lua());
	}

	@Test
	public void connectToNothingFails() throws Exception {
		server.stop();
		HallSfs.connectSfs(1, "127.0.0.1", server.getPort(), 7);
		assertEquals("1:{\"cmd\":\"CONNECT_FAIL\",\"id\":7}", lua());
	}

	@Test
	public void distoryCommunicationClosesTheLink() throws Exception {
		hallLogin();
		HallSfs.distoryCommunication();
		// null from receive shows that the server saw the link close.
		assertNull(server.receive());
	}

	@Test
	public void distoryCommunicationBeforeAnyConnectIsHarmless() throws Exception {
		HallSfs.distoryCommunication();
		hallLogin();
	}

	@Test
	public void refusedLoginFails() throws Exception {
		HallSfs.connectSfs(1, "127.0.0.1", server.getPort(), 7);
		server.accept();
		lua();
		HallSfs.login("u1", "bad", "hall", 2);
		server.receive();
		server.refuseLogin(3);
		assertEquals("1:{\"cmd\":\"LOGIN_FAIL\",\"id\":7,\"errorCode\":3}", lua());
	}

	@Test
	public void noReplyFor180sCountsAsLost() throws Exception {
		hallLogin();
		// Moving _lastTime back by 180000 ms, that is 180 s, makes the next request report the
		// link as lost instead of sending it.
		HallSfs.getInstance()._lastTime -= 180000L;
		HallSfs.getUserInfo();
		assertEquals(LOST, lua());
		// Once _lastTime is current again, requests go out, so this loss rests only on the time
		// check.
		HallSfs.getInstance()._lastTime = System.currentTimeMillis();
		HallSfs.initGame(1);
		assertEquals("{\"t\":\"ext\",\"cmd\":\"CG004\",\"params\":{\"type\":1}}", server.receive());
	}

	@Test
	public void pausedAppGetsQueuedRepliesOnResume() throws Exception {
		hallLogin();
		app.pause();
		server.extensionResponse("SG003", "{\"s\":1}");
		server.extensionResponse("SG003", "{\"s\":2}");
		// Nothing reaches Lua while the activity is paused, and the 500 ms wait gives both replies
		// time to arrive first.
		assertNull(Cocos2dxLuaJavaBridge.calls.poll(500, TimeUnit.MILLISECONDS));
		app.resume();
		assertEquals("1:{\"cmd\":\"SG003\",\"s\":1}", lua());
		assertEquals("1:{\"cmd\":\"SG003\",\"s\":2}", lua());
	}

	@Test
	public void heartbeatIsAnswered() throws Exception {
		hallLogin();
		server.extensionResponse("SG017", "{}");
		assertEquals("{\"t\":\"ext\",\"cmd\":\"CG017\",\"params\":{}}", server.receive());
	}
}
