/*
 * Wraps a new GetCustomerIdRequest in a Unit-typed ControlMessage and takes no arguments.
 */
package app.command

import callbacks.ControlMessage

class GetCommand2 : ControlMessage<Unit>(command = GetCustomerIdRequest())
