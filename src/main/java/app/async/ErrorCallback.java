/*
 * Delivers a string result tagged with a source name, or an Exception.
 */
package app.async;

public interface ErrorCallback {

    void onResult(String sourceName, String result);

    void onError(Exception error);
}
