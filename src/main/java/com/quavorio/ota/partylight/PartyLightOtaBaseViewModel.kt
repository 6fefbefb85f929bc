/*
 * Tracks each device's step as membership in one of six LiveData sources (idle, queued, the single
 * current device, waiting, completed and failed) and derives two observable values from them.
 * Whenever any source emits, status is recomputed from all six through computeStatus, and
 * allDevices is rebuilt through combineDevices. Each callback puts its own fresh value in its slot
 * and reads the other sources' current values. allDevices is sorted by each uuid's position in
 * deviceOrder, which subclasses grow with addToOrder and reshuffle with removeFromOrder.
 * removeDevice and refreshDevice pass one device to all six sources at once through Tools.
 */
package com.quavorio.ota.partylight

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.util.Tools
import java.util.LinkedList

abstract class PartyLightOtaBaseViewModel : ViewModel() {

    /**
     * The six step sources are written only by this class and its subclasses. A null value counts
     * as empty in both derived values, and currentDevice holds at most one device rather than a
     * list.
     */
    protected val idleDevices = androidx.lifecycle.MutableLiveData<List<PartyLightDevice>>()
    protected val queuedDevices = androidx.lifecycle.MutableLiveData<List<PartyLightDevice>>()
    protected val currentDevice = androidx.lifecycle.MutableLiveData<PartyLightDevice?>()
    protected val waitingDevices = androidx.lifecycle.MutableLiveData<List<PartyLightDevice>>()
    protected val completedDevices = androidx.lifecycle.MutableLiveData<List<PartyLightDevice>>()
    protected val failedDevices = androidx.lifecycle.MutableLiveData<List<PartyLightDevice>>()

    /**
     * Derived only: it is set inside the mediator callbacks in init and never directly. As a
     * MediatorLiveData it follows its sources only while it has an active observer, and it stays
     * unset until some source has a value.
     */
    protected val status: MediatorLiveData<OtaState>

    // 所有在线设备集合
    protected val allDevices: MediatorLiveData<List<PartyLightDevice>>

    /**
     * 设备显示顺序
     *
     * 关键方法
     * 1.addToOrder(device)
     *      [deviceOrder]新增设备
     * 2.removeFromOrder(device)
     *      将设备移动到[deviceOrder]队尾
     *
     * 显示时将所有在线设备按照每个设备在[deviceOrder]中的索引从小到大排序
     */
    private val deviceOrder = LinkedList<String>()

    /**
     * Two mediators are built over the same six sources, so status and allDevices are each
     * refreshed on every source emission. Each is assigned to its val only after all sources are
     * attached.
     */
    init {
        val si = MediatorLiveData<OtaState>()
        val sl = MediatorLiveData<List<PartyLightDevice>>()

        // 关联分步设备集合, 计算OTA设备总状态
        si.addSource(idleDevices) {
            onIdlesStatusChanged(si, it)
        }
        si.addSource(queuedDevices) {
            onQueuesStatusChanged(si, it)
        }
        si.addSource(currentDevice) {
            onTransStatusChanged(si, it)
        }
        si.addSource(waitingDevices) {
            onWaitingsStatusChanged(si, it)
        }
        si.addSource(completedDevices) {
            onCompletesStatusChanged(si, it)
        }
        si.addSource(failedDevices) {
            onFailsStatusChanged(si, it)
        }
        status = si

        // 关联分步设备集合, 合并处理一个总的OTA在线设备集合
        sl.addSource(idleDevices) {
            onIdlesChanged(sl, it)
        }
        sl.addSource(queuedDevices) {
            onQueuesChanged(sl, it)
        }
        sl.addSource(currentDevice) {
            onTransChanged(sl, it)
        }
        sl.addSource(waitingDevices) {
            onWaitingsChanged(sl, it)
        }
        sl.addSource(completedDevices) {
            onCompletesChanged(sl, it)
        }
        sl.addSource(failedDevices) {
            onFailsChanged(sl, it)
        }
        allDevices = sl
    }

    /**
     * --------------------------------------------
     * --------------------------------------------
     * ---------------私有方法begin-----------------
     */

    /**
     * OTA设备总状态
     */
    private fun computeStatus(
        idles: List<PartyLightDevice>?,
        queues: List<PartyLightDevice>?,
        trans: PartyLightDevice?,
        waitings: List<PartyLightDevice>?,
        completes: List<PartyLightDevice>?,
        fails: List<PartyLightDevice>?
    ): OtaState {
        // Cases are checked in order. When idles, queues, trans, waitings and fails are all null
        // or empty, the result is CompleteState. Otherwise empty idles give WorkingState, and any
        // idle device gives IdleState. Example: idles empty with queues [A] gives WorkingState;
        // idles [B] with fails [C] gives IdleState.
        return if (idles.isNullOrEmpty()
            && queues.isNullOrEmpty()
            && trans == null
            && waitings.isNullOrEmpty()
            && fails.isNullOrEmpty()
        ) {
            OtaState.CompleteState
        } else if (idles.isNullOrEmpty()) {
            OtaState.WorkingState
        } else {
            OtaState.IdleState
        }
    }

    private fun addDevice(list: MutableList<PartyLightDevice>, device: PartyLightDevice?) {
        // A null current device is skipped, so it leaves no gap in the merged list.
        if (device == null) return
        list.add(device)
    }

    private fun addDevices(list: MutableList<PartyLightDevice>, devices: List<PartyLightDevice>?) {
        if (devices.isNullOrEmpty()) return
        list.addAll(devices)
    }

    /**
     * 一个总的在线设备状态集合
     */
    private fun combineDevices(
        idles: List<PartyLightDevice>?,
        queues: List<PartyLightDevice>?,
        trans: PartyLightDevice?,
        waitings: List<PartyLightDevice>?,
        completes: List<PartyLightDevice>?,
        fails: List<PartyLightDevice>?
    ): List<PartyLightDevice> {
        // Devices are appended in step order: idles, queues, current, waitings, completes, fails.
        // A device present in two sources appears twice.
        val results = mutableListOf<PartyLightDevice>()
        addDevices(results, idles)
        addDevices(results, queues)
        addDevice(results, trans)
        addDevices(results, waitings)
        addDevices(results, completes)
        addDevices(results, fails)
        // Sorting is skipped for zero or one device. The comparator ranks by index in deviceOrder,
        // where indexOf returns -1 for an unregistered uuid, so such devices sort ahead of all
        // registered ones. sortWith is stable, so ties keep the step order above. Example:
        // deviceOrder [u2, u1] with results [d1(u1), d3(u3), d2(u2)] gives indices 1, -1, 0 and
        // the order d3, d2, d1.
        if (results.size > 1) {
            results.sortWith(
                Comparator<PartyLightDevice> { o1, o2 ->
                    val index1 = deviceOrder.indexOf(o1.uuid)
                    val index2 = deviceOrder.indexOf(o2.uuid)
                    compareValues(index1, index2)
                }
            )
        }
        return results
    }

    /**
     * -----------1.总状态发生变化的勾连事件
     */

    private fun onIdlesStatusChanged(mid_status: MediatorLiveData<OtaState>, list: List<PartyLightDevice>?) {
        // Each status callback reads the other five sources' current values, so all six callbacks
        // compute the same function of the present state.
        mid_status.value = computeStatus(
            list,
            queuedDevices.value,
            currentDevice.value,
            waitingDevices.value,
            completedDevices.value,
            failedDevices.value
        )
    }

    private fun onQueuesStatusChanged(mid_status: MediatorLiveData<OtaState>, list: List<PartyLightDevice>?) {
        mid_status.value = computeStatus(
            idleDevices.value,
            list,
            currentDevice.value,
            waitingDevices.value,
            completedDevices.value,
            failedDevices.value
        )
    }

    /**
     * The current device is a single value, so its callback fills the trans slot rather than a
     * list slot.
     */
    private fun onTransStatusChanged(mid_status: MediatorLiveData<OtaState>, trans: PartyLightDevice?) {
        mid_status.value = computeStatus(
            idleDevices.value,
            queuedDevices.value,
            trans,
            waitingDevices.value,
            completedDevices.value,
            failedDevices.value
        )
    }

    private fun onWaitingsStatusChanged(mid_status: MediatorLiveData<OtaState>, list: List<PartyLightDevice>?) {
        mid_status.value = computeStatus(
            idleDevices.value,
            queuedDevices.value,
            currentDevice.value,
            list,
            completedDevices.value,
            failedDevices.value
        )
    }

    private fun onCompletesStatusChanged(mid_status: MediatorLiveData<OtaState>, list: List<PartyLightDevice>?) {
        mid_status.value = computeStatus(
            idleDevices.value,
            queuedDevices.value,
            currentDevice.value,
            waitingDevices.value,
            list,
            failedDevices.value
        )
    }

    private fun onFailsStatusChanged(mid_status: MediatorLiveData<OtaState>, list: List<PartyLightDevice>?) {
        mid_status.value = computeStatus(
            idleDevices.value,
            queuedDevices.value,
            currentDevice.value,
            waitingDevices.value,
            completedDevices.value,
            list
        )
    }
    // -----------1.总状态发生变化的勾连事件

    /**
     * -----------2.总在线集合发生变化的勾连事件
     */
    private fun onIdlesChanged(mid_list: MediatorLiveData<List<PartyLightDevice>>, list: List<PartyLightDevice>?) {
        // Same pattern as the status callbacks, but the result is the merged, ordered list. It is
        // rebuilt from scratch on every emission, so its sort reflects deviceOrder as it stands at
        // that moment.
        mid_list.value = combineDevices(
            list,
            queuedDevices.value,
            currentDevice.value,
            waitingDevices.value,
            completedDevices.value,
            failedDevices.value
        )
    }

    private fun onQueuesChanged(mid_list: MediatorLiveData<List<PartyLightDevice>>, list: List<PartyLightDevice>?) {
        mid_list.value = combineDevices(
            idleDevices.value,
            list,
            currentDevice.value,
            waitingDevices.value,
            completedDevices.value,
            failedDevices.value
        )
    }

    private fun onTransChanged(mid_list: MediatorLiveData<List<PartyLightDevice>>, trans: PartyLightDevice?) {
        mid_list.value = combineDevices(
            idleDevices.value,
            queuedDevices.value,
            trans,
            waitingDevices.value,
            completedDevices.value,
            failedDevices.value
        )
    }

    private fun onWaitingsChanged(mid_list: MediatorLiveData<List<PartyLightDevice>>, list: List<PartyLightDevice>?) {
        mid_list.value = combineDevices(
            idleDevices.value,
            queuedDevices.value,
            currentDevice.value,
            list,
            completedDevices.value,
            failedDevices.value
        )
    }

    private fun onCompletesChanged(mid_list: MediatorLiveData<List<PartyLightDevice>>, list: List<PartyLightDevice>?) {
        mid_list.value = combineDevices(
            idleDevices.value,
            queuedDevices.value,
            currentDevice.value,
            waitingDevices.value,
            list,
            failedDevices.value
        )
    }

    private fun onFailsChanged(mid_list: MediatorLiveData<List<PartyLightDevice>>, list: List<PartyLightDevice>?) {
        mid_list.value = combineDevices(
            idleDevices.value,
            queuedDevices.value,
            currentDevice.value,
            waitingDevices.value,
            completedDevices.value,
            list
        )
    }
    // -----------2.总在线集合发生变化的勾连事件

    /**
     * ---------------私有方法end-------------------
     * --------------------------------------------
     * --------------------------------------------
     */


    /**
     * --------------------------------------------
     * --------------------------------------------
     * ---------------受保护方法begin-----------------
     */
    /**
     * 设备加入到显示列表末尾
     */
    protected fun addToOrder(device: PartyLightDevice) {
        // A uuid already present keeps its place, so repeated calls for one device never move it
        // or add a duplicate. A new uuid goes to the tail, which gives it the highest sort index.
        if (!deviceOrder.contains(device.uuid)) {
            deviceOrder.offer(device.uuid)
        }
    }

    /**
     * 将设备移动到显示列表末尾
     */
    protected fun removeFromOrder(device: PartyLightDevice) {
        val uuid = device.uuid
        // A known uuid is taken out and offered again at the tail, giving it the last sort
        // position; an unknown uuid is not added. Neither order method re-emits allDevices, so the
        // new order shows up on the next source change.
        if (deviceOrder.remove(uuid)) {
            deviceOrder.offer(device.uuid)
        }
    }

    protected fun removeDevice(device: PartyLightDevice) {
        // Hands the same device to all six sources. The current device slot uses its own helper
        // because it holds a single value, not a list.
        device.run {
            Tools.removeItem(idleDevices, device)
            Tools.removeItem(queuedDevices, device)
            Tools.clearIfSame(currentDevice, device)
            Tools.removeItem(waitingDevices, device)
            Tools.removeItem(completedDevices, device)
            Tools.removeItem(failedDevices, device)
        }
    }

    protected fun refreshDevice(device: PartyLightDevice) {
        // Same six-source pass as removeDevice, with currentDevice again handled by its
        // single-value helper.
        device.run {
            Tools.updateExistingItem(idleDevices, device)
            Tools.updateExistingItem(queuedDevices, device)
            Tools.replaceIfSameUuid(currentDevice, device)
            Tools.updateExistingItem(waitingDevices, device)
            Tools.updateExistingItem(completedDevices, device)
            Tools.updateExistingItem(failedDevices, device)
        }
    }
    /**
     * ---------------受保护法end-------------------
     * --------------------------------------------
     * --------------------------------------------
     */
}
