// Stand-in for the album library's MediaData: not the library's code; only what this project's
// GlideImageLoader reads: isGif(), getUri() (thumbnail) and getProperUri() (preview). Nothing in
// this project makes one, so it only declares them.
package io.github.album;

import android.net.Uri;

public abstract class MediaData {

    public abstract Uri getUri();

    /** The uri to load the full media from (for previews). */
    public abstract Uri getProperUri();

    public abstract boolean isGif();
}
