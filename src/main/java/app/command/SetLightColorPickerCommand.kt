package app.command

import callbacks.WsPayload
import com.quavorio.command.one.bean.ColorPicker

/**
 * Sends the picked colour under "setLightColorPicker"; ColorPickerFlow wraps it.
 */
class SetLightColorPickerCommand(params: ColorPicker) : WsPayload<ColorPicker>(command = "setLightColorPicker", params = params)
