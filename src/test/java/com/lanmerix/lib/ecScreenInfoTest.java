/*
 * Feeds ecScreenInfo a 2400 x 1080 layout and a display cutout built in the test, then checks the
 * width, height, cutout type and padding it reports through its callback. The cutout reaches it as
 * window insets dispatched to the activity's decor view, and the report comes when the layout's
 * global-layout event fires, so screenInfo dispatches the insets first and the layout event
 * second. A second test covers the delayed re-read of a layout that has no size yet, and a third
 * the Oreo helpers.
 */
package com.lanmerix.lib;

import static com.lanmerix.lib.ecScreenInfo.CUTOUT_MODE.CUTOUT_MODE_DOUBLE;
import static com.lanmerix.lib.ecScreenInfo.CUTOUT_MODE.CUTOUT_MODE_NONE;
import static com.lanmerix.lib.ecScreenInfo.CUTOUT_MODE.CUTOUT_MODE_SINGLE;
import static com.lanmerix.lib.ecScreenInfo.CUTOUT_MODE.CUTOUT_MODE_WATERFALL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ecScreenInfoTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Set by the callback; it stays null when no report was made.
	 */
	private int[] reported;

	/** Reports {width, height, cutout type, horizontal padding, vertical padding} for a 2400 x 1080 layout. */
	private int[] screenInfo(ecScreenInfo info, int mode, int left, int top, int right, int bottom) {
		info.SetDisplayCutoutMode(mode);
		FrameLayout layout = new FrameLayout(activity);
		// The layout is only measured, never laid out, so 2400 x 1080 exists only as its measured
		// size.
		layout.measure(View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
		reported = null;
		info.GetScreenInfo(layout, (width, height, type, paddingLR, paddingTB) ->
				reported = new int[] {width, height, type, paddingLR, paddingTB});
		// Only the safe insets are given; the bounding rects of each side are null.
		DisplayCutout cutout = new DisplayCutout(Insets.of(left, top, right, bottom), null, null, null, null);
		activity.getWindow().getDecorView().dispatchApplyWindowInsets(
				new WindowInsets.Builder().setDisplayCutout(cutout).build());
		layout.getViewTreeObserver().dispatchOnGlobalLayout();
		return reported;
	}

	@Test
	public void cutoutsShrinkTheViewUnlessTheGameSupportsThem() {
		ecScreenInfo single = new ecScreenInfo(activity);
		// Mode NONE with an 80 px cutout on the left: the width shrinks to 2400 - 80 = 2320, the
		// type is 1, the horizontal padding 80, and the window is set never to draw into the
		// cutout.
		assertArrayEquals(new int[] {2320, 1080, 1, 80, 0}, screenInfo(single, CUTOUT_MODE_NONE, 80, 0, 0, 0));
		assertEquals(80, single.GetScreenSafeInset().left);
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER,
				activity.getWindow().getAttributes().layoutInDisplayCutoutMode);

		// A mode matching the cutout keeps the full 2400 x 1080 and zero padding.
		assertArrayEquals(new int[] {2400, 1080, 1, 0, 0}, screenInfo(new ecScreenInfo(activity), CUTOUT_MODE_SINGLE, 80, 0, 0, 0));
		// Cutouts on both sides in mode NONE take 80 from each side, 2400 - 160 = 2240, type 2;
		// the padding is given per side.
		assertArrayEquals(new int[] {2240, 1080, 2, 80, 0}, screenInfo(new ecScreenInfo(activity), CUTOUT_MODE_NONE, 80, 0, 80, 0));
		assertArrayEquals(new int[] {2400, 1080, 2, 0, 0}, screenInfo(new ecScreenInfo(activity), CUTOUT_MODE_DOUBLE, 80, 0, 80, 0));
		// Top and bottom cutouts of 40 shrink the height to 1080 - 80 = 1000 with type 4;
		// WATERFALL mode then keeps the full size.
		assertArrayEquals(new int[] {2400, 1000, 4, 0, 40}, screenInfo(new ecScreenInfo(activity), CUTOUT_MODE_NONE, 0, 40, 0, 40));
		assertArrayEquals(new int[] {2400, 1080, 4, 0, 0}, screenInfo(new ecScreenInfo(activity), CUTOUT_MODE_WATERFALL, 0, 40, 0, 40));
		// A left cutout together with top and bottom ones reports type 1, yet only the height
		// shrinks, to 1000, with 40 px vertical padding.
		assertArrayEquals(new int[] {2400, 1000, 1, 0, 40}, screenInfo(new ecScreenInfo(activity), CUTOUT_MODE_NONE, 80, 40, 0, 40));
	}

	@Test
	public void anUnmeasuredLayoutIsReadAgainAfterThreeSeconds() {
		ecScreenInfo info = new ecScreenInfo(activity);
		// Never measured, so its size is 0 x 0.
		FrameLayout layout = new FrameLayout(activity);
		info.GetScreenInfo(layout, (width, height, type, paddingLR, paddingTB) ->
				reported = new int[] {width, height, type, paddingLR, paddingTB});
		activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().build());
		layout.getViewTreeObserver().dispatchOnGlobalLayout();
		// No report on the first global layout while the size is zero.
		assertNull(reported);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After three seconds on the main looper the layout is read again and its zero size is
		// reported as it is.
		assertArrayEquals(new int[] {0, 0, 0, 0, 0}, reported);
	}

	@Test
	public void oreoChecks() {
		ecScreenInfo info = new ecScreenInfo(activity);
		// False under the SDK level these tests run on.
		assertFalse(info.IsAndroidOreo());
		// OreoMaybeDoubleNotch depends on Build.BRAND: the first brand set here gives false, the
		// second true.
		ShadowBuild.setBrand("Xiaomi");
		assertFalse(info.OreoMaybeDoubleNotch());
		ShadowBuild.setBrand("Fairphone");
		assertTrue(info.OreoMaybeDoubleNotch());
	}
}
