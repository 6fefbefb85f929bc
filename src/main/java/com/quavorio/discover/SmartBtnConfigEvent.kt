/*
 * Carries a smart button config, stamped with the millisecond time at construction.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.SmartBtnConfig

data class SmartBtnConfigEvent(val smartBtnConfig: SmartBtnConfig) : TimestampedEvent() {
    override fun toString(): String = "GetSmartBtnConfigTs(config=$smartBtnConfig)"
}
