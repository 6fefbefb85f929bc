package com.quavorio

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel存储持有者
 */

open class ViewModelStoreHolder : ViewModelStoreOwner {
    
    private var store: ViewModelStore? = null

    /**
     * Clears the held ViewModels and drops the store, so the next viewModelStore read creates
     * a new one.
     */
    fun clearStore() {
        store?.clear()
        store = null
    }

    override val viewModelStore: ViewModelStore
        get() = store ?: ViewModelStore().also {
            this.store = it
        }

}
