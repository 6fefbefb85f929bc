/*
 * Handles the reply to a browse request from BelreNoManager.loadBrowseData and turns it into a
 * parsed list, a failure or a login request. A 200 body is cached under the user-scoped key when
 * Cache-Control carries max-age, then parsed with the request's label. A 409 is parsed, or passed
 * on as a failure when it mentions the upsell marker. A first 5xx repeats the request once; a
 * first 401 refreshes the token and then repeats.
 */
package amazon.music;

import com.zentalia.linkplayamazonmusicsdk.model.PrimeMusicCacheItem;

import ellator.AmazonPlayListBuilder;

import app.http.HttpClient2;
import app.http.HttpResponse2;
import app.locale2.DebugLog;

import amazon.music2.AmazonAuthManager;

import listener.MusicListCallback;

/** Handles the main remote browse-node request. */
class BrowseNodeCallback extends HttpClient2.ResultCallback {
    final amazon.music.BelreNoManager manager;
    final MusicListCallback callback;
    final String lab;
    /**
     * True for a repeat request; it blocks any further 5xx repeat or token refresh.
     */
    final boolean retried;
    final String url;

    BrowseNodeCallback(amazon.music.BelreNoManager manager, MusicListCallback callback, String lab, boolean retried, String url) {
        this.manager = manager;
        this.callback = callback;
        this.lab = lab;
        this.retried = retried;
        this.url = url;
    }

    public void onError(Exception e) {
        e.printStackTrace();
        DebugLog.logDebug("LPMSBelreNo", "getBrowseNodeData error = " + e.getMessage());
        this.callback.onError(e);
    }

    public void onSuccess(Object object) {
        if (object == null) {
            this.callback.onError(new Exception("response is null"));
        } else {
            HttpResponse2 httpResponse = (HttpResponse2) object;
            String string = httpResponse.bodyText;
            int code = httpResponse.code;
            if (code == 200) {
                try {
                    String cacheControl = httpResponse.headers.get("Cache-Control");
                    if (cacheControl != null && cacheControl.contains("max-age")) {
                        PrimeMusicCacheItem cache = new PrimeMusicCacheItem();
                        // Saved in epoch seconds to match the freshness check in loadBrowseData.
                        cache.setSaveTime("" + System.currentTimeMillis() / 1000L);
                        // Keyed by the response URL, while the lookup builds its key from the
                        // request URL.
                        cache.setLoadurl(this.manager.userScopedKey(httpResponse.url));
                        cache.setLoaddata("" + string);
                        // Keeps everything after the first '=', e.g. max-age=600 gives 600.
                        cache.setCacheTime("" + cacheControl.substring(cacheControl.indexOf("=") + 1));
                        this.manager.cache.saveCache(cache);
                    }

                    if (this.callback != null) {
                        this.callback.onSuccess(AmazonPlayListBuilder.getInstance().buildPlayMusicList(httpResponse.url, string, this.lab));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures while caching or parsing are reported through onError.
                    this.onError(e);
                }
            } else if (code != 403 && code != 401) {
                // A 409 body mentioning upsell_banner goes to onFailure; any other 409 body is
                // parsed with an empty label, as if it were a normal page.
                if (code == 409) {
                    DebugLog.logDebug("LPMSBelreNo", "code = 409 result = " + string);
                    if (string.contains("upsell_banner")) {
                        this.callback.onFailure(string);
                        return;
                    }

                    if (this.callback != null) {
                        this.callback.onSuccess(AmazonPlayListBuilder.getInstance().buildPlayMusicList(this.url, string, ""));
                    }
                } else if (code >= 500 && code < 600 && !this.retried) {
                    // Any 5xx on a first attempt repeats the same request once with isRetry true;
                    // a second 5xx falls through to onError.
                    this.manager.loadBrowseData(true, this.url, this.lab, this.callback);
                } else {
                    this.onError(new Exception("code = " + httpResponse.code + " result = " + string));
                }
            } else {
                // A 403 always asks the caller to sign in, and so does a 401 on a repeat; only a
                // first 401 tries a token refresh.
                DebugLog.logDebug("LPMSBelreNo", "code = " + httpResponse.code + " result = " + string);
                int response = httpResponse.code;
                if (response == 401 && !this.retried) {
                    // After the refresh the request runs again with isRetry true, so a further 401
                    // goes to onAuthRequired.
                    AmazonAuthManager.refreshAccessToken(new RetryBrowseAfterLoginCallback(this, httpResponse));
                } else {
                    this.callback.onAuthRequired(response);
                }
            }

        }
    }
}
