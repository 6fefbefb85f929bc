package com.quavorio.command.partylight

/**
 * The status that ReqStickStage sends (type 1). Each of them carries -1, as a command with no id
 * does.
 */
enum class StageStatus(val value: Byte) {
    STAGE_START(-1),
    STAGE_CANCEL(-1),
    STAGE_SAVE(-1),
    STAGE_DEMO(-1),
    STAGE_QUIT_GROUP(-1),
    ;
}
