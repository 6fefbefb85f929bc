package app.command

import callbacks.ControlMessage
import com.quavorio.command.one.bean.ColorPicker

/**
 * 颜色选择器流程
 */
class ColorPickerFlow(picker: ColorPicker) :
    ControlMessage<ColorPicker>(
        SetLightColorPickerCommand(picker)
    )
