/*
 * Reports the start and completion of an operation, with no result.
 */
package app.callbacks2;

public interface StartStopCallback {
    void onStart();
    void onComplete();
}
