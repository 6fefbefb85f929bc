/*
 * A bottom-sheet dialog that shows and switches the guitar pickup type for one channel of a
 * device. On setup it sends a pickup query, registers a one-shot listener and waits up to six
 * seconds for the reply, then seeds the selection LiveData with the reported type. Tapping High or
 * Low writes the new type to the device and sets the same LiveData, whose observer restyles both
 * options. A second LiveData drives the expand and collapse of the description. Each option view
 * carries its enum in its view tag, which both the click handlers and the highlighting read.
 */
package com.quavorio.partyband.control

import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.PickupTypeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPickup
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPickupQuery
import app.databinding.ImageTextRowBinding
import app.click.setGone
import app.click.setVisible
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import res.ColorIds
import app.ids.DrawableRes
import app.ids.StringIds

/**
 * Pickup type switch dialog
 *
 * 1. The pickup description is hidden by default and toggled by the expand controls
 * 2. The pickup type is switched by tapping the High or Low option
 * 3. Close button dismisses the dialog
 */
class PickupDialog(
    private val chNum: V5ChannelNumber,
    val device: PartyBandDevice,
) : BottomPopUpDialogFragment() {

    private val binding by lazy { ImageTextRowBinding.inflate(layoutInflater) }

    /**
     * Starts null, so no option is highlighted until the query answers or the user taps one.
     */
    private val pickupTypeLiveData = MutableLiveData<PickupTypeEnum?>(null)
    /**
     * Starts false, so the description is collapsed at first; toggleExpanded depends on this value
     * never being null.
     */
    private val expandedLiveData = MutableLiveData(false)

    override fun setupListeners() {
        pickupTypeLiveData.observe(this, ::updatePickupTypeSelection)
        expandedLiveData.observe(this, ::updateExpandState)
    }

    override fun setupViews() {
        lifecycleScope.launch {
            // Sends the pickup query for this channel, passing the device's current busy flag.
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5GuitarPickupQuery(chNum)), device.isBtBusy())
            val completer = CompletableDeferred<V5GuitarPickup>()
            val listener = PrepareDataCallback(device, completer)
            // withTimeout throws after 6000 ms; runCatching turns that into a failure, so
            // pickupState becomes null instead of the exception escaping the coroutine.
            val pickupState = runCatching {
                device.addListener(listener)
                withTimeout(6_000L) {
                    completer.await()
                }
            }.onFailure {
                // Runs only on failure; on success the callback has already unregistered itself.
                device.removeListener(listener)
            }.getOrNull()
            // Null after a timeout or error, which leaves both options unhighlighted.
            if (pickupState != null) {
                pickupTypeLiveData.setValue(pickupState.type)
            }
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun bindContent(view: View) {
        binding.tvPickupType.setOnClickListener(::onExpandClick)
        binding.ivExpand.setOnClickListener(::onExpandClick)
        // The description shows the lead and rhythm strings on two lines.
        binding.textDetail.text = "${getString(StringIds.amp_lead)}\n${getString(StringIds.amp_rhythm)}"
        binding.textSubtitle.let { textView ->
            textView.tag = PickupTypeEnum.High
            textView.setOnClickListener { textView.onHighPickupClick(it) }
        }
        binding.textTitle.let { textView ->
            textView.tag = PickupTypeEnum.Low
            textView.setOnClickListener { textView.onLowPickupClick(it) }
        }
        binding.imageFirst.setOnClickListener(::onCloseClick)
    }

    private fun toggleExpanded() {
        // Flips the current flag, for example false to true on the first tap.
        expandedLiveData.setValue(!expandedLiveData.value!!)
    }

    private fun onExpandClick(view: View) {
        toggleExpanded()
    }

    private fun updateExpandState(expanded: Boolean) {
        // The arrow points at 0 degrees when expanded and at 180 degrees when collapsed.
        binding.ivExpand.rotation = if (expanded) 0.0f else 180.0f
        if (expanded) {
            binding.textDetail.setVisible()
        } else {
            binding.textDetail.setGone()
        }
    }

    private fun TextView.onHighPickupClick(view: View) {
        // Reads the enum from the receiver's own tag, so textSubtitle selects High.
        selectPickupType(tag as PickupTypeEnum)
    }

    private fun TextView.onLowPickupClick(view: View) {
        selectPickupType(tag as PickupTypeEnum)
    }

    private fun onCloseClick(view: View) {
        this.dismiss()
    }

    private fun selectPickupType(type: PickupTypeEnum) {
        // Sends the write without waiting for a reply and then updates the selection right away.
        device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5GuitarPickup(chNum, type)), device.isBtBusy())
        pickupTypeLiveData.setValue(type)
    }

    private fun updatePickupTypeSelection(type: PickupTypeEnum?) {
        with(binding) {
            listOf(textSubtitle, textTitle).forEach { view ->
                if (view.tag == type) {
                    view.background = ResourceUtils.getDrawable(DrawableRes.sel_r6)
                    view.setTextColor(ColorUtils.getColor(ColorIds.text_active))
                } else {
                    view.background = null
                    view.setTextColor(ColorUtils.getColor(ColorIds.text))
                }
            }
        }
    }

    /**
     * Completes [completer] with the first guitar pickup payload reported by the device
     * and unregisters itself.
     */
    private class PrepareDataCallback(
        private val device: V5DeviceSession<*>,
        private val completer: CompletableDeferred<V5GuitarPickup>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            // Picks the first V5GuitarPickup among the payloads; if the map has none, the listener
            // stays registered and keeps waiting.
            val features = devInfoMap.values.firstNotNullOfOrNull { it as? V5GuitarPickup }
            if (features != null) {
                // Unregisters before completing, so later notifications cannot reach this callback
                // again.
                device.removeListener(this)
                completer.complete(features)
            }
        }
    }
}
