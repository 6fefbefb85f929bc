/*
 * Shows a settings list with two row layouts: items whose item_type is NONE become plain title
 * headers, and every other item becomes an option card with an icon, a title and a trailing action
 * text. getItemViewType maps each item to view type 0 or 1, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it by checking the holder class. One
 * rounded-rectangle drawable is built in the constructor and set as the background of every option
 * card. Taps on the action text go to the listener given to setOnItemClickListener. setItems swaps
 * the list without notifying, so the caller has to refresh the RecyclerView.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ViewTouchUtils
import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem
import com.galsaza.view.pagesmsccontent.menu_settings.SETTING_ITEM_TYPE
import app.ids.DrawableIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import app.util.DrawableTextUtils

class AlexaSettingLanguageAdapter2(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once in initBackground, then set as the background of every option card as the same
     * instance.
     */
    private var background: GradientDrawable? = null
    /**
     * View type for option cards; anything not equal to noneViewType gets the option layout in
     * onCreateViewHolder.
     */
    private val itemViewType = 1
    private var noneViewType = 0
    private var listener: OnItemClickListener? = null
    /**
     * setItems stores the caller's list object, so later changes the caller makes to it show on
     * the next count or bind.
     */
    private var items: ArrayList<ContentSettingItem> = ArrayList()

    init {
        initBackground()
    }

    private fun initBackground() {
        // The guard makes repeated calls do nothing; in this class only init calls it.
        if (background != null) return
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.setColor(ZentaliaApplication.appResources.getColor(StringIds.setting_item_bg))
        // The same dimension is reused as the card's top and bottom margin in onBindViewHolder.
        val cornerRadius = ZentaliaApplication.appResources.getDimension(DrawableIds.item_corner_radius)
        gradientDrawable.cornerRadius = cornerRadius
        background = gradientDrawable
    }


    fun setItems(items: ArrayList<ContentSettingItem>) {
        this.items = items
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Example: a NONE item gives 0, which is the title layout; OPTION_2 or any other type
        // gives 1, which is the option layout.
        return if (item.item_type == SETTING_ITEM_TYPE.NONE) noneViewType
        else itemViewType
    }

    override fun onBindViewHolder(rootHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The branch is picked by holder class rather than by item type; the two agree because
        // onCreateViewHolder chose the class from the same view type.
        if (rootHolder is TitleViewHolder) {
            val holder = rootHolder
            holder.textView.setText(item.title)
            holder.textView.setTypeface(FontManager.getInstance().getTypeface(FontRes.title_font))
        } else {
            val holder = rootHolder as ItemViewHolder
            // background is set in init and never cleared, so this block runs on every option
            // bind.
            if (background != null) {
                holder.containerView.setBackground(background!!)
                // getDimension returns pixels as a float and toInt truncates them, e.g. 12.75
                // becomes 12.
                val dp_12 = ZentaliaApplication.appResources.getDimension(DrawableIds.item_corner_radius).toInt()
                // The cast needs the card view to be a direct child of the RecyclerView, whose
                // children carry RecyclerView.LayoutParams.
                val lp = holder.containerView.layoutParams as RecyclerView.LayoutParams
                lp.topMargin = dp_12
                lp.bottomMargin = dp_12
                holder.containerView.layoutParams = lp
            }
            val icon = DrawableTextUtils.getMipmapDrawable(item.icon_name)
            // When no drawable is found, a recycled holder keeps the icon from its earlier row.
            if (icon != null) {
                holder.iconView.setImageDrawable(icon)
            }
            holder.titleView.setText(item.title)
            holder.titleView.setTypeface(FontManager.getInstance().getTypeface(FontRes.title_font))
            // OPTION_2 rows show sub_desc as text. All other rows show an empty text with the
            // logout icon drawn at its start.
            if (item.item_type === SETTING_ITEM_TYPE.OPTION_2) {
                holder.actionView.setVisibility(View.VISIBLE)
                // Clears any icon left on a recycled holder that last showed a non-OPTION_2 row.
                holder.actionView.setCompoundDrawables(null, null, null, null)
                holder.actionView.setText(item.sub_desc)
            } else {
                holder.actionView.setVisibility(View.VISIBLE)
                holder.actionView.setText("")
                val drawable = DrawableTextUtils.getDrawable("jbl_icon_alexa_logout")
                // setCompoundDrawables draws with the drawable's current bounds, so without this
                // line the icon would have empty bounds.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                holder.actionView.setCompoundDrawables(drawable, null, null, null)
            }
            holder.actionView.setTypeface(FontManager.getInstance().getTypeface(FontRes.desc_font))

            ViewTouchUtils.setPressAlphaFeedback(holder.actionView)
            // Only the action text is clickable, and it reports the position and item captured at
            // this bind.
            holder.actionView.setOnClickListener(View.OnClickListener {
                if (listener == null) return@OnClickListener
                listener!!.onItemClick(position, item)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 gets the title layout; every other value falls through to the option layout.
        if (viewType == noneViewType) {
            val view = LayoutInflater.from(context).inflate(ResourceIds2.item_setting_title, parent, false)
            return TitleViewHolder(view)
        }
        val view = LayoutInflater.from(context).inflate(ResourceIds2.item_setting_option, parent, false)
        return ItemViewHolder(view)
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, item: ContentSettingItem?)
    }

    /**
     * Holder for NONE rows; it only exposes the title text view.
     */
    class TitleViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textView: TextView

        init {
            this.textView = itemView.findViewById(ResourceIds.tv_title)
        }
    }

    /**
     * Holder for option cards; tv_sub_desc serves as the clickable action view.
     */
    class ItemViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var containerView: View
        var iconView: ImageView
        var titleView: TextView
        var actionView: TextView

        init {
            this.containerView = itemView.findViewById(ResourceIds.item_container)
            this.iconView = itemView.findViewById(ResourceIds.iv_icon)
            this.titleView = itemView.findViewById(ResourceIds.tv_title)
            this.actionView = itemView.findViewById(ResourceIds.tv_sub_desc)
        }
    }
}
