/*
 * Holds an exclusive lock on a sidecar file, the given name plus .lck, through a FileChannel.
 * acquire does nothing while a channel is open, and release closes the channel, which drops the
 * lock.
 */
package util.lock

import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel

internal class LockFile(filename: String) {

    private var channel : FileChannel? = null
    private val path = "$filename.lck"

    fun acquire() {
        if (channel != null)
            return

        try {
            val file = File(path)
            file.parentFile?.mkdirs() // ensure directories exist
            channel = FileOutputStream(file).channel
            channel?.lock()
        } catch (e: Throwable) {
            // On failure the half-opened channel is closed so that a later acquire can retry.
            channel?.close()
            channel = null
            throw IllegalStateException("Unable to lock file: '$path'.", e)
        }
    }

    fun release() {
        channel?.run {
            try {
                close()
            } finally {
                channel = null
            }
        }
    }
}
