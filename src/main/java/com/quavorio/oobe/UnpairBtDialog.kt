/*
 * Shows a bottom dialog for one device that the user cannot cancel, with two exits: closing at
 * once, or opening the system Bluetooth settings and then closing. In onCreate the layout binding
 * receives this dialog as its dialog variable and as its lifecycle owner, and the binding root
 * becomes the content view. Construction only logs the device's UUID and displayed name.
 */
package com.quavorio.oobe

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.getDeviceIdText
import com.quavorio.log.DebugLog
import app.databinding.UnpairBtDialogBinding
import app.ids.DialogTheme
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.thread.AppDispatchers

class UnpairBtDialog(private val activity: FragmentActivity, private val device: BaseDevice<*, *, *, *, *, *>) : BottomPopUpDialog(activity,
    DialogTheme.bottomDialog
) {
    companion object {
        private const val TAG = "UnpairBtDialog"
    }

    init {
        DebugLog.info(TAG, "() >>> UUID[${device.uuid}] displayedName[${device.getDeviceIdText()}]")
    }

    private fun createBinding(): UnpairBtDialogBinding {
        val binding = UnpairBtDialogBinding.inflate(LayoutInflater.from(context))

        binding.dialog = this

        binding.setLifecycleOwner(this)

        return binding
    }

    fun onUnpairClicked() {
        DebugLog.debug(TAG, "onUnpair() >>>")
        dismiss()
    }

    fun onOpenUnpairSettings() {
        DebugLog.debug(TAG, "onOpenUNPair() >>>")
        activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))

        // After the settings screen is requested, dismissal waits 150 ms in a worker-dispatcher
        // coroutine; because it runs in GlobalScope, it is not cancelled along with the dialog or
        // the activity.
        GlobalScope.launch(AppDispatchers.getWorkerDispatcher()) {
            DebugLog.debug(TAG, "onOpenUNPair() >>> dismiss")
            delay(150)
            dismiss()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setCancelable(false)
        // The binding field is declared below and stays null until this assignment, so the !! on
        // the next line depends on this order.
        binding = createBinding()
        setContentView(binding!!.root)
    }

    private var binding: UnpairBtDialogBinding? = null
}
