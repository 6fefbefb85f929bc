/*
 * Records the opt-in value as an event timestamped at construction in epoch milliseconds.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.ChromeCastOpt

data class ChromeCastOptInEvent(val chromeCastOptIn: ChromeCastOpt) : TimestampedEvent() {
    override fun toString(): String = "ChromeCastOptInTs(optIn=$chromeCastOptIn)"
}
