package listener;

/**
 * The answer to a music service request: the body and the value that goes with it (an ETag, a
 * session), or the error.
 */
public interface PlaylistCreateCallback {
    void onSuccess(String data, String tag);

    void onError(Exception e);
}
