package observer

import com.quavorio.counterfeit.WebPackageVerifier
import com.ralteto.one.configuration.observer.FailureCode

/**
 * Download events. The broadcast helpers deliver progress, completion and failure on the main
 * thread.
 */
interface DownloadObserver {

    /**
     * 下载进度回调
     */
    fun onProgress2(progress: Float)

    /**
     * 下载完成回调
     */
    fun onComplete()

    /**
     * 下载失败回调
     */
    fun onFailure(code: FailureCode)

    /**
     * 校验结果回调
     * @param result 校验结果
     * @param remoteUrl 下载的远程 URL
     */
    fun onVerified(result: WebPackageVerifier.VerificationResult, remoteUrl: String)
}
