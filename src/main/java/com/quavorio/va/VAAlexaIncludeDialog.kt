/*
 * A bottom pop-up dialog that hands itself to its bound layout and can't be cancelled by back
 * press or an outside touch. It closes through skipSetup or onSetupBtnClick. skipSetup dismisses
 * and reports a cancel. onSetupBtnClick starts Alexa Plus setup and then dismisses.
 */
package com.quavorio.va

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.databinding.AlexaIncludeDialogBinding
import com.quavorio.BottomPopUpDialog
import com.quavorio.EventUtils.Dimension.EnumAlexaPlusSetupEntry
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.va.refactor.AlexaPlusSetupTracker
import com.quavorio.va.refactor.VANavigator
import kotlinx.coroutines.launch

class VAAlexaIncludeDialog(context: Context, private val device: CombinedDevice) :
    BottomPopUpDialog(context) {

    /**
     * Created on first use, and only skipSetup uses it.
     */
    private val setupHelper by lazy { createSetupHelper() }

    private fun createSetupHelper() = AlexaPlusSetupTracker(device, EnumAlexaPlusSetupEntry.OOBE)

    fun skipSetup() {
        dismiss()
        setupHelper.reportCancel()
    }

    fun onSetupBtnClick() {
        // Runs in the dialog's lifecycle scope, and dismiss follows only after the launch call
        // returns.
        lifecycleScope.launch {
            VANavigator.launchAlexaPlusSetup(context, device, EnumAlexaPlusSetupEntry.OOBE)
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AlexaIncludeDialogBinding.inflate(LayoutInflater.from(context))
        binding.lifecycleOwner = this
        binding.dialog = this
        // With both set off, the dialog's two methods are the only ways to close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
    }

    companion object
}
