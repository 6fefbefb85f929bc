/*
 * Declares two no-argument callbacks, onStart and onCancel, for one operation.
 */
package app.async;

public interface CancelListener {

    void onStart();

    void onCancel();
}
