package com.quavorio.webview.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.blankj.utilcode.util.f0_2
import com.quavorio.connect.disconnectBrEdr
import com.quavorio.connect.disconnectGatt
import com.quavorio.db.counterfeit.EnumCounterfeitResult
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.product.list.counterfeit.CounterfeitUiHost
import com.quavorio.product.list.counterfeit.shouldShowCounterfeitUi
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AIVocalRemoval
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.webview.BedsideLampOn
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.StereoTag
import com.galsaza.app.ZentaliaApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference

class PortableV5HybridViewModel(override val activityRef: WeakReference<DeviceControlHybridActivity>) : DeviceWebControlViewModel(activityRef) {

    private class DeviceEntry(
        val device: PortableV5Device,
        val listener: MajorDeviceListener
    )

    private inner class MajorDeviceListener(
        private val device: PortableV5Device
    ) : V5Listener {

    }

    private inner class DeviceListListener : DiscoverListener {

        // Reports whether another normal device of the same product is nearby and free for stereo
        override fun onDeviceListChanged(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDeviceListChanged(devices)
            val found = devices.filterIsInstance<PortableV5Device>().any { device ->
                if (majorDevice.uuid == device.uuid || majorDevice.deviceId != device.deviceId ||
                    device.role != GeneralRole.NORMAL
                ) {
                    return@any false
                }
                val btDevice = device.btDevice
                // A candidate also needs a BT device that is not busy and must not already be in a
                // group.
                btDevice != null && !btDevice.isBusy && !Tools.isGrouped(device.groupInfo)
            }
            // A false result is also sent, so the tag is cleared once no candidate remains in the
            // list.
            notifyStereoNearbyFound(found)
        }

        // Moves the major device listener over when the same device shows up as a new instance
        override fun onDeviceChanged(device: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceChanged(device)
            val current = majorDevice
            // Same uuid with a different deviceKey means the same speaker is now a different
            // instance, so listening has to move from the old object to the new one.
            if (device is PortableV5Device && current.uuid == device.uuid && current.deviceKey != device.deviceKey) {
                // With no uuid there is no key for the entry, so the old listener stays in place.
                val uuid = current.uuid ?: return
                // The old listener is unregistered from the old instance, not the new one, so
                // events from the stale object stop reaching this view model.
                deviceEntries.remove(uuid)?.let { entry -> current.unregisterListener(entry.listener) }
                replaceMajorDevice(device)
                val listener = MajorDeviceListener(device)
                deviceEntries[uuid] = DeviceEntry(device, listener)
                device.registerListener(listener)
            }
        }
    }

    // Completes [sink] with the first vocal removal payload and stops listening
    private class VocalRemovalListener(
        private val device: V5DeviceSession,
        private val sink: CompletableDeferred<V5AIVocalRemoval>
    ) : V5Listener {

        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify);

            // If a map holds more than one V5AIVocalRemoval payload, the map's iteration order
            // decides which one is taken.
            val vr = devInfoMap.filterValues { value -> value is V5AIVocalRemoval }.values.firstOrNull() as? V5AIVocalRemoval
            if (vr !== null) {
                // The listener is removed before completing, so later notifications never reach
                // the sink; a second complete call would be ignored anyway.
                device.unregisterListener(this);
                sink.complete(vr);
            }
        }


    }

    private inner class CounterfeitCallback : CounterfeitUiHost {

        override fun getContext(): Context {
            // Falls back to the application context once the activity has been collected.
            return activityRef.get() ?: ZentaliaApplication.me
        }

        override fun getCoroutineScope(): CoroutineScope {
            return viewModelScope
        }

        override fun onCounterfeitResult(device: PortableV5Device, result: EnumCounterfeitResult) {
            DebugLog2.debug("V5Counterfeit") {
                "V5CounterfeitCoordinator.onVerifyResult() >>> uuid[${device.uuid}] pid[${device.deviceId}] result[$result]"
            }
            // The device is released and the screen closed only when the counterfeit UI has to be
            // shown.
            if (shouldShowCounterfeitUi(device)) {
                releaseAndFinish(device);
            }
        }

        private fun releaseAndFinish(device: PortableV5Device) {
            releaseDevice(device);
            activityRef.get()?.finish();
        }

        private fun releaseDevice(device: PortableV5Device) {
            // The two checks are independent, so both disconnects can run for the same device.
            if (device.isBtBusy) {
                device.disconnectBrEdr();
            }
            if (device.isBtBonded) {
                device.disconnectGatt();
            }
        }
    }

    /**
     * Loads an image from assets folder and converts it to PNG 32x32 format, then encodes as base64.
     * 
     * @param imagePath The path to the image in assets folder
     * @return Base64 encoded string of the resized PNG image, or null if failed
     */
    private suspend fun loadMoodSoundImageAsBase64(imagePath: String): String? = withContext(Dispatchers.IO) {
        // Any failure, such as a missing asset, is logged and turns into a null result instead of
        // an exception.
        try {
            val context = f0_2.a()
            val inputStream = context.assets.open(imagePath)
            val originalBitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()

            if (originalBitmap == null) {
                DebugLog2.error(TAG) { "loadMoodSoundImageAsBase64() >>> failed to decode bitmap from $imagePath" }
                return@withContext null
            }

            // Resize to 32x32
            val targetSize = 32
            val resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, targetSize, targetSize, true)
            // createScaledBitmap can hand back the source bitmap when it is already 32x32, and
            // recycling it then would break the compress step below.
            if (resizedBitmap != originalBitmap) {
                originalBitmap.recycle()
            }

            // Convert to PNG bytes
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            val pngBytes = outputStream.toByteArray()
            outputStream.close()
            resizedBitmap.recycle()

            // Encode as base64
            val base64String = Base64.encodeToString(pngBytes, Base64.NO_WRAP)
            DebugLog2.debug(TAG) { "loadMoodSoundImageAsBase64() >>> loaded and resized image from $imagePath to 32x32, size: ${pngBytes.size}" }
            base64String
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { "loadMoodSoundImageAsBase64() >>> failed to load image: $imagePath" }
            null
        }
    }

    private fun notifyBedSideLampStatus(isOn: Boolean) {
        viewModelScope.launch {
            // A failure in JSON conversion or in the bridge is logged here rather than thrown out
            // of the launched coroutine.
            try {
                DebugLog.debug(TAG, "notifyBedSideLampStatus() >>> isOn: $isOn")
                val bedSideLampOn = BedsideLampOn(isOn)

                // Update MicEffectController bed side lamp state
                micEffectController.setBedSideLampOn(isOn)

                // When webBridge is null the event is dropped, but the controller state above has
                // already been updated.
                webBridge?.onJsonEvent("bedsideLampOn", Tools.toJsonObject(bedSideLampOn))
            } catch (e: Throwable) {
                DebugLog.error(TAG, "notifyBedSideLampStatus() >>> error: $e")
            }
        }
    }

    private fun notifyStereoNearbyFound(isStereoNearbyFound: Boolean) {
        viewModelScope.launch {
            DebugLog.debug(TAG, "sending stereo show tag event to js isStereoNearbyFound=${isStereoNearbyFound}")

            val tag = StereoTag(isStereoNearbyFound)

            webBridge?.onJsonEvent("createStereoShowTag", Tools.toJsonObject(tag))

            // Update MicEffectController with stereo nearby found state
            micEffectController.setStereoNearbyFound(isStereoNearbyFound)
        }
    }

    private fun onActiveAudioSourceChanged(activeSource: V5ActiveAudioSource) {
        viewModelScope.launch {
            DebugLog.debug(TAG, "onActiveAudioSourceChanged() >>> source: ${activeSource.source}")

            // Only update source if mood sound session is not active
            // When mood sound is playing, we should keep source as "mood"
            if (isRemoteEnabled) {
                DebugLog.debug(TAG, "onActiveAudioSourceChanged() >>> mood sound session active, keeping mood source")
                return@launch
            }

            // Update normal source state from device notification
            micEffectController.audioSourceState.setSource(activeSource.source)

            // Refresh device info
            fetchDeviceInfo()
        }
    }

    private companion object {
        const val TAG = "PortableV5HybridViewModel"
    }
}
