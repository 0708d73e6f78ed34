/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, for the library's custom
 * views. Each test builds a view against the test application, drives it through measure, layout
 * or hand-made single-pointer MotionEvents at chosen times, and checks sizes, positions, children
 * or interception results.
 */
package android.xw.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.xw.common.R;
import android.xw.common.tool.ToolJni;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    Context context = RuntimeEnvironment.getApplication();

    static MotionEvent event(int action, float x, float y, long time) {
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    @Test
    public void circleShapeMeasuresSquareAtTheSmallerSide() {
        ViewImageCircle circle = new ViewImageCircle(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.shape, "circle").build());
        // 200 wide by 120 high, both exact: the expected square takes the smaller side, 120.
        circle.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY));
        assertEquals(120, circle.getMeasuredWidth());
        assertEquals(120, circle.getMeasuredHeight());
    }

    @Test
    public void gaussAddsABlurredOverlayUntilTheRadiusIsZero() {
        ViewImageGauss gauss = new ViewImageGauss(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.src, "@drawable/bag_qq").addAttribute(R.attr.blurRadius, "4").build());
        assertEquals(2, gauss.getChildCount());
        Bitmap plain = ((BitmapDrawable) ((ImageView) gauss.getChildAt(0)).getDrawable()).getBitmap();
        Bitmap blurred = ((BitmapDrawable) ((ImageView) gauss.getChildAt(1)).getDrawable()).getBitmap();
        assertEquals(plain.getWidth(), blurred.getWidth());
        // sameAs compares pixels, so this shows the overlay was actually blurred and not just
        // copied.
        assertFalse(plain.sameAs(blurred));
        gauss.setBlurRadius(0);
        assertEquals(1, gauss.getChildCount());
    }

    @Test
    public void dragFitsTheImageClampsItBackAfterReleaseAndToastsOnTap() throws Exception {
        ViewImageDrag drag = new ViewImageDrag(context, null);
        drag.setImageBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        drag.layout(0, 0, 200, 200);
        // A 400x100 image fitted into 200x200 scales by 0.5 to 200x50, centred vertically: top
        // (200-50)/2 = 75, bottom 125.
        RectF fitted = new RectF(0, 75, 200, 125);
        assertEquals(fitted, drag.imageRect);

        drag.animVersion = 499;
        drag.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 100, 0));
        // A 60-pixel drag to the right over 300 ms is expected to move the image's left edge from
        // 0 to 60.
        drag.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 110, 100, 300));
        assertEquals(60, drag.imageRect.left, 0.01);
        drag.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 110, 100, 600));
        // After release the image is expected to animate back; the loop sleeps in 20 ms steps and
        // runs the main looper so posted frames execute, giving up after 3 s.
        for (int waited = 0; !fitted.equals(drag.imageRect) && waited < 3000; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(fitted, drag.imageRect);

        drag.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100, 1000));
        // Down and up 50 ms apart at one point count as a tap, which the view is expected to
        // answer with a toast.
        drag.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 100, 1050));
        assertEquals(ToolJni.hello(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollElasticMovesItsChildOnAPullAtTheTopAndPutsItBackOnRelease() {
        ViewScrollElastic scroll = new ViewScrollElastic(context, null);
        View child = new View(context);
        child.setMinimumHeight(100);
        scroll.addView(child, 200, 100);
        // Called by hand because the view is built in code, not inflated.
        scroll.onFinishInflate();
        scroll.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 200, 200);

        scroll.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Pulling down 40 pixels at the top is expected to shift the child by half, 20.
        scroll.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 90, 20));
        assertEquals(20, child.getTop());
        scroll.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 90, 40));
        assertEquals(0, child.getTop());
    }

    @Test
    public void frameDragBaseTakesAnAllowedDragUnlessATargetClaimsIt() {
        ViewFrameDragBase frame = new ViewFrameDragBase(context, null);
        // A 20-pixel threshold and a callback allowing only rightward drags (bit 8).
        frame.threshold = 20;
        frame.dragCallback = () -> 8;
        assertFalse(frame.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertFalse(frame.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 15, 0, 10)));
        // 30 across and 40 down from the down point is mostly vertical, not an allowed direction.
        assertFalse(frame.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 40, 20)));
        // 30 across and 5 down is a rightward drag, so the frame is expected to take the stream.
        assertTrue(frame.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 5, 30)));

        // A target that also claims rightward drags is expected to keep the same move from being
        // taken.
        frame.dragTargets = Collections.singletonList(() -> 8);
        frame.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0, 40));
        assertFalse(frame.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 5, 50)));
    }
}
