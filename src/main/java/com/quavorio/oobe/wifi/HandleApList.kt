package com.quavorio.oobe.wifi

import com.quavorio.command.one.bean.APItem

internal fun handleApList(listener: EventsListener, sortedApList: List<APItem?>): Unit {
    // The list is forwarded unchanged; it may contain null entries.
    listener.dispatchApList(sortedApList)
}
