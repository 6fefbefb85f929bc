/*
 * Bottom sheet dialog that runs the ungrouping of a stereo or multichannel group for one device.
 * It binds itself as the layout's click handler and lifecycle owner, hands the work to a lazily
 * created UngroupViewModel, and mirrors that model's navigator into its own LiveData. Outcomes are
 * reported through the optional callback. Success also refreshes the hybrid view model and
 * finishes the host activity. The title comes from the concrete device type.
 */
package com.quavorio.multichannel

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.DiscoverItemBinding3
import app.ids.DialogTheme
import logging.AppLogger
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.getProjectName
import com.quavorio.product.info.ViewNavigator
import com.quavorio.webview.BeanMap
import com.quavorio.webview.models.OneHybridViewModel

class UngroupDialog(
    private val device: BaseDevice<*, *, *, *, *, *>,
    private val activity: AppCompatActivity,
    private val callback: ((String, String?, Any?) -> Unit)? = null,
    private val hybridViewModel: OneHybridViewModel? = null
) : BottomPopUpDialog(activity, DialogTheme.bottomPopUp) {
    private val _navigator = MutableLiveData<ViewNavigator>()
    var navigator: LiveData<ViewNavigator> = _navigator
        private set
    private val _title = MutableLiveData<String>()
    var title: LiveData<String> = _title
        private set
    private val viewModel by lazy {
        UngroupViewModel(device, this)
    }

    fun onCloseClick() {
        dismiss()
    }

    fun onBackClick() {
        dismiss()
    }

    /**
     * A BravoNix group is destroyed; every other group goes through ungrouping2.
     */
    fun onUngroupClick() {
        if (viewModel.isBravoNixGroup()) {
            viewModel.destroyBravoNixGroup()
        } else {
            viewModel.ungrouping2()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = DiscoverItemBinding3.inflate(LayoutInflater.from(context))
        inflate.apply {
            setMultichannel(this@UngroupDialog)
            lifecycleOwner = this@UngroupDialog
            discoverBean = device
        }

        // The observer is attached before beforeUngroup runs, so a navigator value posted during
        // that call still reaches the callback. Failure reports "1" and success "0", each with an
        // empty message and no payload; other values are only forwarded and logged.
        viewModel.navigator.observe(this) { newData ->
            _navigator.value = newData
            AppLogger.log("UngroupDialog", " newData:$newData")
            if (newData == ViewNavigator.UNGROUP_FAIL) {
                callback?.invoke("1", "", null)
            } else if (newData == ViewNavigator.UNGROUP_SUCCESS) {
                callback?.invoke("0", "", null)
                hybridViewModel?.refreshDeviceInfo()
                activity.finishAfterTransition()
            }
        }

        val root = inflate.root
        setContentView(root)

        // Back press and outside taps cannot close the dialog; it ends through onCloseClick,
        // onBackClick or the activity finishing.
        setCancelable(false)
        viewModel.beforeUngroup()

        // CalvoLin and V2 devices use their own names, with V2 falling back to '<project> Stereo'.
        // CombinedDevice derives its title from group info, and portable devices use '<project>
        // Stereo'. The three V5 info types are cast to V5DeviceSession and show the Bluetooth
        // party id or 'Stereo'. Any other type gets an empty title.
        _title.value = when (device) {
            is CalvoLinDevice -> {
                device.stereoGroupName
            }

            is CombinedDevice -> {
                val group = with(BeanMap) { device.toGroupName(device.getGroupInfoResponse()?.groupInfo) }
                group
            }

            is V2DeviceProxy -> {
                device.getDisplayName() ?: ("${device.getProjectName()} Stereo")
            }

            is PortableV5Device -> {
                "${device.getProjectName()} Stereo"
            }
            is HomeV5DeviceInfo, is LuxuryV5DeviceInfo, is CamV5DeviceInfo -> {
                ((device as V5DeviceSession<*>).btDevice as AbstractBTDeviceInfo?)?.partyId ?: ("Stereo")
            }

            else -> ""
        }
    }

    /**
     * The view model observes the dialog's lifecycle only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        lifecycle.addObserver(viewModel)
    }

    override fun onStop() {
        super.onStop()
        lifecycle.removeObserver(viewModel)
    }

    companion object
}
