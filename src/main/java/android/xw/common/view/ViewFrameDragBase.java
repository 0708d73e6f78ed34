/*
 * Frame that takes a touch gesture away from its children once the finger moves far enough in a
 * direction it allows. onInterceptTouchEvent records the down point and then asks canDrag on each
 * event. canDrag checks the offset against threshold and against the direction bits from
 * dragCallback, and it gives way when a view in dragTargets reports the same bit. Through getValue
 * the frame exposes its own allowed directions, so frames can list one another as targets.
 */
package android.xw.common.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

public class ViewFrameDragBase extends ViewFrameBase implements DragDirections.IntProvider {
	/**
	 * Position of the latest ACTION_DOWN; canDrag measures offsets from it.
	 */
	PointF downPoint;
	boolean enabled = false;
	
	/**
	 * canDrag reads this as the minimum pixel offset along the main axis; at 0 any movement that
	 * passes the axis test qualifies.
	 */
	int threshold;
	Directional dragCallback;
	/**
	 * Views that take priority: if any of them reports the bit being tested, this frame does not
	 * drag.
	 */
	List<DragDirections.IntProvider> dragTargets;

	public ViewFrameDragBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ViewFrameDragBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
	}
	
	public interface Directional {
		public int getDirection();
	}

	@Override
	public int getValue() {
		return dragCallback != null ? dragCallback.getDirection() : 0;
	}
	
	// direction bits: 8 right, 4 left, 2 down, 1 up
	public boolean canDrag(MotionEvent event) {
		boolean drag = false;
		float deltaX = event.getX() - downPoint.x;
		float deltaY = event.getY() - downPoint.y;
		
		// Branches are tried right, left, down, up, and the first whose bit is set and whose
		// offset test passes decides. The offset must exceed both threshold and twice the
		// cross-axis offset: with threshold 0, deltaX 30 and deltaY 10 pass rightward (30 > 20),
		// but deltaY 20 does not.
		if ((dragCallback.getDirection() & 8) == 8
				&& deltaX > threshold
				&& deltaX > Math.abs(2 * deltaY)) {
			drag = true;
			
			boolean draggable = true;
			if (dragTargets != null) {
				for (DragDirections.IntProvider dragTarget : dragTargets) {
					if ((dragTarget.getValue() & 8) == 8) {
						draggable = false;
						break;
					}
				}
				
				if (!draggable) {
					drag = false;
				}
			}
		}
		
		else if ((dragCallback.getDirection() & 4) == 4
				&& -deltaX > threshold
				&& -deltaX > Math.abs(2 * deltaY)) {
			drag = true;
			
			boolean draggable = true;
			if (dragTargets != null) {
				for (DragDirections.IntProvider dragTarget : dragTargets) {
					if ((dragTarget.getValue() & 4) == 4) {
						draggable = false;
						break;
					}
				}
				
				if (!draggable) {
					drag = false;
				}
			}
		}
		
		else if ((dragCallback.getDirection() & 2) == 2
				&& deltaY > threshold
				&& deltaY > Math.abs(2 * deltaX)) {
			drag = true;
			
			boolean draggable = true;
			if (dragTargets != null) {
				for (DragDirections.IntProvider dragTarget : dragTargets) {
					if ((dragTarget.getValue() & 2) == 2) {
						draggable = false;
						break;
					}
				}
				
				if (!draggable) {
					drag = false;
				}
			}
		}
		
		else if ((dragCallback.getDirection() & 1) == 1
				&& -deltaY > threshold
				&& -deltaY > Math.abs(2 * deltaX)) {
			drag = true;
			
			boolean draggable = true;
			if (dragTargets != null) {
				for (DragDirections.IntProvider dragTarget : dragTargets) {
					if ((dragTarget.getValue() & 1) == 1) {
						draggable = false;
						break;
					}
				}
				
				if (!draggable) {
					drag = false;
				}
			}
		}
		
		return drag;
	}
	
	public boolean onInterceptTouchEvent (MotionEvent event) {
		// Without dragCallback the frame never intercepts and behaves like a plain FrameLayout.
		if (dragCallback != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downPoint = new PointF(event.getX(), event.getY());
				break;
			}
			
			// Returning true takes the rest of the gesture from the children, and the action is
			// relabelled ACTION_DOWN so whatever handles this event next sees a start.
			if (downPoint != null && canDrag(event)) {
				event.setAction(MotionEvent.ACTION_DOWN);
				return true;
			}
		}
		
		return super.onInterceptTouchEvent(event);
	}
}
