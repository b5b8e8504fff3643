/*
 * main runs the single test through JUnitCore, prints the trace of each failure and exits with 0
 * on success or 1 otherwise. The test launches whatever activity the manifest's launcher intent
 * names, prints the game view's size and any dialog on screen, then replays a tap, a back press
 * and a pause and resume before waiting for the GL thread to catch up.
 */
package com.lanmerix.wc1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): launches the app under Robolectric as Android does, from the manifest's
 * launcher intent, and prints the log, the stand-in engine's lines and what the screen shows.
 * -Dqualifiers=... sets the device, as in RuntimeEnvironment.setQualifiers.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// Every line written through android.util.Log goes to standard output while the test runs.
		ShadowLog.stream = System.out;
		String qualifiers = System.getProperty("qualifiers", "");
		if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);

		Context app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher intent carries the class name, so the activity is loaded by name rather
		// than fixed in code.
		Class<? extends Activity> activity =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, launch).setup();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Screen: game view " + (Wc1Activity.mGLView == null ? "not shown"
				: Wc1Activity.mGLView.getWidth() + " x " + Wc1Activity.mGLView.getHeight()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Screen: dialog \"" + shadowOf(dialog).getTitle() + "\": "
					+ shadowOf(dialog).getMessage());
		}

		// The player taps the game view, presses back, leaves the app and comes back.
		ecGLSurfaceView view = Wc1Activity.mGLView;
		// Without a game view there is nothing to touch, so the replay is skipped.
		if (view == null) return;
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// Down at 0 ms and up at 50 ms, both at the centre, make one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.pause().resume();
		// Touches, the back key and the pause reach the engine through the GL thread's queue, so
		// the test waits for that queue before it ends and the output stops.
		Wc1ActivityTest.awaitGlThread();
	}
}
