package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal, served by no registry): hands the loads on to
 * Universal Image Loader.
 */
public class FinalBitmap {
    private final ImageLoader loader = ImageLoader.getInstance();

    private FinalBitmap(Context context) {
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * This stub builds a new instance on every call, while afinal's create returns one shared
     * instance.
     */
    public static FinalBitmap create(Context ctx) {
        return new FinalBitmap(ctx);
    }

    public void display(ImageView imageView, String uri) {
        loader.displayImage(uri, imageView);
    }
}
