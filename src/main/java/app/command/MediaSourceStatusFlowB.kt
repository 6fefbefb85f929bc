/*
 * Wraps a new GetMediaSourceStatusCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class MediaSourceStatusFlowB : ControlMessage<Unit>(command = GetMediaSourceStatusCommand())
