/*
 * Runs a recording screen. The activity forwards taps on the storage buttons, the record button
 * and the toggles to OutputViewModel, then redraws its views from the model's LiveData and from a
 * collected event flow. Each observer reads the current values of the other LiveData it needs, so
 * the shared update helpers get complete inputs whichever source changed. The AudioStore is
 * created after the observers are attached and is handed to loadAudios. Both the system back
 * gesture and the title-bar back button go through handleExit.
 */
package com.quavorio.partyband.output

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavorio.roundToInt
import com.quavorio.v5protocol.bean.devinfofeat.V5OutputRecordStorageLocationFeature.OutputLocation
import com.quavorio.widget.AppCompatBaseActivity
import com.quavorio.widget.ConfirmDialog
import com.galsaza.view.pagesmsccontent.Toaster
import app.databinding.RecordPanelBinding
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible
import kotlinx.coroutines.launch
import res.R

class OutputActivity : AppCompatBaseActivity() {
    /**
     * Inflated on first access, which is the setContentView call in onCreate, so every later use
     * of binding sees the same view tree.
     */
    private val binding by lazy { RecordPanelBinding.inflate(layoutInflater) }

    val viewModel: OutputViewModel by viewModels()

    private lateinit var audioStore: AudioStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
        observeModel()

        // The lateinit field is assigned here, before loadAudios runs. Any use of audioStore
        // before onCreate would throw.
        audioStore = AudioStore(this)
        viewModel.loadAudios(audioStore)

        // While this callback is enabled, the default back handling is replaced. Closing the
        // screen therefore depends on handleExit calling finish.
        onBackPressedDispatcher.addCallback {
            handleExit()
        }
    }

    /**
     * Stopping playback when the window paused.
     */
    override fun onPause() {
        super.onPause()
        viewModel.stopPlayingItem()
    }

    /**
     * Handle the back action.
     */
    private fun handleExit() {
        // Confirmation is needed only when both conditions hold: storing on the phone and
        // currently recording. In every other combination, including null values, the screen
        // finishes at once.
        if (viewModel.storageLocation.value == OutputLocation.StoreOnPhone &&
            viewModel.recordState.value == RecordState.Recording
        ) {
            ConfirmDialog(
                this,
                getString(R.string.output_dialog_content5),
                {
                    // The state is checked again because the recording may have ended while the
                    // dialog was open. This avoids calling stopRecord on an idle recorder.
                    if (viewModel.recordState.value == RecordState.Recording) {
                        viewModel.stopRecord(false)
                    }
                },
                action1Text = getString(R.string.wifi_remove_message_button_text)
            ).show()
        } else {
            finish()
        }
    }

    private fun observeModel() {
        // Exactly one of the three storage buttons gets the background drawable and highlight
        // tint, namely the one matching the emitted location. The other two get no background and
        // secondary colours.
        viewModel.storageLocation.observe(this) {
            binding.btnStorePhone.setBackground(if (it == OutputLocation.StoreOnPhone) getDrawable(R.drawable.sti_record_storage_bg) else null)
            binding.btnStorePhone.imageTintList =
                ColorStateList.valueOf(getColor(if (it == OutputLocation.StoreOnPhone) R.color.fg_highlight else R.color.fg_secondary))
            binding.tvStorePhone.setTextColor(getColor(if (it == OutputLocation.StoreOnPhone) R.color.fg_primary else R.color.fg_secondary))

            binding.btnStoreFlashDrive.setBackground(if (it == OutputLocation.StoreOnFlashDriver) getDrawable(R.drawable.sti_record_storage_bg) else null)
            binding.btnStoreFlashDrive.imageTintList =
                ColorStateList.valueOf(getColor(if (it == OutputLocation.StoreOnFlashDriver) R.color.fg_highlight else R.color.fg_secondary))
            binding.tvStoreFlashDrive.setTextColor(getColor(if (it == OutputLocation.StoreOnFlashDriver) R.color.fg_primary else R.color.fg_secondary))

            binding.btnStorePc.setBackground(if (it == OutputLocation.StoreOnPC) getDrawable(R.drawable.sti_record_storage_bg) else null)
            binding.btnStorePc.imageTintList =
                ColorStateList.valueOf(getColor(if (it == OutputLocation.StoreOnPC) R.color.fg_highlight else R.color.fg_secondary))
            binding.tvStorePc.setTextColor(getColor(if (it == OutputLocation.StoreOnPC) R.color.fg_primary else R.color.fg_secondary))

            // These reads may return null before their LiveData first emits. The helpers treat
            // null as "not matching any state".
            updateStatusText(viewModel.recordState.value, it)
            updateRecordFileList(viewModel.recordings.value, it)
            updatePcStorageVisibility(viewModel.pcOutputSupported.value, it)
            // Choosing PC storage hides both the recording options and the controls. Every other
            // location, including null, shows them.
            if (it == OutputLocation.StoreOnPC) binding.llRecordOptions.setGone() else binding.llRecordOptions.setVisible()
            if (it == OutputLocation.StoreOnPC) binding.llRecordControls.setGone() else binding.llRecordControls.setVisible()
        }

        viewModel.elapsedSeconds.observe(this) {
            updateElapsedTime(viewModel.recordState.value, it)
        }

        viewModel.separateTracksEnabled.observe(this) {
            binding.tbSeparateTracks.isChecked = it
        }

        viewModel.recordings.observe(this) {
            updateRecordFileList(it, viewModel.storageLocation.value)
        }

        // A single state change drives six helpers. Each one handles a null state, which can occur
        // while the LiveData is still empty.
        viewModel.recordState.observe(this) {
            updateLottieVisibility(it)
            updateStatusText(it, viewModel.storageLocation.value)
            updateElapsedTime(it, viewModel.elapsedSeconds.value)
            updateRecordButton(it)
            updateSoundState(it)
            updateToggleStates(it)
        }

        // Collection is tied to lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.recordEvents.collect {
                when (it) {
                    is SaveEvent.NewThisPhoneFile -> handleNewThisPhoneFile(it)
                    is SaveEvent.NewFlashDriveFile -> {
                        binding.clHighlightFloat.setVisible()
                        // The save message and the file path are shown on separate lines in the
                        // floating panel.
                        binding.tvHighlightMessage.text = getString(R.string.output_dialog_content4) + "\n" + it.path
                    }
                    is SaveEvent.ErrorMsg -> {
                        Toaster.show(it.msg)
                    }
                }
            }
        }

        // The PC button is shown or hidden first. The tip is then rechecked against the current
        // location.
        viewModel.pcOutputSupported.observe(this) {
            if (it) binding.btnStorePc.setVisible() else binding.btnStorePc.setGone()
            updatePcStorageVisibility(it, viewModel.storageLocation.value)
        }

        viewModel.directMonitor.observe(this) {
            binding.tbDirectMonitor.isChecked = it
        }

        viewModel.usbDriveSupported.observe(this) {
            if (it) binding.btnStoreFlashDrive.setVisible() else binding.btnStoreFlashDrive.setGone()
        }
    }

    /**
     * Both toggles, and their labels, are active only in Idle or SoundDetecting. Recording,
     * starting, disabled or null all grey them out, which blocks option changes mid-session.
     */
    private fun updateToggleStates(state: RecordState?) {
        listOf(binding.tbSeparateTracks, binding.tbDirectMonitor).forEach { view ->
            view.isEnabled = state == RecordState.Idle || state == RecordState.SoundDetecting
        }

        listOf<TextView>(binding.tvSeparateTracks, binding.tvDirectMonitor).forEach { view ->
            view.setTextColor(
                if (state == RecordState.Idle ||
                    state == RecordState.SoundDetecting
                ) {
                    getColor(R.color.fg_primary)
                } else {
                    getColor(R.color.fg_disabled)
                }
            )
        }
    }

    /**
     * Null support is treated as false. The tip appears only when support is true and the location
     * is PC.
     */
    private fun updatePcStorageVisibility(pcOutputSupported: Boolean?, location: OutputLocation?) {
        if (pcOutputSupported == true &&
            location == OutputLocation.StoreOnPC
        ) {
            binding.llPcOutputTip.setVisible()
        } else {
            binding.llPcOutputTip.setGone()
        }
    }

    private fun updateSoundState(state: RecordState?) {
        // Only SoundDetecting and Recording have their own wave states. Every other value,
        // including null, shows Idle.
        binding.recordWaveView.state =
            if (state == RecordState.SoundDetecting) RWVState.SoundDetecting else if (state == RecordState.Recording) RWVState.Recording else RWVState.Idle
    }

    private fun updateRecordButton(state: RecordState?) {
        // The button is disabled only in RecordDisabled and StartingThisPhone. A null state leaves
        // it enabled.
        binding.recordButton.isEnabled = state != RecordState.RecordDisabled && state != RecordState.StartingThisPhone
        binding.recordButton.state = if (state == RecordState.Recording) ORBState.Recording else ORBState.Idle
    }

    /**
     * The title and the list share one condition, so they are always shown or hidden together. An
     * empty or null list hides both, even when the location is phone storage.
     */
    private fun updateRecordFileList(recordings: List<UiRecordItem>?, location: OutputLocation?) {
        if (location == OutputLocation.StoreOnPhone &&
            !recordings.isNullOrEmpty()
        ) {
            binding.tvRecordingsTitle.setVisible()
        } else {
            binding.tvRecordingsTitle.setGone()
        }

        if (location == OutputLocation.StoreOnPhone &&
            !recordings.isNullOrEmpty()
        ) {
            binding.rvRecordings.setVisible()
        } else {
            binding.rvRecordings.setGone()
        }
    }

    private fun updateStatusText(
        state: RecordState?,
        location: OutputLocation?
    ) {
        with(binding.tvStatus) {
            // The warning text depends on the location. Both PC and a null location fall through
            // to the PC notice.
            if (state == RecordState.RecordDisabled) {
                setVisible()
                setTextColor(getColor(R.color.fg_warning))
                text = when (location) {
                    OutputLocation.StoreOnFlashDriver -> {
                        getString(R.string.output_status_text_flash_driver_full_notice)
                    }
                    OutputLocation.StoreOnPhone -> {
                        getString(R.string.output_status_text_phone_full_notice)
                    }
                    else -> {
                        getString(R.string.output_status_text_pc_full_notice)
                    }
                }
            } else if (state == RecordState.StartingThisPhone) {
                setVisible()
                setTextColor(getColor(R.color.fg_secondary))
                // The string resource takes "15" as its format argument.
                text = getString(R.string.output_status_text_record_mic_starting, "15")
            } else {
                setGone()
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun updateElapsedTime(state: RecordState?, seconds: Int?) {
        binding.tvElapsedTime.apply {
            if (state == RecordState.Recording) {
                setVisible()
                val elapsedSeconds = seconds ?: 0
                // The incoming value is divided by 1000 before it is split, so it is treated as
                // milliseconds. For example, 125000 becomes 2 minutes and 5 seconds, shown as
                // "02:05". Minutes are not capped at 59, so 6000000 shows "100:00".
                val mins = elapsedSeconds / 1000 / 60
                val secs = elapsedSeconds / 1000 % 60
                val timeText = String.format("%02d:%02d", mins, secs)
                text = timeText
            } else {
                // Invisible rather than gone keeps the space reserved in the layout, so nothing
                // shifts when recording starts or stops.
                setInvisible()
            }
        }
    }

    /**
     * The starting animation uses invisible as well, which keeps its space when it is hidden.
     */
    private fun updateLottieVisibility(state: RecordState?) {
        if (state == RecordState.StartingThisPhone) {
            binding.lavStarting.setVisible()
        } else {
            binding.lavStarting.setInvisible()
        }
    }

    /**
     * The coroutine suspends until the name screen returns a result. A null result skips the save,
     * and a non-null name is passed to the view model together with the original event.
     */
    private fun handleNewThisPhoneFile(it: SaveEvent.NewThisPhoneFile) {
        lifecycleScope.launch {
            InputFileNameActivity.requestFileName(this@OutputActivity, it.defaultNameWithoutSuffix)
                ?.run {
                    viewModel.saveThisPhoneFile(it, this)
                }
        }
    }

    override fun shouldInterceptBack(): Boolean {
        return true
    }

    private fun setupViews() {
        binding.titleBar.tvTitle.text = getString(R.string.output_get_audio_by_pages_title)
        binding.titleBar.btnBack.setOnClickListener {
            handleExit()
        }

        binding.btnStorePhone.setOnClickListener {
            viewModel.setStorageLocation(OutputLocation.StoreOnPhone)
        }

        binding.btnStoreFlashDrive.setOnClickListener {
            viewModel.setStorageLocation(OutputLocation.StoreOnFlashDriver)
        }

        binding.btnStorePc.setOnClickListener {
            viewModel.setStorageLocation(OutputLocation.StoreOnPC)
        }

        binding.recordButton.onClick = {
            viewModel.onRecordTap()
        }

        binding.llSeparateTracks.apply {
            // The separate-tracks row and its listener exist only when the device reports isTrio.
            // A null device hides the row, and no listener is attached.
            if (viewModel.device?.isTrio == true) {
                setVisible()
                binding.tbSeparateTracks.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.setSeparateTracks(isChecked)
                }
            } else {
                setGone()
            }
        }

        binding.tbDirectMonitor.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setDirectMonitor(isChecked)
        }

        binding.rvRecordings.apply {
            layoutManager = LinearLayoutManager(this@OutputActivity)
            adapter = RecordAudiosAdapter(this@OutputActivity)
            itemAnimator = null // Disable item change animations
            addItemDecoration(SpaceItemDecoration(8.roundToInt().toFloat()))
        }

        binding.btnCloseHighlight.setOnClickListener {
            // The panel is only made invisible here. The next flash-drive save event makes it
            // visible again with fresh text.
            binding.clHighlightFloat.setInvisible()
        }
    }

    companion object Launcher {
        fun start(
            ctx: Context,
            uuid: String
        ) {
            // The uuid is stored as an extra under the key "uuid" on an explicit intent for this
            // activity.
            val bundle = bundleOf(
                "uuid" to uuid
            )
            val intent = Intent(ctx, OutputActivity::class.java)
            intent.putExtras(bundle)
            ctx.startActivity(intent)
        }
    }
}
