/*
 * Delivers the result of a request that returns a list, or the error it failed with.
 */
package app.rhapsody;

import java.util.List;

public interface ListCallback<T> {
    void onError(Throwable error);

    void onSuccess(List<T> items);
}
