/*
 * Bottom dialog that shows up to three adjustable elements of one soundscape. Each element is a
 * bar whose width, margin, title and icon are derived LiveData bound into the layout. The
 * activity-scoped view model's soundscape list feeds updateElements, which picks the entry for
 * this moment and fills the three slots through toElementData. Moving a slider only rewrites the
 * matching slot locally and reports completion; the value reaches the view model only when the
 * user commits it. The view model is created in onCreate and registered as a lifecycle observer
 * only between onStart and onStop.
 */
package com.quavorio.moment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.blankj.utilcode.util.SizeUtils
import com.quavorio.BottomPopUpDialog
import com.quavorio.command.one.bean.SoundscapeV2Element
import com.quavorio.command.one.bean.SoundscapeV2Item
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import app.databinding.MomentFragmentBinding
import app.ids.DialogTheme

internal class CustomSoundscapeDialog(
    private val device: CombinedDevice,
    private val moment: EnumMoment,
    private val context: FragmentActivity,
    private val reportListener: MomentCompleteListener,
) : BottomPopUpDialog(context, DialogTheme.THEME) {

    /**
     * Null until onCreate, so listener callbacks before then send nothing to the view model.
     */
    private var viewModel: MomentViewModel? = null

    /**
     * Never reassigned here, so the background and title mappings emit once, for the constructor's
     * moment.
     */
    private val momentLive = MutableLiveData(moment)
    val backgroundRes = momentLive.map { it.customDialogBgImgRes }

    private val minWidth = SizeUtils.dp2px(58.0f)
    private val trackWidth = SizeUtils.dp2px(192.0f)

    private val margin = SizeUtils.dp2px(5.0f)
    private val trackHeight = SizeUtils.dp2px(192.0f)

    // Scales a 0..100 value onto the width range starting at minWidth
    private fun elementWidth(value: Int): Int {
        val progress = Tools.clampPercentInt(value)
        // Multiplying before dividing means integer truncation happens only once: 50 gives
        // minWidth plus half of trackWidth, in pixels.
        return minWidth + trackWidth * progress / 100
    }

    // Scales a 0..100 value onto the margin range starting at margin
    private fun elementMargin(value: Int): Int {
        val progress = Tools.clampPercentInt(value)
        return margin + trackHeight * progress / 100
    }

    val titleLive = momentLive.map {
        Tools.getStringOrDefault(context, it.customDialogTitleRes)
    }
    private val element0Live = MutableLiveData<ProgressBarData?>()
    /**
     * The custom getter wraps element0Live in a new distinctUntilChanged LiveData on every read,
     * and each of the four mappings below reads it once at construction. A null slot yields
     * minWidth, margin, and a null title and icon.
     */
    val element0Data: LiveData<ProgressBarData?> get() = element0Live.distinctUntilChanged()
    val element0Width = element0Data.map { data -> data?.progress?.let { elementWidth(it) } ?: minWidth }
    val element0Margin = element0Data.map { data -> data?.progress?.let { elementMargin(it) } ?: margin }
    val element0Title = element0Data.map {
        // The element id is used as an index into moment.elements, so an id outside that list
        // gives a null name resource.
        it?.id?.let { id -> Tools.getStringOrDefault(context, moment.elements?.getOrNull(id)?.nameRes) }
    }
    val element0Icon = element0Data.map {
        it?.id?.let { id -> moment.elements?.getOrNull(id)?.thumbRes }
    }

    private val element1Live = MutableLiveData<ProgressBarData?>()
    val element1Data: LiveData<ProgressBarData?> get() = element1Live.distinctUntilChanged()
    val element1Width = element1Data.map { data -> data?.progress?.let { elementWidth(it)  } ?: minWidth }
    val element1Margin = element1Data.map { data -> data?.progress?.let { elementMargin(it) } ?: margin }
    val element1Title = element1Data.map {
        it?.id?.let { id -> Tools.getStringOrDefault(context, moment.elements?.getOrNull(id)?.nameRes) }
    }
    val element1Icon = element1Data.map { it?.id?.let { id -> moment.elements?.getOrNull(id)?.thumbRes } }

    private val element2Live = MutableLiveData<ProgressBarData?>()
    val element2Data: LiveData<ProgressBarData?> get() = element2Live.distinctUntilChanged()
    val element2Width = element2Data.map { data -> data?.progress?.let { elementWidth(it) } ?: minWidth }
    val element2Margin = element2Data.map { data -> data?.progress?.let { elementMargin(it) } ?: margin }
    val element2Title = element2Data.map {
        it?.id?.let { id -> Tools.getStringOrDefault(context, moment.elements?.getOrNull(id)?.nameRes) }
    }
    val element2Icon = element2Data.map { it?.id?.let { id -> moment.elements?.getOrNull(id)?.thumbRes } }

    fun close() {
        dismiss()
    }


    private fun toElementData(element: SoundscapeV2Element): ProgressBarData {
        // Absent fields default to bounds 0..100, step 1 and value 0.
        val max = element.max ?: 100
        val min = element.min ?: 0
        val step = element.step ?: 1
        val value = element.value ?: 0

        val safeMax = max
        // Lowering min to max makes sure clampInt gets ordered bounds: max 40 with min 60 becomes
        // 40..40.
        val safeMin = min.coerceAtMost(safeMax)
        val safeValue = Tools.clampInt(value, safeMin, safeMax)

        return ProgressBarData(
            id = element.id,
            max = safeMax,
            min = safeMin,
            step = step,
            progress = safeValue,
        )
    }

    private val elementListener = object : SoundscapeElementListener {
        // Fires when the user releases a slider, and it is the only path that sends an element
        // value to the view model.
        override fun onProgressCommitted(elementId: Int, progress: Int) {

            DebugLog.debug(TAG, "elementData.onStopTrackingTouch() >>> elementId[$elementId] val[$progress]")

            viewModel?.setSoundscapeV2Element(elementId, progress)
        }

        override fun onProgressChanged(elementId: Int, progress: Int) {
            // Runs on every movement, before the slot lookup, so completion is reported even when
            // no slot matches the id.
            reportListener.onComplete()

            DebugLog.debug(TAG, "elementData.onChanged() >>> elementId[$elementId] val[$progress]")

            // Only the first element whose id matches gets the new progress
            element0Live.value?.id?.let {
                if (elementId == it) {
                    element0Live.setValue(element0Live.value?.withProgress(progress))
                    return
                }
            }

            element1Live.value?.id?.let {
                if (elementId == it) {
                    element1Live.setValue(element1Live.value?.withProgress(progress))
                    return
                }
            }

            element2Live.value?.id?.let {
                if (elementId == it) {
                    element2Live.setValue(element2Live.value?.withProgress(progress))
                    return
                }
            }
        }
    }

    /**
     * Only the first item whose soundscapeId equals moment.id is used. If the list, that item or
     * its element list is absent, all three slots keep their previous data. Otherwise positions
     * past the end of the list become null, and elements beyond the third are ignored.
     */
    private fun updateElements(list: List<SoundscapeV2Item>?) {
        list?.firstOrNull { it.soundscapeId == moment.id }?.elementList?.let {
            DebugLog.debug(TAG, "elementList >>> ${Tools.listToString(it)}")
            element0Live.setValue(it.getOrNull(0)?.let { element -> toElementData(element) })
            element1Live.setValue(it.getOrNull(1)?.let { element -> toElementData(element) })
            element2Live.setValue(it.getOrNull(2)?.let { element -> toElementData(element) })
        }
    }


    private fun observeViewModel(viewModel: MomentViewModel) {

        viewModel.soundscapeListLiveData.observe(this, ::updateElements)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DebugLog.debug(TAG, "onCreate() >>> moment: ${Tools.listToString(moment.elements)}")

        val factory = MomentViewModelFactory(device)
        // Owned by the hosting activity, so the same instance outlives this dialog and is returned
        // to any other lookup of this class on that activity.
        val vm = ViewModelProvider(context, factory)[MomentViewModel::class.java]
        viewModel = vm

        val binding = MomentFragmentBinding.inflate(layoutInflater).also {
            // Bound LiveData are observed under this dialog's lifecycle, and the layout reads its
            // values from the dialog itself and sends slider events to elementListener.
            it.lifecycleOwner = this
            it.momentModel = this
            it.momentDetail = elementListener
        }

        setContentView(binding.root)

        // Subscribed after the layout is set, so the first soundscape list emission fills slots
        // that are already bound.
        observeViewModel(vm)
    }

    override fun onStart() {
        super.onStart()

        // Paired with the removal in onStop, so the view model gets this dialog's lifecycle events
        // only while the dialog is started.
        viewModel?.let { lifecycle.addObserver(it) }
    }

    override fun onStop() {
        super.onStop()

        viewModel?.let { lifecycle.removeObserver(it) }
    }

    companion object {
        private const val TAG = "CustomSoundscapeDialog"
    }
}
