/*
 * Pairs an access-point entry with its password as a serializable value whose toString gives the
 * JSON form produced by GsonUtils.
 */
package com.galsaza.view.pagesmsccontent.easylink.ble_link_3.model

import com.blankj.utilcode.util.GsonUtils
import blesetup.model.HBApItem
import java.io.Serializable

data class APItemInfo(val apItem: HBApItem, val password: String) : Serializable {

    val isGoogle: Boolean = false

    var isOtherNetwork = false

    override fun toString(): String {
        return GsonUtils.toJson(this)
    }

}
