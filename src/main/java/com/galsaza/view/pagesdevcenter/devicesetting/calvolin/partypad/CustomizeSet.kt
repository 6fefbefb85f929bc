/*
 * Holds one custom set from JSON as a raw string and exposes it as a list of integers that is
 * parsed when first read.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CustomizeSet : Serializable {

    companion object {

        private const val serialVersionUID = 4572304765717541158L

        /**
         * Strips brackets from the ends, splits on commas and drops parts that are blank or not
         * integers; for example, "[3, ,x,7]" becomes [3, 7].
         */
        fun String?.parseSetArray(): List<Int> {
            if (this.isNullOrBlank()) return emptyList()
            // 去除两边括号并分割字符串
            return this
                .trim('[', ']')
                .split(',')
                .filter { it.isNotBlank() } // 过滤空白字符串
                .mapNotNull { it.trim().toIntOrNull() } // 转换为Int并忽略转换失败的情况
        }
    }

    @SerializedName("set")
    var set: String? = null

    @SerializedName("type")
    var type: String? = null

    /**
     * The parsed list is cached only once it is non-empty, so an unparseable set is parsed again
     * on every read, and changes to set after a successful parse are not picked up.
     */
    var setArray: List<Int> = emptyList()
        get() {
            if (field.isEmpty()) {
                field = set.parseSetArray()
            }
            return field
        }

    override fun toString(): String {
        return "CustomizeSet(set=$set, type=$type, setArray=$setArray)"
    }
}
