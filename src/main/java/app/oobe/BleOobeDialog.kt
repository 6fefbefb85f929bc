/*
 * Shows a non-cancelable setup dialog for a discovered device and hands its flow to an
 * activity-scoped BleOobeViewModel. onCreate fetches the view model, inflates a data-bound layout
 * with this dialog as presenter and the view model as settings, then calls initWithDevice; onStart
 * calls startConnection when autoConnect is set. The LiveData fields hold the auth, product and
 * label state that the layout and view model read. A lazily built LifecycleBoundDialog reports its
 * end result back through dismissFlow and is dismissed when the activity is destroyed.
 * dismissDialog notifies the listener, drops the link when needed and then closes.
 */
package app.oobe

import android.graphics.Outline
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.annotation.DimenRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.quavorio.connect.disconnectBrEdr
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.supportsTimeSyncInOobe
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.oobe.ActivityBaseDialog
import com.quavorio.oobe.AuthUIState
import com.quavorio.oobe.DeviceDialogListener
import com.quavorio.oobe.FoundNewProductUIState
import com.quavorio.oobe.wifi.LifecycleBoundDialog
import com.quavorio.oobe.wifi.ResultCallback
import com.quavorio.supportsBleControl
import app.databinding.ButtonFrameBinding
import ids.DimenIds
import ids.StringIds

/**
 * Setup dialog for a newly found device; dismissDialog accepts only CalvoLinDevice, V2DeviceProxy
 * and V5DeviceSession.
 */
class BleOobeDialog(
    activity: FragmentActivity,
    val device: BaseDevice<*, *, *, *, *, *>,
    val deviceName: String,
    private val autoConnect: Boolean = false,
    private val listener: DeviceDialogListener? = null
) : ActivityBaseDialog(activity) {

    companion object {}

    /**
     * Starts at READY; dismissDialog reads it, and AUTH_FAIL forces a disconnect even on devices
     * with BLE control.
     */
    val authState: MutableLiveData<AuthUIState> = MutableLiveData(AuthUIState.READY)
    val foundProductState: MutableLiveData<FoundNewProductUIState> = MutableLiveData(FoundNewProductUIState.FOUND_NEW_PRODUCT)
    /**
     * Filled once in init with a label string, before any observer can attach.
     */
    val deviceNameLiveData: MediatorLiveData<String> = MediatorLiveData()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do not close it; closing goes through explicit dismiss
        // calls such as dismissDialog and onCancel.
        setCancelable(false)
        // Scoped to the activity, so every dialog shown in that activity gets the same view model
        // instance while the activity lives.
        viewModel = ViewModelProvider(activity, BleOobeViewModelFactory(activity)).get(BleOobeViewModel::class.java)
        viewModel?.let { vm ->
            lifecycle.addObserver(vm)
            // The view model is assigned before inflating because inflateBinding hands it to the
            // layout as settings.
            binding = inflateBinding()
            setContentView(binding.root)
            // Runs only after the content view is set, so the layout already exists when the view
            // model starts working with this dialog.
            vm.initWithDevice(this)
            with(activity) { lifecycle.addObserver(lifecycleObserver) }
        }
    }

    override fun onStart() {
        super.onStart()
        // The lifecycle registry ignores an observer that is already added, so this and the call
        // in onCreate leave one registration.
        activity.lifecycle.addObserver(lifecycleObserver)
        if (autoConnect) {
            startConnection()
        }
    }

    override fun onStop() {
        super.onStop()
        // Undoes the registrations from onCreate and onStart; onStart re-adds only the activity
        // observer, not the view model.
        viewModel?.let(lifecycle::removeObserver)
        activity.lifecycle.removeObserver(lifecycleObserver)
    }

    /**
     * Built on first use, after construction, so quitCallback, declared further down, is already
     * set when it is captured.
     */
    private val wifiDialog: LifecycleBoundDialog by lazy {
        LifecycleBoundDialog(activity, quitCallback)
    }

    private lateinit var binding: ButtonFrameBinding

    private var viewModel: BleOobeViewModel? = null

    /**
     * Runs after the fields declared above it are initialized, so deviceNameLiveData exists here;
     * fields declared below, such as quitCallback, are not yet set.
     */
    init {
        DebugLog.info("BLEOOBEDialog", "() >>> UUID[${device.uuid}] displayedName[$deviceName]")
        deviceNameLiveData.setValue(
            when {
                // A CalvoLinDevice that supports time sync during setup gets its own label; any
                // other device, including a CalvoLinDevice without that support, gets the default
                // label.
                device is CalvoLinDevice && device.supportsTimeSyncInOobe() -> context.getString(StringIds.calvoLinLabel)
                else -> context.getString(StringIds.defaultLabel)
            }
        )
    }

    /**
     * Passes the child dialog's end result to the view model's dismissFlow; does nothing if no
     * view model is set.
     */
    private val quitCallback = ResultCallback { end ->
        viewModel?.dismissFlow(end)
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {

        // Closes the child dialog together with the activity; reading wifiDialog here builds it
        // first if it was never shown.
        override fun onDestroy(owner: LifecycleOwner) {
            wifiDialog.dismiss()
        }
    }

    /**
     * Setting lifecycleOwner lets the layout observe the LiveData fields only while this dialog's
     * lifecycle is active.
     */
    private fun inflateBinding(): ButtonFrameBinding {
        return ButtonFrameBinding.inflate(LayoutInflater.from(context)).apply {
            frameLayout.applyRoundedOutline(DimenIds.dialogCornerRadius)
            presenter = this@BleOobeDialog
            settings = viewModel
            lifecycleOwner = this@BleOobeDialog
        }
    }

    /**
     * Clips this view group to a rounded outline, waiting for the next layout if it has not been laid out yet.
     */
    fun ViewGroup.applyRoundedOutline(@DimenRes cornerRadius: Int) {
        // getDimension converts the dimension resource to pixels as a float.
        val cornerRadiusPx = resources.getDimension(cornerRadius)
        // A view that is laid out with no pending layout has a valid size now; otherwise width and
        // height may still be zero, so setup waits for the next layout.
        if (isLaidOut && !isLayoutRequested) {
            // The provider reads width and height each time it is queried, so the rounded rect
            // follows later size changes.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadiusPx)
                }
            }
            clipToOutline = true
            clipChildren = true
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removes itself first, so the outline is set up once, on the first layout
                    // only.
                    v.removeOnLayoutChangeListener(this)
                    v.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            outline.setRoundRect(0, 0, view.width, view.height, cornerRadiusPx)
                        }
                    }
                    v.clipToOutline = true
                    (v as? ViewGroup)?.clipChildren = true
                }
            })
        }
    }

    fun dismissDialog(isInterrupt: Boolean) {
        // Only these three types are accepted; any other device throws before the listener is told
        // or anything is dismissed.
        if (device is CalvoLinDevice || device is V2DeviceProxy || device is V5DeviceSession) {
            listener?.onDeviceFound(device, isInterrupt)
            // Example: AUTH_FAIL on a device with BLE control gives true, and READY on a device
            // without BLE control also gives true; the link is kept only when auth has not failed
            // and the device supports BLE control.
            val shouldDisconnect = authState.value == AuthUIState.AUTH_FAIL || !device.supportsBleControl()
            DebugLog.debug("BLEOOBEDialog", "dismissDialog shouldDisconnect:$shouldDisconnect,supportBLEControl:${device.supportsBleControl()}")
            DebugLog.debug("BLEOOBEDialog", "dismissDialog device support ble control:$device")
            if (shouldDisconnect) {
                // Kind 2 goes through disconnectGatt and kind 1 through disconnectBrEdr; any other
                // kind leaves the link as it is.
                when (getDeviceKind(device)) {
                    2 -> device.disconnectGatt()
                    1 -> device.disconnectBrEdr()
                    else -> {}
                }
            }
            // Reached after the listener call and any disconnect.
            dismiss()
        } else {
            throw Exception("Devices that do not support the OOBE process. $device")
        }
    }

    fun onCancel() {
        // Closes first, then asks the listener to retry; without a listener it only closes.
        dismiss()
        listener?.onRetry()
    }

    fun resumeConnection() {
        viewModel?.resumeFlow()
    }

    fun startConnection() {
        viewModel?.cancelFlow()
    }

    /**
     * Shows the child dialog, building it on the first call.
     */
    fun showDialog() {
        wifiDialog.show()
    }
}
