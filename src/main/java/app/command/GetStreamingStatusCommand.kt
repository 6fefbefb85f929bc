/*
 * Parameterless getStreamingStatus payload, which GetStreamingStatusFlow sends as a control
 * message.
 */
package app.command

import callbacks.WsPayload

class GetStreamingStatusCommand : WsPayload<Unit>(command = "getStreamingStatus")
