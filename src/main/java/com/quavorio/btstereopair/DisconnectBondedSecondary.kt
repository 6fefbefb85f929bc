/*
 * Disconnects GATT from the secondary device only when it is Bluetooth-bonded; otherwise does
 * nothing.
 */
package com.quavorio.btstereopair

import com.quavorio.connect.disconnectGatt
import com.quavorio.discover.bean.BaseDevice

fun disconnectBondedSecondary(secondaryDevice: BaseDevice<*, *, *, *, *, *>) {
    if (secondaryDevice.isBtBonded()) {
        secondaryDevice.disconnectGatt()
    }
}
