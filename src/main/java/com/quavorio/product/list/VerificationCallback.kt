/*
 * Observes a download and reports the web package signature check through FirebaseEventManager,
 * tagged with the WebPackageVerifier log tag. The progress, completion and failure callbacks do
 * nothing.
 */
package com.quavorio.product.list

import com.quavorio.EventUtils.Dimension.EnumVerificationFailReason
import com.quavorio.EventUtils.Dimension.EnumVerificationResult
import com.quavorio.FirebaseEventManager
import com.quavorio.counterfeit.WebPackageVerifier.VerificationResult
import com.ralteto.one.configuration.observer.FailureCode
import observer.DownloadObserver

/**
 * 校验服务器PKG签名的回调
 */
internal class VerificationCallback : DownloadObserver {

    override fun onProgress2(progress: Float) {
        // 本功能无操作
    }

    override fun onComplete() {
        // 无需上报
    }

    /**
     * Reports one event per verification; remoteUrl is passed through unchanged.
     */
    override fun onVerified(result: VerificationResult, remoteUrl: String) {
        FirebaseEventManager.reportEvent(
            "event_zip_verification", mapOf(
                "di_full_path_name" to remoteUrl,
                "di_verification_result" to (
                    if (VerificationResult.ResultChecker.check(result)) {
                        EnumVerificationResult.SUCCESS
                    } else {
                        EnumVerificationResult.FAIL
                    }
                    ).value,
                "di_verification_fail_reason" to (
                    when (result) {
                        VerificationResult.ValidResult -> null
                        VerificationResult.ResultChecker -> EnumVerificationFailReason.NO_SIGNATURE
                        VerificationResult.SignatureErrorResult -> EnumVerificationFailReason.SIGNATURE_ERROR
                    }
                    )?.value
            ), logTag = "WebPackageVerifier"
        )
    }

    override fun onFailure(code: FailureCode) {
        // 无需上报
    }

}
