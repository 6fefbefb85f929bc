/*
 * Shows the list of speakers that can be added and builds the LiveData its layout binds to, all
 * derived from the activity-scoped view model. onCreateView inflates the binding, hands it this
 * fragment and the activity, then calls bindLiveData. Each nearby-device update replaces the
 * snapshot and recomputes whether any devices exist; that flag and the broadcaster together decide
 * whether adding is allowed. When an update brings a device the previous snapshot lacked, a
 * delayed scroll to the top is launched. onDestroyView drops the adapter and binding, so a scroll
 * that fires late finds no view.
 */
package com.quavorio.bravonix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.quavorio.mergeTwoSources
import com.quavorio.observeSourceChanges
import com.quavorio.bravonix.AddSpeakersAdapter
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.bravonix.BravoNixViewModel
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.util.Tools
import app.databinding.AddSpeakersBinding
import app.thread.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BravoNixAddSpeakersFragment : Fragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView; the delayed scroll checks it before
     * touching the list.
     */
    private var binding: AddSpeakersBinding? = null
    private val viewModel: BravoNixViewModel by activityViewModels()
    /**
     * The pending scroll-to-top coroutine, kept so a new one is not launched while
     * Tools.isJobActive reports it still active.
     */
    private var scrollJob: Job? = null

    private val _adapter = MutableLiveData<AddSpeakersAdapter>()

    private val _snapshots = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    private val _ongoings: MediatorLiveData<List<BaseDevice<*, *, *, *, *, *>>> =
        MediatorLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    private val _deviceList: MediatorLiveData<List<BaseDevice<*, *, *, *, *, *>>> =
        MediatorLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    private val _hasDevices = MediatorLiveData<Boolean>()
    private val _canAdd = MediatorLiveData<Boolean>()

    fun getDeviceList(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = _deviceList

    fun getOnGoings(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = _ongoings

    fun getAdapter(): LiveData<AddSpeakersAdapter> = this@BravoNixAddSpeakersFragment._adapter

    fun getSnapshots(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = this@BravoNixAddSpeakersFragment._snapshots

    fun getHasDevices(): LiveData<Boolean> = _hasDevices

    fun getCanAdd(): LiveData<Boolean> = _canAdd

    // The close icon's visibility, which the layout reads: nothing sets it.
    val showCloseButtonLiveData = MutableLiveData<Boolean>()

    // The speaker list's ui state, which the layout reads: nothing sets it.
    val uiLiveData = MutableLiveData<com.quavorio.bravonix.BravoNixUiState>()

    private fun bindLiveData() {
        // Observed with the view lifecycle owner, so this observer stops with the view rather than
        // the fragment.
        this@BravoNixAddSpeakersFragment.viewModel.getNearbyDevices().observe(viewLifecycleOwner)
        { devices: List<BaseDevice<*, *, *, *, *, *>> ->
            this@BravoNixAddSpeakersFragment.updateSnapshots(
                devices
            )
        }

        // The adapter receives this fragment twice and the activity, which is null when the host
        // is not a BravoNixActivity.
        this@BravoNixAddSpeakersFragment._adapter.value = AddSpeakersAdapter(
            this,
            this,
            this.getActivity() as? BravoNixActivity
        )

        // The lambda reads the pending devices' current value, so _ongoings mirrors that list.
        Tools.observeAll(
            this@BravoNixAddSpeakersFragment._ongoings,
                this@BravoNixAddSpeakersFragment.viewModel.getPendingDevices()
        ) { this@BravoNixAddSpeakersFragment.getOnGoingsValue() }

        // Despite its name, _deviceList is filled from the quitting devices, not the nearby ones.
        Tools.observeAll(
            this@BravoNixAddSpeakersFragment._deviceList,
                this@BravoNixAddSpeakersFragment.viewModel.getQuittingDevices()
        ) { this@BravoNixAddSpeakersFragment.getDeviceListValue() }

        this@BravoNixAddSpeakersFragment._hasDevices.observeSourceChanges(
            this@BravoNixAddSpeakersFragment.viewModel.getNearbyDevices()
        ) { devices: List<BaseDevice<*, *, *, *, *, *>> ->
            this@BravoNixAddSpeakersFragment.updateHasDevices(
                devices
            )
        }

        // Reads _hasDevices through its getter, so adding depends on the flag derived from the
        // nearby list.
        this@BravoNixAddSpeakersFragment._canAdd.mergeTwoSources(
            this@BravoNixAddSpeakersFragment.viewModel.getBroadcaster(),
                this@BravoNixAddSpeakersFragment.getHasDevices()
        ) { broadcaster, hasDevices -> this@BravoNixAddSpeakersFragment.updateCanAdd(broadcaster, hasDevices) }
    }

    private fun updateSnapshots(devices: List<BaseDevice<*, *, *, *, *, *>>?) {
        // The check must run before the assignment below; reversed, the list would be compared
        // with itself and never look new.
        if (this._hasNewDevices(this._snapshots.value, devices)) {
            this.postDelayScrollToTop()
        }
        this._snapshots.value = devices
    }

    private fun getOnGoingsValue(): List<BaseDevice<*, *, *, *, *, *>>? {
        return this.viewModel.getPendingDevices().value
    }

    private fun getDeviceListValue(): List<BaseDevice<*, *, *, *, *, *>>? {
        return this.viewModel.getQuittingDevices().value
    }

    private fun updateHasDevices(devices: List<BaseDevice<*, *, *, *, *, *>>?) {
        // Null and empty lists both give false.
        this._hasDevices.value = !(devices == null || devices.isEmpty())
    }

    private fun updateCanAdd(broadcaster: BaseDevice<*, *, *, *, *, *>?, hasDevices: Boolean?) {
        // A null flag counts as false; a broadcaster with hasDevices null gives false.
        this._canAdd.value = broadcaster != null && true == hasDevices
    }

    // True when the new list holds a device the previous snapshot did not contain.
    private fun _hasNewDevices(
        snapshots: List<BaseDevice<*, *, *, *, *, *>>?,
        devices: List<BaseDevice<*, *, *, *, *, *>>?
    ): Boolean {
        // A null list is never new, though updateSnapshots still stores it.
        if (devices == null) {
            return false
        } else if (snapshots == null || snapshots.isEmpty()) {
            // With no earlier snapshot, or an empty one, any non-null list counts as new, even an
            // empty one.
            return true
        } else if (devices.isEmpty()) {
            return false
        } else {
            // contains relies on BaseDevice equality; snapshot [A, B] and devices [B, C] return
            // true at C.
            for (deviceNew in devices) {
                if (!snapshots.contains(deviceNew)) {
                    return true
                }
            }
            return false
        }
    }

    private fun postDelayScrollToTop() {
        // Updates arriving within the 500 ms delay therefore cause a single scroll.
        if (Tools.isJobActive(this.scrollJob)) {
            return
        }
        // Runs in the fragment's scope, not the view's, so it can outlive the view; the null check
        // on binding covers that case.
        this.scrollJob = this.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            delay(500L)
            if (this@BravoNixAddSpeakersFragment.binding != null) {
                this@BravoNixAddSpeakersFragment.binding!!.speakerList.smoothScrollToPosition(0)
            }
        }
    }

    fun onDeviceItemClick(device: BaseDevice<*, *, *, *, *, *>) {
        // Launched in the view's scope, so the work is cancelled when the view is destroyed.
        this.viewLifecycleOwner.lifecycleScope.launch {
            // A tap on a device whose enter is still queued withdraws it; otherwise it is queued.
            if (this@BravoNixAddSpeakersFragment.viewModel.checkEnterBravoNix(device)) {
                // A detached fragment has no activity, and the tap is then dropped.
                val activity = this@BravoNixAddSpeakersFragment.getActivity() ?: return@launch
                this@BravoNixAddSpeakersFragment.viewModel.enterBravoNix(activity, device)
            }
        }
    }

    /**
     * Hosts other than BravoNixActivity make the cast null, so nothing opens.
     */
    fun showAddSpeakers() {
        (getActivity() as? BravoNixActivity)?.openCantFindSpeaker()
    }

    fun showSpeakerDetails() {
        (getActivity() as? BravoNixActivity)?.showSelectionFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this@BravoNixAddSpeakersFragment.binding = AddSpeakersBinding.inflate(inflater, container, false)
        this@BravoNixAddSpeakersFragment.binding!!.lifecycleOwner = this.getViewLifecycleOwner()
        this@BravoNixAddSpeakersFragment.binding!!.activity = this.getActivity() as? BravoNixActivity
        // Lets the layout call back into this fragment and read its LiveData.
        this@BravoNixAddSpeakersFragment.binding!!.addSpeakersFragment = this
        // Runs after the binding exists and its lifecycle owner is set, so the layout sees the
        // values as they arrive.
        this.bindLiveData()
        return this.binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter holds references to this fragment, so it is released together with the view.
        this._adapter.value = null
        this.binding = null
    }
}
