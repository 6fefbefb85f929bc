/*
 * Filter predicate: it tries each converter's text against the keyword, ignoring case, and returns
 * true on the first match.
 */
package com.zentalia.utils

import app.locale2.CryptoUtils

/**
 * 依次用各转换器把对象转成文本，任一文本与关键字匹配时返回 true。
 */
internal class KeywordSearchFilter(private val converters: Array<(Any) -> String>, private val keyword: String) :
    (Any) -> Boolean {
    override fun invoke(it: Any): Boolean {
        var isIt = false
        // Stops at the first converter that matches; an empty converters array leaves the result
        // false.
        for (converter in converters) {
            isIt = CryptoUtils.containsIgnoreCase(converter(it), keyword)
            if (isIt) {
                break
            }
        }
        return isIt
    }
}
