/*
 * Connects a hybrid web control page to one portable V5 speaker. Page requests enter
 * processCustomEventAsync, which routes each event name to a handler. The handler writes or
 * queries device features and answers through a (code, error, data) callback. Device reports come
 * back through MajorDeviceListener.onDevInfo, which sends each feature id to an on… handler. Those
 * handlers update the shared uiState and push a named JSON event through the web bridge. Small
 * one-shot V5Listener classes turn the first matching report into a CompletableDeferred, so a
 * query handler can await it under a 6-second timeout, while the model also watches the scanner
 * and drives the shared mood sound player.
 */
package com.quavorio.webview.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.config.PresetEQDataConfig
import app.locale2.JsonUtils
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.util.DrawableTextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.disconnectBrEdr
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.hasRgbLooping
import com.quavorio.db.counterfeit.EnumCounterfeitResult
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.eq.PresetEqRepository
import com.quavorio.fetchPortableDeviceUpdateModel
import com.quavorio.isTrue
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.log.LazyLog
import com.quavorio.log.Logger
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.music.player.PortableV5PlayerViewModel
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.v5portable.V5PortableOtaActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.list.counterfeit.CounterfeitUiHost
import com.quavorio.product.list.counterfeit.V5CounterfeitCoordinator
import com.quavorio.product.list.counterfeit.isCounterfeitWarning
import com.quavorio.product.list.counterfeit.shouldShowCounterfeitUi
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.report.AnalyticsReportFormatter
import com.quavorio.report.OneCloudReporter
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.PartyRoleEnum
import com.quavorio.v5protocol.bean.devinfofeat.PortableEQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5AIVocalRemoval
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioContentDetected
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterEnable
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5ChargingLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5FeedbackToneStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5IndividualMicVolumeQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraIndividualMicVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeBass
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeEcho
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeTreble
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicBattery
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicBatteryQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicCount
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicEffect
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicGenerationQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicGenerationVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectInfoList
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectReset
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSpeed
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.v5protocol.bean.devinfofeat.V5ManualPowerOff
import com.quavorio.v5protocol.bean.devinfofeat.V5ManualPowerOn
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyChannelType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyRole
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableFeedbackToneStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.v5protocol.bean.devinfofeat.V5RemotePowerEnableStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5SetEqPortableWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5SmartEQ
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.v5protocol.bean.devinfofeat.V5SyncTimeFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5TotalPlaybackTime
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.AIVocalRemovalInfo2
import com.quavorio.webview.BassBoost
import com.quavorio.webview.BassBoostLight
import com.quavorio.webview.BatteryInfo
import com.quavorio.webview.BeanMap
import com.quavorio.webview.BeanMap.toPortableV5DeviceInfo
import com.quavorio.webview.BedsideLampOn
import com.quavorio.webview.BedsideLampSupport
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.DeviceRoleInfo
import com.quavorio.webview.EQItem
import com.quavorio.webview.GetEQ
import com.quavorio.webview.EqPreset
import com.quavorio.webview.SetEQ
import com.quavorio.portable.HybridPortableUiController
import com.quavorio.webview.JSFeedbackToneStatus
import com.quavorio.webview.JaldeTraMicStatus
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.LightColorPresets
import com.quavorio.webview.LightControlInfo
import com.quavorio.webview.LightShowControl
import com.quavorio.webview.LightShowFusionData
import com.quavorio.webview.LightShowFusionEffectInfo
import com.quavorio.webview.LightState
import com.quavorio.webview.LightingElement
import com.quavorio.webview.Mic
import com.quavorio.webview.MicEffect
import com.quavorio.webview.MicEffectInfo
import com.quavorio.webview.MicEffects
import com.quavorio.webview.MicInfos
import com.quavorio.webview.MoodSound
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundPlayerParams
import com.quavorio.webview.MoodSoundStateManager
import com.quavorio.webview.MoodSoundInfo
import com.quavorio.webview.CustomColorChangedInfo
import com.quavorio.webview.SetMoodSoundParams
import com.quavorio.webview.SetMoodSoundStateParams
import com.quavorio.webview.SetSunsetModeParams
import com.quavorio.webview.MoodSoundSupport
import com.quavorio.webview.SmartEQ
import com.quavorio.webview.SmartEQPayload
import com.quavorio.webview.StereoTag
import com.quavorio.webview.SunsetModeInfo
import com.quavorio.webview.SunsetModeSupport
import com.quavorio.webview.SwitchFeedbackToneReq
import com.quavorio.webview.SwitchPlayTimeBoost
import com.quavorio.webview.Volume
import com.quavorio.webview.PowerStatusState
import com.quavorio.webview.RemotePowerEnableState
import com.quavorio.webview.RemotePowerState
import com.quavorio.webview.models.protocol.HybridV5Helper
import com.ralteto.one.configuration.model.Firmware
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.ceil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import androidx.core.math.MathUtils

/** Orders map entries by their integer key. */
class EntryKeyComparator<T> : Comparator<Map.Entry<Int, T>> {
    /**
     * Ascending by key: for keys 3 and 1 the result is positive, so the entry keyed 1 sorts first.
     * Equal keys compare as 0, so their relative order is left to the sort that uses this
     * comparator.
     */
    override fun compare(a: Map.Entry<Int, T>, b: Map.Entry<Int, T>): Int = compareValues(a.key, b.key)
}

/** Completes [result] with the first bass boost the device reports, then stops listening. */
class BassBoostListener(
    private val device: V5DeviceSession<*>,
    private val result: CompletableDeferred<V5BassBoost>,
) : V5Listener {
    /**
     * The super call runs first, then every payload in the report is scanned. A report that
     * carries no V5BassBoost leaves this listener registered and the deferred open, so only the
     * caller's timeout ends the wait in that case.
     */
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        val boost = devInfoMap.entries.firstOrNull { it.value is V5BassBoost }?.value as? V5BassBoost
        if (boost != null) {
            // The listener takes itself off before completing, so a later report cannot reach it
            // again. complete on a deferred that is already finished returns false and changes
            // nothing.
            device.unregisterListener(this)
            result.complete(boost)
        }
    }
}

/** Completes [result] with the first bass boost light the device reports, then stops listening. */
class BassBoostLightListener(
    private val device: V5DeviceSession<*>,
    private val result: CompletableDeferred<V5BassBoostLight>,
) : V5Listener {
    /**
     * Works like BassBoostListener but matches V5BassBoostLight. Reports without that payload are
     * ignored and keep the listener attached.
     */
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        val light = devInfoMap.entries.firstOrNull { it.value is V5BassBoostLight }?.value as? V5BassBoostLight
        if (light != null) {
            device.unregisterListener(this)
            result.complete(light)
        }
    }
}

// View model that drives a portable V5 speaker: it reads and writes device settings
// (lighting, microphones, AI vocal removal, stereo grouping, OTA status) and reports the results
// back to the web page through callbacks ("0" on success, "-1" on failure).

// View model behind the hybrid (web) control page of a portable V5 speaker.

// Mood sound playback, the bass boost light lookup, the light show data notification
// and the mood sound toggle. The page's state (play info, lighting, sunset mode, mood sound)
// is held in uiState.

class PortableV5HybridViewModel(
    device: PortableV5Device,
    private val weakActivity: WeakReference<DeviceControlHybridActivity>
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PortableV5Device>() {

    // Declared first: the initializers below read it through getSelectedDevice().
    var device: PortableV5Device = device
        /**
         * Only setDevice writes it. onDeviceUpdated calls setDevice when the same uuid shows up as
         * another object, and selectedDevice and getSelectedDevice read this field on each access,
         * so they follow the swap.
         */
        private set

    /**
     * A getter, not a stored copy: each read returns the current device. Handlers that copy it
     * into a local, as several below do, keep working with that object even if setDevice runs
     * while they wait.
     */
    internal val selectedDevice: PortableV5Device
        get() = device


    /**
     * init registers this listener with DeviceScanManager and onCleared removes it. It feeds the
     * stereo-nearby tag shown on the page, and it moves listening to a new object when the
     * selected speaker is rediscovered.
     */
    private inner class DeviceListListener : DiscoverListener {
        // Reports whether another normal device of the same product is nearby and free for stereo
        override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDevicesFound(devices)
            // A candidate counts only if it has another uuid, the same deviceId, the NORMAL role,
            // and a btDevice that is neither BR/EDR connected nor grouped. The selected speaker
            // itself fails the uuid test, and a device with a null btDevice never counts.
            val found = devices.filterIsInstance<PortableV5Device>().any { device ->
                if (selectedDevice.uuid == device.uuid || selectedDevice.deviceId != device.deviceId ||
                    device.generalRole != GeneralRole.NORMAL
                ) {
                    return@any false
                }
                val btDevice = device.btDevice
                btDevice != null && !btDevice.isBrEdrConnected() && !btDevice.isGrouped
            }
            // The result is sent on every scan callback, false as well as true. A pass in which
            // the partner is no longer found therefore replaces an earlier true tag.
            notifyStereoNearbyFound(found)
        }

        // Moves the major device listener over when the same device shows up as a new instance
        override fun onDeviceUpdated(device: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceUpdated(device)
            val current = selectedDevice
            // Same uuid on another object means the same speaker is now a different
            // instance, so listening has to move from the old object to the new one.
            if (device is PortableV5Device && current.uuid == device.uuid && current !== device) {
                // With no uuid there is no key in deviceListeners, so the listener stays on the
                // old object and nothing moves.
                val uuid = current.uuid ?: return
                // The old entry's listener comes off the old object before the swap, so reports
                // from the stale instance stop reaching this model.
                deviceListeners.remove(uuid)?.let { entry -> current.unregisterListener(entry.listener) }
                setDevice(device)
                // A fresh MajorDeviceListener bound to the new object is stored under the same
                // uuid. onDeviceDisconnected and onCleared can then find and remove it.
                val listener = MajorDeviceListener(device)
                deviceListeners[uuid] = DeviceEntry(device, listener)
                device.registerListener(listener)
            }
        }
    }

    // Completes [sink] with the first vocal removal payload and stops listening
    private class VocalRemovalListener(
        private val device: V5DeviceSession<*>,
        private val sink: CompletableDeferred<V5AIVocalRemoval>
    ) : V5Listener {
        /**
         * Completes on the first report that carries an AIVocalRemoval payload. Reports without
         * one pass through with no effect and keep it registered until the caller's timeout
         * removes it.
         */
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify);

            // filterValues keeps only AIVocalRemoval payloads, and the first one left wins.
            val vr = devInfoMap.filterValues { value -> value is V5AIVocalRemoval }.values.firstOrNull() as? V5AIVocalRemoval
            if (vr !== null) {
                device.unregisterListener(this);
                sink.complete(vr);
            }
        }
    }

    // Completes [deferred] with the first Smart EQ payload and stops listening
    private class AwaitDevInfoListener(
        private val device: V5DeviceSession<*>,
        private val deferred: CompletableDeferred<IV5Payload>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            // Only a V5SmartEQ payload completes it. Any other report returns early and leaves the
            // listener attached.
            val smartEq = devInfoMap.values.firstOrNull { it is V5SmartEQ } ?: return
            device.unregisterListener(this)
            deferred.complete(smartEq)
        }
    }

    // Completes [deferred] with the first feedback tone payload and stops listening
    private class FeedbackToneListener(
        private val device: V5DeviceSession<*>,
        private val deferred: CompletableDeferred<IV5Payload>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            // Matches only V5PortableFeedbackToneStatus. Other features in the same report are
            // ignored.
            val tone = devInfoMap.values.firstOrNull { it is V5PortableFeedbackToneStatus } ?: return
            device.unregisterListener(this)
            deferred.complete(tone)
        }
    }

    /**
     * Gives V5CounterfeitCoordinator a context, a scope and a result sink. When a verdict says the
     * counterfeit UI should show, the device links are dropped and the page closes.
     */
    private inner class CounterfeitCallback : CounterfeitUiHost {
        /**
         * Falls back to the application instance once the activity has been collected, so the
         * coordinator always gets some context.
         */
        override val context: Context
            get() = activityRef.get() ?: ZentaliaApplication.instance

        /**
         * viewModelScope ties any work the coordinator launches to this view model; it is
         * cancelled when the model is cleared.
         */
        override val coroutineScope: CoroutineScope
            get() = viewModelScope

        override fun onCounterfeitResult(device: PortableV5Device, result: EnumCounterfeitResult) {
            DebugLog2.debug("V5Counterfeit") {
                "V5CounterfeitCoordinator.onVerifyResult() >>> uuid[${device.uuid}] pid[${device.deviceId}] result[$result]"
            }
            // The result value itself is only logged. The decision rests on the device's own
            // shouldShowCounterfeitUi.
            if (device.shouldShowCounterfeitUi()) {
                releaseAndFinish(device);
            }
        }

        /**
         * Releasing comes before finishing, so the links are dropped even when the activity
         * reference is already gone; in that case finish is skipped.
         */
        private fun releaseAndFinish(device: PortableV5Device) {
            releaseDevice(device);
            activityRef.get()?.finish();
        }

        /**
         * Each link is checked on its own: BR/EDR is dropped when the device is busy and GATT when
         * it is bonded. A device in both states loses both.
         */
        private fun releaseDevice(device: PortableV5Device) {
            if (device.isBtBusy()) {
                device.disconnectBrEdr();
            }
            if (device.isBtBonded()) {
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
        // Runs on Dispatchers.IO. Any exception, such as an asset path that does not exist, is
        // logged and turned into null rather than thrown to the caller.
        try {
            val context = Utils.getApp()
            val inputStream = context.assets.open(imagePath)
            val originalBitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()

            // decodeStream returns null for data it cannot decode. The method then returns null
            // without going further.
            if (originalBitmap == null) {
                DebugLog2.error(TAG) { "loadMoodSoundImageAsBase64() >>> failed to decode bitmap from $imagePath" }
                return@withContext null
            }

            // Resize to 32x32
            val targetSize = 32
            // The image is scaled to exactly 32 by 32 whatever its aspect ratio, with filtering
            // on. For example, a 200 by 100 asset is squashed, not cropped.
            val resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, targetSize, targetSize, true)
            // createScaledBitmap can hand back the same object when the size already matches. The
            // original is recycled only when a separate bitmap was made, because recycling the
            // shared one would break the compress below.
            if (resizedBitmap != originalBitmap) {
                originalBitmap.recycle()
            }

            // Convert to PNG bytes
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 100 is ignored. The bytes are then Base64
            // encoded with NO_WRAP, which keeps the string on one line so it can sit in a JSON
            // field as the cover image.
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

    /**
     * Records the lamp state before pushing it. Fusion data built later from
     * uiState.isBedSideLampOn then matches what the page was told. A failure is only logged.
     */
    private fun notifyBedSideLampStatus(isOn: Boolean) {
        viewModelScope.launch {
            try {
                DebugLog.debug(TAG, "notifyBedSideLampStatus() >>> isOn: $isOn")
                val bedSideLampOn = BedsideLampOn(isOn)

                // Update MicEffectController bed side lamp state
                uiState.isBedSideLampOn = isOn

                webBridge?.onJsonEvent("bedsideLampOn", Tools.toJsonObject(bedSideLampOn))
            } catch (e: Throwable) {
                DebugLog.error(TAG, "notifyBedSideLampStatus() >>> error: $e")
            }
        }
    }

    /**
     * Pushes createStereoShowTag first, then records the flag in uiState. Both steps run in the
     * same coroutine on viewModelScope.
     */
    private fun notifyStereoNearbyFound(isStereoNearbyFound: Boolean) {
        viewModelScope.launch {
            DebugLog.debug(TAG, "sending stereo show tag event to js isStereoNearbyFound=${isStereoNearbyFound}")

            val tag = StereoTag(isStereoNearbyFound)

            webBridge?.onJsonEvent("createStereoShowTag", Tools.toJsonObject(tag))

            // Update MicEffectController with stereo nearby found state
            uiState.isStereoNearbyFound = isStereoNearbyFound
        }
    }

    /**
     * While mood sound is active, the device's source report is dropped entirely, including the
     * play info push. Otherwise the source is stored and the whole stored play info is pushed
     * again.
     */
    private fun onActiveAudioSourceChanged(activeSource: V5ActiveAudioSource) {
        viewModelScope.launch {
            DebugLog.debug(TAG, "onActiveAudioSourceChanged() >>> source: ${activeSource.source}")

            // Only update source if mood sound session is not active
            // When mood sound is playing, we should keep source as "mood"
            if (isMoodSoundActive()) {
                DebugLog.debug(TAG, "onActiveAudioSourceChanged() >>> mood sound session active, keeping mood source")
                return@launch
            }

            // Update normal source state from device notification
            uiState.playInfoState.audioSource = activeSource.source

            // Refresh device info
            fetchDeviceInfo()
        }
    }

    private var debounceJob: Job? = null

    private var pendingSendJob: Job? = null

    private var gattDisconnectHandler: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    private var edrDisconnectHandler: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    // ===== State Flags =====

    private var isInitialized = false

    private var isMicConnected = false

    /** True while a preset (non-custom) EQ is the current one. */
    private var isPresetEqActive = false

    private var isMicBatteryQueried = false

    /**
     * Written by setRemoteUpdateModel each time syncGetRemoteUpdateModel gets a non-null model.
     */
    private var remoteUpdateModel: RemoteUpdateModel? = null

    private var presetEqInfoItem: V5EqInfo? = null

    /** EQ preset list for music mode. */
    private var presetMusicEqList: List<V5EqInfo>? = null

    /** EQ preset list for portable mode. */
    private var presetEqListPortable: List<V5PortableEqInfo>? = null

    /**
     * Captures the constructor device once. Unlike device, it does not follow setDevice.
     */
    private var portableDevice: PortableV5Device = device

    /**
     * Returned by getTag; it holds the same text as the companion TAG.
     */
    private val tag = "PortableV5HybridViewModel"


    /**
     * Compared in onLightShow: on Pulse6 devices an effect id equal to this value skips the mic
     * effect push.
     */
    private val defaultPresetId: Int = 255

    /**
     * Lazy, so the listener is built on first use. That first use is the addObserver call in init,
     * and onCleared's removeObserver gets the same instance back.
     */
    private val scanListener by lazy { DeviceListListener() }

    /** Device entries keyed by device key. */
    private val deviceListeners: MutableMap<String, DeviceEntry> = LinkedHashMap()

    /**
     * The one holder of page state that the handlers read and write. It starts with playtime boost
     * off, vocal removal off at volume 0, brightness 0, and device info converted from the
     * constructor device.
     */
    private val uiState = PortableV5JsState(
        SwitchPlayTimeBoost(false),
        AIVocalRemovalInfo2(false, 0),
        LightBrightness(0),
        getSelectedDevice().toPortableV5DeviceInfo()
    )

    private val micEffectSyncState = MicEffectSyncState()

    // Nothing sets it; it keeps its empty default.
    private var isConnected = false

    // Nothing sets suppressUpdate; it keeps its empty default.
    private class MicEffectSyncState {
        var suppressUpdate = false
    }

    // Whether a suppressed round still pushes; nothing sets it: it keeps its empty default.
    private var shouldSyncMicEffect = false

    /**
     * Registers the major listener on the constructor device, writes the current time to it,
     * starts a scan, and installs three MoodSoundPlayer callbacks. The listener is attached before
     * the time write, so a reply to that write already has a receiver.
     */
    init {
        val majorDeviceListener = MajorDeviceListener(getSelectedDevice())
        // A device without a uuid (the map's key everywhere else) is not put in deviceListeners,
        // but its listener is still added below.
        getSelectedDevice().uuid?.let { deviceListeners[it] = DeviceEntry(getSelectedDevice(), majorDeviceListener) }
        // The listener is attached even when the uuid is null; in that case onCleared, which walks
        // deviceListeners, will not find it.
        getSelectedDevice().addListener(majorDeviceListener)
        // V5SyncTimeFeature.now() stamps the moment the model is built. isBredrConnected follows
        // isBtBusy, as in the other device writes here.
        getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5SyncTimeFeature.now()), isBredrConnected = getSelectedDevice().isBtBusy())

        DeviceScanManager.addObserver(scanListener)
        // The scan uses the application context, so it does not hold the activity, and the HIGH
        // performance level.
        DeviceScanManager.startScan(Utils.getApp(), EnumScanPerformance.HIGH)

        // Set up mood sound player callbacks
        MoodSoundPlayer.onMoodSoundStopCallback = {
            viewModelScope.launch { clearMoodSoundPlayInfo() }
        }
        // MoodSoundPlayer is a shared object. These assignments replace callbacks that any earlier
        // model installed, so the most recently built model is the one that receives them.
        MoodSoundPlayer.onMoodSoundPauseCallback = {
            viewModelScope.launch {
                try {
                    DebugLog2.debug(TAG) { "Mood sound paused - notifying JS and clearing playInfo" }
                    // State is cleared in this order: the on flag, the player view model's active
                    // sound, the play info (which also asks the device for fresh play data), then
                    // the mic effect info.
                    uiState.moodSoundState = false
                    PortableV5PlayerViewModel.clearActiveMoodSound()
                    clearMoodSoundPlayInfo()
                    resetMicState()
                    // Brief delay before the device info is pushed again.
                    delay(500)
                    fetchDeviceInfo()
                    DebugLog2.debug(TAG) { "Mood sound paused - JS notified as OFF and playInfo cleared" }
                } catch (e: Exception) {
                    DebugLog2.errorWithThrowable(TAG, e) { "Error handling mood sound pause: ${e.message}" }
                }
            }
        }
        // Runs directly inside the player's callback, not in a coroutine. Only the play info
        // clearing is launched on viewModelScope.
        MoodSoundPlayer.onAudioFocusLostCallback = {
            try {
                DebugLog.d(TAG, "Audio focus lost - Sending MoodSound OFF to device")
                // Mood sound goes off on the device and in the saved state when audio focus is lost.
                sendMoodSoundCommandToDevice(uiState.moodSoundMode, false)
                // btAddress is preferred and resolveMacAddress is the fallback. The same pair keys
                // the mood sound state in the other methods here.
                val macAddress = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()
                if (!macAddress.isNullOrEmpty()) MoodSoundStateManager.updateEnabledState(macAddress, false)
                uiState.moodSoundState = false
                // moodSoundInfo is only logged; it is sent nowhere.
                val moodSoundInfo = MoodSoundInfo(false)
                DebugLog2.debug(TAG) { "Audio focus lost - Notifying via lightShowFusionData: $moodSoundInfo" }
                PortableV5PlayerViewModel.clearActiveMoodSound()
                viewModelScope.launch { clearMoodSoundPlayInfo() }
            } catch (e: Exception) {
                DebugLog.e(TAG, "Error notifying audio focus loss", e)
            }
        }
    }

    private val updateDelayMs = 300L

    // The VM's one update delay (nothing else reads it) is taken as the AI vocal removal debounce window.
    private fun aiVocalRemovalDebounceMillis() = updateDelayMs

    /**
     * Built on the first counterfeit check or GATT/BR-EDR connect with a warning. Devices that
     * never trigger one never create the coordinator.
     */
    private val counterfeitCoordinator by lazy { V5CounterfeitCoordinator(CounterfeitCallback()) }

    /**
     * Stores the current mic effect and pushes it to the web layer, unless updates are suppressed
     * (mics of generation 6 are always pushed).
     */
    internal fun updateMicEffect(force: Boolean = false) {
        // Rebuilt from commandDispatcher and uiState on each call. The push therefore carries
        // every mic field, not only the one that changed.
        val info = buildMicEffectInfo()
        uiState.micEffectInfo = info
        // The new info is stored even when the push is skipped. The push is skipped only when it
        // is not forced, suppression is on, shouldSyncMicEffect is false, and the mic generation
        // is unknown or not 6.
        if (!force && micEffectSyncState.suppressUpdate && !shouldSyncMicEffect) {
            val version = uiState.micGeneration
            if (version == null || version.genVersion != 6) {
                return
            }
        }
        micEffectSyncState.suppressUpdate = false
        // The event goes out only while a web bridge is attached. Otherwise the stored info is
        // still available to the next getMicEffectInfo, which rebuilds it the same way.
        webBridge?.onJsonEvent("micEffect", Tools.toJsonObject(info))
    }

    /**
     * Builds the EQ list for the web layer, replacing the bands of the current category with the
     * bands of [curEqInfo].
     */
    private suspend fun buildEqPayload(curEqInfo: V5EqInfo): GetEQ {
        // Either custom category counts as custom. The flag outlives this call: setPortableEQ
        // reads it to decide whether picking CUSTOM must first read the custom EQ back from the
        // device.
        isPresetEqActive =
            curEqInfo.category != EQCategoryEnum.CUSTOM_EQ && curEqInfo.category != EQCategoryEnum.CUSTOM
        // Both custom categories fold to CUSTOM. For example, a CUSTOM_EQ reply replaces the bands
        // of the list entry whose category is CUSTOM, while a preset reply replaces only that
        // preset's entry.
        val category = if (isPresetEqActive) curEqInfo.category else EQCategoryEnum.CUSTOM
        // eqInfoList is loaded from the product config or the bundled assets on first read. A
        // failed load returns null, and the page then gets an empty list.
        val eqItems = eqInfoList?.map { info ->
            val bandInfos = if (info.category == category) curEqInfo.bandInfos else info.bandInfos
            Logger.d(
                "PortableV5HybridViewModel",
                "band info == " + Gson().toJson(curEqInfo) + " == " + Gson().toJson(bandInfos)
            )
            EQItem(
                info.name,
                info.category.name,
                bandInfos.map { it.frequency.toInt() },
                bandInfos.map { it.gain.toDouble() }
            )
        } ?: run {
            Logger.w("PortableV5HybridViewModel", "presetMusicEqList is null after waiting, returning empty EQ list")
            emptyList()
        }
        // The current id is the preset's enum name, or CUSTOM for either custom category. The next
        // argument is the fixed string CUSTOM.
        return GetEQ(true, if (isPresetEqActive) curEqInfo.category.name else "CUSTOM", "CUSTOM", eqItems)
    }

    /**
     * Requests the device features this model shows, depending on what the device supports.
     */
    private fun getDeviceInfo() {
        viewModelScope.launch {
            // Battery, firmware, serial number, LLS connection, party group type and total
            // playback time are always requested. Feature-specific ids are added below according
            // to the product config.
            val queryList = mutableListOf(
                V5DevInfoFeatID.LeftDeviceBatteryStatus,
                V5DevInfoFeatID.FirmwareVersion,
                V5DevInfoFeatID.LeftSerialNumber,
                V5DevInfoFeatID.LLSConnectionStatus,
                V5DevInfoFeatID.PartyGroupType,
                V5DevInfoFeatID.TotalPlaybackTime
            )
            // Pulse6 devices skip the light show, color preset, brightness and RGB looping
            // queries. They instead get lighting status and sunset mode further down.
            if (!getSelectedDevice().isPulse6) {
                if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsLightControl) == true) {
                    queryList.add(V5DevInfoFeatID.LightShow)
                    // Grip devices get the light show query but not lighting status.
                    if (!getSelectedDevice().isGrip) {
                        queryList.add(V5DevInfoFeatID.LightingStatus)
                    }
                }
                if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsLightColorPreset) == true) queryList.add(V5DevInfoFeatID.LightColorPresets)
                if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsLightBrightness) == true) queryList.add(V5DevInfoFeatID.LightBrightness)
                if (getSelectedDevice().hasRgbLooping()) queryList.add(V5DevInfoFeatID.RGBColorLooping)
            }
            if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsBassBoost) == true) queryList.add(V5DevInfoFeatID.BassBoost)
            if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsBassBoostLight) == true) queryList.add(V5DevInfoFeatID.BassBoostLight)
            // Remote power support adds two ids at once: manual power-off and the remote power
            // enable status.
            if (ProductConfigHelper.supportsRemotePowerOnOff(getSelectedDevice().deviceId)) {
                queryList.add(V5DevInfoFeatID.ManualPowerOff)
                queryList.add(V5DevInfoFeatID.RemotePowerEnableStatus)
            }
            if (ProductConfigHelper.supportsBravonixAssistant(getSelectedDevice().deviceId)) {
                queryList.add(V5DevInfoFeatID.BravonixAssistantInfo)
            }
            if (getSelectedDevice().isPulse6) {
                queryList.add(V5DevInfoFeatID.LightingStatus)
                queryList.add(V5DevInfoFeatID.LightingSunsetMode)
            }
            // One request carries the whole list. The replies come later through
            // MajorDeviceListener.onDevInfo, not as a return value.
            getSelectedDevice().asyncGetDevInfoFeat(queryList.toTypedArray(), isBredrConnected = getSelectedDevice().isBtBusy())
            // Pushes the cached device info without waiting for replies, so the page shows
            // something while the query runs. The support cards and checks follow in
            // onDeviceInfoRequested.
            notifyDeviceInfo2(uiState.devInfo)
            onDeviceInfoRequested()
        }
    }

    /**
     * Builds the portable EQ list for the web layer, replacing the bands of the current category with
     * the bands of [curEqInfo].
     */
    private suspend fun buildPortableEqPayload(curEqInfo: V5PortableEqInfo): GetEQ {
        // Only PortableEQCategoryEnum.CUSTOM counts as custom here. Unlike buildEqPayload, the
        // reported category is used as is, with no folding of two custom kinds.
        isPresetEqActive = curEqInfo.category != PortableEQCategoryEnum.CUSTOM
        val eqItems = portableEqInfoList?.map { info ->
            val bandInfos = if (info.category == curEqInfo.category) curEqInfo.bandInfos else info.bandInfos
            EQItem(
                info.name,
                info.category.name,
                bandInfos.map { it.frequency.toInt() },
                bandInfos.map { it.gain.toDouble() }
            )
        } ?: run {
            Logger.w("PortableV5HybridViewModel", "presetEqListPortable is null after waiting, returning empty EQ list")
            emptyList()
        }
        // Unlike buildEqPayload, the current id is the reported category name in every case,
        // CUSTOM included.
        return GetEQ(true, curEqInfo.category.name, "CUSTOM", eqItems)
    }

    /**
     * Held weakly so the model does not keep a finished activity alive. Each use calls get() and
     * skips the work or falls back when it returns null.
     */
    val activityRef: WeakReference<DeviceControlHybridActivity> = weakActivity
    /**
     * Holds the mic and karaoke values collected from device reports and page writes. firstValue
     * is bass, secondValue treble, thirdValue echo, deviceName the mic effect id, micVersions the
     * per-mic volumes; batteries and genVersions are keyed one-based, and status is the mic count.
     */
    private val commandDispatcher: SyncCache = SyncCache()

    private var job: Job? = null


    private var active = false
    private var connectionReady = false

    /**
     * Writes an EQ query for the category, then awaits the matching wrapped reply. Devices that
     * need the EQ algorithm use the portable wrapper and builder; the others use the plain ones.
     */
    private suspend fun getEQFromDevice(eqCategoryEnum: EQCategoryEnum): GetEQ {
        val isNeededAlgorithm = ProductConfigHelper.needsEqAlgorithm(selectedDevice.deviceId)
        return if (!isNeededAlgorithm) {
            selectedDevice.asyncSetDevInfoFeat(arrayOf(V5EqInfoQuery(eqCategoryEnum)), selectedDevice.isBtBusy())

            val result = selectedDevice.awaitDevInfo<V5EqInfoWrap>()
            // A null await result becomes an exception. Callers such as getPortableEQ and
            // setPortableEQ catch it and answer -1.
            val curEqInfo =
                result?.info ?: throw NullPointerException("Failed to get V5EqInfoWrap from device")
            DebugLog.debug(TAG, "current eq info == " + Gson().toJson(curEqInfo))
            buildEqPayload(curEqInfo)
        } else {
            selectedDevice.asyncSetDevInfoFeat(arrayOf(V5EqInfoQuery(eqCategoryEnum)), selectedDevice.isBtBusy())

            val result = selectedDevice.awaitDevInfo<V5EqInfoPortableWrap>()
            val curEqInfo =
                result?.info ?: throw NullPointerException("Failed to get V5EqInfoPortableWrap from device")
            DebugLog.debug(TAG, "current eq info == " + Gson().toJson(curEqInfo))
            buildPortableEqPayload(curEqInfo)
        }
    }

    /**
     * Sends nothing to the device. It pushes uiState.playInfoState to the page as playInfo, and a
     * conversion or bridge error is logged and swallowed.
     */
    internal suspend fun fetchDeviceInfo() {
        try {
            val playInfo = uiState.playInfoState.toPlayRequest()
            DebugLog.debug(TAG, "notifyPlayInfoFromState() >>> notifying: $playInfo")
            webBridge?.onJsonEvent(
                "playInfo", Tools.toJsonObject(playInfo)
            )
        } catch (e: Throwable) {
            DebugLog.error(TAG, "notifyPlayInfoFromState() >>> error: $e")
        }
    }

    /**
     * Asks for mic effect, mic count, and karaoke bass, treble and echo. The mic count reply then
     * sends the per-mic queries in updateMicCount.
     */
    private fun requestJaldeTraInfo() {
        selectedDevice.asyncGetDevInfoFeat(
            arrayOf(
                V5DevInfoFeatID.JaldeTraMicEffect,
                V5DevInfoFeatID.JaldeTraMicCount,
                V5DevInfoFeatID.JaldeTraKaraokeBass,
                V5DevInfoFeatID.JaldeTraKaraokeTreble,
                V5DevInfoFeatID.JaldeTraKaraokeEcho
            ), selectedDevice.isBtBusy()
        )
    }

    /** Pushes the cards the device supports and checks the device, once its features are asked for. */
    private fun onDeviceInfoRequested() {
        notifyMoodSoundSupport()
        notifySunsetModeSupport()
        sendBedsideLampCard()
        checkCounterfeitDevice()
        // The analytics upload runs after the three support cards are pushed and the counterfeit
        // check has been started.
        refreshDeviceStatus()
    }

    /** Asks the device again for everything the page shows. */
    internal fun refreshDevice() {
        // getDeviceInfo and refreshPlayInfo launch coroutines and return at once, so the four
        // requests go out without waiting for each other or for any reply.
        getDeviceInfo()
        refreshPlayInfo()
        refreshSecondaryDevices()
        requestJaldeTraInfo()
    }

    /**
     * onResume calls it, so each return to the page repeats the full query set.
     */
    private fun refreshOnResume() = refreshDevice()

    /** The reply reaches the page through the device listener's PowerStatus branch. */
    private fun refreshPowerStatus() {
        selectedDevice.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PowerStatus), selectedDevice.isBtBusy())
    }

    private fun refreshSecondaryDevices() {
        // BeanMap.instance supplies the conversion as an extension in scope. A null list is logged
        // as null and passed on unchanged.
        val infos = with(BeanMap.instance) { selectedDevice.toPortableV5SecondaryDeviceInfoList(TAG) }
        DebugLog.debug(TAG, "secondary devices info == ${infos?.size}")
        notifySecondaryDeviceInfos2(infos)
    }

    private fun refreshPlayInfo() {
        // Without music player support, no song, artist, volume, mute or source query is sent.
        if (ProductConfigHelper.supportsMusicPlayer(selectedDevice.deviceId))
            viewModelScope.launch {
                selectedDevice.asyncGetDevInfoFeat(
                    arrayOf(
                        V5DevInfoFeatID.SongName,
                        V5DevInfoFeatID.ArtistName,
                        V5DevInfoFeatID.AudioVolume,
                        V5DevInfoFeatID.AudioMuteStatus,
                        V5DevInfoFeatID.ActiveAudioSource
                    ), selectedDevice.isBtBusy()
                )
            }
    }


    /**
     * Uploads the device's analytics report only when OneCloudReporter allows it for the "513"
     * key. The device-side data is cleared only after a successful upload, so a failed upload
     * leaves it on the device.
     */
    private fun refreshDeviceStatus() {
        if (!OneCloudReporter.isUploadAvailable(selectedDevice, "513")) {
            return
        }
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // A device without an id yields no data, and the null check below ends the report.
            val hashMap = selectedDevice.deviceId?.let { deviceId ->
                selectedDevice.getPortableAnalyticsData(
                    selectedDevice.isBtBusy(),
                    deviceId
                )
            }
            DebugLog.debug(TAG, "reportV5Analytics() >>> data:\n$hashMap")
            if (hashMap == null) {
                return@launch
            }
            val report = AnalyticsReportFormatter.formatPortableV5Report(selectedDevice, hashMap)
            // toString on the report is guarded. A failure ends this upload attempt, and the data
            // stays on the device.
            val reportJson = try {
                report.toString()
            } catch (e: Exception) {
                DebugLog.error(TAG, "reportV5Analytics() >>> exception while converting report json obj to string")
                return@launch
            }
            DebugLog.debug(TAG, "reportV5Analytics() >>> Final Analytics JSON String :\n$reportJson")

            // Only the upload runs on the default dispatcher; the rest of the coroutine stays on
            // the main dispatcher.
            val result = withContext(AppDispatchers.defaultDispatcher) {
                OneCloudReporter.upload(reportJson)
            }
            DebugLog.debug(TAG, "reportV5Analytics() >>> report result[$result]")
            if (result) {
                // The upload time is recorded before the clean request, and both happen only on
                // success.
                OneCloudReporter.recordUploadTime(selectedDevice, "513")
                selectedDevice.asyncCleanDeviceAnalyticsData(selectedDevice.isBtBusy())
                if (activityRef.get() == null) {
                    DebugLog.error(
                        TAG,
                        "ANALYTICS_RELATED reportAnalyticsData() >>> uuid[${selectedDevice.uuid}] missing context"
                    )
                }
            }
        }
    }

    private var hybridHelper: HybridV5Helper? = null
    private var statusFlag = false

    // No playback, device or general state is kept for these to clear; logged only.
    private fun resetPlaybackState() = DebugLog.debug(TAG, "resetPlaybackState()")

    private fun resetDeviceState() = DebugLog.debug(TAG, "resetDeviceState()")

    private fun resetState() = DebugLog.debug(TAG, "resetState()")

    // The mic state goes back to PortableV5JsState's default (no mic effect info).
    private fun resetMicState() {
        uiState.micEffectInfo = null
    }

    /**
     * Only devices with sunset mode support are queried. For others the method returns without
     * calling the callback at all.
     */
    private fun getLightControlInfo(callback: (String, String?, Any?) -> Unit) {
        val deviceId = selectedDevice.deviceId ?: ""
        val supportsSunsetMode = ProductConfigHelper.supportsSunsetMode(deviceId)
        if (!supportsSunsetMode) return

        viewModelScope.launch {
            resetPlaybackState()
            resetDeviceState()
            resetState()
            try {
                // The six lighting ids go out in one request. The 0 answer only says the request
                // was sent; the values arrive later through onDevInfo and reach the page as
                // lightShowFusionData.
                selectedDevice.asyncGetDevInfoFeat(
                    arrayOf<V5DevInfoFeatID>(
                        V5DevInfoFeatID.LightingEffectInfoList,
                        V5DevInfoFeatID.LightBrightness,
                        V5DevInfoFeatID.LightingSpeed,
                        V5DevInfoFeatID.LightingGroupID,
                        V5DevInfoFeatID.LightingLoopInfo,
                        V5DevInfoFeatID.LightShow
                    ),
                    selectedDevice.isBtBusy()
                )

                statusFlag = true

                callback("0", null, null)
            } catch (ex: Throwable) {
                DebugLog.error("PortableV5HybridViewModel", "getLightControlInfo() >>> error: $ex")
                callback("-1", "getLightControlInfo failed: $ex", null)
            }
        }
    }

    /**
     * Device reports are applied with shouldNotify true, so the page hears of changes made on the
     * device. Page writes go through updateAIVocalRemoval without that push.
     */
    private fun onAIVocalRemovalChanged(aiVocalRemoval: V5AIVocalRemoval) {
        viewModelScope.launch(AppDispatchers.eventDispatcher()) {
            val deviceId = selectedDevice.deviceId
            val supportsAiVocalRemoval =
                ProductConfigHelper.supportsAiVocalRemoval(deviceId)
            if (!supportsAiVocalRemoval) return@launch
            updateAIVocalRemoval(aiVocalRemoval, true)
        }
    }

    private fun onAudioContentDetectedChanged(audioContent: V5AudioContentDetected) {
        viewModelScope.launch(AppDispatchers.eventDispatcher()) {
            applyAudioContentDetected(audioContent)
        }
    }


    private fun onArtistNameChanged(artistName: V5ArtistName) {
        viewModelScope.launch(AppDispatchers.eventDispatcher()) {
            applyArtistName(artistName)
        }
    }

    /** While a mood sound session is active the name reported by the device is ignored. */
    private suspend fun applyArtistName(artistName: V5ArtistName) {
        DebugLog.d(TAG, "onArtistNameChanged() >>> artistName: ${artistName.artistName}")
        if (isMoodSoundActive()) {
            DebugLog.d(TAG, "onArtistNameChanged() >>> mood sound session active, ignoring device artist name")
            return
        }
        uiState.playInfoState.artistName = artistName.artistName
        // The artist name is stored on the btDevice record through setDisplayName; the song name
        // goes to setRemark in onSongNameChanged.
        selectedDevice.btDevice?.setDisplayName(artistName.artistName)
        fetchDeviceInfo()
    }

    /** Forwards the detected audio content (Smart EQ) to the page as "setSmartEQInfo". */
    private fun applyAudioContentDetected(audioContent: V5AudioContentDetected) {
        DebugLog.d(TAG, "onSmartEQChanged() >>> isOn: ${audioContent.content.value}")
        // The content value is passed through unchanged; with no webBridge the event is dropped.
        webBridge?.onJsonEvent("setSmartEQInfo", Tools.toJsonObject(SmartEQPayload(SmartEQ(audioContent.content.value))))
    }

    /**
     * The count is clamped to 0..2. A report of 5 mics queries indices 0 and 1 only, and 0 sends
     * nothing.
     */
    private fun updateMicCount(count: Int) {
        val safeMicCount = count.coerceIn(0, 2)
        if (safeMicCount == 0) return
        for (i in 0 until safeMicCount) {
            // Each mic index gets its own write of three queries: volume, generation and battery.
            // Their replies feed the one-based maps in commandDispatcher.
            selectedDevice.asyncSetDevInfoFeat(
                arrayOf<com.quavorio.v5protocol.bean.devinfofeat.IV5Write>(
                    V5IndividualMicVolumeQuery(i),
                    V5JaldeTraMicGenerationQuery(i),
                    V5JaldeTraMicBatteryQuery(i)
                ), selectedDevice.isBtBusy()
            )
        }
    }

    private suspend fun getMicConnectionInfo(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val supportsMicConnection = ProductConfigHelper.supportsMicSupport(selectedDevice?.deviceId)
        // Devices without mic support get -1 at once. For the others, the 0 answer below only
        // confirms the query was sent; the status itself reaches onMicConnectionStatusChanged.
        if (!supportsMicConnection) {
            callback("-1", "getMicConnectionInfo failed", null)
            return
        }
        try {
            selectedDevice.asyncGetDevInfoFeat(
                arrayOf<V5DevInfoFeatID>(
                    V5DevInfoFeatID.MicConnectionStatus
                ),
                selectedDevice.isBtBusy()
            )
            callback("0", null, null)
        } catch (ex: Throwable) {
            callback("-1", "getMicConnectionInfo failed $ex", null)
        }
    }

    /**
     * Answers 0 after issuing the reset write, without waiting for a reply from the device.
     */
    private fun resetLighting(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            selectedDevice.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5LightingEffectReset()),
                selectedDevice.isBtBusy()
            )
            callback("0", null, null)
        }
    }

    /**
     * Answers from the values already collected, with no device query. The info is rebuilt from
     * commandDispatcher rather than read from uiState.micEffectInfo.
     */
    private fun getMicEffectInfo(callback: (String, String?, Any?) -> Unit) {
        val supportsMicConnection = ProductConfigHelper.supportsMicSupport(selectedDevice?.deviceId)
        if (!supportsMicConnection) {
            callback("-1", "getMicEffectInfo failed: device not support mic connection", null)
            return
        }
        try {
            val jo = buildMicEffectInfo()
            callback("0", null, Tools.toJsonObject(jo))
        } catch (e: Throwable) {
            DebugLog.error("PortableV5HybridViewModel", "getMicEffectInfo failed: ${e.message}")
            callback("-1", "getMicEffectInfo failed: ${e.message}", null)
        }
    }

    private fun saveStereoGroup(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            try {
                // Writes LongLastingStereo as the party group type. Any PartyGroupType report the
                // device sends afterwards is handled by onPartyGroupType.
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(
                        V5PartyGroupType(V5PartyGroupTypeEnum.LongLastingStereo),
                    ), selectedDevice.isBtBusy()
                )
                callback("0", null, null)
            } catch (ex: Throwable) {
                callback("-1", ex.message ?: ex.toString(), null)
            }
        }
    }

    private suspend fun getOtaStatus(callback: (String, String?, Any?) -> Unit) {
        DebugLog.debug("PortableV5HybridViewModel", "getOtaStatus() >>> fetch start")
        val hasBondedDevice = selectedDevice.isBtBonded()
        // A bonded device waits 1.5 s and any other waits 0.5 s before the check. Without a
        // product id the answer is false at once.
        if (hasBondedDevice) {
            delay(1500)
        } else {
            delay(500)
        }
        val pid = selectedDevice.deviceId
        if (pid.isNullOrBlank()) {
            DebugLog.warn("PortableV5HybridViewModel", "getOtaStatus() >>> missing pid")
            callback("0", null, Tools.toJsonObject(DeviceCapabilities(false)))
            return
        }
        // The rest runs in a new coroutine, so this suspend function returns before the answer is
        // sent. If the activity is already gone, no answer is sent.
        viewModelScope.launch {
            val activity = activityRef.get() ?: return@launch
            // Besides returning the model, syncGetRemoteUpdateModel stores it through
            // setRemoteUpdateModel.
            val remoteModel = syncGetRemoteUpdateModel(activity)
            var isLocalFileExist: Boolean = false
            try {
                // Errors from hasLocalFile are logged and count as no local file.
                isLocalFileExist = remoteModel?.hasLocalFile() ?: false
            } catch (ex: Exception) {
                DebugLog2.errorWithThrowable("PortableV5HybridViewModel", ex) {
                    "handleGetOtaStatus() >>> syncGetRemoteUpdateModel error = $ex"
                }
            }
            // The page learns whether the update model has a local file. A power status query
            // follows, and its reply comes back through the device listener.
            callback("0", null, Tools.toJsonObject(DeviceCapabilities(isLocalFileExist)))
            refreshPowerStatus()
        }
    }

    /**
     * Set from plain EqInfo reports and, when eqInfoList loads, from the cloud's CUSTOM_EQ preset.
     */
    private var currentEqInfo: V5EqInfo? = null

    private var eqInfoList: List<V5EqInfo>? = null
        get() {
            // Computed on first read and cached in field. A failed load stores null, so the next
            // read tries again.
            if (field == null) {
                field = try {
                    // The same byte order flag is passed into every preset conversion.
                    val isBigEndian =
                        ProductConfigHelper.supportsEqBigEndian(getSelectedDevice().getDeviceId())

                    // getDeviceId()!! throws when the device has no id. The catch turns that into
                    // null like any other load failure.
                    getEqInfoList(getSelectedDevice().getDeviceId()!!)?.map {
                        V5EqInfo.fromCloudPreset(it, isBigEndian)
                    }?.onEach {
                        // the cloud's custom preset is kept as the current custom EQ
                        if (it.category == EQCategoryEnum.CUSTOM_EQ) {
                            currentEqInfo = it
                        }
                    }?.toList()
                } catch (_: Exception) {
                    null
                }
            }

            return field
        }

    private var portableEqInfoList: List<V5PortableEqInfo>? = null
        get() {
            if (field == null) {
                // Loads like eqInfoList, with one difference. When the preset source returns
                // nothing, orEmpty caches an empty list that is not retried; an exception caches
                // null, and the next read tries again.
                field = try {
                    getEqInfoList(getSelectedDevice().getDeviceId()!!).also {
                        DebugLog.debug(
                            TAG,
                            "EQ device pid == ${getSelectedDevice().getDeviceId()} == ${Gson().toJson(it)}"
                        )
                    }?.mapNotNull {
                        // mapNotNull drops presets that fromCloudPreset cannot convert.
                        V5PortableEqInfo.fromCloudPreset(it)
                    }.orEmpty().toList()
                } catch (_: Exception) {
                    null
                }
            }

            return field
        }

    private fun getPlayTimeBoostInfo(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // Only a failure answers at once. On success the page gets the playtimeboostInfo event
        // that onPlayTimeBoost pushes when the device replies.
        runCatching {
            getSelectedDevice().asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.PlaytimeBoost),
                getSelectedDevice().isBtBusy()
            )
        }.exceptionOrNull()?.let {
            callback("-1", "getPlayTimeBoostInfo failed $it", null)
        }
    }

    private fun onAudioMuteStatusChanged(muteStatus: V5AudioMuteStatus) {
        viewModelScope.launch(AppDispatchers.main()) {
            DebugLog.d(TAG, "onAudioMuteStatusChanged() >>> isMuted: ${muteStatus.isMuted}")
            uiState.playInfoState.isMuted = muteStatus.isMuted
            // The stored mute state is always updated; the device update is skipped when btDevice
            // is null.
            selectedDevice.btDevice?.muted = muteStatus.isMuted
            fetchDeviceInfo()
        }
    }

    /**
     * Builds one V5MoodSound write from the on flag and the mode. Callers with no mode of their
     * own pass uiState.moodSoundMode.
     */
    private fun sendMoodSoundCommandToDevice(mode: V5MoodSound.Mode, isOn: Boolean) {
        val status = if (isOn) V5MoodSound.Status.ON else V5MoodSound.Status.OFF
        getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5MoodSound(status, mode)), getSelectedDevice().isBtBusy())
        DebugLog.debug(TAG, "sendMoodSoundCommandToDevice() >>> sent V5MoodSound $status with mode: $mode")
    }

    private suspend fun getPortableEQ(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        runCatching {
            // CURRENT_EQ is asked for every time. needsEqAlgorithm inside getEQFromDevice picks
            // the payload builder, and a missing reply ends in the -1 answer.
            val eq = getEQFromDevice(EQCategoryEnum.CURRENT_EQ)
            DebugLog.info(TAG, "handleGetEQ() >>> passback: ${JsonUtils.toJson(eq)}")
            callback("0", null, Tools.toJsonObject(eq))
        }.exceptionOrNull()?.let {
            callback("-1", "getPortableEQ failed $it", null)
        }
    }

    private fun onAudioOperationChanged(audioOperation: V5AudioOperation) {
        viewModelScope.launch(AppDispatchers.main()) {
            DebugLog.d(TAG, "onAudioOperationChanged() >>> operation: ${audioOperation.operation}")
            uiState.playInfoState.audioOperation = audioOperation
            // PLAY and PAUSE/STOP set isPlaying and mirror it into setGattConnected on the
            // btDevice. Other operations, such as NEXT, are stored without touching the play flag
            // or pushing anything.
            when (audioOperation.operation) {
                V5AudioOperation.Operation.PLAY -> {
                    uiState.playInfoState.isPlaying = true
                    selectedDevice.btDevice?.setGattConnected(true)
                    fetchDeviceInfo()
                }
                V5AudioOperation.Operation.PAUSE, V5AudioOperation.Operation.STOP -> {
                    uiState.playInfoState.isPlaying = false
                    selectedDevice.btDevice?.setGattConnected(false)
                    fetchDeviceInfo()
                }
                else -> DebugLog.d(TAG, "onAudioOperationChanged() >>> operation doesn't affect play state")
            }
        }
    }

    /**
     * Wraps the flag in PowerStatusState and pushes it on the main dispatcher.
     */
    private fun sendPowerStatusToJS(isOn: Boolean) {
        DebugLog.d(TAG, "sendPowerStatusToJS isOn=$isOn")
        viewModelScope.launch(AppDispatchers.main()) {
            val state = PowerStatusState(isOn)
            DebugLog.d(TAG, "sendPowerStatusToJS state == ${Tools.toJsonString(state)}")
            notifyPowerStatus(state)
        }
    }

    private fun onAudioVolumeChanged(audioVolume: V5AudioVolume) {
        viewModelScope.launch(AppDispatchers.main()) {
            DebugLog.d(TAG, "onAudioVolumeChanged() >>> volume: ${audioVolume.value}")
            uiState.playInfoState.volume = audioVolume.value
            // The volume value is also stored on the btDevice through setRssi.
            selectedDevice.btDevice?.setRssi(audioVolume.value)
            fetchDeviceInfo()
        }
    }

    private fun sendRemotePowerEnableStateToJS(enabled: Boolean) {
        DebugLog.d(TAG, "sendRemotePowerEnableStateToJS enabled=$enabled")
        // powerEnabled is updated before the push is launched, so getRemotePowerState sees the new
        // value even if the push has not run yet.
        powerEnabled = enabled
        viewModelScope.launch(AppDispatchers.main()) {
            val status = RemotePowerEnableState(enabled)
            DebugLog.d(TAG, "sendRemotePowerEnableStateToJS status == ${Tools.toJsonString(status)}")
            notifyRemotePowerEnableState(status)
        }
    }

    private fun getPowerStatus(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            runCatching {
                getSelectedDevice().asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.PowerStatus),
                    getSelectedDevice().isBtBusy()
                )
                // waits up to the default timeout for the device to report its power status
                val status = getSelectedDevice().awaitDevInfo<V5PowerStatus>()
                // A null await result is answered as -1, so an unanswered query reaches the page
                // as a failure rather than a value.
                if (status != null) {
                    val jsonObject = JsonObject().apply {
                        addProperty("isOn", status.isOn)
                    }
                    callback("0", null, jsonObject)
                } else {
                    callback("-1", "getPowerStatus: no response", null)
                }
            }.exceptionOrNull()?.let {
                callback("-1", "getPowerStatus failed $it", null)
            }
        }
    }

    private fun onBassBoostChanged(bassBoost: V5BassBoost) {
        viewModelScope.launch(AppDispatchers.main()) {
            DebugLog.d(TAG, "onBassBoostChanged() >>> status: ${bassBoost.status}, level: ${bassBoost.value}")
            // When the boost is on, the bass boost light is switched on as well. When the boost is
            // off, the light is left as it is.
            if (bassBoost.status == V5BassBoost.Status.ON) {
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BassBoostLight(bassBoost.status)), selectedDevice.isBtBusy())
            }
            // The page index is the device level value minus one, so a level value of 1 gives
            // index 0. A missing level also gives 0.
            val bassBoost2 = BassBoost((bassBoost.value?.value?.minus(1)) ?: 0, bassBoost.status == V5BassBoost.Status.ON)
            DebugLog.d(TAG, "setBassBoostLightInfo status == ${Tools.toJsonObject(bassBoost2)}")
            notifyBassBoost2(bassBoost2)
        }
    }

    private fun sendRemotePowerStateToJS(isOn: Boolean, source: String) {
        DebugLog.d(TAG, "sendRemotePowerStateToJS isOn=$isOn source=$source")
        viewModelScope.launch(AppDispatchers.main()) {
            // source is passed through unchecked alongside isOn.
            val status = RemotePowerState(isOn, source)
            DebugLog.d(TAG, "sendRemotePowerStateToJS status == ${Tools.toJsonString(status)}")
            notifyRemotePowerState(status)
        }
    }

    private fun onBassBoostLightChanged(bassBoostLight: V5BassBoostLight) {
        viewModelScope.launch(AppDispatchers.main()) {
            // The light's status is compared with V5BassBoost.Status.ON, the same type
            // setBassBoostLightInfo writes into V5BassBoostLight.
            val bassBoostLightInfo = BassBoostLight(bassBoostLight.status == V5BassBoost.Status.ON)
            DebugLog.d(TAG, "onBossBoostLightChanged status == $bassBoostLightInfo == ${Tools.toJsonObject(bassBoostLightInfo)}")
            notifyBassBoostLight2(bassBoostLightInfo)
        }
    }

    /**
     * A null data object gives status OFF and, because a null selectedIndex is not 0,
     * BASS_2_BOOST_PLUS. For example, {"isOn":true,"selectedIndex":0} writes ON with BASS_1_BOOST.
     */
    private fun setBassBoostInfo(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        runCatching {
            val bassBoost = data?.let { JsonUtils.fromJson(it.toString(), BassBoost::class.java) }
            val status = if (bassBoost?.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF
            // index 0 selects the plain boost, anything else the stronger one
            val value = if (bassBoost?.selectedIndex == 0) {
                V5BassBoost.BassValue.BASS_1_BOOST
            } else {
                V5BassBoost.BassValue.BASS_2_BOOST_PLUS
            }
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BassBoost(status, value)), getSelectedDevice().isBtBusy())
            // The parsed request is echoed back; when nothing was parsed, the data is null.
            callback("0", null, bassBoost?.let { Tools.toJsonObject(it) })
        }.exceptionOrNull()?.let {
            callback("-1", "setBassBoostInfo failed $it", null)
        }
    }

    private fun onDeviceName(name: V5DeviceName) {
        viewModelScope.launch(AppDispatchers.main()) {
            // Only the name field changes. The rest of uiState.devInfo is pushed as last stored.
            uiState.devInfo.deviceName = name.name
            notifyDeviceInfo2(uiState.devInfo)
        }
    }


    private fun getEqInfoList(pid: String): List<PresetEQDataConfig>? {
        // The product config wins. The bundled asset presets are read only when the config has no
        // list for the pid; ZentaliaApplication.instance may be null, which passes a null context
        // to the repository.
        val list = ProductConfigHelper.getPresetEqList(pid)
        return if (list != null) {
            list
        } else {
            val instance = ZentaliaApplication.instance
            PresetEqRepository.readPresetsFromAssets(instance?.applicationContext, pid)
        }
    }

    // ---------------------------------------------------------------------
    // bassBoostLight
    // ---------------------------------------------------------------------

    private fun setBassBoostLightInfo(
        data: JsonObject?,
        callback: (String, error: String?, Any?) -> Unit
    ) {
        try {
            // A null data object throws at the !!, and the catch answers -1.
            val item = data?.let { JsonUtils.fromJson(it.toString(), BassBoostLight::class.java) }!!
            // isOn == true turns a null flag into OFF.
            val bassboostLight = if (item.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF
            DebugLog.debug(
                TAG, "setBassBoostLightInfo " +
                        "status == " + bassboostLight + " == " + data
            )
            // Uses the device property directly, the same object selectedDevice returns at this
            // moment.
            device.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5BassBoostLight(bassboostLight)),
                device.isBtBusy()
            )
            callback("0", null, Tools.toJsonObject(item))
        } catch (e: Throwable) {
            callback("-1", "setBassBoostLightInfo failed $e", null)
        }
    }

    private fun onJaldeTraKaraokeTrebleChanged(treble: V5JaldeTraKaraokeTreble) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            // Clamped to 0..12, and 0 when the report has no level; for example, 15 is stored as
            // 12. A missing level stores 0, not the 6 that buildMicEffectInfo uses for a value
            // that was never set.
            commandDispatcher.secondValue = treble.level?.coerceIn(0, 12) ?: 0
            DebugLog.debug(TAG, "onJaldeTraKaraokeTrebleChanged() >>> ${commandDispatcher.secondValue}")
            updateMicEffect()
        }
    }

    private fun onJaldeTraKaraokeEchoChanged(echo: V5JaldeTraKaraokeEcho) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            // Same clamping as treble: the echo level goes to 0..12, with 0 for a missing level,
            // then the whole mic effect is pushed.
            commandDispatcher.thirdValue = echo.level?.coerceIn(0, 12) ?: 0
            DebugLog.debug(TAG, "onJaldeTraKaraokeEchoChanged() >>> ${commandDispatcher.thirdValue}")
            updateMicEffect()
        }
    }

    private fun onJaldeTraKaraokeBassChanged(bass: V5JaldeTraKaraokeBass) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            // Same clamping as treble and echo, stored as firstValue, which buildMicEffectInfo
            // sends as bass.
            commandDispatcher.firstValue = bass.level?.coerceIn(0, 12) ?: 0
            DebugLog.debug(TAG, "onJaldeTraKaraokeBassChanged() >>> ${commandDispatcher.firstValue}")
            updateMicEffect()
        }
    }

    private fun onJaldeTraMicBatteryChanged(battery: V5JaldeTraMicBattery) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            // Mic indices are stored one-based; a repeated report for one mic replaces its entry.
            commandDispatcher.batteries[battery.micIndex + 1] = battery
            updateMicEffect()
        }
    }

    /** The last remote power enable state the device reported. */
    private var powerEnabled = false

    /**
     * Devices without remote power support get -1 at once.
     */
    private fun getRemotePowerState(callback: (String, error: String?, Any?) -> Unit) {
        if (!ProductConfigHelper.supportsRemotePowerOnOff(device?.deviceId)) {
            callback("-1", "getRemotePowerState not supported", null)
        } else {
            viewModelScope.launch {
                val discoverable = device.isBtDiscoverable()
                try {
                    device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PowerStatus), device.isBtBusy())
                    val status = device.awaitDevInfo<V5PowerStatus>()
                    // With a status reply, the answer is status.isOn unless the device is on,
                    // remote power is enabled and it is discoverable, in which case it is false.
                    // So on, enabled and discoverable answers false, while on with remote power
                    // disabled answers true. With no reply, or on an exception in the catch below
                    // (whose expression reduces to the same thing), the answer is the opposite of
                    // discoverable.
                    val isOn = if (status != null) {
                        if (!status.isOn || !powerEnabled || !discoverable) {
                            status.isOn
                        } else {
                            false
                        }
                    } else {
                        !discoverable
                    }
                    val payload = JsonObject()
                    payload.addProperty("isOn", isOn)
                    callback("0", null, payload)
                } catch (e: Throwable) {
                    // Falls back to the local state when the power status query fails
                    val isOn = (!powerEnabled || !discoverable) && !discoverable
                    val payload = JsonObject()
                    payload.addProperty("isOn", isOn)
                    callback("0", null, payload)
                }
            }
        }
    }

    private fun getRemotePowerEnableStatus(callback: (String, error: String?, Any?) -> Unit) {
        if (!ProductConfigHelper.supportsRemotePowerOnOff(device?.deviceId)) {
            callback("-1", "getRemotePowerEnableStatus not supported", null)
        } else {
            viewModelScope.launch {
                try {
                    device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.RemotePowerEnableStatus), device.isBtBusy())
                    val status = device.awaitDevInfo<V5RemotePowerEnableStatus>()
                    // Only a reply or an exception answers. A null reply sends nothing to the
                    // page.
                    if (status != null) {
                        val payload = JsonObject()
                        payload.addProperty("enabled", status.enabled)
                        callback("0", null, payload)
                    }
                } catch (e: Throwable) {
                    callback("-1", "getRemotePowerEnableStatus failed $e", null)
                }
            }
        }
    }

    private fun setBedsideLampTemperature(
        data: JsonObject?,
        callback: (String, error: String?, Any?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                DebugLog.d(TAG, "setBedsideLampTemperature() >>> received data: $data")
                // An unparsable or missing body answers -1.
                val tempData = data?.let { JsonUtils.fromJson(it.toString(), SetBedsideLampTemperature::class.java) }
                if (tempData == null) {
                    DebugLog.warn(TAG, "setBedsideLampTemperature() >>> invalid data: unable to parse request")
                    callback("-1", "Invalid temperature data", null)
                    return@launch
                }
                // The temperature is only logged, clamped to 0..100; nothing in this method writes
                // it to the device. Only a valid hex color produces a device write.
                DebugLog.d(TAG, "setBedsideLampTemperature() >>> setting temperature: ${tempData.temperature.coerceIn(0, 100)}, hexColor: ${tempData.hexColor}")
                if (!tempData.hexColor.isNullOrEmpty()) {
                    val rgb = parseHexColor(tempData.hexColor)
                    if (rgb != null) {
                        selectedDevice.asyncSetDevInfoFeat(
                            arrayOf<IV5Write>(V5LightingCustomColor(rgb.first, rgb.second, rgb.third)),
                            selectedDevice.isBtBusy()
                        )
                        DebugLog.d(TAG, "setBedsideLampTemperature() >>> custom color set: ${tempData.hexColor} (R=${rgb.first}, G=${rgb.second}, B=${rgb.third})")
                    } else {
                        // An unparsable colour is only logged; the callback below still reports 0.
                        DebugLog.warn(TAG, "setBedsideLampTemperature() >>> invalid hex color format: ${tempData.hexColor}")
                    }
                }
                callback("0", null, null)
                DebugLog.d(TAG, "setBedsideLampTemperature() >>> temperature and color set successfully")
            } catch (e: Exception) {
                DebugLog.e(TAG, "setBedsideLampTemperature() >>> error: ${e.message}", e)
                callback("-1", "Error setting bedside lamp temperature: ${e.message}", null)
            }
        }
    }

    private fun setLightBrightness(
        data: JsonObject?,
        callback: (String, error: String?, Any?) -> Unit
    ) {
        try {
            // The write always uses status ON, so the device gets ON together with the level. A
            // missing brightness writes and stores 0. The setBedsideLampBrightness event uses this
            // method too.
            val item = data?.let { JsonUtils.fromJson(it.toString(), LightBrightness::class.java) }!!
            val brightness = item.brightness

            val lightBrightness = V5LightBrightness(V5LightBrightness.Status.ON, brightness ?: 0)
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(lightBrightness), device.isBtBusy())

            uiState.lightBrightness.brightness = item.brightness ?: 0

            callback("0", null, null)
        } catch (e: Throwable) {
            callback("-1", "setLightBrightness failed $e", null)
        }
    }

    private var isObserving: Boolean = false
    private var isRefreshing: Boolean = false
    /**
     * Built on the first fusion request or device command. It reads webBridge through a lambda, so
     * a bridge set after creation is still used; the uuid is fixed at creation, and is empty when
     * missing.
     */
    private val hybridV5Helper: HybridV5Helper by lazy {
        HybridV5Helper(selectedDevice?.uuid ?: "", viewModelScope) { webBridge }
    }

    private suspend fun getSmartEQ(data: JsonObject?, callback: Function3<in String, in String?, in Any?, Unit>) {
        // Devices without Smart EQ support answer -1 without a query.
        if (selectedDevice?.deviceId?.let(ProductConfigHelper::supportsSmartEq) != true) {
            DebugLog.warn("PortableV5HybridViewModel", "getSmartEQ() >>> device does not support SmartEQ")
            callback.invoke("-1", "getSmartEQ failed: device does not support SmartEQ", null)
            return
        }
        runCatching {
            selectedDevice.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.SmartEQ), selectedDevice.isBtBusy())
            // Wait up to 6 s for the device to report the requested feature; drop the listener if it never does
            val device = selectedDevice
            val deferred = CompletableDeferred<IV5Payload>()
            val listener = AwaitDevInfoListener(device, deferred)
            device.addListener(listener)
            val payloadResult = runCatching {
                withTimeout(6000L) { deferred.await() }
            }
            // On timeout the listener is removed here; on success it has already removed itself.
            if (payloadResult.exceptionOrNull() != null) {
                device.removeListener(listener)
            }
            val v5SmartEq = payloadResult.getOrNull() as V5SmartEQ?
            if (v5SmartEq != null) {
                DebugLog.debug("PortableV5HybridViewModel", "getSmartEQ() awaitDevInfo >>> value : ${v5SmartEq.value}")
                callback.invoke(
                    "0",
                    null,
                    Tools.toJsonObject(SmartEQPayload(SmartEQ(v5SmartEq.value)))
                )
            } else {
                DebugLog.warn("PortableV5HybridViewModel", "getSmartEQ() awaitDevInfo >>> returned null, device may not support SmartEQ")
                callback.invoke("-1", "getSmartEQ failed: no response from device", null)
            }
        }.onFailure { t ->
            callback.invoke("-1", "getSmartEQ failed $t", null)
        }
    }

    private fun onJaldeTraMicCountChanged(micCount: V5JaldeTraMicCount) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The count is floored at 0 and stored as status. Caches are cleared, the per-mic
            // queries go out, and then the effect is pushed.
            val count = micCount.value.coerceAtLeast(0)
            DebugLog.debug(TAG, "onJaldeTraMicCountChanged() >>> micCount: $count")
            commandDispatcher.status = count
            // Generation versions are kept only while the latest generation is 6.
            commandDispatcher.clearCaches(uiState.micGeneration?.genVersion != 6)
            updateMicCount(count)
            updateMicEffect()
        }
    }

    private fun setLightColorPreset(data: JsonObject?, callback: Function3<in String, in String?, in Any?, Unit>) {
        try {
            // A missing selectedColorPreset writes preset 0. Null data fails at the !! and answers
            // -1.
            val lightColorPresets = (if (data != null) JsonUtils.fromJson(data.toString(), LightColorPresets::class.java) else null)!!
            selectedDevice.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(
                    V5LightColorPresets(
                        lightColorPresets.selectedColorPreset ?: 0
                    )
                ), selectedDevice.isBtBusy())
            callback.invoke("0", null, null)
        } catch (t: Throwable) {
            callback.invoke("-1", "setLightColorPreset failed $t", null)
        }
    }

    // Rounds a duration in seconds up to whole minutes
    private fun secondsToRoundedMinutes(seconds: Int): Int {
        // Zero and negative durations give 0 minutes.
        if (seconds <= 0) {
            return 0
        }
        // Ceiling division without floating point: 60 s gives 1, 61 s gives 2, and 65535 gives
        // 1093.
        return (seconds - 1) / 60 + 1
    }

    private fun onJaldeTraMicEffectChanged(mode: V5JaldeTraMicEffect) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The effect id is kept as a 0x-prefixed two-digit hex string, for example 4 becomes
            // 0x04, the form commandCodes and EqPreset use.
            commandDispatcher.deviceName = intToHexString(mode.value, true)
            updateMicEffect()
        }
    }

    private fun setLightControlInfo(data: JsonObject?, callback: Function3<in String, in String?, in Any?, Unit>) {
        viewModelScope.launch {
            applyLightControlInfo(data, callback)
        }
    }

    // As LuxuryV5HybridViewModel's setLightControlInfo: the page's enable flag switches the lighting.
    private suspend fun applyLightControlInfo(data: JsonObject?, callback: Function3<in String, in String?, in Any?, Unit>) {
        runCatching {
            // A null data becomes "null" and fails at the !!, giving the "-1" callback.
            val lightControlInfoData = JsonUtils.fromJson(data.toString(), LightControlInfo::class.java)!!
            // Only the enable flag is written, with preview off.
            selectedDevice.asyncSetDevInfoFeat(
                arrayOf(V5LightingStatus(lightControlInfoData.enable == true, false)),
                selectedDevice.isBtBusy()
            )
            callback("0", null, null)
        }.onFailure { throwable ->
            callback("-1", "setLightControlInfo failed $throwable", null)
        }
    }

    private fun onJaldeTraMicGenerationChanged(genVersion: V5JaldeTraMicGenerationVersion) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Generation 6 is always stored under mic 1, others under their one-based index.
            val index = if (genVersion.genVersion == 6) 1 else genVersion.micIndex + 1
            // uiState.micGeneration holds only the latest report. One generation 6 report
            // therefore switches buildMicEffectInfo to its single-mic path for every mic.
            uiState.micGeneration = genVersion
            commandDispatcher.genVersions[index] = genVersion.genVersion
            updateMicEffect()
        }
    }

    private fun setLightState(data: JsonObject?, callback: Function3<in String, in String?, in Any?, Unit>) {
        try {
            // Grip devices switch the light through the brightness feature and reuse the stored
            // level. Other devices use lighting status with preview off. A null body writes off in
            // both branches.
            if (selectedDevice.isGrip == true) {
                val lightBrightness = uiState.lightBrightness
                val lightState = data?.let { JsonUtils.fromJson(it.toString(), LightState::class.java) }
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(
                        V5LightBrightness(
                            if (lightState?.isOn == true) V5LightBrightness.Status.ON else V5LightBrightness.Status.OFF,
                            lightBrightness.brightness,
                        )
                    ), selectedDevice.isBtBusy())
            } else {
                val lightState = data?.let { JsonUtils.fromJson(it.toString(), LightState::class.java) }
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(
                        V5LightingStatus(
                            lightState?.isOn == true,
                            false
                        )
                    ), selectedDevice.isBtBusy(),
                )
            }
            callback.invoke("0", null, null)
        } catch (t: Throwable) {
            callback.invoke("-1", "setLightState failed $t", null)
        }
    }

    private fun onJaldeTraMicVolumeChanged(volume: V5JaldeTraIndividualMicVolume) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Volumes are kept in micVersions, keyed one-based; e.g. mic index 0 at 130 stores 100.
            commandDispatcher.micVersions[volume.micIndex + 1] = volume.volume.coerceIn(0, 100)
            DebugLog.debug(TAG, "onJaldeTraMicVolumeChanged() >>> mic ${volume.micIndex + 1} = ${commandDispatcher.micVersions[volume.micIndex + 1]}")
            updateMicEffect()
        }
    }

    private fun setMicEffectInfo(data: JsonObject?, callback: Function3<in String, in String?, in Any?, Unit>) {
        // Null data and an unparsable body both answer -1 before anything is written.
        if (data == null) {
            callback.invoke("-1", "setMicEffectInfo invalid params", null)
            return
        }
        val micEffectInfo = JsonUtils.fromJson(data.toString(), SetMicEffectInfo::class.java)
        if (micEffectInfo == null) {
            callback.invoke("-1", "setMicEffectInfo invalid params", null)
            return
        }
        try {
            // Each field that is present is converted, clamped, stored and written as its own
            // device write. A request with bass and echo therefore sends two writes, and absent
            // fields keep their stored values.
            micEffectInfo.effects?.bass?.gain?.let {
                val newValue = it.toInt().coerceIn(0, 12)
                commandDispatcher.firstValue = newValue
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(
                    V5JaldeTraKaraokeBass(newValue)), selectedDevice.isBtBusy())
            }

            micEffectInfo.effects?.treble?.gain?.let {
                val newValue = it.toInt().coerceIn(0, 12)
                commandDispatcher.secondValue = newValue
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5JaldeTraKaraokeTreble(newValue)), selectedDevice.isBtBusy())
            }

            micEffectInfo.effects?.echo?.gain?.let {
                val newValue = it.toInt().coerceIn(0, 12)
                commandDispatcher.thirdValue = newValue
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5JaldeTraKaraokeEcho(newValue)), selectedDevice.isBtBusy())
            }

            // The id must parse as hex and be one of commandCodes once lower-cased. 0x05 passes;
            // 0x0A parses to 10 but is not in the list, so nothing is stored or written.
            micEffectInfo.eqPresetActiveId?.let {
                val eqValue = hexStringToInt(it)
                if (eqValue != null && commandCodes.contains(it.lowercase(Locale.ROOT))) {
                    commandDispatcher.deviceName = it.lowercase(Locale.ROOT)
                    selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5JaldeTraMicEffect(eqValue)), selectedDevice.isBtBusy())
                }
            }

            // micIndex arrives as hex, is one-based for storage and floored at 1. The write uses
            // index - 1, so 0x02 stores key 2 and writes mic 1, and 0x00 is treated as the first
            // mic.
            micEffectInfo.volumeInfo?.let {
                val volumeType = it.volume
                if (volumeType != null) {
                    val newValue = volumeType.coerceIn(0, 100)
                    val micIndex = hexStringToInt(it.micIndex)
                    if (micIndex != null) {
                        val index = micIndex.coerceAtLeast(1)
                        commandDispatcher.micVersions[index] = newValue
                        selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5JaldeTraIndividualMicVolume(index - 1, newValue)), selectedDevice.isBtBusy())
                    }
                }
            }

            // One push after all the writes, carrying the updated values. The answer then reports
            // status ok.
            updateMicEffect()
            callback.invoke("0", null, Tools.toJsonObject(mapOf("status" to "ok")))
        } catch (t: Throwable) {
            DebugLog.error("PortableV5HybridViewModel", "setMicEffectInfo failed: ${t.message}")
            callback.invoke("-1", "setMicEffectInfo failed: ${t.message}", null)
        }
    }

    private var connStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null


    // ── Sunset mode ───────────────────────────────────────────────────────────

    private fun cancelSunsetMode(callback: (String, String?, Any?) -> Unit) {
        // Answers 0 right after the write, then clears the on flag and the countdown.
        // durationSeconds is kept, but with isOn false notifyLightShowFusionData replaces it with
        // the 65535 fallback.
        viewModelScope.launch {
            try {
                DebugLog.debug("PortableV5HybridViewModel", "handleCancelSunsetMode() >>> cancelling sunset mode")
                val dimmer = V5LightingSunsetMode(V5LightingSunsetMode.Status.OFF, null, null)
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(dimmer), selectedDevice.isBtBusy())
                DebugLog.debug("PortableV5HybridViewModel", "handleCancelSunsetMode() >>> sunset mode cancelled successfully")
                callback("0", null, null)
                // Reset the cached sunset mode state and push the updated status
                uiState.sunsetModeInfoState.isOn = false
                uiState.sunsetModeInfoState.countdownSeconds = null
                notifyLightShowFusionData(null, null, null)
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(
                    "PortableV5HybridViewModel", "handleCancelSunsetMode() >>> error: ${e.message}",
                    e
                )
                callback("-1", "Error cancelling sunset mode: ${e.message}", null)
            }
        }
    }

    // ── Mood Sound Player volume ──────────────────────────────────────────────

    private fun applyMoodSoundVolume(
        params: MoodSoundPlayerParams,
        callback: (String, String?, Any?) -> Unit,
    ) {
        // A missing volume answers with reportError.
        val volume = params.data?.volume
        if (volume == null) {
            DebugLog2.warn("PortableV5HybridViewModel") { missingVolumeMessage() }
            callback.reportError()
            return
        }
        // The page sends a percentage, divided by 100 for the player; for example, 40 becomes
        // 0.4f.
        MoodSoundPlayer.setVolume(volume / 100f)
        callback.reportSuccess()
    }

    private fun moodSoundStartFailedMessage(moodSoundName: String): String =
        "startMoodSoundPlayer() >>> failed to start mood sound: $moodSoundName"

    private fun missingVolumeMessage(): String =
        "setMoodSoundPlayerVolume() >>> missing volume"

    // ── Device disconnection handling ────────────────────────────────

    /**
     * Handles device disconnection cleanup.
     * Updates the device's misc info, stops mood sound and clears the saved mood sound state.
     */
    private fun handleDeviceDisconnection2() {
        // The saved state is cleared only when an address resolves; the player is stopped either
        // way. Any exception is logged and swallowed.
        try {
            DebugLog.debug("PortableV5HybridViewModel", "handleDeviceDisconnection() >>> device disconnected, stopping mood sound")

            // Update the cached misc info of the device
            selectedDevice.btDevice?.miscInfo?.let { info ->
                selectedDevice.btDevice?.miscInfo = info.copy(isMoodSoundActive = false)
            }

            // Stop mood sound player
            MoodSoundPlayer.stop(false)

            // Clear mood sound state for this device
            val deviceMac = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()
            if (!deviceMac.isNullOrEmpty()) {
                MoodSoundStateManager.clearMoodSoundState(deviceMac)
                DebugLog.debug("PortableV5HybridViewModel", "handleDeviceDisconnection() >>> cleared mood sound state for device: $deviceMac")
            }
        } catch (e: Exception) {
            DebugLog.errorWithThrowable("PortableV5HybridViewModel", "handleDeviceDisconnection() >>> error: ${e.message}", e)
        }
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    private fun openProductSettings(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        // Answers 0 as soon as the settings screen is started; nothing about the navigation result
        // is checked.
        BaseProductSettingsActivity.portal(activity, selectedDevice, 233)
        callback("0", null, null)
    }

    private fun openProductInfo(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        // Like openProductSettings, it answers 0 right after starting the screen.
        ProductInfoActivity.launch(activity, selectedDevice)
        callback("0", null, null)
    }

    private fun openBtStereoPair(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        // launchDeviceActivity's boolean picks 0 or -1, with no error text in either case.
        val launched = activity.launchDeviceActivity(BTStereoPairActivity::class.java, selectedDevice)
        if (launched) {
            callback("0", null, null)
        } else {
            callback("-1", null, null)
        }
    }

    private fun onFirmwareVersion(data: V5FirmwareVersion) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The version is stored on the btDevice, in the local cache and in uiState before
            // fetchOtaStatus2 runs. That method reads btDevice.firmwareVersion2 and returns early
            // when it is empty.
            selectedDevice.btDevice?.firmwareVersion2 = data.version
            LocalCacheAdapter.updateCacheForDevice(selectedDevice, version = data.version)

            uiState.devInfo.fwVersion = data.version

            fetchOtaStatus2()
        }
    }

    /**
     * Set Play Time Boost
     */
    private fun setBandBoxMicInfo(
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        try {
            // A null body fails at the !! and answers -1.
            val micInfo =
                data?.let { JsonUtils.fromJson(it.toString(), SwitchPlayTimeBoost::class.java) }!!

            selectedDevice.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5PlaytimeBoost(micInfo.isOn ?: false)),
                selectedDevice.isBtBusy()
            )

            // The stored value is the parsed isOn as is, even when it is null; the write above
            // used false in its place. The echoed info carries the stored value.
            uiState.currentPlaytimeBoostInfo.isOn = micInfo.isOn
            callback("0", null, Tools.toJsonObject(uiState.currentPlaytimeBoostInfo))
        } catch (t: Throwable) {
            callback("-1", "setBandBoxMicInfo failed $t", null)
        }
    }

    /**
     * Opens the full player activity for the portable speaker.
     */
    private fun openFullPlayer(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        try {
            val launched =
                activity.launchDeviceActivity(FullPlayerActivity::class.java, selectedDevice)
            if (launched) {
                DebugLog.debug("PortableV5HybridViewModel", "handleEnterFullPlayer() >>> successfully opened full player")
                callback("0", null, null)
            } else {
                DebugLog.warn("PortableV5HybridViewModel", "handleEnterFullPlayer() >>> failed to open full player")
                callback("-1", "Failed to open full player", null)
            }
        } catch (e: Exception) {
            DebugLog.errorWithThrowable("PortableV5HybridViewModel", "handleEnterFullPlayer() >>> error: ${e.message}", e)
            callback("-1", "Error opening full player: ${e.message}", null)
        }
    }

    private fun onLeftDeviceBatteryStatus(info: V5LeftDeviceBatteryStatus) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "onLeftDeviceBatteryStatus: batteryPercent=${info.batteryPercent}, isCharging=${info.isCharging}")
            // The status values are only logged; device info is rebuilt from the selected device,
            // and the secondary devices follow (as the Cam and Luxury pages do). No query is sent:
            // a query's reply carries the battery again.
            notifyDeviceInfo2(getSelectedDevice().toPortableV5DeviceInfo())
            refreshSecondaryDevices()
        }
    }

    private var sessionId: Int = 0
    private var customEqActive: Boolean = false
    private var hybridController: HybridPortableUiController? = null
    private var initialized: Boolean = false
    private var refreshing: Boolean = false

    /**
     * The EQ model is picked by needsEqAlgorithm: portable presets for algorithm devices, plain
     * V5EqInfo for the others. Choosing CUSTOM right after a preset writes no gains; instead the
     * device's custom EQ is read, pushed as the EQ info, and answered 0.
     */
    private suspend fun setPortableEQ(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val eqJson = Gson().toJson(data)
        DebugLog.debug(
            TAG,
            "set eq to device == $eqJson == ${ProductConfigHelper.needsEqAlgorithm(getSelectedDevice().deviceId)}"
        )
        try {
            if (ProductConfigHelper.needsEqAlgorithm(getSelectedDevice().deviceId)) {
                // data!! turns a null request into the -1 answer through the catch.
                val portableEQModel = data!!.let { JsonUtils.fromJson(it.toString(), SetEQ::class.java) }
                if (portableEQModel != null) {
                    val portableEq: V5PortableEqInfo? = if (portableEQModel.eqId == "CUSTOM") {
                        // A preset was active before, so the custom EQ is read back from the device
                        if (isPresetEqActive) {
                            DebugLog.debug(
                                TAG,
                                "Switching from preset to custom EQ, querying device..."
                            )
                            val eqFromDevice = getEQFromDevice(EQCategoryEnum.CUSTOM_EQ)
                            notifyEqInfo2(eqFromDevice)
                            callback("0", null, null)
                            return
                        }
                        portableEqInfoList
                            ?.firstOrNull { it.category == PortableEQCategoryEnum.CUSTOM }
                            ?.let {
                                // A Gson round trip makes a copy, so the cached preset list keeps
                                // its own gains. gains!! throws when the request has none, and so
                                // does a gains list shorter than the band list.
                                GsonUtils.fromJson(GsonUtils.toJson(it), V5PortableEqInfo::class.java)
                                    .apply {
                                        bandInfos.forEachIndexed { index, bandInfo ->
                                            bandInfo.gain = portableEQModel.gains!![index].toFloat()
                                        }
                                    }
                            }
                    } else {
                        // Presets are found by enum name. An unknown eqId gives null and no write,
                        // yet the answer is still 0.
                        portableEqInfoList?.firstOrNull { it.category.name == portableEQModel.eqId }
                    }
                    portableEq?.let { setting ->
                        getSelectedDevice().asyncSetDevInfoFeat(
                            arrayOf<IV5Write>(V5SetEqPortableWrap(setting)),
                            getSelectedDevice().isBtBusy()
                        )
                    }
                }
            } else {
                val microEQModel = data!!.let { JsonUtils.fromJson(it.toString(), SetEQ::class.java) }
                if (microEQModel != null) {
                    DebugLog.debug(
                        TAG,
                        "selected eq ${microEQModel.eqId} == $customEqActive"
                    )
                    val microEq: V5EqInfo? = if (microEQModel.eqId == "CUSTOM") {
                        DebugLog.debug(
                            TAG,
                            "custom EQ selected == ${Gson().toJson(microEQModel.gains)} == ${
                                Gson().toJson(
                                    eqInfoList
                                )
                            }"
                        )
                        // A preset was active before, so the custom EQ is read back from the device
                        if (isPresetEqActive) {
                            DebugLog.debug(
                                TAG,
                                "Switching from preset to custom EQ, querying device..."
                            )
                            val eqFromDevice = getEQFromDevice(EQCategoryEnum.CUSTOM)
                            notifyEqInfo2(eqFromDevice)
                            callback("0", null, null)
                            return
                        }
                        DebugLog.debug(
                            TAG,
                            "custom EQ selected with no previous preset EQ"
                        )
                        // The !! throws when the list or its CUSTOM entry is missing, which
                        // answers -1.
                        eqInfoList?.firstOrNull { it.category == EQCategoryEnum.CUSTOM }!!.let {
                            // Only the upper side is limited. Gains 8, 6 and -3 are written as 6,
                            // 6 and -3.
                            var customEQDefaultGain = 6F;
                            GsonUtils.fromJson(GsonUtils.toJson(it), V5EqInfo::class.java).apply {
                                bandInfos.forEachIndexed { index, bandInfo ->
                                    // Custom gains above customEQDefaultGain are capped
                                    val gain = microEQModel.gains!![index].toFloat()
                                    bandInfo.gain =
                                        if (gain > customEQDefaultGain) customEQDefaultGain
                                        else gain
                                }
                            }
                        }
                    } else {
                        // Unlike the portable branch, an unknown eqId throws here and answers -1.
                        eqInfoList?.firstOrNull { it.category.name == microEQModel.eqId }!!
                    }
                    microEq?.let { setting ->
                        DebugLog.debug(TAG, "final EQ == ${Gson().toJson(setting)}")
                        getSelectedDevice().asyncSetDevInfoFeat(
                            arrayOf<IV5Write>(V5EqInfoWrap(setting)),
                            getSelectedDevice().isBtBusy()
                        )
                    }
                }
            }
            callback("0", null, null)
        } catch (e: Throwable) {
            callback("-1", "setPortableEQ failed $e", null)
        }
    }

    /**
     * Returns without answering when the pid, its model config or the guide url is missing. Only a
     * guide that was opened answers 0.
     */
    private fun handleEnterQsg(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit,
        pidFromJS: String?
    ) {
        DebugLog.debug(TAG, "handleEnterQSG()")
        if (pidFromJS == null) return
        val productDetails = ProductConfigHelper.getModelConfig(pidFromJS)
        if (productDetails == null) return
        val qsgUrl = productDetails.url?.urlQsg ?: return
        DebugLog.debug(
            TAG,
            "launchQsg pid: $pidFromJS, \nurls: $qsgUrl"
        )
        val title = DrawableTextUtils.getString("jbl_Quick_Start_Guide")
        openUrlInAppWebView(activity, qsgUrl, title)
        callback("0", null, null)
    }

    private fun onLeftSerialNumber(serialNumber: V5LeftSerialNumber) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            // CR and LF are removed and the ends trimmed for the page. The local cache gets the
            // raw string 300 ms later.
            uiState.devInfo.serialNumber =
                serialNumber.serialNumber.replace("\r", "").replace("\n", "").trim()
            notifyDeviceInfo2(uiState.devInfo)
            delay(300)
            LocalCacheAdapter.updateCacheForDevice(getSelectedDevice(), serialNumber = serialNumber.serialNumber)
        }
    }

    private fun setRemotePowerEnableStatus(
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        if (!ProductConfigHelper.supportsRemotePowerOnOff(getSelectedDevice().deviceId)) {
            callback("-1", "setRemotePowerEnableStatus not supported", null)
            return
        }

        try {
            // A missing enabled field writes false. The request object is echoed back unchanged.
            val enabled = data?.get("enabled")?.asBoolean ?: false
            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5RemotePowerEnableStatus(enabled)),
                getSelectedDevice().isBtBusy()
            )
            callback("0", null, data)
        } catch (e: Throwable) {
            callback("-1", "setRemotePowerEnableStatus failed $e", null)
        }
    }

    private suspend fun handleGetAIVocalRemovalInfo(callback: (String, String?, Any?) -> Unit) {
        // Unsupported devices still answer 0, with support false and the stored info.
        if (!ProductConfigHelper.supportsAiVocalRemoval(selectedDevice.deviceId)) {
            callback("0", null, buildAiVocalRemovalJson())
            return
        }
        try {
            // Supported devices query the device, wait up to 6 s, and then answer with whatever
            // uiState holds. After a timeout that is the previous info.
            val portableV5Device = selectedDevice
            val deferred = CompletableDeferred<V5AIVocalRemoval>()
            val listener = VocalRemovalListener(portableV5Device, deferred)
            portableV5Device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.AIVocalRemoval),
                portableV5Device.isBtBusy()
            )
            val result = try {
                portableV5Device.addListener(listener)
                withTimeout(6000L) {
                    deferred.await()
                }
            } catch (e: Throwable) {
                portableV5Device.removeListener(listener)
                null
            }
            val removal = result as V5AIVocalRemoval?
            if (removal != null) {
                updateAIVocalRemoval(removal)
            }
            callback("0", null, buildAiVocalRemovalJson())
        } catch (t: Throwable) {
            callback("-1", "handleGetAIVocalRemovalInfo failed $t", null)
        }
    }

    private fun onLightBrightness(lightBrightness: V5LightBrightness) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "onLightBrightness() >>> status: ${lightBrightness.status}, level: ${lightBrightness.level}")
            // The level replaces both uiState.lightBrightness and the brightness used in the
            // fusion data. The status is only logged.
            uiState.lightBrightness = LightBrightness(lightBrightness.level)
            uiState.lightControlInfoState.brightnessLevel = lightBrightness.level
            notifyLightShowFusionData(null, null, null)
        }
    }

    private fun setSmartEQ(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            val smartEQ = data?.let {
                JsonUtils.fromJson(it.toString(), SmartEQ::class.java)
            }
            if (smartEQ == null) {
                DebugLog.warn(
                    "PortableV5HybridViewModel",
                    "setSmartEQ() >>> invalid or missing payload, aborting"
                )
                callback("-1", "setSmartEQ failed: invalid payload", null)
            } else {
                // values goes to the device as the page sent it. The parsed object is echoed back.
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5SmartEQ(smartEQ.values)),
                    selectedDevice.isBtBusy()
                )
                callback("0", null, Tools.toJsonObject(smartEQ))
            }
        } catch (t: Throwable) {
            callback("-1", "setSmartEQ failed $t", null)
        }
    }

    private fun handleGetFeedbackToneStatus(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            try {
                val portableV5Device = selectedDevice
                portableV5Device.asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.FeedbackToneStatusForV5Portable),
                    portableV5Device.isBtBusy()
                )
                val kotlinDeferred = CompletableDeferred<IV5Payload>()
                val listener = FeedbackToneListener(device = portableV5Device, deferred = kotlinDeferred)
                val result = try {
                    portableV5Device.addListener(listener)
                    withTimeout(6000L) {
                        kotlinDeferred.await()
                    }
                } catch (e: Throwable) {
                    portableV5Device.removeListener(listener)
                    null
                }
                // A timeout is not a failure here: the answer is 0 with isOn false.
                val enable = (result as V5PortableFeedbackToneStatus?)?.isOn ?: false
                val jsonStr = JsonUtils.toJson(JSFeedbackToneStatus(enable))
                LazyLog.debug("PortableV5HybridViewModel") { "handleGetFeedbackToneStatus() >>> $jsonStr called" }
                // The JsonUtils text is parsed back into a JSONObject for the callback.
                callback("0", null, JSONObject(jsonStr))
            } catch (t: Throwable) {
                LazyLog.error("PortableV5HybridViewModel") { "handleGetFeedbackToneStatus() >>> failed: $t" }
                callback("-1", null, null)
            }
        }
    }

    private fun onLightColorPresets(lightColorPresets: V5LightColorPresets) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog2.debug(TAG) { "onLightColorPresets() >>> presetId: ${lightColorPresets.presetId}" }
            // Only presetId is forwarded, rebuilt as the page's LightColorPresets.
            notifyLightColorPresets2(LightColorPresets(lightColorPresets.presetId))
        }
    }

    private fun handleGetDeviceStatus(callback: (String, String?, Any?) -> Unit) {
        // The answer is 0 whether or not a collector receives the state.
        eventFlow.tryEmit(DeviceControlState.ShowLoadingState(selectedDevice))
        callback("0", null, null)
    }

    private fun handleGetMoodSoundInfo(callback: (String, String?, Any?) -> Unit) {
        if (selectedDevice?.deviceId?.let(ProductConfigHelper::supportsMoodSoundLight) != true) {
            DebugLog.warn(
                "PortableV5HybridViewModel",
                "handleGetMoodSoundInfo() >>> device does not support mood sound"
            )
            callback("-1", "Device does not support mood sound", null)
            return
        }
        // The answer comes from loadMoodSoundInfo's cached on/off state, not from the device.
        viewModelScope.launch {
            loadMoodSoundInfo(callback)
        }
    }

    private fun onLightShow(lightShow: V5LightShow) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            LazyLog.debug("PortableV5HybridViewModel") { "onLightShow() >>> effectId: ${lightShow.effectId}" }
            // Pulse6 devices store the effect unless uiState.isBedSideLampOn is set, and push the
            // mic effect for any id except defaultPresetId. They send no LightShowControl.
            if (selectedDevice.isPulse6) {
                if (uiState.isBedSideLampOn) return@launch
                uiState.lightControlInfoState.effectId = lightShow.effectId
                if (lightShow.effectId != defaultPresetId) {
                    updateMicEffect()
                }
            } else {
                // Other devices push LightShowControl with the effect id. When the product has no
                // light control and is not a Grip, the pattern sent is 255 instead.
                val effectId = if (selectedDevice.deviceId?.let(ProductConfigHelper::supportsLightControl) == true || selectedDevice.isGrip
                ) lightShow.effectId.toString() else "255"
                val lightShowControl = LightShowControl(currentPattern = effectId)
                notifyLightShowControl2(lightShowControl)
                uiState.lightControlInfoState.effectId = lightShow.effectId
            }
        }
    }

    private fun handleGetDefaultState(callback: (String, String?, Any?) -> Unit) {
        eventFlow.tryEmit(DeviceControlState.ShowCustomState)
        callback("0", null, null)
    }

    /**
     * extraBufferCapacity 1 lets tryEmit succeed without suspending while one slot is free. With
     * no collector attached, an emitted state is not kept, because replay is 0.
     */
    private val eventFlow = MutableSharedFlow<DeviceControlState>(extraBufferCapacity = 1)


    private fun handleGetPlayInfo(callback: (String, String?, Any?) -> Unit) {
        // On success the answer carries no data. The play info reaches the page as a playInfo
        // event only while mood sound is active; otherwise the mic effect info is cleared.
        if (!ProductConfigHelper.supportsMusicPlayer(selectedDevice.deviceId)) {
            DebugLog.debug(TAG, "handleGetPlayInfo() >>> device does not support music player, returning default play info")
            callback("0", null, null)
            return
        }
        viewModelScope.launch {
            try {
                DebugLog.debug(TAG, "handleGetPlayInfo() >>> fetching play info")
                if (isMoodSoundActive()) {
                    DebugLog.debug(TAG, "handleGetPlayInfo() >>> mood sound session is active, updating player info")
                    val id = MoodSoundPlayer.getCurrentMoodSound()?.id
                    if (id != null)
                        updatePlayInfoForMoodSound(id)
                    else
                        fetchDeviceInfo()
                }
                else resetMicState()
                callback("0", null, null)
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, "handleGetPlayInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting play info: ${e.message}", null)
            }
        }
    }

    private fun onLightingCustomColorChanged(customColor: V5LightingCustomColor) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The three channels are stored separately. notifyLightShowFusionData builds the
            // customColor hex only when all three are set.
            uiState.lightControlInfoState.customColorRed = customColor.red
            uiState.lightControlInfoState.customColorGreen = customColor.green
            uiState.lightControlInfoState.customColorBlue = customColor.blue
            notifyLightShowFusionData(null, null, null)
        }
    }

    private fun handleShowInfo(callback: (String, String?, Any?) -> Unit) {
        eventFlow.tryEmit(DeviceControlState.ShowInfoState(selectedDevice))
        callback("0", null, null)
    }

    private fun handleGetSunsetModeInfo(callback: (String, String?, Any?) -> Unit) {
        // Devices without sunset mode support answer -1 without a query.
        if (selectedDevice.deviceId?.let(ProductConfigHelper::supportsSunsetMode) != true) {
            DebugLog.warn(TAG, "handleGetSunsetModeInfo() >>> device does not support sunset mode")
            callback("-1", "Device does not support sunset mode", null)
            return
        }
        viewModelScope.launch {
            try {
                DebugLog.debug(TAG, "handleGetSunsetModeInfo() >>> fetching sunset mode info")
                selectedDevice.asyncGetDevInfoFeat(ids = arrayOf(V5DevInfoFeatID.LightingSunsetMode), isBredrConnected = selectedDevice.isBtBusy())
                val sunsetModeInfo = selectedDevice.awaitDevInfo<V5LightingSunsetMode>()
                if (sunsetModeInfo != null) {
                    val isEnabled = sunsetModeInfo.status == V5LightingSunsetMode.Status.ON
                    // With 90 s left, the page gets 2 and 2m. A null countdown while ON gives 0
                    // and 0m, and OFF gives null and an empty string.
                    val sunsetCountdownValue = sunsetModeInfo.countdownSeconds ?: 0
                    // Countdown comes in seconds; the page shows whole minutes, rounded up
                    val infoSunMin = if (isEnabled) ceil(sunsetCountdownValue / 60.0).toInt() else null
                    val sunsetDuration = if (isEnabled && infoSunMin != null) "${infoSunMin}m" else ""
                    val data = SunsetModeInfo(isOn = isEnabled, remainingTime = sunsetDuration, minutes = infoSunMin)
                    DebugLog.debug(TAG, "handleGetSunsetModeInfo() >>> sunsetModeInfo: $data")
                    callback("0", null, Tools.toJsonObject(data))
                } else {
                    DebugLog.warn(TAG, "handleGetSunsetModeInfo() >>> sunset mode not supported")
                    callback("0", null, Tools.toJsonObject(SunsetModeInfo(isOn = false, remainingTime = "", minutes = null)))
                }
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, "handleGetSunsetModeInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting sunset mode info: ${e.message}", null)
            }
        }
    }

    private fun onLightingEffectInfoListChanged(effectInfoList: V5LightingEffectInfoList) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) { handleLightingEffectInfoListChanged(effectInfoList) }
    }

    private fun handleLightingEffectInfoListChanged(effectInfoList: V5LightingEffectInfoList) {
        // toMutableList copies the list, so later changes to the payload do not reach uiState.
        uiState.lightControlInfoState.effectInfoList = effectInfoList.effectInfoList.toMutableList()
        notifyLightShowFusionData(null, null, null)
    }

    private fun handleShowSelect(callback: (String, String?, Any?) -> Unit) {
        eventFlow.tryEmit(DeviceControlState.ShowSelectState(selectedDevice))
        callback("0", null, null)
    }

    private fun handleShowStereoSwitch(callback: (String, String?, Any?) -> Unit) {
        eventFlow.tryEmit(DeviceControlState.ShowStereoSwitchState(selectedDevice))
        callback("0", null, null)
    }

    private fun onLightingGroupIDChanged(groupID: V5LightingGroupID) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // EDGE is element 1, STRIPE element 2, ALL both (the mapping the luxury page writes).
            uiState.lightControlInfoState.element1Active = groupID.groupId != V5LightingGroupID.GroupID.STRIPE
            uiState.lightControlInfoState.element2Active = groupID.groupId != V5LightingGroupID.GroupID.EDGE
            notifyLightShowFusionData(null, null, null)
        }
    }

    private fun handleShowOption(callback: (String, String?, Any?) -> Unit) {
        eventFlow.tryEmit(DeviceControlState.ShowOptionState(selectedDevice))
        callback("0", null, null)
    }

    private fun checkCounterfeitDevice() {
        // Only a bonded or busy device with a warning flag goes to the coordinator. Its verdict
        // comes back in CounterfeitCallback.onCounterfeitResult.
        if ((selectedDevice.isBtBonded() || selectedDevice.isBtBusy()) && selectedDevice.isCounterfeitWarning()) {
            counterfeitCoordinator.handleCounterfeitDevice(selectedDevice)
        }
    }

    private fun handleMoodSoundPlayer(jObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) { handleMoodSoundPlayerTask(jObj, callback) }
    }

    /** Routes a player request by its operate code (MoodSoundPlayerParams.OPERATE_*). */
    private fun handleMoodSoundPlayerTask(jObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            val params = jObj?.let { JsonUtils.fromJson(it.toString(), MoodSoundPlayerParams::class.java) }
            if (params == null) {
                DebugLog2.warn(TAG) { "handleMoodSoundPlayer() >>> missing or invalid params" }
                callback.callbackError()
                return
            }
            // A missing params object and an unknown operate code both answer with callbackError.
            when (params.operate) {
                MoodSoundPlayerParams.OPERATE_START_PLAYER -> startMoodSoundPlayer2(params, callback)
                MoodSoundPlayerParams.OPERATE_STOP_PLAYER -> stopMoodSound(callback)
                MoodSoundPlayerParams.OPERATE_PLAY_PAUSE -> toggleMoodSoundPlayback(callback)
                MoodSoundPlayerParams.OPERATE_SET_VOLUME -> applyMoodSoundVolume(params, callback)
                else -> {
                    DebugLog2.warn(TAG) { "handleMoodSoundPlayer() >>> unknown operate: ${params.operate}" }
                    callback.callbackError()
                }
            }
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { "handleMoodSoundPlayer() >>> error: ${e.message}" }
            callback.callbackError()
        }
    }

    private fun onLightingSpeedChanged(speed: V5LightingSpeed) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            uiState.lightControlInfoState.speedLevel = speed.level
            notifyLightShowFusionData(null, null, null)
        }
    }

    private fun emitStateChanged(callback: (String, String?, Any?) -> Unit) {
        // The ungroup event only emits ShowMultiChannelState; nothing is written to the device
        // here.
        eventFlow.tryEmit(DeviceControlState.ShowMultiChannelState(selectedDevice))
        callback("0", null, null)
    }

    private fun handleShowStereoStandalone(callback: (String, String?, Any?) -> Unit) {
        eventFlow.tryEmit(DeviceControlState.ShowStereoStandaloneState(selectedDevice))
        callback("0", null, null)
    }

    /**
     * Support is read from the product config on each call. The stored info goes through JsonUtils
     * and back into a JSONObject, so it is nested as an object, not a string.
     */
    private fun buildAiVocalRemovalJson(): JSONObject =
        JSONObject().apply {
            put("supportAIVocalRemoval", ProductConfigHelper.supportsAiVocalRemoval(selectedDevice.deviceId))
            put("aiVocalRemovalInfo", JSONObject(JsonUtils.toJson(uiState.currentAIVocalRemovalInfo)))
        }

    /** Pending debounced AI vocal removal write. */
    private var aiVocalRemovalInputJob: Job? = null

    /** Latest AI vocal removal info sent by the web page. */
    private var aiVocalRemovalInfo2: AIVocalRemovalInfo2? = null

    /**
     * Handle Play function commands (next, previous, playOrPause).
     */
    private fun handlePlayFunction(
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit,
    ) {
        viewModelScope.launch {
            val player = MoodSoundPlayer
            if (player.isPlaying) {
                // A playing mood sound is paused instead of sending a command to the device.
                player.stop()
                uiState.playInfoState.isPlaying = !uiState.playInfoState.isPlaying
                sendMoodSoundCommandToDevice(uiState.moodSoundMode, false)
                callback("0", null, null)
                DebugLog.debug("PortableV5HybridViewModel", "handlePlayFunction() >>> mood sound paused")
                return@launch
            }
            try {
                val function = data?.get("function")?.asString
                DebugLog.debug("PortableV5HybridViewModel", "handlePlayFunction() >>> function: $function")
                // playOrPause sends PAUSE or PLAY based on the stored flag, not the device. It
                // then flips the flag and pushes play info; next and previous leave the flag to
                // onAudioOperationChanged.
                val operation = when (function) {
                    "next" -> V5AudioOperation(V5AudioOperation.Operation.NEXT)
                    "previous" -> V5AudioOperation(V5AudioOperation.Operation.PREV)
                    "playOrPause" -> {
                        val playOperation = if (uiState.playInfoState.isPlaying) {
                            DebugLog.debug(
                                "PortableV5HybridViewModel",
                                "handlePlayFunction() >>> currently PLAYING, sending PAUSE",
                            )
                            V5AudioOperation.Operation.PAUSE
                        } else {
                            V5AudioOperation.Operation.PLAY
                        }
                        V5AudioOperation(playOperation)
                    }
                    else -> {
                        DebugLog.warn("PortableV5HybridViewModel", "handlePlayFunction() >>> unsupported function: $function")
                        callback("-1", "Unsupported play function: $function", null)
                        return@launch
                    }
                }
                getSelectedDevice().asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(operation),
                    getSelectedDevice().isBtBusy(),
                )
                DebugLog.debug(
                    "PortableV5HybridViewModel",
                    "handlePlayFunction() >>> operation sent successfully: ${operation.operation}",
                )
                if (function == "playOrPause") {
                    uiState.playInfoState.isPlaying = !uiState.playInfoState.isPlaying
                    DebugLog.debug(
                        "PortableV5HybridViewModel",
                        "handlePlayFunction() >>> updated isPlaying to: ${uiState.playInfoState.isPlaying}",
                    )
                    fetchDeviceInfo()
                }
                callback("0", null, null)
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(
                    "PortableV5HybridViewModel",
                    "handlePlayFunction() >>> error: ${e.message}",
                    e,
                )
                callback("-1", "Error executing play function: ${e.message}", null)
            }
        }
    }

    /** Syncs the light state shown in the web page with the lighting status reported by the device. */
    private fun applyLightingStatus(lightingStatus: V5LightingStatus) {
        DebugLog.debug(
            "PortableV5HybridViewModel",
            "onLightingStatusChanged() >>> isOn: ${lightingStatus.isOn}, isPreview: ${lightingStatus.isPreview}, syncingStatus: ${lightingStatus.syncingStatus}",
        )
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Devices without light syncing only mirror isOn. Off pushes LightShowControl with
            // 255; on pushes it with the stored brightness level as text.
            if (!getSelectedDevice().supportsLightSyncing()) {
                uiState.lightControlInfoState.isEnabled = lightingStatus.isOn
                if (!lightingStatus.isOn) {
                    notifyLightShowControl2(LightShowControl("255"))
                    return@launch
                }
                notifyLightShowControl2(
                    LightShowControl(uiState.lightControlInfoState.brightnessLevel.toString()),
                )
                return@launch
            }
            // Only IN_SYNCING counts as 1; every other syncing status is 0.
            val syncing = when (lightingStatus.syncingStatus) {
                V5LightingStatus.SyncingStatus.IN_SYNCING -> 1
                else -> 0
            }
            uiState.syncingStatus = syncing

            val isPreview = lightingStatus.isPreview
            // On syncing devices isBedSideLampOn doubles as the preview flag. The old value is
            // kept to detect the end of a preview.
            val previousPreview = uiState.isBedSideLampOn
            uiState.isBedSideLampOn = isPreview

            DebugLog.debug(
                "PortableV5HybridViewModel",
                "onLightingStatusChanged() >>> isOn: ${lightingStatus.isOn}, isPreview: $isPreview, isSyncing: ${syncing != 0}",
            )

            // During a preview isEnabled is left unchanged, so the page keeps the lighting state
            // from before the preview.
            if (!isPreview) {
                delay(100)
                uiState.lightControlInfoState.isEnabled = lightingStatus.isOn

                // Preview just ended: read the brightness back from the device.
                val stoppedPreview = previousPreview && !uiState.isBedSideLampOn
                if (stoppedPreview) {
                    getSelectedDevice().asyncGetDevInfoFeat(
                        arrayOf(V5DevInfoFeatID.LightBrightness),
                        getSelectedDevice().isBtBusy(),
                    )
                }
            }

            resetLightingDefaults()

            // The 200 ms pause runs on both the preview and non-preview paths before applyPowerOn.
            delay(200)
            applyPowerOn(lightingStatus.isPreview)
        }
    }

    // No lighting defaults are kept for this to restore; logged only.
    private fun resetLightingDefaults() = DebugLog.debug(TAG, "resetLightingDefaults()")

    // applyPowerOn is logged only.
    private fun applyPowerOn(isPreview: Boolean) = DebugLog.debug(TAG, "applyPowerOn() >>> isPreview: $isPreview")

    /**
     * Start playing a mood sound effect.
     */
    private fun startMoodSoundPlayer2(
        moodSoundParams: MoodSoundPlayerParams,
        callback: (String, String?, Any?) -> Unit,
    ) {
        val moodSoundName = moodSoundParams.data?.moodSound
        if (moodSoundName.isNullOrEmpty()) {
            DebugLog2.warn("PortableV5HybridViewModel") { "startMoodSoundPlayer() >>> missing moodSound name" }
            callback.callbackError()
            return
        }

        // The address may be null and is still passed to play.
        val macAddress = getSelectedDevice().btAddress ?: getSelectedDevice().resolveMacAddress()

        if (
            MoodSoundPlayer.play(
                moodSoundName,
                macAddress,
            )
        ) {
            // On success the flag is set and the player view model is updated. The cache step
            // keeps the stored pattern and needs one to exist, and the callback then answers
            // success.
            uiState.moodSoundState = true
            PortableV5PlayerViewModel.updateActiveMoodSound()
            updateMoodSoundCacheAfterStart(moodSoundName, macAddress)
            callback.callbackSuccess()
        } else {
            DebugLog2.warn("PortableV5HybridViewModel") {
                moodSoundStartFailedMessage(moodSoundName)
            }
            callback.callbackError()
        }
    }

    /** Builds the mic connection status for the web page; AI vocal removal is only included when supported. */
    private fun buildMicConnectionInfo(isMicConnected: Boolean): JaldeTraMicStatus {
        val supportsAiVocalRemoval = ProductConfigHelper.supportsAiVocalRemoval(getSelectedDevice().deviceId)
        // AI vocal removal fields are null unless a mic is connected and the product supports the
        // feature.
        val showAiVocalRemoval = isMicConnected && supportsAiVocalRemoval
        return JaldeTraMicStatus(
            if (isMicConnected) {
                V5PortableMicConnectionStatus.Status.ON.value
            } else {
                V5PortableMicConnectionStatus.Status.OFF.value
            },
            if (showAiVocalRemoval) true else null,
            if (showAiVocalRemoval) uiState.currentAIVocalRemovalInfo else null,
        )
    }

    private fun handleSetAIVocalRemovalInfo(
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit,
    ) {
        // The request nests the info under aiVocalRemovalInfo. A missing or unparsable object
        // answers -1, while an unsupported device answers 0 and writes nothing.
        val aiVocalRemovalJson = data?.getAsJsonObject("aiVocalRemovalInfo")
        val aiVocalRemovalInfo = aiVocalRemovalJson?.let {
            JsonUtils.fromJson(it.toString(), AIVocalRemovalInfo2::class.java)
        }

        if (aiVocalRemovalInfo == null) {
            callback("-1", "handleSetAIVocalRemovalInfo failed", null)
            return
        }

        if (!ProductConfigHelper.supportsAiVocalRemoval(getSelectedDevice().deviceId)) {
            callback("0", null, null)
            return
        }

        try {
            // Answers 0 before the delayed write runs, so a device failure shows only in the log.
            aiVocalRemovalInfo2 = aiVocalRemovalInfo
            // Debounce: only the last value within the window is written to the device.
            aiVocalRemovalInputJob?.cancel()
            aiVocalRemovalInputJob = viewModelScope.launch {
                delay(aiVocalRemovalDebounceMillis())
                val info = aiVocalRemovalInfo2 ?: return@launch
                runCatching {
                    // A missing status keeps the current on/off state.
                    val running = when (info.status) {
                        true -> V5AIVocalRemoval.Status.ON
                        false -> V5AIVocalRemoval.Status.OFF
                        null -> if (uiState.currentAIVocalRemovalInfo.status == true) V5AIVocalRemoval.Status.ON else V5AIVocalRemoval.Status.OFF
                    }
                    // The page volume is clamped to 0..32 and turned into a percent by
                    // clampVolume, then back to 0..32 in updateAIVocalRemoval. 16 is written as 50
                    // and stored as 16, and 40 is written as 100 and stored as 32. Small values
                    // can lose a step: 1 is written as 3 and stored as 0.
                    val clampedVocalRemoval = info.volume?.let { clampVolume(MathUtils.clamp(it, 0, 32)) }
                    getSelectedDevice().asyncSetDevInfoFeat(
                        arrayOf<IV5Write>(V5AIVocalRemoval(running, clampedVocalRemoval)),
                        getSelectedDevice().isBtBusy(),
                    )
                    // Without a page volume, the stored 0..32 volume goes through clampVolume too,
                    // so the level keeps its percent form.
                    val newVocalRemoval = clampedVocalRemoval
                        ?: uiState.currentAIVocalRemovalInfo.volume?.let { clampVolume(it.toInt()) }
                    updateAIVocalRemoval(V5AIVocalRemoval(running, newVocalRemoval))
                }.onFailure {
                    DebugLog.error("PortableV5HybridViewModel", "debounced handleSetAIVocalRemovalInfo failed $it")
                }
            }
            callback("0", null, null)
        } catch (e: Exception) {
            callback("-1", "handleSetAIVocalRemovalInfo failed $e", null)
        }
    }

    private fun onMicConnectionStatusChanged(micStatus: V5PortableMicConnectionStatus) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The info is built and logged only; nothing is pushed from here.
            val micInfo = buildMicConnectionInfo(micStatus.enable)
            DebugLog.debug("PortableV5HybridViewModel", "onMicConnectionStatusChanged() >>> $micInfo")
        }
    }

    private var deviceAddress: String = ""

    // Ids go to the page as "0x" hex strings, the form of commandCodes, and come back the same way.
    private fun intToHexString(value: Int, withPrefix: Boolean): String =
        (if (withPrefix) "0x" else "") + String.format(Locale.ROOT, "%02x", value)

    /**
     * Accepts the text with or without a lower-case 0x prefix, so 0x1f gives 31. Any other text,
     * including one with an upper-case 0X prefix, gives null.
     */
    private fun hexStringToInt(hex: String?): Int? = hex?.removePrefix("0x")?.toIntOrNull(16)

    /**
     * Builds the whole mic payload from commandDispatcher. For generation 6 it first forces a mic
     * count of 1, volume 50 for mic 1 and a fixed battery record.
     */
    private fun buildMicEffectInfo(): MicEffectInfo {
        val fallbackVersion = 1
        val genVersion = uiState.micGeneration?.genVersion
        val mockedController = genVersion == 6

        if (mockedController) {
            commandDispatcher.run {
                status = 1
                micVersions[fallbackVersion] = 50
                batteries[fallbackVersion] = V5JaldeTraMicBattery(1, false, 100, false)
            }
        }

        // Gen 6 mics only ever report a single mic; otherwise use the highest index known in any map.
        val micKey = if (uiState.micGeneration?.genVersion == 6) 1 else commandDispatcher.run {
            maxOf(status, micVersions.keys.lastOrNull() ?: 0, genVersions.keys.lastOrNull() ?: 0, batteries.keys.lastOrNull() ?: 0)
        }

        // Keys from 1 to micKey with no entry in any map are skipped. A count of 2 with data only
        // for mic 2 yields one mic, named 0x02.
        val mics = (1..micKey).mapNotNull { key ->
            if (commandDispatcher.micVersions.containsKey(key) || commandDispatcher.genVersions.containsKey(key) || commandDispatcher.batteries.containsKey(key)) {
                val name = intToHexString(key, true)
                val version = commandDispatcher.genVersions[key]
                Mic(
                    batteryInfo = commandDispatcher.batteries[key]?.run { BatteryInfo(isCharging, acWithoutBattery, batteryLevel) },
                    genVersion = version,
                    name = name,
                    index = key.toString()
                )
            } else {
                null
            }
        }

        // Volumes come from micVersions sorted by key, including keys above micKey.
        val micVolumeInfos = commandDispatcher.micVersions.entries.sortedBy { it.key }.map { (key, version) ->
            Volume(intToHexString(key, true), version)
        }

        val connected = commandDispatcher.connected

        // micInfos is marked present only when commandDispatcher.connected is true and at least
        // one mic was built. Bass, echo and treble that were never set default to 6, and the
        // effect id defaults to 0x04.
        return MicEffectInfo(
            isDongleDetected = connected,
            micInfos = MicInfos(if (!commandDispatcher.connected || mics.isEmpty()) false else true, mics),
            supportVolume = true,
            effects = MicEffects(
                bass = MicEffect(commandDispatcher.firstValue ?: 6),
                echo = MicEffect(commandDispatcher.thirdValue ?: 6),
                treble = MicEffect(commandDispatcher.secondValue ?: 6)
            ),
            eqPreset = EqPreset(commandDispatcher.deviceName ?: "0x04", commandCodes),
            volumes = micVolumeInfos
        )
    }

    private fun setFeedbackToneStatus(jsonObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val json = jsonObj?.toString()
        // Null data, or a body that does not parse to a non-null isOn, answers -1 with no message.
        // Otherwise there is one write and the answer is 0.
        json?.takeUnless { it.isNullOrBlank() }?.let { nonNullJson ->
            JsonUtils.fromJson(nonNullJson, SwitchFeedbackToneReq::class.java)?.run {
                isOn
            }?.also { isOn ->
                selectedDevice.asyncSetDevInfoFeat(arrayOf(V5PortableFeedbackToneStatus(isOn)), selectedDevice.isBtBusy())
                DebugLog2.info("PortableV5HybridViewModel") { "handleSetFeedbackToneStatus() >>> set[$isOn]" }
                callback.invoke("0", null, null)
            } ?: run {
                DebugLog2.warn("PortableV5HybridViewModel") { "handleSetFeedbackToneStatus() >>> cannot parse json:$nonNullJson" }
                callback.invoke("-1", null, null)
            }
        } ?: run {
            DebugLog2.warn("PortableV5HybridViewModel") { "handleSetFeedbackToneStatus() >>> cannot parse json:$json" }
            callback.invoke("-1", null, null)
        }
    }

    private fun onMoodSoundChanged(moodSound: V5MoodSound) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "onMoodSoundChanged() >>> status: ${moodSound.status}, mode: ${moodSound.mode}")
            // Any status other than ON, not only OFF, clears the play info and the player view
            // model's active sound.
            if (moodSound.status != V5MoodSound.Status.ON) {
                DebugLog.debug(TAG, "onMoodSoundChanged() >>> stopping mood sound playback")
                clearMoodSoundPlayInfo()
                PortableV5PlayerViewModel.clearActiveMoodSound()
            }
            // Read after any stop above, so the state records the post-stop playback.
            uiState.moodSoundState = MoodSoundPlayer.isPlaying
            uiState.moodSoundMode = moodSound.mode
            notifyLightShowFusionData(null, null, null)
        }
    }

    private fun changeCustomColor(jsonObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            try {
                DebugLog2.debug(TAG) { "changeCustomColor() >>> received data: $jsonObj" }
                val changedInfo = jsonObj?.let { JsonUtils.fromJson(it.toString(), CustomColorChangedInfo::class.java) }
                if (changedInfo == null) {
                    callback("-1", "Invalid data", null)
                    return@launch
                }
                DebugLog2.debug(TAG) { "changeCustomColor() >>> received color: ${changedInfo.customColor}" }
                val rgb = parseHexColor(changedInfo.customColor)
                if (rgb != null) {
                    // The color is written with looping OFF, so a custom color goes out together
                    // with looping off. An invalid color is logged and still answered 0, and an
                    // exception sends no answer.
                    val colorLooping = V5RGBColorLooping(V5RGBColorLooping.LoopingStatus.OFF, rgb.first, rgb.second, rgb.third)
                    selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(colorLooping), selectedDevice.isBtBusy())
                } else {
                    DebugLog.warn(TAG, "changeCustomColor() >>> invalid custom color: ${changedInfo.customColor}")
                }
                callback("0", null, null)
            } catch (t: Throwable) {
                DebugLog.warn(TAG, "changeCustomColor() >>> failed: $t")
            }
        }
    }

    private fun onPartyGroupType(groupType: V5PartyGroupType) {
        val isNotBravonix = groupType.type != V5PartyGroupTypeEnum.BravonixParty
        val isAirTouchStereo = groupType.type == V5PartyGroupTypeEnum.AirTouchStereo
        // The delay is 4 s when deviceAddress2 is not a non-zero group id and 2 s otherwise. Only
        // AirTouchStereo waits and then refreshes everything.
        val delayTime = if (!Tools.isNonZeroGroupId(selectedDevice.deviceAddress2)) 4_000L else 2_000L
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The role goes out before device info, so partyMode is already updated when the info
            // arrives. Bravonix is the only type that reports partyMode false.
            notifyDeviceRole2(DeviceRoleInfo(role = isNotBravonix))
            if (isAirTouchStereo) {
                delay(delayTime)
                notifyDeviceInfo2(getSelectedDevice().toPortableV5DeviceInfo())
                refreshDevice()
            } else {
                notifyDeviceInfo2(getSelectedDevice().toPortableV5DeviceInfo())
            }
        }
    }

    private fun stopMoodSound(callback: (String, String?, Any?) -> Unit) {
        // Stops only the local player. No V5MoodSound write goes to the device here, unlike the
        // audio focus path.
        MoodSoundPlayer.stop()
        uiState.moodSoundState = false
        PortableV5PlayerViewModel.clearActiveMoodSound()
        callback.reportSuccess()
    }

    private fun changeLightShow(jsonObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        kotlin.runCatching {
            val lightShow = jsonObj?.let {
                JsonUtils.fromJson(it.toString(), LightShowControl::class.java)
            }!!
            // currentPattern is parsed as a decimal Int. A non-numeric pattern throws and answers
            // -1, and a missing one writes 0.
            selectedDevice.asyncSetDevInfoFeat(arrayOf(V5LightShow(lightShow.currentPattern?.toInt() ?: 0)), selectedDevice.isBtBusy())
            callback.invoke("0", null, null)
        }.onFailure {
            callback.invoke("-1", "changeLightShow failed $it", null)
        }
    }

    private fun onPartyRole(role: V5PartyRole) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Party mode is reported for the Normal role, or for any role when pairedFlag is true.
            val isPartyMode = role.role == PartyRoleEnum.Normal || selectedDevice.pairedFlag.isTrue()
            notifyDeviceRole2(DeviceRoleInfo(role = isPartyMode))
        }
    }

    private suspend fun syncGetRemoteUpdateModel(context: Context): RemoteUpdateModel? {
        return withContext(AppDispatchers.singleDispatcher) {
            // Runs on the single dispatcher. A null result leaves remoteUpdateModel unchanged.
            selectedDevice.fetchPortableDeviceUpdateModel(context, "PortableV5HybridViewModel")?.also { deviceOtaModel ->
                DebugLog2.debug("PortableV5HybridViewModel") { "syncGetRemoteUpdateModel() >>> deviceOtaModel:$deviceOtaModel" }
                setRemoteUpdateModel(deviceOtaModel)
            }
        }
    }

    /**
     * Only bedside lamp products get the card, and it always carries support true.
     */
    private fun sendBedsideLampCard() {
        if (selectedDevice?.deviceId?.let(ProductConfigHelper::supportsBedsideLamp) == true) {
            val jsonObj = Tools.toJsonObject(BedsideLampSupport(true))
            webBridge?.onJsonEvent("BedsideLampCard", jsonObj)
        }
    }

    private fun onPlayTimeBoost(playTimeBoost: V5PlaytimeBoost) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Only isOn changes on the shared info object, which is then pushed as
            // playtimeboostInfo. This push is how getPlaytimeBoostInfo's result reaches the page.
            uiState.currentPlaytimeBoostInfo.apply {
                isOn = playTimeBoost.isOn
            }
            DebugLog.info("Morgan","getPlayTimeBoost() >>> passback: ${selectedDevice.isOtaInProgress}")
            webBridge?.onJsonEvent("playtimeboostInfo", Tools.toJsonObject(uiState.currentPlaytimeBoostInfo))
        }
    }

    /**
     * Unlike cancelSunsetMode, it also clears durationSeconds and has no callback to answer.
     */
    private fun turnOffSunSetMode() {
        viewModelScope.launch {
            val syncFeatureWhenBtBusy = V5LightingSunsetMode(V5LightingSunsetMode.Status.OFF, null, null)
            selectedDevice.asyncSetDevInfoFeat(arrayOf(syncFeatureWhenBtBusy), selectedDevice.isBtBusy())
            uiState.sunsetModeInfoState.apply {
                isOn = false
                countdownSeconds = null
                durationSeconds = null
            }
            notifyLightShowFusionData(null, null, null)
        }
    }

    /**
     * Set while a remote power-off has been requested and not yet undone by a confirmed power-on.
     */
    private var powerOffRequested = false

    /**
     * Set while a remote power-on is being sent and confirmed.
     */
    private var powerOnInProgress = false

    // The page's scanner listener: a device that appears gets its listener, one that goes away loses it.
    private val bridge2: DiscoverListener = object : DiscoverListener {
        // A newly discovered device gets a listener; onDeviceAdded reuses an existing entry for
        // the same uuid.
        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) = this@PortableV5HybridViewModel.onDeviceAdded(device)

        override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) = onDeviceDisconnected(device)
    }




    private val cache = PortableV5Cache()

    /**
     * Same pattern as the bedside lamp card: only supported products get MoodSoundCard, always
     * with true.
     */
    private fun notifyMoodSoundSupport() {
        if (selectedDevice?.deviceId?.let(ProductConfigHelper::supportsMoodSoundLight) == true) {
            val json = Tools.toJSONObject(MoodSoundSupport(true))
            webBridge?.onJsonEvent("MoodSoundCard", json)
        }
    }

    private fun handleSetMoodSound(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setMoodSound(data, callback)
        }
    }

    private fun onRGBCustomColorChanged(customColor: V5RGBColorLooping) {
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            handleRgbCustomColorChanged(customColor)
        }
    }

    /**
     * Used when the page's disabled light card is tapped. It writes lighting on without preview
     * and marks it enabled locally before any device report arrives.
     */
    private fun turnOnLightState(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            DebugLog.info(
                "PortableV5HybridViewModel",
                "turnOnLightState() >>> turning on light state due to lighting control change"
            )
            val status = V5LightingStatus(true, false)
            selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(status), selectedDevice.isBtBusy())
            uiState.lightControlInfoState.isEnabled = true
            callback("0", null, null)
        }
    }

    /**
     * Only sunset-mode products get SunsetModeCard.
     */
    private fun notifySunsetModeSupport() {
        if (selectedDevice?.deviceId?.let(ProductConfigHelper::supportsSunsetMode) == true) {
            val json = Tools.toJSONObject(SunsetModeSupport(true))
            webBridge?.onJsonEvent("SunsetModeCard", json)
        }
    }

    private fun handleSetMoodSoundState(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setMoodSoundState(data, callback)
        }
    }

    /**
     * Refused while a power-on poll runs. Otherwise the page is told off at once with source
     * optimistic, before the write, and powerOffRequested stays set until a confirmed power-on
     * clears it.
     */
    private fun onRemotePowerOff(callback: (String, String?, Any?) -> Unit) {
        if (!ProductConfigHelper.supportsRemotePowerOnOff(selectedDevice?.deviceId)) {
            callback("-1", "onRemotePowerOff not supported", null)
            return
        }
        if (powerOnInProgress) {
            DebugLog.info("PortableV5HybridViewModel", "onRemotePowerOff ignored, power-on in progress")
            callback("-1", "onRemotePowerOff ignored, power-on in progress", null)
            return
        }
        powerOffRequested = true
        sendRemotePowerStateToJS(false, "optimistic")
        runCatching {
            selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5ManualPowerOff(0)), selectedDevice.isBtBusy())
            callback("0", null, null)
        }.onFailure {
            callback("-1", "onRemotePowerOff failed $it", null)
        }
    }

    private suspend fun resetHybridCard(callback: (String, String?, Any?) -> Unit) {
        callback("0", null, null)
        eventFlow.tryEmit(DeviceControlState.ResetHybridCard(selectedDevice))
    }

    /**
     * Clears the five mood-related play fields, asks the device for its play info when the product
     * supports the player, and pushes the cleared state.
     */
    private suspend fun clearMoodSoundPlayInfo() {
        try {
            DebugLog2.info("PortableV5HybridViewModel") { "handleSetMoodSoundState() >>> clearing mood sound info }" }
            uiState.playInfoState.songName = null
            uiState.playInfoState.artistName = null
            uiState.playInfoState.isPlaying = false
            uiState.playInfoState.imageSrc = null
            uiState.playInfoState.isMoodSoundPlaying = false
            refreshPlayInfo()
            fetchDeviceInfo()
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable("PortableV5HybridViewModel", e) { "clearMoodSoundPlayInfo() >>> failed: $e" }
        }
    }

    /** Caches the chosen mood sound for this device (SetMoodSoundParams). */
    private fun setMoodSound(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val params = data?.let { JsonUtils.fromJson(it.toString(), SetMoodSoundParams::class.java) }
        val address = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()
        if (params == null || address.isNullOrEmpty()) {
            callback("-1", "setMoodSound invalid params", null)
            return
        }
        MoodSoundStateManager.updateCurrentMoodSound(address, params.soundId, params.soundName, params.currentPattern)
        callback("0", null, null)
    }

    /** Turns mood sound on or off on the device (SetMoodSoundStateParams); off clears its play info. */
    private suspend fun setMoodSoundState(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val params = data?.let { JsonUtils.fromJson(it.toString(), SetMoodSoundStateParams::class.java) }
        if (params == null) {
            callback("-1", "setMoodSoundState invalid params", null)
            return
        }
        uiState.moodSoundState = params.isOn
        sendMoodSoundCommandToDevice(uiState.moodSoundMode, params.isOn)
        val address = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()
        if (!address.isNullOrEmpty()) MoodSoundStateManager.updateEnabledState(address, params.isOn)
        if (!params.isOn) clearMoodSoundPlayInfo()
        callback("0", null, null)
    }

    /** Starts sunset mode for the page's minutes (SetSunsetModeParams); stopSunsetMode turns it off. */
    private fun setSunsetMode(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val params = data?.let { JsonUtils.fromJson(it.toString(), SetSunsetModeParams::class.java) }
        if (params == null) {
            callback("-1", "setSunsetMode invalid params", null)
            return
        }
        // Minutes become seconds for both the countdown and the duration; 15 minutes writes 900
        // and 900. The answer is 0 without any confirmation from the device.
        val seconds = params.minutes * 60
        selectedDevice.asyncSetDevInfoFeat(
            arrayOf<IV5Write>(V5LightingSunsetMode(V5LightingSunsetMode.Status.ON, seconds, seconds)),
            selectedDevice.isBtBusy()
        )
        callback("0", null, null)
    }

    /** Answers with the cached mood sound on/off state of this device (MoodSoundInfo). */
    private fun loadMoodSoundInfo(callback: (String, String?, Any?) -> Unit) {
        val address = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()
        // Without an address the answer is off.
        val isOn = !address.isNullOrEmpty() && MoodSoundStateManager.loadMoodSoundState(address).isEnabled
        callback("0", null, Tools.toJsonObject(MoodSoundInfo(isOn)))
    }

    private fun handleSetSunsetMode(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setSunsetMode(data, callback)
        }
    }

    /**
     * Answers 0 before anything is sent. The outcome reaches the page only as a remotePowerOn
     * state push on success; if the poll never sees the device on, nothing is pushed.
     */
    private fun onRemotePowerOn(callback: (String, String?, Any?) -> Unit) {
        if (!ProductConfigHelper.supportsRemotePowerOnOff(selectedDevice?.deviceId)) {
            callback("-1", "onRemotePowerOn not supported", null)
            return
        }
        callback("0", null, null)
        viewModelScope.launch {
            powerOnInProgress = true
            runCatching {
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5ManualPowerOn()), selectedDevice.isBtBusy())
                delay(1000L)
                // Poll the power status for up to 15 s until the device reports it is on.
                val startTime = System.currentTimeMillis()
                var poweredOn = false
                // The time check comes before each round, so the last round can start just under
                // 15 s and finish after it. Each round sends a query, awaits a reply, and pauses
                // 200 ms.
                while (System.currentTimeMillis() - startTime < 15000L) {
                    selectedDevice.asyncGetDevInfoFeat(
                        arrayOf(V5DevInfoFeatID.PowerStatus),
                        selectedDevice.isBtBusy()
                    )
                    val status = selectedDevice.awaitDevInfo<V5PowerStatus>()
                    if (status != null && status.isOn) {
                        poweredOn = true
                        break
                    }
                    delay(200L)
                }
                if (poweredOn) {
                    sendRemotePowerStateToJS(true, "remotePowerOn")
                    powerOffRequested = false
                }
            }.onFailure {
                DebugLog.error("PortableV5HybridViewModel", "onRemotePowerOn async flow failed $it")
            }
            // Cleared after success, timeout or failure, so onRemotePowerOff is accepted again.
            powerOnInProgress = false
        }
    }

    private fun updateAIVocalRemoval(aiVocalRemoval: V5AIVocalRemoval, shouldNotify: Boolean = false) {
        val current = uiState.currentAIVocalRemovalInfo
        val isOn = aiVocalRemoval.status == V5AIVocalRemoval.Status.ON
        // The device level is a percent mapped to the page's 0..32 scale, so 75 gives 24. A
        // missing level keeps the stored volume.
        val level = aiVocalRemoval.level?.let { percentToVolume(it.toInt()) } ?: current.volume
        val info = AIVocalRemovalInfo2(isOn, level)
        uiState.currentAIVocalRemovalInfo = info
        if (shouldNotify) {
            notifyAIVocalRemovalChanged(info)
        }
    }

    /**
     * Returns true when the cache is inactive or holds every entry for indices 1..itemCount.
     */
    private fun isCacheComplete(): Boolean {
        if (!cache.isActive) {
            return true
        }
        // If any of the four header fields is missing, an active cache is incomplete. With
        // itemCount 2, names, details and states must all exist for keys 1 and 2.
        if (cache.settings != null && cache.mode != null && cache.status != null && cache.version != null) {
            val itemCount = cache.itemCount
            if (itemCount <= 0) {
                return true
            }
            return (1..itemCount).all {
                cache.itemNames.containsKey(it) && cache.itemDetails.containsKey(it) && cache.itemStates.containsKey(it)
            }
        }
        return false
    }

    private fun onSongNameChanged(songName: V5SongName) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "onSongNameChanged() >>> songName: ${songName.songName}")
            // While a mood sound session is active the device's song name is ignored.
            if (isMoodSoundActive()) {
                DebugLog.debug(TAG, "onSongNameChanged() >>> mood sound session active, ignoring device song name")
                return@launch
            }
            uiState.playInfoState.songName = songName.songName
            selectedDevice.btDevice?.setRemark(songName.songName)
            fetchDeviceInfo()
        }
    }

    //region Properties

    private val startTime: Long = 0L

    //endregion

    private fun isMoodSoundActive(): Boolean {
        // Any one of four signals counts: the play info flag, the stored on state, the player
        // playing, or the player holding a current sound.
        val status = uiState.playInfoState
        return status.isMoodSoundPlaying ||
                uiState.moodSoundState ||
                MoodSoundPlayer.isPlaying ||
                MoodSoundPlayer.getCurrentMoodSound() != null
    }

    // notifyStopMoodSound is logged only.
    private fun PortableV5JsState.notifyStopMoodSound(pattern: String) =
        DebugLog.debug(TAG, "notifyStopMoodSound() >>> pattern: $pattern")

    private fun onSunsetModeChanged(sunsetMode: V5LightingSunsetMode) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "changed the Sunset Mode: $sunsetMode")
            // A null durationSeconds keeps the stored duration, while countdownSeconds is always
            // replaced, null included.
            uiState.sunsetModeInfoState.isOn = sunsetMode.status == V5LightingSunsetMode.ON
            uiState.sunsetModeInfoState.countdownSeconds = sunsetMode.countdownSeconds
            sunsetMode.durationSeconds?.let { uiState.sunsetModeInfoState.durationSeconds = it }

            when (sunsetMode.status) {
                V5LightingSunsetMode.Status.OFF, V5LightingSunsetMode.Status.UNKNOWN -> {
                    // Off or unknown ends a stored mood sound state and logs the pattern.
                    if (uiState.moodSoundState) {
                        val deviceAddress = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()
                        val pattern = if (deviceAddress != null) {
                            MoodSoundStateManager.loadMoodSoundState(deviceAddress).currentPattern
                        } else {
                            uiState.sunsetPattern
                        }
                        uiState.notifyStopMoodSound(pattern.toString())
                        uiState.moodSoundState = false
                    }
                }
                V5LightingSunsetMode.Status.ON -> {
                    // ON starts the current mode's mood sound only when none is active.
                    if (!isMoodSoundActive()) {
                        playMoodSound(uiState.moodSoundMode)
                        uiState.moodSoundState = true
                    }
                }
            }
        }
    }

    private fun updateBedSideLampLightingStatus(callback: (String, String?, Any?) -> Unit, isOpened: Boolean) {
        viewModelScope.launch {
            // A portable V5 device has no group (getGroup, getGroupStatus and getMemberId are
            // defined nowhere), so its member list stays empty.
            val subDeviceList: JsonArray = JsonArray()

            // With the list empty, the -1 branch is the one taken for both openBedsideLampSettings
            // and exitBedsideLampDetail.
            if (subDeviceList.isEmpty) {
                callback("-1", "getArraySize() -1 bedside lamp", Any())
                return@launch
            } else if (subDeviceList.size() > 1) {
                callback("-2", "getArraySize() >1 bedside lamp", Any())
                return@launch
            }
            callback("0", "", Any())
        }
    }

    /**
     * Integer math truncates: 50 gives 16 and 99 gives 31.
     */
    private fun percentToVolume(level: Int): Int = (level.coerceIn(0, 100) * 32) / 100

    /**
     * Goes the other way, from 0..32 to a percent: 24 gives 75 and 31 gives 96.
     */
    private fun clampVolume(volume: Int): Int {
        val safeVolume = volume.coerceIn(0, 32)
        return (safeVolume * 100) / 32
    }

    private fun onV5BravonixAssistantBroadcasterEnableReceived(
        status: V5BravonixAssistantBroadcasterEnable
    ) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, status.toString())
            // Enabled reports party mode false and pushes device info built with argument 0.
            // Disabled asks for the party role, whose reply goes to onPartyRole.
            if (status.isEnabled) {
                notifyDeviceRole2(DeviceRoleInfo(false))
                notifyDeviceInfo2(selectedDevice.toPortableV5DeviceInfo(0))
            } else {
                selectedDevice.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PartyRole), selectedDevice.isBtBusy())
            }
        }
    }

    private fun updateMoodSoundCacheAfterStart(moodSoundName: String, deviceAddress: String?) {
        // The started sound is cached only when MoodSoundHelper knows the name, the address is
        // present, and a current pattern is already stored. The stored pattern is kept; only the
        // id and name change.
        val moodSound = MoodSoundHelper.getMoodSoundByName(moodSoundName)
        val moodSoundId = moodSound?.id
        val moodSoundNameFromList = moodSound?.name
        if (deviceAddress != null && moodSoundId != null) {
            val patternFromPlugin = MoodSoundStateManager.loadMoodSoundState(deviceAddress).currentPattern
            if (patternFromPlugin != null) {
                MoodSoundStateManager.updateCurrentMoodSound(
                    deviceAddress = deviceAddress, soundId = moodSoundId, soundName = moodSoundNameFromList, currentPattern = patternFromPlugin
                )
                DebugLog2.debug("PortableV5HybridViewModel") { "updateMoodSoundCacheAfterStart() >>> cached $moodSoundName with pattern $patternFromPlugin" }
            } else {
                DebugLog2.warn("PortableV5HybridViewModel") { "updateMoodSoundCacheAfterStart() >>> currentPattern not available, skipping" }
            }
        } else {
            DebugLog2.warn("PortableV5HybridViewModel") { "updateMoodSoundCacheAfterStart() >>> missing params (deviceAddress=$deviceAddress, soundId=$moodSoundId), skipping" }
        }
    }

    private fun enterOta(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            DebugLog.debug("PartyOtaChecker", "device FW version : ${getSelectedDevice().getFirmwareVersion()}")
            val config = PartyOtaCheckerParams(pid = getSelectedDevice().getDeviceId()!!, deviceFirmwareVer = getSelectedDevice().getFirmwareVersion().orEmpty())
            // Checks for newer firmware with a 100 ms timeout, and answers -1 when nothing comes
            // back.
            val fw = PartyOtaChecker.hasUpdateWithTimeout(config, 100L)
            if (fw == null) {
                callback("-1", "there is no newest ota", null)
                return@launch
            }
            callback("0", null, null)
            val otaActivityResult = V5PortableOtaActivity.launch(act = activity, uuid = getSelectedDevice().getUuid()!!, firmware = fw)
            // After a true OTA result on sunset-capable devices, sunset mode and lighting status
            // are read again.
            if (otaActivityResult == true) {
                DebugLog.debug(TAG, "enterOta: OTA upgrade successful, resetting moodSoundController")
                if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsSunsetMode) == true) {
                    DebugLog.debug(TAG, "enterOta: requesting SunsetMode status after OTA")
                    getSelectedDevice().asyncGetDevInfoFeat( arrayOf(V5DevInfoFeatID.LightingSunsetMode, V5DevInfoFeatID.LightingStatus), getSelectedDevice().isBtBusy())
                }
            }
        }
    }


    private fun onV5BravonixAssistantInfoReceived(info: V5BravonixAssistantInfo) {
        // The four SELECTED statuses push party mode false and the device info. Any other status
        // asks for the broadcaster enable flag, whose reply goes to
        // onV5BravonixAssistantBroadcasterEnableReceived.
        when (info.status) {
            V5BravonixAssistantInfo.BravonixStatus.SELECTED_AND_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SELECTED_NOT_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_AND_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_NOT_PLAYING -> {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    val noDevices = DeviceRoleInfo(role = false)
                    notifyDeviceRole2(noDevices)
                    val allRoleDevicesInfo = getSelectedDevice().toPortableV5DeviceInfo()
                    notifyDeviceInfo2(allRoleDevicesInfo)
                }
            }
            else -> {
                getSelectedDevice().asyncGetDevInfoFeat( arrayOf(V5DevInfoFeatID.BravonixAssistantBroadcasterEnable), getSelectedDevice().isBtBusy())
            }
        }
    }

    private fun openUrlInAppWebView(activity: CommonHybridActivity, linkUrl: String, title: String) {
        DebugLog.debug(TAG, "loadingUrlInAppWebView Url: $linkUrl")
        QuickStartGuideWebActivity.launch(activity, linkUrl, title)
    }

    /**
     * Takes six hex digits with an optional #, so #FF8000 gives (255, 128, 0). Three-digit and
     * eight-digit forms give null, and non-hex text is caught and gives null.
     */
    private fun parseHexColor(hexColor: String): Triple<Int, Int, Int>? {
        return try {
            val cleanHex = hexColor.removePrefix("#")
            if (cleanHex.length == 6) {
                val r = cleanHex.substring(0, 2).toInt(16)
                val g = cleanHex.substring(2, 4).toInt(16)
                val b = cleanHex.substring(4, 6).toInt(16)
                Triple(r, g, b)
            } else {
                null
            }
        } catch (e: Exception) {
            DebugLog.error(TAG, "parseHexColor() >>> error parsing $hexColor: $e")
            null
        }
    }

    private suspend fun getBassBoostInfo(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // Unsupported devices answer -1 at once. A timeout sends no answer, because the let below
        // runs only when there is a payload.
        if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsBassBoost) != true) {
            callback("-1", "getBassBoostInfo failed", null)
            return
        }
        try {
            getSelectedDevice().asyncGetDevInfoFeat( arrayOf(V5DevInfoFeatID.BassBoost), getSelectedDevice().isBtBusy())
            val device = getSelectedDevice()
            val resultDeferred = CompletableDeferred<V5BassBoost>()
            val listener = BassBoostListener(device, resultDeferred)
            val awaitResult = runCatching {
                device.addListener(listener)
                withTimeout(6000L) { resultDeferred.await() }
            }
            if (awaitResult.isFailure) device.removeListener(listener)
            val bassBoost = awaitResult.getOrNull() as V5BassBoost?
            bassBoost?.let { payload ->
                val isOn = payload.status == V5BassBoost.Status.ON
                // Same index mapping as onBassBoostChanged: level value minus one, 0 when missing.
                val index = (payload.value?.value?.minus(1)) ?: 0
                callback("0", null, Tools.toJsonObject(BassBoost(index, isOn)))
            }
        } catch (e: Throwable) {
            callback("-1", "getBassBoostInfo failed $e", null)
            return
        }
    }


    /**
     * Maps the device mode to a bundled sound name, with AURORA using glow. IGNORE and names
     * MoodSoundHelper does not know stop here.
     */
    private fun playMoodSound(mode: V5MoodSound.Mode) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val deviceAddress = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()
            if (deviceAddress.isNullOrEmpty()) {
                DebugLog.warn(TAG, "onMoodSoundChanged() >>> no device address available")
                return@launch
            }

            val moodSoundName = when (mode) {
                V5MoodSound.Mode.FOREST -> "forest"
                V5MoodSound.Mode.FIREPLACE -> "fireplace"
                V5MoodSound.Mode.OCEAN -> "ocean"
                V5MoodSound.Mode.RAIN -> "rain"
                V5MoodSound.Mode.CALM -> "calm"
                V5MoodSound.Mode.AURORA -> "glow"
                V5MoodSound.Mode.IGNORE -> {
                    DebugLog.warn(TAG, "onMoodSoundChanged() >>> mode is IGNORE, skipping playback")
                    return@launch
                }
            }

            val moodSound = MoodSoundHelper.getMoodSoundByName(moodSoundName)
            if (moodSound == null) {
                DebugLog.warn(TAG, "onMoodSoundChanged() >>> mood sound not found: $moodSoundName")
                return@launch
            }

            val success = MoodSoundPlayer.play(moodSound, deviceAddress)
            if (success) {
                DebugLog.debug(TAG, "onMoodSoundChanged() >>> audio playback started: ${moodSound.name}")
                updatePlayInfoForMoodSound(moodSound.id)
                PortableV5PlayerViewModel.updateActiveMoodSound()
            } else {
                DebugLog.warn(TAG, "onMoodSoundChanged() >>> failed to start audio playback: ${moodSound.name}")
            }

            // The ON write goes out after the local play attempt, whether or not playback started.
            sendMoodSoundCommandToDevice(mode, true)
        }
    }

    private suspend fun getBassBoostLightInfo(
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        // Needs a bonded or busy device. A timeout ends with no answer, and unlike most answers
        // here the data is a JSON string from Tools.toJson.
        if (!selectedDevice.isBtBonded() && !selectedDevice.isBtBusy()) {
            callback.invoke(
                "-1",
                "getBassBoostLightInfo failed ", null
            )
            return
        }

        runCatching {
            selectedDevice.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.BassBoostLight),
                selectedDevice.isBtBusy()
            )
            val device = selectedDevice
            // Wait up to 6 seconds for the device to report the bass boost light info
            val deferred = CompletableDeferred<V5BassBoostLight>()
            val listener = BassBoostLightListener(device, deferred)
            val deviceStatus = runCatching {
                device.addListener(listener)
                withTimeout(6000L) {
                    deferred.await()
                }
            }.onFailure {
                device.removeListener(listener)
            }.getOrNull() as V5BassBoostLight?
            if (deviceStatus != null) {
                val isBassLightOpen =
                    deviceStatus.status == V5BassBoost.Status.ON
                DebugLog.debug(
                    TAG,
                    "getBassBoostLightInfo status == $isBassLightOpen , state == ${deviceStatus.status}"
                )
                callback.invoke(
                    "0", null,
                    Tools.toJson(
                        BassBoostLight(isBassLightOpen)
                    )
                )
            }
        }.onFailure {
            callback.invoke("-1", "getBassBoostLightInfo failed $it", null)
        }
    }

    /**
     * Builds one lightShowFusionData snapshot from uiState. The pending arguments are passed
     * through as given; every caller in this class passes null for all three.
     */
    fun notifyLightShowFusionData(
        pendingPreset: Int?,
        pendingCustomColor: String?,
        pendingMode: Int?,
    ) {
        if (isConnected) {
            return
        }
        runCatching {
            val lightState = uiState.lightControlInfoState
            // The mode is the stored effect id while lighting is enabled. Disabled lighting, or no
            // stored effect, gives 255.
            val currentMode = if (lightState.isEnabled) lightState.effectId ?: 255 else 255

            val lightingElements = listOf(
                LightingElement(
                    id = "1",
                    isActive = lightState.element1Active
                ),
                LightingElement(
                    id = "2",
                    isActive = lightState.element2Active
                )
            )

            // Convert effectInfoList to JS format with hex color
            val effectInfoList = lightState.effectInfoList.map { effectInfo ->
                val isLoopEnabled = effectInfo.loopInfo == 2

                // Generate hex color for the effectInfo item
                val itemHexColor = if (!isLoopEnabled && effectInfo.colorId == 0xC1) {
                    // Only a non-looping item with colorId 0xC1 gets a hex color from its custom
                    // color, or #000000 when it has none. Every other item gets an empty string.
                    effectInfo.customColor?.let { color ->
                        "#%02X%02X%02X".format(color.red, color.green, color.blue)
                    } ?: "#000000"
                } else {
                    ""
                }

                // After mapping, takeIf turns an empty list into null, so the page gets null
                // rather than an empty array.
                LightShowFusionEffectInfo(
                    effectId = effectInfo.effectId,
                    colorId = effectInfo.colorId,
                    hexColor = itemHexColor,
                    isLoop = isLoopEnabled,
                    isActive = effectInfo.isActive
                )
            }.takeIf { it.isNotEmpty() }

            // IGNORE is sent as null.
            val currentMoodSoundMode = uiState.moodSoundMode.value.takeIf {
                it != V5MoodSound.Mode.IGNORE.value
            }

            // Convert sunsetModeInfoState to JS format (values in minutes)
            val sunsetState = uiState.sunsetModeInfoState
            val hasExistingSchedule = sunsetState.isOn
            // Without a running sunset mode, or with a null time, 65535 is used and then passed
            // through secondsToRoundedMinutes like a real time.
            val sunsetOnMinutes = (if (hasExistingSchedule) sunsetState.countdownSeconds else null)
                ?: 65535
            // The duration falls back to 65535 the same way unless a schedule is on. With no
            // schedule, both sunset fields therefore reach the page as 1093.
            val sunsetOffMinutes = sunsetState.durationSeconds
                ?.takeIf { hasExistingSchedule }
                ?: 65535

            // Convert customColor to hex string if present
            val customColorHex = if (lightState.customColorRed != null &&
                lightState.customColorGreen != null &&
                lightState.customColorBlue != null) {
                String.format("#%02X%02X%02X",
                    lightState.customColorRed,
                    lightState.customColorGreen,
                    lightState.customColorBlue)
            } else null

            // Get lightingEnabled from lightControlInfoState.isEnabled
            val lightingEnabled = lightState.isEnabled

            // Get bedsidelampValue from bedside lamp state
            // If bedside lamp is ON, use its brightness; otherwise use the light control info brightness
            val bedsideLampValue = if (uiState.isBedSideLampOn) {
                uiState.bedsideLampInfoState.brightness ?: 0
            } else {
                lightState.brightnessLevel ?: 0
            }

            // Get bedside lamp info from bedsideLampInfoState
            val bedsideLampInfo = uiState.bedsideLampInfoState

            val fusionData = LightShowFusionData(
                mode = currentMode,
                pendingMode = pendingMode,
                isLightingOn = lightingEnabled,
                brightness = bedsideLampValue,
                speed = lightState.speedLevel ?: 0,
                elements = lightingElements,
                colorID = lightState.presetId?.toIntOrNull(),
                r = bedsideLampInfo.red,
                g = bedsideLampInfo.green,
                b = bedsideLampInfo.blue,
                customColor = customColorHex,
                isLoopingSingleOn = lightState.loop,
                pendingPreset = pendingPreset,
                pendingCustomColor = pendingCustomColor,
                effectInfoList = effectInfoList,
                sunsetMode = hasExistingSchedule,
                sunsetCountdown = secondsToRoundedMinutes(sunsetOnMinutes),
                sunsetDuration = secondsToRoundedMinutes(sunsetOffMinutes),
                isPreviewMode = uiState.isBedSideLampOn,
                syncingStatus = uiState.syncingStatus,
                isMoodSoundOn = uiState.moodSoundState,
                moodSoundMode = currentMoodSoundMode
            )

            DebugLog.debug(TAG, "notifyLightShowFusionData() >>> mode=$currentMode, isLightingOn=${lightState.isEnabled}, brightness=${lightState.brightnessLevel}, speed=${lightState.speedLevel}, effectInfoList=${effectInfoList?.size ?: 0} items")

            // Sent as a JSON string via Tools.toJson. Any build error is only logged.
            webBridge?.onJsonEvent("lightShowFusionData", Tools.toJson(fusionData))
        }.onFailure {
            DebugLog.error(TAG, "notifyLightShowFusionData() >>> error: $it")
        }
    }

    private fun toggleMoodSoundPlayback(callback: (String, String?, Any?) -> Unit) {
        val player = MoodSoundPlayer
        // Pauses or resumes only the local player. Resume also updates the player view model;
        // pause does not.
        if (player.isPlaying) {
            player.pause()
        } else {
            player.resume()
            PortableV5PlayerViewModel.updateActiveMoodSound()
        }

        callback.reportSuccess()
    }

    private var bridge: JsEventCallback? = null

    /** 设备连接状态 GATT 监听 */
    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    /** 按设备 uuid 保存已注册的监听器 */

    /** 供外部订阅状态变化 */
    val dialogEvents: MutableSharedFlow<DeviceControlState>
        get() = eventFlow

    /** 供外部获取连接状态监听接口 */
    private val brEdrStatusCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?
        get() = connStatusListener

    /**
     * Read in MajorDeviceListener after each GATT status change. addGattConnectionListener
     * replaces it, so only one outside listener is kept.
     */
    private val gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?
        get() = gattStatusListener

    /** 供外部获取当前设备 */
    override fun getSelectedDevice(): PortableV5Device = device

    override fun setWebBridge(bridge: JsEventCallback?) {
        this.bridge = bridge
    }

    override fun getWebBridge(): JsEventCallback? {
        return bridge
    }

    /**
     * 处理自定义事件
     *
     * @param eventName 事件名称
     * @param data 事件数据
     * @param callback 回调函数，用于返回处理结果
     * @return 是否已处理该事件
     */
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        // The base class gets the first chance; only events it does not claim are routed here.
        if (super.processCustomEventAsync(activity, eventName, data, callback)) {
            return true
        }

        // Every branch and the fall-through end in true, so an event with no branch is also
        // reported as handled. Suspend handlers such as getPortableEQ are awaited here, while
        // others launch a coroutine and return at once.
        when (eventName) {
            "setSmartEQ" -> {
                setSmartEQ(data, callback)
            }

            "onDisabledLightControlCardClick" -> {
                turnOnLightState(callback)
                return true
            }

            "showPlaytimeBoostInfo" -> {
                // Both info events emit the same ShowInfoState through eventFlow.
                handleShowInfo(callback)
                return true
            }

            "showSmartEQInfo" -> {
                handleShowInfo(callback)
                return true
            }

            "getMoodSoundInfo" -> {
                handleGetMoodSoundInfo(callback)
                return true
            }

            "getSmartEQInfo" -> {
                getSmartEQ(data, callback)
                return true
            }

            "getAIVocalRemovalInfo" -> {
                handleGetAIVocalRemovalInfo(callback)
                return true
            }

            "getRemotePowerEnableStatus" -> {
                getRemotePowerEnableStatus(callback)
                return true
            }

            "getRemotePowerState" -> {
                getRemotePowerState(callback)
                return true
            }

            "getJaldeTraMicStatus" -> {
                getMicConnectionInfo(data, callback)
                return true
            }

            "getDeviceInfo" -> {
                // The callback is not used here; the page gets device info through pushed events.
                getDeviceInfo()
                return true
            }

            "getPowerStatus" -> {
                getPowerStatus(callback)
                return true
            }

            "getBassboostInfo" -> {
                getBassBoostInfo(data, callback)
                return true
            }

            "setBassboostInfo" -> {
                setBassBoostInfo(data, callback)
                return true
            }

            "getBassBoostLightInfo" -> {
                getBassBoostLightInfo(data, callback)
                return true
            }

            "onDisabledPBCardClick" -> {
                handleShowSelect(callback)
                return true
            }

            "onJaldeTraMicDisabledCardClick" -> {
                handleGetDefaultState(callback)
                return true
            }

            "onDisabledEQCardClick" -> {
                handleGetDeviceStatus(callback)
                return true
            }

            "getMicEffectInfo" -> {
                getMicEffectInfo(callback)
                return true
            }

            "getPlayInfo" -> {
                handleGetPlayInfo(callback)
                return true
            }

            "getSunsetModeInfo" -> {
                handleGetSunsetModeInfo(callback)
                return true
            }

            "setBassBoostLightInfo" -> {
                setBassBoostLightInfo(data, callback)
                return true
            }

            "setBedsideLampTemperature" -> {
                setBedsideLampTemperature(data, callback)
                return true
            }

            "enterProductSettings" -> {
                openProductSettings(activity, callback)
                return true
            }

            "getEQ" -> {
                getPortableEQ(data, callback)
                return true
            }

            "setMicEffectInfo" -> {
                setMicEffectInfo(data, callback)
                return true
            }

            "getLightControlInfo" -> {
                getLightControlInfo(callback)
                return true
            }

            "getFeedbackToneStatus" -> {
                handleGetFeedbackToneStatus(callback)
                return true
            }

            "setEQ" -> {
                setPortableEQ(data, callback)
                return true
            }

            "getPlaytimeBoostInfo" -> {
                getPlayTimeBoostInfo(data, callback)
                return true
            }

            "getOTAStatus" -> {
                // getOtaStatus waits 0.5 to 1.5 s inside this call before its answer is launched.
                getOtaStatus(callback)
            }

            "requestFusionData" -> {
                hybridV5Helper.handleRequestFusionData(
                    data,
                    callback
                )
            }

            "setPlaytimeboostInfo" -> {
                setBandBoxMicInfo(data, callback)
                return true
            }

            "saveStereoGroup" -> {
                saveStereoGroup(callback)
                return true
            }

            "setLightBrightness" -> {
                setLightBrightness(data, callback)
                return true
            }

            "setLightState" -> {
                setLightState(data, callback)
                return true
            }

            "channelAssignmentClicked" -> {
                handleShowStereoSwitch(callback)
                return true
            }

            "setMoodSound" -> {
                handleSetMoodSound(data, callback)
                return true
            }

            "setMoodSoundState" -> {
                handleSetMoodSoundState(data, callback)
                return true
            }

            "setLightControlInfo" -> {
                setLightControlInfo(data, callback)
                return true
            }

            "setFeedbackToneStatus" -> {
                setFeedbackToneStatus(data, callback)
                return true
            }

            "setAIVocalRemovalInfo" -> {
                handleSetAIVocalRemovalInfo(data, callback)
                return true
            }

            "setSunsetMode" -> {
                handleSetSunsetMode(data, callback)
                return true
            }

            "setBedsideLampBrightness" -> {
                // Bedside lamp brightness shares the light brightness write, so it also writes
                // status ON.
                setLightBrightness(data, callback)
                return true
            }

            "setRemotePowerEnableStatus" -> {
                setRemotePowerEnableStatus(data, callback)
                return true
            }

            "setLightColorPreset" -> {
                setLightColorPreset(data, callback)
                return true
            }

            "changeLightShow" -> {
                changeLightShow(data, callback)
                return true
            }

            "CustomColorChanged" -> {
                changeCustomColor(data, callback)
                return true
            }

            "showStereoStandalonePopup" -> {
                handleShowStereoStandalone(callback)
                return true
            }

            "enterQSG" -> {
                // pId from the page picks the model config; the selected device's own id is not
                // used.
                val pId = data?.get("pId")?.asString
                handleEnterQsg(activity,callback, pId)
                return true
            }

            "enterProductInfo" -> {
                openProductInfo(activity,callback)
                return true
            }

            "enterOTA" -> {
                enterOta(activity,callback)
                return true
            }

            "enterFullPlayer" -> {
                openFullPlayer(activity,callback)
                return true
            }

            "ungroup" -> {
                emitStateChanged(callback)
            }

            "playFunction" -> {
                handlePlayFunction(data, callback)
            }

            "enterCreateASystem" -> {
                openBtStereoPair(activity,callback)
            }

            "moodSoundPlayer" -> {
                handleMoodSoundPlayer(data, callback)
            }

            "onRemotePowerOn" -> {
                onRemotePowerOn(callback)
                return true
            }

            "onRemotePowerOff" -> {
                onRemotePowerOff(callback)
            }

            "onResetLighting" -> {
                resetLighting(callback)
                return true
            }

            "openBedsideLampSettings" -> {
                updateBedSideLampLightingStatus(callback, true)
            }

            "exitBedsideLampDetail" -> {
                updateBedSideLampLightingStatus(callback, false)
                return true
            }

            "stopSunsetMode" -> {
                cancelSunsetMode(callback)
                return true
            }
        }
        return true
    }

    /**
     * Replaces any earlier listener, so one BR/EDR listener is kept at a time.
     */
    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        connStatusListener = listener
    }

    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattStatusListener = listener
    }

    override fun getTag(): String = tag

    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    /**
     * 更新播放信息以匹配 MoodSound
     * 将氛围音效标记为正在播放：moodSoundPlaying = true, artistName = "Mood Sound"
     */
    private suspend fun updatePlayInfoForMoodSound(patternId: String) {
        try {
            DebugLog2.debug(TAG) { describeUpdatingPattern(patternId) }
            // An unknown id stops here with a warning and leaves the play info unchanged.
            val moodInfo = MoodSoundHelper.getMoodSoundById(patternId)
            if (moodInfo == null) {
                DebugLog2.warn(TAG) { describeMoodSoundNotFound(patternId) }
                return
            }

            // 加载封面图
            val coverBase64 = loadMoodSoundImageAsBase64(moodInfo.imagePath)

            // 更新播放信息，歌曲名首字母大写
            uiState.playInfoState.songName = moodInfo.name.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
            // The fixed artist text marks the entry as mood sound for the page; imageSrc is null
            // when the cover failed to load.
            uiState.playInfoState.artistName = "Mood Sound"
            uiState.playInfoState.isPlaying = true
            uiState.playInfoState.imageSrc = coverBase64
            uiState.playInfoState.isMoodSoundPlaying = true

            DebugLog2.debug(TAG) { describeMoodSoundUpdated(moodInfo, coverBase64) }

            // 更新播放信息后请求设备信息
            fetchDeviceInfo()
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { updatePlayInfoForMoodSoundError(e) }
        }
    }

    private fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
        // 为设备注册监听器，已有记录时复用原监听器
        if (device is PortableV5Device) {
            // Devices without a uuid get no listener. An existing entry's listener is added to the
            // new object, but the entry still records the device it was first made for.
            device.uuid?.let { uuid ->
                deviceListeners[uuid]?.let {
                    device.addListener(it.listener)
                } ?: run {
                    val listener = DevInfoListener(device)
                    deviceListeners[uuid] = DeviceEntry(device, listener)
                    device.addListener(listener)
                }
            }
        }
    }

    /**
     * Removing the entry means a later onDeviceAdded for this uuid creates a fresh
     * DevInfoListener, even for the selected speaker whose entry held the MajorDeviceListener.
     */
    override fun onDeviceDisconnected(device: BaseDevice<*, *, *, *, *, *>) {
        if (device is PortableV5Device) {
            device.uuid?.let {
                deviceListeners.remove(it)?.let { entry ->
                    device.removeListener(entry.listener)
                }
            }
        }
    }

    /**
     * Returns bridge2, separate from scanListener, which init registers itself.
     */
    override fun getDeviceScannerObserver(): DiscoverListener {
        return bridge2
    }

    /**
     * Listeners are removed before the scan observer. The mood sound player and its callbacks stay
     * in place.
     */
    override fun onCleared() {
        super.onCleared()
        deviceListeners.values.forEach {
            it.device.removeListener(it.listener)
        }
        deviceListeners.clear()

        DeviceScanManager.removeObserver(scanListener)

        DebugLog.debug(TAG, "onCleared() >>> ViewModel cleared, mood sound continues playing")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // 立体声组合时额外读取固件版本和左声道序列号
        if (getSelectedDevice().groupType == PartyInfo.GroupType.Stereo) {
            getSelectedDevice().getDevInfoFeatWithIdentifier(
                arrayOf(V5DevInfoFeatID.FirmwareVersion, V5DevInfoFeatID.LeftSerialNumber),
                V5Identifier.Forward,
                getSelectedDevice().isBtBusy()
            )
        }
        refreshOnResume()
    }

    /**
     * Swaps the device that getSelectedDevice returns. Moving the listeners is left to the caller,
     * as onDeviceUpdated does.
     */
    fun setDevice(device: PortableV5Device) {
        this.device = device
    }

    protected fun setRemoteUpdateModel(remoteUpdateModel: RemoteUpdateModel?) {
        this.remoteUpdateModel = remoteUpdateModel
    }

    private var aiVocalRemovalInfo: AIVocalRemovalInfo2? = null

    /**
     * Pairs a device with the listener registered on it, so removal can find that exact listener.
     * Equality and hashCode use both fields.
     */
    private class DeviceEntry(val device: PortableV5Device, val listener: V5Listener) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceEntry) return false

            if (device != other.device) return false
            if (listener != other.listener) return false

            return true
        }

        override fun hashCode(): Int {
            var result = device.hashCode()
            result = 31 * result + listener.hashCode()
            return result
        }

        override fun toString(): String {
            return "ListenerEntry(device=$device, listener=$listener)"
        }
    }


    /**
     * Registered on the selected device. It routes connection changes to disconnection cleanup and
     * counterfeit checks, and it routes device reports to the handlers of the view model.
     */
    inner class MajorDeviceListener(val device: PortableV5Device) :
        V5Listener {
        private fun describeIgnoredDisconnect(session: BaseGattSession<*, *, *>, listener: MajorDeviceListener): String {
            val eventAddress = session.bleAddress
            val currentAddress = listener.device.btDevice?.bleAddress
            return "onGattStatusChanged() >>> Ignore disconnect from obsolete session " +
                "[$eventAddress] (current bleAddress: $currentAddress)"
        }

        /**
         * Device info is built from this listener's device, which can differ from selectedDevice.
         */
        private fun publishDeviceState() {
            notifyDeviceInfo2(deviceInfo = device.toPortableV5DeviceInfo())
        }

        override fun onBrEdrData(data: ByteArray) {
            super.onBrEdrData(data)
        }

        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            // A BR/EDR disconnect runs the cleanup whatever the busy state; the GATT path below
            // skips it while the device is busy.
            if (status == EnumConnectionStatus.DISCONNECTED) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    handleDeviceDisconnection2()
                }
            } else if (status == EnumConnectionStatus.CONNECTED && device.isCounterfeitWarning()) {
                counterfeitCoordinator.handleCounterfeitDevice(device)
            }

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                publishDeviceState()
            }
            // The outside BR/EDR listener is called on the calling thread, after the device info
            // push has been launched.
            brEdrStatusCallback?.invoke(status, session)
        }

        override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrSizeChanged(size = size, session = session)
        }

        override fun onBrEdrError(e: Exception, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrError(e, session)
        }

        override fun onGattData(data: ByteArray) {
            super.onGattData(data)
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            super.onGattStatusChanged(status, session)
            if (status == EnumConnectionStatus.DISCONNECTED) {
                // A GATT drop while the device is busy is ignored completely: no cleanup, no
                // device info push and no outside callback.
                if (device.isBtBusy()) {
                    DebugLog2.warn(tag = TAG) {
                        describeIgnoredDisconnect(session = session, listener = this@MajorDeviceListener)
                    }
                    return
                }
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    handleDeviceDisconnection2()
                }
            } else if (status == EnumConnectionStatus.CONNECTED && device.isCounterfeitWarning()) {
                counterfeitCoordinator.handleCounterfeitDevice(device)
            }

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                publishDeviceState()
            }
            gattStatusCallback?.invoke(status, session)
        }

        override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
            super.onGattSizeChanged(size = size, session = session)
        }

        override fun onGattError(e: Exception, session: BaseGattSession<*, *, *>) {
            super.onGattError(e, session)
        }

        /**
         * Commands and command results both go to the fusion helper for this listener's device.
         */
        override fun onCommand(command: V5SimpleCommand) {
            hybridV5Helper.notifyFusionData(targetDevice = device, command = command)
        }
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            // Each feature id is looked up on its own, so a report with several features runs
            // several handlers in the order written here. Most handlers launch a coroutine rather
            // than finishing inline.
            DebugLog.debug("PortableV5HybridViewModel", "PortableV5 onDevFeat called")
            super.onDevInfo(devInfoMap, isNotify)

            devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus]
                ?.let { it as? V5LeftDeviceBatteryStatus }
                ?.let {
                    onLeftDeviceBatteryStatus(it)
                }
            devInfoMap[V5DevInfoFeatID.FirmwareVersion]
                ?.let { it as? V5FirmwareVersion }
                ?.let {
                    onFirmwareVersion(it)
                }
            devInfoMap[V5DevInfoFeatID.LeftSerialNumber]
                ?.let { it as? V5LeftSerialNumber }
                ?.let {
                    onLeftSerialNumber(it)
                }
            devInfoMap[V5DevInfoFeatID.DeviceName]
                ?.let { it as? V5DeviceName }
                ?.let {
                    onDeviceName(it)
                }
            devInfoMap[V5DevInfoFeatID.PartyGroupType]
                ?.let { it as? V5PartyGroupType }
                ?.let {
                    onPartyGroupType(it)
                }
            devInfoMap[V5DevInfoFeatID.PartyRole]
                ?.let { it as? V5PartyRole }
                ?.let {
                    onPartyRole(it)
                }
            devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterEnable]
                ?.let { it as? V5BravonixAssistantBroadcasterEnable }
                ?.let {
                    onV5BravonixAssistantBroadcasterEnableReceived(it)
                }
            devInfoMap[V5DevInfoFeatID.BravonixAssistantInfo]
                ?.let { it as? V5BravonixAssistantInfo }
                ?.let {
                    onV5BravonixAssistantInfoReceived(it)
                }

            devInfoMap[V5DevInfoFeatID.TotalPlaybackTime]
                ?.let { it as? V5TotalPlaybackTime }
                ?.let {
                    DebugLog.debug("PortableV5HybridViewModel", "TotalPlaybackTime == ${it.minutes}")
                    // The btDevice timestamp field holds the total playback minutes.
                    device.btDevice?.timestamp = it.minutes
                    viewModelScope.launch(AppDispatchers.mainDispatcher) { LocalCacheAdapter.updateDeviceCache(device, totalPlaybackTime = it.minutes.toInt()) }
                }

            devInfoMap[V5DevInfoFeatID.PlaytimeBoost]
                ?.let { it as? V5PlaytimeBoost }
                ?.let {
                    onPlayTimeBoost(it)
                }

            devInfoMap[V5DevInfoFeatID.LLSConnectionStatus]
                ?.let { it as? V5LLSConnectionStatus }
                ?.let {
                    DebugLog.debug("PortableV5HybridViewModel", "LLSConnectionStatus isOn=${it.isOn}")
                    // This is the same flag DeviceListListener tests on candidate speakers when it
                    // looks for a free stereo partner.
                    device.btDevice?.isGrouped = it.isOn
                    viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        // Disconnected: only the channel type is read again; connected: the group id
                        // too, then the device is cached, pushed to the page and refreshed.
                        if (!it.isOn) {
                            device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PartyChannelType), device.isBtBusy())
                        } else {
                            device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PartyGroupID, V5DevInfoFeatID.PartyChannelType), device.isBtBusy())
                            LocalCacheAdapter.saveDeviceCache(device, device.deviceAddress2)
                            publishDeviceState()
                            refreshDevice()
                        }
                    }
                }

            devInfoMap[V5DevInfoFeatID.PartyConnectionStatus]
                ?.let { it as? V5PartyConnectionStatus }
                ?.let {
                    // Any party connection report refreshes everything; its content is not read.
                    viewModelScope.launch(AppDispatchers.mainDispatcher) { refreshDevice() }
                }

            // Unknown channel values fall back to FullChannel.
            devInfoMap[V5DevInfoFeatID.PartyChannelType]?.let { it as? V5PartyChannelType }?.let {
                // If btDevice or its partyInfo is null, the channel type is not stored, but
                // the push and refresh are still launched below.
                device.btDevice?.partyInfo?.updateChannelType(
                    PartyInfo.ChannelType.values().find { v -> v.value == it.channel.value }
                        ?: PartyInfo.ChannelType.FullChannel
                )
                DebugLog.debug("notifyDeviceInfo", "from 2")
                // The device info and the secondary devices are pushed, as the Cam and Luxury
                // pages do; no query is sent (the device info's reply asks the channel again).
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    publishDeviceState()
                    refreshSecondaryDevices()
                }
            }

            devInfoMap[V5DevInfoFeatID.LightingStatus]
                ?.let { it as? V5LightingStatus }
                ?.let {
                    applyLightingStatus(it)
                }
            devInfoMap[V5DevInfoFeatID.LightShow]
                ?.let { it as? V5LightShow }
                ?.let {
                    onLightShow(it)
                }
            // Portable EQ reports do not update currentEqInfo, unlike the plain EQ reports below.
            devInfoMap[V5DevInfoFeatID.EqInfoPortable]?.let { it as? V5EqInfoPortableWrap }?.let {
                viewModelScope.launch(AppDispatchers.mainDispatcher) { notifyEqInfo2(buildPortableEqPayload(it.info)) }
            }
            devInfoMap[V5DevInfoFeatID.EqInfo]?.let { it as? V5EqInfoWrap }?.let {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    currentEqInfo = it.info
                    notifyEqInfo2(buildEqPayload(it.info))
                }
            }
            devInfoMap[V5DevInfoFeatID.LightColorPresets]
                ?.let { it as? V5LightColorPresets }
                ?.let {
                    onLightColorPresets(it)
                }
            devInfoMap[V5DevInfoFeatID.LightBrightness]
                ?.let { it as? V5LightBrightness }
                ?.let {
                    onLightBrightness(it)
                }
            devInfoMap[V5DevInfoFeatID.BassBoost]
                ?.let { it as? V5BassBoost }
                ?.let {
                    onBassBoostChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.AIVocalRemoval]
                ?.let { it as? V5AIVocalRemoval }
                ?.let {
                    onAIVocalRemovalChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.MicConnectionStatus]
                ?.let { it as? V5PortableMicConnectionStatus }?.let {
                    // multiroomSync on the btDevice mirrors the mic connection flag before the
                    // status handler runs.
                    device.btDevice?.multiroomSync = it.enable
                    onMicConnectionStatusChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraMicEffect]
                ?.let { it as? V5JaldeTraMicEffect }
                ?.let {
                    onJaldeTraMicEffectChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraMicCount]
                ?.let { it as? V5JaldeTraMicCount }
                ?.let {
                    onJaldeTraMicCountChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraIndividualMicVolume]
                ?.let { it as? V5JaldeTraIndividualMicVolume }
                ?.let {
                    onJaldeTraMicVolumeChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraMicGenerationVersion]
                ?.let { it as? V5JaldeTraMicGenerationVersion }
                ?.let {
                    onJaldeTraMicGenerationChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraMicBattery]
                ?.let { it as? V5JaldeTraMicBattery }
                ?.let {
                    onJaldeTraMicBatteryChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraKaraokeBass]
                ?.let { it as? V5JaldeTraKaraokeBass }
                ?.let {
                    onJaldeTraKaraokeBassChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraKaraokeTreble]
                ?.let { it as? V5JaldeTraKaraokeTreble }
                ?.let {
                    onJaldeTraKaraokeTrebleChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraKaraokeEcho]
                ?.let { it as? V5JaldeTraKaraokeEcho }
                ?.let {
                    onJaldeTraKaraokeEchoChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.BassBoostLight]
                ?.let { it as? V5BassBoostLight }
                ?.let {
                    onBassBoostLightChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.SongName]
                ?.let { it as? V5SongName }
                ?.let { onSongNameChanged(it) }
            devInfoMap[V5DevInfoFeatID.ArtistName]
                ?.let { it as? V5ArtistName }
                ?.let { onArtistNameChanged(it) }
            devInfoMap[V5DevInfoFeatID.AudioVolume]
                ?.let { it as? V5AudioVolume }
                ?.let { onAudioVolumeChanged(it) }
            devInfoMap[V5DevInfoFeatID.AudioMuteStatus]
                ?.let { it as? V5AudioMuteStatus }
                ?.let { onAudioMuteStatusChanged(it) }
            devInfoMap[V5DevInfoFeatID.ActiveAudioSource]
                ?.let { it as? V5ActiveAudioSource }
                ?.let { onActiveAudioSourceChanged(it) }
            devInfoMap[V5DevInfoFeatID.AudioContentDetected]
                ?.let { it as? V5AudioContentDetected }
                ?.let { onAudioContentDetectedChanged(it) }
            devInfoMap[V5DevInfoFeatID.MoodSound]
                ?.let { it as? V5MoodSound }
                ?.let { onMoodSoundChanged(it) }
            devInfoMap[V5DevInfoFeatID.LightingSunsetMode]
                ?.let { it as? V5LightingSunsetMode }
                ?.let { onSunsetModeChanged(it) }
            // ChargingLight is stored as the btDevice's isLocked flag, and nothing is pushed to
            // the page.
            devInfoMap[V5DevInfoFeatID.ChargingLight]
                ?.let { it as? V5ChargingLight }
                ?.also { device.btDevice?.isLocked = it.isOn }
            devInfoMap[V5DevInfoFeatID.LightingSpeed]
                ?.let { it as? V5LightingSpeed }
                ?.let { onLightingSpeedChanged(it) }
            devInfoMap[V5DevInfoFeatID.LightingCustomColor]
                ?.let { it as? V5LightingCustomColor }
                ?.let { onLightingCustomColorChanged(it) }
            devInfoMap[V5DevInfoFeatID.RGBColorLooping]
                ?.let { it as? V5RGBColorLooping }
                ?.let { onRGBCustomColorChanged(it) }
            devInfoMap[V5DevInfoFeatID.LightingLoopInfo]
            devInfoMap[V5DevInfoFeatID.LightingGroupID]
                ?.let { it as? V5LightingGroupID }
                ?.let { onLightingGroupIDChanged(it) }
            devInfoMap[V5DevInfoFeatID.LightingEffectInfoList]
                ?.let { it as? V5LightingEffectInfoList }
                ?.let { onLightingEffectInfoListChanged(it) }
            devInfoMap[V5DevInfoFeatID.AudioOperation]
                ?.let { it as? V5AudioOperation }
                ?.let { onAudioOperationChanged(it) }
            devInfoMap[V5DevInfoFeatID.RemotePowerEnableStatus]
                ?.let { it as? V5RemotePowerEnableStatus }
                ?.let { status ->
                    DebugLog.debug("PortableV5HybridViewModel", "onDevFeat RemotePowerEnableStatus enabled=${status.enabled}")
                    sendRemotePowerEnableStateToJS(status.enabled)
                }
            devInfoMap[V5DevInfoFeatID.PowerStatus]
                ?.let { it as? V5PowerStatus }
                ?.let { status ->
                    DebugLog.debug("PortableV5HybridViewModel", "onDevFeat PowerStatus isOn=${status.isOn}")
                    sendPowerStatusToJS(status.isOn)
                    // Remote power devices also get a remotePowerOn state push, so their power
                    // card follows each power status reply.
                    if (ProductConfigHelper.supportsRemotePowerOnOff(device?.deviceId)) {
                        sendRemotePowerStateToJS(status.isOn, "remotePowerOn")
                    }
                    if (status.isOn) {
                        active = false
                    }
                }
        }
    
        override fun onCommandResult(command: V5SimpleCommand) {
            hybridV5Helper.notifyFusionData(device, command)
        }
    }

    /**
     * Needs a stored firmware version. It pushes fresh device info, asks
     * PartyOtaChecker.hasUpdate, and sends OTAStatus true when a firmware comes back.
     */
    suspend fun fetchOtaStatus2() {
        if (selectedDevice.btDevice?.firmwareVersion2.isNullOrEmpty()) {
            DebugLog.debug(TAG, "fetchOtaStatus() >>> firmware version ${selectedDevice.deviceAddress} is null")
            return
        }

        //更新为最新的DeviceInfo
        this.notifyDeviceInfo2(getSelectedDevice().toPortableV5DeviceInfo())

        val partyOtaChecker = PartyOtaChecker
        val checkRet: Firmware? = partyOtaChecker.hasUpdate(PartyOtaCheckerParams(pid = selectedDevice.deviceId!!, deviceFirmwareVer = selectedDevice.btDevice!!.firmwareVersion2))
        DebugLog.debug(TAG, "fetchOtaStatus() >>> checkRet: $checkRet")
        webBridge?.onJsonEvent("OTAStatus", Tools.toJsonObject(DeviceCapabilities(checkRet != null)))
    }


    /**
     * Given to other PortableV5 devices the scanner finds. It forwards only commands and command
     * results to the fusion helper, not device reports.
     */
    inner class DevInfoListener(private val device: PortableV5Device) : V5Listener {
        override fun onCommand(command: V5SimpleCommand) {
            hybridV5Helper.notifyFusionData(device, command)
        }

        override fun onCommandResult(command: V5SimpleCommand) {
            hybridV5Helper.notifyFusionData(device, command)
        }
    }


    @Keep
    private data class SetBedsideLampTemperature(
            val temperature: Int,
            val hexColor: String? = null
    )

    /**
     * A write payload for the lighting loop info feature, built from one loop support value.
     */
    private data class V5LightingLoopInfoWritable(
            val loopSupport: V5LightingLoopInfo.LoopSupport
    ) : IV5Write {
        override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.LightingLoopInfo

        // A single byte carrying the loop support value
        override fun valuePayload(): ByteArray = byteArrayOf(loopSupport.value.toByte())
    }

    companion object {
        const val TAG = "PortableV5HybridViewModel"

        private val PRESET_IDS: List<String> = listOf("0x03", "0x04", "0x05", "0x06", "0x07", "0x08", "0x09")

        private fun describeUpdatingPattern(pattern: String): String =
            "updatePlayInfoForMoodSound() >>> updating player info for pattern: $pattern"

        private fun updatePlayInfoForMoodSoundError(e: Exception): String =
            "updatePlayInfoForMoodSound() >>> failed: $e"

        private fun describeMoodSoundNotFound(pattern: String): String =
            "updatePlayInfoForMoodSound() >>> mood sound not found for pattern ID: $pattern"

        private fun describeMoodSoundUpdated(sound: MoodSound, imageName: String?): String =
            "updatePlayInfoForMoodSound() >>> mood sound info updated: name=" + sound.name + ", imageLoaded=" +
                (imageName != null)

        /**
         * The allowed mic effect ids: setMicEffectInfo checks requests against them, and
         * buildMicEffectInfo sends them as the EqPreset list. PRESET_IDS holds the same values.
         */
        private val commandCodes = listOf("0x03", "0x04", "0x05", "0x06", "0x07", "0x08", "0x09")

    }
}

  // end class
