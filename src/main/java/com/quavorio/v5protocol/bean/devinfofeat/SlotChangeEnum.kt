package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Byte telling which part of a slot item a change carries.
 */
enum class SlotChangeEnum(val value: Byte) {
    // 表示整个 slot 都有效
    AllInfo(0x00),

    // 表示仅更新 BypassStatus
    BypassStatus(0x01),

    // 表示仅更新 algorithm id
    AlgorithmId(0x02),

    // 表示仅更新 configuration id
    ConfigId(0x03),

    // 表示仅更新用户控制
    UserControlInfo(0x04),

}
