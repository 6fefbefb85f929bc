/*
 * Shows a device's on-device guitar presets in two lists and lets the user edit them through
 * OnDevicePresetViewModel. The activity forwards taps to the view model, renders its uiState and
 * selectedChannel LiveData, and answers its events flow. Each event carries a CompletableDeferred
 * that the activity completes with a dialog result, so the view model's flow resumes with the
 * user's choice. Trio devices also get a CH1/CH3 channel switcher and Trio-specific texts.
 */
package com.quavorio.partyband.guitarpreset

import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.R
import com.quavorio.buildDeviceKey
import com.quavorio.getDeviceKey
import com.quavorio.dp
import com.quavorio.hkone.ImageLoader
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.widget.AppCompatBaseActivity
import com.quavorio.widget.ConfirmDialog
import app.databinding.ComponentSwitcherListBinding
import kotlinx.coroutines.launch
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible

class OnDevicePresetActivity : AppCompatBaseActivity() {
    private val binding: ComponentSwitcherListBinding by lazy {
        ComponentSwitcherListBinding.inflate(layoutInflater)
    }

    /**
     * Lazy, so it is read from viewModel.device on first use and then fixed; a null device or a
     * non-Trio device gives false.
     */
    private val supported: Boolean by lazy {
        viewModel.device?.isTrio == true
    }

    val viewModel: OnDevicePresetViewModel by viewModels()

    override fun onBackPressed() {
        // Back is ignored until the UI state is known
        viewModel.uiState.value?.let { uiState ->
            if (uiState.editing) {
                // While editing, back only asks for confirmation; confirming calls exitEditMode
                // and does not close the screen, so a further back press is needed.
                ConfirmDialog(
                    context = this,
                    content = getString(if (supported) R.string.exit_edit_message_trio else R.string.exit_edit_message),
                    onAction1Tap = viewModel::exitEditMode,
                    action1Text = getString(R.string.exit_edit_confirm),
                ).show()
                return
            }

            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        binding.headerBinding.let { headerBinding ->
            headerBinding.mIcon.setOnClickListener { onBackPressed() }
            // First read of supported happens here, so the view model's device must already be
            // available when onCreate runs.
            headerBinding.mLabel.text =
                getString(if (supported) R.string.on_device_presets_title_trio else R.string.on_device_presets_title)
            headerBinding.mButton.setOnClickListener { viewModel.startEditing() }
        }

        // Trio devices load the image by buildDeviceKey and others by getDeviceKey, both with the
        // same placeholder for loading and error.
        ImageLoader.loadImage(
            iv = binding.ivDevImg,
            imgPath = if (supported) viewModel.device.buildDeviceKey() else viewModel.device.getDeviceKey(),
            placeHolder = R.drawable.device_placeholder,
            error = R.drawable.device_placeholder,
            scaleType = ImageView.ScaleType.CENTER_CROP,
            pid = viewModel.device?.deviceId,
        )

        // A single decoration instance is added to both lists, so both get the same divider colour
        // and 32dp values.
        val dividerDecoration = PresetDividerDecoration(
            getColor(R.color.preset_divider),
            32.dp,
            32.dp
        )

        binding.recyclerSecond.apply {
            // The two adapters split the presets, with this list holding only non-empty entries
            // and recyclerFirst holding only empty ones.
            adapter = OnDevicePresetAdapter(this@OnDevicePresetActivity, OnDevicePresetAdapter.Mode.OnlyNotEmpty)
            addItemDecoration(dividerDecoration)
        }
        binding.recyclerFirst.apply {
            adapter = OnDevicePresetAdapter(this@OnDevicePresetActivity, OnDevicePresetAdapter.Mode.OnlyEmpty)
            addItemDecoration(dividerDecoration)
        }

        // Removal acts on whatever presets the view model has marked as checked.
        binding.textView.setOnClickListener { viewModel.removeCheckedPresets() }

        binding.switcher.apply {
            if (supported) {
                setVisible()
            } else {
                setGone()
            }
            // The left side maps to CH1 and the right to CH3, which matches the chooseLeft rule in
            // observeModel.
            leftText = "CH1"
            rightText = "CH3"
            onChooseChanged = { left ->
                viewModel.selectChannel(
                    if (left) {
                        V5ChannelNumber.CH1
                    } else V5ChannelNumber.CH3
                )
            }
        }

        observeModel()
    }

    private fun observeModel() {
        viewModel.uiState.observe(this) { uiState ->
            binding.headerBinding.mButton.run {
                text =
                    getString(if (uiState.editing) R.string.done else R.string.edit)
                // The button is disabled only while editing with saveEnable false; outside edit
                // mode it is always enabled so editing can start.
                isEnabled = uiState.editing.not() || uiState.saveEnable
            }
            binding.textView.let { textView ->
                if (uiState.showRemoveBtn) {
                    textView.setVisible()
                } else {
                    // This uses setInvisible rather than setGone when the remove button is not
                    // shown.
                    textView.setInvisible()
                }
            }
        }

        // Only CH1 selects the left side, so any other channel value shows the right side.
        viewModel.selectedChannel.observe(this) { channelNumber ->
            binding.switcher.chooseLeft = channelNumber == V5ChannelNumber.CH1
        }

        // Collection is tied to lifecycleScope, so it is cancelled with the activity, and the
        // handler deals with events one at a time in emission order.
        lifecycleScope.launch {
            viewModel.events.collect { action ->
                when (action) {
                    is PresetAction2.AddPreset -> {
                        // Adding passes null as the current preset id, whereas replacing passes
                        // action.currentPresetId; the dialog's result completes the deferred the
                        // view model waits on.
                        action.onNewPreset.complete(
                            PresetSimpleListDialog
                                .newInstance(viewModel.presetInfos, null, viewModel.genres)
                                .showAndAwait(supportFragmentManager)
                        )
                    }

                    is PresetAction2.RemovePreset -> {
                        // The first action completes confirmResult with true and the second with
                        // false, and the view model reads that value as the removal decision.
                        ConfirmDialog(
                            context = this@OnDevicePresetActivity,
                            content = getString(if (supported) R.string.remove_preset_message_trio else R.string.remove_preset_message),
                            onAction1Tap = {
                                action.confirmResult.complete(true)
                            },
                            onAction2Tap = {
                                action.confirmResult.complete(false)
                            },
                            action1Text = getString(R.string.remove_preset_confirm)
                        ).show()
                    }

                    is PresetAction2.ReplacePreset -> action.onNewPreset.complete(
                        PresetSimpleListDialog.newInstance(
                            viewModel.presetInfos, action.currentPresetId, viewModel.genres
                        ).showAndAwait(supportFragmentManager)
                    )
                }
            }
        }
    }
}
