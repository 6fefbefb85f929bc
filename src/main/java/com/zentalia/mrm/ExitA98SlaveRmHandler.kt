/*
 * Handles RxBus events for one slave device. A SLAVE_RM event has its payload read as an
 * MrmNotifyBean, from which the master and slave uuids are taken. Any other event type returns at
 * once.
 */
package com.zentalia.mrm

import com.galsaza.model.DeviceItem
import com.galsaza.model.MrmNotifyBean
import com.galsaza.utils.rxjava.RxBusEventType
import rxbus.RxBusEvent

class ExitA98SlaveRmHandler(private val slave:DeviceItem) : (RxBusEvent) -> Unit{
    override fun invoke(it: RxBusEvent) {
        val type = it.eventType
        // The type is checked here as well as in ExitA98SlaveRmFilter, so events that reach this
        // handler unfiltered are still ignored.
        when(type) {
            RxBusEventType.SLAVE_RM-> {

                // A payload that is not an MrmNotifyBean throws ClassCastException.
                val bean = it.eventObject as MrmNotifyBean
                val masterUuid = bean.masterUuid
                val slaveUuid = bean.slaveUuid

                throw NullPointerException()
            }
            else -> return
        }
    }
}
