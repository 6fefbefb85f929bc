/*
 * setDeviceName payload, which SetDeviceNameFlow sends as a control message.
 */
package app.command

import callbacks.WsPayload

class SetDeviceNameCommand2(params: SetDeviceNameParams) : WsPayload<SetDeviceNameParams>(command = "setDeviceName", params = params)
