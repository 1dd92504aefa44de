/*
 * Feeds WXEntryActivity the intents that WeChat would send back and checks the JSON each answer
 * gives Lua function 4. An auth success carries the app id and the code, any other success gives
 * WCHAT_OTHER_SUCCESS, and an error gives WCHAT_ERROR with a named code. Later answers reach the
 * same activity through newIntent.
 */
package cn.com.gardalix.SKJHJ20170923.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import cn.com.gardalix.utils.UtilsCall;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	@Before
	public void start() {
		Robolectric.buildActivity(AppActivity.class).setup();
		UtilsCall.registerLuaFunction(4);
		// Clears whatever reached Lua during setup, so each assertLua reads only the answer under
		// test.
		Cocos2dxLuaJavaBridge.calls.clear();
	}

	/** The intent by which WeChat opens WXEntryActivity with its answer. */
	private static Intent fromWeChat(BaseResp resp, int errCode) {
		Application app = RuntimeEnvironment.getApplication();
		resp.errCode = errCode;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXEntryActivity.class.getName();
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		// The token marks the bundle as a message, and the context below reports WeChat's package
		// as the sender.
		args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.send(new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		}, args);
		// Robolectric records the activity start instead of launching it, so the intent is taken
		// back from the shadow application.
		return shadowOf(app).getNextStartedActivity();
	}

	private static void assertLua(String json) throws InterruptedException {
		assertEquals("4:" + json, Cocos2dxLuaJavaBridge.calls.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void authCodeReachesLuaAndActivityFinishes() throws Exception {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "c0de";
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp, 0)).setup().get();
		assertLua("{\"cmd\":\"WCHAT_AUTH_SUCCESS\",\"appid\":\"YOUR_WECHAT_APP_ID\",\"code\":\"c0de\"}");
		// Once the code has been passed on, the activity finishes itself.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherAnswers() throws Exception {
		ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class,
				fromWeChat(new SendMessageToWX.Resp(), 0)).setup();
		assertLua("{\"cmd\":\"WCHAT_OTHER_SUCCESS\"}");
		wx.newIntent(fromWeChat(new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL));
		assertLua("{\"cmd\":\"WCHAT_ERROR\",\"data\":\"ERROR_USER_CANCEL\"}");
		// An errCode with no known meaning, here -99, maps to ERROR_UNKNOWN.
		wx.newIntent(fromWeChat(new SendAuth.Resp(), -99));
		assertLua("{\"cmd\":\"WCHAT_ERROR\",\"data\":\"ERROR_UNKNOWN\"}");
	}
}
