/*
 * Receives device responses; implementers must override it, as it has no default.
 */
package app.device.listener

import com.quavorio.discover.bean.bt.BaseBTDevice
import app.dfu.response.BaseRsp

interface DeviceCommandListener : ConnectionListener {
    fun onCommandReceived(device: BaseBTDevice<*, *>, receivedCommand: BaseRsp)
}
