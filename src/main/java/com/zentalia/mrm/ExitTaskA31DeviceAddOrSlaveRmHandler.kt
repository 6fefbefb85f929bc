/*
 * Watches RxBus events for one slave leaving a group and settles a shared SingleEmitter from the
 * first matching event. The BooleanRef flag gates this: it must be true for any event to act, and
 * the first match clears it so later matches are dropped. A DEVICE_ADD naming a device that
 * matches the slave succeeds with an empty string. A SLAVE_RM whose master and slave match fails
 * the Single.
 */
package com.zentalia.mrm

import com.galsaza.model.DeviceItem
import com.galsaza.model.MrmNotifyBean
import com.galsaza.utils.rxjava.RxBusEventType
import io.reactivex.SingleEmitter
import app.upnp.DeviceManager
import kotlin.jvm.internal.Ref.BooleanRef
import logging.AppLogger
import rxbus.RxBusEvent

class ExitTaskA31DeviceAddOrSlaveRmHandler(
    val task: MultiRoomExitTask,
    private val slave: DeviceItem,
    private val emitter: SingleEmitter<String>,
    private val flag: BooleanRef
) : Function1<RxBusEvent, Unit> {
    override fun invoke(e: RxBusEvent) {
        when (e.eventType) {
            RxBusEventType.DEVICE_ADD -> {
                // The cast assumes DEVICE_ADD carries a DeviceItem; any other payload throws
                // ClassCastException here.
                val masterUUID = (e.eventObject as DeviceItem).uuid
                val slaveUUID = slave.uuid
                // The event's device and the slave are compared through DeviceManager.isSameDevice
                // rather than by plain string equality.
                if (DeviceManager.getInstance()
                        .isSameDevice(masterUUID, slaveUUID) && flag.element
                ) {
                    // Cleared before emitting so that a second matching DEVICE_ADD or SLAVE_RM
                    // cannot reach the emitter again.
                    flag.element = false
                    AppLogger.debug("ZentaliaMRM", "thread${Thread.currentThread().id} :我是DEVICE_ADD")
                    emitter.onSuccess("")
                }
            }
            // SLAVE_RM carries an MrmNotifyBean. A matching master and slave pair ends the Single
            // with MrmStatus.failed.
            RxBusEventType.SLAVE_RM -> {
                val masterUUID = (e.eventObject as MrmNotifyBean).masterUuid
                val slaveUUID = (e.eventObject as MrmNotifyBean).slaveUuid
                if (DeviceManager.getInstance()
                        .isSameDevice(masterUUID, slaveUUID) && flag.element
                ) {
                    flag.element = false
                    AppLogger.debug("ZentaliaMRM", "thread${Thread.currentThread().id} :我是SLAVE_RM")
                    // The error's message is MrmStatus.failed, which lets downstream handlers tell
                    // this outcome apart.
                    emitter.onError(RuntimeException(MrmStatus.failed))
                }
            }
            // Other events are not this task's.
            else -> {}
        }
    }
}
