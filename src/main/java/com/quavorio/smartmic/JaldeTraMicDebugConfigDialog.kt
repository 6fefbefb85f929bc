/*
 * Shows a full-screen debug panel over the OTA activity that cannot be cancelled by back press or
 * outside tap. It shares the activity's view model to send hex input, clear and show a log list,
 * and flip two test switches. onViewCreated drives setup: initView wires the buttons and switches
 * and fills the mic text, then the log observer and two LiveData flag observers are attached. Mic
 * connection, battery and sub-version text is read directly from
 * JaldeTraMicOTAManagerImpl.micInfo, not from the view model. It is re-read when the fragment is
 * shown again, or when either flag changes while the dialog is visible.
 */
package com.quavorio.smartmic

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.quavorio.log.DebugLog
import androidx.core.content.ContextCompat
import app.databinding.ComponentPanelBinding2
import app.ids.DialogTheme
import app.ids.StringIds

class JaldeTraMicDebugConfigDialog: DialogFragment() {

    companion object Factory {

        /**
         * Takes no arguments; everything shown comes from the activity-scoped view model and from
         * JaldeTraMicOTAManagerImpl, so nothing is put into fragment arguments.
         */
        fun newInstance(): JaldeTraMicDebugConfigDialog {
            return JaldeTraMicDebugConfigDialog()
        }
    }

    /**
     * Inflated on first access; onCreateView returns its root and later methods reuse the same
     * instance, so the views touched in initView and refreshMicInfo are the ones on screen.
     */
    private val binding by lazy { ComponentPanelBinding2.inflate(layoutInflater) }
    /**
     * This is scoped to the activity, so it is the same MicSmartOtaViewModel that
     * JaldeTraMicOTAActivity used to start the upgrade.
     */
    private val viewModel: MicSmartOtaViewModel by activityViewModels()
    /**
     * Holds the log lines; it is attached to logRecycler in initView and fed by onLogsChanged.
     */
    private val adapter = WhatsNewAdapter(WhatsNewDiffCallback)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog, for the theme to
        // apply to it.
        setStyle(STYLE_NORMAL, DialogTheme.debugConfigDialog)
    }

    /**
     * fun onCreateView()
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View?
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * fun onHiddenChanged()
     * @param hidden Boolean
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        DebugLog.debug("MicSmartOTAVersionInfoFragment", "onHiddenChanged called, hidden = $hidden")
        // Mic info is re-read only when the fragment becomes shown again; hiding it does nothing.
        if (!hidden) {
            refreshMicInfo()
        }
    }

    /**
     * fun refreshMicInfo()
     */
    @SuppressLint("SetTextI18n")
    private fun refreshMicInfo() {
        // Takes a snapshot of the manager state on each call; the text does not update by itself,
        // so callers must call this again to show changes.
        val otaManager = JaldeTraMicOTAManagerImpl.micInfo

        val microphoneConnectionState1 = otaManager.jaldeTraMic1Enable
        val microphoneConnectionState2 = otaManager.jaldeTraMic2Enable
        binding.micStatusText.text = ("mic1Connected = $microphoneConnectionState1\n" +
                "mic2Connected = $microphoneConnectionState2")


        // Either mic info may be null; the safe call then yields null and the template prints the
        // word, e.g. "mic1Battery null".
        val mic1Battery = otaManager.jaldeTraMic1Info?.micBatteryInfo
        val mic2Battery = otaManager.jaldeTraMic2Info?.micBatteryInfo
        binding.batteryText.text = ("mic1Battery $mic1Battery\n" +
                "mic2Battery $mic2Battery")

        val subVersion = otaManager.subVersion
        binding.subVersionText.text = "subVersion = $subVersion"
    }

    /**
     * fun onStart()
     */
    override fun onStart() {
        super.onStart()

        // The window exists only once the dialog has been created; without it there is nothing to
        // size, so the method returns.
        val w = dialog?.window ?: return
        // Makes the dialog cover the whole screen.
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * fun onCloseClicked()
     * @param view View
     */
    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * fun onCreateDialog()
     * @param savedInstanceState Bundle?
     * @return Dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Getting the bar color needs a Context, so the coloring is skipped when the fragment has
        // no activity.
        activity?.let {
            val colorKey = StringIds.debugDialogBar
            val color = ContextCompat.getColor(it, colorKey)
            dialog.window?.setNavigationBarColor(color)
            dialog.window?.setStatusBarColor(color)
        }

        // Together these block back presses and outside taps, leaving the close button's dismiss()
        // as the way out this file provides.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        return dialog
    }

    /**
     * fun initView()
     */
    private fun initView() {

        binding.closeButton.setOnClickListener { onCloseClicked(it) }

        // Initial states are set before the listeners are attached, so restoring them does not
        // fire the listeners and write the same values back to the view model and settings.
        binding.ignoreConnectionSwitch.isChecked = AutoOtaTestSettings.isConnectionTestEnabled()
        binding.ignoreBatterySwitch.isChecked = AutoOtaTestSettings.isBatteryTestEnabled()
        DebugLog.debug("JaldeTraMicDebugConfigDialog", "condition2 = ${AutoOtaTestSettings.isConnectionTestEnabled()}, " +
                "condition3 = ${AutoOtaTestSettings.isBatteryTestEnabled()}")

        binding.ignoreConnectionSwitch.setOnCheckedChangeListener(ignoreConnectionListener)
        binding.ignoreBatterySwitch.setOnCheckedChangeListener(ignoreBatteryListener)

        binding.sendButton.setOnClickListener { onSendClicked(it) }

        binding.resetButton.setOnClickListener { onResetClicked(it) }

        // The adapter is attached here, before observeLogs starts submitting lists to it.
        binding.logRecycler.adapter = adapter

        // Fills the mic text once at creation; later updates come through onHiddenChanged and the
        // two flag observers.
        refreshMicInfo()
    }

    /**
     * fun onResetClicked()
     * @param view View
     */
    private fun onResetClicked(view: View) {
        viewModel.clearWhatsNew()
    }

    /**
     * fun onSendClicked()
     * @param view View
     */
    private fun onSendClicked(view: View) {
        // A null Editable is mapped to an empty string, so sendHexContent always receives a
        // non-null string.
        val str = binding.hexInput.text?.toString() ?: ""
        viewModel.sendHexContent(str)
    }

    /**
     * fun onViewCreated()
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView runs first so the adapter and views are ready before any observer callback
        // reaches them.
        initView()

        observeLogs()

        // These observers are tied to viewLifecycleOwner, so they stop when the dialog's view is
        // destroyed. The observed value is only logged; any change just triggers a refresh.
        viewModel.installEnabled.observe(viewLifecycleOwner) { value -> onCondition2Changed(value) }

        viewModel.rebootEnabled.observe(viewLifecycleOwner) { value -> onCondition3Changed(value) }
    }

    /**
     * fun onCondition3Changed()
     * @param value Boolean?
     */
    private fun onCondition3Changed(value: Boolean?) {
        DebugLog.debug("JaldeTraMicDebugConfigDialog", "isCondition3Fulfill observe called, value = $value")
        // isVisible keeps hidden-state changes from touching the text; onHiddenChanged catches up
        // when the dialog is shown again.
        if (isVisible) {
            refreshMicInfo()
        }
    }

    /**
     * fun onCondition2Changed()
     * @param value Boolean?
     */
    private fun onCondition2Changed(value: Boolean?) {
        DebugLog.debug("JaldeTraMicDebugConfigDialog", "isCondition2Fulfill observe called, value = $value")
        if (isVisible) {
            refreshMicInfo()
        }
    }

    /**
     * fun observeLogs()
     */
    private fun observeLogs() {
        // Any emission on resetSignal, whatever its value, reloads the whole log list.
        viewModel.resetSignal.observe(this) { onLogsChanged() }
    }

    /**
     * fun onLogsChanged()
     */
    private fun onLogsChanged() {
        // getWhatsNewList is read twice: once to submit and once for the scroll target. With 5
        // entries the target is index 4.
        adapter.submitList(viewModel.getWhatsNewList())
        // 保证日志的最后一行可见
        binding.logRecycler.scrollToPosition(viewModel.getWhatsNewList().size - 1)
    }

    /**
     * fun onIgnoreConnectionChanged()
     * @param button CompoundButton
     * @param isChecked Boolean
     */
    private fun onIgnoreConnectionChanged(button: CompoundButton, isChecked: Boolean) {
        // Each switch updates the view model flag and also stores the value in
        // AutoOtaTestSettings, which initView reads back the next time the dialog opens.
        viewModel.setInstallFlag(isChecked)
        AutoOtaTestSettings.setConnectionTestEnabled(isChecked)
    }

    /**
     * fun onIgnoreBatteryChanged()
     * @param button CompoundButton
     * @param isChecked Boolean
     */
    private fun onIgnoreBatteryChanged(button: CompoundButton, isChecked: Boolean) {
        viewModel.setUpgradeFlag(isChecked)
        AutoOtaTestSettings.setBatteryTestEnabled(isChecked)
    }

    /**
     * These are fields, so one listener instance per switch is reused. They are initialized when
     * the fragment is constructed, before initView attaches them.
     */
    private val ignoreConnectionListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        onIgnoreConnectionChanged(button, isChecked)
    }

    private val ignoreBatteryListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        onIgnoreBatteryChanged(button, isChecked)
    }

}
