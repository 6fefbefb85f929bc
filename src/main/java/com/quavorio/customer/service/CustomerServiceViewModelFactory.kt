/*
 * Builds a CustomerServiceViewModel for the given activity, passing the activity only as a weak
 * reference and ignoring the requested class.
 */
package com.quavorio.customer.service

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

class CustomerServiceViewModelFactory(private val activity: CustomerServiceActivity) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CustomerServiceViewModel(WeakReference(activity)) as T
    }
}
