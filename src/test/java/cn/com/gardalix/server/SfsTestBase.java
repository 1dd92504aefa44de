/*
 * Each test gets a freshly set up AppActivity, an empty queue of Lua calls and a new
 * SfsServerStub. Afterwards all three connections are closed before the server stops. The helpers
 * wait for Lua's next message, log HallSfs in, and pair a request check with a reply check.
 */
package cn.com.gardalix.server;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** AppActivity started, a server stand-in, and what Lua receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class SfsTestBase {
	protected ActivityController<AppActivity> app;
	protected SfsServerStub server;

	@Before
	public void start() throws Exception {
		// The activity must exist first, because replies to Lua are posted to its GL thread.
		app = Robolectric.buildActivity(AppActivity.class).setup();
		Cocos2dxLuaJavaBridge.calls.clear();
		server = new SfsServerStub();
	}

	@After
	public void stop() throws Exception {
		// Closing all three, whether or not a test used them, keeps a link from one test out of
		// the next. Closing one that was never opened does no harm, as ConnectionTest checks for
		// HallSfs.
		HallSfs.distoryCommunication();
		ChatSfs.distoryCommunication();
		HNZTZSfs.distoryCommunication();
		server.stop();
	}

	/** The next string that Lua receives, as "luaFunctionId:json"; null after 5 s. */
	protected static String lua() throws InterruptedException {
		return Cocos2dxLuaJavaBridge.calls.poll(5, TimeUnit.SECONDS);
	}

	/** Connects HallSfs for Lua function 1 as sfs id 7, and logs in as Lua does. */
	protected void hallLogin() throws Exception {
		HallSfs.connectSfs(1, "127.0.0.1", server.getPort(), 7);
		server.accept();
		// Login is sent only after Lua has seen CONNECT_SUCCESS, as Lua would do.
		assertEquals("1:{\"cmd\":\"CONNECT_SUCCESS\",\"id\":7}", lua());
		HallSfs.login("u1", "pw", "hall", 2);
		assertEquals("{\"t\":\"login\",\"user\":\"u1\",\"pwd\":\"pw\",\"zone\":\"hall\",\"params\":{\"type\":2}}",
				server.receive());
		server.acceptLogin();
		assertEquals("1:{\"cmd\":\"LOGIN_SUCCESS\",\"id\":7}", lua());
	}

	/** Checks the request that the server receives, then the JSON that Lua gets for the reply. */
	protected void exchange(String request, String cmd, String params, String toLua) throws Exception {
		// receive returns the next request the server got, so requests must be checked in the
		// order they were sent.
		assertEquals(request, server.receive());
		reply(cmd, params, toLua);
	}

	protected void reply(String cmd, String params, String toLua) throws Exception {
		server.extensionResponse(cmd, params);
		assertEquals(toLua, lua());
	}
}
