/*
 * Keeps a timestamped log of raw traffic with one device and exposes it as LiveData. Incoming data
 * arrives through a listener that is registered in init and removed in onCleared. Outgoing
 * commands are written through the device's GATT session. Both paths go through appendMessage,
 * which stamps each entry and republishes a copy of the log.
 */
package com.quavorio.partyband.debug

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.TimeUtils
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.v5protocol.V5GattSession
import com.quavorio.v5protocol.V5Listener
import ble.bytes.HexUtils
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat

class PartybandDebugCommunicationViewModel(savedState: SavedStateHandle) : ViewModel() {
    /**
     * The saved state must hold a "uuid" string for a device of this type; otherwise the !! or the
     * cast throws when the view model is created.
     */
    private val device = DeviceStore.findDevice(savedState.get<String>("uuid")!!) as PartyBandDevice
    val messagesLiveData = MutableLiveData<List<CommunicationMessageItem>>()
    private val messages = mutableListOf<CommunicationMessageItem>()

    private fun appendMessage(hex: String, isSend: Boolean) {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").run {
            val dateString = TimeUtils.getNowString(this)
            messages.add(CommunicationMessageItem(dateString, isSend, hex))
            // Publishing a fresh copy keeps later appends from changing a list that observers
            // already hold.
            messagesLiveData.value = messages.toList()
        }

    }

    private val deviceListener = object : V5Listener {

        // Data received from the device is logged as hex
        @OptIn(ExperimentalStdlibApi::class)
        override fun onBrEdrData(data: ByteArray) {
            super.onBrEdrData(data)
            viewModelScope.launch {
                // viewModelScope runs the append on the main dispatcher, where setting
                // LiveData.value is allowed.
                appendMessage(data.toHexString(), false)
            }
        }
    }

    init {
        device.addListener(deviceListener)
    }

    fun sendCommand(hexContent: String) {
        viewModelScope.launch {
            val bytes = HexUtils.hexStr2Bytes(hexContent)
            (device.getGattSession() as V5GattSession<*>).writeRawBytes(bytes)
            // The log shows the hex exactly as typed, after the write call returns.
            appendMessage(hexContent, true)
        }
    }

    override fun onCleared() {
        device.removeListener(deviceListener)
    }

    fun clearMessages() {
        messages.clear()
        messagesLiveData.value = messages.toList()
    }
}
