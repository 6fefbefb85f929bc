/*
 * Signals only when a task starts and when it completes.
 */
package app.callbacks2;

public interface ProgressCallback {
    void onStart();
    void onComplete();
}
