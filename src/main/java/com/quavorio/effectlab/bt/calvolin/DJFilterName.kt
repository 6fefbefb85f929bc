package com.quavorio.effectlab.bt.calvolin

/**
 * The DJ filters and the ids that the device takes for them (the party pad's keys 1 to 5);
 * CANCEL (0) turns the filter off.
 */
enum class DJFilterName(val id: Int) {
    CANCEL(0),
    REPEATER(1),
    FILTER(2),
    GATER(3),
    ECHO(4),
    WIPEOUT(5);
}
