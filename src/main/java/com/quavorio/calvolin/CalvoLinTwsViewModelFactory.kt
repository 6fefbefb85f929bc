package com.quavorio.calvolin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

/**
 * 创建 CalvoLinTwsViewModel 实例
 * @param activity 当前 Activity，以弱引用形式传给 CalvoLinTwsViewModel
 */
class CalvoLinTwsViewModelFactory(
    private val activity: CalvoLinTwsActivity,
) : ViewModelProvider.Factory {
    /**
     * 创建 ViewModel 实例
     * @return 返回一个 CalvoLinTwsViewModel 实例
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted, so every request yields a CalvoLinTwsViewModel. The
        // activity is held only weakly, so the ViewModel does not keep it alive.
        return CalvoLinTwsViewModel(WeakReference(activity)) as T
    }
}
