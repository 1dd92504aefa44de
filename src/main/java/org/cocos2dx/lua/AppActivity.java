/*
 * Starts the cocos2d-x activity, records it as the instance that Lua replies are posted to, and
 * creates the WeChat API object. On pause and resume it switches the three server connections
 * between holding and delivering messages for Lua.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import cn.com.gardalix.server.ChatSfs;
import cn.com.gardalix.server.HNZTZSfs;
import cn.com.gardalix.server.HallSfs;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The app's start. Lua reaches Java through the static methods of HallSfs, ChatSfs, HNZTZSfs and
 * UtilsCall, whose replies are posted on this activity's GL thread.
 */
public class AppActivity extends Cocos2dxActivity {
	private static AppActivity _instense = null;
	private static IWXAPI _wxApi = null;

	public static AppActivity getInstance() {
		return _instense;
	}

	public static IWXAPI getWXAPI() {
		return _wxApi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UtilsCall.sendMsgTolua reaches the GL thread through getInstance, which returns null
		// until this line has run.
		_instense = this;
		_wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While in the background, messages for Lua are queued by each connection.
		HallSfs.getInstance().gameIsBack(true);
		ChatSfs.getInstance().gameIsBack(true);
		HNZTZSfs.getInstance().gameIsBack(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag lets each connection hand its held messages to Lua in the order they
		// arrived, as ConnectionTest checks.
		HallSfs.getInstance().gameIsBack(false);
		ChatSfs.getInstance().gameIsBack(false);
		HNZTZSfs.getInstance().gameIsBack(false);
	}
}
