package com.lanmerix.wc1;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs on the GL thread and hands the surface, the frames and the touches to the native engine.
 */
class ecRenderer implements GLSurfaceView.Renderer {
    // Frames reach the engine only while this is set; Wc1Activity clears it on pause and exit.
    static boolean isAppRunning = false;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        nativeSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        nativeSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (isAppRunning) nativeRender();
    }

    // action: 0 down, 1 up, 2 move; first is 1 only for the first finger down.
    void onTouch(int action, float x, float y, int first) {
        nativeTouch(action, x, y, first);
    }

    private static native void nativeSurfaceCreated();
    private static native void nativeSurfaceChanged(int width, int height);
    private static native void nativeRender();
    private static native void nativeTouch(int action, float x, float y, int first);
}
