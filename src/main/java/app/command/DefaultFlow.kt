/*
 * Builds a control message that carries SetAnchorCancelCommand with no arguments.
 */
package app.command

import callbacks.ControlMessage

class DefaultFlow : ControlMessage<Unit>(SetAnchorCancelCommand())
