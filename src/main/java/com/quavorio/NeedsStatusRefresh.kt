package com.quavorio

import com.quavorio.discover.bean.CombinedDevice

/** Whether a device's status needs a refresh: none does. */
fun needsStatusRefresh(device: CombinedDevice): Boolean = false
