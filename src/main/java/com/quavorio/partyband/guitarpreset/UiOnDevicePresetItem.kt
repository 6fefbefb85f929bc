package com.quavorio.partyband.guitarpreset

/**
 * One on-device preset row, whose Type marks it as normal, editing, checked or empty.
 */
data class UiOnDevicePresetItem(
    var type: Type,
    var isInUse: Boolean?,
    var name: String?,
    var presetId: Int?
) {

    enum class Type {
        Normal,
        Editing,
        EditingChecked,
        NormalEmpty,
        EditingEmpty
    }
}
