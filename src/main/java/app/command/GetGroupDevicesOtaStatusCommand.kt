/*
 * Names the getGroupDevicesOTAStatus payload and passes params explicitly as null.
 */
package app.command

import callbacks.WsPayload

class GetGroupDevicesOtaStatusCommand : WsPayload<Unit>("getGroupDevicesOTAStatus", params = null)
