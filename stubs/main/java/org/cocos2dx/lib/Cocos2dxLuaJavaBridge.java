package org.cocos2dx.lib;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the cocos2d-x Lua bridge, in place of the Lua VM: each call is kept as
 * "luaFunctionId:value" in calls, where the example and the tests wait for it.
 */
public class Cocos2dxLuaJavaBridge {
	public static final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<String>();

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		calls.add(luaFunctionId + ":" + value);
		// Always 0 here, whereas the cocos2d-x bridge returns the Lua function's result.
		return 0;
	}
}
