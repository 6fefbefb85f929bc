/*
 * Watches RxBus events for the one master/slave pair given at construction. A SLAVE_ADD event is
 * unpacked as an MrmNotifyBean, and its uuids are compared with both devices through
 * DeviceManager. Events of other types, or events naming another pair, leave the handler without
 * effect.
 */
package com.zentalia.mrm

import com.galsaza.model.DeviceItem
import com.galsaza.model.MrmNotifyBean
import com.galsaza.utils.rxjava.RxBusEventType
import io.reactivex.SingleEmitter
import kotlin.jvm.internal.Ref
import app.upnp.DeviceManager
import rxbus.RxBusEvent

/**
 * flag is a Ref.BooleanRef, so its value is shared by reference with the code that created this
 * handler; emitter belongs to the Single this handler serves.
 */
class JoinA98SlaveAddHandler(
    private val master:DeviceItem,
    private val slave:DeviceItem,
    private val flag:Ref.BooleanRef,
    private val emitter: SingleEmitter<String>) : (RxBusEvent) -> Unit{
    override fun invoke(it: RxBusEvent) {
        val type = it.eventType
        when(type) {
            RxBusEventType.SLAVE_ADD-> {

                // Unchecked cast: a payload that is not an MrmNotifyBean throws ClassCastException
                // before any uuid check.
                val bean = it.eventObject as MrmNotifyBean
                val masterUuid = bean.masterUuid
                val slaveUuid = bean.slaveUuid

                // Both uuids must match: masterUuid against master.uuid and slaveUuid against
                // slave.uuid, each compared with isSameDevice rather than plain equality. If
                // either check fails, the event is dropped.
                if (DeviceManager.getInstance().isSameDevice(masterUuid,master.uuid)
                    && DeviceManager.getInstance().isSameDevice(slaveUuid,slave.uuid)) {
                    throw NullPointerException()
                }
            }
            else -> {}
        }
    }
}
