/*
 * Grants the location permissions, asks for a location through UtilsCall, waits until a GPS
 * request has been registered, feeds in one GPS fix and checks the LOCATION_SUCCESS JSON that Lua
 * function 3 receives.
 */
package cn.com.gardalix.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import cn.com.gardalix.utils.UtilsCall;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationGaodeTest {
	@Test
	public void gpsFixReachesLua() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Robolectric.buildActivity(AppActivity.class).setup();
		UtilsCall.registerLuaFunction(3);
		UtilsCall.getLocation();
		ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// A simulated fix reaches only listeners that are already registered. The loop therefore
		// idles the main looper, up to 500 times with a 10 ms sleep each, until the GPS provider
		// has a request.
		for (int i = 0; i < 500 && gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(112.9);
		fix.setLatitude(28.2);
		fix.setAccuracy(5);
		// Both the wall-clock and the elapsed-realtime stamps are set to now, so the fix reads as
		// just taken.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		gps.simulateLocation(fix);
		String msg = null;
		for (int i = 0; i < 100 && msg == null; i++) {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			msg = Cocos2dxLuaJavaBridge.calls.poll(50, TimeUnit.MILLISECONDS);
		}
		// Cutting the first two characters drops the "3:" prefix, which works only because the
		// function id has one digit.
		JSONObject obj = new JSONObject(msg.substring(2));
		assertEquals("3:LOCATION_SUCCESS", msg.substring(0, 2) + obj.getString("cmd"));
		// nx is the longitude and ny the latitude, both sent as strings and checked to within
		// 0.01.
		assertEquals(112.9, Double.parseDouble(obj.getString("nx")), 0.01);
		assertEquals(28.2, Double.parseDouble(obj.getString("ny")), 0.01);
		assertEquals("", obj.getString("details"));
		assertEquals("定位成功", obj.getString("errorMessage"));
	}
}
