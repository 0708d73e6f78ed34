/*
 * Attaches itself as the touch listener of the given view in the constructor and feeds each event
 * to a GestureDetector that calls back into this same object. Scrolls, whether from the detector
 * or from multi-finger moves, are routed to onGestureScroll, and shouldIntercept decides the
 * onTouch return value. Subclasses can call requestDisallowIntercept while handling a gesture to
 * keep a scrolling parent from taking the stream.
 */
package android.xw.common.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Takes the touches of the view it is built for and turns them into gestures: override
 * onGestureScroll, onSingleTapUp and the other SimpleOnGestureListener calls.
 */
public class GestureTouchHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    View view;
    GestureDetector detector;

    public GestureTouchHandler(Context context, View view) {
        this.view = view;
        // The detector takes touch-slop and timing values from the Context and reports to this
        // listener.
        detector = new GestureDetector(context, this);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getPointerCount() >= 2 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The detector gives no scroll for a pinch whose midpoint stays put, so two-finger
            // moves go straight to onGestureScroll.
            onGestureScroll(null, event, 0, 0);
        } else {
            detector.onTouchEvent(event);
        }
        // Returning true consumes the event, so the view's own onTouchEvent is skipped.
        return shouldIntercept(event);
    }

    /**
     * Whether the view keeps the event; by default it keeps the whole touch stream.
     */
    public boolean shouldIntercept(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Overrides of onGestureScroll get e1 as null on the two-finger path, so they must handle
        // it.
        return onGestureScroll(e1, e2, distanceX, distanceY);
    }

    public boolean onGestureScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Asks the view's parent not to take the touch stream (true) or allows it again (false).
     */
    public void requestDisallowIntercept(boolean disallow) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
