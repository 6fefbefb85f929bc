/*
 * Shows a bottom pop-up for a device that is not logged in to Alexa. Its layout reads
 * styleLiveData and calls the click methods. onCreate picks the first Style from
 * supportsAmazonAlexaVa(), and each button passes the device to the AmazonAlexaDeviceListener
 * before dismissing the dialog.
 */
package com.quavorio.streaming.amazon

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.AmazonAlexaSetupDialogBinding2
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.supportsAmazonAlexaVa

class AmazonAlexaSetupDialog(
    private val activity: FragmentActivity,
    private val device: CombinedDevice,
    private val listener: AmazonAlexaDeviceListener
) : BottomPopUpDialog(activity, DialogTheme.bottomPopUp) {

    enum class Style {
        MRM_LOGIN,
        ROW_SUPPORT;
    }

    private val _styleLiveData = MutableLiveData<Style>()
    val styleLiveData: LiveData<Style>
        get() = _styleLiveData

    /**
     * The listener runs before dismiss, so the host activity may finish while the dialog is still
     * closing.
     */
    fun onCloseClick() {
        listener.onCloseClick(device)
        dismiss()
    }

    fun showLoginStyle() {
        _styleLiveData.setValue(Style.MRM_LOGIN)
    }

    fun onLoginClick() {
        listener.onLoginClick(device)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps do not close it; only the close and login buttons do.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val binding = AmazonAlexaSetupDialogBinding2.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.setAlexaSetupDialog(this)

        val root = binding.root
        setContentView(root)

        val logined = device.supportsAmazonAlexaVa()
        // A device that supports the Alexa feature gets MRM_LOGIN; every other device gets
        // ROW_SUPPORT.
        _styleLiveData.setValue(if (logined) Style.MRM_LOGIN else Style.ROW_SUPPORT)
    }

}
