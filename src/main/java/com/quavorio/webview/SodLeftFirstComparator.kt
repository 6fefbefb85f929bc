/*
 * Orders BatteryItemInMember items so that those labelled "sod_left" rank 0 and come before all
 * others, which rank 1.
 */
package com.quavorio.webview

import com.quavorio.command.one.bean.BatteryItemInMember
import java.util.Comparator

/**
 * sod_left group first
 * */
class SodLeftFirstComparator : Comparator<Any> {

    override fun compare(o1: Any?, o2: Any?): Int {
        val a = if ((o1 as BatteryItemInMember).label == "sod_left") 0 else 1
        val b = if ((o2 as BatteryItemInMember).label == "sod_left") 0 else 1
        // Items of equal rank compare as 0, so a stable sort keeps their existing order.
        return compareValues(a, b)
    }
}
