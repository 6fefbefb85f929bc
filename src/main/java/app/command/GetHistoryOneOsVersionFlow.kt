/*
 * Sends the parameterless getHistoryOneOSVersion payload inside a control message.
 */
package app.command

import callbacks.ControlMessage

class GetHistoryOneOsVersionFlow : ControlMessage<Unit>(GetHistoryOneOsVersionCommand())
