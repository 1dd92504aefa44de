/*
 * Checks under Robolectric that the launcher activity of the app's package, once built and set up,
 * is the very instance that AppActivity.getInstance reports.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	@SuppressWarnings("unchecked")
	public void launcherIntentStartsAppActivity() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.com.gardalix.SKJHJ20170923");
		// The class is read from the launch intent, so the test follows whichever activity the
		// manifest marks as launcher.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		assertSame(AppActivity.getInstance(), activity);
	}
}
