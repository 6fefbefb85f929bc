/*
 * Publishes an error type from viewModelScope: counts of one or more post the given type, zero
 * posts None, and negative counts change nothing.
 */
package com.quavorio.customer.service

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

@JvmName("setErrorToastTypeOnViewModel")
fun DiagnosisReportViewModel.setErrorToastType(deviceCount: Int, type: ErrorType) {
    viewModelScope.launch {
        when {
            deviceCount >= 1 -> errorTypeLiveData.value = type
            deviceCount == 0 -> errorTypeLiveData.value = ErrorType.None
        }
    }
}
