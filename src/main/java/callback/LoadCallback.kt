/*
 * Reports a nullable music list state, or an error with its source type.
 */
package callback

import app.search.MusicListState

interface LoadCallback {
    fun onResult(result: MusicListState?)
    fun onError(e: Throwable, sourceType: String)
}
