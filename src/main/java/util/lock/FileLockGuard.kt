/*
 * Serializes work on a file name with a ReentrantLock shared by every guard for that name and,
 * when useFileLock is set, with a LockFile lock as well. withLock runs onLocked while holding
 * both, and it releases the file lock before the mutex.
 */
package util.lock

import java.util.concurrent.locks.ReentrantLock

internal class FileLockGuard(filename: String, useFileLock: Boolean) {

    private val mutex = lookupSharedMutex(filename)
    private val fileLock = if (useFileLock) createFileLock(filename) else null

    fun <T> withLock(
        onLocked: () -> T,
        onLockError: (exception: Throwable) -> Nothing
    ): T {
        var locked = false
        mutex.lock()
        try {
            fileLock?.acquire()
            locked = true
            try {
                return onLocked()
            } finally {
                fileLock?.release()
            }
        } catch (e: Throwable) {
            // A failure after locking, including one from onLocked or from the file release,
            // propagates unchanged. Only a failure to acquire goes to onLockError, which must
            // throw because it returns Nothing.
            if (locked) {
                throw e
            }

            return onLockError(e)
        } finally {
            mutex.unlock()
        }
    }

    companion object {

        private val locksByKey = mutableMapOf<String, ReentrantLock>()

        private fun createFileLock(key: String): LockFile {
            return LockFile(key)
        }

        private fun lookupSharedMutex(key: String): ReentrantLock {
            synchronized(this) {
                return locksByKey.getOrPut(key) { ReentrantLock() } // value added only once
            }
        }
    }
}
