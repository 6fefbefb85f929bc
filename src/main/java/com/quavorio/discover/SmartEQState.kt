/*
 * Holds an optional SmartEQV3, null by default, as a TimestampedEvent; equality compares only it.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.SmartEQV3

data class SmartEQState(val smartEQV3: SmartEQV3? = null) : TimestampedEvent() {
    override fun toString(): String = "SmartEQTs(smartEQV3=$smartEQV3)"
}
