/*
 * Returns one string result from an operation, or the exception instead.
 */
package app.callbacks2;

public interface StringCallback {
    void onResult(String result);
    void onError(Exception e);
}
