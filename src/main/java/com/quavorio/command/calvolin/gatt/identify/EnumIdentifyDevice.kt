package com.quavorio.command.calvolin.gatt.identify

/**
 * How a speaker makes itself known when the user picks it out of a pair: by its light (once off,
 * once on, repeating), by a tone, or back to normal.
 */
enum class EnumIdentifyDevice {
    NORMAL,
    REPEAT,
    ONCE_OFF,
    ONCE_ON,
    ONYX_9_TONE,
}
