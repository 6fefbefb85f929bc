/*
 * Runs after a token refresh for a rating that got a first 401. It clears the in-flight marker so
 * the re-send is not dropped, then sends again marked as retried; a failed refresh is reported
 * like a request error.
 */
package amazon.music;

import listener.RefreshCallback;

class RetryThumbRatingCallback implements RefreshCallback {
    private final ThumbRatingCallback thumbRating;

    RetryThumbRatingCallback(ThumbRatingCallback thumbRatingCallback) {
        this.thumbRating = thumbRatingCallback;
    }

    public void onSuccess(String s) {
        thumbRating.manager.pendingThumbUrl = null;
        thumbRating.manager.sendThumbRating(thumbRating.url, thumbRating.rating, thumbRating.position, thumbRating.callback, true);
    }

    public void onError(Exception e) {
        thumbRating.onError(e);
    }
}
