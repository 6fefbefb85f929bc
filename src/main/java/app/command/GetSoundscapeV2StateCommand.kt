/*
 * Parameterless getSoundscapeV2State payload, which GetSoundscapeV2StateFlow sends as a control
 * message.
 */
package app.command

import callbacks.WsPayload

class GetSoundscapeV2StateCommand : WsPayload<Unit>(command = "getSoundscapeV2State")
