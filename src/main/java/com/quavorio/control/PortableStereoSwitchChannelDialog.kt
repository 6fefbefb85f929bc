/*
 * A non-cancelable bottom pop-up for a stereo pair that shows the primary device's product image
 * on one side and its partner's on the other. It also lets the user swap the audio channel or make
 * one unit identify itself. Channel state is read from the primary device, which is either a
 * V2DeviceProxy or a PortableV5Device, and any other type falls back to no channel. Both user
 * actions go through runChannelJob, so a channel switch and an identify request share one Job slot
 * and cannot overlap. The bound layout calls the public click handlers, and leftText and rightText
 * are set once in onCreate.
 */
package com.quavorio.control

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.databinding.StereoChannelDialogBinding
import app.ids.DrawableRes
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.BottomPopUpDialog
import com.quavorio.FlipAnimator
import com.quavorio.deviceType
import com.quavorio.connect.switchPortableChannel
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5IdentifyDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyChannelType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PortableStereoSwitchChannelDialog(
    context: Context,
    val primaryDevice: BaseDevice<*, *, *, *, *, *>,
    private val secondaryDevice: BaseDevice<*, *, *, *, *, *>?
) : BottomPopUpDialog(context) {

    /**
     * Set once in onCreate to the image string for whichever unit sits on the left; the layout
     * reads it through leftText.
     */
    private val _leftText: MutableLiveData<String> = MutableLiveData()
    val leftText: LiveData<String>
        get() = _leftText
    private val _rightText: MutableLiveData<String> = MutableLiveData()
    val rightText: LiveData<String>
        get() = _rightText
    /**
     * Created in onCreate after inflation and null before that, so the safe call in
     * launchTwsSwitchJob skips the flip if it was never set.
     */
    private var deviceImages: FlipAnimator? = null
    /**
     * Holds the most recent job from either action, so runChannelJob can refuse a new one while it
     * is still running.
     */
    private var channelJob: Job? = null

    val titleResId: Int = DrawableRes.img_stereo_switch_channel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog cannot be cancelled, so close(), which calls dismiss(), is the only exit
        // shown here.
        setCancelable(false)
        val binding = StereoChannelDialogBinding.inflate(LayoutInflater.from(context))
        binding.dialog = this
        binding.clickHandler = this
        setContentView(binding.root)
        deviceImages = FlipAnimator(binding.ivLeftDeviceImage, binding.ivRightDeviceImage)

        // A V2 device reports its audioChannel's value, or 0 when that is absent; a V5 device
        // reports channelTypeValue unchanged.
        val channelValue = primaryDevice.let { device ->
            when {
                device is V2DeviceProxy -> device.audioChannel?.value ?: 0
                device is PortableV5Device -> device.channelTypeValue
                else -> 0
            }
        }

        // Only a primary on STEREO_LEFT is placed on the left; any other value, including the 0
        // fallback, puts the primary on the right and its partner on the left.
        if (channelValue == AudioChannel.STEREO_LEFT.value) {
            _leftText.value = getDeviceName() ?: ""
            _rightText.value = getDeviceDetail() ?: ""
        } else {
            _leftText.value = getDeviceDetail() ?: ""
            _rightText.value = getDeviceName() ?: ""
        }
    }

    // Ignores the request while a previous channel job is still active.
    private fun runChannelJob(block: () -> Job) {
        if (!Tools.isJobActive(channelJob)) {
            channelJob = block()
        }
    }

    /**
     * The result is a product image string, not a name; it is built from the primary's own pid and
     * colour id.
     */
    private fun getDeviceName(): String? {
        val pid = when {
            primaryDevice is V2DeviceProxy -> primaryDevice.getDeviceId() ?: ""
            primaryDevice is PortableV5Device -> primaryDevice.getDeviceId() ?: ""
            else -> ""
        }
        // Without a colour id no image is looked up. An unsupported device type looks up with an
        // empty pid.
        val colorId = primaryDevice.getColorId() ?: return null
        return ProductConfigHelper.getProductImage(pid, colorId)
    }

    private fun getDeviceDetail(): String? {
        var pid = ""
        // The value of this when is a colour id, not a name; for an unsupported device type it is
        // an empty string, with pid also left empty.
        val deviceName = when {
            primaryDevice is V2DeviceProxy -> {
                // The partner's pid and colour id come first from the primary's secondary info, then
                // from the secondary device, then from the primary itself.
                pid = primaryDevice.secondaryInfoOrOffline?.pid ?: secondaryDevice?.getDeviceId()
                        ?: primaryDevice.getDeviceId() ?: ""
                primaryDevice.secondaryInfoOrOffline?.colorID
                    ?: secondaryDevice?.getColorId()
                    ?: primaryDevice.getColorId()
            }
            primaryDevice is PortableV5Device -> {
                pid = primaryDevice.secondaryInfo?.pid
                        ?: secondaryDevice?.getDeviceId() ?: primaryDevice.getDeviceId() ?: ""
                primaryDevice.secondaryInfo?.colorID
                    ?: secondaryDevice?.getColorId()
                    ?: primaryDevice.getColorId()
            }
            else -> ""
        }
        return ProductConfigHelper.getProductImage(pid, deviceName)
    }

    /**
     * Runs on the main dispatcher and flips the images only when switchChannel reports success;
     * the one-second delay keeps the job active, so runChannelJob ignores further taps during the
     * flip.
     */
    private fun launchTwsSwitchJob() = lifecycleScope.launch(AppDispatchers.mainDispatcher) {
        if (switchChannel()) {
            deviceImages?.flip()
            delay(1000)
        }
    }

    private suspend fun switchChannel(): Boolean {
        // This is the target channel. For V2 it is the opposite of the current channel, or
        // STEREO_RIGHT when the current one is unknown. For V5, left maps to right and right to
        // left, and anything else maps to NONE_CHANNEL.
        val channelValue = primaryDevice.let { device ->
            when {
                device is V2DeviceProxy -> device.audioChannel?.opposite() ?: AudioChannel.STEREO_RIGHT
                device is PortableV5Device -> {
                    when (device.channelTypeValue) {
                        AudioChannel.STEREO_LEFT.value -> AudioChannel.STEREO_RIGHT
                        AudioChannel.STEREO_RIGHT.value -> AudioChannel.STEREO_LEFT
                        else -> AudioChannel.NONE_CHANNEL
                    }
                }
                else -> AudioChannel.NONE_CHANNEL
            }
        }

        // Success for V2 is whatever switchPortableChannel returns. For V5 it requires a status
        // code of 0, so a null response counts as failure. Any other device type gives false.
        return when (primaryDevice) {
            is V2DeviceProxy -> {
                val deviceType = primaryDevice.deviceType
                primaryDevice.switchPortableChannel(channelValue, deviceType)
            }
            is PortableV5Device -> {
                val responseStatus = primaryDevice.setDevInfoFeat(
                    arrayOf<IV5Write>(V5PartyChannelType(channelValue)),
                    primaryDevice.isBtBusy()
                )
                responseStatus?.statusCode == 0
            }
            else -> false
        }
    }

    /**
     * Runs on the worker dispatcher. V2 hands value to setDevIndex as the index, while V5 plays
     * the authentication tone with V5Identifier.Forward when value is positive and Direct when it
     * is 0.
     */
    private fun launchFlashLightJob(value: Int) = lifecycleScope.launch(AppDispatchers.workerDispatcher) {
        when (primaryDevice) {
            is V2DeviceProxy -> {
                primaryDevice.setDevIndex(primaryDevice.deviceType, value)
            }
            is PortableV5Device -> {
                primaryDevice.writeDevInfoFeats(
                    arrayOf<IV5Write>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.PlayAuthenticationTone)),
                    if (value > 0) V5Identifier.Forward else V5Identifier.Direct,
                    primaryDevice.isBtBusy()
                )
            }
            else -> return@launch
        }
    }

    fun close() {
        dismiss()
    }

    /**
     * Reads the primary's current channel in the same way as onCreate, but as an AudioChannel; for
     * V2 it may be null.
     */
    fun onFlashLightClick(isLeft: Boolean) {
        val channelValue = primaryDevice.let { device ->
            when {
                device is V2DeviceProxy -> device.audioChannel
                device is PortableV5Device -> {
                    when (device.channelTypeValue) {
                        AudioChannel.STEREO_LEFT.value -> AudioChannel.STEREO_LEFT
                        AudioChannel.STEREO_RIGHT.value -> AudioChannel.STEREO_RIGHT
                        else -> AudioChannel.NONE_CHANNEL
                    }
                }
                else -> AudioChannel.NONE_CHANNEL
            }
        }

        // value is 0 when the tapped side matches the primary's channel and 1 otherwise. For
        // example, a primary on STEREO_LEFT gives 0 for a left tap and 1 for a right tap, while a
        // null or NONE_CHANNEL gives 1 for both sides.
        val value = if (isLeft) {
            if (AudioChannel.STEREO_LEFT == channelValue) 0 else 1
        } else {
            if (AudioChannel.STEREO_RIGHT == channelValue) 0 else 1
        }

        DebugLog.debug(TAG, "onFlashLightClick() >>> isLeft[$isLeft] deviceIndex[$value]]")

        runChannelJob {
            launchFlashLightJob(value)
        }
    }

    /**
     * Ignored while a previous switch, including its one-second flip delay, or an identify job is
     * still active.
     */
    fun onTwsSwitchChannelClick() {
        runChannelJob {
            launchTwsSwitchJob()
        }
    }

    companion object {
        private const val TAG = "PortableStereoSwitchChannelDialog"
    }

}
