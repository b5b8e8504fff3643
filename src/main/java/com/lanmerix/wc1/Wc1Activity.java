/*
 * Hosts the game: it sets the window up, builds an OpenGL view sized to the screen, and passes
 * lifecycle, back key and language setup to the native library loaded in the static block.
 * onCreate stores the instance in static fields and creates the sound players. It then asks
 * ecScreenInfo for the usable area. Only when that callback fires is the fixed 3:2 ecGLSurfaceView
 * added, and the Google Play check runs at that point. Static methods give other code access to
 * the activity, audio, device checks and stored sizes. Pause, resume, back and shutdown are queued
 * onto the GL thread.
 */
package com.lanmerix.wc1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lanmerix.lib.ecLogUtil;
import com.lanmerix.lib.ecScreenInfo;

import java.util.concurrent.FutureTask;

public class Wc1Activity extends AppCompatActivity{
	private static final String TAG = Wc1Activity.class.getSimpleName();

	/**
	 * Both fields hold the same activity instance, assigned in onCreate; the static getters cast
	 * them, so they return null before the first onCreate.
	 */
	@SuppressLint("StaticFieldLeak")private static Object objectContext;
	@SuppressLint("StaticFieldLeak")private static Object objectActivity;

	ecApk apkInfo = new ecApk();
	/**
	 * Set to true in Show_Game_View when both Play packages are found; nothing here sets it back
	 * to false.
	 */
	public static boolean isGoogle = false;
	private static ecSound soundPlayer;
	private static ecMusic backgroundMusicPlayer;
	ApplicationInfo mApplicationInfo;
	protected View mDecorView;
	private ecScreenInfo mScreenInfo;
	public String mPackageName;
	public static ecGLSurfaceView mGLView;
	/**
	 * Lets the body of MainMenuLoaded run at most once per process.
	 */
	private static boolean isFirstTime = false;
	/**
	 * Written by the screen-info callback and 0 until it fires, as are the view size fields below.
	 */
	private static int mCutoutMode;
	private static float mScreenAspect;
	private static int mGameViewWidth = 0;
	private static int mGameViewHeight = 0;

	/**
	 * Returns the same object as GetContext, but uncast.
	 */
	public static Object rtnActivity() {
		return objectContext;
	}

	public static Activity GetActivity(){
		return (Activity) objectActivity;
	}

	public static Context GetContext(){
		return (Context) objectContext;
	}

	public static Wc1Activity GetGameActivity(){
		return (Wc1Activity) objectActivity;
	}

	public static int GetViewWidth(){
		return mGameViewWidth;
	}

	public static int GetViewHeight(){
		return mGameViewHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ecLogUtil.ecLogInfo(TAG, "LifeCycle->onCreate");

		// Assigned before anything else, because later steps in this method reach the activity
		// through the static getters (ecApk in Show_Game_View, the cast in setPackageName).
		objectContext = this;
		objectActivity = this;
		setContentView(R.layout.main);
		// Below Ice Cream Sandwich landscape is forced; from KitKat the navigation bar is made
		// translucent; the versions in between get neither.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		mScreenInfo = new ecScreenInfo(this);
		mScreenInfo.SetDisplayCutoutMode(ecScreenInfo.CUTOUT_MODE.CUTOUT_MODE_NONE
				| ecScreenInfo.CUTOUT_MODE.CUTOUT_MODE_SINGLE | ecScreenInfo.CUTOUT_MODE.CUTOUT_MODE_DOUBLE);

		final String packageName = getApplication().getPackageName();
		final PackageManager packageManager = getApplication().getPackageManager();
		// A lookup failure aborts creation, since setPackageName needs mApplicationInfo.dataDir.
		try {
			mApplicationInfo = packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		// Must come after mApplicationInfo is assigned.
		setPackageName((Context) objectContext, packageName);

		mDecorView = getWindow().getDecorView();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Every visibility change, including the bars coming back, posts a fresh delayed hide
			// on a Handler tied to the current thread's looper.
			mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							//3秒后执行隐藏虚拟按键的代码。
							hideSystemUI();
						}
					}, 3000);
				}
			});
		}

		// The static audio wrappers below dereference these players, so they may only be called
		// after onCreate.
		backgroundMusicPlayer = new ecMusic();
		soundPlayer = new ecSound();

		// Runs synchronously; GetViewSize, by contrast, returns before the view size is known.
		GetScreenSize();

		GetViewSize();
	}

	private void GetScreenSize() {
		int width = 0;
		int height = 0;
		Display display =getWindowManager().getDefaultDisplay();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point point= new Point();
			// The real size includes the areas under the system bars; the older metrics path may
			// not.
			display.getRealSize(point);
			width = point.x;
			height = point.y;
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
		ecLogUtil.ecLogInfo(TAG, "ScreenResolution->Device: " + width + " x " + height);
		// For example, 2340 x 1080 gives about 2.17.
		mScreenAspect = (float) width / (float) height;
	}

	private void GetViewSize() {
		ConstraintLayout mConstraintLayout = findViewById(R.id.mainLayout);

		mScreenInfo.GetScreenInfo(mConstraintLayout, new ecScreenInfo.OnScreenInfoReadyListener() {
			@Override
			public void OnScreenInfoReady(int width, int height, int cutoutMode, int horizontalPadding, int verticalPadding) {
				// The reported size is stored first, then trimmed to 3:2 in place.
				mGameViewWidth = width;
				mGameViewHeight = height;
				mCutoutMode = cutoutMode;

				// keep the game view at a 3:2 aspect ratio
				float aspect = (float) mGameViewWidth / (float) mGameViewHeight;
				// A view narrower than 3:2 keeps its width and loses height: 1024 x 768 (1.33)
				// becomes 1024 x 682, by integer division of 10240 / 15. A wider view keeps its
				// height: 2340 x 1080 (2.17) becomes 1620 x 1080.
				if (aspect < 1.5f) mGameViewHeight = mGameViewWidth * 10 / 15;
				else mGameViewWidth = mGameViewHeight * 15 / 10;

				ecLogUtil.ecLogInfo(TAG, "ScreenResolution->View: " + mGameViewWidth + " x " + mGameViewHeight);

				// The game view is only created here, once the callback delivers a size.
				Show_Game_View(mGameViewWidth, mGameViewHeight);
			}
		});

	}

	private void Show_Game_View(int Width, int Height) {
		// The running flag is raised before the renderer exists.
		ecRenderer.isAppRunning = true;
		mGLView = new ecGLSurfaceView(this);
		ConstraintLayout mGameLayout = findViewById(R.id.mainLayout);
		ConstraintSet mGameLayoutConstraintSet = new ConstraintSet();
		mGameLayoutConstraintSet.clone(mGameLayout);
		// The fixed id lets the ConstraintSet, cloned before the view was added, add constraints
		// for it.
		mGLView.setId(100);
		mGameLayout.addView(mGLView);
		// Pinning all four sides to the parent with zero margins and a fixed size centers the
		// view; any leftover space stays empty around it.
		mGameLayoutConstraintSet.connect(mGLView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
		mGameLayoutConstraintSet.connect(mGLView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
		mGameLayoutConstraintSet.connect(mGLView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
		mGameLayoutConstraintSet.connect(mGLView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
		mGameLayoutConstraintSet.constrainWidth(mGLView.getId(), Width);
		mGameLayoutConstraintSet.constrainHeight(mGLView.getId(), Height);
		mGameLayoutConstraintSet.applyTo(mGameLayout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Both packages must be present; otherwise a dialog appears, but the game view keeps
		// running.
		boolean isGmsInstall = apkInfo.isInstall("com.google.android.gms", "Google Play Service");
		boolean isVendingInstall = apkInfo.isInstall("com.android.vending", "Google Play Store");
		if (isGmsInstall && isVendingInstall) isGoogle = true;

		if(!isGoogle) {
			complain("Error", "Can't Connect to Google Play!");
		}
	}

	/**
	 * Can be called from any thread, since the dialog is built on the UI thread; because it is not
	 * cancelable, only OK closes it.
	 */
	public void complain(final String Title, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(Wc1Activity.this);
				bld.setMessage(message);
				bld.setTitle(Title);
				bld.setCancelable(false);
				bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				bld.create().show();
			}
		});
	}

	/**
	 * Uses the stored activity as both context and UI thread. Confirming finishes the activity,
	 * which leads to onDestroy and then System.exit.
	 */
	public static void JavaExit(){
		final Activity activity=GetActivity();
		final Context context=GetContext();

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle(R.string.txt_remind);
				dialog.setMessage(R.string.exit_game);
				dialog.setCancelable(true);
				dialog.setPositiveButton(R.string.btn_positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The running flag is cleared before finish is called.
						ecRenderer.isAppRunning = false;
						Wc1Activity.GetActivity().finish();
					}
				});

				dialog.setNegativeButton(R.string.btn_negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.create().show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		ecLogUtil.ecLogDebug(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

	}

	/**
	 * The back key is always consumed, even before the GL view exists, so the system never handles
	 * it; when the view exists, the press goes to native code on the GL thread.
	 */
	public boolean onKeyDown(final int keyCode,final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ecGLSurfaceView view=mGLView;
			if (view != null)
				view.queueEvent(new Runnable() {
					public void run() {
						nativeBackPressed();
					}
				});
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}

	/**
	 * Below Ice Cream Sandwich nothing is changed; from then up to KitKat the bars are only
	 * dimmed.
	 */
	public void hideSystemUI() {
		//IMMERSIVE_STICKY与HIDE_NAVIGATION和FULLSCREEN配合使用
		//View.SYSTEM_UI_FLAG_LAYOUT_STABLE和View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		//使得视图不会因为导航栏的显示与隐藏而发生变化
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			mDecorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE
			);
		} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mDecorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN
			);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// When focus returns, the bars are hidden at once rather than after the visibility
		// listener's delay.
		if(hasFocus) {
			hideSystemUI();
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ecLogUtil.ecLogInfo(TAG, "LifeCycle->onDestroy");

		// nativeDone runs on the GL thread and is waited for, then System.exit ends the process, so
		// no static state outlives this activity.
		ecGLSurfaceView view = mGLView;
		if(view!=null) {
			// The task returns null; get() blocks the UI thread until the GL thread has run it.
			FutureTask<Void> done = new FutureTask<Void>(new Runnable() {
				public void run() {
					nativeDone();
				}
			}, null);
			view.queueEvent(done);
			try {
				done.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		System.exit(0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Both orientations are only logged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ecLogUtil.ecLogDebug(TAG, "ORIENTATION_LANDSCAPE");
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ecLogUtil.ecLogDebug(TAG, "ORIENTATION_PORTRAIT");
		}

	}

	//Website
	public static void showWebsite(String url){
		// Started from the activity context, so no new-task flag is needed. If no app can handle
		// the URL, startActivity throws; the toast is posted to the UI thread because the caller
		// may not be on it.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			GetContext().startActivity(intent);
		}catch (Exception e) {
			GetActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GetContext(), "Browser App not Found", Toast.LENGTH_SHORT).show();
				}
			});
			e.printStackTrace();
		}
	}

	//Background Music
	public static void preloadBackgroundMusic(String path) {
		// These wrappers delegate to the static players made in onCreate.
		backgroundMusicPlayer.preloadBackgroundMusic(path);
	}

	public static void playBackgroundMusic(boolean isLoop){
		backgroundMusicPlayer.playBackgroundMusic(isLoop);
	}

	public static void stopBackgroundMusic(boolean isDelete){
		backgroundMusicPlayer.stopBackgroundMusic();
	}

	public static void pauseBackgroundMusic(){
		backgroundMusicPlayer.pauseBackgroundMusic();
	}

	public static void resumeBackgroundMusic(){
		backgroundMusicPlayer.resumeBackgroundMusic();
	}

	public static float getBackgroundMusicVolume(){
		return backgroundMusicPlayer.getBackgroundVolume();
	}

	public static void setBackgroundMusicVolume(float fVolume){
		backgroundMusicPlayer.setBackgroundVolume(fVolume);
	}

	//soundPlayer
	public static int playEffect(String path)
	{
		// Always passes false as the second argument and returns the player's int.
		return soundPlayer.playEffect(path, false);
	}

	public static float getEffectsVolume()
	{
		return soundPlayer.getEffectsVolume();
	}

	public static void setEffectsVolume(float fVolume)
	{
		soundPlayer.setEffectsVolume(fVolume);
	}

	public static void preloadEffect(String path)
	{
		soundPlayer.preloadEffect(path);
	}

	public static void unloadEffect(String path)
	{
		soundPlayer.unloadEffect(path);
	}

	public static void stopAllEffects(){
		soundPlayer.stopAllEffects();
	}

	/**
	 * Ends the music player first, then the effects player.
	 */
	public static void end() {
		backgroundMusicPlayer.end();
		soundPlayer.end();
	}

	public static void MainMenuLoaded() {
		if (!isFirstTime) {
			isFirstTime = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
				}
			}).start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ecLogUtil.ecLogInfo(TAG, "LifeCycle->onPause");

		ecGLSurfaceView view = mGLView;

		if(view!=null){

			// Music is paused directly on this thread, native pause is queued to the GL thread,
			// and then the running flag is cleared. Before the view exists, onPause only logs.
			pauseBackgroundMusic();

			view.queueEvent(new Runnable() {
				public void run() {
					nativePause();
				}
			});
			ecRenderer.isAppRunning = false;
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		ecLogUtil.ecLogInfo(TAG, "LifeCycle->onResume");

		ecGLSurfaceView view = mGLView;

		if(view!=null) {
			// The flag is raised before the resume work, mirroring the order in onPause.
			ecRenderer.isAppRunning = true;

			resumeBackgroundMusic();
			view.queueEvent(new Runnable() {
				public void run() {
					nativeResume();
				}
			});
		}
	}

	/**
	 * The tests run in order and a later match overwrites an earlier one, so "zh-Hant-TW" gives
	 * "TW". A bare "ja" with no hyphen does not match, and an empty result means the tag is not
	 * supported.
	 */
	private String GetSupportLanguage(String language) {
		String Language = "";
		if(language.contains("Hans")||language.equals("zh-CN")) Language = "CN";
		if(language.contains("Hant")||language.equals("zh-TW")) Language = "TW";
		if(language.contains("ja-")) Language = "JP";
		if(language.contains("en-")) Language = "EN";
		return Language;
	}

	protected void setPackageName(Context context,String PackageName){
		mPackageName=PackageName;
		String DATADIR =  mApplicationInfo.dataDir;
		String Language;

		// Starts from the primary locale's country code, for example "TW". On Nougat and later,
		// the first supported entry in the locale list replaces it.
		Language = getResources().getConfiguration().locale.getCountry();

		boolean isFound = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			final StringBuilder builder = new StringBuilder();
			final LocaleList localeList = getResources().getConfiguration().getLocales();
			final int langListSize = localeList.size();
			for (int i = 0; i < langListSize; ++i) {
				String langTag = localeList.get(i).toLanguageTag();
				if (i == 0) builder.append(langTag);
				else builder.append(", ").append(langTag);

				ecLogUtil.ecLogDebug(TAG, "GetLanguages" + "->(" + i + "/" + langListSize + "): " + langTag);
				// Only the first supported tag is used; later entries are only logged.
				if (!isFound) {
					String LangSupport = GetSupportLanguage(langTag);
					if (LangSupport.length() > 0) {
						Language = LangSupport;
						isFound = true;
					}
				}
			}
		}

		ecLogUtil.ecLogDebug(TAG, "GetLanguage" + ": " + Language);

		// Any value not matched, such as the country "US" or an unsupported "FR", ends up as
		// English.lproj. For the list "fr-FR, ja-JP", the result is ja.lproj.
		switch (Language) {
			case "CN": {
				Language = "zh_CN.lproj";
				break;
			}
			case "TW": {
				Language = "zh_TW.lproj";
				break;
			}
			case "JP": {
				Language = "ja.lproj";
				break;
			}
			default: {
				Language = "English.lproj";
				break;
			}
		}

		AssetManager assetManager =this.getResources().getAssets();
		// Passes the asset manager, the app data directory and the chosen folder name to native
		// code.
		this.nativeSetPaths(context,assetManager,DATADIR,Language);
	}

	/**
	 * Implemented in the library loaded by the static block. In this file, nativePause,
	 * nativeResume, nativeBackPressed and nativeDone are only called from the GL thread through
	 * queueEvent.
	 */
	private native void nativeSetPaths(Context context, AssetManager assets,String DATADIR,String Language) ;
	public native void nativeSetProductPrice(int Index, String Price) ;
	private native void nativePause();
	private native void nativeResume();
	private native void CallNativeExit();
	private native void nativeBackPressed();
	private native void nativeDone();
	private native void AddMedal(int Index) ;
	private native void PurchaseSuccess(int Slot, String PurchaseData);

	public static boolean IsAndroidEmulator() {
		String product = android.os.Build.PRODUCT.toLowerCase();
		// Matches "sdk" exactly or any product containing "_sdk" or "sdk_"; for example,
		// "sdk_gphone_x86" returns true.
		return product.length() > 0
				&& (product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_"));
	}

	public static int GetAppVersion() {
		PackageManager packageManager = GetActivity().getPackageManager();
		PackageInfo packageInfo = null;
		int appVersion = 0;
		try {
			// Returns 0 if the package cannot be found.
			packageInfo = packageManager.getPackageInfo(GetActivity().getApplication().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) appVersion = packageInfo.versionCode;
		return appVersion;
	}

	public static boolean IsSupportES3() {
		boolean support;
		ActivityManager activityManager = (ActivityManager) GetContext().getSystemService(Context.ACTIVITY_SERVICE);
		if(activityManager!=null) {
			final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
			// reqGlEsVersion holds the major version in its upper 16 bits, so 0x30000 means 3.0:
			// 0x30002 (3.2) passes and 0x20000 (2.0) fails.
			support = (configurationInfo.reqGlEsVersion >= 0x30000);
		} else {
			support = false;
		}
		return support;
	}

	public static boolean IsChromeOS() {
		boolean isChromeOS = false;
		String product = android.os.Build.PRODUCT.toLowerCase();
		if (product.length() > 0) {
			// True for this one product name, or when any of the three system features below is
			// present.
			isChromeOS = product.equals("fydeos");
		}
		PackageManager packageManager = GetContext().getPackageManager();
		isChromeOS = isChromeOS || packageManager.hasSystemFeature(PackageManager.FEATURE_PC)
				|| packageManager.hasSystemFeature("org.chromium.arc")
				|| packageManager.hasSystemFeature("org.chromium.arc.device_management");
		return isChromeOS;
	}

	public static int GetCutoutMode() {
		return mCutoutMode;
	}

	public static float GetScreenAspect() {
		return mScreenAspect;
	}

	public static void InAppPurchase(int Slot) {

	}

	static {

		// Runs when the class is first initialized, before any native method can be called.
		System.loadLibrary("world-conqueror-1945");
	}

}
