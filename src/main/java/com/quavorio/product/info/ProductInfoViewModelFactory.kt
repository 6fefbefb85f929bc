/*
 * A factory that always builds a ProductInfoViewModel for the supplied device, whatever modelClass
 * is requested, and returns it through an unchecked cast to T.
 */
package com.quavorio.product.info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.BaseDevice

/**
 * 为ProductInfoViewModel提供实例化需要的参数
 */
@Suppress("UNCHECKED_CAST")
class ProductInfoViewModelFactory constructor(
        private val deviceState: BaseDevice<*, *, *, *, *, *>,
): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProductInfoViewModel(deviceState) as T
    }


}
