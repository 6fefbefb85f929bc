/*
 * Stateless predicate that accepts only RxBusEvents whose type is DEVICE_ADD or SLAVE_RM and
 * rejects every other type.
 */
package com.zentalia.mrm

import com.galsaza.utils.rxjava.RxBusEventType
import rxbus.RxBusEvent

object ExitTaskA31DeviceAddOrSlaveRmFilter :
    Function1<RxBusEvent, Boolean> {
    override fun invoke(it: RxBusEvent): Boolean {
        return it.eventType == RxBusEventType.DEVICE_ADD
                || it.eventType == RxBusEventType.SLAVE_RM
    }
}
