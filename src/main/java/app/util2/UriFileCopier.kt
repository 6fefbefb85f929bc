/*
 * Copies the content behind a URI into a file path and reports success as a Boolean; an empty
 * path, a source that can't be opened, or any exception gives false.
 */
package app.util2

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream

class UriFileCopier {
    companion object{
        fun copyUriToFile(context: Context, sourceUri: Uri, filePath: String): Boolean {
            if (TextUtils.isEmpty(filePath)) {
                return false
            }
            val destinationFile = File(filePath)
            if (destinationFile.exists()) {
                // The old file is removed before the source is opened, so it is gone even when the
                // copy then returns false.
                destinationFile.delete()
            }
            return try {
                context.contentResolver.openInputStream(sourceUri)?.use { inputStream ->
                    FileOutputStream(destinationFile).use { outputStream ->
                        val buffer = ByteArray(8 * 1024) //8KB
                        var read  = inputStream.read(buffer)
                        // read returns how many bytes it filled, up to 8192, or -1 at end of
                        // stream; only that many are written.
                        while  (read != -1){
                            outputStream.write(buffer,0,read)
                            read = inputStream.read(buffer)
                        }
                    }
                } ?: return false
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

        }
    }
}
