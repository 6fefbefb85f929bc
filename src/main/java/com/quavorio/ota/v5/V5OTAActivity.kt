/*
 * Runs a firmware update screen for one device, named by the uuid passed in the launch intent. It
 * builds the view model from the uuid, firmware and offline path extras. It then collects the view
 * model's OTA state flow and redraws each part of the screen from the newest state: header icon,
 * image dimming, version notes, status and message text, bottom hint, both buttons and the
 * progress bar. Separate LiveData observers update the device images, the stereo layout and the
 * percentage text. The percentage text depends on the progress bar visibility that the state
 * renderers set. A Success state sets the result flag that finish reports, and some preparation
 * errors reset the view model.
 */
package com.quavorio.ota.v5

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.quavorio.BindingAdapters
import com.quavorio.discover.DeviceStore
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.WhatsNewDialog
import com.quavorio.ota.v5.BaseV5OTAViewModel.OtaUiState
import com.quavorio.ota.v5.BaseV5OTAViewModel.ProcessPercentage
import com.quavorio.product.list.BTDeviceNoA2dpDialog
import com.quavorio.widget.AppCompatBaseActivity
import com.ralteto.one.configuration.model.Firmware
import com.galsaza.view.component.ComponentButton
import app.click.sendRouteResult
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible
import app.databinding.DeviceDetailBinding
import ids.StringIds
import app.calvolin.ui.HomeBTV5StereoImageBean
import androidx.core.content.IntentCompat
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionAdapter

class V5OTAActivity : AppCompatBaseActivity() {
    companion object {

        /**
         * Puts the extras under the keys that the lazy uuid and the view model factory read back.
         * When a result launcher is given, the caller gets the activity result through it;
         * otherwise the screen is started with no result channel.
         */
        suspend fun launch(
            act: Activity, resultLauncher: ActivityResultLauncher<Intent>?,
            uuid: String?, firmware: Firmware?, offlinePath: String? = null
        ) {
            val intent = Intent(act, V5OTAActivity::class.java).apply {
                putExtra("uuid", uuid)
                putExtra("firmware", firmware)
                putExtra("offlinePath", offlinePath)
            }
            if (resultLauncher != null) resultLauncher.launch(intent)
            else act.startActivity(intent)
        }
    }

    /**
     * A missing extra becomes an empty string, which onCreate treats as blank and finishes on.
     */
    private val uuid: String by lazy {
        intent.getStringExtra("uuid") ?: ""
    }
    /**
     * The factory only runs on first access to viewModel, which happens after the device check in
     * onCreate. So a missing device never creates a view model.
     */
    private val viewModel: BaseV5OTAViewModel by viewModels {
        V5OTAViewModelFactory(
            uuid,
            IntentCompat.getParcelableExtra(intent, "firmware", Firmware::class.java),
            intent.getStringExtra("offlinePath")
        )
    }
    private val binding: DeviceDetailBinding by lazy { DeviceDetailBinding.inflate(layoutInflater) }

    /**
     * Set to true only when a Success state arrives; finish passes it to sendRouteResult.
     */
    private var resultOk: Boolean = false

    private var noA2dpDialog: BTDeviceNoA2dpDialog? = null

    /**
     * Holds the last non-null state seen by the rendering collector, so progress updates can be
     * ignored once the update has succeeded.
     */
    private var latestEvent: OtaUiState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so an unknown device closes the screen without inflating it.
        // finish still reports resultOk, which is false here.
        if (uuid.isBlank() || DeviceStore.findDevice(uuid) == null) {
            DebugLog2.error("V5OTAActivity") { "onCreate() >>> skip OTA, device missing in DeviceStore, uuid=[$uuid]" }
            finish()
            return
        }
        // Keeps the display awake for the whole update; onDestroy clears it again.
        window.decorView.keepScreenOn = true
        setContentView(binding.root)
        // The view model gets this activity's lifecycle events, so it must be a lifecycle
        // observer.
        lifecycle.addObserver(viewModel)
        setupViews()
        observeModel()
    }

    override fun onDestroy() {
        window.decorView.keepScreenOn = false
        super.onDestroy()
    }

    private fun observeModel() {
        observeMainOtaState()
    }

    private fun observeMainOtaState() {
        lifecycleScope.launch {
            // Null means no state yet and is skipped. The renderer order matters: renderNewVersion
            // reads the version group visibility it has just set, and renderProgress runs last so
            // the progress bar visibility is up to date for later percentage updates.
            viewModel.otaStateFlow.filterNotNull().collect { state ->
                latestEvent = state
                renderLeadingIcon(state)
                renderImageAlpha(state)
                renderNewVersion(state)
                renderStatusText(state)
                renderMessage(state)
                renderBottomBar(state)
                renderButton(state)
                renderRetryButton(state)
                renderProgress(state)
            }
        }

        // Each observer is tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.updateEnabledLiveData.observe(this, FunctionObserver { enabled -> observeStereoLayout(enabled) })
        viewModel.deviceNameLiveData.observe(this, FunctionObserver { name -> observeImgUrl(name) })
        viewModel.uiEvents.observe(this, FunctionObserver { event -> observeStereoImageBean(event) })
        viewModel.progress.observe(this, FunctionObserver { progress -> observeProgressLiveData(progress) })

        // A second collector keeps side effects apart from rendering. It sees nulls too, which
        // fall through to the else branch.
        lifecycleScope.launch {
            viewModel.otaStateFlow.collect { state ->
                when (state) {
                    is OtaUiState.Failed -> handleError(state.error)
                    is OtaUiState.Success -> resultOk = true
                    else -> Unit
                }
            }
        }
    }

    private fun setupViews() {
        binding.header.title.text = getString(StringIds.otaTitle)
        binding.header.ivLeading.setOnClickListener { finish() }
        // Stays disabled until an Initialized state enables it and attaches the start handler.
        binding.primaryButton.setBtnEnabled(false)

    }

    /**
     * The back icon is hidden during the transfer phases, on Success, and on failures of those
     * phases. onBackPressed only lets the user leave while the icon is visible. Idle leaves the
     * icon unchanged.
     */
    private fun renderLeadingIcon(state: OtaUiState) {
        val icon = binding.header.ivLeading
        when (state) {
            OtaUiState.Initialized, OtaUiState.LowPower,
            OtaUiState.BravonixON, is OtaUiState.NoWifiConfirming -> icon.setVisible()
            is OtaUiState.OnStateChangedWithoutIdle -> when (state.state) {
                V5OtaState.Idle -> Unit
                V5OtaState.ModeSwitching, V5OtaState.USBPreparing,
                V5OtaState.BleConnChecking, V5OtaState.NetWorkChecking -> icon.setVisible()

                V5OtaState.Downloading, V5OtaState.Installing,
                V5OtaState.Transferring, V5OtaState.Verifying -> icon.setInvisible()
            }

            OtaUiState.Success -> icon.setInvisible()

            is OtaUiState.Failed -> when (state.error) {
                V5OtaError.DownloadFail, V5OtaError.TransferFail,
                V5OtaError.InstallFail, V5OtaError.VerifyFail -> icon.setInvisible()
                else -> icon.setVisible()
            }
        }
    }

    /**
     * Sets the primary button's text, type, visibility and click handler for each state. Only
     * Initialized attaches the handler that starts the update.
     */
    private fun renderButton(state: OtaUiState) {
        val button = binding.primaryButton
        when (state) {
            OtaUiState.Initialized -> {
                button.setBtnText(getString(StringIds.otaUpdateButton))
                button.setBtnEnabled(true)
                button.setVisible()
                button.setOnClickListener { onPrimaryClick(button) }
            }

            // With Bravonix on or low battery, the listener is cleared so the OTA cannot be
            // started.
            OtaUiState.BravonixON, OtaUiState.LowPower -> {
                button.setBtnEnabled(false)
                button.setOnClickListener(null)
            }

            is OtaUiState.NoWifiConfirming -> Unit
            is OtaUiState.OnStateChangedWithoutIdle -> when (state.state) {
                // The preparation phases keep the button shown and enabled with type 5. Every
                // other phase, including Idle, removes it from the layout.
                V5OtaState.ModeSwitching, V5OtaState.USBPreparing,
                V5OtaState.BleConnChecking, V5OtaState.NetWorkChecking -> {
                    button.setBtnEnabled(true)
                    button.setBtnType(5)
                }

                else -> button.setGone()
            }

            OtaUiState.Success -> {
                button.setVisible()
                button.setBtnType(0)
                button.setBtnText(getString(StringIds.otaDoneButton))
                button.setOnClickListener(::onSuccessClick)
            }

            is OtaUiState.Failed -> {
                button.setVisible()
                button.setBtnType(0)
                // Text and handler are chosen separately. For example, VerifyFail shows the retry
                // text and resets the view model, while TransferFail and InstallFail show the home
                // text and return to the dashboard.
                when (state.error) {
                    V5OtaError.DownloadFail,
                    V5OtaError.VerifyFail -> button.setBtnText(getString(StringIds.otaRetryButton))

                    V5OtaError.TransferFail,
                    V5OtaError.InstallFail -> button.setBtnText(getString(StringIds.otaHomeButton))

                    else -> Unit
                }
                when (state.error) {
                    V5OtaError.TransferFail -> button.setOnClickListener(::onInstallFailClick)
                    V5OtaError.InstallFail -> button.setOnClickListener(::onVerifyFailClick)
                    V5OtaError.VerifyFail -> button.setOnClickListener(::onRetryDownloadClick)
                    else -> Unit
                }
            }
        }
    }

    /**
     * The secondary button appears only for DownloadFail and VerifyFail, and it closes the screen.
     */
    private fun renderRetryButton(state: OtaUiState) {
        val button = binding.secondaryButton
        when (state) {
            is OtaUiState.Failed -> {
                when (state.error) {
                    V5OtaError.DownloadFail, V5OtaError.VerifyFail -> {
                        button.setVisible()
                        button.setBtnText(getString(StringIds.otaCloseButton))
                        button.setOnClickListener(::onRetryClick)
                    }

                    else -> button.setGone()
                }
            }

            else -> button.setGone()
        }
    }

    /**
     * The bottom hint explains why the update can't start, or that it is running. It is removed at
     * Initialized, Success and Failed.
     */
    private fun renderBottomBar(state: OtaUiState) {
        val bottomBar: LinearLayout = binding.bottomBar
        when (state) {
            OtaUiState.Initialized -> bottomBar.setGone()
            OtaUiState.BravonixON -> {
                bottomBar.setVisible()
                binding.bottomText.text = getString(StringIds.bravonixOnHint)
            }

            OtaUiState.LowPower -> {
                bottomBar.setVisible()
                // Picks the group hint when the view model reports that the current device
                // supports group OTA.
                binding.bottomText.text =
                    if (viewModel.isCurrentDeviceSupportGroupOta()) getString(StringIds.lowPowerGroupHint)
                    else getString(StringIds.lowPowerHint)
            }

            is OtaUiState.NoWifiConfirming -> Unit
            is OtaUiState.OnStateChangedWithoutIdle -> when (state.state) {
                V5OtaState.Downloading, V5OtaState.Installing,
                V5OtaState.Transferring, V5OtaState.Verifying -> {
                    bottomBar.setVisible()
                    binding.bottomText.text = getString(StringIds.otaInProgressHint)
                }

                else -> Unit
            }

            OtaUiState.Success,
            is OtaUiState.Failed -> bottomBar.setGone()
        }
    }

    /**
     * The bar is visible only in the four transfer phases. renderPercentage checks this visibility
     * before writing progress.
     */
    private fun renderProgress(state: OtaUiState) {
        val progressBar = binding.progressBar
        if (state is OtaUiState.OnStateChangedWithoutIdle) {
            when (state.state) {
                V5OtaState.Downloading, V5OtaState.Transferring,
                V5OtaState.Installing, V5OtaState.Verifying -> progressBar.setVisible()

                else -> progressBar.setGone()
            }
        } else {
            progressBar.setGone()
        }
    }

    private fun renderMessage(state: OtaUiState) {
        val messageText = binding.messageText
        // States with nothing to say clear the text, so an old failure message does not stay on
        // screen.
        messageText.text = when (state) {
            is OtaUiState.Failed -> when (state.error) {
                V5OtaError.TransferFail,
                V5OtaError.InstallFail -> getString(StringIds.otaInstallFailMessage)

                V5OtaError.VerifyFail -> getString(StringIds.otaVerifyFailMessage)
                else -> ""
            }

            OtaUiState.Success -> String.format(
                getString(StringIds.otaSuccessMessage),
                viewModel.firmware?.version
            )

            else -> ""
        }
    }

    private fun renderStatusText(state: OtaUiState) {
        // Downloading and Transferring share the updating text; Installing and Verifying share the
        // installing text.
        binding.statusText.text = when (state) {
            OtaUiState.BravonixON, OtaUiState.LowPower,
            OtaUiState.Initialized, is OtaUiState.NoWifiConfirming -> ""

            is OtaUiState.OnStateChangedWithoutIdle -> {
                when (state.state) {
                    V5OtaState.Downloading,
                    V5OtaState.Transferring -> getString(StringIds.otaUpdatingStatus)

                    V5OtaState.Installing,
                    V5OtaState.Verifying -> getString(StringIds.otaInstallingStatus)

                    else -> ""
                }
            }

            OtaUiState.Success -> getString(StringIds.otaSuccessStatus)
            is OtaUiState.Failed -> when (state.error) {
                V5OtaError.DownloadFail -> getString(StringIds.otaDownloadFailStatus)
                V5OtaError.TransferFail,
                V5OtaError.InstallFail -> getString(StringIds.otaInstallFailStatus)

                V5OtaError.VerifyFail -> getString(StringIds.otaVerifyFailStatus)

                else -> ""
            }
        }
    }

    /**
     * The version group is shown before the update starts and hidden once Downloading begins.
     * Other states leave it as it was.
     */
    private fun renderNewVersion(state: OtaUiState) {
        when (state) {
            OtaUiState.Initialized, OtaUiState.BravonixON, OtaUiState.LowPower -> binding.gNewVersion.setVisible()
            is OtaUiState.OnStateChangedWithoutIdle -> {
                when (state.state) {
                    V5OtaState.Downloading -> binding.gNewVersion.setGone()
                    else -> Unit
                }
            }

            else -> Unit
        }

        // Version and notes are only filled in while the group is shown.
        if (binding.gNewVersion.visibility == View.VISIBLE) {
            BindingAdapters.setVersionLabel(binding.tvNewVersion, viewModel.firmware?.version)
            binding.releaseNotes.text = viewModel.releaseNotes
        }

        binding.showMore.apply {
            if (binding.gNewVersion.visibility == View.VISIBLE) {
                // Posted so that lineCount is measured after the notes are laid out. A count at or
                // above maxLines means the text may be cut off, so "show more" appears.
                binding.releaseNotes.post {
                    if (binding.releaseNotes.lineCount >= binding.releaseNotes.maxLines) {
                        setVisible()
                        binding.showMore.setOnClickListener {
                            viewModel.releaseNotes.also { releaseNotes ->
                                val modelName = viewModel.deviceNameLiveData.value
                                    ?: viewModel.uiEvents.value?.getRightChannelImgPath()
                                val url = viewModel.firmware?.version
                                WhatsNewDialog(this@V5OTAActivity, releaseNotes, modelName, url).show()
                            }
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

    /**
     * For example, a Failed state with VerifyFail gives 0.5, which dims the image and shows the
     * overlay; any other state gives 1, which removes the overlay.
     */
    private fun renderImageAlpha(state: OtaUiState) {
        val alpha = getFailureAlpha(state)
        binding.stereoLayout.imgDevice.alpha = alpha

        if (alpha < 1f)
            binding.imageOverlay.setVisible()
        else
            binding.imageOverlay.setGone()
    }

    // region interaction

    private fun onPrimaryClick(button: ComponentButton) {
        // When Bluetooth connection guidance is needed, the dialog is shown instead of starting
        // the update.
        if (viewModel.shouldGuideBtConnection()) {
            showNoA2dpDialog(this)
        } else {
            viewModel.startOtaFlow(this)
        }
    }

    private fun onSuccessClick(view: View) {
        DebugLog2.debug("V5OTAActivity") { "OTA Success, setResult and finish" }
        // resultOk is already true here, because the button only gets this handler in the Success
        // state.
        val resultIntent = Intent().apply { putExtra("Bundle_Ota_Result", true) }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun onRetryClick(view: View) = finish()

    private fun onInstallFailClick(view: View) {
        HomePagesActivity.resumeDashboardWithoutRecreate(this)
    }

    private fun onVerifyFailClick(view: View) {
        HomePagesActivity.resumeDashboardWithoutRecreate(this)
    }

    private fun onRetryDownloadClick(view: View) = viewModel.resetState()

    /**
     * Every path that closes the screen comes through here, so the route result always matches
     * resultOk at that moment.
     */
    override fun finish() {
        super.finish()
        sendRouteResult(this, resultOk)
    }
    // endregion

    private fun handleError(error: V5OtaError) {
        // These preparation errors reset the view model right away. The other collector still
        // renders the Failed state it received.
        when (error) {
            V5OtaError.NoUsbPermission,
            V5OtaError.OpenUsbDeviceFail,
            V5OtaError.PrepareOtaPathFail,
            V5OtaError.ConfirmNetworkFail,
            V5OtaError.BleConnctFail -> viewModel.resetState()

            else -> Unit
        }
    }

    override fun onBackPressed() {
        // Back is ignored while the header icon is hidden, which keeps the user on the screen
        // during the transfer phases.
        if (binding.header.ivLeading.visibility == View.VISIBLE) super.onBackPressed()
    }

    private fun showNoA2dpDialog(activity: AppCompatActivity) {
        // Showing a fragment on an activity that is finishing or destroyed is skipped and only
        // logged.
        if (!activity.isFinishing && !activity.isDestroyed) {
            try {
                // Closes any earlier dialog first, so at most one is tracked. If showing fails,
                // the field is cleared and the exception is passed on.
                dismissNoA2dpDialog()
                noA2dpDialog = BTDeviceNoA2dpDialog().also { it.show(activity.supportFragmentManager, "BTDeviceNoA2dpDialog") }
            } catch (e: Exception) {
                noA2dpDialog = null
                throw e
            }
        } else {
            DebugLog2.debug("V5OTAActivity") { "showBtDeviceNoA2dpDialog on isFinishing or isDestroyed" }
        }
    }

    private fun dismissNoA2dpDialog() {
        // Dismisses only a dialog that is still added to a fragment manager; the field is cleared
        // either way.
        noA2dpDialog?.takeIf { it.isAdded }?.dismiss()
        noA2dpDialog = null
    }

    /**
     * Returns 0.5 only for Failed states with a download, transfer, install or verify error. Every
     * other state, including other failures, returns 1.
     */
    private fun getFailureAlpha(state: OtaUiState): Float {
        val failure = state as? OtaUiState.Failed ?: return 1f
        return when (failure.error) {
            V5OtaError.DownloadFail, V5OtaError.TransferFail, V5OtaError.InstallFail, V5OtaError.VerifyFail -> 0.5f
            else -> 1f
        }
    }

    /**
     * Equality and hash come from the wrapped lambda, so two wrappers of the same function count
     * as the same observer.
     */
    private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun onChanged(value: T) = function(value)

        override fun equals(other: Any?): Boolean =
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

        override fun hashCode(): Int = getFunctionDelegate().hashCode()

        override fun getFunctionDelegate(): Function<*> = function
    }

    private fun observeStereoImageBean(stereoImageBean: HomeBTV5StereoImageBean) {
        DebugLog2.debug("V5OTAActivity") { "observe stereoImageBean: $stereoImageBean" }
        // Loads both channel images from the paths in the bean.
        BindingAdapters.loadImagePath(binding.stereoLayout.leftChannelImage, stereoImageBean.getLeftChannelImgPath())
        BindingAdapters.loadImagePath(binding.stereoLayout.rightChannelImage, stereoImageBean.getRightChannelImgPath())

        // The icon size is truncated to Int and used as the gap on the inner side of each channel
        // view.
        applyMargin(binding.stereoLayout.leftChannelView) { layoutParams ->
            layoutParams.setMarginEnd(stereoImageBean.getIconSizeDp().toInt())
        }
        applyMargin(binding.stereoLayout.rightChannelView) { layoutParams ->
            layoutParams.setMarginStart(stereoImageBean.getIconSizeDp().toInt())
        }
    }

    private fun observeProgressLiveData(percentage: ProcessPercentage) {
        DebugLog2.debug("V5OTAActivity") { "observe currentProcessPercentage: $percentage latestEvent：${latestEvent}" }
        if (latestEvent is OtaUiState.Success) {
            // 如果状态为OTASuccess，不需要ui在响应currentProcessPercentage中的改变
            return
        }
        renderPercentage(percentage)
    }

    /**
     * Exactly one of the stereo pair and the single device image is visible.
     */
    private fun observeStereoLayout(show: Boolean) {
        DebugLog2.debug("V5OTAActivity") { "observe showStereoLayout: $show" }
        binding.stereoLayout.twoSpeakerLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.stereoLayout.imgDevice.visibility = if (!show) View.VISIBLE else View.GONE
    }

    private fun observeImgUrl(imgUrl: String) {
        DebugLog2.debug("V5OTAActivity") { "observe imgUrl: $imgUrl" }
        BindingAdapters.loadImagePath(binding.stereoLayout.imgDevice, imgUrl)
    }

    /**
     * Skips the update with a log when the view is null or its params are not ConstraintLayout
     * params.
     */
    private fun applyMargin(targetView: View?, marginSetter: (ConstraintLayout.LayoutParams) -> Unit) {
        if (targetView == null) {
            DebugLog2.warn("V5OTAActivity") { "Target view is null, skip margin update" }
            return
        }

        val layoutParams = targetView.layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParams == null) {
            DebugLog2.error("V5OTAActivity") { "View layoutParams is not ConstraintLayout.LayoutParams" }
            return
        }

        marginSetter(layoutParams)
        // Assigning the params back is what makes the view lay out again with the new margin.
        targetView.layoutParams = layoutParams
    }

    private fun renderPercentage(percentage: ProcessPercentage) {
        val progressBar = binding.progressBar
        // Progress is ignored while the bar is hidden, which only renderProgress controls.
        if (progressBar.visibility == View.VISIBLE) {
            BindingAdapters.setProgressWithPercent(progressBar, percentage.percentage)

            // A null remainingMinutes shows 10. While the bar is visible this replaces any text
            // renderMessage set, for example remainingMinutes null at 40 percent still reads 10 minutes.
            binding.messageText.text = String.format(
                getString(StringIds.otaRemainingMinutes),
                percentage.remainingMinutes ?: 10
            )
        }
    }
}
