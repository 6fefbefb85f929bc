/*
 * Binds each SecurityItem to one list row: the item's value becomes the name text, and its
 * isSelected flag picks the text colour and the check icon. The layout id passed to
 * BaseQuickAdapter is 0, and the constructor is protected, so the row layout and instance creation
 * come from outside this class. BaseQuickAdapter calls convert once per visible row, including
 * when a recycled row is reused, so every branch must set both the colour and the drawable.
 */
package com.galsaza.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.SecurityItem
import app.ids.ResourceIds
import app.ids.StringIds
import app.util.DrawableTextUtils

class SecurityAdapter protected constructor() : BaseQuickAdapter<SecurityItem, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: SecurityItem) {
        val icon: ImageView
        // Chains the name text and the check view's visibility. Both come from the item, so a
        // recycled row shows the current item's state.
        holder.setText(ResourceIds.tvName, item.value).setVisible(ResourceIds.ivCheck, item.isSelected)
        icon = holder.getView(ResourceIds.ivCheck)
        holder.setVisible(ResourceIds.ivCheck, true)
        // Both branches set the colour and the icon together. This stops a reused row from keeping
        // the previous item's selected look.
        if (item.isSelected) {
            holder.setTextColor(
                ResourceIds.tvName,
                ZentaliaApplication.instance.getColor(StringIds.selectedColor)
            )
            icon.setImageDrawable(DrawableTextUtils.getDrawable("svg_icon_security_selected"))
        } else {
            holder.setTextColor(
                ResourceIds.tvName,
                ZentaliaApplication.instance.getColor(StringIds.unselectedColor)
            )
            icon.setImageDrawable(DrawableTextUtils.getDrawable("svg_icon_security_unselected"))
        }
    }
}
