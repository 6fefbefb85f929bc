/*
 * Bottom pop-up that shows and changes a channel's guitar pickup type. On setup it sends a pickup
 * query for the channel, then waits up to six seconds for a DevInfoListener to deliver the
 * device's answer, and marks that type as selected. Tapping one of the three tagged views sends
 * the new type to the device and updates the selection at once. Two LiveData values drive the
 * button highlighting and the expandable tip area; their observers are attached in setupListeners.
 */
package com.quavorio.partyband.control

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.bean.devinfofeat.PickupTypeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPickup
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPickupQuery

import app.click.setGone
import app.click.setVisible

import app.databinding.ItemInfoBinding

import app.ids.ColorIds
import app.ids.DrawableRes
import app.ids.StringIds

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class PickupDialog2(
    private val chNum: V5ChannelNumber,
    val device: PartyBandDevice
) : BottomPopUpDialogFragment() {

    /**
     * Inflated on first access, so createContentView and bindContent work on the same view tree.
     */
    private val binding by lazy { ItemInfoBinding.inflate(layoutInflater) }

    /**
     * Null means no pickup type is known yet.
     */
    private val pickupTypeLiveData = MutableLiveData<PickupTypeEnum?>(null)
    /**
     * Starts false; toggleExpanded relies on it never holding null.
     */
    private val expandedLiveData = MutableLiveData<Boolean>(false)

    override fun createContentView(): View {
        return binding.root
    }

    override fun bindContent(view: View) {
        // 点击 binding.tvPickupType 或 binding.ivExpand 切换展开状态
        listOf(binding.tvPickupType, binding.ivExpand).forEach { eachView ->
            eachView.setOnClickListener {
                toggleExpanded()
            }
        }

        binding.mStatusView.setText(getString(StringIds.pickup_type_tip))

        binding.mSubtitleView.apply {
            // Each button's tag holds its pickup type. The click handler reads it to send the
            // type, and updatePickupButtons reads it to decide highlighting.
            tag = PickupTypeEnum.Low
            setOnClickListener {
                selectPickupType(tag as PickupTypeEnum)
            }
        }

        binding.mValueView.apply {
            tag = PickupTypeEnum.Mid
            setOnClickListener {
                selectPickupType(tag as PickupTypeEnum)
            }
        }

        binding.mTitleView.apply {
            tag = PickupTypeEnum.High
            setOnClickListener {
                selectPickupType(tag as PickupTypeEnum)
            }
        }

        binding.mImageOne.setOnClickListener {
            dismiss()
        }
    }

    override fun setupListeners() {
        pickupTypeLiveData.observe(this) {
            updatePickupButtons(it)
        }
        expandedLiveData.observe(this) { expanded ->
            onExpandedChanged(expanded)
        }
    }

    override fun setupViews() {
        lifecycleScope.launch {
            // send query command
            device.asyncSetDevInfoFeat(arrayOf(V5GuitarPickupQuery(chNum)), device.isBtBusy())
            // wait for response
            val currentDeviceSession: V5DeviceSession<*> = device
            val completer = CompletableDeferred<V5GuitarPickup>()
            val listener = DevInfoListener(currentDeviceSession, completer)
            // runCatching turns the 6000 ms timeout, or any other failure, into a null result,
            // which leaves the current selection unchanged.
            val result = runCatching {
                currentDeviceSession.registerListener(listener)
                withTimeout(6000L) {
                    completer.await()
                }
            }
            // the listener removes itself only once a pickup arrives
            if (result.exceptionOrNull() != null) {
                currentDeviceSession.removeListener(listener)
            }
            val retPickup = result.getOrNull()
            // update selected pickup type
            if (retPickup != null) {
                // Setting value directly is allowed here because lifecycleScope runs on the main
                // dispatcher.
                pickupTypeLiveData.value = retPickup.type
            }
        }
    }


    private fun toggleExpanded() {
        // Flipping the flag triggers the observer, which rotates the arrow and shows or hides the
        // tip.
        val newExpanded = expandedLiveData.value!!.not()
        expandedLiveData.value = newExpanded
    }

    private fun selectPickupType(type: PickupTypeEnum) {
        // The selection is updated locally right away, without waiting for the device to confirm
        // it.
        device.asyncSetDevInfoFeat(arrayOf(V5GuitarPickup(chNum, type)), device.isBtBusy())
        pickupTypeLiveData.value = type
    }

    private fun onExpandedChanged(expanded: Boolean) {
        // Expanded shows the arrow at 0 degrees with the tip visible; collapsed turns it 180
        // degrees and removes the tip from layout.
        binding.ivExpand.rotation = if (expanded) {
            0f
        } else {
            180f
        }
        if (expanded) {
            binding.mStatusView.setVisible()
        } else {
            binding.mStatusView.setGone()
        }
    }

    private fun updatePickupButtons(type: PickupTypeEnum?) {
        listOf(binding.mSubtitleView, binding.mValueView, binding.mTitleView).forEach {
            // Tags are compared with equals. Because every tag is a non-null type, a null
            // selection leaves all three buttons in the normal style.
            if (it.tag == type) {
                it.background = ResourceUtils.getDrawable(DrawableRes.bg_pickup_selected)
                it.setTextColor(ColorUtils.getColor(ColorIds.pickup_text_selected))
            } else {
                it.background = null
                it.setTextColor(ColorUtils.getColor(ColorIds.pickup_text_normal))
            }
        }
    }
}
