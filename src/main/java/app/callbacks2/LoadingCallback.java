/*
 * Listener for the start, loading, completion and cancellation of a load.
 */
package app.callbacks2;

public interface LoadingCallback {
    void onStart();
    void onComplete();
    void onCancel();
    void onLoading();
}
