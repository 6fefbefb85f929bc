// Stand-in for AndroidX Media3 (androidx.media3, not served by any registry): what to play, by URI
// ("asset:///path" for the app's assets).
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {

    private final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(Uri.parse(uri));
    }

    public Uri getUri() {
        return uri;
    }
}
