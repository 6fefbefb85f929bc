/*
 * Shows a Roon Ready screen for one device and offers that device's coupon code. launch passes the
 * device UUID as an extra, and onCreate resolves it again through DeviceStore. onCreate then
 * builds the ViewModel for that device, binds the layout to this activity and observes the
 * campaign LiveData. Non-blank coupon codes flow into couponCode, which feeds the read-only
 * LiveData and the copy and redeem actions.
 */
package com.quavorio.streaming.roon

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map

import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.openUrlOrDefault

import app.databinding.RoonReadyBinding
import app.productconfig.ProductConfigHelper
import app.util2.StatusBarUtil
import ui.ViewUtils

class RoonReadyActivity : AppCompatActivity() {

    companion object {

        /**
         * Returns false without starting anything when the context is null or the UUID is null or
         * blank; otherwise it starts the screen and returns true.
         */
        fun launch(context: Context?, device: CombinedDevice?): Boolean {
            var result = false
            if (context == null) {
                return result
            }

            val uuid = device?.uuid
            if (!uuid.isNullOrBlank()) {
                val intent = Intent(context, RoonReadyActivity::class.java).apply {
                    putExtra("UUID", uuid)
                }
                context.startActivity(intent)
                result = true
            }

            return result
        }
    }

    private lateinit var viewModel: RoonReadyViewModel

    private val couponCode: MutableLiveData<String> = MutableLiveData<String>()

    val couponCodeLiveData: LiveData<String> get() = couponCode
    val hasCouponCodeLiveData: LiveData<Boolean> get() = hasCouponCode

    /**
     * Derived from couponCode, so "ABC" maps to true and a blank string to false; no value is
     * emitted before couponCode is first set.
     */
    private val hasCouponCode = couponCodeLiveData.map { code ->
        !code.isNullOrBlank()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)
        val device = parseBundle()
        // Finishing before the ViewModel is built leaves viewModel uninitialized, so nothing after
        // this point may run.
        if (device == null) {
            finish()
            return
        }

        val model = ViewModelProvider(this, RoonReadyViewModelFactory(device))
            .get(RoonReadyViewModel::class.java)
        viewModel = model

        val binding = RoonReadyBinding.inflate(layoutInflater)
        // Without a lifecycle owner, the binding would not observe the LiveData it reads through
        // this activity.
        binding.lifecycleOwner = this
        binding.activity = this
        ViewUtils.setup(this)
        setContentView(binding.root)

        model.campaignLiveData.observe(this) { campaign: Campaign? ->
            val code = campaign?.data?.deviceCouponCode
            // Blank codes are skipped, so a later campaign without a code keeps the previously
            // shown code.
            if (!code.isNullOrBlank()) {
                couponCode.value = code
            }
        }
        // The refresh comes after the observer is registered, so the fetched campaign reaches it.
        model.refreshRemoteCampaigns()
    }

    private fun parseBundle(): CombinedDevice? {
        val uuid = intent.getStringExtra("UUID")
        if (!uuid.isNullOrBlank()) {
            // If the stored device is not a CombinedDevice, the cast yields null, which is treated
            // the same as not found.
            val device = DeviceStore.findByUuid(uuid) as? CombinedDevice
            if (device == null) {
                DebugLog.error("RoonReadyActivity", "parseBundle() >>> can't find one device based on uuid:$uuid")
            }
            return device
        }
        DebugLog.error("RoonReadyActivity", "parseBundle() >>> missing uuid")
        return null
    }

    fun openRoonWebsite() {
        openUrlOrDefault(ProductConfigHelper.roonWebUrl(), "https://roon.app/en/")
    }

    fun onBackClick() {
        finish()
    }

    /**
     * Launches the Roon app if installed, otherwise opens its store page.
     */
    fun openRoonApp() {
        val launchIntent = packageManager.getLaunchIntentForPackage("com.roon.mobile")
        if (launchIntent != null) {
            startActivity(launchIntent)
            return
        }
        openUrlOrDefault(
            ProductConfigHelper.roonPlayStoreUrl(),
            "https://play.google.com/store/apps/details?id=com.roon.mobile"
        )
    }

    fun copyCouponCode() {
        val code = couponCodeLiveData.value
        if (!code.isNullOrBlank()) {
            // The method quietly does nothing if the clipboard service is not a ClipboardManager.
            val manager = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
            manager.setPrimaryClip(ClipData.newPlainText("Copied Text", code))
        }
    }

    fun redeemCoupon() {
        val code = couponCodeLiveData.value
        // The configured URL is a format pattern with the code filled in. For example, "…?code=%s"
        // with "ABC" becomes "…?code=ABC". When no pattern is configured, the default is passed.
        val configuredUrl = ProductConfigHelper.roonRedeemUrl()?.let { String.format(it, code) }
        val defaultUrl = String.format("https://roon.link/redeem?code=%s", code)
        openUrlOrDefault(configuredUrl, defaultUrl)
    }
}
