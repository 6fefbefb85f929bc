package com.quavorio.product.list

import app.calvolin.ui.PartyLightGroupUIBean
import com.quavorio.discover.bean.PartyLightDevice

/**
 * Opens the page of the first bonded device of the party light group. If none
 * is bonded, the group's devices are connected in turn, master devices first.
 *
 * @param group The party light group whose devices are processed.
 */
internal suspend fun MyProductsFragment.openOrConnectPartyLights(group: PartyLightGroupUIBean) {
    // The first bonded device in group order is opened. The return ends the whole function, so
    // at most one page is opened.
    group.devices.forEach { myDevice ->
        if (myDevice.isBtBonded()){
            openDeviceIndexPage(myDevice, false)
            return
        }
    }
    val list = group.devices.toMutableList()
    // Empty or single lists stay as they are. The sort is stable, so equal master flags keep group
    // order.
    if (list.size > 1) {
        // Apply the sort if there is more than one item
        list.sortWith(DescendingValueComparator<PartyLightDevice>())
    }
    val sortedList = list.toList()
    handlePartyLightsGattConnect(sortedList)
}
