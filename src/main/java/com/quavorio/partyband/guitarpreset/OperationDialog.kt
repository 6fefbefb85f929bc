/*
 * Bottom sheet of actions on the view model's current preset: duplicate, reset, rename, remove
 * favorite, save to device and delete. bindContent both wires each row's click and picks which
 * rows show, reading currentItem, the on-product id set for the current channel and the device's
 * solo and trio flags. When currentItem is null only the delete row's visibility is decided; the
 * other rows keep their layout state. Actions that open another screen dismiss first and run in
 * the activity's lifecycleScope, so they carry on after the sheet is gone.
 */
package com.quavorio.partyband.guitarpreset

import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.click.setGone
import app.click.setVisible
import app.databinding.InfoTextsBinding
import app.ids.R
import com.blankj.utilcode.util.ResourceUtils
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.partylight.util.syncPush
import kotlinx.coroutines.launch

/**
 * Action sheet for viewModel.currentItem(). Which rows are visible is set from that item when
 * content is bound.
 */
class OperationDialog(
    caller: GuitarPresetActivity? = null
) : BottomPopUpDialogFragment() {
    /** The caller's activity; a dialog that the system recreates (rotation, process restore) takes its host. */
    private val activity by lazy { caller ?: requireActivity() as GuitarPresetActivity }
    /**
     * Inflated on first use, which is createContentView returning its root.
     */
    private val binding by lazy { InfoTextsBinding.inflate(layoutInflater) }
    /**
     * Lazy so the activity, and through it the view model, is looked up only once the dialog is
     * attached.
     */
    private val viewModel by lazy { activity.viewModel }

    override fun setupViews() {

    }

    override fun setupListeners() {

    }

    override fun createContentView(): LinearLayout {
        return binding.root
    }

    override fun bindContent(view: View) {
        binding.textTwo.setOnClickListener {
            dismiss()
            // The activity's scope is used because the dialog is dismissed on the line above and
            // its own scope ends with it.
            activity.lifecycleScope.launch {
                val item = viewModel.currentItem() ?: return@launch
                // A non-null result carries the entered name and genre; a null result duplicates
                // nothing.
                DuplicateSaveActivity.start(activity, PageType.Duplicate, item)?.let {
                    viewModel.duplicatePreset(it.name, it.genre)
                }
            }
        }
        binding.textSix.setOnClickListener {
            viewModel.resetToDefaultCurrent()
            dismiss()
        }
        binding.textFive.setOnClickListener {
            dismiss()
            activity.lifecycleScope.launch {
                val item = viewModel.currentItem() ?: return@launch
                // Opens the rename screen and waits for the entered name
                val newName = activity.syncPush<RenamePresetActivity, String>(
                    bundleOf("presetName" to item.presetName)
                )
                // Blank or missing input leaves the preset name as it was.
                if (newName.isNullOrBlank()) return@launch
                viewModel.renamePreset(newName)
            }

        }
        binding.textFour.setOnClickListener {
            viewModel.removeFavorite()
            dismiss()
        }
        binding.textSeven.setOnClickListener {
            dismiss()
            // The new sheet is shown from the activity's fragment manager, since this one is
            // already dismissed.
            SaveToOnDeviceDialog(activity).show(activity.supportFragmentManager, null)
        }

        binding.textOne.setOnClickListener {
            viewModel.deleteCurrent()
            dismiss()
        }
        binding.textOne.apply {
            // With no current item, id 0 is tested instead.
            if (viewModel.isUserPreset(viewModel.currentItem()?.presetId ?: 0)) {
                setVisible()
            } else {
                setGone()
            }
        }
        viewModel.currentItem()?.let { item ->
            binding.textFour.apply {
                // Remove-favorite shows only for an on-device item whose id is in the current
                // channel's on-product set; the solo flag picks its label.
                if (item.onDevice && viewModel.onProductPresetIds[viewModel.chNum]?.contains(item.presetId)==true){
                    setVisible()
                    if (viewModel.device?.isSolo==true){
                        setText(R.string.lyd_461)
                    }else{
                        setText(R.string.lyd_460)
                    }
                }else{
                    setGone()
                }
            }
            binding.textSeven.apply {
                // Same test as the textFour row, inverted: save shows exactly when remove-favorite
                // is hidden, so an item that is not on device always offers save.
                val tmp=if (item.onDevice) viewModel.onProductPresetIds[viewModel.chNum]else null
                if (item.onDevice && tmp!=null && tmp.contains(item.presetId)){
                    setGone()
                }else{
                    setVisible()
                    if (viewModel.device?.isTrio==true){
                        setText(R.string.lyd_463)
                    }else{
                        setText(R.string.lyd_302)
                    }
                }
            }
            binding.textThree.apply {
                this.text = item.presetName
                val tmp=if (item.onDevice) viewModel.onProductPresetIds[viewModel.chNum]else null
                // The start drawable marks the on-product favorite, its icon picked by the trio
                // flag; other items get null, clearing any icon.
                this.setCompoundDrawablesRelativeWithIntrinsicBounds(if (item.onDevice && tmp !=null && tmp.contains(item.presetId)){
                    if (viewModel.device?.isTrio==true){
                        ResourceUtils.getDrawable(R.drawable.ic_ondevice_favor_small)
                    }else{
                        ResourceUtils.getDrawable(R.drawable.ic_onaphelper_favor_small)
                    }

                }else null,null,null,null)
            }
        }
    }
}
