/*
 * Carries out three client requests: sharing content, saving an image to the device album, and
 * scanning a QR code. Each outcome goes back through the supplied callback via sendError, sendDone
 * or sendResult. Every handler first parses the JsonObject into its request type and reports an
 * error if that yields null, then does its work in a coroutine on the given scope. Share and album
 * requests decode a base64 image, optionally given as a data URL, and write it either to a cache
 * file exposed through FileProvider or to a MediaStore entry. Scanning is split in two:
 * handleScanQRCode opens the scanner and waits on the shared scanResultDeferred, and onScanResult
 * must be called with the activity result to complete that wait.
 */
package com.quavorio.webview.models.one

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.qrcode.ScanQRCodeActivity
import com.quavorio.webview.ClientShare
import com.quavorio.webview.SaveImageToClientAlbum
import com.quavorio.webview.ScanQrCodeRequest
import com.quavorio.webview.ScanQrCodeResponse
import com.quavorio.webview.models.sendError
import com.quavorio.webview.models.sendDone
import com.quavorio.webview.models.sendResult
import java.io.File
import java.io.IOException
import kotlin.io.use
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ImageCoordinator {

    /**
     * Holds the one scan still awaiting its result; set by handleScanQRCode and completed then
     * cleared by onScanResult, so at most one scan is pending at a time.
     */
    private var scanResultDeferred: CompletableDeferred<ActivityResult>? = null

    /**
     * Writes the optional image to a shareable file and opens the system share chooser; an error
     * at any step goes to the callback and stops the flow.
     */
    fun handleClientShare(
        activity: FragmentActivity,
        jObj: JsonObject?,
        scope: CoroutineScope,
        callback: (String, String?, Any?) -> Unit
    ) {
        // A null jObj and a parse that yields null both end here, with the raw JSON in the error
        // message.
        val shareBean = jObj?.let { JsonUtils.fromJson(it.toString(), ClientShare::class.java) }
        if (shareBean == null) {
            val errorMsg = "fail to unmarshall to target bean:${JsonUtils.toJson(jObj)}"
            DebugLog2.warn("ImageCoordinator") { clientShareLogMessage(errorMsg) }
            sendError(callback, errorMsg)
            return
        }

        scope.launch {
            val title = shareBean.title?.takeIf { it.isNotEmpty() }
            val text = pickShareText(shareBean)
            val imageBase64 = shareBean.image?.takeIf { it.isNotEmpty() }

            // text already falls back to url through pickShareText, so a request carrying only a
            // url passes this check.
            if (text.isNullOrEmpty() && imageBase64.isNullOrEmpty()) {
                DebugLog2.warn("ImageCoordinator") { clientShareLogMessage("share content is empty") }
                sendError(callback, "share content is empty")
                return@launch
            }

            // A null image leaves imageUri null and gives a text-only share; exceptions from
            // creating or writing the file are reported here rather than escaping the coroutine.
            val imageUri = try {
                imageBase64?.let { saveShareImage(activity, it) }
            } catch (error: Exception) {
                val message = error.message ?: error::class.java.simpleName
                DebugLog2.warn("ImageCoordinator") { clientShareLogMessage("failed to prepare share image: $message") }
                sendError(callback, "failed to prepare share image: $message")
                return@launch
            }

            // saveShareImage returns null instead of throwing when the base64 cannot be decoded,
            // so such input ends here as a plain failure.
            if (!imageBase64.isNullOrEmpty() && imageUri == null) {
                DebugLog2.warn("ImageCoordinator") { clientShareLogMessage("failed to prepare share image") }
                sendError(callback, "failed to prepare share image")
                return@launch
            }

            val intent = buildShareIntent(title, text, imageUri)
            try {
                activity.startActivity(intent)
                // Done is sent as soon as the chooser starts, not when the user finishes sharing.
                sendDone(callback)
            } catch (error: Exception) {
                val message = error.message ?: error::class.java.simpleName
                DebugLog2.warn("ImageCoordinator") { clientShareLogMessage("failed to start share chooser: $message") }
                sendError(callback, "failed to start share chooser: $message")
            }
        }
    }

    /**
     * Prefers text; a null or empty text falls back to url, so text "" with url "u" gives "u", and
     * both empty gives null.
     */
    private fun pickShareText(shareBean: ClientShare): String? {
        return shareBean.text?.takeIf { it.isNotEmpty() }
            ?: shareBean.url?.takeIf { it.isNotEmpty() }
    }

    fun handleSaveImageToClientAlbum(
        activity: FragmentActivity,
        jObj: JsonObject?,
        scope: CoroutineScope,
        callback: (String, String?, Any?) -> Unit
    ) {
        val saveImageBean = jObj?.let { JsonUtils.fromJson(it.toString(), SaveImageToClientAlbum::class.java) }
        if (saveImageBean == null) {
            val errorMsg = "fail to unmarshall to target bean:${JsonUtils.toJson(jObj)}"
            DebugLog2.warn("ImageCoordinator") { saveAlbumLogMessage(errorMsg) }
            sendError(callback, errorMsg)
            return
        }

        if (!activity.canSaveImage(callback)) {
            return
        }

        scope.launch(AppDispatchers.mainDispatcher) {
            // isNotBlank turns whitespace-only input into null, so "   " is rejected with the same
            // empty-image error.
            val imageBase64 = saveImageBean.image?.takeIf { it.isNotBlank() }
            if (imageBase64.isNullOrEmpty()) {
                DebugLog2.warn("ImageCoordinator") { saveAlbumLogMessage("image cannot be null or empty") }
                sendError(callback, "image cannot be null or empty")
                return@launch
            }

            val imageUri = try {
                saveImageToClientAlbum(activity, imageBase64)
            } catch (error: Exception) {
                val message = error.message ?: error::class.java.simpleName
                DebugLog2.warn("ImageCoordinator") { saveAlbumLogMessage("failed to save image to album: $message") }
                sendError(callback, "failed to save image to album: $message")
                return@launch
            }

            // Null covers undecodable base64, bytes that are not a bitmap, and a failed MediaStore
            // insert, open, compress or update; each of these already removed its own row.
            if (imageUri == null) {
                DebugLog2.warn("ImageCoordinator") { saveAlbumLogMessage("failed to save image to album") }
                sendError(callback, "failed to save image to album")
                return@launch
            }

            sendDone(callback)
        }
    }

    /**
     * The callback fires only after onScanResult delivers a result or the wait fails, never
     * directly from this call.
     */
    fun handleScanQRCode(
        activity: FragmentActivity,
        launcher: ActivityResultLauncher<Intent>,
        jObj: JsonObject?,
        scope: CoroutineScope,
        callback: (String, String?, Any?) -> Unit
    ) {
        val requestData = jObj?.let { JsonUtils.fromJson(it.toString(), ScanQrCodeRequest::class.java) }
        if (requestData == null) {
            val errorMsg = "fail to unmarshall to target bean:${JsonUtils.toJson(jObj)}"
            DebugLog2.warn("ImageCoordinator") { scanLogMessage(errorMsg) }
            sendError(callback, errorMsg)
            return
        }

        // supportAlbumSelect defaults to false when the request omits it.
        ScanQRCodeActivity.start(
            activity,
            launcher,
            requestData.title,
            requestData.supportAlbumSelect ?: false
        )

        // A previous scan that never got its result is failed before a new one is awaited
        scanResultDeferred?.let { deferred ->
            DebugLog2.warn("ImageCoordinator") { scanFailureLogMessage() }
            deferred.completeExceptionally(Exception("last activityResultDeferred didn't get the result"))
        }
        // Captured locally so this coroutine awaits its own deferred even after the field is
        // replaced by a newer scan or cleared by onScanResult.
        val currentDeferred = CompletableDeferred<ActivityResult>()
        scanResultDeferred = currentDeferred

        scope.launch(AppDispatchers.mainDispatcher) {
            // The wait fails when a newer scan completes this deferred exceptionally or the scope
            // is cancelled; the error is reported and the coroutine ends.
            val result = runCatching { currentDeferred.await() }
                .onFailure {
                    DebugLog2.warn("ImageCoordinator") { scanLogMessage("fail waiting for the activity result") }
                    sendError(callback, "fail waiting for the activity result")
                }
                .getOrNull() ?: return@launch

            // result.data may be null, which leaves both values null and leads to the error branch
            // below.
            val scanResultText = result.data?.getStringExtra("content")
            val source = result.data?.getStringExtra("source")

            // Only an OK result carrying non-empty content produces a callback result; anything
            // else reports an error.
            if (Activity.RESULT_OK == result.resultCode && !scanResultText.isNullOrEmpty()) {
                DebugLog2.info("ImageCoordinator") { "handleScanQRCode() >>> success with content:${scanResultText}" }
                val obj = with(Tools) { ScanQrCodeResponse(source, scanResultText).toJsonObject() }
                sendResult(callback, obj)
            } else {
                DebugLog2.warn("ImageCoordinator") { scanLogMessage("scan cancelled or no content") }
                sendError(callback, "scan cancelled or no content")
            }
        }
    }

    /**
     * Must be wired to the launcher's result. It completes the pending scan and clears the field
     * so the next scan does not fail it; with no pending scan the result is dropped.
     */
    fun onScanResult(activityResult: ActivityResult) {
        scanResultDeferred?.complete(activityResult)
        scanResultDeferred = null
    }

    /**
     * Runs on IO; returns null for undecodable base64, otherwise a content Uri from the
     * "<package>.fileprovider" authority for a new file under cache/share.
     */
    private suspend fun saveShareImage(activity: FragmentActivity, base64Image: String): Uri? {
        return withContext(Dispatchers.IO) {
            val bytes = decodeBase64Image(base64Image) ?: return@withContext null
            val cacheDir = File(activity.cacheDir, "share")
            // mkdirs failing while the directory still does not exist is thrown to
            // handleClientShare, which reports its message.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                throw IOException("failed to create share cache dir: ${cacheDir.absolutePath}")
            }

            val file = File(cacheDir, makeShareFileName())
            file.outputStream().use { output ->
                output.write(bytes)
                output.flush()
            }

            // Requires a FileProvider registered under this authority whose paths cover
            // cache/share; otherwise getUriForFile throws.
            FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
        }
    }

    /**
     * Decodes to a Bitmap and re-encodes it as PNG, so any format BitmapFactory can read is stored
     * as a PNG in Pictures. Runs on singleDispatcher.
     */
    private suspend fun saveImageToClientAlbum(activity: FragmentActivity, base64Image: String): Uri? {
        return withContext(AppDispatchers.singleDispatcher) {
            val bytes = decodeBase64Image(base64Image) ?: return@withContext null
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@withContext null
            val resolver = activity.contentResolver
            val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val directory = Environment.DIRECTORY_PICTURES
            val fileName = makeAlbumFileName()
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
                // IS_PENDING 1 keeps the entry hidden from other apps while the bytes are written;
                // it is cleared after a successful write.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
                // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, so a clock of 1234567
                // ms stores 1234 and 1234567.
                put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
                put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, activity.packageName)
            }

            val uri = resolver.insert(collection, values) ?: return@withContext null
            try {
                // Every failure after the insert deletes the row, so no empty pending entry is
                // left behind.
                val outputStream = resolver.openOutputStream(uri, "w")
                if (outputStream == null) {
                    resolver.delete(uri, null, null)
                    return@withContext null
                }
                // use closes the stream before returning, including on the early compress failure.
                outputStream.use { output ->
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                        resolver.delete(uri, null, null)
                        return@withContext null
                    }
                }

                // Reuses the same values with IS_PENDING flipped to 0; zero updated rows counts as
                // failure.
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                val updatedRows = resolver.update(uri, values, null, null)
                if (updatedRows <= 0) {
                    resolver.delete(uri, null, null)
                    return@withContext null
                }

                uri
            } catch (error: Exception) {
                resolver.delete(uri, null, null)
                throw error
            }
        }
    }

    /**
     * With an image, the type is always image/png and any text or subject travels alongside it;
     * without one, the share is plain text.
     */
    private fun buildShareIntent(title: String?, text: String?, imageUri: Uri?): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            if (imageUri != null) {
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, imageUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The ClipData and read flag let the read grant for the Uri reach the app picked
                // in the chooser.
                clipData = android.content.ClipData.newRawUri("", imageUri)
            } else {
                type = "text/plain"
            }
            title?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            text?.let { putExtra(Intent.EXTRA_TEXT, it) }
        }

        // The chooser also gets the read flag when an image is shared; a null title leaves the
        // chooser's default title.
        return Intent.createChooser(shareIntent, title).apply {
            if (imageUri != null) {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
    }

    /**
     * A clock of 5000 and a draw of 42 gives "5000_42.png"; the random part ranges from 0 to
     * 99999.
     */
    private fun makeShareFileName(): String {
        val timestamp = System.currentTimeMillis()
        val random = Random.nextInt(100000)
        return "${timestamp}_$random.png"
    }

    /**
     * Same pattern with an "IMG_" prefix, so a clock of 5000 and a draw of 42 gives
     * "IMG_5000_42.png".
     */
    private fun makeAlbumFileName(): String {
        val timestamp = System.currentTimeMillis()
        val random = Random.nextInt(100000)
        return "IMG_${timestamp}_${random}.png"
    }

    private fun decodeBase64Image(base64Image: String): ByteArray? {
        // Strips an optional data-URL prefix such as "data:image/png;base64,"
        val pureBase64Encoded = base64Image.trim().let {
            when {
                // Only the text after the first "base64," is kept; input without that marker is
                // decoded whole after trimming.
                it.contains("base64,") -> it.substringAfter("base64,")
                else -> it
            }
        }

        return try {
            // Invalid characters make decode throw IllegalArgumentException, which becomes null so
            // callers report a failure instead of crashing.
            Base64.decode(pureBase64Encoded, Base64.DEFAULT)
        } catch (error: IllegalArgumentException) {
            DebugLog2.warn("ImageCoordinator") { "decodeBase64Image() >>> invalid base64 image: ${error.message}" }
            null
        }
    }

    private fun FragmentActivity.canSaveImage(callback: (String, String?, Any?) -> Unit): Boolean {
        return true
    }

    /**
     * Each log helper prefixes its message with the handler's name, so a warning can be traced
     * back to its flow.
     */
    private fun clientShareLogMessage(message: String) =
        "handleClientShare() >>> $message"

    private fun saveAlbumLogMessage(message: String) =
        "handleSaveImageToClientAlbum() >>> $message"

    private fun scanLogMessage(message: String) =
        "handleScanQRCode() >>> $message"

    private fun scanFailureLogMessage() =
        "handleScanQRCode() >>> throw exception to last deferred"
}
