/*
 * Wraps a new QuitMultiroomCommand in a parameterless ControlMessage for sending.
 */
package app.command

import callbacks.ControlMessage

class QuitMultiroomFlow : ControlMessage<Unit>(command = QuitMultiroomCommand())
