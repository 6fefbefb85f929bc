/*
 * Shows a bottom pop-up about a firmware update for one device and fills in the new version text.
 * onCreate binds the dialog and the device to the layout, then starts updateTxtVersion. That
 * method uses the response handed to the constructor or, when there is none, fetches one on the
 * worker dispatcher. A fetched response is stored back so onConfirm can pass it to the listener,
 * while close dismisses without calling the listener.
 */
package com.quavorio.moment

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.getFwCheckRspWithTimeout
import com.quavorio.log.DebugLog
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import app.databinding.OtaGuideBinding
import ids.StringIds
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.thread.AppDispatchers

class OTAGuideDialog(
    context: Context,
    private var checkFwRsp: CheckFWResp?,
    private val device: CombinedDevice,
    private val listener: FirmwareCheckListener?
) : BottomPopUpDialog(context) {

    /**
     * Stays unset when there is no response, no first result or only a blank version.
     */
    private val versionText = MutableLiveData<String>()
    val versionLiveData: LiveData<String>
        get() = versionText

    fun close() = dismiss()

    /**
     * Passes whatever response is held at that moment, which is still null if none was handed in
     * and the fetch has not finished or has failed.
     */
    fun onConfirm() {
        listener?.onFirmwareChecked(checkFwRsp)
        dismiss()
    }

    private fun updateTxtVersion() {
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // Fetch the firmware info only when none was handed in
            val checkFwRsp = checkFwRsp ?: withContext(AppDispatchers.workerDispatcher) {
                device.getFwCheckRspWithTimeout("OTAGuideDialog")
            }

            if (checkFwRsp == null) {
                DebugLog.error(TAG, "updateTxtVersion() >>> unable to get checkFwRsp")
                return@launch
            }
            this@OTAGuideDialog.checkFwRsp = checkFwRsp

            val checkFWResult = checkFwRsp.result?.getOrNull(0)
            if (checkFWResult == null) {
                DebugLog.error(TAG, "updateTxtVersion() >>> unable to get first result from checkFwRsp")
                return@launch
            }
            val version = checkFWResult.version
            if (version.isNullOrBlank()) {
                return@launch
            }

            // For example, version 2.1 produces the localized new-version string, a space, then
            // 2.1.
            versionText.value = context.resources?.getString(StringIds.str_new_version) + " ${version}"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentBinding = OtaGuideBinding.inflate(layoutInflater)
        contentBinding.lifecycleOwner = this
        contentBinding.setDialog(this)
        contentBinding.setDevice(device)
        setContentView(contentBinding.root)
        updateTxtVersion()
    }

    companion object {
        private const val TAG = "OTAGuideDialog"
    }
}
