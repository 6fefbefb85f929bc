/*
 * Drives the calibration step of stereo pairing. On view creation it inflates one of two layouts,
 * chosen by the selected device's identify style, clears the audio channel and starts calibration
 * through the activity-shared view model. The layout calls back into the click handlers. Choosing
 * left or right records that channel, stops calibration, waits half a second and asks the host
 * activity to show the grouping screen. The isGrouping flag blocks repeated choices until the view
 * model's multichannel status next emits, and calibration is also stopped when the fragment is
 * destroyed.
 */
package com.quavorio.btstereopair

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.R
import app.databinding.BTStereoPairCalibratingBinding
import app.databinding.StereoPairCalibratingBinding2
import com.quavorio.stereoIdentifyStyle
import com.quavorio.discover.info.AudioChannel
import com.quavorio.log.DebugLog
import com.quavorio.multichannel.EnumMultichannelStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BTStereoPairCalibratingFragment : Fragment() {

    /**
     * Scoped to the host activity, so the grouping fragment that follows gets the same view model
     * instance.
     */
    private val viewModel by activityViewModels<BTStereoPairViewModel>()
    private val selectedIndex = MutableLiveData<Int>()
    /**
     * Set when a left or right choice starts grouping and cleared by onGroupResult. It is only
     * touched on the main thread because lifecycleScope launches on the main dispatcher.
     */
    private var isGrouping = false
    /**
     * Holds a drawable resource id for the left indicator, which the layout reads through
     * getLeftTextRes. rightTextRes does the same for the right side.
     */
    private val leftTextRes = MutableLiveData<Int>()
    private val rightTextRes = MutableLiveData<Int>()

    private fun bindObservers() {
        // Tied to the view lifecycle, so observation stops when the view is destroyed even if the
        // fragment instance lives on.
        viewModel.audioChannelLive.observe(viewLifecycleOwner, ::onChannelChanged)
        // Clears any earlier channel choice before calibration is started.
        viewModel.setAudioChannel(AudioChannel.NONE_CHANNEL)
        viewModel.startCalibrating2(context)
        viewModel.multichannelStatus.observe(viewLifecycleOwner, ::onGroupResult)
    }

    /**
     * STEREO_LEFT gives left selected and right unselected, and STEREO_RIGHT gives the reverse.
     * NONE_CHANNEL or any other value leaves both unselected.
     */
    private fun onChannelChanged(channel: AudioChannel) {
        leftTextRes.value = channelTextRes(channel)
        rightTextRes.value = otherChannelTextRes(channel)
    }

    /**
     * Any emission, whatever its status and even null, re-enables the left and right choices.
     */
    private fun onGroupResult(it: EnumMultichannelStatus?) {
        DebugLog.debug("BTStereoPairCalibratingFragment", "group result in calibrate fragment  $it")
        isGrouping = false
    }

    private fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val selectedDevice = viewModel.selectedDevice
        val identifyStyle = selectedDevice?.stereoIdentifyStyle()
        // Only the FLASH style uses the alternate layout. A null device or any other style gets
        // the default layout.
        if(identifyStyle ==  EnumStereoIdentifyStyle.FLASH) {
            val binding = StereoPairCalibratingBinding2.inflate(inflater, container, false).apply {
                lifecycleOwner = this@BTStereoPairCalibratingFragment
                setFragment(this@BTStereoPairCalibratingFragment)
                setViewModel(this@BTStereoPairCalibratingFragment.viewModel)
            }
            return binding.root
        } else {
            val binding =
                BTStereoPairCalibratingBinding.inflate(inflater, container, false).apply {
                    lifecycleOwner = this@BTStereoPairCalibratingFragment
                    setFragment(this@BTStereoPairCalibratingFragment)
                    viewModel = this@BTStereoPairCalibratingFragment.viewModel
                }
            return binding.root
        }
    }

    private fun startGrouping(channel: AudioChannel) {
        lifecycleScope.launch {
            // Drops a second tap while a choice is already being handled, so the channel is set
            // and the screen switched once per choice.
            if(isGrouping) return@launch
            isGrouping = true
            viewModel.setAudioChannel(channel)
            viewModel.stopCalibrating2(context)
            // Wait briefly after stopping calibration before switching to the grouping screen.
            delay(500)
            // Throws ClassCastException under any other host activity. If the fragment is
            // destroyed during the delay, lifecycleScope cancels the coroutine and this point is
            // never reached.
            val activity = requireActivity() as BTStereoPairActivity
            activity.showGroupingFragment()
        }
    }

    private fun channelTextRes(channel: AudioChannel): Int {
        return when(channel) {
            AudioChannel.STEREO_LEFT -> R.drawable.channel_selected
            AudioChannel.STEREO_RIGHT -> R.drawable.channel_unselected
            else -> R.drawable.channel_unselected
        }
    }

    private fun otherChannelTextRes(channel: AudioChannel): Int {
        return when(channel) {
            AudioChannel.STEREO_LEFT -> R.drawable.channel_unselected
            AudioChannel.STEREO_RIGHT -> R.drawable.channel_selected
            else -> R.drawable.channel_unselected
        }
    }

    fun getLeftTextRes(): LiveData<Int> {
        return leftTextRes
    }

    fun getRightTextRes(): LiveData<Int> {
        return rightTextRes
    }

    fun onLeftClick() {
        DebugLog.debug("BTStereoPairCalibratingFragment", " onLeftClick")
        startGrouping(AudioChannel.STEREO_LEFT)
    }

    fun onFeelPlayAgainClick() {
        DebugLog.debug("BTStereoPairCalibratingFragment", " onFeelPlayAgainClick")
        // Restarts calibration without changing the chosen channel or the isGrouping flag.
        viewModel.startCalibrating2(context)
    }

    fun onRightClick() {
        DebugLog.debug("BTStereoPairCalibratingFragment", "onRightClick")
        startGrouping(AudioChannel.STEREO_RIGHT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val view = inflateLayout(inflater, container)
        bindObservers()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops calibration here in onDestroy rather than onDestroyView, matching the
        // startCalibrating2 calls in bindObservers and onFeelPlayAgainClick.
        viewModel.stopCalibrating2(context)
    }

    companion object
}
