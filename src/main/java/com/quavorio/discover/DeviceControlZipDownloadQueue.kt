package com.quavorio.discover

import app.productconfig.ProductConfigHelper
import com.quavorio.counterfeit.WebPackageVerifier.VerificationResult
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog
import com.ralteto.one.configuration.observer.FailureCode
import observer.DownloadObserver

/**
 * Queues the download of a found device's control package behind the ones already asked for
 * (a page that waits for its package puts it in front), and hands each verification result with
 * the package's remote URL to the caller.
 */
object DeviceControlZipDownloadQueue {

    /** A device with no id is skipped. */
    fun enqueue(device: BaseDevice<*, *, *, *, *, *>, onVerified: (VerificationResult, String) -> Unit) {
        val pid = device.deviceId ?: return
        ProductConfigHelper.loadProductPackage(pid, object : DownloadObserver {
            override fun onProgress2(progress: Float) {
                DebugLog.debug("DeviceControlZipDownloadQueue", "onProgress() [$pid] $progress")
            }

            override fun onComplete() {
                DebugLog.debug("DeviceControlZipDownloadQueue", "onComplete() [$pid]")
            }

            override fun onFailure(code: FailureCode) {
                DebugLog.debug("DeviceControlZipDownloadQueue", "onFailure() [$pid] $code")
            }

            override fun onVerified(result: VerificationResult, remoteUrl: String) {
                onVerified(result, remoteUrl)
            }
        }, false, false)
    }
}
