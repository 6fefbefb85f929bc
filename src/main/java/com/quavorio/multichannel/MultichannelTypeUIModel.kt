/*
 * Describes one row of the multichannel type list. dataType picks the row kind, combination
 * supplies the title, count carries the title label's string resource id, and status drives an
 * optional status line. getStatusText is the single source for both isStatusTextEmpty and
 * getVisibility, so the status line is hidden whenever no message applies. Equality covers all
 * four fields and backs the adapter's item comparison.
 */
package com.quavorio.multichannel

import android.view.View
import app.config.CombinationItem
import app.ids.ResourceIds3
import app.util.DrawableTextUtils
import com.ralteto.one.configuration.model.EnumCombinationStatus
import com.galsaza.app.ZentaliaApplication

class MultichannelTypeUIModel {

    var combination: CombinationItem? = null

    // The data type, which determines the data ,such as the view type, header,title,item and bottom.
    var dataType: DataType? = null

    // string resource id shown as the label of a title row
    var count: Int? = null

    var status: EnumCombinationStatus? = null

    /**
     * Only two statuses produce text, looked up by string key; any other status, including null,
     * gives an empty string.
     */
    fun getStatusText(): String {
        return when (status) {
            EnumCombinationStatus.UPDATE_PRODUCT_SOFTWARE_TO_CONTINUE -> {
                DrawableTextUtils.getString("update_product_software_to_continue")
            }

            EnumCombinationStatus.CONNECT_PRODUCT_TO_WIFI_TO_CONTINUE -> {
                DrawableTextUtils.getString("connect_product_to_wi_fi_to_continue")
            }

            else -> {
                ""
            }
        }
    }

    fun isStatusTextEmpty(): Boolean {
        return getStatusText().isBlank()
    }

    /**
     * The cases are checked in order. A 2.0 combination uses a fixed resource title, and a known
     * multichannel id uses a literal product title. Anything else formats combinationType into a
     * title template, passing null when combination is null.
     */
    val title: String
        get() {
            var title = if (combination?.isTwoPointZeroType() == true) {
                ZentaliaApplication.instance.getString(ResourceIds3.twoPointZeroTitle)
            } else if (combination?.isKnownMultichannelId() == true) {
                "Bar 1300MK2+One Commander"
            } else {
                ZentaliaApplication.instance.getString(ResourceIds3.combinationTitleFormat, combination?.combinationType)
            }
            return title
        }

    fun getVisibility(): Int {
        return if (getStatusText().isBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultichannelTypeUIModel) return false

        return combination == other.combination &&
                dataType == other.dataType &&
                count == other.count &&
                status == other.status
    }

    override fun hashCode(): Int {
        var result = combination?.hashCode() ?: 0
        result = 31 * result + (dataType?.hashCode() ?: 0)
        result = 31 * result + (count ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

}
