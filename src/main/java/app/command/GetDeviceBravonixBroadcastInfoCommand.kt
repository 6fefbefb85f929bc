/*
 * Names the getDeviceBravonixBroadcastInfo payload and passes no params argument.
 */
package app.command

import callbacks.WsPayload

class GetDeviceBravonixBroadcastInfoCommand : WsPayload<Unit>("getDeviceBravonixBroadcastInfo")
