/*
 * Supplies a ViewModelProvider with OneHybridViewModel instances. It forwards one combined device,
 * an optional launcher and optional moment and player view models.
 */
package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.moment.MomentViewModel
import com.quavorio.music.player.BasePlayerViewModel

class OneHybridViewModelFactory(
    private val device: CombinedDevice,
    private val launcher: ActivityResultLauncher<Intent>?,
    private val momentViewModel: MomentViewModel?,
    private val playerViewModel: BasePlayerViewModel<*>?
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, and every request yields a new OneHybridViewModel. The unchecked cast
     * means a wrong requested type fails only where the caller uses the result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OneHybridViewModel(
            device = device,
            launcher = launcher,
            momentViewModel = momentViewModel,
            playerViewModel = playerViewModel

        ) as T
    }

}
