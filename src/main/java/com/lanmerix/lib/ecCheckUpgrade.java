/*
 * Checks a remote upgrade endpoint on a background thread and, if the server says an upgrade
 * exists, asks the user whether to open the app link. CheckUpgrade loads the shared static
 * upgradeThread with both links and starts a new thread on it. That thread fetches the upgrade
 * link with a GET and reads the body as JSON with "result", "title" and "message". When "result"
 * is true, it calls ShowDialog, which posts an alert to the activity's UI thread. Every call
 * writes its links into the fields of that one static instance.
 */
package com.lanmerix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanmerix.wc1.R;
import com.lanmerix.wc1.Wc1Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ecCheckUpgrade {
	// TAG
	private static final String TAG = "ecCheckUpgrade";

	public static void CheckUpgrade(String upgradeLink, String appLink) {
		// setParam returns the same static instance, so every thread runs the shared object with
		// the most recently set links.
		new Thread(upgradeThread.setParam(upgradeLink, appLink)).start();
	}

	//***************************	升级请求  *************************/

	public interface UpgradeThread extends Runnable{
		public UpgradeThread setParam(String upgradeLink, String appLink);
	}

	// 升级检测响应器
	private static final UpgradeThread upgradeThread = new UpgradeThread() {
		String upgradeLink;
		String appLink;

		@Override
		public UpgradeThread setParam(String upgradeLink, String appLink) {
			this.upgradeLink = upgradeLink;
			this.appLink = appLink;
			return this;
		}

		@Override
		public void run() {
			HttpURLConnection http = null;
			HttpsURLConnection https = null;
			InputStream inStream = null;
			// Stays false unless the status is exactly 200; content stays empty if no stream was
			// opened.
			boolean success = false;
			String content = "";
			try {
				URL url = new URL(upgradeLink);

				int statusCode = 0;

				if (upgradeLink.startsWith("https://")) {
					https = (HttpsURLConnection) url.openConnection();

					https.setRequestProperty("User-Agent", "Mozilla/5.0 (Powered By SampleStudio)");

					https.setConnectTimeout(5000);
					https.setReadTimeout(5000);
					https.connect();

					inStream = https.getInputStream();

					statusCode = https.getResponseCode();

				} else {
					http = (HttpURLConnection) url.openConnection();

					http.setRequestProperty("User-Agent", "Mozilla/5.0 (Powered By SampleStudio)");

					http.setConnectTimeout(5000);
					http.setReadTimeout(5000);
					http.connect();

					inStream = http.getInputStream();

					statusCode = http.getResponseCode();
				}

				if (statusCode == HttpURLConnection.HTTP_OK) {
					success = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inStream != null) {
					// Decoded with the platform default charset before JSON parsing.
					content = new String(convertStreamToByteArray(inStream));
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (http != null) {
					http.disconnect();
				}

				if (https != null) {
					https.disconnect();
				}

				ecLogUtil.ecLogInfo(TAG, "ecNetworkRequest->" + upgradeLink);

				ecLogUtil.ecLogInfo(TAG, "ecNetworkRequest->" + (!success ? "Failed" : "Success") + ": " + content);
			}

			// Parses only after a 200 response. A missing key or a non-boolean "result" throws
			// JSONException, which is caught, so no dialog appears. When "result" is false,
			// nothing is shown.
			if (success) {
				try {
					JSONObject json = new JSONObject(content);
					boolean res = json.getBoolean("result");
					String title = json.getString("title");
					String message = json.getString("message");

					if (res) {
						ShowDialog(title, message, appLink);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Reads the stream in 1024-byte chunks until -1. On an IOException partial data is dropped and
	 * an empty array is returned.
	 */
	private static byte[] convertStreamToByteArray(InputStream inputStream) {
		byte[] result = {};
		try {
			byte[] buffer = new byte[1024];// buffer是读取缓冲区
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len;// len是读取的字节数
			while ((len = inputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.close();
			result = bos.toByteArray();//获取内容
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Can be called from any thread, because the dialog is built inside runOnUiThread. The
	 * parameters are captured by the anonymous Runnable and the click listener.
	 */
	public static void ShowDialog(String title, String message, String appLink){
		Activity aty = Wc1Activity.GetActivity();
		Context context = Wc1Activity.GetContext();

		aty.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setMessage(message);
				dialog.setTitle(title);
				// Back presses and outside touches do not close the dialog, so only the two
				// buttons dismiss it.
				dialog.setCancelable(false);
				dialog.setPositiveButton(R.string.btn_positive, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Dismisses first, then hands appLink to the activity to open.
						Wc1Activity.showWebsite(appLink);
					}
				});
				dialog.setNegativeButton(R.string.btn_negative, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.create().show();
			}
		});
	}
}
