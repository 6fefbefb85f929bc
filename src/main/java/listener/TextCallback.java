package listener;

/**
 * The text of a fetched page, or that it could not be had.
 */
public interface TextCallback {
    void onSuccess(String text);

    void onError();
}
