/*
 * Payload passing "groupCalibration" to WsPayload together with the given
 * GroupCalibrationRequest.Params.
 */
package app.command

import callbacks.WsPayload

class GroupCalibrationCommand(params: GroupCalibrationRequest.Params) :
    WsPayload<GroupCalibrationRequest.Params>("groupCalibration", params = params)
