/*
 * Payload passing "switchBravonixStereoChannel" to WsPayload, with Unit as its parameter type.
 */
package app.command

import callbacks.WsPayload

class SwitchBravonixStereoChannelCommand : WsPayload<Unit>("switchBravonixStereoChannel")
