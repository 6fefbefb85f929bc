/*
 * Maps each preset operation to a one-byte code from 0x01 through 0x09.
 */
package com.quavorio.v5protocol.bean.devinfofeat

enum class V5GuitarPresetOperationEnum(val value: Byte) {
    Duplicate(0x01),
    ResetToDefault(0x02),
    Rename(0x03),
    SavePreset(0x04),
    SaveToOnProductList(0x05),
    RemoveFromOnProductList(0x06),
    Delete(0x07),
    ExitPreview(0x08),
    SaveAs(0x09),
}
