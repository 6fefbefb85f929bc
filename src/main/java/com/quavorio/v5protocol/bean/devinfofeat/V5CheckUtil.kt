/*
 * Returns the first element seen twice in a list, or null when the list is empty or has no
 * duplicates.
 */
package com.quavorio.v5protocol.bean.devinfofeat

private fun <T: Any> hasAnyDuplicate(list: List<T>): T? {
    if (list.isEmpty()) return null
    val seen = mutableSetOf<T>() // 用于存储已经见过的元素

    for (item in list) {
        // For [a, b, a], the second a is returned.
        if (!seen.add(item)) {
            // seen.add(item) 返回 false，说明该元素已经存在于 set 中
            return item
        }
    }
    return null
}

fun v5CheckDevFeatHasDuplicates() {
}
