package app.amazon.common;

/**
 * The answer of an Amazon Music request: the body, an offer to subscribe (upsell), an error report
 * of the service, or a failure with its HTTP code (500 without one).
 */
public interface DataCallback {
    void onSuccess(String result);

    void onUpsell(String result);

    void onGeneralError(String errorContent);

    void onError(Exception e, int code);
}
