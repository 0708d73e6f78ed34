/*
 * FrameLayout base that stores the constructing Context and calls the abstract init() hook from
 * its three-argument constructor.
 */
package android.xw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class ViewFrameBase extends FrameLayout {
	Context context;
	
    public ViewFrameBase(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }

    public ViewFrameBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        this.context = context;
        
        // This runs before subclass field initializers, so init() must not rely on them.
        init();
    }

    abstract public void init();
}
