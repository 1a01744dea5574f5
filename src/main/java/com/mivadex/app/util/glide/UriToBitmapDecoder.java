package com.mivadex.app.util.glide;

import com.bumptech.glide.load.Option;

import java.nio.ByteBuffer;

/**
 * Glide options for thumbnail requests. Setting them gives a thumbnail its own memory-cache and
 * disk-cache keys, apart from a full image of the same uri.
 */
public final class UriToBitmapDecoder {

    public static final Option<Integer> THUMBNAIL_MEMORY =
            Option.memory("com.mivadex.app.util.glide.UriToBitmapDecoder.ThumbnailMemory", 0);

    public static final Option<Integer> THUMBNAIL_DISK =
            Option.disk("com.mivadex.app.util.glide.UriToBitmapDecoder.ThumbnailDisk", 0,
                    (keyBytes, value, messageDigest) -> {
                        messageDigest.update(keyBytes);
                        messageDigest.update(ByteBuffer.allocate(4).putInt(value).array());
                    });

    private UriToBitmapDecoder() {
    }
}
