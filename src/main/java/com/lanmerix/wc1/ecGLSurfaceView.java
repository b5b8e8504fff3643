/*
 * An OpenGL surface that installs an ecRenderer and passes touch input to it on the GL thread. The
 * renderer gets codes 0 for down, 1 for up and 2 for move. Its last argument is 1 only for the
 * first finger's ACTION_DOWN. On emulators and ChromeOS-like devices, an explicit RGBA 8-8-8-8
 * config with a 16-bit depth buffer and no stencil is requested before the renderer is set.
 */
package com.lanmerix.wc1;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

class ecGLSurfaceView extends GLSurfaceView {

    public ecGLSurfaceView(Context context) {
        // Delegates with null attributes so both constructors share init.
        this(context, null);
    }

    public ecGLSurfaceView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    ecRenderer mRenderer;

    private void init() {
        // Has to be called before setRenderer, which GLSurfaceView requires for config choosers.
        if(Wc1Activity.IsAndroidEmulator()||Wc1Activity.IsChromeOS()) {
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }

        mRenderer = new ecRenderer();
        setRenderer(mRenderer);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int pointerNumber =event.getPointerCount();
        final int eventaction = event.getAction();

        // Holds the pointer index for POINTER_DOWN and POINTER_UP; for example, a second finger
        // going down gives 0x0105, so index 1 and masked action 5. For other actions it is 0.
        int pointerIndex = (eventaction & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        // Coordinates are copied into finals here because the queued runnables run later on the GL
        // thread, after the event has been dispatched.
        final float point_x=event.getX(pointerIndex),point_y=event.getY(pointerIndex);

        final int action;

        switch (eventaction & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                performClick();

                action=0;
                queueEvent(new Runnable() {
                    public void run() {
                        mRenderer.onTouch(action, point_x, point_y, 1);
                    }
                });

                break;
            case MotionEvent.ACTION_UP:
                performClick();

                action=1;
                queueEvent(new Runnable() {
                    public void run() {
                        mRenderer.onTouch(action, point_x, point_y, 0);
                    }
                });

                break;
            case MotionEvent.ACTION_MOVE:
                performClick();

                action=2;

                // One event per active pointer, in index order and without pointer ids, so the
                // renderer only sees a position for each pointer.
                for (int i=0;i<pointerNumber;i++) {
                    final float ptContact_x=event.getX(i),ptContact_y=event.getY(i);
                    queueEvent(new Runnable() {
                        public void run() {
                            mRenderer.onTouch(action, ptContact_x, ptContact_y, 0);
                        }
                    });
                }
                break;
            // Both a secondary finger lifting and an outside touch are reported as up (1) at the
            // indexed pointer.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_OUTSIDE:
                performClick();

                action=1;
                queueEvent(new Runnable() {
                    public void run() {
                        mRenderer.onTouch(action, point_x, point_y, 0);
                    }
                });
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                performClick();

                action=0;
                queueEvent(new Runnable() {
                    public void run() {
                        mRenderer.onTouch(action, point_x, point_y, 0);
                    }
                });

                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                // Ignore other actions
                break;
        }

        // Every event is reported as consumed, including cancel and unhandled actions.
        return true;
    }
}
