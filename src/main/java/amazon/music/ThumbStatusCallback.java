/*
 * Parses a 200 thumb-status reply from BelreNoManager.getThumbStatus into a list with an empty
 * label and passes it to the caller. Failures go through onError, which on a first attempt asks
 * the manager for the status again instead of reporting, so the caller hears of an error only
 * after the second try. A first 401 goes through RetryThumbStatusCallback, whose request is
 * likewise marked retried.
 */
package amazon.music;

import app.http.HttpClient2;
import app.http.HttpResponse2;
import app.locale2.DebugLog;

import ellator.AmazonPlayListBuilder;

import amazon.music2.AmazonAuthManager;

import listener.MusicListCallback;

/**
 * A transport error or an unexpected status is retried once. A first 401 refreshes the token,
 * then requests again as a retry; a 401 on a retry goes to onError.
 */
class ThumbStatusCallback extends HttpClient2.ResultCallback {
    final amazon.music.BelreNoManager manager;
    final MusicListCallback callback;
    final String url;
    final boolean retried;

    ThumbStatusCallback(amazon.music.BelreNoManager manager, MusicListCallback musicListCallback, String url, boolean retried) {
        this.manager = manager;
        this.callback = musicListCallback;
        this.url = url;
        this.retried = retried;
    }

    public void onError(Exception e) {
        DebugLog.logDebug("LPMSBelreNo", "getThumbStatus error = " + e.getMessage());
        if (this.retried) {
            if (this.callback != null) {
                this.callback.onError(e);
            }
        } else {
            // The repeat goes back through the manager, so the URL check runs again before the
            // second request.
            this.manager.getThumbStatus(this.url, true, this.callback);
        }

    }

    public void onSuccess(Object o) {
        if (o == null) {
            // A null response is reported at once, without the retry that onError would give.
            this.callback.onError(new Exception("response is null"));
        } else {
            HttpResponse2 response = (HttpResponse2) o;
            String result = response.bodyText;
            DebugLog.logDebug("LPMSBelreNo", "getThumbStatus = " + result);
            int code = response.code;
            if (code == 200) {
                if (this.callback != null) {
                    this.callback.onSuccess(AmazonPlayListBuilder.getInstance().buildPlayMusicList(response.url, result, ""));
                }
            } else if (code == 401 && !this.retried) {
                AmazonAuthManager.refreshAccessToken(new RetryThumbStatusCallback(this));
            } else {
                this.onError(new Exception("code = " + response.code + " result = " + result));
            }

        }
    }
}
