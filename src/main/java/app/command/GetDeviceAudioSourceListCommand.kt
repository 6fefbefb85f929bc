/*
 * Names the getDeviceAudioSourceList payload and passes no params argument.
 */
package app.command

import callbacks.WsPayload

class GetDeviceAudioSourceListCommand : WsPayload<Unit>("getDeviceAudioSourceList")
