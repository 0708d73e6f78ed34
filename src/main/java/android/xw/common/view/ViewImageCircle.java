/*
 * ImageView that draws its drawable through a BitmapShader clipped to a circle or to a rounded
 * rectangle, chosen by the shape attribute. readAttrs reads the corner radius and shape before
 * initPaint builds the paint. onMeasure squares the view in circle mode, and onSizeChanged stores
 * the bounds in rectangle mode. onDraw rebuilds the shader from the current drawable on every draw
 * and then paints the shape.
 */
package android.xw.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.xw.common.R;
import android.xw.common.tool.BitmapUtil;

/**
 * 圆形和圆角矩形ImageView
 */
public class ViewImageCircle extends ImageView {
    private Context context;
    private BitmapShader shader; // 图形着色器
    private Paint paint;
    private int shape = 1; // 0：正方形；1：长方形
    private RectF rect; // 长方形模式下，ImageView的区域
    private int diameter; // 正方形模式下，ImageView的最小边长
    private int radius; // 正方形模式下，正方形的半径
    private Matrix matrix;
    private int cornerRadius; // 圆角矩形的圆角半径

    public ViewImageCircle(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        readAttrs(attrs);
        initPaint();
    }

    public ViewImageCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        readAttrs(attrs);
        initPaint();
    }

    private void initPaint() {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true); // 锯齿

        // readAttrs already defaults the radius to 10dp, so this branch only matters when the
        // attribute gives 0; even an explicit radius of 0 ends up with 10dp corners.
        if (0 == cornerRadius) {
            cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        }
    }

    // 读取属性
    private void readAttrs(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewImageCircle);
        cornerRadius = a.getDimensionPixelSize(R.styleable.ViewImageCircle_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        shape = a.getInt(R.styleable.ViewImageCircle_shape, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Circle mode forces a square on the smaller measured side: a 300x200 view becomes 200x200
        // with radius 100, and updateShader and onDraw then use these values.
        if (0 == shape) {
            diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = diameter / 2;
            setMeasuredDimension(diameter, diameter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // onDraw's rounded rectangle uses this rect, which exists only once the view has been
        // given a size.
        if (1 == shape) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
    }

    // 将自定义区域的ImageView的getDrawable图片设置成BitmapShader着色器，从而可用画笔进行外形編輯的操作(Canvas canvas, Paint paint)
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }

        Bitmap bitmapOrig = BitmapUtil.drawableToBitmap(drawable); // 将drawable图片转换成bitmap位图
        shader = new BitmapShader(bitmapOrig, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP); // 将自定义区域的ImageView的getDrawable图片设置成BitmapShader着色器（系統提供的圖形着色器， TileMode提供了重复可铺满整个画布，镜像可铺满整个画布，纯色或者透明）

        float scale = 1.0f;
        // Circle mode scales the shorter bitmap side to the diameter: a 400x600 bitmap with
        // diameter 200 gets scale 0.5 and becomes 200x300. The shader starts at the bitmap's
        // top-left, so the circle shows the top 200 rows.
        if (0 == shape) {
            int bitmapSize = Math.min(bitmapOrig.getWidth(), bitmapOrig.getHeight());
            scale = diameter * 1.0f / bitmapSize;

        } else {
            // Example: a 400x300 view over a 200x200 bitmap takes max(2, 1.5) = 2.
            scale = Math.max(getWidth() * 1.0f / bitmapOrig.getWidth(), getHeight() * 1.0f / bitmapOrig.getHeight());   //返回較大值，对于自定义区域的ImageView这样放大倍数会较大，截取图形的时候完全覆盖了自定义区域
        }

        matrix.setScale(scale, scale); //放大或缩小
        shader.setLocalMatrix(matrix); //matrix提供了平移，缩放，旋转，反转，错切这些item的变换矩阵和这些变换矩阵的联合
        paint.setShader(shader); // 设置paint的着色器
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == getDrawable()) { //若未解析图片，则一直先不处理
            return;
        }

        updateShader();

        if (1 == shape) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        } else {
            // The circle is centred at (radius, radius), which matches the square set in
            // onMeasure.
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }
}
