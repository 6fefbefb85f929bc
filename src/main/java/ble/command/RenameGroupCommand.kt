/*
 * Renames the speaker group by filling the RENAME_GROUP payload format with the new name.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * BLE -> 音箱
 * 修改音箱组名
 */
class RenameGroupCommand(private val name: String) : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.RENAME_GROUP.bleCmd

    /**
     * Formatted and encoded eagerly at construction, as UTF-8.
     */
    override val payload: ByteArray =
        String.format(EnumCommandMapping.RENAME_GROUP.payloadFormat, name).toByteArray()
}
