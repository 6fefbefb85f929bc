/*
 * Shows a bottom pop-up with genres in a horizontal row above a vertical list of simple presets,
 * and lets a suspending caller wait for the pick. The arguments carry the full preset list, the
 * preselected id and the genre list. Both adapters are handed the dialog itself, and the confirm
 * image reads the chosen preset from the fragment-scoped view model. showAndAwait installs a
 * deferred that confirm completes with the selection and dismissal completes with null, so
 * whichever comes first decides the result.
 */
package com.quavorio.partyband.guitarpreset

import android.content.DialogInterface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RecyclerLayoutBinding3
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.partyband.micsensitivity.SpacingItemDecoration
import com.quavorio.roundToInt
import com.quavorio.v5protocol.bean.devinfofeat.PresetSimpleInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetGenreList
import kotlinx.coroutines.CompletableDeferred

class PresetSimpleListDialog : BottomPopUpDialogFragment() {
    companion object {
        /**
         * A null selectedPresetId is stored as a null value under its key.
         */
        fun newInstance(
            allSimplePresets: List<PresetSimpleInfo>,
            selectedPresetId: Int?,
            genreList: List<V5GuitarPresetGenreList.Genre>,
        ): PresetSimpleListDialog {
            return PresetSimpleListDialog().apply {
                arguments = bundleOf(
                    "allSimplePresets" to allSimplePresets,
                    "selectedPresetId" to selectedPresetId,
                    "genreList" to genreList,
                )
            }
        }
    }

    private val binding by lazy { RecyclerLayoutBinding3.inflate(layoutInflater) }
    /**
     * Public so code holding the dialog, such as the adapters it is passed to, can use it; confirm
     * takes selectedPreset from here.
     */
    val viewModel: PresetSelectionViewModel by viewModels()

    // Completed with the chosen preset on confirm, or with null when the dialog is dismissed
    private var result: CompletableDeferred<PresetSimpleInfo?>? = null

    var onPresetSelected: ((PresetSimpleInfo) -> Unit)? = null

    override fun setupViews() {

    }

    override fun setupListeners() {

    }

    override fun createContentView(): ConstraintLayout {
        return binding.root
    }

    override fun bindContent(contentView: View) {
        binding.imageView.setOnClickListener {
            onConfirmClick(it)
        }
        binding.firstList.apply {
            layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = GenreListAdapter(this@PresetSimpleListDialog)
            // Only the genre row gets spacing between items; animations are turned off in both
            // lists.
            addItemDecoration(SpacingItemDecoration(8.roundToInt()))
            itemAnimator = null
        }
        binding.secondList.apply {
            layoutManager =
                LinearLayoutManager(activity)
            adapter = PresetSimpleAdapter(this@PresetSimpleListDialog)
            itemAnimator = null
        }
    }

    private fun onConfirmClick(view: View) {
        // Completing here first means the null sent by onDismiss right after is ignored, because a
        // CompletableDeferred completes only once.
        result?.complete(viewModel.selectedPreset)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This also runs after confirm, where complete returns false and the chosen preset stays
        // the result; if showAndAwait was never called, result is null and nothing happens.
        result?.complete(null)
    }

    /**
     * Each call replaces result with a new deferred, so only the latest waiter is completed.
     */
    suspend fun showAndAwait(fm: FragmentManager): PresetSimpleInfo? {
        show(fm, null)
        val v = CompletableDeferred<PresetSimpleInfo?>().also {
            result = it
        }
        return v.await()
    }
}
