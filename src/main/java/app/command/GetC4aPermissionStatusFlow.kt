/*
 * Sends the parameterless getC4aPermissionStatus payload inside a control message.
 */
package app.command

import callbacks.ControlMessage

class GetC4aPermissionStatusFlow : ControlMessage<Unit>(GetC4aPermissionStatusCommand())
