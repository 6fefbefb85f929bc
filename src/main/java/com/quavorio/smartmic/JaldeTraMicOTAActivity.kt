/*
 * Launches and hosts the JaldeTra mic upgrade screen. enter checks a GeneralMicInfo and packs its
 * dongle ids and remote OTA config into intent extras, with the what's-new map turned into JSON.
 * onCreate reads the extras back, finishes early if a required one is missing, decodes the map and
 * hands everything to MicSmartOtaViewModel.startUpgrade. The same view model is shared with
 * JaldeTraMicDebugConfigDialog, which the image view's click listener opens. onDestroy tears down
 * the JaldeTraMicOTAManagerImpl state that the dialog reads.
 */
package com.quavorio.smartmic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig
import com.quavorio.log.DebugLog
import com.quavorio.smartmic.base.EnterResp
import com.galsaza.utils.ClickUtils
import androidx.core.content.ContextCompat
import app.databinding.FragmentHostBinding
import app.ids.StringIds
import java.lang.reflect.Type
import app.click.setGone
import app.click.setStatusBarStyle
/**
 * Hosts the JaldeTra mic OTA flow. It needs pid, vid, mid, remote version and local path as
 * non-empty string extras, and starts the upgrade from them.
 */
class JaldeTraMicOTAActivity: AppCompatActivity() {

    private val binding by lazy { FragmentHostBinding.inflate(layoutInflater) }
    private val viewModel: MicSmartOtaViewModel by viewModels()

    companion object Launcher {

        // Returns EnterResp(false) at the first missing piece (info, pid, vid, color id, remote
        // config) without starting anything. EnterResp(true) only means the intent was dispatched,
        // not that an upgrade ran.
        fun enter(
            activity: Activity,
            jaldeTraMicInfo: GeneralMicInfo?,
            launch: ActivityResultLauncher<Intent>? = null
        ): EnterResp {
            DebugLog.debug("MicSmartOTA.Activity", "enterJaldeTraMicOTAActivity")
            if (jaldeTraMicInfo == null) {
                DebugLog.debug("MicSmartOTA.Activity", "softwareUpdateBinding.root setOnClickListener otaLiveData = UPDATE_JALDETRA_MIC, jaldeTraMicInfo == null")
                return EnterResp(false)
            }
            val devicePid = jaldeTraMicInfo.jaldeTraDonglePid ?: run {
                DebugLog.debug("MicSmartOTA.Activity", "softwareUpdateBinding.root setOnClickListener otaLiveData = UPDATE_JALDETRA_MIC, devicePid == null")
                return EnterResp(false)
            }
            val deviceVid = jaldeTraMicInfo.jaldeTraDongleVid ?: run {
                DebugLog.debug("MicSmartOTA.Activity", "softwareUpdateBinding.root setOnClickListener otaLiveData = UPDATE_JALDETRA_MIC, deviceVid == null")
                return EnterResp(false)
            }
            val deviceMid = jaldeTraMicInfo.jaldeTraDongleColorId ?: run {
                DebugLog.debug("MicSmartOTA.Activity", "softwareUpdateBinding.root setOnClickListener otaLiveData = UPDATE_JALDETRA_MIC, deviceMid == null")
                return EnterResp(false)
            }
            val remoteOTAConfig = jaldeTraMicInfo.remoteOTAConfig ?: run {
                DebugLog.debug("MicSmartOTA.Activity", "softwareUpdateBinding.root setOnClickListener otaLiveData = UPDATE_JALDETRA_MIC, remoteOTAConfig == null")
                return EnterResp(false)
            }

            // The dongle color id travels under the deviceMid key. The version and localPath
            // values are passed as they are and are checked again in onCreate. whatsNew is encoded
            // to JSON with Gson and decoded in onCreate with a matching TypeToken.
            val intent = Intent(activity, JaldeTraMicOTAActivity::class.java).putExtras(
                bundleOf(
                    Pair("devicePid", devicePid),
                    Pair("deviceVid", deviceVid),
                    Pair("deviceMid", deviceMid),
                    Pair("remoteVer", remoteOTAConfig.version),
                    Pair("localPath", remoteOTAConfig.localPath),
                    Pair("whatsNew", GsonUtils.toJson(remoteOTAConfig.whatsNew))
                )
            )
            // With a launcher the caller can receive this activity's result; without one it is a
            // plain start with no result.
            if (launch != null) {
                launch.launch(intent)
            } else {
                activity.startActivity(intent)
            }
            return EnterResp(true)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBarStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val remoteVer = intent.getStringExtra("remoteVer")
        val localPath = intent.getStringExtra("localPath")
        val deviceMid = intent.getStringExtra("deviceMid")
        val deviceVid = intent.getStringExtra("deviceVid")
        val devicePid = intent.getStringExtra("devicePid")
        // Each check finishes the activity and returns before startUpgrade, so an intent with a
        // null or empty extra never starts an upgrade. Only the first missing extra is logged.
        if (devicePid == null || TextUtils.isEmpty(devicePid)) {
            DebugLog.debug("MicSmartOTA.Activity", "JaldeTraMicOTAActivity onCreate called, devicePid = null")
            finish()
            return
        }
        if (deviceVid == null || TextUtils.isEmpty(deviceVid)) {
            DebugLog.debug("MicSmartOTA.Activity", "JaldeTraMicOTAActivity onCreate called, deviceVid = null")
            finish()
            return
        }
        if (deviceMid == null || TextUtils.isEmpty(deviceMid)) {
            DebugLog.debug("MicSmartOTA.Activity", "JaldeTraMicOTAActivity onCreate called, deviceMid = null")
            finish()
            return
        }
        if (remoteVer == null || TextUtils.isEmpty(remoteVer)) {
            DebugLog.debug("MicSmartOTA.Activity", "JaldeTraMicOTAActivity onCreate called, remoteVer = null")
            finish()
            return
        }
        if (localPath == null || TextUtils.isEmpty(localPath)) {
            DebugLog.debug("MicSmartOTA.Activity", "JaldeTraMicOTAActivity onCreate called, localPath = null")
            finish()
            return
        }
        // The TypeToken keeps the generic Map type that erasure would drop, so Gson builds
        // RemoteOTAConfig.WhatsNew values rather than generic maps.
        val whatsNewType: Type = object: TypeToken<Map<String, RemoteOTAConfig.WhatsNew>>() {}.type
        val parsedWhatsNew: Map<String, RemoteOTAConfig.WhatsNew>? = GsonUtils.fromJson(intent.getStringExtra("whatsNew"), whatsNewType)
        // If parsing gives null, an empty map is passed instead, so the upgrade still starts with
        // no release notes.
        val whatsNew = parsedWhatsNew ?: mapOf()
        val color = ContextCompat.getColor(this, StringIds.otaStatusBar)
        BarUtils.setStatusBarColor(this, color, true)
        // applicationContext is passed rather than the activity, so the view model does not keep a
        // reference to this activity.
        viewModel.startUpgrade(applicationContext, devicePid, deviceVid, deviceMid, remoteVer, localPath, whatsNew)
        binding.imageView.setGone()
        // This image is the entry point to the debug dialog.
        binding.imageView.setOnClickListener {
            onDebugButtonClicked(this, it)
        }
    }


    /**
     * fun onDebugButtonClicked()
     * @param activity JaldeTraMicOTAActivity
     * @param view View
     */
    private fun onDebugButtonClicked(activity: JaldeTraMicOTAActivity, view: View) {
        // A tap within 500 ms of the previous one is dropped, so quick repeat taps do not stack
        // several dialogs.
        if (ClickUtils.isFastClickWithinInterval(500)) {
            return
        }
        val dialog = JaldeTraMicDebugConfigDialog.Factory.newInstance()
        // The dialog is added to this activity's fragment manager, which is why its
        // activityViewModels resolves to this same viewModel.
        dialog.show(activity.supportFragmentManager, "JaldeTraMicDebugConfigDialog")
    }

    override fun onDestroy() {
        // Manager teardown runs before super.onDestroy; JaldeTraMicOTAManagerImpl holds the
        // micInfo that the debug dialog reads.
        JaldeTraMicOTAManagerImpl.onDestroy()
        super.onDestroy()
    }
}
