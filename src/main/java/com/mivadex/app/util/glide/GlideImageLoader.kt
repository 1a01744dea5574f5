/*
 * Routes the album library's image requests through Glide, choosing a bitmap, GIF or drawable
 * request from the asBitmap flag and whether the media is a GIF. Previews load from the proper URI
 * with no disk or memory caching. Thumbnails load from the plain URI, get thumbnail decoder
 * options unless decoded as a GIF, and keep disk caching only until the shared counter passes the
 * limit.
 */
package com.mivadex.app.util.glide

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import io.github.album.MediaData
import io.github.album.interfaces.ImageLoader
import android.widget.ImageView

object GlideImageLoader : ImageLoader {

    /**
     * Incremented on every loadThumbnail call and never reset here, so it counts thumbnails over
     * the whole life of this singleton.
     */
    var count = 0
    private const val DISK_CACHE_LIMIT = 300


    override fun loadPreview(data: MediaData, imageView: ImageView, asBitmap: Boolean) {
        (if (asBitmap) {
            Glide.with(imageView).asBitmap()
        } else if (data.isGif()) {
            Glide.with(imageView).asGif()
        } else {
            Glide.with(imageView).asDrawable()
        })
            .load(data.getProperUri())
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(imageView)

    }

    override fun loadThumbnail(
        data: MediaData,
        imageView: ImageView,
        asBitmap: Boolean
    ) {
        count++
        val builder = if (asBitmap) {
            Glide.with(imageView).asBitmap()
        } else if (data.isGif()) {
            Glide.with(imageView).asGif()
        } else {
            Glide.with(imageView).asDrawable()
        }.load(data.getUri())
        // A GIF loaded as a GIF skips these options, but a GIF requested asBitmap still gets them.
        if (asBitmap || !data.isGif()) {
            builder[UriToBitmapDecoder.THUMBNAIL_MEMORY] = 0
            builder[UriToBitmapDecoder.THUMBNAIL_DISK] = 0

        }
        // Stop caching thumbnails on disk once many have been loaded
        if(count>DISK_CACHE_LIMIT){
            builder.diskCacheStrategy(DiskCacheStrategy.NONE)
        }
        builder.into(imageView)
    }
}
