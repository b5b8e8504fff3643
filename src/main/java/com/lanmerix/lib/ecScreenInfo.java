/*
 * Works out whether the screen has a cutout, measures the usable size of a layout, and reports
 * both to a listener. SetDisplayCutoutMode records which cutout types the caller handles itself
 * and, on Android P and later, lets the window draw into the cutout area. GetScreenInfo then
 * decides a CutoutType, either from window insets on P and later or from brand-specific probes
 * below P. Both paths set gotScreenCutout and register a layout listener that calls
 * SetMeasuredSize. SetMeasuredSize orients the size to long side by short side, subtracts the
 * insets for cutout types the caller did not claim, and calls the listener. The support flags are
 * read only at measurement time, so SetDisplayCutoutMode must run before the layout is measured.
 */
package com.lanmerix.lib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;

public class ecScreenInfo {
	private final String TAG = ecScreenInfo.class.getSimpleName();
	public final static int SOLUTION_VERSION = 4;

	/**
	 * Bit values that can be combined: WaterFall with Single gives 5, and Normal (0) means no
	 * cutout.
	 */
	public static class CutoutType {
		public final static int Normal = 0;
		public final static int Single = 1;
		public final static int Double = 2;
		public final static int WaterFall = 4;
	}

	/**
	 * Bits for SetDisplayCutoutMode. They are not the same numbers as CutoutType: SINGLE is 2 here
	 * but Single is 1 there.
	 */
	public static class CUTOUT_MODE {
		public final static int CUTOUT_MODE_NONE = 1;
		public final static int CUTOUT_MODE_SINGLE = 2;
		public final static int CUTOUT_MODE_DOUBLE = 4;
		public final static int CUTOUT_MODE_WATERFALL = 8;
	}

	private Activity mActivity;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Once a cutout type has been chosen, this makes the insets listener ignore later inset
	 * passes.
	 */
	private boolean gotScreenCutout;
	/**
	 * True means the caller handles that cutout type itself, so SetMeasuredSize does not shrink
	 * the size or add padding for it.
	 */
	private boolean mSupportCutoutSingle;
	private boolean mSupportCutoutDouble;
	private boolean mSupportCutoutWaterFall;

	public ecScreenInfo(Activity activity) {
		mActivity = activity;
		screenWidth = 0;
		screenHeight = 0;
		gotScreenCutout = false;
		mSupportCutoutSingle = false;
		mSupportCutoutDouble = false;
		mSupportCutoutWaterFall = false;
		mSafeInset = new Rect(0, 0, 0, 0);
	}

	/**
	 * Each bit is tested on its own, so a flag of 6 turns on both single and double support. A
	 * later call never clears a flag that is already set.
	 */
	public void SetDisplayCutoutMode(int flag) {
		// CUTOUT_MODE_NONE only logs and sets no support flag.
		if ((flag & CUTOUT_MODE.CUTOUT_MODE_NONE) > 0) {
			ecLogUtil.ecLogDebug(TAG,
					"SetDisplayCutoutMode: CUTOUT_MODE_NONE");
		}
		if ((flag & CUTOUT_MODE.CUTOUT_MODE_SINGLE) > 0) {
			mSupportCutoutSingle = true;
			ecLogUtil.ecLogDebug(TAG,
					"SetDisplayCutoutMode: CUTOUT_MODE_SINGLE");
		}
		if ((flag & CUTOUT_MODE.CUTOUT_MODE_DOUBLE) > 0) {
			mSupportCutoutDouble = true;
			ecLogUtil.ecLogDebug(TAG,
					"SetDisplayCutoutMode: CUTOUT_MODE_DOUBLE");
		}
		if ((flag & CUTOUT_MODE.CUTOUT_MODE_WATERFALL) > 0) {
			mSupportCutoutWaterFall = true;
			ecLogUtil.ecLogDebug(TAG,
					"SetDisplayCutoutMode: CUTOUT_MODE_WATERFALL");
		}

		// The attributes are read, changed and written back through setAttributes. On R and later
		// the mode is ALWAYS; on P and Q it is SHORT_EDGES.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			final WindowManager.LayoutParams params = mActivity.getWindow()
					.getAttributes();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
			} else {
				params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			}
			mActivity.getWindow().setAttributes(params);
		}
	}

	/**
	 * Only the P-and-later insets path fills this, apart from the feature-based left adjustment.
	 * On the pre-P path it stays all zeros.
	 */
	private Rect mSafeInset;

	/**
	 * Returns the same Rect instance, not a copy, so the caller sees later updates and any change
	 * the caller makes reaches SetMeasuredSize.
	 */
	public Rect GetScreenSafeInset() {
		return mSafeInset;
	}

	/**
	 * If the secure setting is missing it defaults to 0, which counts as the notch being in use.
	 * Only the value 1 means the notch is hidden.
	 */
	private boolean HuaweiUseNotch() {
		final int DEFAULT_DISPLAY_NOTCH_STATUS = 0;
		final int HIDE_HUAWEI_CUTOUT_STATUS = 1;

		int showCutoutStatus = Settings.Secure.getInt(
				mActivity.getContentResolver(), "display_notch_status",
				DEFAULT_DISPLAY_NOTCH_STATUS);
		return showCutoutStatus != HIDE_HUAWEI_CUTOUT_STATUS;
	}

	/**
	 * The brand is upper-cased before the comparison. The two listed brands depend on the
	 * display_notch_status setting, and every other brand returns true.
	 */
	private boolean UseAndroidPieSolution() {
		String deviceBrand = Build.BRAND.toUpperCase();
		switch (deviceBrand) {
		case "HUAWEI":
		case "HONOR":
			return HuaweiUseNotch();
		default:
			return true;
		}
	}

	/**
	 * True only for API levels 26 and 27.
	 */
	public boolean IsAndroidOreo() {
		int apiVersion = Build.VERSION.SDK_INT;
		return apiVersion == Build.VERSION_CODES.O || apiVersion == Build.VERSION_CODES.O_MR1;
	}

	/**
	 * Returns false for the known brands, true for any other brand.
	 */
	public boolean OreoMaybeDoubleNotch() {
		String deviceBrand = Build.BRAND.toUpperCase();
		switch (deviceBrand) {
		case "HUAWEI":
		case "HONOR":
		case "VIVO":
		case "OPPO":
		case "MEIZU":
		case "XIAOMI":
		case "SAMSUNG":
		case "BLACKSHARK":
		case "REALME":
		case "IQOO":
		case "REDMI":
		case "NUBIA":
			return false;
		default:
			return true;
		}
	}

	/**
	 * Any exception from the feature query is swallowed and the method returns false.
	 */
	private boolean IsOppoNotch() {
		boolean ret = false;
		try {
			ret = mActivity.getPackageManager().hasSystemFeature(
					"com.oppo.feature.screen.heteromorphism");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Uses the system status bar height dimension as the cutout depth, or 0 if that resource is
	 * not found.
	 */
	private int heightForDisplayCutout() {
		int result = 0;
		int resourceId = mActivity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = mActivity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * The result is delivered later through the listener, not returned.
	 */
	public void GetScreenInfo(final ViewGroup layout, final OnScreenInfoReadyListener listener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			GetScreenInfoPie(layout, listener);
		} else {
			GetScreenInfoOreo(layout, listener);
		}
	}

	/**
	 * Reads the cutout from the window insets once they are applied.
	 */
	private void GetScreenInfoPie(final ViewGroup layout, final OnScreenInfoReadyListener listener) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return;
		}
		// This replaces any existing apply-insets listener on the decor view. It returns the
		// insets unconsumed.
		mActivity.getWindow().getDecorView()
				.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
					@Override
					public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
						// After the first decision, later inset passes such as those after a
						// rotation are ignored.
						if (gotScreenCutout) {
							return insets;
						}
						int cutoutType = CutoutType.Normal;
						if (insets != null) {
							DisplayCutout cutout = insets.getDisplayCutout();
							if (cutout != null) {
								int top = cutout.getSafeInsetTop();
								int bottom = cutout.getSafeInsetBottom();
								int left = cutout.getSafeInsetLeft();
								int right = cutout.getSafeInsetRight();
								ecLogUtil.ecLogDebug(
										TAG,
										String.format(Locale.CHINA,
												"Cutout edge:[left:%d, top:%d,right:%d, bottom:%d]",
												left, top, right, bottom));
								// Safe insets are stored only when some side is non-zero. For
								// example, left 80 with right 0 gives Single, and left 80 with
								// right 80 gives Double. Top and bottom 100 with left and right 0
								// gives WaterFall (4), and adding left 80 gives 5.
								if (top > 0 || bottom > 0 || left > 0 || right > 0) {
									if (left > 0 && right > 0) {
										cutoutType = CutoutType.Double;
									} else {
										cutoutType = CutoutType.Single;
									}
									if (top > 0 && bottom > 0) {
										if (left > 0 || right > 0) {
											cutoutType = CutoutType.WaterFall | CutoutType.Single;
										} else {
											cutoutType = CutoutType.WaterFall;
										}
									}
									mSafeInset.left = left;
									mSafeInset.right = right;
									mSafeInset.top = top;
									mSafeInset.bottom = bottom;
								}
							}
						}

						// The type is reset to Normal here, but mSafeInset keeps the values read
						// above.
						if (!UseAndroidPieSolution()) {
							cutoutType = CutoutType.Normal;
							ecLogUtil.ecLogDebug(TAG, "Not UseAndroidPieSolution");
						}
						// When the feature is present, the type becomes Single and the left inset
						// is raised to at least the status bar height. For example, left 0 with a
						// 72 px status bar gives 72.
						if (IsOppoNotch()) {
							cutoutType = CutoutType.Single;
							mSafeInset.left = Math.max(mSafeInset.left, heightForDisplayCutout());
							ecLogUtil.ecLogDebug(TAG, "IsOppoNotch, Cutout Height:" + mSafeInset.left);
						}
						SetScreenCutoutPie(cutoutType, layout, listener);
						return insets;
					}

				});
	}

	private void SetScreenCutoutPie(final int cutoutType, final ViewGroup layout, OnScreenInfoReadyListener listener) {
		// Set before the layout listener is added, so the insets callback stops classifying from
		// this point.
		gotScreenCutout = true;
		GetAvailableViewSize(cutoutType, layout, listener);
	}

	/**
	 * Detects a notch through vendor specific APIs on devices below Android P.
	 */
	private void GetScreenInfoOreo(final ViewGroup layout, final OnScreenInfoReadyListener listener) {
		boolean hasNotch = false;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			String deviceBrand = Build.BRAND.toUpperCase();
			ecLogUtil.ecLogInfo(TAG, "DeviceBrand:" + deviceBrand);
			switch (deviceBrand) {
			case "XIAOMI":
				BufferedReader bufferedReader = null;
				String ret = null;
				try {
					// Runs getprop and reads its first output line. Only the exact line "1" means
					// a notch; any other output, no output or an IOException leaves hasNotch
					// false.
					Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.notch");
					bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
					ret = bufferedReader.readLine();

				} catch (final IOException ex) {
					ecLogUtil.ecLogError(TAG, "Unable to read sysprop " + "ro.miui.notch");
				} finally {
					if (bufferedReader != null) {
						try {
							bufferedReader.close();
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (ret != null && ret.equals("1")) {
					hasNotch = true;
				}
				break;
			case "HUAWEI":
			case "HONOR":
				try {
					// Calls the vendor utility through reflection. If the class or method is
					// missing, the exception is caught and hasNotch stays false. The
					// display_notch_status setting must also not hide the notch.
					Class<?> HwNotchSizeUtil = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
					Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
					if ((boolean) get.invoke(HwNotchSizeUtil) && HuaweiUseNotch()) {
						hasNotch = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "OPPO":
				hasNotch = mActivity.getPackageManager()
						.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
				break;
			case "VIVO":
				try {
					Class<?> classFtFeature = Class.forName("android.util.FtFeature");
					Method method = classFtFeature.getDeclaredMethod("isFeatureSupport", int.class);
					// If either feature id reports support, the device is treated as notched.
					boolean vivoNotch = (boolean) method.invoke(null, 0x00000020);
					boolean vivoRoundNotch = (boolean) method.invoke(null, 0x00000008);
					if (vivoNotch || vivoRoundNotch) {
						hasNotch = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		ecLogUtil.ecLogInfo(TAG, "GetScreenCutoutOreo:" + (hasNotch ? "true" : "false"));
		// This path only yields Single or Normal and never fills mSafeInset, so a Single result
		// here subtracts 0 from the width.
		SetScreenInfoOreo(hasNotch ? CutoutType.Single : CutoutType.Normal, layout, listener);
	}

	private void SetScreenInfoOreo(final int cutoutType, final ViewGroup layout, OnScreenInfoReadyListener listener) {
		gotScreenCutout = true;
		GetAvailableViewSize(cutoutType, layout, listener);
	}

	private void GetAvailableViewSize(final int cutoutType, final ViewGroup layout,
			final OnScreenInfoReadyListener listener) {
		// Runs after a layout pass. The listener removes itself before it reads the size, so a
		// measurement happens at most once per registration.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (screenWidth > 0 && screenHeight > 0) {
							return;
						}
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						int lWidth = layout.getMeasuredWidth();
						int lHeight = layout.getMeasuredHeight();
						// If the layout is not measured yet, the step is retried once after 3000
						// ms on a Handler for the current thread's looper. SetMeasuredSize then
						// uses whatever size it finds.
						if (lWidth == 0 || lHeight == 0) {
							// not measured yet, retry later
							int millisecond = 3000;
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									SetMeasuredSize(cutoutType, layout, listener);
								}
							}, millisecond);
						} else {
							SetMeasuredSize(cutoutType, layout, listener);
						}
					}
				});
	}

	private void SetMeasuredSize(int cutoutType, final ViewGroup layout, final OnScreenInfoReadyListener listener) {
		boolean isNotchSingle = false;
		boolean isNotchDouble = false;

		int lWidth = layout.getMeasuredWidth();
		int lHeight = layout.getMeasuredHeight();
		// long side
		screenWidth = Math.max(lWidth, lHeight);
		// short side
		screenHeight = Math.min(lWidth, lHeight);

		int paddingLR = 0;
		int paddingTB = 0;

		// Needs an exact Single. For example, width 2340 with left inset 80 gives 2260 and
		// paddingLR 80.
		if (cutoutType == CutoutType.Single) {
			if (!mSupportCutoutSingle) {
				isNotchSingle = true;
				int length = Math.max(mSafeInset.left, mSafeInset.right);
				screenWidth -= length;
				paddingLR = length;
			}
		}

		// Both sides are removed. For example, 2340 - 2*80 = 2180, and paddingLR is 80.
		if (cutoutType == CutoutType.Double) {
			if (!mSupportCutoutDouble) {
				isNotchDouble = true;
				int length = Math.max(mSafeInset.left, mSafeInset.right);
				screenWidth -= length * 2;
				paddingLR = length;
			}
		}
		// For example, height 1080 with top and bottom 60 gives 960 and paddingTB 60. A combined
		// type of 5 is reported as Single, but its width was not reduced, because the Single check
		// above needs an exact match.
		if ((cutoutType & CutoutType.WaterFall) > 0) {
			ecLogUtil.ecLogDebug(TAG, "CutoutType: WaterFall");
			if (!mSupportCutoutWaterFall) {
				int length = Math.max(mSafeInset.top, mSafeInset.bottom);
				screenHeight -= length * 2;
				paddingTB = length;
			}
			if ((cutoutType & CutoutType.Single) > 0) {
				cutoutType = CutoutType.Single;
			}
		} else {
			ecLogUtil.ecLogDebug(TAG, "CutoutType: Not WaterFall");
			// After the width was reduced for a notch, the window is set back to NEVER on P and
			// later so content stays out of the cutout. setAttributes is called on every API
			// level.
			if (isNotchSingle || isNotchDouble) {
				final WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();

				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
				}
				mActivity.getWindow().setAttributes(params);
			}
		}

		// cutoutType may differ from the value passed in when a WaterFall plus Single type was
		// collapsed to Single.
		listener.OnScreenInfoReady(screenWidth, screenHeight, cutoutType, paddingLR,
				paddingTB);
	}

	/**
	 * Receives the long side, the short side, the final cutout type, and the horizontal and
	 * vertical padding in pixels.
	 */
	public interface OnScreenInfoReadyListener {
		void OnScreenInfoReady(int windowWidth, int windowHeight, int notchType, int horizontalPadding, int verticalPadding);
	}
}
