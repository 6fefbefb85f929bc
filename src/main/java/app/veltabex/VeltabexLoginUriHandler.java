/*
 * Passes the authorization code from a login redirect URI to the registered AuthCodeListener. It
 * acts only when the URI text contains "service=veltabex" and a query parameter named code is
 * present; any other URI, or a missing listener, ends the call without effect.
 */
package app.veltabex;

import android.net.Uri;

import java.util.Iterator;
import java.util.Set;

import app.music2.UriCallback;

public class VeltabexLoginUriHandler implements UriCallback {

    private BravoNixSettingParams.AuthCodeListener listener = null;

    @Override
    public void onUri(Uri uri) {
        // A URI whose text lacks "service=veltabex" anywhere is ignored, so callbacks for other
        // services pass through.
        if (uri == null ||
                uri.toString().contains("service=veltabex") == false) {
            return;
        }

        // Because names are tested first, a code parameter with an empty value is still delivered.
        boolean hasCode = false;
        Set<String> set = uri.getQueryParameterNames();
        Iterator<String> setIterator = set.iterator();
        while (setIterator.hasNext()) {
            String name = setIterator.next();
            if (name.equals("code")) {
                hasCode = true;
                break;
            }
        }
        if (!hasCode) {
            return;
        }

        if (listener != null) {
            listener.onCodeReceived(uri.getQueryParameter("code"));
        }
    }

    /**
     * Codes that arrive while no listener is set are discarded, not held for later.
     */
    public void setListener(BravoNixSettingParams.AuthCodeListener listener) {
        this.listener = listener;
    }
}
