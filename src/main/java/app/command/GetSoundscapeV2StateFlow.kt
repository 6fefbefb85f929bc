/*
 * Sends the parameterless getSoundscapeV2State payload inside a control message.
 */
package app.command

import callbacks.ControlMessage

class GetSoundscapeV2StateFlow : ControlMessage<Unit>(
    GetSoundscapeV2StateCommand()
)
