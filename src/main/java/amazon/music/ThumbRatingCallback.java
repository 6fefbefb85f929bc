/*
 * Reports the result of a thumb-rating POST sent by BelreNoManager.sendThumbRating and releases
 * the manager's one-at-a-time marker, pendingThumbUrl. A 200 gives onSuccess(null) and clears the
 * marker; errors and other codes go through onError, which also clears it. A first 401 leaves the
 * marker set and hands over to RetryThumbRatingCallback after a token refresh.
 */
package amazon.music;

import app.http.HttpClient2;
import app.http.HttpResponse2;
import app.locale2.DebugLog;

import amazon.music2.AmazonAuthManager;

import listener.MusicListCallback;

class ThumbRatingCallback extends HttpClient2.ResultCallback {
    final amazon.music.BelreNoManager manager;
    final MusicListCallback callback;
    final String url;
    final String rating;
    final String position;
    final boolean retried;

    ThumbRatingCallback(amazon.music.BelreNoManager manager, MusicListCallback musicListCallback, String url, String thumbRating, String trackPosition, boolean retried) {
        this.manager = manager;
        this.callback = musicListCallback;
        this.url = url;
        this.rating = thumbRating;
        this.position = trackPosition;
        this.retried = retried;
    }

    /**
     * Clears the marker after notifying, so a new rating can be sent from then on.
     */
    public void onError(Exception e) {
        DebugLog.logDebug("LPMSBelreNo", "sendThumbStatus error = " + e.getMessage());
        if (this.callback != null) {
            this.callback.onError(e);
        }

        this.manager.pendingThumbUrl = null;
    }

    public void onSuccess(Object o) {
        if (o == null) {
            this.onError(new Exception("response is null"));
        } else {
            HttpResponse2 response = (HttpResponse2) o;
            String result = response.bodyText;
            DebugLog.logDebug("LPMSBelreNo", "sendThumbStatus = " + result);
            int code = response.code;
            if (code == 200) {
                if (this.callback != null) {
                    // No list is parsed from the reply; null alone signals success.
                    this.callback.onSuccess(null);
                }

                this.manager.pendingThumbUrl = null;
            } else if (code == 401 && !this.retried) {
                // pendingThumbUrl stays set until the retry path clears it. A 401 on the re-send
                // goes to onError.
                AmazonAuthManager.refreshAccessToken(new RetryThumbRatingCallback(this));
            } else {
                this.onError(new Exception("code = " + response.code + " result = " + result));
            }

        }
    }
}
