/*
 * Runs a screen for a bedtime mode: a toggle switches it on or off, a slider sets its brightness,
 * and a list shows bedtime periods whose start and end times can be edited. Toggle, slider and
 * list input is sent to SetBedtimeViewModel as events, and the activity collects three of its
 * flows. On disconnect it returns to the dashboard; Success screen states are copied into the
 * views; item clicks either open the time picker or re-send a period's times. One picker dialog
 * serves every click, is created in onCreate and dismissed in onDestroy.
 */
package com.quavorio.product.controls.screendisplay.horizon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SliderScreenBinding
import res.Colors
import res.Strings
import app.thread.AppDispatchers
import bedtime.BedtimeDurationPickerDialog
import com.quavorio.connect.isDisconnected
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.utils.ClickUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

class SetBedtimeActivity : AppCompatBaseActivity() {
    companion object {
        /**
         * Launches this screen with uuid passed as the "UUID" intent extra.
         */
        fun start(act: Activity, uuid: String) {
            val bundle = bundleOf("UUID" to uuid)
            val intent = Intent(act, SetBedtimeActivity::class.java)
            intent.putExtras(bundle)
            act.startActivity(intent)
        }
    }

    private val binding by lazy { SliderScreenBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<SetBedtimeViewModel>()
    /**
     * Shared by every list click; each Start or End click replaces its selection listener, so only
     * the latest click's captured times are used.
     */
    private var dialog: BedtimeDurationPickerDialog? = null

    /**
     * Item clicks go to the view model as status and type, and come back as events on
     * itemClickEvents, which observeUiState handles.
     */
    private val adapter = BedtimePeriodAdapter(

    ) { status, type ->
        viewModel.onClickItem2(status, type)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Created before observeUiState starts collecting, so click events find a non-null dialog.
        dialog = BedtimeDurationPickerDialog(this)
        initTitleBar()
        initPowerSwitch()
        initSlider()
        initRecyclerView()
        observeUiState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed so the dialog window does not outlive the activity; nulling it drops the
        // reference to the activity context.
        dialog?.dismiss()
        dialog = null
    }

    private fun initTitleBar() {
        binding.headerBinding.title.text = getString(Strings.bedtimeTitle)
        binding.headerBinding.backButton.setOnClickListener {
            finish()
        }
    }

    private fun initPowerSwitch() {
        binding.toggle.setOnClickListener {
            // A too-fast repeat click reverts the toggle instead of sending an event
            if (ClickUtils.isFastClickWithinInterval(100)) {
                // The click has already flipped isChecked, so inverting it again restores the
                // previous state without notifying the view model.
                binding.toggle.isChecked = !binding.toggle.isChecked
                return@setOnClickListener
            } else {
                val checked = binding.toggle.isChecked
                viewModel.onEvent(SetBedtimeViewModel.SetBedtimeEvent.SetBedtimeActiveEvent(checked))
            }
        }
    }

    private fun initRecyclerView() {
        // With no item animator, list updates from submitList redraw rows in place without change
        // animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
    }

    private fun initSlider() {
        // Every value change sends a brightness event, truncated to an Int.
        binding.slider.onValueChange = {
            viewModel.onEvent(SetBedtimeViewModel.SetBedtimeEvent.SetBedtimeBrightnessEvent(it.toInt()))
        }
    }

    private fun applyScreenData(screenData: SetBedtimeViewModel.BedtimeUiState.Success) {
        binding.toggle.isChecked = screenData.isBedtimeActive
        binding.slider.setCurrentValue(screenData.bedtimeBrightness)
        // While bedtime is inactive the slider ignores touches and the panel and label are drawn
        // at half opacity.
        binding.slider.setDisableTouch(!screenData.isBedtimeActive)
        if (screenData.isBedtimeActive) {
            binding.labelTwo.setTextColor(getColor(Colors.activeText))
        } else {
            binding.labelTwo.setTextColor(getColor(Colors.inactiveText))
        }
        binding.panelTwo.alpha = if (screenData.isBedtimeActive) 1f else 0.5f
        binding.labelFour.alpha = if (screenData.isBedtimeActive) 1f else 0.5f

        adapter.submitList(screenData.bedtimeStatusList)
    }

    private fun observeUiState() {
        // flowWithLifecycle pauses this collection while the activity is below STARTED, so a
        // disconnect is acted on only when the screen is visible.
        lifecycleScope.launch(AppDispatchers.getMainDispatcher()) {
            viewModel.connectionStatusFlow.flowWithLifecycle(lifecycle).collect {
                if (it.isDisconnected()) {
                    HomePagesActivity.resumeDashboardWithoutRecreate(this@SetBedtimeActivity)
                }
            }
        }

        lifecycleScope.launch {
            // Consecutive equal states are skipped; states other than Success are logged but leave
            // the views showing their last values.
            viewModel.getScreenDataFlow().distinctUntilChanged { old, new ->
                old == new
            }.collect { screenData ->
                DebugLog.debug("SetBedtimeActivity", "screenData=$screenData")

                if (screenData is SetBedtimeViewModel.BedtimeUiState.Success) applyScreenData(
                    screenData
                )
            }
        }

        lifecycleScope.launch { // 启动协程
            // Unlike the connection flow, this collection keeps running while the activity is
            // stopped and ends only with lifecycleScope.
            viewModel.itemClickEvents.collect { event ->
                DebugLog.debug("SetBedtimeActivity", "list click=${event}")
                when (event.type) {
                    ItemClickType.Start -> {
                        // End is read before the picker opens and is reused unchanged, so only the
                        // start changes; e.g. a stored period of 22:00–07:00 with 23:30 picked
                        // sends 23:30–07:00.
                        val start =
                            viewModel.getBedtimeStartTime(event.mode.statusType.value)
                        val end = viewModel.getBedtimeEndTime(event.mode.statusType.value)
                        dialog?.showWithTime(start.first, start.second)

                        dialog?.setOnDurationSelected { hour, minute ->
                            viewModel.onEvent(
                                SetBedtimeViewModel.SetBedtimeEvent.SetBedtimeDurationEvent(
                                    startHour = hour,
                                    startMin = minute,
                                    endHour = end.first,
                                    endMin = end.second,
                                    activeBedTime = event.mode.statusType.value
                                )
                            )
                        }
                    }

                    // Mirror of Start: the stored start is kept and the picked time becomes the
                    // end, e.g. 22:00–07:00 with 06:15 picked sends 22:00–06:15.
                    ItemClickType.End -> {
                        val start =
                            viewModel.getBedtimeStartTime(event.mode.statusType.value)
                        val end = viewModel.getBedtimeEndTime(event.mode.statusType.value)
                        dialog?.showWithTime(end.first, end.second)

                        dialog?.setOnDurationSelected { hour, minute ->
                            viewModel.onEvent(
                                SetBedtimeViewModel.SetBedtimeEvent.SetBedtimeDurationEvent(
                                    startHour = start.first,
                                    startMin = start.second,
                                    endHour = hour,
                                    endMin = minute,
                                    activeBedTime = event.mode.statusType.value
                                )
                            )
                        }
                    }

                    ItemClickType.Index -> {
                        // A period whose status is already On is ignored; otherwise its stored
                        // times are sent back unchanged, with activeBedTime set to that period's
                        // type value.
                        if (event.mode.bedtimeStatus == BedtimeStatus.On) return@collect
                        val start =
                            viewModel.getBedtimeStartTime(event.mode.statusType.value)
                        val end = viewModel.getBedtimeEndTime(event.mode.statusType.value)
                        viewModel.onEvent(
                            SetBedtimeViewModel.SetBedtimeEvent.SetBedtimeDurationEvent(
                                startHour = start.first,
                                startMin = start.second,
                                endHour = end.first,
                                endMin = end.second,
                                activeBedTime = event.mode.statusType.value
                            )
                        )
                    }

                }

            }
        }

    }
}
