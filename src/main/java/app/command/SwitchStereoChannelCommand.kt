/*
 * Payload passing "switchStereoChannel" to WsPayload, with params explicitly set to null.
 */
package app.command

import callbacks.WsPayload

class SwitchStereoChannelCommand : WsPayload<Unit>("switchStereoChannel", params = null)
