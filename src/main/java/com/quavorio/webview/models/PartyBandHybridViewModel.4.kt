package com.quavorio.webview.models

import com.google.gson.JsonObject
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.BtDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5MasterControlEQInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5MasterControlEQInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5MicKeyboardEQInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5MicKeyboardEQInfoQuery
import com.quavorio.webview.JsGetBandBoxEq
import ble.bytes.JsonUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.withTimeout
import com.quavorio.webview.models.DevInfoListener

class PartyBandHybridViewModel :
    DCHybridViewModelDelegate<Any, Any, BtDevice, GeneralRole, GeneralRole, BtDevice, PartyBandDevice>() {

    private lateinit var device: PartyBandDevice
    private val tag: String
    private val stateFlow: d1_2<DeviceEvent>

    /**
     * Answers the callback once with "0" and the EQ as JSON, or with "-1" and a message when
     * anything in the lookup throws.
     */
    private suspend fun getBandBoxEq(
        jsonObject: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        try {
            // A null jsonObject throws here and is reported as a "-1" callback.
            val json = jsonObject!!.toString()
            val channelId = JsonUtils.fromJson(json, JsGetBandBoxEq::class.java)!!.channelId
            // Channel ids 2 and 7 read the EQ info, ids 1, 3, 4, 6 and 8 read the mic/keyboard EQ,
            // a missing id reads the master control EQ, and any other id fails.
            when (channelId) {
                2, 7 -> {
                    getDevice().sendWrites(
                        arrayOf<IV5Write>(V5EqInfoQuery(EQCategoryEnum.CURRENT_EQ))
                    )

                    // Waits for the device's reply; the listener is removed again if none arrives in time
                    val currentDevice = getDevice()
                    val currentDeferred = CompletableDeferred<IV5Payload>()
                    // Other payload types are ignored. The listener removes itself before
                    // completing, so a later reply cannot complete the deferred again.
                    val currentListener = object : DevInfoListener {
                        override fun onDevInfo(payload: IV5Payload) {
                            if (payload is V5EqInfoWrap) {
                                currentDevice.unregisterDevInfoListener(this)
                                currentDeferred.complete(payload)
                            }
                        }
                    }
                    // A reply that does not arrive within 6000 ms ends in a timeout exception,
                    // which runCatching keeps as the result instead of throwing.
                    val currentResult = runCatching {
                        currentDevice.registerDevInfoListener(currentListener)
                        withTimeout(6000L) { currentDeferred.await() }
                    }
                    // After a timeout the listener never removed itself, so it is removed here.
                    if (currentResult.exceptionOrNull() != null) {
                        currentDevice.unregisterDevInfoListener(currentListener)
                    }
                    val payload = currentResult.getOrNull()

                    // On a timeout the payload is null, so this throws and the caller gets "-1".
                    val info = (payload!! as V5EqInfoWrap).info
                    // When the current EQ is not the custom one, the custom EQ is also queried,
                    // but only to refresh the cached list. The reply below still comes from the
                    // current EQ.
                    if (info.category != EQCategoryEnum.CUSTOM_EQ) {
                        getDevice().sendWrites(arrayOf<IV5Write>(V5EqInfoQuery(EQCategoryEnum.CUSTOM_EQ)))

                        val customDevice = getDevice()
                        val customDeferred = CompletableDeferred<IV5Payload>()
                        val customListener = object : DevInfoListener {
                            override fun onDevInfo(payload: IV5Payload) {
                                if (payload is V5EqInfoWrap) {
                                    customDevice.unregisterDevInfoListener(this)
                                    customDeferred.complete(payload)
                                }
                            }
                        }
                        val customResult = runCatching {
                            customDevice.registerDevInfoListener(customListener)
                            withTimeout(6000L) { customDeferred.await() }
                        }
                        if (customResult.exceptionOrNull() != null) {
                            customDevice.unregisterDevInfoListener(customListener)
                        }
                        // If the custom query times out, this is null and the cache stays as it
                        // was without failing the request.
                        val wrap = customResult.getOrNull() as V5EqInfoWrap?
                        if (wrap != null) {
                            // Refresh the cached custom EQ entry with the device's values
                            getEqInfoList()
                                ?.indexOfFirst { it.category == EQCategoryEnum.CUSTOM_EQ }
                                ?.let { found -> getEqInfoList()?.let { list -> list[found] = list[found].copyWith(wrap.info) } }
                        }
                    }
                    // The reply is built from the current EQ info even when the custom entry was
                    // refreshed above.
                    val eqInfo = info.buildEqInfo(channelId)
                    val data = Tools.toJsonFormat(eqInfo)
                    callback("0", null, data)
                }

                1, 3, 4, 6, 8 -> {
                    // The channel must have a known input status. Otherwise this throws and the
                    // caller gets "-1".
                    val channelInputStatus = getChannelInputStatus(channelId!!)!!
                    getDevice().sendWrites(
                        arrayOf<IV5Write>(
                            V5MicKeyboardEQInfoQuery(
                                channelInputStatus.channelNumber,
                                channelInputStatus.inputType
                            )
                        )
                    )

                    val micDevice = getDevice()
                    val micDeferred = CompletableDeferred<IV5Payload>()
                    val micListener = object : DevInfoListener {
                        override fun onDevInfo(payload: IV5Payload) {
                            if (payload is V5MicKeyboardEQInfo) {
                                micDevice.unregisterDevInfoListener(this)
                                micDeferred.complete(payload)
                            }
                        }
                    }
                    val micResult = runCatching {
                        micDevice.registerDevInfoListener(micListener)
                        withTimeout(6000L) { micDeferred.await() }
                    }
                    if (micResult.exceptionOrNull() != null) {
                        micDevice.unregisterDevInfoListener(micListener)
                    }
                    val payload = micResult.getOrNull()

                    // A missing payload or a null mic/keyboard EQ throws here, which reports "-1".
                    val info = (payload!! as V5MicKeyboardEQInfo).buildMicKeyboardEq()!!
                    val data = Tools.toJsonFormat(info)
                    callback("0", null, data)
                }

                // With no channel id, the master control EQ is queried for the custom category.
                null -> {
                    getDevice().sendWrites(
                        arrayOf<IV5Write>(V5MasterControlEQInfoQuery(EQCategoryEnum.CUSTOM_EQ))
                    )

                    val masterDevice = getDevice()
                    val masterDeferred = CompletableDeferred<IV5Payload>()
                    val masterListener = object : DevInfoListener {
                        override fun onDevInfo(payload: IV5Payload) {
                            if (payload is V5MasterControlEQInfo) {
                                masterDevice.unregisterDevInfoListener(this)
                                masterDeferred.complete(payload)
                            }
                        }
                    }
                    val masterResult = runCatching {
                        masterDevice.registerDevInfoListener(masterListener)
                        withTimeout(6000L) { masterDeferred.await() }
                    }
                    if (masterResult.exceptionOrNull() != null) {
                        masterDevice.unregisterDevInfoListener(masterListener)
                    }
                    val payload = masterResult.getOrNull()

                    // The master control reply is required. A timeout makes this throw and reports
                    // "-1".
                    val info = (payload!! as V5MasterControlEQInfo).info
                    if (info.category != EQCategoryEnum.CUSTOM_EQ) {
                        getDevice().sendWrites(arrayOf<IV5Write>(V5EqInfoQuery(EQCategoryEnum.CUSTOM_EQ)))

                        val customDevice = getDevice()
                        val customDeferred = CompletableDeferred<IV5Payload>()
                        val customListener = object : DevInfoListener {
                            override fun onDevInfo(payload: IV5Payload) {
                                if (payload is V5EqInfoWrap) {
                                    customDevice.unregisterDevInfoListener(this)
                                    customDeferred.complete(payload)
                                }
                            }
                        }
                        val customResult = runCatching {
                            customDevice.registerDevInfoListener(customListener)
                            withTimeout(6000L) { customDeferred.await() }
                        }
                        if (customResult.exceptionOrNull() != null) {
                            customDevice.unregisterDevInfoListener(customListener)
                        }
                        val wrap = customResult.getOrNull() as V5EqInfoWrap?
                        if (wrap != null) {
                            // Refresh the cached custom EQ entry with the device's values
                            getEqInfoList()
                                ?.indexOfFirst { it.category == EQCategoryEnum.CUSTOM_EQ }
                                ?.let { found -> getEqInfoList()?.let { list -> list[found] = list[found].copyWith(wrap.info) } }
                        }
                    }
                    // The channel id is null on this branch.
                    val eqInfo = info.buildEqInfo(channelId)
                    val data = Tools.toJsonFormat(eqInfo)
                    callback("0", null, data)
                }

                else -> {
                    // Any unlisted channel id ends here and the caller gets "-1".
                    throw Exception("wrong channel id")
                }
            }
        } catch (e: Throwable) {
            // This catches every Throwable from the steps above, so the callback is always
            // answered. The exception's text is put into the message.
            callback("-1", "getBandBoxEq failed $e", null)
        }
    }

    companion object
}
