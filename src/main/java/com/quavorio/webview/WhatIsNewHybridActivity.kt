/*
 * Hosts the What's New web page for one device and answers its bridge calls. start() packs the
 * device's identifiers into intent extras, and onCreate reads them into read-only properties. If
 * onCreate finds the device in DeviceStore by UUID, it makes a WhatIsNewViewModel the delegate and
 * a lifecycle observer. dispatchEvent answers getWhatsNewStatus itself and passes other events to
 * the delegate, and onDestroy removes the observer.
 */
package com.quavorio.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getProjectName
import com.quavorio.log.DebugLog
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.WhatIsNewViewModel
import com.quavorio.webview.models.WhatIsNewViewModelFactory
import com.quavorio.music.MusicSourceUtils
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Hybrid activity that shows the What's New page for a device.
 */
class WhatIsNewHybridActivity : CommonHybridActivity() {

    /**
     * Publicly readable and written only in onCreate, from the extras that start() puts in the
     * intent.
     */
    var pid: String? = null
        private set
    var cid: String? = null
        private set
    var modelName: String? = null
        private set
    var oneOsVer: String? = null
        private set
    var preOneOsVer: String? = null
        private set

    /**
     * Set only when onCreate finds the device; otherwise it stays null and forwarded events reach
     * no view model.
     */
    private var delegate: DCHybridViewModelDelegate<*, *, *, *, *, *, *>? = null

    companion object {

        /**
         * Returns true only once a launch was requested; a non-CombinedDevice, a null activity or
         * a missing URL returns false and starts nothing.
         */
        fun start(
            activity: Activity?,
            baseDevice: BaseDevice<*, *, *, *, *, *>?,
        ): Boolean {
            val combinedDevice = baseDevice as? CombinedDevice ?: return false
            if (activity == null) return false

            val url = HybridTools.getWhatsNewUrl(activity) ?: return false

            DebugLog.debug("WhatIsNewHybridActivity", "url: $url")

            val intent = Intent(activity, WhatIsNewHybridActivity::class.java)
            intent.putExtra("Bundle_Url", url)
            intent.putExtra("Bundle_UUID", combinedDevice.getUuid())
            intent.putExtra("PID", combinedDevice.deviceId)
            intent.putExtra("CID", combinedDevice.getColorId())
            intent.putExtra("MODELNAME", combinedDevice.getProjectName())
            intent.putExtra("ONEOSVER", combinedDevice.getOneOsVersion())
            intent.putExtra("PREONEOSVER", combinedDevice.getPrevOneOsVersion())
            activity.startActivity(intent)
            return true
        }
    }


    /**
     * Any page-info request is answered with code "0" and "pop page", and then this screen closes.
     */
    override fun fetchPageInfo(callback: (String, String?) -> Unit) {
        callback.invoke("0", "pop page")
        this.finish()
    }

    override fun dispatchEvent(eventName: String?, data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        DebugLog.debug("WhatIsNewHybridActivity", "eventName: $eventName, data: $data")
        // lifecycleScope cancels this work when the activity is destroyed, and the main dispatcher
        // runs callbacks on the UI thread.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            when (eventName) {
                "getWhatsNewStatus" -> {
                    // Answered locally from the intent values, including onCreate's fallbacks;
                    // return@launch keeps the event from also reaching the delegate.
                    val whatsNewStatus = WhatsNewStatus(pid, cid, oneOsVer, preOneOsVer, modelName)
                    callback.invoke("0", null, JSONObject(JsonUtils.toJson(whatsNewStatus)))
                    return@launch
                }
                else -> {
                }
            }


            // Hand the event to the view model, reporting "-1" if it does not finish in time
            Tools.repeatWithTimeoutImpl(
                0,
                9000,
                { delegate?.processCustomEventAsync(this@WhatIsNewHybridActivity, eventName, data, callback) },
                { callback.invoke("-1", null, null) }
            )
        }
    }

    /**
     * Navigation requests are acknowledged with "0", but no navigation happens.
     */
    override fun navigateTo(pageTitle: String?, pageName: String?, isPush: String?, data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        callback.invoke("0", null, null)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.loadUrlFromBundle2()
        val uuid = intent?.getStringExtra("Bundle_UUID")
        // start() puts no Bundle_PRODUCT_LINE extra, so on that path this is -1; the value is only
        // written to logs.
        val productLineOri: Int = intent.getIntExtra("Bundle_PRODUCT_LINE", -1)
        pid = intent.getStringExtra("PID")
        // cid and modelName fall back to "01" and preOneOsVer to "0.0" when the extra is absent or
        // null; pid and oneOsVer may stay null.
        cid = intent.getStringExtra("CID") ?: "01"
        modelName = intent.getStringExtra("MODELNAME") ?: "01"
        oneOsVer = intent.getStringExtra("ONEOSVER")
        preOneOsVer = intent.getStringExtra("PREONEOSVER") ?: "0.0"
        DebugLog.debug("WhatIsNewHybridActivity", "initAsOnline() >>> uuid[${uuid}] productLine[${productLineOri}]")
        // Finishing here leaves delegate null, so onDestroy has no observer to remove.
        if (uuid.isNullOrBlank()) {
            DebugLog.error("WhatIsNewHybridActivity", "initAsOnline() >>> invalid input value. uuid[${uuid}]")
            finish()
            return
        } else {
            val combinedDevice = DeviceStore.findDeviceByUuid(uuid)
            if (combinedDevice == null) {
                DebugLog.error("WhatIsNewHybridActivity", "initAsOnline() >>> cant find device by uuid[${uuid}] and productLineOri[${productLineOri}]")
                finish()
                return
            }
            MusicSourceUtils.updateDeviceRefs(combinedDevice)

            // The factory receives this activity; ViewModelProvider keeps one view model per
            // activity owner and returns the same instance after a configuration change.
            val dcom = ViewModelProvider(this, WhatIsNewViewModelFactory(this, null))[WhatIsNewViewModel::class.java]
            lifecycle.addObserver(dcom)
            dcom.setWebBridge(this)
            dcom.addGattConnectionListener(null)
            DebugLog.info("WhatIsNewHybridActivity", "onCreate()")

            delegate = dcom

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        delegate?.let {
            lifecycle.removeObserver(it)
        }
    }
}
