/*
 * Lists the group modes together with their string values and maps a string back to its mode.
 */
package com.quavorio.command.one.bean

enum class GroupMode(val value: String) {
    GROUP("group"),
    SINGLE("single"),
    GROUPING("grouping"),
    BEFORE_GROUP("before_group");

    companion object {
        fun stringToGroupMode(target: String): GroupMode? {
            // Exact, case-sensitive match on value; unknown strings give null.
            return entries.firstOrNull { target == it.value }
        }
    }
}
