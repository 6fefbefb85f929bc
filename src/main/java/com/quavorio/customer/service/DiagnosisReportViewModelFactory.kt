package com.quavorio.customer.service

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

/**
 * Builds a DiagnosisReportViewModel for the given activity, passing the activity only as a weak
 * reference and ignoring the requested class.
 */
class DiagnosisReportViewModelFactory(private val activity: DiagnosisReportActivity) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DiagnosisReportViewModel(WeakReference(activity)) as T
    }
}
