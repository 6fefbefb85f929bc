/*
 * Shows the firmware update screen for a portable device and reports whether the update finished.
 * The view model's stateFlow drives the screen through three separate collectors. The first
 * repaints the toolbar, version block, texts, buttons and progress bar. The second draws either a
 * stereo pair of images or a single device image. The third resets the view model after
 * recoverable errors and records success. The timeLeft data separately feeds progress and
 * remaining time. launch() passes uuid, firmware and offlinePath as extras and awaits the Boolean
 * that finish() sends back as the route result.
 */
package com.quavorio.ota.v5portable

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.R
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKey
import com.quavorio.home.HomePagesActivity
import com.quavorio.isTrue
import com.quavorio.log.loge
import com.quavorio.log.logv
import com.quavorio.log.logw
import com.quavorio.ota.WhatsNewDialog
import com.quavorio.partylight.util.syncPush
import com.quavorio.BindingAdapters
import com.quavorio.ota.v5.V5OtaError
import com.quavorio.ota.v5.V5OtaState
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.widget.AppCompatBaseActivity
import com.ralteto.one.configuration.model.Firmware
import com.ralteto.one.configuration.model.ProductFeature
import app.databinding.OtaV5PortableBinding
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.productconfig.ProductConfigHelper
import app.calvolin.ui.V5StereoImageBean
import app.click.sendRouteResult
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible
class V5PortableOtaActivity : AppCompatBaseActivity() {

    /**
     * Created through viewModels(), so it is scoped to this activity and outlives configuration
     * changes.
     */
    private val viewModel: V5PortableOtaViewModel by viewModels()
    /**
     * Inflated lazily on first access, which happens in onCreate through setContentView.
     */
    private val binding: OtaV5PortableBinding by lazy {
        OtaV5PortableBinding.inflate(layoutInflater)
    }

    /**
     * The four observable fields are public because binding.activity points at this activity. For
     * a stereo device, firstLine and secondLine hold the left and right image paths.
     */
    val deviceName = ObservableField<String>("")
    val secondLine = ObservableField<String>("")
    val firstLine = ObservableField<String>("")
    val loading = ObservableField<Boolean>(false)

    /**
     * imageUrlLive is set to the device key only when a single image is shown.
     */
    private val imageUrlLive = MediatorLiveData<String>()
    private val firstLineLive = MutableLiveData<String>()
    private val secondLineLive = MutableLiveData<String>()
    private val loadingLive = MutableLiveData<Boolean>(false)
    /**
     * Set from the stereo image bean's icon size. The observer in observeViewModel turns it into
     * margins.
     */
    private val offsetLive = MutableLiveData<Float>()
    val offset: LiveData<Float>
        get() = offsetLive

    /**
     * Becomes true only when the state reaches Success and is never reset. finish() reports it as
     * the route result.
     */
    private var otaCompleted = false

    companion object {
        suspend fun launch(
            act: Activity,
            uuid: String,
            firmware: Firmware,
            offlinePath: String? = null,
        ): Boolean {
            // offlinePath may be null and is still put into the bundle under its key.
            val bundle = bundleOf("uuid" to uuid, "firmware" to firmware, "offlinePath" to offlinePath)
            // Starts this activity and suspends until it broadcasts its route result
            return act.syncPush<V5PortableOtaActivity>(bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake while an update may be running. onDestroy clears the flag.
        window.decorView.keepScreenOn = true
        setContentView(binding.root)
        initViews()
        observeViewModel()
        // Both variables point at this same activity and are assigned after the collectors are
        // started.
        binding.activity = this
        binding.handler = this
    }

    override fun onDestroy() {
        window.decorView.keepScreenOn = false
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back works only while the leading icon is visible. That icon is invisible while
        // downloading, transferring, installing or verifying, after Success, and after the four
        // transfer-stage failures, so back is ignored in those states.
        if (binding.toolbarInclude.ivLeading.visibility == View.VISIBLE) {
            super.onBackPressed()
        }
    }

    override fun finish() {
        // The route result is sent from finish() so that every exit reports otaCompleted. That
        // covers the toolbar icon, the Done and Cancel buttons and the default back handling,
        // which finishes the activity.
        super.finish()
        sendRouteResult(otaCompleted)
    }

    private fun initViews() {
        binding.toolbarInclude.tvTitle.text = getString(R.string.ota_title)
        binding.toolbarInclude.ivLeading.setOnClickListener {
            finish()
        }
        // Stays disabled until updatePrimaryButton sees the Initialized state.
        binding.startButton.setBtnEnabled(false)
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Every emission reruns all eight updaters in this order. Both updateStatusText and
            // applyProgress write subtitleText, so whichever runs last decides the text shown.
            viewModel.stateFlow.filterNotNull().collect {
                updateLeadingIcon(it)
                updateNewVersionBlock(it)
                updateTitleText(it)
                updateStatusText(it)
                updateInfoLayout(it)
                updatePrimaryButton(it)
                updateSecondaryButton(it)
                updateProgressBar(it)
            }
        }
        // This collector runs in its own coroutine, independent of the first, and redraws the
        // device images on every state.
        lifecycleScope.launch {
            viewModel.stateFlow.collect {
                updateDeviceInfo(it)
            }
        }
        // Each ProcessPercentage value updates the progress bar and the remaining-time subtitle.
        viewModel.timeLeft.observe(this, ::applyProgress)
        lifecycleScope.launch {
            viewModel.stateFlow.collect {
                // Failed states go to handleError, which may reset the view model. Success only
                // sets the flag that finish() reports.
                when (it) {
                    is V5PortableOtaUiState.Failed -> handleError(it.error)
                    is V5PortableOtaUiState.Success -> otaCompleted = true
                    else -> Unit
                }
            }
        }
        offset.observe(this) {
            // A null offset becomes 0, and the Float is truncated: 24.7f becomes 24. The left
            // layout gets it as its end margin and the right layout as its start margin, so the
            // same gap is added on the facing sides of the pair.
            val offsetInt: Int = it?.toInt() ?: 0
            logv("V5PortableOtaActivity") { "dataBinding: offsetInt:$offsetInt" }
            updateMargin(binding.contentPanel.leftDeviceLayout) { marginEnd = offsetInt }
            updateMargin(binding.contentPanel.rightDeviceLayout) { marginStart = offsetInt }
        }
    }

    private fun updateDeviceInfo(it: V5PortableOtaUiState) {
        // Nothing is drawn until the view model has a device.
        val device = viewModel.device ?: return
        // Stereo candidates show a left and a right image built by V5StereoImageBean. All other
        // devices show one image keyed by the device key.
        if (device.isStereoOtaCandidate()) {
            loadingLive.value = true
            loading.set(true)
            val stereoBean = V5StereoImageBean(device)
            firstLineLive.value = stereoBean.getLeftImagePath()
            secondLineLive.value = stereoBean.getRightImagePath()
            offsetLive.value = stereoBean.getIconSizeDp()
            secondLine.set(secondLineLive.value)
            firstLine.set(firstLineLive.value)
            // Dimmed to 0.5 only for DownloadFail, TransferFail, InstallFail and VerifyFail. Every
            // other state or error gives full alpha, for example Failed(BleConnctFail) gives 1f.
            binding.contentPanel.leftDeviceImage.alpha = when (it) {
                is V5PortableOtaUiState.Failed -> {
                    when (it.error) {
                        V5OtaError.DownloadFail, V5OtaError.TransferFail, V5OtaError.InstallFail, V5OtaError.VerifyFail -> 0.5f
                        else -> 1f
                    }
                }
                else -> 1f
            }
            binding.contentPanel.rightDeviceImage.alpha = when (it) {
                is V5PortableOtaUiState.Failed -> {
                    when (it.error) {
                        V5OtaError.DownloadFail, V5OtaError.TransferFail, V5OtaError.InstallFail, V5OtaError.VerifyFail -> 0.5f
                        else -> 1f
                    }
                }
                else -> 1f
            }
            val statusIcon = binding.statusIcon
            // Both images get the same alpha, so the left one alone decides whether the status
            // icon shows. The icon shows exactly when the images are dimmed.
            if (binding.contentPanel.leftDeviceImage.alpha < 1f) {
                statusIcon.setVisible()
            } else {
                statusIcon.setGone()
            }
        } else {
            // The device key is used both as the image value and as the displayed name.
            imageUrlLive.value = device.getDeviceKey()
            loadingLive.value = false
            deviceName.set(device.getDeviceKey())
            loading.set(false)
            logv("V5PortableOtaActivity") { "_imgUrl.value = ${imageUrlLive.value}" }
            binding.contentPanel.deviceImage.alpha = when (it) {
                is V5PortableOtaUiState.Failed -> {
                    when (it.error) {
                        V5OtaError.DownloadFail, V5OtaError.TransferFail, V5OtaError.InstallFail, V5OtaError.VerifyFail -> 0.5f
                        else -> 1f
                    }
                }
                else -> 1f
            }
            val statusIcon = binding.statusIcon
            if (binding.contentPanel.deviceImage.alpha < 1f) {
                statusIcon.setVisible()
            } else {
                statusIcon.setGone()
            }
        }
    }

    private fun PortableV5Device.isStereoOtaCandidate(): Boolean {
        // The usual rule is that the device has the GroupOTA feature and belongs to a Stereo
        // group.
        val commonState = hasGroupOtaFeature() && groupType == PartyInfo.GroupType.Stereo
        // When deviceId passes Tools.isEmptyPrefix, pairedFlag replaces the group type check. A
        // null deviceId falls back to commonState, which is then false because hasGroupOtaFeature
        // rejects a null id.
        return if (deviceId?.let { Tools.isEmptyPrefix(it) } == true) {
            hasGroupOtaFeature() && this.pairedFlag == true
        } else {
            commonState
        }
    }

    fun PortableV5Device.hasGroupOtaFeature(): Boolean {
        val pid = deviceId
        // A null or blank id returns false without looking up the product config.
        if (pid.isNullOrBlank()) {
            return false
        }
        // Checks whether the model config for this id lists GroupOTA among its capabilities. A
        // missing config or capability list leaves a null, which is passed to isTrue().
        return ProductConfigHelper.getModelConfig(pid)?.capability?.any { it == ProductFeature.GroupOTA }.isTrue()
    }

    private fun updateLeadingIcon(it: V5PortableOtaUiState) {
        // Leading icon: visible before the update and while preparing (mode switch, USB, BLE and
        // network checks). Invisible during the four transfer phases, after Success, and after the
        // four transfer-stage failures. Idle leaves it unchanged.
        when (it) {
            V5PortableOtaUiState.Initialized, V5PortableOtaUiState.LowPower, V5PortableOtaUiState.BravonixOn, V5PortableOtaUiState.BravonixAssistantOn,
            is V5PortableOtaUiState.NoWifiConfirming,
            -> binding.toolbarInclude.ivLeading.setVisible()

            is V5PortableOtaUiState.OnStateChangedWithoutIdle -> {
                when (it.state) {
                    V5OtaState.ModeSwitching,
                    V5OtaState.USBPreparing,
                    V5OtaState.BleConnChecking,
                    V5OtaState.NetWorkChecking,
                    -> binding.toolbarInclude.ivLeading.setVisible()

                    V5OtaState.Downloading,
                    V5OtaState.Transferring,
                    V5OtaState.Installing,
                    V5OtaState.Verifying,
                    -> binding.toolbarInclude.ivLeading.setInvisible()

                    V5OtaState.Idle
                    -> Unit
                }
            }

            V5PortableOtaUiState.Success -> binding.toolbarInclude.ivLeading.setInvisible()
            is V5PortableOtaUiState.Failed -> {
                when (it.error) {
                    V5OtaError.DownloadFail,
                    V5OtaError.TransferFail,
                    V5OtaError.InstallFail,
                    V5OtaError.VerifyFail,
                    -> binding.toolbarInclude.ivLeading.setInvisible()

                    else -> binding.toolbarInclude.ivLeading.setVisible()
                }
            }
        }
    }

    private fun updateNewVersionBlock(it: V5PortableOtaUiState) {
        // The new-version block shows before the update starts and hides once preparation or
        // transfer begins. NoWifiConfirming, Success and Failed leave it as it was.
        when (it) {
            V5PortableOtaUiState.Initialized, V5PortableOtaUiState.BravonixOn, V5PortableOtaUiState.BravonixAssistantOn, V5PortableOtaUiState.LowPower,
            -> binding.gNewVersion.setVisible()

            is V5PortableOtaUiState.OnStateChangedWithoutIdle,
            -> binding.gNewVersion.setGone()

            else -> Unit
        }
        // The version label and notes are filled only while the block is visible.
        if (binding.gNewVersion.visibility == View.VISIBLE) {
            BindingAdapters.setVersionLabel(binding.tvNewVersion, viewModel.firmware?.version)
            binding.detailText.text = viewModel.firmwareNotes
        }

        binding.footerText.apply {
            if (binding.gNewVersion.visibility == View.VISIBLE) {
                // Line count is only known after layout
                binding.detailText.post {
                    // The footer link appears when the notes reach the line limit, for example 4
                    // lines with maxLines 4. It opens WhatsNewDialog with the full notes, the
                    // device key and the version.
                    if (binding.detailText.lineCount >= binding.detailText.maxLines) {
                        setVisible()
                        setOnClickListener {
                            WhatsNewDialog(
                                this@V5PortableOtaActivity,
                                viewModel.firmwareNotes,
                                viewModel.device.getDeviceKey(),
                                viewModel.firmware?.version
                            ).show()
                        }
                    } else {
                        setInvisible()
                    }
                }
            } else {
                setInvisible()
            }
        }
    }

    private fun applyProgress(percent: ProcessPercentage) {
        // The bar is visible only during the four transfer phases, so percentages that arrive at
        // other times are skipped. The subtitle is still written.
        if (binding.progressBar.visibility == View.VISIBLE) {
            BindingAdapters.setProgressWithPercent(binding.progressBar, percent.percentage)
        }
        // When remainingMinutes is null, 10 is used as the format argument.
        binding.subtitleText.text = getString(R.string.ota_remaining_time).format(percent.remainingMinutes ?: 10)
    }

    private fun updateProgressBar(it: V5PortableOtaUiState) {
        // Shown only while downloading, transferring, installing or verifying. Every other state
        // hides it.
        when (it) {
            is V5PortableOtaUiState.OnStateChangedWithoutIdle -> {
                when (it.state) {
                    V5OtaState.Downloading,
                    V5OtaState.Transferring,
                    V5OtaState.Installing,
                    V5OtaState.Verifying,
                    -> binding.progressBar.setVisible()

                    else -> binding.progressBar.setGone()
                }
            }

            else -> binding.progressBar.setGone()
        }
    }

    private fun updateStatusText(it: V5PortableOtaUiState) {
        // Most states clear the subtitle. Success shows the firmware version, TransferFail and
        // InstallFail share one failure description, and VerifyFail has its own.
        binding.subtitleText.text = when (it) {
            V5PortableOtaUiState.BravonixAssistantOn -> ""
            V5PortableOtaUiState.BravonixOn -> ""
            V5PortableOtaUiState.Initialized -> ""
            V5PortableOtaUiState.LowPower -> ""
            is V5PortableOtaUiState.NoWifiConfirming -> ""
            is V5PortableOtaUiState.OnStateChangedWithoutIdle -> ""
            V5PortableOtaUiState.Success -> getString(R.string.ota_success_desc).format(viewModel.firmware?.version)
            is V5PortableOtaUiState.Failed -> {
                when (it.error) {
                    V5OtaError.BleConnctFail -> ""
                    V5OtaError.ConfirmNetworkFail -> ""
                    V5OtaError.DownloadFail -> ""
                    V5OtaError.InstallFail -> getString(R.string.ota_update_fail_desc)
                    V5OtaError.PrepareOtaPathFail -> ""
                    V5OtaError.TransferFail -> getString(R.string.ota_update_fail_desc)
                    V5OtaError.VerifyFail -> getString(R.string.ota_verify_fail_desc)
                    V5OtaError.CanNotFindUsbDevice -> ""
                    V5OtaError.NoUsbPermission -> ""
                    V5OtaError.OpenUsbDeviceFail -> ""
                }
            }
        }
    }

    private fun updateTitleText(it: V5PortableOtaUiState) {
        // Installing and Verifying share the same hint text. The when over errors lists every
        // V5OtaError, so a new error value has to be added here.
        binding.hintText.text = when (it) {
            V5PortableOtaUiState.Initialized -> ""
            V5PortableOtaUiState.BravonixOn -> ""
            V5PortableOtaUiState.BravonixAssistantOn -> ""
            V5PortableOtaUiState.LowPower -> ""
            is V5PortableOtaUiState.NoWifiConfirming -> ""
            is V5PortableOtaUiState.OnStateChangedWithoutIdle -> {
                when (it.state) {
                    V5OtaState.Downloading -> getString(R.string.ota_downloading)
                    V5OtaState.Transferring -> getString(R.string.ota_transferring)
                    V5OtaState.Installing, V5OtaState.Verifying -> getString(R.string.ota_installing)
                    else -> ""
                }
            }

            V5PortableOtaUiState.Success -> getString(R.string.ota_success_title)
            is V5PortableOtaUiState.Failed -> {
                when (it.error) {
                    V5OtaError.DownloadFail -> getString(R.string.ota_download_fail_title)
                    V5OtaError.InstallFail -> getString(R.string.ota_update_fail_title)
                    V5OtaError.PrepareOtaPathFail -> ""
                    V5OtaError.TransferFail -> getString(R.string.ota_update_fail_title)
                    V5OtaError.VerifyFail -> getString(R.string.ota_verify_fail_title)
                    V5OtaError.BleConnctFail -> ""
                    V5OtaError.ConfirmNetworkFail -> ""
                    V5OtaError.CanNotFindUsbDevice -> ""
                    V5OtaError.NoUsbPermission -> ""
                    V5OtaError.OpenUsbDeviceFail -> ""
                }
            }
        }
    }

    private fun updateInfoLayout(it: V5PortableOtaUiState) {
        // The footer text is shown for Bravonix, Bravonix assistant, low-power and transfer-phase
        // states. NoWifiConfirming and the preparation states leave both its visibility and its
        // text unchanged.
        when (it) {
            V5PortableOtaUiState.Initialized -> binding.footerLayout.setGone() // gone
            V5PortableOtaUiState.BravonixOn -> {
                binding.footerLayout.setVisible()
                binding.titleText.setText(getString(R.string.ota_bravonix_on_hint))
            }
            V5PortableOtaUiState.BravonixAssistantOn -> {
                binding.footerLayout.setVisible()
                binding.titleText.setText(getString(R.string.ota_bravonix_assistant_on_hint))
            } // visible
            V5PortableOtaUiState.LowPower -> {
                binding.footerLayout.setVisible()
                binding.titleText.setText(getString(R.string.ota_low_power_hint))
            } // visible

            is V5PortableOtaUiState.NoWifiConfirming -> Unit

            is V5PortableOtaUiState.OnStateChangedWithoutIdle -> {
                when (it.state) {
                    V5OtaState.Downloading,
                    V5OtaState.Transferring,
                    V5OtaState.Installing,
                    V5OtaState.Verifying,
                    -> {
                        binding.footerLayout.setVisible()
                        binding.titleText.setText(getString(R.string.ota_updating_hint))
                    } // visible

                    else -> Unit
                }
            }

            V5PortableOtaUiState.Success -> binding.footerLayout.setGone() // gone
            is V5PortableOtaUiState.Failed -> binding.footerLayout.setGone() // gone
        }
    }

    private fun updateSecondaryButton(it: V5PortableOtaUiState) {
        // A Cancel button that finishes the activity is offered only after DownloadFail or
        // VerifyFail. Every other state hides it.
        if (it is V5PortableOtaUiState.Failed) {
            when (it.error) {
                V5OtaError.DownloadFail, V5OtaError.VerifyFail -> {
                    binding.stopButton.setVisible()
                    binding.stopButton.setBtnText(getString(R.string.ota_cancel))
                    binding.stopButton.setOnClickListener {
                        finish()
                    }
                }

                else -> {
                    binding.stopButton.setGone()
                }
            }
        } else {
            binding.stopButton.setGone()
        }
    }

    private fun updatePrimaryButton(it: V5PortableOtaUiState) {
        // Only Initialized enables the button, and a click passes this activity to startOtaFlow.
        if (it == V5PortableOtaUiState.Initialized) {
            binding.startButton.setBtnText(getString(R.string.ota_update_now))
            binding.startButton.setBtnEnabled(true)
            binding.startButton.setVisible()
            binding.startButton.setOnClickListener {
                viewModel.startOtaFlow(this)
            }
        } else {
            when (it) {
                V5PortableOtaUiState.Initialized -> Unit

                // While Bravonix is on or power is low, the button stays visible but is disabled,
                // and its start listener is removed.
                V5PortableOtaUiState.BravonixOn, V5PortableOtaUiState.BravonixAssistantOn, V5PortableOtaUiState.LowPower,
                -> {
                    binding.startButton.setBtnEnabled(false)
                    binding.startButton.setOnClickListener(null)
                }

                is V5PortableOtaUiState.NoWifiConfirming -> Unit

                is V5PortableOtaUiState.OnStateChangedWithoutIdle -> {
                    when (it.state) {
                        V5OtaState.ModeSwitching,
                        V5OtaState.USBPreparing,
                        V5OtaState.BleConnChecking,
                        V5OtaState.NetWorkChecking,
                        -> {
                            // The button is re-enabled with type 5, and the click listener set by
                            // the earlier state is left in place.
                            binding.startButton.setBtnEnabled(true)
                            binding.startButton.setBtnType(5)
                        }
                        else -> binding.startButton.setGone() // gone
                    }
                }

                V5PortableOtaUiState.Success -> {
                    binding.startButton.setVisible()
                    binding.startButton.setBtnType(0)
                    binding.startButton.setBtnText(getString(R.string.ota_done))
                    binding.startButton.setOnClickListener {
                        finish()
                    }
                }

                is V5PortableOtaUiState.Failed -> {
                    // Type 0 is set for every failure. Errors without a branch below keep the
                    // previous text.
                    binding.startButton.setVisible()
                    binding.startButton.setBtnType(0)
                    when (it.error) {
                        V5OtaError.TransferFail -> {
                            binding.startButton.setBtnText(getString(R.string.ota_back_to_home))
                        }
                        V5OtaError.DownloadFail, V5OtaError.VerifyFail -> {
                            binding.startButton.setBtnText(getString(R.string.ota_retry))
                        }
                        V5OtaError.InstallFail -> {
                            binding.startButton.setBtnText(getString(R.string.ota_back_to_home))
                        }
                        else -> Unit
                    }

                    // TransferFail and InstallFail send the user back to the dashboard, and
                    // VerifyFail asks the view model to reset. Other errors keep the listener set
                    // before.
                    when (it.error) {
                        V5OtaError.TransferFail -> {
                            binding.startButton.setOnClickListener {
                                HomePagesActivity.resumeDashboardWithoutRecreate(this)
                            }
                        }
                        V5OtaError.InstallFail -> {
                            binding.startButton.setOnClickListener {
                                HomePagesActivity.resumeDashboardWithoutRecreate(this)
                            }
                        }
                        V5OtaError.VerifyFail -> {
                            binding.startButton.setOnClickListener {
                                viewModel.resetState()
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * A null view or non-ConstraintLayout params are logged and skipped. The params are assigned
     * back to the view because setting layoutParams is what requests a new layout pass.
     */
    fun updateMargin(view: View?, marginSetter: ConstraintLayout.LayoutParams.() -> Unit) {
        if (view == null) {
            logw("V5PortableOtaActivity") {
                "Target view is null, skip margin update"
            }
            return
        }
        val layoutParams = view.layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParams == null) {
            loge("V5PortableOtaActivity") {
                "View layoutParams is not ConstraintLayout.LayoutParams"
            }
            return
        }
        marginSetter(layoutParams)
        view.layoutParams = layoutParams
    }

    private fun handleError(error: V5OtaError) {
        // Errors from connection, network, OTA path and USB setup reset the view model right away.
        // The four transfer-stage errors are left as they are, so the failure screen and its
        // buttons stay on screen.
        when (error) {
            V5OtaError.BleConnctFail -> {
                viewModel.resetState()
            }
            V5OtaError.ConfirmNetworkFail -> {
                viewModel.resetState()
            }
            V5OtaError.DownloadFail -> {

            }
            V5OtaError.InstallFail -> {

            }
            V5OtaError.PrepareOtaPathFail -> {
                viewModel.resetState()
            }
            V5OtaError.TransferFail -> {

            }
            V5OtaError.VerifyFail -> {

            }
            V5OtaError.CanNotFindUsbDevice -> {
                viewModel.resetState()
            }
            V5OtaError.NoUsbPermission -> {
                viewModel.resetState()
            }
            V5OtaError.OpenUsbDeviceFail -> {
                viewModel.resetState()
            }
        }
    }
}
