/*
 * Drives Wc1Activity and its helpers under Robolectric and checks what reaches the screen, the
 * audio players and the native engine. Native calls are checked through the lines the tests expect
 * under the "engine" log tag; the first is the nativeSetPaths line written at launch, so many
 * tests compare from index 1 on. Work queued to the GL thread is checked only after awaitGlThread,
 * and work posted to the main looper only after idling it. Audio is checked through Robolectric's
 * MediaPlayer and SoundPool shadows.
 */
package com.lanmerix.wc1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.LocaleList;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class Wc1ActivityTest {
	// A self-signed EC certificate, DER in Base64, as a package's signature.
	private static final String CERTIFICATE = "MIIBeDCCAR2gAwIBAgIUA8q7DcQiK46tQTvEGSEMYOelgskwCgYIKoZIzj0EAwIwETEPMA0GA1UEAwwGc2lnbmVyMB4XDTI2MTIxNzIzNTgyMFoXDTM2MTIxNDIzNTgyMFowETEPMA0GA1UEAwwGc2lnbmVyMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEuFKa09uVMM7hEpZJPQ9QSbkrp7O4/kUH9W7vXFddHAJP7CzMEXKwqBGLfYAsMmOn8Q7hYeNKECR/DzGt+PWON6NTMFEwHQYDVR0OBBYEFFWpzgCVAGVkGUKAKGp99Jj2JxZHMB8GA1UdIwQYMBaAFFWpzgCVAGVkGUKAKGp99Jj2JxZHMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSQAwRgIhAKvPFPQhLWGOLPv0UaJOTSVF3Yt8E9EoK/D7byP7oRJAAiEAvrOXQQNg4CPgteGecBgRKzEpPw+lP81P5NjxF7+a8t4=";

	/**
	 * Filled by the MediaPlayer create listener, so tests can reach the player that ecMusic
	 * builds; index 0 is the first one created.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void resetAppState() {
		// The app's static fields outlive a test; Robolectric resets only Android's.
		Wc1Activity.mGLView = null;
		Wc1Activity.isGoogle = false;
		ecRenderer.isAppRunning = false;
		// Gives every data source a 60-second length and no preparation delay, so prepare() on a
		// file path succeeds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** Starts Wc1Activity and runs the main looper, so that the game view is added. */
	public static ActivityController<Wc1Activity> launch() {
		// setup() runs the activity through create, start and resume; the returned controller lets
		// tests pause, resume or destroy it later.
		ActivityController<Wc1Activity> controller = Robolectric.buildActivity(Wc1Activity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	public static List<String> logged(String tag) {
		// Messages only, in the order they were logged under that tag.
		return ShadowLog.getLogsForTag(tag).stream().map(line -> line.msg).collect(Collectors.toList());
	}

	static List<String> engineLines() {
		// Index 0 is the nativeSetPaths line written at launch.
		return logged("engine");
	}

	/** Waits until the GL thread has run what was queued before. */
	static void awaitGlThread() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// GL events run in queue order, so this one counting down means every event queued before
		// it has run; the game view must already exist.
		Wc1Activity.mGLView.queueEvent(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void launchAddsTheGameViewAndWarnsWithoutGooglePlay() {
		Wc1Activity activity = launch().get();

		String dataDir = activity.getApplicationInfo().dataDir;
		// With the default locale the language folder is English.lproj.
		assertEquals(List.of("nativeSetPaths " + dataDir + " English.lproj"), engineLines());
		// The default test screen is 320 x 470, giving an aspect of 320 / 470, about 0.68.
		assertEquals(320f / 470f, Wc1Activity.GetScreenAspect(), 0.001f);
		// The game view carries id 100 and is the same object as the static mGLView.
		View gameView = activity.findViewById(100);
		assertEquals(Wc1Activity.mGLView, gameView);
		assertEquals(activity.findViewById(R.id.mainLayout), gameView.getParent());
		assertEquals(470, gameView.getWidth());
		// The height keeps 3:2 to the width: 470 / 1.5 = 313.3, reported as 313.
		assertEquals(313, gameView.getHeight());
		assertEquals(470, Wc1Activity.GetViewWidth());
		assertTrue(ecRenderer.isAppRunning);
		WindowManager.LayoutParams window = activity.getWindow().getAttributes();
		assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, window.layoutInDisplayCutoutMode);
		// Neither Google Play package is installed here, so launch shows the connection error
		// dialog.
		assertEquals("Error", shadowOf(latestDialog()).getTitle());
		assertEquals("Can't Connect to Google Play!", shadowOf(latestDialog()).getMessage());
	}

	@Test
	public void gameViewKeepsThreeToTwo() {
		RuntimeEnvironment.setQualifiers("w800dp-h480dp");
		launch();
		// At 800 x 480 the height limits the view: 480 x 1.5 = 720 fits in 800, so the view is 720
		// x 480.
		assertEquals(720, Wc1Activity.GetViewWidth());
		assertEquals(480, Wc1Activity.GetViewHeight());
	}

	@Test
	public void googlePlayCheckNeedsBothPackages() {
		// With only the first package installed the warning still shows; both packages are needed.
		install("com.google.android.gms");
		launch();
		assertTrue(latestDialog().isShowing());

		install("com.android.vending");
		// Clears the remembered dialog, so null below means the second launch showed none.
		ShadowAlertDialog.reset();
		launch();
		assertTrue(Wc1Activity.isGoogle);
		assertNull(latestDialog());
	}

	@Test
	public void languageFolderFollowsTheFirstSupportedLocale() {
		Wc1Activity activity = launch().get();
		// Simplified Chinese, by script or by mainland region, maps to zh_CN; Traditional script
		// or the Taiwan region maps to zh_TW.
		assertEquals("zh_CN.lproj", languageFolder(activity, "zh-Hans-SG"));
		assertEquals("zh_CN.lproj", languageFolder(activity, "zh-CN"));
		assertEquals("zh_TW.lproj", languageFolder(activity, "zh-Hant-HK"));
		assertEquals("zh_TW.lproj", languageFolder(activity, "zh-TW"));
		assertEquals("ja.lproj", languageFolder(activity, "ja-JP"));
		// An unsupported locale on its own falls back to English.lproj.
		assertEquals("English.lproj", languageFolder(activity, "fr-FR"));
		// French is unsupported and skipped; Japanese, the first supported entry, wins over the
		// later Chinese.
		assertEquals("ja.lproj", languageFolder(activity, "fr-FR,ja-JP,zh-TW"));
		// English counts as supported, so it wins by coming first.
		assertEquals("English.lproj", languageFolder(activity, "en-GB,ja-JP"));
	}

	private static String languageFolder(Wc1Activity activity, String tags) {
		Resources resources = activity.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocales(LocaleList.forLanguageTags(tags));
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		// setPackageName re-reads the locale and, as these tests expect, logs a new nativeSetPaths
		// line that ends in the folder.
		activity.setPackageName(activity, activity.getPackageName());
		List<String> lines = engineLines();
		String last = lines.get(lines.size() - 1);
		// The folder is the text after the last space.
		return last.substring(last.lastIndexOf(' ') + 1);
	}

	@Test
	public void touchesReachTheEngineOnTheGlThread() throws InterruptedException {
		launch();
		ecGLSurfaceView view = Wc1Activity.mGLView;
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		// The second finger goes down: pointer index 1 is packed into the action above
		// ACTION_POINTER_INDEX_SHIFT.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 30, 40));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 11, 21, 31, 41));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 12, 22));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 12, 22));
		// Touches are queued to the GL thread, so wait before reading the log.
		awaitGlThread();
		// Each pointer becomes its own nativeTouch: the first down has first 1 and the second down
		// 0; a move reports both pointers as action 2; a pointer-up reports only the lifted
		// pointer (31, 41) as action 1; ACTION_CANCEL sends nothing.
		assertEquals(List.of("nativeTouch 0 10.0 20.0 1", "nativeTouch 0 30.0 40.0 0", "nativeTouch 2 11.0 21.0 0",
				"nativeTouch 2 31.0 41.0 0", "nativeTouch 1 31.0 41.0 0", "nativeTouch 1 12.0 22.0 0"),
				engineLines().subList(1, engineLines().size()));
	}

	private static MotionEvent touch(int action, float... xy) {
		// xy holds x, y pairs, one pair per pointer; pointer ids run 0, 1, ... in that order.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Zero times, meta and button state, precision 1, and no device, edge flags, source or
		// flags.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void framesReachTheEngineWhileTheAppRuns() {
		launch();
		ecRenderer renderer = Wc1Activity.mGLView.mRenderer;
		// The renderer is called directly on the test thread, not through the GL thread.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 470, 313);
		renderer.onDrawFrame(null);
		// With the flag cleared onDrawFrame skips nativeRender, so only one render line appears.
		ecRenderer.isAppRunning = false;
		renderer.onDrawFrame(null);
		assertEquals(List.of("nativeSurfaceCreated", "nativeSurfaceChanged 470 x 313", "nativeRender"),
				engineLines().subList(1, engineLines().size()));
	}

	@Test
	public void backKeyIsConsumedAndReachesTheEngineOnceTheGameViewExists() throws InterruptedException {
		// Only created, so no game view exists yet; the back key must still be consumed without
		// failing.
		Wc1Activity early = Robolectric.buildActivity(Wc1Activity.class).create().get();
		assertTrue(early.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		Wc1Activity activity = launch().get();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// nativeBackPressed goes through the GL queue.
		awaitGlThread();
		assertEquals("nativeBackPressed", engineLines().get(engineLines().size() - 1));
		// The game handles back itself; the activity does not finish.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pauseAndResumeReachMusicAndEngine() throws InterruptedException {
		ActivityController<Wc1Activity> controller = launch();
		// The path starts with '/', so it is opened as a file, not as an asset.
		Wc1Activity.preloadBackgroundMusic("/sdcard/theme.ogg");
		Wc1Activity.playBackgroundMusic(true);

		// Pause stops the music and clears isAppRunning, so frames stop reaching the engine.
		controller.pause();
		assertFalse(players.get(0).isPlaying());
		assertFalse(ecRenderer.isAppRunning);
		// Resume restarts the music, because it was the pause that stopped it, and lets frames
		// through again.
		controller.resume();
		assertTrue(players.get(0).isPlaying());
		assertTrue(ecRenderer.isAppRunning);
		awaitGlThread();
		// Entries 1 and 2 must be nativePause and nativeResume in that order, once the GL queue
		// has drained.
		assertEquals(List.of("nativePause", "nativeResume"), engineLines().subList(1, 3));
	}

	@Test
	public void destroyQueuesDoneAndExits() throws InterruptedException {
		ActivityController<Wc1Activity> controller = launch();
		// System.exit would end the test JVM; this manager turns it into a SecurityException and
		// allows every other permission check, including the later reset to null.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Destroy ends in System.exit, so it throws here instead.
			assertThrows(SecurityException.class, controller::destroy);
		} finally {
			System.setSecurityManager(null);
		}
		// The activity is still marked destroyed, and nativeDone was queued before the exit was
		// tried.
		assertTrue(controller.get().isDestroyed());
		awaitGlThread();
		assertEquals("nativeDone", engineLines().get(engineLines().size() - 1));
	}

	@Test
	public void exitConfirmation() {
		Wc1Activity activity = launch().get();
		Wc1Activity.JavaExit();
		AlertDialog dialog = latestDialog();
		assertEquals("Notice", shadowOf(dialog).getTitle());
		assertEquals("Do you want to exit the game?", shadowOf(dialog).getMessage());
		// No closes the dialog and the game keeps running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		Wc1Activity.JavaExit();
		AlertDialog again = latestDialog();
		assertEquals("Yes", again.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Yes clears isAppRunning and finishes the activity.
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ecRenderer.isAppRunning);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showWebsiteOpensTheLinkOrToastsWithoutABrowser() {
		Wc1Activity activity = launch().get();
		// Makes startActivity fail when no activity can handle the intent, as for the first call
		// here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Wc1Activity.showWebsite("https://example.com/");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Browser App not Found", ShadowToast.getTextOfLatestToast());

		Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "org.browser";
		browser.activityInfo.name = "org.browser.Main";
		// Registers a handler for the view intent, so the second call starts it instead of showing
		// the toast.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
		Wc1Activity.showWebsite("https://example.com/");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/", started.getDataString());
	}

	@Test
	public void backgroundMusic() {
		launch();
		Wc1Activity.preloadBackgroundMusic("/sdcard/theme.ogg");
		// The volume is set before play and still reaches the player, whose left volume is then
		// 0.5.
		Wc1Activity.setBackgroundMusicVolume(0.5f);
		Wc1Activity.playBackgroundMusic(true);
		MediaPlayer player = players.get(0);
		assertEquals(DataSource.toDataSource("/sdcard/theme.ogg"), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0f);
		assertEquals(0.5f, Wc1Activity.getBackgroundMusicVolume(), 0f);

		Wc1Activity.pauseBackgroundMusic();
		assertFalse(player.isPlaying());
		Wc1Activity.resumeBackgroundMusic();
		assertTrue(player.isPlaying());
		// Stop rewinds and clears the paused flag, so the resume that follows does nothing.
		Wc1Activity.stopBackgroundMusic(false);
		assertFalse(player.isPlaying());
		Wc1Activity.resumeBackgroundMusic();
		assertFalse(player.isPlaying());
		// Play always seeks to the start and sets looping anew, here off.
		Wc1Activity.playBackgroundMusic(false);
		assertFalse(player.isLooping());
		assertTrue(player.isPlaying());

		// end releases the player, leaving it in the END state.
		Wc1Activity.end();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// A relative path is read as an asset; the missing one is logged, and play then finds
		// nothing to start.
		Wc1Activity.preloadBackgroundMusic("music/missing.ogg");
		Wc1Activity.playBackgroundMusic(true);
		assertTrue(logged("ecMusic").get(0).contains("music/missing.ogg"));
	}

	@Test
	public void soundEffects() throws Exception {
		launch();
		// soundPlayer is a private static field, so reflection reaches the SoundPool inside it to
		// read its recorded playbacks.
		Field field = Wc1Activity.class.getDeclaredField("soundPlayer");
		field.setAccessible(true);
		Field poolField = ecSound.class.getDeclaredField("mSoundPool");
		poolField.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(field.get(null)));

		Wc1Activity.preloadEffect("/sdcard/boom.ogg");
		Wc1Activity.setEffectsVolume(0.25f);
		assertNotEquals(0, Wc1Activity.playEffect("/sdcard/boom.ogg"));
		assertNotEquals(0, Wc1Activity.playEffect("/sdcard/boom.ogg"));
		List<ShadowSoundPool.Playback> playbacks = pool.getPathPlaybacks("/sdcard/boom.ogg");
		assertEquals(2, playbacks.size());
		// Both plays share one sound id because the path was loaded only once.
		assertEquals(playbacks.get(0).soundId, playbacks.get(1).soundId);
		assertEquals(0.25f, playbacks.get(0).leftVolume, 0f);
		// The one-argument playEffect plays without looping.
		assertEquals(0, playbacks.get(0).loop);
		assertEquals(0.25f, Wc1Activity.getEffectsVolume(), 0f);

		Wc1Activity.stopAllEffects();
		Wc1Activity.unloadEffect("/sdcard/boom.ogg");
		Wc1Activity.playEffect("/sdcard/boom.ogg");
		// Unloading forgets the id, so the third play loads the path again and gets a new id.
		assertNotEquals(playbacks.get(0).soundId, pool.getPathPlaybacks("/sdcard/boom.ogg").get(2).soundId);

		// An asset that can't be opened returns 0 and is logged under ecSound.
		assertEquals(0, Wc1Activity.playEffect("sound/missing.ogg"));
		assertTrue(logged("ecSound").get(0).contains("sound/missing.ogg"));
		Wc1Activity.end();
	}

	@Test
	public void deviceAndAppQueries() {
		Wc1Activity activity = launch().get();
		// The version code expected for this build is 5.
		assertEquals(5, Wc1Activity.GetAppVersion());
		assertFalse(Wc1Activity.IsChromeOS());
		// ChromeOS is detected through the org.chromium.arc system feature.
		shadowOf(activity.getPackageManager()).setSystemFeature("org.chromium.arc", true);
		assertTrue(Wc1Activity.IsChromeOS());
		// Detected through Build.PRODUCT: an emulator image name gives true, a device name false.
		ShadowBuild.setProduct("sdk_gphone64_x86_64");
		assertTrue(Wc1Activity.IsAndroidEmulator());
		ShadowBuild.setProduct("redfin");
		assertFalse(Wc1Activity.IsAndroidEmulator());
		android.content.pm.ConfigurationInfo gles = new android.content.pm.ConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 is ES 3.0.
		gles.reqGlEsVersion = 0x30000;
		shadowOf(activity.getSystemService(android.app.ActivityManager.class)).setDeviceConfigurationInfo(gles);
		assertTrue(Wc1Activity.IsSupportES3());
	}

	@Test
	public void packageQueries() throws Exception {
		launch();
		ecApk apk = new ecApk();
		// Before the package exists the check is false and the signature info null.
		assertFalse(apk.isInstall("com.example.other", "Other"));
		assertNull(apk.getSingInfo("com.example.other"));
		byte[] certificate = Base64.getDecoder().decode(CERTIFICATE);
		install("com.example.other", new Signature(certificate));
		assertTrue(apk.isInstall("com.example.other", "Other"));
		// getSingInfo is expected to return the toString of the certificate's public key.
		String publicKey = CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(certificate)).getPublicKey().toString();
		assertEquals(publicKey, apk.getSingInfo("com.example.other"));
	}

	private static void install(String name, Signature... signatures) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		// installPackage registers the package with these signatures in the shadow package
		// manager.
		info.signatures = signatures;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void immersiveModeComesBackThreeSecondsAfterTheBarsShow() {
		ActivityController<Wc1Activity> controller = launch();
		// Gaining focus hides the navigation and status bars in sticky immersive mode.
		controller.windowFocusChanged(true);
		View decor = controller.get().getWindow().getDecorView();
		int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
		assertEquals(hidden, decor.getSystemUiVisibility() & hidden);

		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		// After the bars show, the flags are still cleared at 2.9 seconds and set again by 3.0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(0, decor.getSystemUiVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
	}

	@Test
	public void complainShowsADialogThatOkCloses() {
		Wc1Activity activity = launch().get();
		activity.complain("Title", "Message");
		AlertDialog dialog = latestDialog();
		assertEquals("Message", shadowOf(dialog).getMessage());
		// The positive button dismisses the dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void orientationChangeIsLogged() {
		ActivityController<Wc1Activity> controller = launch();
		// "+land" adds landscape to the current qualifiers; configurationChange delivers it to the
		// activity, which logs ORIENTATION_LANDSCAPE under its class name.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertTrue(logged("Wc1Activity").contains("ORIENTATION_LANDSCAPE"));
	}
}
