package com.quavorio.effectlab.bt.calvolin

/**
 * The DJ effect tones and the ids that the device takes for them (the party pad's keys from 101);
 * TONE_UNKNOWN (0) is no tone.
 */
enum class DjEffectToneId(val id: Int) {
    TONE_UNKNOWN(0),
    TONE_HORN(101),
    TONE_GAME(102),
    TONE_LIKE(103),
    TONE_BOO(104),
    TONE_SCRATCH_1(105),
    TONE_SCRATCH_2(106),
    TONE_SCRATCH_3(107),
    TONE_CLAPPING(108),
    TONE_GOAL_SHOUT(110),
    TONE_FANS_CHEERING(111),
    TONE_DRUM(112);
}
