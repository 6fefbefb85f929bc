/*
 * Models a reply listing EQ presets, made of an error code, the active preset id and the presets.
 * findCustomEQ picks the entry with id "0", and success checks that the active id and the list are
 * both present.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import com.quavorio.discover.util.Tools

data class EQListResponse(
    @SerializedName("error_code") var errorCode: String? = null,
    @SerializedName("active_eq_id") var activeEQID: String? = null,
    @SerializedName("eq_list") val eqList: MutableList<EQListItem> ?= null
) {
    /**
     * Returns the first entry whose eqID equals "0" exactly, or null when none matches or eqList
     * is null.
     */
    fun findCustomEQ(): EQListItem? {
        return eqList?.find {
            eqListItem ->  eqListItem.eqID == "0"
        }
    }

    // Successful only with an active EQ id and a non-empty EQ list
    fun success(): Boolean = !activeEQID.isNullOrEmpty() && !eqList.isNullOrEmpty()

    override fun toString(): String {
        return "errorCode[$errorCode] activeEQID[$activeEQID] eqList[${Tools.listToString(eqList)}]"
    }
}
