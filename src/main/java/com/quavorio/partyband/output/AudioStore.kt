/*
 * Saves app-recorded audio into the shared Music/BandBox/ MediaStore folder, and lists and deletes
 * the items there. insertAudio writes a new item and reads it back through queryAudio and
 * parseCursor. getAllAudios uses parseCursor to turn each row into an AppAudioMedia. deleteAudio
 * may need the user's consent. It then launches the system prompt through the launcher registered
 * in init and suspends on pendingContinuation, which the launcher callback completes. All
 * MediaStore work runs on Dispatchers.IO.
 */
package com.quavorio.partyband.output

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import java.io.FileInputStream
import java.io.OutputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioStore(private val context: Context) {

    /**
     * Holds at most one outstanding consent request, and a new request replaces it; the launcher
     * callback completes it and clears it.
     */
    private var pendingContinuation: CompletableDeferred<Boolean>? = null
    private var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    companion object {
        /**
         * getAllAudios matches this value by exact equality against RELATIVE_PATH, so its trailing
         * slash matters.
         */
        val relativeDirectory = Environment.DIRECTORY_MUSIC + "/BandBox/"
    }

    /**
     * registerForActivityResult only works during activity setup, so an instance built later, or
     * from a non-activity context, has no launcher; deletes that need consent then return false.
     */
    init {
        try {
            val activity = context as? ComponentActivity
            intentSenderLauncher = activity?.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
                pendingContinuation?.complete(result.resultCode == Activity.RESULT_OK)
                pendingContinuation = null
            }
        } catch (t: Throwable) {
            DebugLog.error("AudioStore", "register launcher fail,please instantiate in onCreate $t")
        }

    }

    private suspend fun queryAudio(uri: Uri): AppAudioMedia? = withContext(Dispatchers.IO) {
        // A null projection returns every column.
        context.contentResolver.query(uri, null, null, null)?.use {
            // The moveToFirst result is ignored; on an empty cursor the reads in parseCursor
            // throw, and the caught exception yields null.
            it.moveToFirst()
            parseCursor(it)
        }
    }

    /**
     * Any missing column makes getColumnIndexOrThrow throw, which turns the row into null. The
     * row's _ID is appended to the primary external audio collection, so id 42 becomes that
     * collection's URI followed by /42.
     */
    private fun parseCursor(cursor: Cursor): AppAudioMedia? {
        return try {
            val relativePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.RELATIVE_PATH))
            val display_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME))
            val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
            val externalUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val audioUri: Uri = Uri.withAppendedPath(externalUri, "$id")
            AppAudioMedia(relativePath, display_name, audioUri)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.error("AudioStore", "cursor to AppAudioMedia fail,$e")
            null
        }
    }

    suspend fun deleteAudio(uri: Uri): Boolean = withContext(Dispatchers.IO) {
        val contentResolver = context.contentResolver
        try {
            // Only a single deleted row counts as success; zero rows returns false.
            val count = contentResolver.delete(uri, null, null)
            count == 1
        } catch (e: Exception) {
            // This exception means the user must approve the delete. The result is then whether
            // the system prompt returned RESULT_OK.
            if (e is RecoverableSecurityException) {
                pendingContinuation = CompletableDeferred()
                intentSenderLauncher?.launch(
                    IntentSenderRequest.Builder(e.userAction.actionIntent.intentSender).build()
                ) ?: run { pendingContinuation = null }
                pendingContinuation?.await() ?: false
            } else {
                DebugLog.error("AudioStore", "delete audio unknown error. $e")
                false
            }
        }
    }

    suspend fun getAllAudios(limit: Int = Int.MAX_VALUE): List<AppAudioMedia> = withContext(Dispatchers.IO) {
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.RELATIVE_PATH,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DISPLAY_NAME
        )

        // This is an exact match, so subfolders of BandBox are not listed.
        val selection =  MediaStore.Audio.Media.RELATIVE_PATH + " = ?"

        val selectionArgs = arrayOf(
            relativeDirectory
        )

        val audioList = mutableListOf<AppAudioMedia>()

        val externalUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val query = context.contentResolver.query(
            externalUri,
            projection,
            selection,
            selectionArgs,
            MediaStore.Audio.Media.DATE_ADDED + " DESC"
        )

        query?.use {
            var counter = 0
            // limit counts only rows that parse. For example, with limit 3 and five rows where the
            // second fails, the first, third and fourth rows are returned, newest first.
            while (it.moveToNext() && counter < limit) {
                parseCursor(it)?.let { audio ->
                    audioList.add(audio)
                    counter++
                }
            }
        }

        audioList
    }

    suspend fun insertAudio(appInnerPcmPath: String, displayName: String, header: ByteArray?): AppAudioMedia? =
        withContext(Dispatchers.IO) {
            val fileName = "$displayName.wav"
            val resolver = context.contentResolver
            val collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

            val contentValues = ContentValues().apply {
                put(MediaStore.Audio.Media.DISPLAY_NAME, fileName)
                // IS_PENDING 1 hides the item from other apps until the bytes are fully written.
                put(MediaStore.Audio.Media.IS_PENDING, 1)
                put(MediaStore.Audio.Media.RELATIVE_PATH, relativeDirectory)
                put(MediaStore.Audio.Media.MIME_TYPE, "audio/*")
                put(MediaStore.Audio.Media.OWNER_PACKAGE_NAME, context.packageName)
            }

            val uri = resolver.insert(collection, contentValues)

            uri?.let {
                val outputStream: OutputStream = try {
                    resolver.openOutputStream(it, "w")
                } catch (t: Throwable) {
                    DebugLog.error("AudioStore", "insertAudio fail,open uri exception. $t")
                    null
                } ?: return@withContext null

                outputStream.use { os ->
                    FileInputStream(appInnerPcmPath).use { inputStream ->
                        header?.let {
                            // The optional header is written before the raw file contents, so the
                            // saved .wav is the header followed by the copied bytes.
                            os.write(it, 0, it.size)
                        }
                        val buffer = ByteArray(1024 * 1024) // 1MB buffer
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { read -> bytesRead = read } != -1) {
                            os.write(buffer, 0, bytesRead)
                        }
                    }
                }

                // This reuses the same values, so the update resends the name, path and type along
                // with IS_PENDING 0, which publishes the item.
                contentValues.apply {
                    put(MediaStore.Audio.Media.IS_PENDING, 0)
                }

                try {
                    val update = resolver.update(it, contentValues, null, null)
                    if (update < 0) {
                        DebugLog2.error("AudioStore") {"insertAudio fail,update uri fail. update return $update"}
                        return@withContext null
                    }
                    // Reading the item back gives the caller the same AppAudioMedia shape that
                    // getAllAudios returns.
                    queryAudio(it)
                } catch (t: Throwable) {
                    DebugLog2.error("AudioStore") {"insertAudio fail,update uri exception. $t"}
                    null
                }
            }
        }
}
