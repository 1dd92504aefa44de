/*
 * Runs the hall flow once from start to end and prints each step. The activity is launched from
 * the package's launch intent, and HallSfs connects to a local SfsServerStub as Lua function 1 and
 * sfs id 1. After that, the connect, the login and a user-info request each print what the server
 * received and what Lua got back. Each server step comes after the client call it answers, because
 * accept, acceptLogin and extensionResponse act on what the client has already done.
 */
package org.cocos2dx.lua;

import android.content.Intent;

import cn.com.gardalix.server.HallSfs;
import cn.com.gardalix.server.SfsServerStub;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The start, run by the README's start command: Android launches AppActivity through the
 * manifest's launcher intent (under Robolectric), the SmartFox server stand-in answers as a hall
 * server would, and this class plays Lua, printing each string that Lua receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void run() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.com.gardalix.SKJHJ20170923");
		Robolectric.buildActivity(AppActivity.class, launch).setup();
		SfsServerStub server = new SfsServerStub();

		HallSfs.connectSfs(1, "127.0.0.1", server.getPort(), 1);
		server.accept();
		printLua();
		HallSfs.login("player1", "secret", "hall", 1);
		System.out.println("server got: " + server.receive());
		server.acceptLogin();
		printLua();
		HallSfs.getUserInfo();
		System.out.println("server got: " + server.receive());
		// Lua gets this reply reshaped: id becomes uid, lv becomes level, headUrl is URL-encoded,
		// and each count entry becomes num_<type> and countnum_<type>.
		server.extensionResponse("SG006", "{\"s\":1,\"name\":\"player1\",\"id\":1001,\"nike\":\"Player One\","
				+ "\"head\":3,\"headUrl\":\"http://img.example/h/1.png\",\"phone\":\"\",\"lv\":2,\"vip\":0,"
				+ "\"fsign\":\"hello\",\"ip\":\"127.0.0.1\",\"utype\":1,\"sex\":1,"
				+ "\"count\":[{\"type\":1,\"num\":250.5,\"countnum\":1000},{\"type\":2,\"num\":12,\"countnum\":40}]}");
		printLua();
		HallSfs.distoryCommunication();
		server.stop();
	}

	private static void printLua() throws InterruptedException {
		// Prints null when nothing reaches Lua within 5 s.
		System.out.println("Lua got: " + Cocos2dxLuaJavaBridge.calls.poll(5, TimeUnit.SECONDS));
	}
}
