/*
 * Reacts to SLAVE_ADD RxBus events by reading the master and slave uuids from the MrmNotifyBean
 * payload and fetching the DeviceManager singleton. Any other event type returns at once.
 */
package com.zentalia.mrm

import com.galsaza.model.MrmNotifyBean
import com.galsaza.utils.rxjava.RxBusEventType
import io.reactivex.SingleEmitter
import kotlin.jvm.internal.Ref
import app.upnp.DeviceManager
import rxbus.RxBusEvent

/**
 * Holds a Ref.BooleanRef flag shared by reference with whoever built it, and the
 * SingleEmitter<String> of the Single it belongs to.
 */
class JoinA31SlaveAddHandler(
    private val flag:Ref.BooleanRef,
    private val emitter: SingleEmitter<String>) : (RxBusEvent) -> Unit{
    override fun invoke(it: RxBusEvent) {
        val type = it.eventType
        when(type) {
            RxBusEventType.SLAVE_ADD-> {

                // Unchecked cast: a payload that is not an MrmNotifyBean throws
                // ClassCastException.
                val bean = it.eventObject as MrmNotifyBean
                val masterUuid = bean.masterUuid
                val slaveUuid = bean.slaveUuid

                DeviceManager.getInstance()
                throw NullPointerException()
            }
            else -> return
        }
    }
}
