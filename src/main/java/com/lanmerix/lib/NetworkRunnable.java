/*
 * Sends one blocking HTTP or HTTPS request and keeps the response bytes and a success flag for the
 * caller. Call SetParam first, then run (directly or on a thread), then read GetContent and
 * GetStatus. All three share the private fields, and run fills _content and _success. _success is
 * only ever set to true, so reusing an instance after a success keeps reporting success.
 */
package com.lanmerix.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

class NetworkRunnable implements Runnable {
	// 数据
	private byte[] _content = new byte[0];
	// 链接
	private String _link = "";
	// 请求方式
	private boolean _is_post = true;
	// 请求内容
	private String _data = "";
	// 结果
	private boolean _success = false;

	/**
	 * Only stores the values; nothing is sent until run is called.
	 */
	public void SetParam(boolean is_post, String link, String data)
	{
		_is_post = is_post;
		_link = link;
		_data = data;
	}

	/**
	 * Stays an empty array if no response stream was opened.
	 */
	public byte[] GetContent() {
		return _content;
	}

	public boolean GetStatus(){
		return _success;
	}

	@Override
	public void run() {
		NetworkRequest(_is_post, _link, _data);
	}

	private void NetworkRequest(boolean is_post, String link, String data) {
		HttpURLConnection http = null;
		HttpsURLConnection https = null;
		InputStream inStream = null;
		int statusCode = 0;
		try {
			URL url = new URL(link);
			if (link.startsWith("https://")) {
				https = (HttpsURLConnection) url.openConnection();

				https.setRequestProperty("User-Agent", "Mozilla/5.0 (Powered By SampleStudio)");

				if (is_post) {
					https.setDoInput(true);
					https.setDoOutput(true);
					https.setRequestMethod("POST"); // 以post方式请求资源
					https.setUseCaches(false);
					https.setConnectTimeout(5000);
					https.setReadTimeout(5000);
					// Encodes the body with the platform default charset. Opening the output
					// stream connects implicitly, so no connect call is needed here.
					https.getOutputStream().write(data.getBytes());
				} else {
					https.setConnectTimeout(5000);
					https.setReadTimeout(5000);
					https.connect();
				}

				inStream = https.getInputStream();
				statusCode = https.getResponseCode();
			} else {
				http = (HttpURLConnection) url.openConnection();

				http.setRequestProperty("User-Agent", "Mozilla/5.0 (Powered By SampleStudio)");

				if (is_post) {
					http.setDoInput(true);
					http.setDoOutput(true);
					http.setRequestMethod("POST"); // 以post方式请求资源
					http.setUseCaches(false);
					http.setConnectTimeout(5000);
					http.setReadTimeout(5000);
					http.getOutputStream().write(data.getBytes());
				} else {
					http.setConnectTimeout(5000);
					http.setReadTimeout(5000);
					http.connect();
				}

				inStream = http.getInputStream();
				statusCode = http.getResponseCode();
			}

			// Only exactly 200 (HTTP_OK) counts as success. Any other status leaves _success false.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				_success = true;
			}



		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If opening the response threw, inStream is null and _content keeps its previous
			// value.
			if (inStream != null){
				_content = convertStreamToByteArray(inStream);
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

			// Decodes the body with the default charset just for logging, so a large or binary
			// response is logged in full.
			ecLogUtil.ecLogInfo(ecSystemNetwork.TAG, "ecNetworkRequest->" + (!_success ? "Failed" : "Success") + ": " + new String(_content));
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. On an IOException any partial
	 * data is dropped and an empty array is returned.
	 */
	private byte[] convertStreamToByteArray(InputStream inputStream) {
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
}
