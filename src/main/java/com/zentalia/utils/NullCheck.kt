package com.zentalia.utils

/**
 * 判断对象是否为 null。
 */
fun Any?.isNull(): Boolean {
    // Works on a null receiver too, since the extension is declared on Any?.
    return this == null
}
