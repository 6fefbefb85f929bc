/*
 * Runs per-device setup work whenever discovery reports a device as online or updated, and leaves
 * every other discovery callback to the interface's default behaviour. For each such device a
 * fresh coroutine on the IO dispatcher loads product configuration through ProductConfigHelper. In
 * supported regions it also queues a package download, whose verification outcome is sent as an
 * analytics event.
 */
package com.quavorio.discover

import com.quavorio.EventUtils.Dimension.EnumVerificationFailReason
import com.quavorio.EventUtils.Dimension.EnumVerificationResult
import com.quavorio.FirebaseEventManager
import com.quavorio.counterfeit.WebPackageVerifier.VerificationResult
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyBandDevice
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object LongLastingObserver : DiscoverListener {

    override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        super.onDevicesFound(devices)
    }

    override fun onError(error: Int) {
        super.onError(error)
    }

    override fun onConnectedDevices(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        super.onConnectedDevices(devices)
    }

    override fun onDisconnectedDevices(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        super.onDisconnectedDevices(devices)
    }

    override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
        // Each call builds a new scope and keeps no reference to it, so this work cannot be
        // cancelled from here and overlapping updates for one device run in parallel.
        CoroutineScope(AppDispatchers.ioDispatcher).launch {
            // A device without an id ends the coroutine before any configuration is loaded.
            val deviceId = device.deviceId ?: return@launch

            if (ProductConfigHelper.isFlag(deviceId)) {
                ProductConfigHelper.savePresetEq(deviceId)
            }
            // Mic models are loaded only for a PartyBandDevice whose isTrioOrSolo check passes.
            if (device is PartyBandDevice && device.isTrioOrSolo()) {
                ProductConfigHelper.loadMicModels(deviceId)
            }
            ProductConfigHelper.remoteModelConfig(deviceId)
            ProductConfigHelper.updateProductConfig(deviceId)
            // The counterfeit-auth config and the zip download both depend on this region check;
            // the steps above run regardless of region.
            if (ProductConfigHelper.isAvailableInRegion(device.deviceId)) {
                ProductConfigHelper.loadCounterfeitAuthConfig(deviceId)
                // The lambda receives the verification result and file path once the queued
                // download is handled, and turns them into one event.
                DeviceControlZipDownloadQueue.enqueue(device) { result, filePath ->
                    reportZipVerification(device, result, filePath)
                }
            }
        }
    }

    private fun reportZipVerification(
        device: BaseDevice<*, *, *, *, *, *>,
        result: VerificationResult,
        filePath: String
    ) {
        // The pass or fail dimension comes from ResultChecker.check, while the fail reason below
        // comes from which case the result is.
        val finalResult = if (VerificationResult.ResultChecker.check(result)) {
            EnumVerificationResult.SUCCESS.value
        } else {
            EnumVerificationResult.FAIL.value
        }

        // This is an expression with no else branch, so the compiler requires these three cases to
        // cover every VerificationResult; a valid result gets a null reason.
        val failReason = when (result) {
            VerificationResult.ValidResult -> null
            VerificationResult.ResultChecker -> EnumVerificationFailReason.NO_SIGNATURE.value
            VerificationResult.SignatureErrorResult -> EnumVerificationFailReason.SIGNATURE_ERROR.value
        }

        FirebaseEventManager.reportDeviceEvent(
            eventName = "event_zip_verification",
            device = device,
            dimensions = mapOf(
                "di_full_path_name" to filePath,
                "di_verification_result" to finalResult,
                "di_verification_fail_reason" to failReason
            ),
            logTag = "WebPackageVerifier"
        )
    }

    override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
        super.onDeviceRemoved(device)
    }

    override fun onDeviceUpdated(device: BaseDevice<*, *, *, *, *, *>) {
        super.onDeviceUpdated(device)
    }

    override fun onConnectedDevicesChanged(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        super.onConnectedDevicesChanged(devices)
    }

    override fun onDisconnectedDevicesChanged(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        super.onDisconnectedDevicesChanged(devices)
    }
}
