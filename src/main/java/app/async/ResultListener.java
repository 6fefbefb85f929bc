/*
 * Generic callback receiving either a typed result or any Throwable.
 */
package app.async;

public interface ResultListener<T> {

    void onSuccess(T result);

    void onFailure(Throwable error);
}
