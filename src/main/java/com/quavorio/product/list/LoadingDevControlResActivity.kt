/*
 * Shows a loading screen while a product's hybrid resource package is fetched, and hands the
 * outcome back to whoever opened the screen. The companion launch first asks HybridTools for a
 * dashboard URL and only opens this activity when none comes back. It then waits on syncPush for
 * the Boolean result. On creation the activity starts the load, which turns the callback-based
 * ProductConfigHelper download into a suspending call bounded by a timeout. Success closes the
 * screen, while a failure shows a retry panel. Every close goes through finish, which sends
 * isLoadSuccess as the route result.
 */
package com.quavorio.product.list

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.click.sendRouteResult
import app.click.setGone
import app.click.setVisible
import app.databinding.ScanPanelBinding
import app.ids.DrawableRes
import ids.StringRes
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.EventUtils.Dimension.EnumVerificationFailReason
import com.quavorio.EventUtils.Dimension.EnumVerificationResult
import com.quavorio.FirebaseEventManager
import com.quavorio.counterfeit.WebPackageVerifier
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.partylight.util.syncPush
import com.quavorio.webview.HybridTools
import com.quavorio.widget.AppCompatBaseActivity
import com.ralteto.one.configuration.observer.FailureCode
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import observer.DownloadObserver

class LoadingDevControlResActivity : AppCompatBaseActivity() {
    private val binding by lazy {
        ScanPanelBinding.inflate(layoutInflater)
    }

    /**
     * Both the bar button and a successful load end here, so the caller always gets the current
     * flag; closing before any success reports false.
     */
    override fun finish() {
        DebugLog.debug("LoadingDevControlResActivity", "finish() >>> isLoadSuccess[$isLoadSuccess]")
        sendRouteResult(this@LoadingDevControlResActivity, isLoadSuccess)
        super.finish()
    }

    /**
     * Read lazily on the first load; a missing "pid" extra throws here rather than at creation.
     */
    private val pid: String by lazy { intent.getStringExtra("pid")!! }

    private var isLoadSuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        initClickListeners()
        // savedInstanceState is not consulted, so every creation of the activity starts a fresh
        // load.
        loadDevControlRes()
    }

    private fun initClickListeners() {
        binding.includeBar.actionButton.setOnClickListener {
            finish()
        }

        // Retry reruns the whole load, which hides the retry group and shows the loading group
        // again.
        binding.actionButton.setOnClickListener {
            loadDevControlRes()
        }
    }

    private fun loadDevControlRes() {
        // Tied to lifecycleScope, so a pending load is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            DebugLog.info("LoadingDevControlResActivity", "loadDevControlRes() >>> start loading hybrid resource")

            binding.gLoading.setVisible()
            binding.gRetry.setGone()

            // a null result means the load timed out
            val ret = Tools.runWithTimeout(timeoutMillis = 1000L * 30) {
                // The timeout is 1000 × 30 = 30,000 ms, covering both the download and the
                // verification callbacks.
                loadDeviceControlRes(pid)
            } ?: FailureCode.TIMEOUT

            DebugLog.info("LoadingDevControlResActivity", "loadDevControlRes() >>> ret[$ret]")

            // Only SUCCESS counts, so TIMEOUT and every other code leave the flag false and keep
            // the screen open.
            isLoadSuccess = ret == FailureCode.SUCCESS
            if (isLoadSuccess) {
                finish()
            } else {
                binding.gLoading.setGone()
                binding.gRetry.setVisible()

                // Only a network failure gets its own icon and text; TIMEOUT and other codes fall
                // through to the generic load-failed message.
                if (ret == FailureCode.UNAVAILABLE_NETWORK) {
                    binding.statusIcon.setImageResource(DrawableRes.icNetworkUnavailable)
                    binding.titleOne.text = getString(StringRes.networkUnavailable)
                } else {
                    binding.statusIcon.setImageResource(DrawableRes.icLoadFailed)
                    binding.titleOne.text = getString(StringRes.loadFailed)
                }
            }
        }
    }

    /**
     * The download is registered on the single dispatcher, then await suspends until onComplete or
     * onFailure completes the deferred. The first completion wins because later complete calls are
     * ignored. If neither callback fires, only the outer timeout ends the wait.
     */
    private suspend fun loadDeviceControlRes(pid: String): FailureCode {
        val completer = CompletableDeferred<FailureCode>()
        withContext(AppDispatchers.singleDispatcher) {
            ProductConfigHelper.loadProductPackage(
                pid,
                object : DownloadObserver {
                    override fun onProgress2(progress: Float) {
                        DebugLog.debug("LoadingDevControlResActivity", "onProgress(): $progress")
                    }

                    override fun onComplete() {
                        DebugLog.debug("LoadingDevControlResActivity", "onSucceed()")
                        completer.complete(FailureCode.SUCCESS)
                    }

                    // This reports an analytics event only and never completes the deferred, so
                    // the load keeps waiting for onComplete or onFailure.
                    override fun onVerified(result: WebPackageVerifier.VerificationResult, remoteUrl: String) {
                        val di = mapOf(
                            "di_full_path_name" to remoteUrl,
                            "di_verification_result" to if (WebPackageVerifier.VerificationResult.ResultChecker.check(result))
                                EnumVerificationResult.SUCCESS.value else EnumVerificationResult.FAIL.value,
                            "di_verification_fail_reason" to when (result) {
                                // The when covers all three results; a valid result sends a null
                                // fail reason.
                                WebPackageVerifier.VerificationResult.ValidResult -> null
                                WebPackageVerifier.VerificationResult.ResultChecker -> EnumVerificationFailReason.NO_SIGNATURE.value
                                WebPackageVerifier.VerificationResult.SignatureErrorResult -> EnumVerificationFailReason.SIGNATURE_ERROR.value
                            }
                        )

                        FirebaseEventManager.reportEvent(
                            "event_zip_verification",
                            di,
                            "WebPackageVerifier"
                        )
                    }

                    override fun onFailure(code: FailureCode) {
                        DebugLog.debug("LoadingDevControlResActivity", "onFailed(), $code")
                        completer.complete(code)
                    }
                },
                retry = true,
                insertAtFront = true
            )
        }
        return completer.await()
    }

    companion object {
        /**
         * A non-null dashboard URL returns true without opening the activity. Otherwise the
         * activity is pushed with the pid, and a null result counts as false.
         */
        suspend fun launch(context: ComponentActivity, pid: String, htmlFile: String) : Boolean {
            return HybridTools.getDashboardUrl2(context, pid, htmlFile) != null ||
                (context.syncPush<LoadingDevControlResActivity, Boolean>(bundleOf("pid" to pid)) ?: false)
        }
    }
}
