/*
 * Fetches and verifies OTA firmware for one product in the background. execute starts a coroutine
 * on the IO dispatcher, runs fetch with the application context and hands its result to the
 * callback. fetch reads the remote config, returns early when there is nothing to install, and
 * otherwise downloads the file and checks its MD5 before the model gets a local path. The
 * secondary constructor wraps an AbstractModelCallback so that a null model becomes onFailed.
 */
package com.quavorio.ota

import android.content.Context
import app.thread.AppDispatchers
import bluetooth.Md5Utils
import com.quavorio.AbstractModelCallback
import com.quavorio.FailedParser
import com.quavorio.discover.util.Tools
import com.quavorio.download.DownloadSetQueue
import com.quavorio.log.DebugLog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Fetches the OTA config of [pid] for a device on [firmwareVersion] and downloads the firmware
 * that it offers. [appVersion] must reach the config's minimum firmware version ("99.99.99" in
 * debug reaches any). The callback gets a model with a local file when an update is ready, a
 * model without one when there is none, and null when the fetch fails.
 */
class CalvoLinDeviceOtaFetchTask(
    private val pid: String,
    private val appVersion: String,
    private val firmwareVersion: String?,
    private val callback: RemoteUpdateCallback
) {

    constructor(
        pid: String,
        appVersion: String,
        firmwareVersion: String?,
        callback: AbstractModelCallback<RemoteUpdateModel>
    ) : this(pid, appVersion, firmwareVersion, RemoteUpdateCallback { model ->
        if (model != null) callback.onSuccess(model) else callback.onFailed("ota fetch failed: $pid")
    }) {
        // Property initializers run before a secondary constructor's body, so the null set on the
        // declaration below is replaced here, not the other way round.
        failedParser = callback as? FailedParser<*>
    }

    private var failedParser: FailedParser<*>? = null

    fun execute(context: Context) {
        // A new scope is made for each call and tied to no lifecycle, so the callback runs on an
        // IO thread and the caller must switch threads for UI work.
        CoroutineScope(AppDispatchers.io()).launch {
            val model = try {
                fetch(context.applicationContext)
            } catch (e: Exception) {
                DebugLog.error(TAG, "execute() >>> pid[$pid] fw[$firmwareVersion] $e")
                // Only set when the wrapped callback is also a FailedParser, so a plain
                // RemoteUpdateCallback gets just the null below.
                failedParser?.parseFailed(e, -1)
                null
            }
            // Reached both after a result and after a caught exception.
            callback.onRemoteUpdate(model)
        }
    }

    private suspend fun fetch(context: Context): RemoteUpdateModel? {
        val fw = firmwareVersion
        // Returning null here reports a failure, not "no update".
        if (pid.isBlank() || fw.isNullOrBlank()) return null
        val result = CalvoLinOTAHelper.getRemoteCouponCampaign(pid, fw) ?: return null
        val firmware = result.otaConfig.firmware ?: return null
        val whatsNew = firmware.whatsNew?.toMutableMap()
        val min = firmware.minFirmwareVersion
        // The model returned in this branch has no local path, so no download happens.
        if ((!min.isNullOrBlank() && !Tools.isVersionAtLeast(appVersion, min)) ||
            !Tools.isVersionNewer(firmware.firmwareVersion, fw)
        ) {
            DebugLog.info(TAG, "fetch() >>> no update. pid[$pid] fw[$fw] remote[${firmware.firmwareVersion}] min[$min]")
            return RemoteUpdateModel(md5 = firmware.md5, releaseVersion = firmware.firmwareVersion, whatsNewMap = whatsNew)
        }
        val url = result.baseUrl + firmware.downloadPath.orEmpty()
        // One path per pid and version, such as filesDir/ota/P1/1.3.0.bin.
        val target = File(context.filesDir, "ota/$pid/${firmware.firmwareVersion}.bin")
        val file = DownloadSetQueue.downloadAsFile(url, target.absolutePath, null, false).getOrNull()
            ?: return null
        // Hex case is ignored; a null md5 never matches, so the file is deleted and null returned.
        if (!Md5Utils.getFileMd5(file.absolutePath).equals(firmware.md5, ignoreCase = true)) {
            DebugLog.error(TAG, "fetch() >>> md5 mismatch. pid[$pid] url[$url]")
            file.delete()
            return null
        }
        return RemoteUpdateModel(
            md5 = firmware.md5,
            releaseVersion = firmware.firmwareVersion,
            remoteUrl = url,
            localFilePath = file.absolutePath,
            whatsNewMap = whatsNew
        )
    }

    private companion object {
        const val TAG = "CalvoLinDeviceOtaFetchTask"
    }
}
