/*
 * Checks the upgrade check and the plain HTTP request against a local HttpServer whose replies
 * depend on the request path. setUp starts the server and launches Wc1Activity. runAndJoin runs a
 * call, waits for the background threads it starts, then drains the main looper, so dialogs,
 * started intents and log lines can be asserted right after it. Each request the server sees is
 * recorded as method, path and body, in arrival order, for comparison at the end.
 */
package com.lanmerix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.lanmerix.wc1.Wc1Activity;
import com.lanmerix.wc1.Wc1ActivityTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	private static final String APP_LINK = "market://details?id=com.lanmerix.wc1";

	private HttpServer server;
	/**
	 * Written by the server's handler thread and read by the test thread, hence a copy-on-write
	 * list.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private Wc1Activity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 asks for any free port; url() reads the chosen one back from the server's
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = exchange.getRequestURI().getPath();
			requests.add(exchange.getRequestMethod() + " " + path + " " + body);
			String reply;
			switch (path) {
				case "/upgrade": reply = "{\"result\":true,\"title\":\"Update\",\"message\":\"Version 1.6\"}"; break;
				case "/latest": reply = "{\"result\":false,\"title\":\"\",\"message\":\"\"}"; break;
				case "/echo": reply = "got " + body; break;
				// /text gets a 200 reply that is not JSON; any other unknown path gets a null
				// reply, which is sent as a 404 with the body "gone".
				default: reply = path.equals("/text") ? "not json" : null;
			}
			byte[] bytes = (reply == null ? "gone" : reply).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		// The activity is launched so the test can read the intent that the upgrade dialog's
		// button starts.
		activity = Wc1ActivityTest.launch().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Runs the call, waits for the threads that it starts, then runs what they posted to the UI. */
	private static void runAndJoin(Runnable call) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		call.run();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Unnamed Java threads get names starting with "Thread-", so only such new threads are
			// joined, each for at most 10 seconds, and the server's own threads are left alone.
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(10000);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void upgradeDialogShowsOnlyWhenTheReplySaysSo() throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		int closedPort;
		// Binding port 0 and closing the socket at once gives a port that is most likely not
		// listening, so the last link fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// Four cases that must show no dialog: result false, a body that is not JSON, a 404, and a
		// refused connection; the latest dialog must stay the one from before.
		for (String link : new String[] {url("/latest"), url("/text"), url("/missing"), "http://127.0.0.1:" + closedPort + "/"}) {
			runAndJoin(() -> ecCheckUpgrade.CheckUpgrade(link, APP_LINK));
			assertSame(link, before, ShadowAlertDialog.getLatestAlertDialog());
		}
		// The sixth line logged under ecCheckUpgrade must be a failure line with nothing after the
		// colon.
		assertEquals("ecNetworkRequest->Failed: ", Wc1ActivityTest.logged("ecCheckUpgrade").get(5));

		runAndJoin(() -> ecCheckUpgrade.CheckUpgrade(url("/upgrade"), APP_LINK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update", shadowOf(dialog).getTitle());
		assertEquals("Version 1.6", shadowOf(dialog).getMessage());
		// Pressing the positive button must start an activity whose data is APP_LINK, read back
		// through the activity's shadow.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(APP_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void httpRequestSendsTheBodyAndLogsTheReply() throws Exception {
		runAndJoin(() -> ecSystemNetwork.HttpRequest(true, url("/echo"), "score=10"));
		runAndJoin(() -> ecSystemNetwork.HttpRequest(false, url("/echo"), ""));
		runAndJoin(() -> ecSystemNetwork.HttpRequest(true, url("/missing"), "score=10"));
		// The GET sends an empty body, so its record ends in a space; the 404 still reaches the
		// server and is logged as a failure with empty text.
		assertEquals(List.of("POST /echo score=10", "GET /echo ", "POST /missing score=10"), requests);
		assertEquals(List.of("ecNetworkRequest->Success: got score=10", "ecNetworkRequest->Success: got ",
				"ecNetworkRequest->Failed: "), Wc1ActivityTest.logged("ecSystemNetwork"));
	}
}
