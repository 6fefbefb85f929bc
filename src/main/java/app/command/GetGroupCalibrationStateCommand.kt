/*
 * Names the getGroupCalibrationState payload and passes params explicitly as null.
 */
package app.command

import callbacks.WsPayload

class GetGroupCalibrationStateCommand : WsPayload<Unit>("getGroupCalibrationState", params = null)
