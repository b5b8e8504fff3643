package com.lanmerix.wc1;

import android.media.AudioManager;
import android.media.SoundPool;

import com.lanmerix.lib.ecLogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sound effects on a SoundPool, each path loaded once. Paths are read as ecMusic reads them.
 */
class ecSound {
	private static final String TAG = ecSound.class.getSimpleName();

	private final SoundPool mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> mSoundIds = new HashMap<>();
	private final ArrayList<Integer> mStreamIds = new ArrayList<>();
	private float mVolume = 1.0f;

	/**
	 * Returns the stream id, or 0 when the path can't be loaded or played.
	 */
	int playEffect(String path, boolean isLoop) {
		int soundId = preloadEffect(path);
		if (soundId == 0) return 0;
		int streamId = mSoundPool.play(soundId, mVolume, mVolume, 1, isLoop ? -1 : 0, 1.0f);
		if (streamId != 0) mStreamIds.add(streamId);
		return streamId;
	}

	void unloadEffect(String path) {
		Integer soundId = mSoundIds.remove(path);
		if (soundId != null) mSoundPool.unload(soundId);
	}

	void stopAllEffects() {
		for (int streamId : mStreamIds) mSoundPool.stop(streamId);
		mStreamIds.clear();
	}

	float getEffectsVolume() {
		return mVolume;
	}

	void setEffectsVolume(float volume) {
		mVolume = volume;
		for (int streamId : mStreamIds) mSoundPool.setVolume(streamId, volume, volume);
	}

	void end() {
		mSoundPool.release();
		mSoundIds.clear();
		mStreamIds.clear();
	}

	/**
	 * Loads the path once and returns its sound id, or 0 when it can't be loaded.
	 */
	int preloadEffect(String path) {
		Integer loaded = mSoundIds.get(path);
		if (loaded != null) return loaded;
		int soundId = 0;
		try {
			if (path.startsWith("/")) soundId = mSoundPool.load(path, 1);
			else soundId = mSoundPool.load(Wc1Activity.GetContext().getAssets().openFd(path), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (soundId == 0) ecLogUtil.ecLogError(TAG, "preloadEffect: can't open " + path);
		else mSoundIds.put(path, soundId);
		return soundId;
	}
}
