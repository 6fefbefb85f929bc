/*
 * Bottom pop-up whose choice is stored as observable state, may move the player view model through
 * seekTo, fires the optional callback and closes after half a second. The binding receives the
 * dialog in onCreate, and one pending close job is kept so a newer choice restarts the delay.
 */
package com.quavorio.music

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.databinding.AutoPlayerOffDialogBinding
import app.ids.DialogTheme
import app.thread.AppDispatchers
import com.quavorio.BottomPopUpDialog
import com.quavorio.music.player.BasePlayerViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AutoPlayerOffDialog(
    private val playerViewModel: BasePlayerViewModel<*>?,
    context: Context,
    private val sleepTimerCallback: (() -> Unit)?
) : BottomPopUpDialog(context, DialogTheme.bottom_pop_up_dialog) {

    /**
     * Starts at -1 so no option shows as chosen; outside code reads it through selectedIndexData.
     */
    private val selectedIndex  = MutableLiveData(-1) // 单选项
    private var dismissJob: Job? = null

    val selectedIndexData: LiveData<Int>
        get() = selectedIndex

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = AutoPlayerOffDialogBinding.inflate(layoutInflater)
        // Lets the binding observe LiveData such as the selection while the dialog is alive.
        inflate.lifecycleOwner = this
        inflate.dialog = this
        setContentView(inflate.root)
    }

    fun selectSleepTimer(index: Int) {
        selectedIndex.value = index
        // Index 0 is the default option; index 2 maps to sleepDurations[1], 1800, while 5 or -1
        // seek nothing but still call back and close.
        val index2 = index -1 // 减去默认选项
        if( index2 in sleepDurations.indices) {
            playerViewModel?.seekTo(sleepDurations.getOrNull(index2)?: return)
        }else if(index == 0 ){
            playerViewModel?.seekTo(0)
        }
        sleepTimerCallback?.invoke()
        launchDelayDismiss()
    }

    fun closeDialog() {
        dismiss()
    }

    private fun launchDelayDismiss() {
        // Cancel any earlier timer so quick repeated choices close the dialog once, 500 ms after
        // the last one.
        dismissJob?.cancel()
        dismissJob  = lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            delay(500)
            dismiss()
        }
    }

    companion object {
        private val sleepDurations = arrayOf(
            15 * 60,
            30 * 60,
            45 * 60,
            60 * 60
        )
    }
}
