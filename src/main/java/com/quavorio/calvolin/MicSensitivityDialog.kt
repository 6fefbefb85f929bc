/*
 * A bottom pop-up dialog shows a device's mic sensitivities on three sliders and lets the user
 * change or reset them. The view model gets the device when it is first accessed, and it observes
 * the dialog's lifecycle from createContentView. setupViews asks it to fetch data. Its three
 * LiveData values update the labels, the sliders and the Reset button, and slider moves and button
 * taps call back into it. The third slider group is shown only when the device info or a fetched
 * value supplies jaldeTraMics.
 */
package com.quavorio.calvolin

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.viewModels
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.findDeviceFromIntent
import com.quavorio.log.logDebug
import com.zentalia.utils.isNull
import app.databinding.SliderPanelBinding

class MicSensitivityDialog(
    private val context: Context?, device: CombinedDevice?,
) : BottomPopUpDialogFragment() {

    /** The system recreates the dialog (after a rotation or a process restore) through this one. */
    constructor() : this(null, null)

    companion object {}

    /** The caller's device; a recreated dialog takes the host activity's, the one it was opened for. */
    private val device: CombinedDevice by lazy { device ?: requireActivity().findDeviceFromIntent() as CombinedDevice }

    private val binding: SliderPanelBinding by lazy { SliderPanelBinding.inflate(layoutInflater) }

    /**
     * Whichever of createContentView or setupListeners reads this first also passes the device to
     * setDevice.
     */
    private val viewModel: MicSensitivityViewModel by lazy {
        viewModels<MicSensitivityViewModel>().value.also { it.setDevice(device) }
    }

    private var onDismissCallback: (() -> Unit)? = null

    override fun setupListeners() {
        // Observers follow the dialog's lifecycle, so they stop receiving updates once it is
        // destroyed.
        viewModel.mic1Live.observe(this) { value -> bindFirstMicValue(value) }
        viewModel.mic2Live.observe(this) { value -> bindSecondMicValue(value) }
        viewModel.jaldeTraMicsLive.observe(this) { value -> bindJaldeTraMicValue(value) }
    }

    override fun setupViews() {
        viewModel.fetchData();
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        "MicSensitivityDialog".logDebug { "onDismiss" }
        onDismissCallback?.invoke()
    }

    override fun bindContent(view: View) {
        // This is read straight from the device, before any fetched value arrives.
        val eqInfo = device.getMicSensitivityInfo()
        val jaldeTraMics = eqInfo?.micSensitivity?.jaldeTraMics

        // The easy-sing group shows only when the device reports jaldeTraMics. Missing volume info
        // also hides it.
        binding.groupJaldeTraMics.visibility = if (!jaldeTraMics.isNull())
            View.VISIBLE else View.GONE

        // Slider2 drives mic1 and slider3 drives mic2, shown in label4 and label6; slider1 drives
        // jaldeTraMics, shown in label2.
        binding.icon.setOnClickListener { onCloseClick(it) }
        binding.smallButton.setOnClickListener { onResetClick(it) }
        // fromUser is ignored, so every reported value is forwarded.
        binding.slider2.setOnValueChange(::onFirstMicChanged)
        binding.slider3.setOnValueChange(::onSecondMicChanged)
        binding.slider1.setOnValueChange(::onJaldeTraMicChanged)
    }

    override fun createContentView(): View {
        // This also forces the lazy view model, and with it the device lookup.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onResetClick(view: View) {
        // The dialog changes nothing itself here; new values appear only once the view model posts
        // them.
        viewModel.resetMicSensitivity()
    }

    private fun onFirstMicChanged(value: Int, fromUser: Boolean) {
        viewModel.setMic1(value)
    }

    private fun onSecondMicChanged(value: Int, fromUser: Boolean) {
        viewModel.setMic2(value)
    }

    private fun onJaldeTraMicChanged(value: Int, fromUser: Boolean) {
        viewModel.setJaldeTraMics(value)
    }

    private fun updateResetButton() {
        // The method returns early, leaving the button as it was, until both mic values exist.
        val mic1Value = viewModel.mic1Live.value ?: return
        val mic2Value = viewModel.mic2Live.value ?: return
        // Example: 15, 15 and null disable Reset, while a third value of 12 enables it.
        val jaldeTraMicsValue = viewModel.jaldeTraMicsLive.value

        "MicSensitivityDialog".logDebug { "updateResetButton() >>> jaldeTraMicsValue:$jaldeTraMicsValue" }

        // Reset is enabled only while some sensitivity differs from 15
        binding.smallButton.isEnabled = mic1Value != 15 || mic2Value != 15 || (jaldeTraMicsValue != null && jaldeTraMicsValue != 15)
    }

    private fun bindFirstMicValue(value: Int?) {
        binding.label4.text = value.toString()

        // A null value throws here, after the label already shows "null".
        binding.slider2.setCurrentValue(value!!)
        updateResetButton()
    }

    private fun bindSecondMicValue(value: Int?) {
        binding.label6.text = value.toString()

        binding.slider3.setCurrentValue(value!!)
        updateResetButton()
    }

    private fun bindJaldeTraMicValue(value: Int?) {
        if (value == null) return
        // A fetched value shows the group even when bindContent hid it; a null value leaves it as
        // it was.
        binding.groupJaldeTraMics.visibility = View.VISIBLE
        binding.label2.text = value.toString()

        binding.slider1.setCurrentValue(value)
        updateResetButton()
    }

}
