/*
 * Shows a non-cancelable bottom dialog for a stereo pair that lets the user swap the primary's
 * channel and make either speaker identify itself. onCreate places each device's product image on
 * the side matching the primary's current channel and picks an identify style from the primary's
 * stereo setting. A switch click runs at most one switch coroutine at a time; on success the two
 * images flip. Flash-light clicks send an identify mode to the tapped speaker and its counterpart
 * to the other, and onStop sends NORMAL to both.
 */
package com.quavorio.control

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.quavorio.BottomPopUpDialog
import com.quavorio.FlipAnimator
import com.quavorio.btstereopair.EnumStereoIdentifyStyle
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.connect.syncSetPrimaryChannelWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.getDeviceName
import com.quavorio.stereoIdentifyStyle
import com.quavorio.log.DebugLog
import app.databinding.StereoSwitchChannelBinding2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.productconfig.ProductConfigHelper
import resources.IdentifyStyleTexts
import app.thread.AppDispatchers

class StereoSwitchChannelDialog(
    context: Context,
    private val primaryDevice: CalvoLinDevice,
    private val secondaryDevice: CalvoLinDevice?
) : BottomPopUpDialog(context) {
    /**
     * Stays null until onCreate, hence the safe call when a switch succeeds.
     */
    private var deviceImages: FlipAnimator? = null
    /**
     * Null before onCreate; onFlashLightClick returns early in that case.
     */
    private var identifyStyle: IdentifyStyle? = null
    private val primaryLabel = MutableLiveData<String>()
    private val secondaryLabel = MutableLiveData<String>()
    private val styleText = MutableLiveData<Int>()

    private var switchJob: Job? = null

    /**
     * Ignores the request while the previous job is still active, so repeated clicks never start
     * overlapping switches.
     */
    private fun startSwitchJob(block: () -> Job) {
        if (Tools.isJobActive(switchJob)) {
            return
        }
        switchJob = block()
    }

    private fun getPrimaryLabel(): String? {
        val pid = primaryDevice.deviceId ?: return null
        val colorID = primaryDevice.getColorId() ?: return null
        return ProductConfigHelper.getProductImage(pid, colorID)
    }

    private fun getSecondaryLabel(): String? {
        // Each value falls back separately to the primary's secondaryInfo, so the pid and the
        // color can come from different sources; a missing value leaves the label unset.
        val pid = secondaryDevice?.deviceId ?: primaryDevice.secondaryInfo?.pid ?: return null
        val colorID = secondaryDevice?.getColorId() ?: primaryDevice.secondaryInfo?.colorID ?: return null
        return ProductConfigHelper.getProductImage(pid, colorID)
    }

    private fun launchTwsSwitch() = lifecycleScope.launch(AppDispatchers.getMainDispatcher()) {
        if (switchChannel()) {
            deviceImages?.flip()
            // Keeps the job active for a second after a flip, so startSwitchJob rejects clicks
            // during that time.
            delay(1000)
        }
    }

    // Maps one identify mode of the current style to its counterpart for the other speaker.
    private fun getOppositeDevice(device: EnumIdentifyDevice?): EnumIdentifyDevice? {
        return when {
            device == identifyStyle?.getSecondDevice() -> identifyStyle?.getFirstDevice()
            device == identifyStyle?.getFirstDevice() -> identifyStyle?.getSecondDevice()
            else -> null
        }
    }

    private suspend fun switchChannel(): Boolean {
        val primaryAddress = primaryDevice.uuid
        val primaryChannel = primaryDevice.audioChannel?.channelName
        val secondaryAddress = secondaryDevice?.uuid
        val secondaryChannel = secondaryDevice?.audioChannel?.channelName
        DebugLog.debug(
            "StereoSwitchChannelDialog",
            "switchChannel() >>> primary[$primaryAddress $primaryChannel] secondary[$secondaryAddress $secondaryChannel]"
        )
        // Requests the channel opposite to the current one, or STEREO_RIGHT when the primary has
        // no channel yet.
        val targetChannel = primaryDevice.audioChannel?.opposite() ?: AudioChannel.STEREO_RIGHT
        val deviceKind = primaryDevice.getDeviceKind()
        return syncSetPrimaryChannelWithTimeout(primaryDevice, targetChannel, secondaryDevice, deviceKind)
    }

    fun getPrimaryLabelLive(): LiveData<String> = primaryLabel

    fun getSecondaryLabelLive(): LiveData<String> = secondaryLabel

    fun getStyleText(): LiveData<Int> = styleText

    fun getPrimaryDevice() = primaryDevice

    fun dismissDialog() = dismiss()

    fun onFlashLightClick(isLeft: Boolean) {
        val style = identifyStyle ?: return
        val mainDevice = primaryDevice
        // The tapped side gets the style's second mode when it matches the primary's channel. For
        // example, with OnceStyle, a primary on STEREO_LEFT and a left tap, the main device gets
        // ONCE_ON and the co device gets ONCE_OFF.
        val device = when {
            isLeft && AudioChannel.STEREO_LEFT == primaryDevice.audioChannel -> style.getSecondDevice()
            !isLeft && AudioChannel.STEREO_RIGHT == primaryDevice.audioChannel -> style.getSecondDevice()
            else -> style.getFirstDevice()
        }
        // With ToneStyle, a tap on the non-primary side gives a null main mode; null matches
        // getFirstDevice, so the co device gets ONYX_9_TONE.
        val coDevice = getOppositeDevice(device)
        DebugLog.debug("StereoSwitchChannelDialog", "onFlashLightClick() >>> isLeft[$isLeft] main[$device] co[$coDevice]")
        lifecycleScope.launch(AppDispatchers.getWorkerDispatcher()) {
            mainDevice.identifyDevice(mainDevice.getDeviceKind(), device, coDevice)
        }
    }

    fun onTwsSwitchChannelClick() = startSwitchJob { launchTwsSwitch() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        val binding = StereoSwitchChannelBinding2.inflate(LayoutInflater.from(context))
        binding.dialog = this
        binding.lifecycleOwner = this
        setContentView(binding.root)
        val leftImage = binding.channelLeftIcon
        val rightImage = binding.channelRightIcon
        deviceImages = FlipAnimator(leftImage, rightImage)
        // update image
        if (primaryDevice.audioChannel == AudioChannel.STEREO_LEFT) {
            getPrimaryLabel()?.let { primaryLabel.value = it }
            getSecondaryLabel()?.let { secondaryLabel.value = it }
        } else {
            getSecondaryLabel()?.let { primaryLabel.value = it }
            getPrimaryLabel()?.let { secondaryLabel.value = it }
        }
        // OnceStyle is used only for FLASH, and ToneStyle for every other style.
        identifyStyle = when (primaryDevice.stereoIdentifyStyle()) {
            EnumStereoIdentifyStyle.FLASH -> OnceStyle
            else -> ToneStyle
        }
        styleText.value = identifyStyle?.getStyleTextResource()
    }

    override fun onStop() {
        // Sends NORMAL to both the main and the co device whenever the dialog stops.
        lifecycleScope.launch {
            val mainDevice = primaryDevice
            val secondDevice = EnumIdentifyDevice.NORMAL
            val coDevice = EnumIdentifyDevice.NORMAL
            mainDevice.identifyDevice(mainDevice.getDeviceKind(), secondDevice, coDevice)
        }
        super.onStop()
    }

    companion object {}

    /**
     * Pairs the modes that the two speakers receive; a null entry means that side gets no mode in
     * this style.
     */
    sealed class IdentifyStyle {
        abstract fun getStyleTextResource(): Int
        abstract fun getFirstDevice(): EnumIdentifyDevice?
        abstract fun getSecondDevice(): EnumIdentifyDevice?
    }

    object OnceStyle : IdentifyStyle() {
        override fun getStyleTextResource() = IdentifyStyleTexts.FLASH_STYLE_TEXT
        override fun getFirstDevice() = EnumIdentifyDevice.ONCE_OFF
        override fun getSecondDevice() = EnumIdentifyDevice.ONCE_ON
    }

    object ToneStyle : IdentifyStyle() {
        override fun getStyleTextResource() = IdentifyStyleTexts.TONE_STYLE_TEXT
        /**
         * Null pairs with ONYX_9_TONE in getOppositeDevice, so only one speaker gets a tone mode.
         */
        override fun getFirstDevice(): EnumIdentifyDevice? = null
        override fun getSecondDevice() = EnumIdentifyDevice.ONYX_9_TONE
    }
}
