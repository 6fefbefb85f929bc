package amazon.music;

import listener.RefreshCallback;

/**
 * Bridges a token refresh back into a new thumb-status request.
 */
class RetryThumbStatusCallback implements RefreshCallback {
    private final ThumbStatusCallback thumbStatus;

    RetryThumbStatusCallback(ThumbStatusCallback thumbStatusCallback) {
        this.thumbStatus = thumbStatusCallback;
    }

    /**
     * Passes true, so the fresh request after refresh is not retried again on error.
     */
    public void onSuccess(String s) {
        thumbStatus.manager.getThumbStatus(thumbStatus.url, true, thumbStatus.callback);
    }

    /**
     * A failed refresh goes through onError, which may still make one more request when not yet
     * retried.
     */
    public void onError(Exception e) {
        thumbStatus.onError(e);
    }
}
