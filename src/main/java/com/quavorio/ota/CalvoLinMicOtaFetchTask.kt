/*
 * Runs the wireless mic firmware check on a coroutine launched on AppDispatchers.io(). execute
 * starts fetch, which reads the product config and compares the remote version with both mic
 * versions. When an update is due, fetch downloads the binary under the app's files dir and
 * verifies its MD5 before reporting. The callback is invoked from that coroutine, and each failing
 * path ends in onFail with code -1.
 */
package com.quavorio.ota

import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import bluetooth.Md5Utils
import com.blankj.utilcode.util.Utils
import com.quavorio.discover.util.Tools
import com.quavorio.download.DownloadSetQueue
import com.quavorio.log.DebugLog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reads the wireless mic OTA config of [pid] and downloads the mic firmware when it is newer than
 * either mic's version. [CalvoLinMicOtaFetchCallback.onSuccess] gets a model whose
 * wirelessMicTargetVersion is the remote version (with a local file only when an update is ready);
 * [CalvoLinMicOtaFetchCallback.onFail] is told when the config or the download fails.
 */
class CalvoLinMicOtaFetchTask(
    private val pid: String,
    private val micOneVersion: String?,
    private val micTwoVersion: String?,
    private val callback: CalvoLinMicOtaFetchCallback
) {

    interface CalvoLinMicOtaFetchCallback {
        fun onSuccess(model: RemoteUpdateModel?)

        fun onFail(code: Int, msg: String?)
    }

    fun execute() {
        // A new scope is created for each call and is not kept, so nothing here can cancel a
        // running fetch.
        CoroutineScope(AppDispatchers.io()).launch {
            try {
                fetch()
            } catch (e: Exception) {
                DebugLog.error(TAG, "execute() >>> pid[$pid] $e")
                // Any exception thrown inside fetch ends here, including one thrown by a callback.
                // The message may be null.
                callback.onFail(-1, e.message)
            }
        }
    }

    private suspend fun fetch() {
        val firmware = ProductConfigHelper.getWirelessMicOtaConfig(pid)?.firmware
        if (firmware == null) {
            callback.onFail(-1, "no wireless mic ota config: $pid")
            return
        }
        val remote = firmware.firmwareVersion
        val whatsNew = firmware.whatsNew?.toMutableMap()
        // Both checks must be false to skip the download, so one outdated mic is enough to fetch
        // the firmware for both.
        if (!Tools.isVersionNewer(remote, micOneVersion) && !Tools.isVersionNewer(remote, micTwoVersion)) {
            DebugLog.info(TAG, "fetch() >>> no update. mic1[$micOneVersion] mic2[$micTwoVersion] remote[$remote]")
            // This success carries no remoteUrl or localFilePath. Callers can tell "up to date"
            // from "update ready" by whether localFilePath is set.
            callback.onSuccess(RemoteUpdateModel(md5 = firmware.md5, wirelessMicTargetVersion = remote, wirelessMicWhatsNewMap = whatsNew))
            return
        }
        // The URL is the OTA base URL, then "wirelessmic/", then the download path. A null
        // downloadPath leaves only the folder URL.
        val url = ProductConfigHelper.getOtaBaseUrl(pid) + "wirelessmic/" + firmware.downloadPath.orEmpty()
        // The file is named after the remote version, so every fetch of the same version for a pid
        // uses the same path, e.g. ota/<pid>/wirelessmic/<remote>.bin.
        val target = File(Utils.getApp().filesDir, "ota/$pid/wirelessmic/$remote.bin")
        // getOrNull turns a failed download Result into null, which is handled below.
        val file = DownloadSetQueue.downloadAsFile(url, target.absolutePath, null, false).getOrNull()
        if (file == null) {
            callback.onFail(-1, "download failed: $url")
            return
        }
        // The hash comparison ignores case. A mismatched file is deleted so it is not left at the
        // version's path.
        if (!Md5Utils.getFileMd5(file.absolutePath).equals(firmware.md5, ignoreCase = true)) {
            file.delete()
            callback.onFail(-1, "md5 mismatch: $url")
            return
        }
        callback.onSuccess(
            RemoteUpdateModel(
                md5 = firmware.md5,
                remoteUrl = url,
                localFilePath = file.absolutePath,
                wirelessMicTargetVersion = remote,
                wirelessMicWhatsNewMap = whatsNew
            )
        )
    }

    private companion object {
        const val TAG = "CalvoLinMicOtaFetchTask"
    }
}
