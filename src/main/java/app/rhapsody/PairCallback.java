/*
 * Works like ListCallback for a single item, and both paths also carry the query that produced the
 * result.
 */
package app.rhapsody;

public interface PairCallback<T, T1> {
    void onError(Throwable error, T1 query);

    void onSuccess(T item, T1 query);
}
