/*
 * Returns the app's no-backup files directory from the given Context, callable statically from
 * Java.
 */
package sqlite

import android.content.Context

import java.io.File

object NoBackupDirs {

    @JvmStatic
    fun noBackupDir(context: Context): File {
        return context.noBackupFilesDir
    }
}
