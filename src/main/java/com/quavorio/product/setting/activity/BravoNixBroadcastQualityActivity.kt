/*
 * Lets the user change the broadcast quality setting of one device, found by the UUID in the
 * launching intent. onCreate looks up the device, builds a view model bound to it, binds the
 * layout and seeds the SQ-mode flag from the device. changeBroadcastQuality and back presses both
 * check that flag: when it is true they show an action sheet, and dismissing it turns broadcast
 * quality off. Otherwise they apply the quality directly or close the screen.
 */
package com.quavorio.product.setting.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog2
import com.quavorio.product.setting.ActionSheetDialog
import com.quavorio.product.setting.DialogActionListener
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import app.databinding.BravoNixQualityBinding

class BravoNixBroadcastQualityActivity : AppCompatBaseActivity() {
    /**
     * Holds the dialog that is showing now, so a new dialog or onPause can dismiss it first.
     */
    private var dialog: ActionSheetDialog? = null
    private lateinit var targetDevice: BaseDevice<*, *, *, *, *, *>
    private var viewModel: BravoNixBroadcastQualityViewModel? = null

    private fun showPresetDialog() {
        // Dismissing any open sheet first keeps at most one sheet on screen.
        dialog?.dismiss()
        val actionSheetDialog = ActionSheetDialog(this, object : DialogActionListener {
            override fun onConfirm() {
                dialog?.dismiss()
            }

            // Closing the sheet, however it is closed, calls setBroadcastQuality(false).
            override fun onDismiss() {
                viewModel?.setBroadcastQuality(false)
            }
        })
        actionSheetDialog.show()
        dialog = actionSheetDialog
    }

    /**
     * Returns null when the intent is missing, has no "Bundle_UUID" extra, or names a UUID that
     * DeviceStore cannot find; each failure is logged.
     */
    private fun parseBundle7(intent: Intent?): BaseDevice<*, *, *, *, *, *>? {
        if (intent == null) {
            return null
        }
        val stringExtra = intent.getStringExtra("Bundle_UUID")
        if (stringExtra == null) {
            DebugLog2.error("BravoNixBroadcastQualityActivity") {
                "parseBundle() >>> missing UUID"
            }
            return null
        }
        val findDevice7 = DeviceStore.findDevice(stringExtra)
        if (findDevice7 == null) {
            DebugLog2.error("BravoNixBroadcastQualityActivity") {
                "parseBundle() >>> fail to get dummy from online or DB [$stringExtra]"
            }
            return null
        } else {
            DebugLog2.warn("BravoNixBroadcastQualityActivity") {
                "parseBundle() >>> targetDevice: $findDevice7"
            }
            viewModel?.setSqModeValue(false)
            return findDevice7
        }
    }

    private fun inflateBinding(): BravoNixQualityBinding {
        return BravoNixQualityBinding.inflate(layoutInflater).also {
            it.activity = this
            it.lifecycleOwner = this
            it.viewModel = viewModel
        }
    }

    /**
     * With SQ mode on, the user must answer the sheet first; with it off or unknown (null),
     * quality is set to true at once.
     */
    fun changeBroadcastQuality() {
        DebugLog2.debug("BravoNixBroadcastQualityActivity") {
            "onChangeBravoNixBroadcastQuality preset=${viewModel?.sqModeLiveData?.value}"
        }
        if (viewModel?.sqModeLiveData?.value == true) {
            showPresetDialog()
        } else {
            viewModel?.setBroadcastQuality(true)
        }
    }

    /**
     * Wraps the base context in the app's chosen language before the activity uses it, and stores
     * that context as the application's context; a null context is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        var context: Context? = newBase
        if (newBase != null) {
            context = LocaleLanConfigUtil.changeAppLan(newBase).also {
                ZentaliaApplication.instance.appContext = it
            }
        }
        super.attachBaseContext(context)
    }

    /**
     * Always returns true after sending the back press to handleBackRequest, which runs the same
     * SQ-mode check.
     */
    override fun shouldInterceptBack(): Boolean {
        handleBackRequest()
        return true
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A device that cannot be resolved ends the activity here, before any view model or layout
        // is created.
        targetDevice = parseBundle7(intent) ?: run {
            finish()
            return
        }
        // The view model must be set before inflateBinding, because the binding reads
        // this.viewModel.
        val newViewModel =
            ViewModelProvider(this, BravoNixBroadcastQualityViewModelFactory(this, targetDevice)).get(BravoNixBroadcastQualityViewModel::class.java)
        this.viewModel = newViewModel
        lifecycle.addObserver(newViewModel)
        setContentView(inflateBinding().root)
        // Copying to a local val allows the smart casts below, which Kotlin refuses on a mutable
        // lateinit property.
        val device = targetDevice
        var sqBroadcast: Boolean? = null
        // PartyBandDevice asks the device for its standard-quality flag, while V4BaseDevice reads
        // it from its Bluetooth Bravonix info.
        if (device is PartyBandDevice) {
            // This branch sets no SQ value itself.
            device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.BravonixStandardQuality))
        } else if (device is CalvoLinDevice) {
            val bravonixInfo = device.getBtDevice()?.getBravonixInfo()
            if (bravonixInfo != null) {
                sqBroadcast = bravonixInfo.bravonixSQBroadcast
            }
            // Missing Bluetooth or Bravonix info counts as SQ mode off.
            viewModel?.setSqModeValue(sqBroadcast == true)
        }
    }

    /**
     * Leaving the screen resets SQ mode and closes any open sheet.
     */
    override fun onPause() {
        super.onPause()
        viewModel?.resetSqMode()
        dialog?.dismiss()
    }

    fun handleBackRequest() {
        if (viewModel?.sqModeLiveData?.value == true) {
            showPresetDialog()
        } else {
            finish()
        }
    }

    companion object {
        /**
         * Passes only the UUID; parseBundle7 reads it under the same "Bundle_UUID" key and looks
         * the device up again.
         */
        fun launch(context: Context, device: BaseDevice<*, *, *, *, *, *>) {
            val intent = Intent(context, BravoNixBroadcastQualityActivity::class.java)
            intent.putExtra("Bundle_UUID", device.uuid)
            context.startActivity(intent)
        }
    }
}
