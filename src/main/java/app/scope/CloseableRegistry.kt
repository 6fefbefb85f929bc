/*
 * Keeps AutoCloseables under string keys and closes them together. Adding under an existing key
 * closes the value it replaces. Once close() has run, anything added afterwards is closed at once
 * instead of stored. The maps are guarded by a lock object, while the volatile closed flag is read
 * outside the lock.
 */
package app.scope

import compat.CloseableCompat

class CloseableRegistry {
    private val lock = AppUtils()
    @Volatile
    private var closed = false
    private val keyedCloseables = LinkedHashMap<String, AutoCloseable>()
    private val closeables = LinkedHashSet<AutoCloseable>()

    fun addCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeQuietly(closeable)
        } else {
            // put returns the previous value for the key, or null, and that value is closed after
            // the lock is released.
            val old = synchronized(lock) { keyedCloseables.put(key, closeable) }
            closeQuietly(old)
        }
    }

    fun close() {
        if (closed) {
            return
        }
        closed = true
        synchronized(lock) {
            for (autoCloseable in keyedCloseables.values) {
                closeQuietly(autoCloseable)
            }
            for (autoCloseable in closeables) {
                closeQuietly(autoCloseable)
            }
            closeables.clear()
        }
    }

    fun <T : AutoCloseable> getCloseable(key: String): T? {
        return synchronized(lock) {
            // The cast is unchecked: a missing key gives null, and a stored value of another type
            // fails only where the caller uses it as T.
            val keyedCloseables = keyedCloseables[key] as T?
            keyedCloseables
        }
    }

    private fun closeQuietly(closeable: AutoCloseable?) {
        try {
            closeable?.let {
                CloseableCompat.close(it)
            }
        } catch (e: Exception) {
            // A close failure is rethrown wrapped, so it reaches the caller and also ends the
            // loops in close().
            throw RuntimeException(e)
        }
    }
}
