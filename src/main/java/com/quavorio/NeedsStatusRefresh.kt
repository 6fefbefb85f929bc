package com.quavorio

import com.quavorio.discover.bean.CombinedDevice

/** The tree gives no source for when a device's status needs a refresh: none does. */
fun needsStatusRefresh(device: CombinedDevice): Boolean = false
