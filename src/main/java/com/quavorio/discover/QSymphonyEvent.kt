/*
 * Stores QSymphony info in a private property behind a creation-time timestamp.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.QSymphonyInfo

data class QSymphonyEvent(private val qSymphonyInfo: QSymphonyInfo) : TimestampedEvent() {
    override fun toString(): String = "QSymphonyInfoTs(qSymphonyInfo=$qSymphonyInfo)"
}
