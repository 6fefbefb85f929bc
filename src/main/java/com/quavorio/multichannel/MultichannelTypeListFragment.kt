/*
 * Shows the list of multichannel types from the activity-scoped view model and turns a tap on one
 * into speaker configuration, a dialog or navigation. onCreateView inflates the binding, hands it
 * this fragment and starts a coroutine that loads the UI models and passes them to updateAdapter2.
 * That method rebuilds the adapter and its spacing decoration only when the list changed, and
 * publishes both through read-only LiveData. A tap stores the combination in the view model, then
 * opens the mode dialog, the type dialog or goes straight to the next fragment. Lifecycle steps
 * are logged with the group name and the time since the view model's start timestamp.
 */
package com.quavorio.multichannel

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MultichannelTypeListBinding
import app.thread.AppDispatchers
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.launch

class MultichannelTypeListFragment : BaseMultiChannelFragment() {

    companion object {
        private const val TAG = "MultichannelTypeListFragment"
    }

    /**
     * Scoped to the activity, so combinationItem and other state set here stay in the same
     * instance that other fragments of that activity get.
     */
    private val viewModel by activityViewModels<MultichannelViewModel>()

    private val adapterLiveData = MutableLiveData<MultichannelAdapter>()
    val adapterData : LiveData<MultichannelAdapter>
        get() = adapterLiveData

    /**
     * Holds the ItemSpacingDecoration built for the current adapter and is replaced together with
     * it in initAdapter2.
     */
    private val layoutManagerLiveData = MutableLiveData<RecyclerView.ItemDecoration>()
    val layoutManagerData : LiveData<RecyclerView.ItemDecoration>
        get() = layoutManagerLiveData

    private val typeClickListener = object : ItemClickListener {
        override fun onItemClick(multichannelTypeUIModel: MultichannelTypeUIModel) {
            DebugLog.debug(TAG, "onClick() >>> $multichannelTypeUIModel")
            // Taps on items that have status text or no combination are ignored without feedback.
            if (multichannelTypeUIModel.isStatusTextEmpty() && multichannelTypeUIModel.combination != null) {
                val combinationItem = multichannelTypeUIModel.combination!!
                // set combinationItem
                viewModel.combinationItem = combinationItem
                // set config
                val speakerConfigItem = viewModel.findConfigForItem(combinationItem)
                viewModel.setSpeakerConfigAudio(speakerConfigItem)
                // Runs before the availability check, so both the dialog path and the direct path
                // start from the config just set and no extra devices.
                viewModel.clearExtraDevices()
                // check speakers availability
                if (!viewModel.isCombinationAvailable(combinationItem)) {
                    // show mode dialog
                    showModeDialogOnly()
                } else {
                    // Only reached when the combination is available, and it runs before either
                    // navigation or the type dialog.
                    viewModel.recordSelectedDevices()
                    if (combinationItem.isGroupCalibrationDisabled()) {
                        navigateOnSelection()
                    } else {
                        // show type select dialog
                        showTypeDialogOnly()
                    }
                }
            }
        }

    }

    /**
     * The last list given to the adapter, which updateAdapter2 compares against to skip rebuilds.
     */
    private var multichannelTypes: List<MultichannelTypeUIModel>? = null
    /**
     * Kept so a repeated show can dismiss the previous dialog and the listeners can close the one
     * that is open.
     */
    private var typeDialog: CalibrationTipDialog? = null
    private var modeDialog: SelectDeviceDialog? = null

    /**
     * Builds a fresh adapter on each call rather than updating the old one; LiveData.value may
     * only be set on the main thread.
     */
    private fun initAdapter2(multichannelTypes: List<MultichannelTypeUIModel>?) {
        val startTime = SystemClock.elapsedRealtime()
        DebugLog2.d(TAG){
            "initAdapter() >>> start traceId[${getTraceId()}] size[${multichannelTypes?.size}] sinceStart[${elapsedSince(startTime)}ms]"
        }
        val adapter = MultichannelAdapter(list = multichannelTypes, clickListener = typeClickListener, viewModel = viewModel)
        adapterLiveData.value = adapter
        layoutManagerLiveData.value = ItemSpacingDecoration(adapter)
        DebugLog2.d(TAG) {
            "initAdapter() >>> finish traceId[${getTraceId()}] cost[${SystemClock.elapsedRealtime() - startTime}ms] adapter[${adapter.hashCode()}] sinceStart[${elapsedSince(SystemClock.elapsedRealtime())}ms]"
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logStage("onAttach()")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logStage("onCreate()")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val createViewStart = SystemClock.elapsedRealtime()
        DebugLog2.d(TAG){
            "onCreateView() >>> start traceId[${getTraceId()}] sinceStart[${elapsedSince(createViewStart)}ms] containerId[${container?.id}]"
        }
        // Not attached to the container here because the fragment manager adds the returned root
        // itself.
        val binding = MultichannelTypeListBinding.inflate(inflater, container, false)
        binding.apply {
            // With the view's lifecycle owner, bound LiveData stops being observed when the view
            // is destroyed, even if the fragment lives on.
            lifecycleOwner = viewLifecycleOwner
            setFragment(this@MultichannelTypeListFragment)
        }
        DebugLog2.d(TAG) {
            "onCreateView() >>> binding inflated traceId[${getTraceId()}] cost[${SystemClock.elapsedRealtime() - createViewStart}ms] sinceStart[${elapsedSince(SystemClock.elapsedRealtime())}ms]"
        }
        // The root is returned before this finishes, so the list stays empty until the models
        // arrive and updateAdapter2 runs.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            val requestStart = SystemClock.elapsedRealtime()
            DebugLog2.d(TAG){
                "onCreateView() >>> start loading multichannel type ui models traceId[${getTraceId()}] sinceStart[${elapsedSince(requestStart)}ms]"
            }
            val result = viewModel.getMultichannelTypeUIModels()
            DebugLog2.d(TAG){
                "onCreateView() >>> getMultichannelTypeUIModels traceId[${getTraceId()}] cost[${SystemClock.elapsedRealtime() - requestStart}ms] size[${result?.size}] sinceStart[${elapsedSince(SystemClock.elapsedRealtime())}ms]"
            }
            updateAdapter2(result)
            DebugLog2.d(TAG){
                "onCreateView() >>> updateAdapter done traceId[${getTraceId()}] totalCost[${SystemClock.elapsedRealtime() - createViewStart}ms] sinceStart[${elapsedSince(SystemClock.elapsedRealtime())}ms]"
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        logStage("onResume()")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logStage("onViewCreated()")
        // Runs after the pending layout pass in most cases and logs whether the view was laid out
        // and attached, with its size.
        view.post {
            DebugLog2.d(TAG) {
                "firstDrawPost() >>> traceId[${getTraceId()}] sinceStart[${elapsedSince(SystemClock.elapsedRealtime())}ms] " +
                    "laidOut[${view.isLaidOut}] attached[${view.isAttachedToWindow}] width[${view.width}] height[${view.height}]"
            }
        }
    }

    /**
     * Cancel here moves on to the next fragment, while confirm only closes the dialog and leaves
     * the user on the list.
     */
    private inner class TypeDialogListener(private val context: Context) : MultichannelActionListener {
        override fun onCancel() {
            // If the activity is gone the dialog is left open and nothing navigates.
            multichannelActivity ?: return
            typeDialog?.dismiss()
            navigateOnSelection()
        }
        override fun onConfirm() {
            typeDialog?.dismiss()
        }
    }

    private inner class ModeDialogListener(private val context: Context) : MultichannelActionListener {
        override fun onCancel() {
            modeDialog?.dismiss()
            // With no stored combination the flow stops after the dialog closes.
            val combinationItem = viewModel.combinationItem ?: return
            // Same branch as the available path in the click listener: skip the type dialog when
            // group calibration is disabled.
            if (combinationItem.isGroupCalibrationDisabled()) {
                navigateOnSelection()
            } else {
                // show type select dialog
                showTypeDialogOnly()
            }
        }
        override fun onConfirm() {
            modeDialog?.dismiss()
        }
    }

    private val navigator = MultichannelFragmentFactory()

    private fun navigateOnSelection() {
        val fragment = multichannelActivity ?: return
        // Existing group info goes to placement; otherwise a group-capable setup calibrates the
        // stereo pair before grouping; otherwise pairs are refreshed and grouping opens directly.
        if (viewModel.hasGroupInfo()) {
            fragment.setTopFragment2(navigator.placementFragment)
        } else if (viewModel.isGroupSupported()) {
            val stereoPairCalibratingFragment = navigator.stereoPairCalibratingFragment
            // Set before the fragment is shown, so the callback is in place when calibration ends
            // and grouping then sees refreshed pairs.
            stereoPairCalibratingFragment.onFinished = {
                viewModel.refreshChannelPairs()
                fragment.setTopFragment2(navigator.groupingFragment)
            }
            fragment.setTopFragment2(stereoPairCalibratingFragment)
        } else {
            viewModel.refreshChannelPairs()
            fragment.setTopFragment2(navigator.groupingFragment)
        }
    }

    private fun showTypeDialogOnly() {
        val context = multichannelActivity ?: return
        // Closes any earlier type dialog, so at most one stays tracked and visible.
        typeDialog?.dismiss()
        typeDialog = CalibrationTipDialog(context, viewModel, TypeDialogListener(context))
        typeDialog!!.show()
    }

    private fun showModeDialogOnly() {
        val context = multichannelActivity ?: return
        // Closes any earlier mode dialog before the new one replaces the reference.
        modeDialog?.dismiss()
        modeDialog = SelectDeviceDialog(viewModel, context, ModeDialogListener(context))
        modeDialog!!.show()
    }

    /**
     * The group name serves as the trace id in every log line, so logs from one flow can be
     * matched.
     */
    private fun getTraceId(): String = viewModel.groupName

    // Returns -1 when the view model has no start timestamp yet
    private fun elapsedSince(now: Long): Long {
        val base = viewModel.startTime
        // For example, startTime 1000 and now 1250 give 250; startTime 0 gives -1 whatever now is.
        return if (base > 0L) now - base else -1L
    }

    /**
     * Logs the stage with the fragment hash and thread name, so separate fragment instances can be
     * told apart.
     */
    private fun logStage(stage: String) {
        DebugLog2.d(TAG) {
            "$stage >>> traceId[${getTraceId()}] fragment[${hashCode()}] sinceStart[${elapsedSince(SystemClock.elapsedRealtime())}ms] thread[${Thread.currentThread().name}]"
        }
    }

    private fun updateAdapter2(newList: List<MultichannelTypeUIModel>?) {
        // Compares lists by equality, so a new list with equal items skips the rebuild; a first
        // result of null equals the initial null, so no adapter is created at all.
        if (newList != multichannelTypes) {
            DebugLog2.d(TAG) {
                "updateAdapter() >>> traceId[${getTraceId()}] sinceStart[${elapsedSince(SystemClock.elapsedRealtime())}ms] " +
                    "listChanged[true] oldSize[${multichannelTypes?.size}] newSize[${newList?.size}]"
            }
            multichannelTypes = newList
            initAdapter2(newList)
        } else {
            DebugLog2.d(TAG) {
                "updateAdapter() >>> traceId[${getTraceId()}] sinceStart[${elapsedSince(SystemClock.elapsedRealtime())}ms] " +
                    "skip because list unchanged size[${newList?.size}]"
            }
        }
    }
}
