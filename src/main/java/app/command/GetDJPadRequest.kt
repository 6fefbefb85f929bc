/*
 * Wraps a new GetDJPadCommand in a ControlMessage that takes no parameters.
 */
package app.command

import callbacks.ControlMessage

class GetDJPadRequest : ControlMessage<Unit>(GetDJPadCommand())
