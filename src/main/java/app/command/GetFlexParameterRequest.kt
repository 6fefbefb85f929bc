/*
 * Wraps a new GetFlexParameterCommand in a ControlMessage that takes no parameters.
 */
package app.command

import callbacks.ControlMessage

class GetFlexParameterRequest : ControlMessage<Unit>(GetFlexParameterCommand())
