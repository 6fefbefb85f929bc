/*
 * Bottom pop-up dialog that shows a tip about OTA updates for group devices. Its title is
 * formatted from the device name, and a demo image URL is looked up from product config using the
 * model's pid and cid. The dialog binds itself as the layout's viewModel, so the layout reads
 * title and demoImgUrl directly and can call confirm. Both values are computed during
 * construction, and the init block logs them together with the inputs.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import android.os.Bundle
import com.quavorio.BottomPopUpDialog
import com.quavorio.log.DebugLog
import app.databinding.OobeWifiBinding
import ids.R
import app.productconfig.ProductConfigHelper

class GroupDevicesOtaTipsDialog(
    context: Context,
    private val modelName: String?,
    private val deviceName: String?,
    private val cid: String?,
    private val onPositive: (() -> Unit)? = null
) : BottomPopUpDialog(context) {
    val title: String = String.format(
        context.getString(R.string.group_ota_tips_title),
        deviceName
    )
    /**
     * A null modelName is looked up as an empty name, and if no pid is found, an empty pid is
     * passed on together with cid.
     */
    val demoImgUrl = ProductConfigHelper.getGroupDevicesOtaTipsImage(
        ProductConfigHelper.getModelPidByName(modelName ?: "") ?: "",
        cid
    )

    /**
     * Runs the optional positive callback before dismissing; with no callback it only dismisses.
     */
    fun confirm() {
        onPositive?.let { it() }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = OobeWifiBinding.inflate(layoutInflater).apply {
            viewModel = this@GroupDevicesOtaTipsDialog
            lifecycleOwner = this@GroupDevicesOtaTipsDialog
        }
        setContentView(binding.root)
    }

    /**
     * Declared after title and demoImgUrl, so both are already set when this logs them.
     */
    init {
        DebugLog.debug(
            "GroupDevicesOtaTipsDialog", "() >>> " +
                    "modelName[$modelName] deviceName[$deviceName] cid[$cid]\n" +
                    "title[$title] demoImgUrl:$demoImgUrl"
        )
    }
}
