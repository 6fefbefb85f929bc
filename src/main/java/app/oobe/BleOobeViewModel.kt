/*
 * Keeps the current step of a Bluetooth onboarding sequence as a BaseAuthFlow in LiveData. It also
 * derives a Boolean that is true when that step is one of six authentication flow types.
 * initWithDevice seeds the first step with a FoundNewProductFlow, and startAuthFlow replaces it
 * with a flow chosen by the device's runtime type. The other public methods forward UI events to
 * whichever flow is current and do nothing while none is set. A flag read once from MMKV is
 * exposed unchanged.
 */
package app.oobe

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.ble.flow.AuthFlow
import com.quavorio.oobe.ble.flow.BaseAuthFlow
import com.quavorio.oobe.ble.flow.CamV5AuthFlow
import com.quavorio.oobe.ble.flow.FoundNewProductFlow
import com.quavorio.oobe.ble.flow.HomeBTV5AuthFlow
import com.quavorio.oobe.ble.flow.LuxuryV5AuthFlow
import com.quavorio.oobe.ble.flow.PartyBandAuthFlow
import com.quavorio.oobe.ble.flow.PortableAuthFlow
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

/**
 * The Activity is held through a WeakReference, so this reference alone does not stop it from
 * being collected; no DefaultLifecycleObserver callback is overridden here.
 */
class BleOobeViewModel(val activityRef: WeakReference<Activity>) : ViewModel(), DefaultLifecycleObserver {
    companion object {
        private const val TAG = "BLEOOBEViewModel"
    }

    private val flowLiveData = MutableLiveData<BaseAuthFlow>()
    /**
     * map recomputes only while the result has an active observer; for example, publishing a
     * PortableAuthFlow emits true.
     */
    private val authFlowVisibleLiveData = flowLiveData.map { oobeAuthVisible(it) }
    /**
     * Read once when the instance is constructed, so later writes to this key are not seen; false
     * when the key is absent.
     */
    private val isShowCloseAll = MMKV.defaultMMKV().decodeBool("SHOW_CLOSE_ALL", false)

    private fun oobeAuthVisible(flow: BaseAuthFlow?): Boolean {
        DebugLog2.debug(TAG) { "oobeAuthVisible() >>> flow[${flow?.javaClass?.simpleName}]" }
        // These are is-checks, so subclasses also count, and a null flow yields false.
        return flow is AuthFlow
                || flow is PartyBandAuthFlow
                || flow is PortableAuthFlow
                || flow is HomeBTV5AuthFlow
                || flow is CamV5AuthFlow
                || flow is LuxuryV5AuthFlow
    }

    fun initWithDevice(dialog: BleOobeDialog) {
        DebugLog.info(TAG, "init() >>> device[${dialog.device.uuid}]")
        // init3 runs before the flow is published, so observers only receive it already
        // initialised; setValue must be called on the main thread.
        flowLiveData.value = FoundNewProductFlow(dialog, this).also(FoundNewProductFlow::init3)
    }

    fun getFlowLiveData(): LiveData<BaseAuthFlow> = flowLiveData

    fun getAuthFlowVisibleLiveData(): LiveData<Boolean> = authFlowVisibleLiveData

    /**
     * Forwards to the current flow's onShow; it is a no-op while no flow is set.
     */
    fun cancelFlow() {
        flowLiveData.value?.onShow()
    }

    /**
     * Types are tested in order and the first match wins; a device matching none leaves the
     * current flow unchanged. Each new flow takes its dialog and viewModel from the passed flow.
     */
    fun startAuthFlow(flow: BaseAuthFlow, device: BaseDevice<*, *, *, *, *, *>) {
        if (device is V2DeviceProxy) {
            flowLiveData.value = PortableAuthFlow(flow.dialog, flow.viewModel)
                .also(PortableAuthFlow::startAuth)
            return
        }
        if (device is CalvoLinDevice) {
            flowLiveData.value = AuthFlow(flow.dialog, flow.viewModel)
                .also(AuthFlow::start)
            return
        }
        if (device is PartyBandDevice) {
            flowLiveData.value = PartyBandAuthFlow(flow.dialog, flow.viewModel)
                .also(PartyBandAuthFlow::start)
            return
        }
        if (device is HomeV5DeviceInfo) {
            flowLiveData.value = HomeBTV5AuthFlow(flow.dialog, flow.viewModel)
                .also(HomeBTV5AuthFlow::startAuth)
            return
        }
        if (device is LuxuryV5DeviceInfo) {
            flowLiveData.value = LuxuryV5AuthFlow(flow.dialog, flow.viewModel)
                .also(LuxuryV5AuthFlow::startAuth)
            return
        }
        if (device is CamV5DeviceInfo) {
            flowLiveData.value = CamV5AuthFlow(flow.dialog, flow.viewModel)
                .also(CamV5AuthFlow::start)
            return
        }
    }

    /**
     * Passes the flag straight to the current flow's onDoubleConfirmResult.
     */
    fun dismissFlow(isCancelAuth: Boolean) {
        flowLiveData.value?.onDoubleConfirmResult(isCancelAuth)
    }

    /**
     * Forwards to the current flow's onDismiss.
     */
    fun resumeFlow() {
        flowLiveData.value?.onDismiss()
    }

    fun isShowCloseAll() = isShowCloseAll
}
