/*
 * Shows a non-cancelable bottom dialog for two stereo-paired speakers, letting the user identify
 * each one and swap their left and right channels. onCreate binds the layout to this dialog, wraps
 * the two device images in a FlipAnimator and fills the left and right labels with product image
 * values, placing the primary on the left only when it reports the left channel. A tone click asks
 * the primary to play a tone itself or forward it to its partner. A swap click writes the opposite
 * channel to the primary alone and flips the images when the device answers with status 0.
 */
package com.quavorio.ota.v5

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.quavorio.BottomPopUpDialog
import com.quavorio.FlipAnimator
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceName
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.bean.V5Status
import com.quavorio.v5protocol.bean.devinfofeat.V5IdentifyDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyChannelType
import app.databinding.V5StereoSwitchChannelBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.productconfig.ProductConfigHelper
import res.R
import app.thread.AppDispatchers

class V5StereoSwitchChannelDialog(
    context: Context,
    val primaryDevice: BaseDevice<*, *, *, *, *, *>,
    private val secondaryDevice: BaseDevice<*, *, *, *, *, *>?
) : BottomPopUpDialog(context) {

    val layoutId: Int = R.layout.dialog_v5_stereo_switch_channel

    /**
     * Created in onCreate and null before that, so an earlier flip call is skipped.
     */
    private var views: FlipAnimator? = null
    /**
     * Last swap job; a new swap starts only once this one is no longer active.
     */
    private var switchJob: Job? = null

    /**
     * Hold the strings shown for the left and right device, exposed read-only below.
     */
    private val _leftDeviceLabel = MutableLiveData<String>()
    private val _rightDeviceLabel = MutableLiveData<String>()

    val leftDeviceLabel: LiveData<String> get() = _leftDeviceLabel
    val rightDeviceLabel: LiveData<String> get() = _rightDeviceLabel

    fun close() {
        dismiss()
    }

    fun onFlashLightClick(isLeft: Boolean) {
        val currentChannel = when (val dev = primaryDevice) {
            is HomeV5DeviceInfo -> AudioChannel.fromInt(dev.getChannelType())
            is LuxuryV5DeviceInfo -> AudioChannel.fromInt(dev.getChannelType())
            is CamV5DeviceInfo    -> AudioChannel.fromInt(dev.getChannelType())
            else              -> AudioChannel.NONE_CHANNEL
        }

        // 0 means the tapped side is the primary's own channel and 1 the partner's: isLeft true
        // with STEREO_LEFT gives 0, sent Direct, while isLeft true with STEREO_RIGHT, or any other
        // channel, gives 1, sent Forward.
        val targetIndex = if (if (isLeft) currentChannel == AudioChannel.STEREO_LEFT else currentChannel == AudioChannel.STEREO_RIGHT) 0 else 1

        DebugLog.debug(TAG, "onFlashLightClick() >>> isLeft[$isLeft] deviceIndex[$targetIndex] audioChannel[$currentChannel]")

        // The write runs on the worker dispatcher and its result is not checked; device types
        // other than the three V5 kinds send nothing.
        lifecycleScope.launch(AppDispatchers.workerDispatcher) {
            if (primaryDevice is HomeV5DeviceInfo || primaryDevice is LuxuryV5DeviceInfo || primaryDevice is CamV5DeviceInfo) {
                (primaryDevice as V5DeviceSession).writeDevInfoFeats(
                    arrayOf(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.PlayAuthenticationTone)),
                    if (targetIndex > 0) V5Identifier.Forward else V5Identifier.Direct,
                    (primaryDevice as V5DeviceSession).isBtBusy()
                )
            }
        }
    }

    /**
     * The 1000 ms delay after a successful flip keeps the job active, so launchIfIdle ignores taps
     * during that time.
     */
    fun onTwsSwitchChannelClick() = launchIfIdle {
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            if (switchChannel()) {
                views?.flip()
                delay(1000)
            }
        }
    }

    /**
     * Runs block only when Tools.isJobActive reports switchJob as not active, and keeps the
     * returned Job for the next check.
     */
    private fun launchIfIdle(block: () -> Job) {
        if (Tools.isJobActive(switchJob)) return
        switchJob = block()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not dismiss the dialog; close() dismisses it.
        setCancelable(false)

        // The binding receives this dialog and its lifecycle so the layout can call its methods
        // and observe the label LiveData.
        val binding = V5StereoSwitchChannelBinding.inflate(LayoutInflater.from(context)).apply {
            setDialog(this@V5StereoSwitchChannelDialog)
            setLifecycleOwner(this@V5StereoSwitchChannelDialog)
            setContentView(root)
            views = FlipAnimator(ivLeftDeviceImage, ivRightDeviceImage)
        }

        val channelType = when (val dev = primaryDevice) {
            is HomeV5DeviceInfo -> dev.getChannelType()
            is LuxuryV5DeviceInfo -> dev.getChannelType()
            is CamV5DeviceInfo    -> dev.getChannelType()
            else              -> 0
        }
        DebugLog2.debug(TAG) { "onCreate() >>> current audio channel: ${AudioChannel.fromInt(channelType)}" }

        // Any other value, including the 0 default for other device types, puts the primary on the
        // right.
        if (channelType == AudioChannel.STEREO_LEFT.value) {
            _leftDeviceLabel.value = buildPrimaryLabel() ?: ""
            _rightDeviceLabel.value = buildSecondaryLabel() ?: ""
        } else {
            _leftDeviceLabel.value = buildSecondaryLabel() ?: ""
            _rightDeviceLabel.value = buildPrimaryLabel() ?: ""
        }
    }

    /**
     * An unknown device type or a null id gives an empty product id; the caller turns a null
     * result into an empty label.
     */
    private fun buildPrimaryLabel(): String? {
        val pid = when (val dev = primaryDevice) {
            is HomeV5DeviceInfo -> dev.deviceId
            is LuxuryV5DeviceInfo -> dev.deviceId
            is CamV5DeviceInfo    -> dev.deviceId
            else              -> ""
        } ?: ""
        // A null colour id yields no label.
        val key = when (val dev = primaryDevice) {
            is HomeV5DeviceInfo -> dev.getColorId()
            is LuxuryV5DeviceInfo -> dev.getColorId()
            is CamV5DeviceInfo    -> dev.getColorId()
            else              -> ""
        } ?: return null
        return ProductConfigHelper.getProductImage(pid, key)
    }

    private fun buildSecondaryLabel(): String? {
        // Each field prefers the secondary device's own value and falls back to what the primary
        // holds about its partner; a null or other-typed secondary gives an empty id.
        val pid = when (val dev = secondaryDevice) {
            is HomeV5DeviceInfo -> dev.deviceId   ?: (primaryDevice as HomeV5DeviceInfo).getSecondaryInfo()?.pid ?: ""
            is LuxuryV5DeviceInfo -> dev.deviceId   ?: (primaryDevice as LuxuryV5DeviceInfo).getSecondaryInfo()?.pid ?: ""
            is CamV5DeviceInfo    -> dev.deviceId   ?: (primaryDevice as CamV5DeviceInfo).getSecondaryInfo()?.pid ?: ""
            else              -> ""
        } ?: ""
        val color = when (val dev = secondaryDevice) {
            is HomeV5DeviceInfo -> dev.getColorId()   ?: (primaryDevice as HomeV5DeviceInfo).getSecondaryInfo()?.colorID
            is LuxuryV5DeviceInfo -> dev.getColorId()   ?: (primaryDevice as LuxuryV5DeviceInfo).getSecondaryInfo()?.colorID
            is CamV5DeviceInfo    -> dev.getColorId()   ?: (primaryDevice as CamV5DeviceInfo).getSecondaryInfo()?.colorID
            else              -> ""
        }
        // Unlike the primary label, a null colour is passed on to getProductImage instead of
        // ending with null.
        return ProductConfigHelper.getProductImage(pid, color)
    }

    // Maps the current channel value to the opposite stereo channel
    private fun Int?.toAudioChannel(): AudioChannel = when (this) {
        // Null or any other value maps to NONE_CHANNEL, which switchChannel still sends.
        AudioChannel.STEREO_LEFT.value  -> AudioChannel.STEREO_RIGHT
        AudioChannel.STEREO_RIGHT.value -> AudioChannel.STEREO_LEFT
        else                            -> AudioChannel.NONE_CHANNEL
    }

    /**
     * Only the primary receives the new channel; true means the device answered with a V5Status
     * whose code is 0.
     */
    private suspend fun switchChannel(): Boolean {
        val targetPrimaryChannel = when (val dev = primaryDevice) {
            is HomeV5DeviceInfo -> dev.getChannelType().toAudioChannel()
            is LuxuryV5DeviceInfo -> dev.getChannelType().toAudioChannel()
            is CamV5DeviceInfo    -> dev.getChannelType().toAudioChannel()
            else              -> AudioChannel.NONE_CHANNEL
        }

        DebugLog2.debug(TAG) { "switchChannel() >>> targetPrimaryChannel: $targetPrimaryChannel" }

        val status = if (primaryDevice is HomeV5DeviceInfo || primaryDevice is LuxuryV5DeviceInfo || primaryDevice is CamV5DeviceInfo) {
            (primaryDevice as V5DeviceSession).setDevInfoFeat(
                arrayOf(V5PartyChannelType(targetPrimaryChannel)),
                (primaryDevice as V5DeviceSession).isBtBusy()
            )
        } else null
        // A null status, from a non-V5 primary, or any other result type counts as failure.
        return status is V5Status && status.statusCode == 0
    }

    companion object {
        private const val TAG = "V5StereoSwitchChannelDialog"
    }
}
