/*
 * ImageView that lets the user pan and pinch-zoom its image, then springs the image back into
 * bounds on release. The drawable is copied to a bitmap and drawn into imageRect, its placement in
 * view coordinates. setImageDrawable and onLayout fit the image to viewRect, the gesture handler
 * moves or scales imageRect, and clampRect computes the allowed placement. On release,
 * animateToFit starts a RectAnimator thread that posts its steps to handler. animVersion rises
 * with each new animation and with each down seen by shouldIntercept, which stops stale steps.
 */
package android.xw.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.xw.common.tool.BitmapUtil;
import android.xw.common.tool.ToastUtil;
import android.xw.common.tool.ToolJni;

/**
 * 拖动图片
 */
public class ViewImageDrag extends ImageView {
	Context context;
	Paint paint;
	Bitmap bitmap;
	/**
	 * Image placement in view coordinates; gestures, fitting and animation steps all change it in
	 * place.
	 */
	RectF imageRect;
	/**
	 * View bounds with origin 0,0, set in onLayout; clampRect and the pinch factor read it, so
	 * both need a layout first.
	 */
	RectF viewRect;
	/**
	 * Declared volatile because the animator thread reads it while the UI thread increments it.
	 */
	volatile int animVersion = 0;
	
	public ViewImageDrag(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		initGesture();
	}
	
	public ViewImageDrag(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initGesture();
	}
	
	/**
	 * Bound to the looper of the thread that builds the view. The animator thread posts its steps to
	 * it; what 0 requests a redraw, and what 1024 sets msg.obj as the bitmap.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1024:
				setImageBitmap((Bitmap) msg.obj);
				break;
				
			case 0:
				invalidate();
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Moves imageRect toward target in equal steps of delta. version ties the thread to the
	 * animVersion value that was current when it started.
	 */
	public class RectAnimator extends Thread {
		RectF target;
		RectF delta;
		int version = 0;
		
		public RectAnimator(RectF start, RectF end, int version) {
			this.version = version;
			delta = new RectF(end.left - start.left,
					end.top - start.top,
					end.right - start.right,
					end.bottom - start.bottom);
			target = end;
		}
		
		@Override
		public void run() {
			// 100 steps of 1% of the delta, with 1 ms sleeps between. The last step snaps to
			// target to absorb float rounding. Each step is posted to the handler, so imageRect is
			// only changed on the view's thread, and is dropped once a newer animation or touch began.
			for (int i = 0; version == animVersion && i != 100; i++) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				final boolean last = i == 99;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (version != animVersion) {
							return;
						}
						
						imageRect.left += delta.left * 0.01;
						imageRect.right += delta.right * 0.01;
						imageRect.top += delta.top * 0.01;
						imageRect.bottom += delta.bottom * 0.01;
						
						if (last) {
							imageRect.set(target);
						}
						
						invalidate();
					}
				});
			}
			
			super.run();
		}
	}
	
	public void animateToFit() {
		// Resets pinch tracking so the next two-finger gesture does not jump from an old span.
		lastSpan = -1;
		
		if (imageRect == null) {
			return;
		}
		
		RectF clampedRect = clampRect(imageRect);
		// Animates only when the image lies outside its allowed placement; ++animVersion also
		// stops any animation still running.
		if (!clampedRect.equals(imageRect)) {
			new RectAnimator(imageRect, clampedRect, ++animVersion).start();
		}
	}
	
	public void initGesture() {
		new GestureTouchHandler(
				context, this) {
			
			@Override
			public boolean shouldIntercept(MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// A new touch ends a running fit, so the image moves with the finger alone.
					animVersion++;
				}
				if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					animateToFit();
				}
				
				return super.shouldIntercept(event);
			}
			
			@Override
			public boolean onGestureScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// Pinch zoom scales the rect about the finger midpoint by the change in finger
				// distance divided by the view width. Fingers going from 200 to 250 px apart in a
				// 500 px view give factor 0.1, so an edge 100 px from the midpoint moves to 110.
				if (e2.getPointerCount() >= 2) {
					PointF mid = new PointF((e2.getX(0) + e2.getX(1)) / 2, (e2.getY(0) + e2.getY(
							1)) / 2);
					float newSpan = (float) Math.sqrt(Math.pow(e2.getX(1) - e2.getX(0), 2)
							+ Math.pow(e2.getY(1) - e2.getY(0), 2));
					
					// The first two-finger event only records the span, since there is no earlier
					// distance to compare with.
					if (lastSpan != -1) {
						float factor = (newSpan - lastSpan) / viewRect.width();
						imageRect.left += imageRect.left * factor;
						imageRect.right += imageRect.right * factor;
						imageRect.top += imageRect.top * factor;
						imageRect.bottom += imageRect.bottom * factor;
						
						imageRect.left -= mid.x * factor;
						imageRect.right -= mid.x * factor;
						imageRect.top -= mid.y * factor;
						imageRect.bottom -= mid.y * factor;
					}
					
					lastSpan = newSpan;
				} else {
					// One-finger pan shifts the rect by the scroll distance.
					// requestDisallowIntercept gets true when the move changes the clamped
					// placement, and false when clamping would undo the move, as when the image
					// already sits against that edge.
					RectF clampedRect = clampRect(imageRect);
					
					imageRect.left -= distanceX;
					imageRect.right -= distanceX;
					imageRect.top -= distanceY;
					imageRect.bottom -= distanceY;
					
					RectF clampedAfter = clampRect(imageRect);
					requestDisallowIntercept(!clampedRect.contains(clampedAfter)
							|| !clampedAfter.contains(clampedRect));
				}
				
				invalidate();
				
				return true;
			}
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				ToastUtil.show(ToolJni.hello());
				
				return super.onSingleTapUp(e);
			}
		};
		
		paint = new Paint();
	}
	
	private float lastSpan = -1;
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null && viewRect != null) {
			canvas.drawBitmap(bitmap, getDrawable().getBounds(), imageRect, paint);
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		bitmap = BitmapUtil.drawableToBitmap(drawable);
		
		if (bitmap != null) {
			// The rect starts at the bitmap's own size at the origin; scaleToFit fits it now if
			// the view is laid out, otherwise onLayout does.
			imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			
			scaleToFit();
		}
		
		if (imageRect == null) {
			imageRect = new RectF();
		}
		
		super.setImageDrawable(drawable);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Rebuilt on every layout and followed by a refit, which discards any pan or zoom.
		viewRect = new RectF(0, 0, right - left, bottom - top);
		scaleToFit();
		
		handler.sendEmptyMessage(0);
	}

	private void scaleToFit() {
		if (viewRect != null && imageRect != null) {
			// The smaller ratio is used so the whole image fits: a 1000x500 image in a 500x500
			// view gets min(0.5, 1) = 0.5, becomes 500x250, and clampRect then centres it
			// vertically at top 125.
			float factor = (viewRect.right - viewRect.left) / (imageRect.right - imageRect.left);
			float factorY = (viewRect.bottom - viewRect.top) / (imageRect.bottom - imageRect.top);
			if (!(factor < factorY)) {
				factor = factorY;
			}
			
			imageRect.left *= factor;
			imageRect.right *= factor;
			imageRect.top *= factor;
			imageRect.bottom *= factor;
			
			imageRect.set(clampRect(imageRect));
		}
	}

	private RectF clampRect(RectF rect) {
		RectF clone = new RectF(rect);
		
		// Upper limit: a rect wider than five view widths shrinks about its centre to exactly
		// five. For example, 2400 px wide in a 400 px view gives dx 200 per side and a width of
		// 2000, with the height shrunk in proportion.
		float delta = clone.width() - 5 * viewRect.width();
		float dx = 0, dy = 0;
		if (delta > 0) {
			dx = delta / 2;
			dy = dx / clone.width() * clone.height();
        }
		
		// Lower limit, applied only when both sides are under 90% of the view: the rect grows
		// about its centre, keeping its aspect ratio, until the first side to reach 90% does.
		if (dx == 0) {
			delta = (float) (clone.width() - viewRect.width() * 0.9);
			float deltaHeight = (float) (clone.height() - viewRect.height() * 0.9);
			if (delta < 0 && deltaHeight < 0) {
				if (clone.height() - delta / clone.width() * clone.height()
						>= viewRect.height() * 0.9) {
					dy = deltaHeight / 2;
					dx = dy / clone.height() * clone.width();
				} else {
					dx = delta / 2;
					dy = dx / clone.width() * clone.height();
				}
			}
		}
		
		if (dx != 0) {
			clone.left += dx;
			clone.right -= dx;
			clone.top += dy;
			clone.bottom -= dy;
		}
		
		// Horizontal placement: the rect is centred when it is no wider than the view, otherwise
		// shifted so neither edge leaves a gap inside the view; the vertical block below works the
		// same way.
		if (viewRect.right - viewRect.left >= clone.right - clone.left) {
			float center = (viewRect.right + viewRect.left) / 2 - (clone.right + clone.left)
					/ 2;
			if (center != 0) {
				clone.left += center;
				clone.right += center;
			}
		} else if (viewRect.right > clone.right) {
			clone.left += viewRect.right - clone.right;
			clone.right = viewRect.right;
		} else if (viewRect.left < clone.left) {
			clone.right += viewRect.left - clone.left;
			clone.left = viewRect.left;
		}
		if (viewRect.bottom - viewRect.top >= clone.bottom - clone.top) {
			float center = (viewRect.bottom + viewRect.top) / 2 - (clone.bottom + clone.top)
					/ 2;
			if (center != 0) {
				clone.top += center;
				clone.bottom += center;
			}
		} else if (viewRect.bottom > clone.bottom) {
			clone.top += viewRect.bottom - clone.bottom;
			clone.bottom = viewRect.bottom;
		} else if (viewRect.top < clone.top) {
			clone.bottom += viewRect.top - clone.top;
			clone.top = viewRect.top;
		}
		return clone;
	}
}
