package app.command

import callbacks.ControlMessage
import callbacks.WsPayload
import com.quavorio.command.one.bean.LWAInfo

/**
 * Hands the Login with Amazon auth code to the device.
 */
class SetLWAAuthCodeCall(lwaInfo: LWAInfo) : ControlMessage<LWAInfo>(WsPayload("setLWAAuthCode", lwaInfo))
