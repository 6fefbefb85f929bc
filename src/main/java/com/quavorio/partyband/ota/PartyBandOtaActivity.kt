/*
 * Runs the full-screen flow for updating a party band's firmware and reports whether the update
 * succeeded. A caller uses the suspending start(), which opens this screen and waits on a deferred
 * Boolean that the registered SyncPushReceiver is given. Once created, the screen observes the
 * view model. Each UiState from stateFlow goes to a set of update methods, and each method owns
 * one group of views. A second collector handles side effects: dialogs, state resets and the
 * success flag. finish() passes otaSuccess to sendRouteResult, so the waiting caller gets a result
 * whenever the screen closes through finish.
 */
package com.quavorio.partyband.ota

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.click.sendRouteResult
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible
import app.databinding.ComponentItemBinding
import app.ids.DrawableRes
import res.Strings
import com.quavorio.getDeviceKey
import com.quavorio.BindingAdapters
import com.quavorio.loadDeviceImage
import com.quavorio.home.HomePagesActivity
import com.quavorio.ota.WhatsNewDialog
import com.quavorio.partylight.util.SyncPushReceiver
import com.quavorio.task.partyband.PartyBandOtaError
import com.quavorio.task.partyband.PartyBandOtaState
import com.quavorio.widget.AppCompatBaseActivity
import com.quavorio.widget.PromptDialog
import com.ralteto.one.configuration.model.Firmware
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PartyBandOtaActivity : AppCompatBaseActivity() {
    companion object {
        /**
         * Suspends the caller until the result arrives, so it must be called from a coroutine. The
         * extras carry the device uuid, the firmware to install and an optional local path (null
         * by default).
         */
        suspend fun start(
            act: Activity,
            uuid: String,
            firmware: Firmware,
            offlinePath: String? = null
        ): Boolean {
            val intent = Intent(act, PartyBandOtaActivity::class.java).apply {
                putExtras(
                    bundleOf(
                        "uuid" to uuid,
                        "firmware" to firmware,
                        "offlinePath" to offlinePath,
                    )
                )
            }
            val deferred = CompletableDeferred<Boolean>()
            // Both the broadcast action and the result key are built from this class's name, so
            // the sender and the receiver agree on them without shared constants.
            val action = PartyBandOtaActivity::class.java.name + ".routeResultAction"
            val key = PartyBandOtaActivity::class.java.name + ".routeResult"
            // The receiver is registered before the activity starts, so a result sent quickly
            // can't arrive before anyone is listening.
            LocalBroadcastManager.getInstance(act)
                .registerReceiver(SyncPushReceiver(action, act, deferred, key),
                    IntentFilter(action))
            act.startActivity(intent)
            return deferred.await()
        }
    }

    /**
     * Scoped to this activity with viewModels(), so it outlives configuration changes. It supplies
     * stateFlow, progress, device, firmware and whatsNewText.
     */
    private val viewModel: PartyBandOtaViewModel by viewModels()
    /**
     * Lazy because layoutInflater is only usable once the activity is attached. The first access
     * is in onCreate through setContentView.
     */
    private val binding by lazy { ComponentItemBinding.inflate(layoutInflater) }
    /**
     * Becomes true only when the side-effect collector sees UiState.Success. It is reported in
     * finish(), so closing before success reports false.
     */
    private var otaSuccess = false

    /**
     * The visibility of the leading icon also decides whether back navigation is allowed (see
     * onBackPressed). It is hidden while data is downloading, transferring, installing or
     * verifying, and after a failure in one of those phases. It is shown in the preparation states
     * and after any other failure.
     */
    private fun updateLeadingIcon(event: UiState) {
        val subtitleTextView = binding.titleBar.ivLeading
        when (event) {
            UiState.Initialized,
            UiState.LowPower,
            is UiState.NoWifiConfirming -> subtitleTextView.setVisible()

            is UiState.OnStateChangedWithoutIdle -> when (event.state) {
                PartyBandOtaState.USBPreparing,
                PartyBandOtaState.BleConnChecking,
                PartyBandOtaState.NetWorkChecking,
                PartyBandOtaState.ModeSwitching -> subtitleTextView.setVisible()

                PartyBandOtaState.Downloading,
                PartyBandOtaState.Transferring,
                PartyBandOtaState.Installing,
                PartyBandOtaState.Verifying -> subtitleTextView.setInvisible()

                // Idle leaves the icon as it was.
                PartyBandOtaState.Idle -> {}
            }

            UiState.Success -> subtitleTextView.setInvisible()
            is UiState.Failed -> when (event.error) {
                PartyBandOtaError.DownloadFail,
                PartyBandOtaError.TransferFail,
                PartyBandOtaError.InstallFail,
                PartyBandOtaError.VerifyFail -> subtitleTextView.setInvisible()

                else -> subtitleTextView.setVisible()
            }
        }
    }

    /**
     * Sets the main button's text, enabled state and click action for each state. States that
     * don't set the listener keep the one from an earlier state.
     */
    private fun updatePrimaryButton(event: UiState) {
        val primaryButton = binding.playButton
        when (event) {
            UiState.Initialized -> {
                primaryButton.setBtnText(getString(Strings.otaStartButton))
                primaryButton.setBtnEnabled(true)
                primaryButton.setVisible()
                primaryButton.setOnClickListener { viewModel.startOtaFlow() }
            }

            // The listener is cleared as well as the button being disabled, so a tap does nothing
            // in the low-battery state.
            UiState.LowPower -> {
                primaryButton.setBtnEnabled(false)
                primaryButton.setOnClickListener(null)
            }

            is UiState.OnStateChangedWithoutIdle -> when (event.state) {
                PartyBandOtaState.ModeSwitching,
                PartyBandOtaState.USBPreparing,
                PartyBandOtaState.BleConnChecking,
                PartyBandOtaState.NetWorkChecking -> {
                    primaryButton.setBtnEnabled(true)
                    // Button style 5 is applied during the preparation phases. The button is set
                    // to style 0 again on success and on failure.
                    primaryButton.setBtnType(5)
                }

                else -> primaryButton.setGone()
            }

            is UiState.NoWifiConfirming -> {}

            UiState.Success -> {
                primaryButton.setVisible()
                primaryButton.setBtnType(0)
                primaryButton.setBtnText(getString(Strings.otaDoneButton))
                primaryButton.setOnClickListener {
                    finish()
                }
            }

            is UiState.Failed -> {
                primaryButton.setVisible()
                primaryButton.setBtnType(0)
                when (event.error) {
                    PartyBandOtaError.DownloadFail,
                    PartyBandOtaError.VerifyFail,
                    -> primaryButton.setBtnText(getString(Strings.otaRetryButton))

                    PartyBandOtaError.TransferFail,
                    PartyBandOtaError.InstallFail,
                    -> primaryButton.setBtnText(getString(Strings.otaHomeButton))

                    else -> {

                    }
                }
                // The click action is chosen separately from the label. For TransferFail it
                // depends on the device's bond state at the moment of the click: a bonded device
                // retries the update, and an unbonded one goes back to the dashboard.
                when (event.error) {
                    PartyBandOtaError.TransferFail -> primaryButton.setOnClickListener {
                        if (event.device.isBtBonded()) {
                            viewModel.startOtaFlow()
                        } else {
                            HomePagesActivity.resumeDashboard(this)
                        }
                    }

                    PartyBandOtaError.InstallFail -> primaryButton.setOnClickListener {
                        HomePagesActivity.resumeDashboard(this)
                    }

                    // VerifyFail resets the view model's state, which starts the flow again from
                    // the start rather than going straight to the update.
                    PartyBandOtaError.VerifyFail -> primaryButton.setOnClickListener { viewModel.resetState() }
                    else -> {}
                }
            }
        }
    }

    /**
     * The secondary button only appears, as a cancel that closes the screen, after DownloadFail or
     * VerifyFail. In every other state it is gone.
     */
    private fun updateSecondaryButton(event: UiState) {
        val secondaryButton = binding.stopButton
        val buttonText = when (event) {
            is UiState.Failed -> when (event.error) {
                PartyBandOtaError.DownloadFail, PartyBandOtaError.VerifyFail -> getString(
                    Strings.otaCancelButton
                )

                else -> null
            }

            else -> null
        }
        if (buttonText != null) {
            secondaryButton.setVisible()
            secondaryButton.setBtnText(buttonText)
            secondaryButton.setOnClickListener { finish() }
        } else {
            secondaryButton.setGone()
        }
    }

    /**
     * The footer with the hint text shows before the update starts and during the active phases.
     * It is hidden once the flow ends in success or failure.
     */
    private fun updateStatusPanel(event: UiState) {
        val footerLayout = binding.footer
        when (event) {
            UiState.Initialized -> {
                footerLayout.setVisible()
                binding.titleText.text = getString(Strings.otaPrepareHint)
            }

            UiState.LowPower -> {
                footerLayout.setVisible()
                binding.titleText.text = when {
                    // Solo devices get the hint with a percentage filled in ("50%"). Other
                    // devices, and a null device, get the plain low-battery hint.
                    viewModel.device?.isSolo == true -> getString(
                        Strings.otaLowBatteryPercentHint, "50%"
                    )

                    else -> getString(Strings.otaLowBatteryHint)
                }
            }

            is UiState.OnStateChangedWithoutIdle -> when (event.state) {
                PartyBandOtaState.Downloading,
                PartyBandOtaState.Transferring,
                PartyBandOtaState.Installing,
                PartyBandOtaState.Verifying -> {
                    footerLayout.setVisible()
                    binding.titleText.text = getString(Strings.otaUpdatingHint)
                }

                else -> {}
            }

            is UiState.NoWifiConfirming -> {}

            is UiState.Failed,
            UiState.Success -> footerLayout.setGone()
        }
    }

    /**
     * The device image is loaded again on every state. It is dimmed to 0.5 after a failure in the
     * download, transfer, install or verify phase.
     */
    private fun updateIconAlpha(event: UiState) {
        val coverImageView = binding.coverImage
        loadDeviceImage(coverImageView, viewModel.device)

        val alpha = when (event) {
            is UiState.Failed -> when (event.error) {
                PartyBandOtaError.DownloadFail,
                PartyBandOtaError.TransferFail,
                PartyBandOtaError.InstallFail,
                PartyBandOtaError.VerifyFail -> 0.5f

                else -> 1f
            }

            else -> 1f
        }
        coverImageView.alpha = alpha
        val shareButton = binding.shareImage
        // Reads the alpha back from the view. The share image is therefore shown exactly when the
        // image was just dimmed. For example, TransferFail sets 0.5, and 0.5 < 1 shows it.
        if (binding.coverImage.alpha < 1) {
            shareButton.setVisible()
        } else {
            shareButton.setGone()
        }
    }

    /**
     * The primary button starts disabled. It stays that way until an Initialized state enables it
     * and attaches the start action.
     */
    private fun initViews() {
        binding.titleBar.tvTitle.text = getString(Strings.otaTitle)
        binding.titleBar.ivLeading.setOnClickListener { finish() }
        binding.playButton.setBtnEnabled(false)
    }

    /**
     * The new-version group is shown before the update starts and hidden once downloading begins.
     * Other states leave it as it is, so it stays hidden for the rest of the flow.
     */
    private fun updateNewVersion(event: UiState) {
        val versionGroup = binding.gNewVersion
        when (event) {
            UiState.Initialized,
            UiState.LowPower -> versionGroup.setVisible()

            is UiState.OnStateChangedWithoutIdle -> when (event.state) {
                PartyBandOtaState.Downloading -> versionGroup.setGone()
                else -> {

                }
            }

            else -> {

            }
        }
        // The version label and the release notes are only filled in while the group is visible.
        if (binding.gNewVersion.visibility == View.VISIBLE) {
            BindingAdapters.setVersionLabel(binding.tvNewVersion, viewModel.firmware?.version)
            binding.totalTimeText.text = viewModel.whatsNewText
        }
        val viewReleaseNotesButton = binding.statusText
        if (binding.gNewVersion.visibility == View.VISIBLE) {
            // post() defers the check until the text has been laid out, because lineCount is not
            // reliable before that. If the notes fill the line limit (for example maxLines 3 and
            // lineCount 3), a button that opens the full text in WhatsNewDialog is shown.
            binding.totalTimeText.post {
                if (binding.totalTimeText.lineCount >= binding.totalTimeText.maxLines) {
                    viewReleaseNotesButton.setVisible()
                    viewReleaseNotesButton.setOnClickListener {
                        val newFeatures =
                            WhatsNewDialog(
                                this@PartyBandOtaActivity,
                                viewModel.whatsNewText,
                                viewModel.device.getDeviceKey(),
                                viewModel.firmware?.version
                            )
                        newFeatures.show()
                    }
                } else {
                    viewReleaseNotesButton.setInvisible()
                }
            }
        } else {
            viewReleaseNotesButton.setInvisible()
        }
    }

    /**
     * Called for each progress value from the view model. The bar's visibility, set by
     * updateProgressBar, decides whether anything is written.
     */
    private fun updateProgress(progressInfo: ProcessPercentage) {
        val progressBar = binding.progressBar
        if (progressBar.visibility == View.VISIBLE) BindingAdapters.setProgressWithPercent(
            progressBar,
            progressInfo.percentage
        )
        // artistText is also written by updateResultText, so the remaining time is written only
        // while the bar is visible. A null remainingMinutes is shown as 10.
        if (progressBar.visibility == View.VISIBLE) binding.artistText.text = String.format(
            getString(Strings.otaRemainingMinutes), progressInfo.remainingMinutes ?: 10
        )
    }

    /**
     * The bar is visible only in the four active phases, which also enables the writes in
     * updateProgress.
     */
    private fun updateProgressBar(event: UiState) {
        val progressBar = binding.progressBar
        when (event) {
            is UiState.OnStateChangedWithoutIdle -> when (event.state) {
                PartyBandOtaState.Downloading,
                PartyBandOtaState.Transferring,
                PartyBandOtaState.Installing,
                PartyBandOtaState.Verifying -> {
                    progressBar.setVisible()
                }

                else -> progressBar.setGone()
            }

            else -> progressBar.setGone()
        }
    }

    /**
     * Shares artistText with updateProgress. An empty string in states other than Failed and
     * Success clears any remaining-time text left from the active phases.
     */
    private fun updateResultText(event: UiState) {
        val artistTextView = binding.artistText
        val artistName = when (event) {
            is UiState.Failed -> {
                when (event.error) {
                    PartyBandOtaError.TransferFail -> {
                        // A failed transfer to a bonded device shows the preparation hint, because
                        // the primary button offers a retry in that case. An unbonded device gets
                        // the failure hint.
                        if (event.device.isBtBonded()) {
                            getString(Strings.otaPrepareHint)
                        } else {
                            getString(Strings.otaFailedHint)
                        }
                    }

                    PartyBandOtaError.InstallFail -> {
                        getString(Strings.otaFailedHint)
                    }

                    PartyBandOtaError.VerifyFail -> {
                        getString(Strings.otaVerifyFailedHint)
                    }

                    else -> ""
                }
            }

            UiState.Success -> {
                // If firmware is null, the version passed to the format string is null.
                String.format(
                    getString(Strings.otaSuccessVersion),
                    viewModel.firmware?.version,
                )
            }

            else -> ""
        }
        artistTextView.text = artistName
    }

    /**
     * The detail line names the current phase or the kind of failure. Installing and Verifying
     * share one message. Preparation states and states without a specific message clear the line.
     */
    private fun updateMessageText(event: UiState) {
        val albumTextView = binding.albumText
        val detailText = when (event) {
            UiState.Initialized,
            UiState.LowPower,
            is UiState.NoWifiConfirming -> ""

            is UiState.OnStateChangedWithoutIdle -> when (event.state) {
                PartyBandOtaState.Downloading -> {
                    getString(Strings.otaDownloading)
                }

                PartyBandOtaState.Transferring -> {
                    getString(Strings.otaTransferring)
                }

                PartyBandOtaState.Installing,
                PartyBandOtaState.Verifying -> {
                    getString(Strings.otaInstalling)
                }

                else -> ""
            }

            UiState.Success -> {
                getString(Strings.otaSuccessTitle)
            }

            is UiState.Failed -> when (event.error) {
                PartyBandOtaError.DownloadFail -> getString(Strings.otaDownloadFailed)
                PartyBandOtaError.TransferFail -> {
                    // This branches on bond state the same way updateResultText and the primary
                    // button do, so the message matches the action offered.
                    if (event.device.isBtBonded()) {
                        getString(Strings.otaTransferFailedBonded)
                    } else {
                        getString(Strings.otaInstallFailed)
                    }

                }

                PartyBandOtaError.InstallFail -> getString(Strings.otaInstallFailed)
                PartyBandOtaError.VerifyFail -> getString(Strings.otaVerifyFailed)
                else -> ""
            }
        }
        albumTextView.text = detailText
    }

    /**
     * Handles failures from the preparation phase. When the USB device is not found, a dialog is
     * shown, and the state is reset only after the user dismisses it. The other listed errors
     * reset at once. Errors from the download, transfer, install and verify phases are left in the
     * Failed state for the buttons to handle.
     */
    private fun handleError(error: PartyBandOtaError) {
        when (error) {
            PartyBandOtaError.CanNotFindUsbDevice -> lifecycleScope.launch {
                PromptDialog(
                    this@PartyBandOtaActivity,
                    title = getString(Strings.usbNotFoundTitle),
                    description = getString(Strings.usbNotFoundDescription),
                    image = getDrawable(DrawableRes.usbNotFound),
                    rightText = getString(Strings.dialogConfirm),
                ).showAndAwait()
                viewModel.resetState()
            }

            PartyBandOtaError.BleConnctFail,
            PartyBandOtaError.PrepareOtaPathFail,
            PartyBandOtaError.NoUsbPermission,
            PartyBandOtaError.OpenUsbDeviceFail,
            PartyBandOtaError.ConfirmNetworkFail -> viewModel.resetState()

            else -> {}
        }
    }

    /**
     * Blocks this collector until the dialog closes. A dismissal that returns null counts as
     * declining.
     */
    private suspend fun handleNoWifiEvent(event: UiState.NoWifiConfirming) {
        val isConfirmed = PromptDialog(
            this@PartyBandOtaActivity,
            title = getString(Strings.noWifiTitle),
            description = getString(Strings.noWifiDescription),
            rightText = getString(Strings.dialogConfirm),
        ).showAndAwait()
        event.onConfirm(isConfirmed ?: false)
    }

    /**
     * Two independent collectors read stateFlow. The first redraws the views for every state. The
     * second runs side effects, and it can suspend on a dialog without holding up the UI updates.
     */
    private fun observeModel() {
        lifecycleScope.launch {
            viewModel.stateFlow.asSharedFlow().collect { event ->
                updateLeadingIcon(event)
                // The order matters within a state: updateNewVersion reads gNewVersion's
                // visibility right after setting it, and updateProgressBar runs last, so later
                // progress values use the new bar visibility.
                updateIconAlpha(event)
                updateNewVersion(event)
                updateMessageText(event)
                updateResultText(event)
                updateStatusPanel(event)
                updatePrimaryButton(event)
                updateSecondaryButton(event)
                updateProgressBar(event)
            }
        }
        // Progress comes from LiveData that is bound to this activity's lifecycle, separate from
        // the state flows.
        viewModel.progress.observe(this) {
            updateProgress(it)
        }
        lifecycleScope.launch {
            viewModel.stateFlow.collect { event ->
                when (event) {
                    is UiState.Failed -> handleError(event.error)
                    is UiState.NoWifiConfirming -> handleNoWifiEvent(event)
                    is UiState.Success -> otaSuccess = true
                    else -> {}
                }
            }
        }
    }

    /**
     * Every path that closes the screen through finish reports the flag. This includes the done,
     * cancel and leading-icon buttons.
     */
    override fun finish() {
        super.finish()
        sendRouteResult(otaSuccess)
    }

    /**
     * Back presses are ignored while the leading icon is hidden. This covers the active update
     * phases and the failures that follow them.
     */
    override fun onBackPressed() {
        val value = binding.titleBar.ivLeading
        if (value.visibility == View.VISIBLE) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on for the whole time this window is shown, including the long
        // download and install phases.
        window.decorView.keepScreenOn = true
        setContentView(binding.root)
        initViews()
        observeModel()
    }
}
