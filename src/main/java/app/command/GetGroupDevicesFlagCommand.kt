/*
 * Parameterless getGroupDevicesFlag payload that passes params as null explicitly.
 */
package app.command

import callbacks.WsPayload

class GetGroupDevicesFlagCommand : WsPayload<Unit>(command = "getGroupDevicesFlag", params = null)
