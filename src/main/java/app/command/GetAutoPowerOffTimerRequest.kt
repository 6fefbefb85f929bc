/*
 * Wraps a new GetAutoPowerOffTimerCommand in a ControlMessage that takes no parameters.
 */
package app.command

import callbacks.ControlMessage

class GetAutoPowerOffTimerRequest : ControlMessage<Unit>(GetAutoPowerOffTimerCommand())
