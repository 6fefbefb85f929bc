/*
 * Shows the Google Cast settings screen for one device, found again by the UUID passed in the
 * start intent. onCreate reads that device and finishes when none is found; otherwise it binds the
 * layout, builds a GoogleCastViewModel for the device and runs a check. A failed check opens
 * GoogleCastEnableDialog, whose onGoogleCastLater callback closes this whole screen. The switch
 * state lives in chromeCastEnabledLiveData: the view model's castOpt feeds it, and onSwitcherClick
 * flips it locally before telling the view model. The layout reaches the public methods and
 * LiveData getters through binding.activity.
 */
package com.quavorio.streaming.google

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.GoogleCastActivityBinding
import app.productconfig.ProductConfigHelper
import app.style.ActivityStyleUtil
import app.thread.AppDispatchers
import app.util2.StatusBarUtil
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.openUrlOrDefault
import com.quavorio.streaming.EnumViewStyle
import kotlinx.coroutines.launch

class GoogleCastActivity : AppCompatActivity() {

    private var viewModel: GoogleCastViewModel? = null

    private var enableDialog: GoogleCastEnableDialog? = null

    private val deviceLiveData = MutableLiveData<CombinedDevice>()

    private val viewStyleLiveData = MutableLiveData<EnumViewStyle>()

    private val chromeCastEnabledLiveData = MediatorLiveData<Boolean>()

    /**
     * Passed to every enable dialog; onGoogleCastLater finishes the activity, not just the dialog.
     */
    private val castListener = object : GoogleCastListener {
        override fun onGoogleCastLater() {
            DebugLog.debug(TAG, "onGoogleCastLater() >>> ")
            finish()
        }

        override fun onChromeCastOpt(optIn: Boolean) {
            super.onChromeCastOpt(optIn)
        }
    }

    /**
     * Must run before syncDeviceStatus, which reads viewModel. Each castOpt change goes through
     * updateCastEnabled, so the switch follows the device's stored opt value.
     */
    private fun bindViewModel(device: CombinedDevice) {
        val factory = GoogleCastViewModelFactory(device)
        viewModel = ViewModelProvider(this, factory)[GoogleCastViewModel::class.java]
        deviceLiveData.value = device
        chromeCastEnabledLiveData.addSource(viewModel!!.castOpt) {
            updateCastEnabled(it)
        }
    }

    /**
     * Returns null when the extra is missing or blank, when DeviceStore has no device for the
     * UUID, or when the device it finds is not a CombinedDevice; onCreate then finishes.
     */
    private fun readDeviceFromIntent(): CombinedDevice? {
        val uuid = intent.getStringExtra("Bundle_UUID")
        if (uuid.isNullOrBlank()) {
            DebugLog.error(TAG, "parseBundle() >>> missing uuid")
            return null
        }
        val device = DeviceStore.findDeviceByUuid(uuid) as? CombinedDevice
        if (device == null) {
            DebugLog.error(TAG, "parseBundle() >>> can't find one device based on uuid:$uuid")
        }
        return device
    }

    /**
     * LOADING shows until the check returns, then NORMAL whatever the result. A null viewModel
     * counts as a failed check, so the dialog still opens. syncCrashReportsStatus sits outside the
     * launch and runs at once, not after the check.
     */
    private fun syncDeviceStatus(device: CombinedDevice) {
        viewStyleLiveData.value = EnumViewStyle.LOADING
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            val success = viewModel?.checkGoogleCastEnable() ?: false
            DebugLog.info(TAG, "syncDeviceStatus() >>> check result[$success]")
            // Ask the user to enable Google Cast when the check fails
            if (!success) {
                // Closes any earlier dialog first so that at most one is showing.
                enableDialog?.dismiss()
                enableDialog = GoogleCastEnableDialog(
                    this@GoogleCastActivity,
                    device,
                    castListener
                )
                enableDialog?.show()
            }
            viewStyleLiveData.value = EnumViewStyle.NORMAL
        }
        viewModel?.syncCrashReportsStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyImmersiveStyle(this)
        // The device is read before inflating, so a missing device finishes without building any
        // view.
        val currentDevice = readDeviceFromIntent()
        if (currentDevice == null) {
            finish()
            return
        }
        val binding = GoogleCastActivityBinding.inflate(layoutInflater)
        binding.activity = this
        binding.lifecycleOwner = this
        ActivityStyleUtil.applyStyle(this)
        setContentView(binding.root)
        bindViewModel(currentDevice)
        syncDeviceStatus(currentDevice)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the enable dialog, if one exists, together with the screen.
        enableDialog?.dismiss()
    }

    fun getViewStyle(): LiveData<EnumViewStyle> {
        return viewStyleLiveData
    }

    fun closeActivity() {
        finish()
    }

    fun openCastApp() {
        // Starts the Cast app when it is installed; otherwise openUrlOrDefault gets the platform
        // name and a store link.
        packageManager.getLaunchIntentForPackage("com.google.android.apps.chromecast.app")?.let {
            startActivity(it)
        } ?: run {
            openUrlOrDefault(
                ProductConfigHelper.getPlatformName(),
                "https://play.google.com/store/apps/details?id=com.google.android.apps.chromecast.app"
            )
        }
    }

    fun openCastHelp() {
        openUrlOrDefault(
            ProductConfigHelper.getDefaultBaseUrl(),
            "https://www.android.com/better-together/#cast"
        )
    }

    fun getChromeCastEnabled(): LiveData<Boolean> {
        return chromeCastEnabledLiveData
    }

    fun onSwitcherClick() {
        // The switch flips at once, before the device answers. A null value counts as off, so the
        // first tap turns it on: true becomes false, and null becomes true. A later castOpt update
        // overwrites this value.
        val enable: Boolean = chromeCastEnabledLiveData.value?.not() ?: true
        chromeCastEnabledLiveData.value = enable
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            viewModel?.setCrashReportsStatus(enable)
        }
    }

    private fun updateCastEnabled(value: ChromeCastOpt?) {
        // Only ON maps to true; every other ChromeCastOpt, and none from the speaker, shows as off.
        chromeCastEnabledLiveData.value = ChromeCastOpt.ON == value
    }

    companion object {

        private const val TAG = "GoogleCastActivity"

        /**
         * Returns false and starts nothing when either argument is null. Only the UUID travels in
         * the intent, and readDeviceFromIntent looks the device up again.
         */
        fun start(context: Context?, device: CombinedDevice?): Boolean {
            if (context == null) {
                return false
            }
            if (device == null) {
                return false
            }
            val intent = Intent(context, GoogleCastActivity::class.java)
            intent.putExtra("Bundle_UUID", device.uuid)
            context.startActivity(intent)
            return true
        }
    }
}
