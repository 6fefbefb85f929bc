package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest

/**
 * Sends the ScanBravonixBroadcastRequest under the "scanBravonixBroadcast" action.
 */
class ScanBravonixBroadcastCommand(params: ScanBravonixBroadcastRequest) : WsPayload<ScanBravonixBroadcastRequest>(
  command = "scanBravonixBroadcast",
  params = params,
)
