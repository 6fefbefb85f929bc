/*
 * Shows a bottom pop-up for choosing a sleep timer for the given device. The dialog is handed to
 * its bound layout. Each pick goes to an activity-scoped MomentViewModel, is reported through
 * onSetSleepTimer, and closes the dialog half a second later. The view model observes the dialog's
 * lifecycle only between onStart and onStop.
 */
package com.quavorio.moment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.AutoMomentOffDialogBinding
import app.ids.DialogTheme
import app.thread.AppDispatchers
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AutoMomentOffDialog(
    private val device: CombinedDevice,
    private val activity: FragmentActivity,
    private val onSetSleepTimer: (() -> Unit)? = null,
) : BottomPopUpDialog(activity, DialogTheme.bottomPopUpDialog){
    private var viewModel: MomentViewModel? = null
    fun dismissDialog() {
        this.dismiss()
    }
    private var delayDismissJob: Job? = null
    private fun launchDelayDismissJob() {
        // Cancelling the pending job first means repeated picks restart the 500 ms wait instead of
        // queuing several dismiss calls.
        delayDismissJob?.cancel()
        delayDismissJob = lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            delay(500L)
            dismiss()
        }
    }
    companion object {
        /**
         * Durations are built as minutes times 60: 900, 1800, 2700 and 3600, reached through
         * selection indices 1 to 4.
         */
        private val timerOptions = arrayOf(15 * 60, 30 * 60, 45 * 60, 60 * 60)
    }

    private val selectedIndex = MutableLiveData(-1)

    fun getSelectedIndex(): LiveData<Int> {
        return selectedIndex
    }

    fun onIndexSelected(index: Int) {
        selectedIndex.value = index
        // Index 0 or below turns the timer off. Index 2 sends 1800, and an index past 4 sends
        // enabled with a null duration.
        if (index <= 0) {
            viewModel?.setTimer(false, null)
        } else {
            viewModel?.setTimer(true, timerOptions.getOrNull(index - 1))
        }
        onSetSleepTimer?.invoke()
        launchDelayDismissJob()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so the dialog reuses the instance held there; the factory's
        // device is used only when none exists yet.
        viewModel = ViewModelProvider(activity, MomentViewModelFactory(device))[MomentViewModel::class.java]

        val binding = AutoMomentOffDialogBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.dialog = this
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        viewModel?.let {
            lifecycle.addObserver(it)
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel?.let {
            lifecycle.removeObserver(it)
        }
    }
}
