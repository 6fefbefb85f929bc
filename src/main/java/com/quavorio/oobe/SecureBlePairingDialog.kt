/*
 * Shows a bottom dialog for one device that the user cannot cancel, and inflates its layout
 * through data binding in onCreate. The binding gets the dialog as both host and lifecycle owner,
 * and getDevice returns the device passed to the constructor. Construction only logs the device's
 * UUID and displayed name.
 */
package com.quavorio.oobe

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.getDeviceIdText
import com.quavorio.log.DebugLog
import app.databinding.OobeFragmentBinding
import app.ids.DialogTheme

class SecureBlePairingDialog(activity: Context, private val device: BaseDevice<*, *, *, *, *, *>) : BottomPopUpDialog(activity,
    DialogTheme.bottomDialog
) {
    init {
        DebugLog.info(TAG,"() >>> UUID[${device.uuid}] displayedName[${device.getDeviceIdText()}]")
    }

    /**
     * Null until onCreate assigns it, which happens once per creation.
     */
    private var _binding: OobeFragmentBinding? = null
    private fun createBinding(): OobeFragmentBinding {

        val binding= OobeFragmentBinding.inflate(LayoutInflater.from(context))

        binding.setHost(this)

        binding.setLifecycleOwner(this)

        return binding
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Back presses and outside taps are ignored, so it closes only through an explicit
        // dismiss.
        setCancelable(false)
        _binding = createBinding()
        setContentView((_binding as OobeFragmentBinding).root)
    }

    fun getDevice() = device

    companion object {
        private const val TAG = "SecureBlePairingDialog"

    }
}
