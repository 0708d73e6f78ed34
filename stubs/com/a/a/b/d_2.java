// Stand-in for the image loader's obfuscated entry (outside code, shipped in the app's build only):
// it hands on to Universal Image Loader, set up with its defaults on first use.
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class d_2 {
    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    /**
     * Shows the image at uri (drawable://, file://, http:// ...) in view, loaded in the background.
     */
    public void a(String uri, ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        loader.displayImage(uri, view);
    }
}
