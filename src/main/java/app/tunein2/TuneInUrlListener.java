/*
 * Watches incoming URIs for a TuneIn redirect that carries a "code" query parameter. It reports
 * onLoading to the listener set through setListener and then hands the code to
 * TuneInManager.fetchTokenByCode, which later reports onStart or onComplete to the same listener.
 */
package app.tunein2;

import android.net.Uri;

import java.util.Iterator;

import app.callbacks2.LoadingCallback;
import app.music2.UriCallback;

public class TuneInUrlListener implements UriCallback {
    private LoadingCallback listener = null;

    @Override
    public void onUri(Uri uri) {
        // URIs without "service=tunein" are ignored entirely.
        if (uri != null && uri.toString().contains("service=tunein")) {
            Iterator<String> iterator = uri.getQueryParameterNames().iterator();

            // only continue once a "code" query parameter is present
            do {
                if (!iterator.hasNext()) {
                    return;
                }
            } while (!iterator.next().equals("code"));

            LoadingCallback loadingCallback = this.listener;
            if (loadingCallback != null) {
                loadingCallback.onLoading();
            }
            TuneInManager.fetchTokenByCode(uri.getQueryParameter("code"), this.listener);
        }

    }

    public void setListener(LoadingCallback loadingCallback) {
        listener = loadingCallback;
    }
}
