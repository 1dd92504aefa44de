package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here). Its only part is
 * the GL thread: runOnGLThread runs each runnable in order on one thread of its own.
 */
public class Cocos2dxActivity extends Activity {
	private final ExecutorService _glThread = Executors.newSingleThreadExecutor();

	/**
	 * A plain thread with no GL context, whereas cocos2d-x queues the runnable on its
	 * GLSurfaceView's render thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		_glThread.execute(runnable);
	}
}
