/*
 * Shows a two-page bottom pop-up dialog in which the user picks a voice-assistant setup option and
 * then moves on to the matching setup flow. The view is inflated through data binding with the
 * dialog itself as model, so the layout reads pager, selection and icon state from the read-only
 * LiveData properties and calls the public methods on user actions. Each LiveData is backed by a
 * private MutableLiveData. onContinueClick reads the current selection, starts one of three
 * VANavigator flows tagged with an OOBE or post-OOBE entry depending on fromOobe, and then
 * dismisses.
 */
package com.quavorio.va

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.VaFragmentBinding
import app.ids.DialogTheme
import app.ids.DrawableRes
import com.quavorio.BottomPopUpDialog
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.EventUtils.Dimension.EnumVAResult
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.va.refactor.CoulsonFirebaseManager
import com.quavorio.va.refactor.VANavigator
import java.util.LinkedList
import java.util.Queue

class VAGuideDialog(
    private val hostActivity: ComponentActivity, private val device: CombinedDevice, private val fromOobe: Boolean = true,
) : BottomPopUpDialog(hostActivity, DialogTheme.vaGuide) {

    private val _pager = MutableLiveData(EnumVAGuidePager.ONE)
    private val _selection = MutableLiveData(EnumVAGuideSelection.BOTH)
    private val _leftIconId = MutableLiveData<Int>()
    private val _rightIconId = MutableLiveData<Int>()

    /**
     * Filled only by the BOTH branch of onContinueClick, which queues GOOGLE_VA while the first
     * launched flow runs.
     */
    private val pendingSelections: Queue<EnumVAGuideSelection> = LinkedList()
    val pager: LiveData<EnumVAGuidePager>
        get() = _pager

    val selection: LiveData<EnumVAGuideSelection>
        get() = _selection

    val leftIconId: LiveData<Int>
        get() = _leftIconId

    val rightIconId: LiveData<Int>
        get() = _rightIconId

    // Randomly decides which of the two icons is shown on which side.
    private fun randomizeIcons() {
        // (0..1).random() yields 0 or 1 with equal odds: 0 puts vaIconFirst on the left and
        // vaIconSecond on the right, while 1 reverses them.
        val swap = ((0..1).random() % 2 == 0)
        if (swap) {
            _leftIconId.value = DrawableRes.vaIconFirst
            _rightIconId.value = DrawableRes.vaIconSecond
        } else {
            _leftIconId.value = DrawableRes.vaIconSecond
            _rightIconId.value = DrawableRes.vaIconFirst
        }
    }

    fun goToFirstPage() {
        _pager.value = EnumVAGuidePager.ONE
    }

    fun onContinueClick() {
        // A null selection falls into the empty else branch, so nothing is launched but the dialog
        // is still dismissed below.
        when (_selection.value) {
            EnumVAGuideSelection.BOTH -> {
                DebugLog.info(TAG, "onContinueBtnClick() >>> portal Alexa VA and store Google VA")
                pendingSelections.offer(EnumVAGuideSelection.GOOGLE_VA)
                // For BOTH, the entry value is POST_OOBE_BANNER_GVA_ALEXA outside OOBE, unlike the
                // single-option branches.
                VANavigator.launchCoulsonEntry(
                    hostActivity, device,
                    if (fromOobe) EnumCoulsonEntry.OOBE else EnumCoulsonEntry.POST_OOBE_BANNER_GVA_ALEXA,
                )
            }

            EnumVAGuideSelection.ALEXA -> {
                DebugLog.info(TAG, "onContinueBtnClick() >>> portal Alexa VA")
                VANavigator.launchCoulsonSetup(
                    hostActivity,
                    device,
                    if (fromOobe) EnumCoulsonEntry.OOBE else EnumCoulsonEntry.POST_OOBE_BANNER_ALEXA,
                )
            }

            EnumVAGuideSelection.GOOGLE_VA -> {
                VANavigator.launchCoulsonFlow(
                    hostActivity,
                    device,
                    if (fromOobe) EnumCoulsonEntry.OOBE else EnumCoulsonEntry.POST_OOBE_BANNER_GVA,
                )
            }

            else -> {}
        }
        dismiss()
    }

    fun onCloseClick() {
        dismiss()
    }

    fun setSelection(select: EnumVAGuideSelection) {
        _selection.value = select
    }

    fun goToSecondPage() {
        _pager.value = EnumVAGuidePager.TWO
        // Recorded on every call, so returning to page two after goToFirstPage logs it again.
        CoulsonFirebaseManager.recordLandOnServiceVa(EnumVAResult.TRUE.value)
    }

    fun openWebsite() {
        val action = "android.intent.action.VIEW"
        val url = "https://www.vendor.example/mae"
        val intent = Intent().apply {
            this.action = action
            data = Uri.parse(url)
        }
        hostActivity.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the dialog as lifecycleOwner lets the binding observe the LiveData fields and
        // refresh views when they change.
        val binding = VaFragmentBinding.inflate(layoutInflater).apply {
            this.model = this@VAGuideDialog
            this.lifecycleOwner = this@VAGuideDialog
        }
        setContentView(binding.root)
        // Runs on each onCreate, so the left and right icons are chosen anew whenever the dialog
        // is created.
        randomizeIcons()

        CoulsonFirebaseManager.recordLandOnService(EnumVAResult.TRUE.value)
    }

    companion object {
        private const val TAG = "VAGuideDialog"
    }

}
