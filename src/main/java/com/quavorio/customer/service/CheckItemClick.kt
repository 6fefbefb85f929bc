package com.quavorio.customer.service

import kotlinx.coroutines.delay

/**
 * Offline takes precedence over NotSupport; None is posted after three seconds even when no error
 * was posted.
 */
internal suspend fun checkItemClick(bean: DiagnosisReportProductUIBean, model: DiagnosisReportViewModel) {
    if (!bean.isWiFiOnline) {
        model.postErrorType(ErrorType.Offline)
    } else if (!bean.isDiagnosisReportSupported) {
        model.postErrorType(ErrorType.NotSupport)
    }
    // 3秒后恢复为默认状态
    delay(3000)
    model.postErrorType(ErrorType.None)
}
