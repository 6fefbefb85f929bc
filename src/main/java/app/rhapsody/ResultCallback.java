/*
 * Delivers a single-item result or an error, with no query attached.
 */
package app.rhapsody;

public interface ResultCallback<T> {
    void onError(Throwable error);

    void onSuccess(T item);
}
