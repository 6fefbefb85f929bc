/*
 * A view model for a stereo pair's channel-switch screen. When it is created, it finds a product
 * image for the front-left and front-right group members and publishes the image paths through
 * LiveData. Each image comes from a pid/colorId pair, looked up first in DeviceStore in memory,
 * then in the local cache, and otherwise taken from the primary device. Tone playback and channel
 * switching go to BravoNixGroupHelper only when the stereo support check passes. The switch
 * outcome is exposed as a Boolean through switchResultState.
 */
package com.quavorio.multichannel

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.LocalCacheAdapter
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.util.DrawableTextUtils
import com.galsaza.app.ZentaliaApplication
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class MultiStereoSwitchChannelViewModel(
    private val primaryDevice: CombinedDevice,
) : ViewModel() {

    private val leftChannelImage = MutableLiveData<String?>()
    val leftChannelImageLive: LiveData<String?>
        get() = leftChannelImage

    private val rightChannelImage = MutableLiveData<String?>()
    val rightChannelImageLive: LiveData<String?>
        get() = rightChannelImage

    /**
     * The drawable is resolved once, when the view model is constructed, and is shared by every
     * observer.
     */
    val playIcon: Drawable = DrawableTextUtils.getDrawable("sound_tuning_play")

    private val switchResult = MutableLiveData<Boolean>()
    val switchResultState: LiveData<Boolean> = switchResult

    /**
     * Image loading starts on construction, so both image LiveData objects stay empty until the
     * coroutine posts its results.
     */
    init {
        initImageResources()
    }

    /**
     * Resolves pid/colorId of the device on the given channel:
     * from memory first, then from the local cache, else from the primary device.
     */
    private suspend fun getChannelDevicePidColorId(
        channel: String
    ): Pair<String, String>? {
        // The first member with any channel string matching the channel, ignoring case, wins. The
        // result is null when the group info is missing or no member matches.
        val device =
            primaryDevice.getGroupInfoResponse()?.groupInfo?.groupInfo?.members?.firstOrNull { member ->
                member.channel.any { it.equals(channel, ignoreCase = true) }
            }

        // A member's crc is the key into DeviceStore and the cache. If no member matched, it is
        // null, so the memory and cache steps both yield null and the primary device is used.
        val uuid = device?.crc

        val foundDevice = uuid?.let { DeviceStore.findDevice(it) }
        val deviceId = foundDevice?.deviceId
        val speakerId = foundDevice?.getColorId()
        val result = resolvePidColorId("memory", uuid, deviceId, speakerId)
        if (result != null) {
            return result
        }

        // The cache read runs on the single dispatcher. It yields null when there is no
        // application instance or no uuid to look up.
        val cache = withContext(AppDispatchers.singleDispatcher) {
            val context = ZentaliaApplication.instance ?: return@withContext null
            val targetUud = uuid ?: return@withContext null
            LocalCacheAdapter.getTargetDeviceCache(context, targetUud)
        }
        val cachedUuid = cache?.uuid
        val cachedPid = cache?.pid
        val cachedColorId = cache?.cid
        val cacheResult = resolvePidColorId("cache", cachedUuid, cachedPid, cachedColorId)
        if (cacheResult != null) {
            return cacheResult
        }

        // If neither lookup succeeds, the primary device's own pid and colorId are used, so a
        // channel may show the primary device's image.
        return resolvePidColorId("fallback", primaryDevice.uuid, primaryDevice.deviceId, primaryDevice.getColorId())
    }

    private suspend fun getChannelImagePath(channel: String): String? {
        val pidAndColor = getChannelDevicePidColorId(channel) ?: return null
        return ProductConfigHelper.getProductImage(pidAndColor.first, pidAndColor.second)
    }

    /**
     * 双声道图片资源
     */
    private fun initImageResources() {
        // The left and right lookups run one after another in the same coroutine. postValue hands
        // each result to the main thread.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            leftChannelImage.postValue(getChannelImagePath("front_left"))
            rightChannelImage.postValue(getChannelImagePath("front_right"))
        }
    }

    companion object {
        private fun resolvePidColorId(
            source: String,
            uuid: String?,
            pid: String?,
            colorId: String?
        ): Pair<String, String>? {
            // This only shapes the log text: for example, "memory" becomes "deviceMemory" here and
            // "memoryResult" below.
            val sourceName = source.replaceFirstChar { it.uppercase(Locale.ROOT) }
            val channelName = source.replaceFirstChar { it.lowercase(Locale.ROOT) }
            // A pair forms only when both pid and colorId are non-blank. For example, pid "A1"
            // with a blank colorId gives null, so the caller tries the next source.
            val result = pid.takeIf { !pid.isNullOrBlank() }
                ?.let { p -> colorId.takeIf { !colorId.isNullOrBlank() }?.let { c -> p to c } }
            DebugLog.debug("MultiStereoSwitchChannelViewModel", "getChannelDevicePidColorId() >>> device$sourceName: $uuid, ${channelName}Result: $result")
            return result
        }

        private fun onSwitchSuccess(viewModel: MultiStereoSwitchChannelViewModel) {
            DebugLog.debug("MultiStereoSwitchChannelViewModel", "switchBravoNixStereoChannel() >>> success")
            // This uses setValue rather than postValue, which LiveData allows only on the main
            // thread.
            viewModel.switchResult.value = true
        }

        private fun onSwitchFailure(viewModel: MultiStereoSwitchChannelViewModel) {
            DebugLog.debug("MultiStereoSwitchChannelViewModel", "switchBravoNixStereoChannel() >>> failure")
            viewModel.switchResult.value = false
        }
    }

    /**
     * 根据声道播放左声道提示音
     */
    fun playToneGroupLeftChannel() {
        // When stereo support is off, the call is logged and dropped without playing anything.
        if (!isBravoNixSoundTuningSupported()) {
            DebugLog.warn("MultiStereoSwitchChannelViewModel", "playToneGroupLeftChannel() >>> supportBravoNixSoundTuning is false")
            return
        }
        BravoNixGroupHelper.playToneGroupLeftChannel(primaryDevice)
    }

    /**
     * 根据声道播放右声道提示音
     */
    fun playToneGroupRightChannel() {
        if (!isBravoNixSoundTuningSupported()) {
            DebugLog.warn("MultiStereoSwitchChannelViewModel", "playToneGroupRightChannel() >>> supportBravoNixSoundTuning is false")
            return
        }
        BravoNixGroupHelper.playToneGroupRightChannel(primaryDevice)
    }

    /**
     * 切换左/右声道
     */
    fun switchBravoNixStereoChannel() {
        if (!isBravoNixSoundTuningSupported()) {
            DebugLog.warn("MultiStereoSwitchChannelViewModel", "switchBravoNixStereoChannel() >>> supportBravoNixSoundTuning is false")
            return
        }

        // viewModelScope is passed so that work the helper launches in it is cancelled when the
        // view model is cleared. The callbacks only record true or false in switchResult.
        BravoNixGroupHelper.switchBravoNixStereoChannel(
            viewModelScope,
            primaryDevice,
            { onSwitchSuccess(this) },
            { onSwitchFailure(this) }
        )
    }

    /**
     * BravoNix 双声道/声音调校功能是否支持
     */
    fun isBravoNixSoundTuningSupported(): Boolean {
        // All three public actions are gated on this check.
        return BravoNixGroupHelper.isBravoNixStereoSupported(primaryDevice)
    }
}
