/*
 * Names the styles a list item can take; each carries a display label in desc.
 */
package com.quavorio.ota.partylight

enum class EnumItemViewStyle(val desc: String) {
    IDLE("Idle"),
    QUEUE("Queue"),
    TRANSFER("Transfer"),
    WAITING("Waiting"),
    FAIL("Fail"),
    COMPLETE("Complete")
}
