/*
 * Predicate over RxBus events that is true only when the event's eventType is SLAVE_ADD.
 */
package com.zentalia.mrm

import com.galsaza.utils.rxjava.RxBusEventType
import rxbus.RxBusEvent

object Mrm4JoinA98SlaveAddFilter : (RxBusEvent) -> Boolean{
    override fun invoke(it: RxBusEvent): Boolean {
        return it.eventType == RxBusEventType.SLAVE_ADD
    }
}
