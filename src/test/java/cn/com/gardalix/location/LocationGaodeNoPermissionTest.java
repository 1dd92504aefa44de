/*
 * Asks for a location with no location permission granted and checks that Lua function 3 gets
 * LOCATION_FAIL with an errorMessage that starts with a fixed text.
 */
package cn.com.gardalix.location;

import static org.junit.Assert.assertTrue;

import cn.com.gardalix.utils.UtilsCall;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Apart from LocationGaodeTest, since the AMap client keeps its state. */
@RunWith(RobolectricTestRunner.class)
public class LocationGaodeNoPermissionTest {
	@Test
	public void withoutPermissionLuaGetsTheError() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		UtilsCall.registerLuaFunction(3);
		UtilsCall.getLocation();
		String msg = null;
		// Each of up to 100 rounds advances the main looper by 200 ms, then waits up to 50 ms for
		// a message to Lua.
		for (int i = 0; i < 100 && msg == null; i++) {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			msg = Cocos2dxLuaJavaBridge.calls.poll(50, TimeUnit.MILLISECONDS);
		}
		assertTrue(msg, msg.startsWith("3:{\"cmd\":\"LOCATION_FAIL\",\"errorMessage\":\"缺少定位权限"));
	}
}
