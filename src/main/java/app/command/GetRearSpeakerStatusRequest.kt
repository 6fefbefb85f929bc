/*
 * Wraps a new GetRearSpeakerStatusCommand in a ControlMessage that takes no parameters.
 */
package app.command

import callbacks.ControlMessage

class GetRearSpeakerStatusRequest : ControlMessage<Unit>(GetRearSpeakerStatusCommand())
