/*
 * Wraps a new GetQSymphonyInfoRequest in a Unit-typed ControlMessage and takes no arguments.
 */
package app.command

import callbacks.ControlMessage

class GetCommand4 : ControlMessage<Unit>(command = GetQSymphonyInfoRequest())
