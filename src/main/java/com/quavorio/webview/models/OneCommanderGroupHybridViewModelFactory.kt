/*
 * Factory that creates OneCommanderGroupHybridViewModel from a required CombinedDevice and three
 * nullable collaborators: an Intent launcher, a MomentViewModel and a player view model.
 */
package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.moment.MomentViewModel
import com.quavorio.music.player.BasePlayerViewModel

class OneCommanderGroupHybridViewModelFactory(private val device: CombinedDevice, launcher: ActivityResultLauncher<Intent>?, momentViewModel: MomentViewModel?, playerViewModel: BasePlayerViewModel<*>?): ViewModelProvider.Factory {
    /**
     * The constructor parameters are stored as private fields so that create() can forward them,
     * and any of the three may be null.
     */
    private val launcher = launcher
    private val momentViewModel = momentViewModel
    private val playerViewModel = playerViewModel

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Arguments are forwarded in constructor order: device, launcher, moment model, then
        // player model.
        return OneCommanderGroupHybridViewModel(device, launcher, momentViewModel, playerViewModel) as T
    }

}
