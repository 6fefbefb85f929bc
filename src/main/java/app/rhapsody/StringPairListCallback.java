/*
 * Delivers a list result or an error together with its query, and success also carries an extra
 * name string.
 */
package app.rhapsody;

import java.util.List;

public interface StringPairListCallback<T> {
    void onError(Throwable error, String query);

    void onSuccess(List<T> items, String query, String nameOfSupportedItem);
}
