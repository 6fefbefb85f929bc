/*
 * Returns a new MyProductsViewModel for any requested class, casting it without checking
 * modelClass.
 */
package com.quavorio.product.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class MyProductsViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MyProductsViewModel() as T
    }
}
