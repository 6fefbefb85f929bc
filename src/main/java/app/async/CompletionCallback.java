/*
 * Reports completion without a value, or failure with an Exception.
 */
package app.async;

public interface CompletionCallback {

    void onDone();

    void onFailure(Exception error);
}
