/*
 * Lua registers one function id here, and every WeChat or location result is later posted to that
 * function on the GL thread through the single lazily made instance. getLocation only starts a
 * request, and its answer comes back the same way.
 */
package cn.com.gardalix.utils;

import cn.com.gardalix.location.LocationGaode;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

/**
 * Hands WeChat and location results to the one Lua function that Lua registers here.
 */
public class UtilsCall {
	private static UtilsCall _instense = null;
	/**
	 * Stays 0 until registerLuaFunction runs, and each registration replaces the last, so only the
	 * latest function receives messages.
	 */
	private int _luaFunctionId;

	public static UtilsCall getInstance() {
		if (_instense == null) {
			_instense = new UtilsCall();
		}
		return _instense;
	}

	/**
	 * Called by Lua with the function that receives every message sent by sendMsgTolua.
	 */
	public static void registerLuaFunction(int luaFunctionId) {
		getInstance()._luaFunctionId = luaFunctionId;
	}

	/**
	 * Called by Lua to ask for one location fix; the result comes as LOCATION_SUCCESS or
	 * LOCATION_FAIL.
	 */
	public static void getLocation() {
		LocationGaode.getInstance().sendLocationRequset();
	}

	public void sendMsgTolua(final String msg) {
		// Like SfsBase, the Lua callback runs on the cocos2d-x GL thread.
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId, msg);
			}
		});
	}
}
