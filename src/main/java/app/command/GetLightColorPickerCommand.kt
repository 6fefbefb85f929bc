/*
 * Parameterless payload for getLightColorPicker, the read counterpart of
 * SetLightColorPickerCommand.
 */
package app.command

import callbacks.WsPayload

class GetLightColorPickerCommand : WsPayload<Unit>(command = "getLightColorPicker")
