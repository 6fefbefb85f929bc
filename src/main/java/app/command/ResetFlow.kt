/*
 * Builds a control message that carries GetSoundscapeV2ConfigCommand with no arguments.
 */
package app.command

import callbacks.ControlMessage

class ResetFlow : ControlMessage<Unit>(GetSoundscapeV2ConfigCommand())
