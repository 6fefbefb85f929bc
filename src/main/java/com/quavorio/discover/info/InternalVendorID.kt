/*
 * Lists vendor identifiers, each carrying the same text as ID and description.
 */
package com.quavorio.discover.info

public enum class InternalVendorID(public val vendorID: String, public val desc: String) {
    UNKNOWN("UNKNOWN", "UNKNOWN"),
    BAR("BAR", "BAR");
}
