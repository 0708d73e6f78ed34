/*
 * Adds a swipe-to-close gesture to ActivityBase. onCreate builds a GestureDetector after initView
 * has run, and dispatchTouchEvent feeds it every touch before normal dispatch, so a qualifying
 * fling finishes the activity whichever view was touched.
 */
package android.xw.common.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * An activity that closes on a rightward swipe across the screen.
 */
public abstract class ActivitySwipeBackBase extends ActivityBase {
    GestureDetector swipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                // A fling counts when it runs right over a quarter of the screen, mostly horizontally.
                float deltaX = e2.getX() - e1.getX();
                float deltaY = e2.getY() - e1.getY();
                // Example: on a 1080-pixel-wide screen the bar is 270; a 300 px rightward move
                // that drifts 10 px down passes both tests (300 > 270, 300 > 20) and closes.
                if (deltaX > getResources().getDisplayMetrics().widthPixels / 4 && deltaX > Math.abs(2 * deltaY)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so the touch still reaches the views underneath.
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
