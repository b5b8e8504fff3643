package com.lanmerix.wc1;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.lanmerix.lib.ecLogUtil;

/**
 * Background music on one MediaPlayer. A path that starts with '/' is a file, any other an asset
 * of the app. A path that can't be opened is logged and leaves nothing to play.
 */
class ecMusic {
	private static final String TAG = ecMusic.class.getSimpleName();

	private MediaPlayer mPlayer;
	private String mPath;
	private float mVolume = 1.0f;
	// Set only when pauseBackgroundMusic stopped playing music, so resume never starts other music.
	private boolean mPaused = false;

	void preloadBackgroundMusic(String path) {
		if (mPlayer != null && path.equals(mPath)) return;
		end();
		MediaPlayer player = new MediaPlayer();
		try {
			if (path.startsWith("/")) {
				player.setDataSource(path);
			} else {
				AssetFileDescriptor fd = Wc1Activity.GetContext().getAssets().openFd(path);
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
			}
			player.prepare();
			player.setVolume(mVolume, mVolume);
			mPlayer = player;
			mPath = path;
		} catch (Exception e) {
			ecLogUtil.ecLogError(TAG, "preloadBackgroundMusic: can't open " + path + ": " + e);
			player.release();
		}
	}

	void playBackgroundMusic(boolean isLoop) {
		if (mPlayer == null) {
			ecLogUtil.ecLogError(TAG, "playBackgroundMusic: no music preloaded");
			return;
		}
		mPlayer.setLooping(isLoop);
		mPlayer.seekTo(0);
		mPlayer.start();
		mPaused = false;
	}

	void stopBackgroundMusic() {
		if (mPlayer == null) return;
		if (mPlayer.isPlaying()) mPlayer.pause();
		mPlayer.seekTo(0);
		mPaused = false;
	}

	void pauseBackgroundMusic() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			mPaused = true;
		}
	}

	void resumeBackgroundMusic() {
		if (mPlayer != null && mPaused) {
			mPlayer.start();
			mPaused = false;
		}
	}

	float getBackgroundVolume() {
		return mVolume;
	}

	void setBackgroundVolume(float volume) {
		mVolume = volume;
		if (mPlayer != null) mPlayer.setVolume(volume, volume);
	}

	void end() {
		if (mPlayer != null) mPlayer.release();
		mPlayer = null;
		mPath = null;
		mPaused = false;
	}
}
