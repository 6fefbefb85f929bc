package com.quavorio.command.partylight

/**
 * The status that ReqStickStage sends (type 1): what the light does with its stage, each its own
 * value, numbered from 1 in this order.
 */
enum class StageStatus(val value: Byte) {
    STAGE_START(0x01),
    STAGE_CANCEL(0x02),
    STAGE_SAVE(0x03),
    STAGE_DEMO(0x04),
    STAGE_QUIT_GROUP(0x05),
    ;
}
