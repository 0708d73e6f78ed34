package android.xw.common;

/**
 * The library's styleable entries, pointing at those aapt generates from res/values/attrs.xml.
 */
public final class R2 {
    public static final class Styleable {
        public static final int[] ViewImageCircle = R.styleable.ViewImageCircle;
        public static final int ViewImageCircle_radius = R.styleable.ViewImageCircle_radius;
        public static final int ViewImageCircle_shape = R.styleable.ViewImageCircle_shape;
        public static final int[] ViewImageGauss = R.styleable.ViewImageGauss;
        public static final int ViewImageGauss_src = R.styleable.ViewImageGauss_src;
        public static final int ViewImageGauss_scaleType = R.styleable.ViewImageGauss_scaleType;
        public static final int ViewImageGauss_blurRadius = R.styleable.ViewImageGauss_blurRadius;
    }
}
