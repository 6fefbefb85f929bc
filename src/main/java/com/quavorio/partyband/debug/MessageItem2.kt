/*
 * Holds one timestamped text line for MessageListAdapter; equality and hashing use both time and
 * text, so repeated text at the same time counts as one value.
 */
package com.quavorio.partyband.debug

internal class MessageItem2(
    val time: String,
    val text: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageItem2) return false

        if (time != other.time) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageItem(time=$time, text=$text)"
    }
}
