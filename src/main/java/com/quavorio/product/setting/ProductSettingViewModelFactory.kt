/*
 * Factory that builds a ProductSettingViewModel from the held device and port, whatever class is
 * requested.
 */
package com.quavorio.product.setting

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModel
import com.quavorio.discover.bean.BaseDevice

class ProductSettingViewModelFactory(
    private val device: BaseDevice<*, *, *, *, *, *>,
    private val port: String?
) : ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked, so requesting an unrelated class fails only where the result is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ProductSettingViewModel(device, port) as T
}
