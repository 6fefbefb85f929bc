package com.quavorio.effectlab.bt.calvolin

/**
 * The DJ voices and the ids that the device takes for them (the party pad's keys 201 to 205);
 * UNKNOWN (0) is no voice.
 */
enum class DJVoiceName(val id: Int) {
    UNKNOWN(0),
    HANDS_UP(201),
    LETS_GO(202),
    HEY(203),
    PARTY(204),
    JUMP(205);
}
