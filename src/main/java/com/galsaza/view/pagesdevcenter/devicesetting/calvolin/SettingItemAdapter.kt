/*
 * Binds a list of ContentSettingItem entries to setting rows in a RecyclerView, filling a title,
 * an optional subtitle, an optional leading icon and a tinted trailing icon for each row.
 * onCreateViewHolder inflates the same layout for every row and adds a bottom margin.
 * onBindViewHolder then sets each view property it touches on every pass, because holders are
 * recycled between items. Taps go to one listener registered through setOnItemClickListener, which
 * receives the row position and the item's enable flag, so disabled rows still report taps.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.DisplayUtils
import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem
import com.galsaza.view.pagesmsccontent.menu_settings.SETTING_ITEM_TYPE
import ids.LayoutIds
import app.ids.ResourceIds
import app.ids.StringIds
import app.util.DrawableTextUtils

class SettingItemAdapter(
    private val context: Context,
    var itemList: List<ContentSettingItem>
) : RecyclerView.Adapter<SettingItemAdapter.SettingViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called; while it is null, row taps do nothing.
     */
    var clickListener: OnItemClickListener? = null
        private set

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {

        val view = LayoutInflater.from(context)
            .inflate(LayoutIds.layout_calvolin_device_setting_item, parent, false)
        // Inflating with the parent but without attaching gives the view RecyclerView layout
        // params, so this cast holds, and the 16 dp bottom margin separates consecutive rows.
        val params = view.layoutParams as RecyclerView.LayoutParams
        params.bottomMargin = DisplayUtils.dpToPx(context, 16f)
        return SettingViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {

        val item = itemList[position]
        holder.titleView.text = item.title

        // A null or empty sub_desc hides the subtitle with GONE, so the row collapses to the title
        // instead of leaving a blank line.
        if (!TextUtils.isEmpty(item.sub_desc)) {
            holder.subTitleView.visibility = View.VISIBLE
            holder.subTitleView.text = item.sub_desc

        } else {
            holder.subTitleView.visibility = View.GONE
        }

        // Only OPTION_2 gets a different subtitle colour; OPTION_1 and every other type share
        // sub_title_color. The colour is set even when the subtitle is hidden, so a reused holder
        // never keeps an older colour.
        when (item.item_type) {
            SETTING_ITEM_TYPE.OPTION_1 -> {
                holder.subTitleView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        StringIds.sub_title_color
                    )
                )
            }
            SETTING_ITEM_TYPE.OPTION_2 -> {
                holder.subTitleView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        StringIds.sub_title_option_2_color
                    )
                )
            }
            else -> {
                holder.subTitleView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        StringIds.sub_title_color
                    )
                )
            }
        }

        // The trailing icon is always tinted with the title colour; when tintDrawableCopy yields
        // null, the view is hidden so it cannot show a previous row's image.
        val moreDrawable = DrawableTextUtils.getDrawable(item.icon_more_name)
        val moreTintDrawable = DrawableTextUtils.tintDrawableCopy(
            moreDrawable,
            ZentaliaApplication.instance.getColor(StringIds.title_color)
        )
        moreTintDrawable?.let {
            holder.moreIconView.visibility = View.VISIBLE
            holder.moreIconView.setImageDrawable(it)
        } ?: run {
            holder.moreIconView.visibility = View.GONE
        }

        // An empty icon_name and a name that resolves to no drawable both hide the leading icon.
        if (!TextUtils.isEmpty(item.icon_name)) {

            val iconDrawable = DrawableTextUtils.getDrawable(item.icon_name)

            if (iconDrawable != null) {
                holder.iconView.visibility = View.VISIBLE
                holder.iconView.setImageDrawable(iconDrawable)
            } else {
                holder.iconView.visibility = View.GONE
            }
        } else {
            holder.iconView.visibility = View.GONE
        }

        // Both branches set the same title colour, so disabled rows differ only by being drawn at
        // half opacity.
        if (item.bEnableClick) {

            holder.titleView.setTextColor(
                ZentaliaApplication.instance.getColor(
                    StringIds.title_color
                )
            )

            holder.itemView.alpha = 1f

        } else {

            holder.titleView.setTextColor(
                ZentaliaApplication.instance.getColor(
                    StringIds.title_color
                )
            )

            holder.itemView.alpha = 0.5f
        }

        // The listener gets the position captured at bind time and the item's enable flag, leaving
        // it to decide what a tap on a disabled row does.
        holder.itemView.setOnClickListener {

            clickListener?.onItemClick(position, item.bEnableClick)

        }
    }

    override fun getItemCount(): Int {

        return itemList.size
    }

    inner class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootLayout: ConstraintLayout = itemView.findViewById(ResourceIds.item_root)
        val titleView: TextView = itemView.findViewById(ResourceIds.item_title)
        val subTitleView: TextView = itemView.findViewById(ResourceIds.item_sub_title)
        val iconView: ImageView = itemView.findViewById(ResourceIds.item_icon)
        val moreIconView: ImageView = itemView.findViewById(ResourceIds.item_more_icon)

    }

    interface OnItemClickListener {

        fun onItemClick(pos: Int, enableClick: Boolean)
    }
}
