/*
 * Frame that shows a drawable in a full-size ImageView and, when the blur radius is positive,
 * stacks a second full-size ImageView on top holding a blurred copy from ToolJni.bitmapBlur. The
 * constructor reads src, scaleType and blurRadius, and initViews then adds the base view and calls
 * setDrawable. setDrawable sets the image and re-runs setBlurRadius, which builds, refreshes or
 * removes the overlay. Both views use the same scale type, so the overlay lines up with the image.
 */
package android.xw.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.xw.common.R;
import android.xw.common.tool.BitmapUtil;
import android.xw.common.tool.ToolJni;

public class ViewImageGauss extends FrameLayout {
	
	/**
	 * The scaleType attribute's integer indexes this array, so 0 selects FIT_XY and 6 selects
	 * CENTER_INSIDE.
	 */
	private static final ImageView.ScaleType[] SCALE_TYPES = {ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START,
															ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER,
															ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE};
	
	ImageView imageView;
	ImageView blurView;
	
	ImageView.ScaleType scaleType;
	
	Drawable drawable;
	
	int blurRadius = 0;
	
    public ViewImageGauss(Context context) {
        this(context, null);
    }

    public ViewImageGauss(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewImageGauss(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        // readAttrs must run first because initViews uses the scaleType and drawable it sets.
        readAttrs(attrs, defStyle, 0);
        
        initViews();
    }
    
    private void initViews() {
    	imageView = new ImageView(getContext());
    	addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	imageView.setScaleType(scaleType);
        setDrawable(drawable);
    }

	private void readAttrs(AttributeSet attrs, int defStyle, int defStyleRes) {
    	TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs,
    			R.styleable.ViewImageGauss, defStyle, defStyleRes);
    	
    	drawable = styledAttrs.getDrawable(R.styleable.ViewImageGauss_src);
    	
    	// A missing attribute yields -1 and falls back to FIT_CENTER.
    	int index = styledAttrs.getInt(R.styleable.ViewImageGauss_scaleType, -1);
    	if (index >= 0) {
			scaleType = SCALE_TYPES[index];
		} else {
			scaleType = ImageView.ScaleType.FIT_CENTER;
		}
    	
    	blurRadius = styledAttrs.getInt(R.styleable.ViewImageGauss_blurRadius, 0);
    	
    	styledAttrs.recycle();
    }
    
    public void setDrawable(Drawable drawable) {
    	this.drawable = drawable;
    	if (imageView != null) {
    		// A null drawable clears the image.
    		imageView.setImageBitmap(BitmapUtil.drawableToBitmap(this.drawable));
    	}
    	
    	// Re-blurs the new drawable with the current radius, or removes the overlay for null.
    	setBlurRadius(blurRadius);
    }
    
    public void setBlurRadius(int blurRadius) {
    	this.blurRadius = blurRadius;
    	
    	// A radius of 0 or less, or no drawable, removes the overlay and shows the plain image.
    	if (blurRadius <= 0 || drawable == null) {
    		if (blurView != null) {
				removeView(blurView);
				blurView = null;
			}
		} else {
        	// The overlay is added after imageView, so it draws on top; it is created once and
        	// reused for later radius changes.
        	if (blurView == null) {
        		blurView = new ImageView(getContext());
        		addView(blurView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        		blurView.setScaleType(scaleType);
        	}
        	
        	// The drawable is rendered at its intrinsic size into a new ARGB_8888 bitmap, so the
        	// blur works on the full image rather than on the displayed size.
        	Bitmap bitmap = Bitmap.createBitmap(
        			drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
        			Bitmap.Config.ARGB_8888);
    		
        	Canvas canvas = new Canvas(bitmap);
        	
    		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    		drawable.draw(canvas);
        	
        	blurView.setImageBitmap(ToolJni.bitmapBlur(bitmap, blurRadius));
        }
    }
}
