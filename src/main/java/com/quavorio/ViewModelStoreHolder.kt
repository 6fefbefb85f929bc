package com.quavorio

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel存储持有者
 */

open class ViewModelStoreHolder : ViewModelStoreOwner {
    
    private var viewModelStore: ViewModelStore? = null

    /**
     * Clears the held ViewModels and drops the store, so the next getViewModelStore() call creates
     * a new one.
     */
    fun clearStore() {
        viewModelStore?.clear()
        viewModelStore = null
    }

    override fun getViewModelStore(): ViewModelStore {
        return viewModelStore ?: ViewModelStore().also {
            this.viewModelStore = it
        }
    }

}
