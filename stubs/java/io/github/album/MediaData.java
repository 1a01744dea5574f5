// Stand-in for the album library's MediaData: not the library's code; only what this project's
// GlideImageLoader reads: isGif(), getUri() (thumbnail) and getProperUri() (preview).
package io.github.album;

import android.net.Uri;

public class MediaData {
    private final Uri uri;
    private final Uri properUri;
    private final String mimeType;

    /** properUri may be null: getProperUri() then answers uri. */
    public MediaData(Uri uri, Uri properUri, String mimeType) {
        this.uri = uri;
        this.properUri = properUri;
        this.mimeType = mimeType;
    }

    public Uri getUri() {
        return uri;
    }

    /** The uri to load the full media from (for previews). */
    public Uri getProperUri() {
        return properUri != null ? properUri : uri;
    }

    public boolean isGif() {
        return "image/gif".equalsIgnoreCase(mimeType);
    }
}
