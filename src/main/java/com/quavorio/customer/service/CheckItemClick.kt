/*
 * Shows a temporary offline or not-supported error for a tapped product, then clears it.
 */
package com.quavorio.customer.service

import kotlinx.coroutines.delay

internal suspend fun checkItemClick(bean: DiagnosisReportProductUIBean, model: DiagnosisReportViewModel) {
    // Offline takes precedence over unsupported, so at most one error is posted.
    if (!bean.isWiFiOnline) {
        model.errorTypeLiveData.postValue(ErrorType.Offline)
    } else if (!bean.isDiagnosisReportSupported) {
        model.errorTypeLiveData.postValue(ErrorType.NotSupport)
    }
    // 3秒后恢复为默认状态
    delay(3000)
    model.errorTypeLiveData.postValue(ErrorType.None)
}
