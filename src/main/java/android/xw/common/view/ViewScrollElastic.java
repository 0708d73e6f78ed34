/*
 * ScrollView that stretches its first child past the top or bottom edge during a drag and slides
 * it back on release. onFinishInflate picks the child, and onTouchEvent passes each event to
 * handleTouch before normal scrolling. handleTouch tracks the last finger Y and scrolls; while at
 * an edge it also shifts the child's layout by half the move, saving the original bounds in
 * initialRect first. On ACTION_UP, animateBack restores those bounds with a short translate
 * animation.
 */
package android.xw.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ViewScrollElastic extends ScrollView {
    private View contentView;
    /**
     * -1 means no finger position is tracked; a MOVE that arrives without a DOWN only records its
     * Y.
     */
    private float lastY = -1;
    private Rect initialRect = new Rect();  //未拉的初始状态

    public ViewScrollElastic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
        	contentView = getChildAt(0); //获取布局第一个子view
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        } else {
            handleTouch(ev);
            return super.onTouchEvent(ev);
        }
    }
    
    public void handleTouch(MotionEvent evt) {
        switch (evt.getAction()) {
        case MotionEvent.ACTION_DOWN: 
            lastY = evt.getY();
            break;
            
        case MotionEvent.ACTION_UP:
            if (hasPulled()) {
               animateBack();
            }
            
            lastY = -1;
            break;
            
        case MotionEvent.ACTION_MOVE:
            if (lastY == -1) {
                lastY = evt.getY();
                break;
            }
            
            float preY = lastY;
            float nowY = evt.getY();
            // Positive when the finger moves up: going from y 300 to 280 gives 20, and at an edge
            // the child then shifts up by 10, half the finger travel.
            int deltaY = (int) (preY - nowY);            
            this.scrollBy(0, deltaY);                   //限制滚动范围
            int delta = deltaY/2;                     //处理滚动速度，滚得越快，拉得越多
            lastY = nowY;
            
            // 当滚动到最上或者最下时就会改变布局
            if (isAtEdge()) {
                // Saved only on the first edge move of a pull, so later moves keep the pre-pull
                // bounds to return to.
                if (initialRect.isEmpty()) {
                    initialRect.set(contentView.getLeft(),contentView.getTop(), contentView.getRight(), contentView.getBottom());  //未拉的初始状态
                }
                
                contentView.layout(contentView.getLeft(), contentView.getTop() - delta,
                        contentView.getRight(), contentView.getBottom() - delta);     //修改自身布局，上移或者下移，已达到拉伸效果，已布局为单位
            }
            
            break;
        }
    }
    
    // 开启动画移动
    public void animateBack() {
    	TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, contentView.getTop(), initialRect.top);   //平移动画，（开始位置，结束位置）          
        translateAnimation.setDuration(200);   //动画持续时间
        contentView.startAnimation(translateAnimation);   //开始动画
        contentView.layout(initialRect.left, initialRect.top, initialRect.right, initialRect.bottom);   //设置回开始状态
        // Clearing the rect ends the pull, so hasPulled stays false until the next edge move.
        initialRect.setEmpty();
        
    }

    public boolean hasPulled() {
        return !initialRect.isEmpty();
    }

    // 判断是否滚到边界
    public boolean isAtEdge() {
        // A child no taller than the view gives a scrollMax of 0 or less, so it counts as at an
        // edge whenever scrollY is 0.
        int scrollMax = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        
        return scrollY == 0 || scrollY == scrollMax;
    }
}
