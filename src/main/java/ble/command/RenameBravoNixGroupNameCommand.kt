/*
 * Renames a group by inserting the new name into the mapping's payload format string.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 重命名 BravoNix 群组
 * BLE -> 音箱
 * payload 在首次访问时生成。
 */

class RenameBravoNixGroupNameCommand(private val name: String) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.RENAME_AURA_CAST_GROUP_NAME.bleCmd
    /**
     * The lazy delegate formats the name on first read and returns that same array on every later
     * read.
     */
    override val payload: ByteArray by lazy {
        String.format(EnumCommandMapping.RENAME_AURA_CAST_GROUP_NAME.payloadFormat, name).toByteArray()
    }
}
