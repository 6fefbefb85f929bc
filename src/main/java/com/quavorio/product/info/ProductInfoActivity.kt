package com.quavorio.product.info

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.getProductInfo
import com.quavorio.home.HomePagesActivity
import com.quavorio.http.ApiServicesRepo
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.ota.v5portable.V5PortableOtaActivity
import com.quavorio.partyband.ota.PartyBandOtaActivity
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.withContext
import app.net.ApiKeys
import app.thread.AppDispatchers

@Suppress("unused", "UNUSED_PARAMETER")
internal class ProductInfoActivity : AppCompatActivity() {

    private suspend fun publishFwDescription(disconnected: Boolean) {
        // The mapping runs on the default dispatcher; the assignment happens back in the caller's
        // context.
        fwDescText.value =
            withContext(AppDispatchers.defaultDispatcher) { mapFwDescOf(disconnected) }
    }

    private suspend fun supportUsage(device: BaseDevice<*, *, *, *, *, *>, appVersion: String?): Boolean {
        return withContext(AppDispatchers.networkDispatcher) {
            val apiKey = ApiKeys().supportListApiKey()
            ApiServicesRepo.isSupportProductUsage2(
                apiKey,
                packageName,
                appVersion ?: "",
                device.getProductInfo()
            )
        }
    }

    private suspend fun onPartyBandOtaIconClick(dev: BaseDevice<*, *, *, *, *, *>) {
        // Throws if the device is not a PartyBandDevice; deviceId and uuid must also be non-null.
        val partyBandDevice: PartyBandDevice = dev as PartyBandDevice
        // A null result means no update to offer, so nothing is launched.
        val firmware = PartyOtaChecker.hasUpdateWithTimeout(
            params = PartyOtaCheckerParams(partyBandDevice.deviceId!!, partyBandDevice.deviceAddress), timeout = 100
        ) ?: return
        partyBandDevice.uuid!!.let { uuid ->
            val isDeviceReportedUpdated = PartyBandOtaActivity.launch(this, uuid, firmware)
            // Any result other than true, including null, falls to the bond check instead of the
            // success path.
            when (isDeviceReportedUpdated) {
                true -> handleOtaSuccessOf()
                else -> {
                    // The device is looked up again after the OTA screen returns; if it is gone
                    // from the store or no longer bonded, the user is sent to the home page.
                    DeviceStore.getDeviceById(partyBandDevice.uuid ?: "").also { device: BaseDevice<*, *, *, *, *, *>? ->
                        if (device == null || !device.isBtBonded()) HomePagesActivity.launch(this)
                    }
                }
            }
        }
    }

    private suspend fun onPortableOtaIconClick(pid: String, dev: BaseDevice<*, *, *, *, *, *>) {
        val portableV5Device: PortableV5Device = dev as PortableV5Device
        val firmware = PartyOtaChecker.hasUpdateWithTimeout(
            params = PartyOtaCheckerParams(
                pid, portableV5Device.deviceAddress,
            ), timeout = 100
        ) ?: return
        portableV5Device.uuid!!.let { uuid ->
            val updated = V5PortableOtaActivity.launch(this, uuid, firmware)
            // Only true refreshes the OTA flag and firmware text; false or null leaves them as
            // they are.
            when (updated) {
                true -> {
                    getViewModelOf()?.refreshOtaAvailable()
                    refreshFwDescOf()
                }
                else -> {}
            }
        }
    }

    // Adapts a Kotlin function to a LiveData observer.
    private class LiveDataFunctionObserver(private val function: (Any?) -> Unit) :
        Observer<Any?>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: Any?) {
            function(value)
        }

        /**
         * Equality and hash follow the wrapped function, so two wrappers around the same function
         * are interchangeable as keys, e.g. when removing an observer through a fresh wrapper.
         */
        override fun equals(other: Any?): Boolean = when {
            other is Observer<*> && other is FunctionAdapter -> getFunctionDelegate() == other.getFunctionDelegate()
            else -> false
        }

        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }
    }

    /**
     * The stack trace is only turned into text when invoked.
     */
    class DeviceInfoParseErrorReport(private val exception: Exception) : () -> String {
        override fun invoke(): String {
            return "parse device info feature data exception ${V5FirmwareVersion::class},${exception.stackTraceToString()}"
        }
    }

    class DeviceInfoParseErrorMessage(private val exception: Exception) : () -> String {
        override fun invoke(): String {
            return "parse device info feature data exception ${V5FirmwareVersion::class},${exception.stackTraceToString()}"
        }
    }

    class DeviceInfoParseErrorText(private val exception: Exception) : () -> String {
        override fun invoke(): String {
            return "parse device info feature data exception ${V5FirmwareVersion::class},${exception.stackTraceToString()}"
        }
    }
}
