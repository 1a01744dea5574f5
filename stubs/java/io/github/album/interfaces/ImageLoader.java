// Stand-in for the album library's ImageLoader interface: not the library's code; the two methods
// this project's GlideImageLoader overrides.
package io.github.album.interfaces;

import android.widget.ImageView;

import io.github.album.MediaData;

public interface ImageLoader {
    void loadPreview(MediaData data, ImageView imageView, boolean asBitmap);

    void loadThumbnail(MediaData data, ImageView imageView, boolean asBitmap);
}
