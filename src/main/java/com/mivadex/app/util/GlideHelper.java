package com.mivadex.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads list thumbnails. Requests are bound to the image view, which follows the lifecycle of the
 * screen holding it; the context may be any context, or null, and is not needed for that.
 */
public class GlideHelper {

    private GlideHelper() {
    }

    /**
     * path is a local image or video file; for a video the first frame is shown.
     */
    public static void loadImage(ImageView imageView, String path, Context context) {
        Glide.with(imageView)
                .load(path)
                .centerCrop()
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, int resId, Context context) {
        Glide.with(imageView)
                .load(resId)
                .into(imageView);
    }
}
