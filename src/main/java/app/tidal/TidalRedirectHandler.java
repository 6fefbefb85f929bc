/*
 * Pulls the authorization code out of a redirect URI carrying service=tidal and hands it to the
 * login listener set through setListener.
 */
package app.tidal;

import android.net.Uri;

import listener.LoginListener;
import app.music2.UriCallback;

public class TidalRedirectHandler implements UriCallback {
    private LoginListener listener = null;

    @Override
    public void onUri(Uri uri) {
        // Any other URI, a null one, or one with no code parameter is ignored and no callback
        // fires.
        if (uri != null && uri.toString().contains("service=tidal")) {
            for (String queryParameterName : uri.getQueryParameterNames()) {
                if (queryParameterName.equals("code")) {
                    if (listener != null) {
                        listener.onAuthCode(uri.getQueryParameter("code"));
                    }
                    // Stops at the first code parameter, so the listener is told once per URI.
                    return;
                }
            }
        }
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }
}
