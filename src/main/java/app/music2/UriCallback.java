/*
 * Single-method callback interface that hands a Uri to its implementer.
 */
package app.music2;

import android.net.Uri;

public interface UriCallback {
    void onUri(Uri uri);
}
