/*
 * Shows a list of status cards, all using one layout. Only items that are AlexaStatusItem get
 * bound; any other ContentSettingItem still gets a holder but is left as it is. The item's fields
 * decide what is visible: an empty title or sub_desc hides its text view, and bvisibleMore toggles
 * a tinted "more" icon. A rounded background made in the constructor is shared by all cards, and
 * tapping anywhere on a row reports its position and item to the OnStatusItemClickListener.
 * setItems swaps the list without notifying the RecyclerView.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ViewTouchUtils
import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem
import app.ids.DrawableIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import app.util.DrawableTextUtils

class AlexaStatusAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Made in initBackground and shared by every card's container.
     */
    private var background: GradientDrawable? = null
    private var listener: OnStatusItemClickListener? = null
    private var items: ArrayList<ContentSettingItem> = ArrayList()

    init {
        initBackground()
    }

    /**
     * This method has no null guard; only init calls it, so it runs once per adapter.
     */
    private fun initBackground() {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setShape(GradientDrawable.RECTANGLE)
        // The fill color comes through the application instance, while the radius comes from
        // appResources.
        val holdColor = ZentaliaApplication.instance.getColor(StringIds.status_item_bg)
        gradientDrawable.setColor(holdColor)
        val cornerRadius = ZentaliaApplication.appResources.getDimension(DrawableIds.item_corner_radius)
        gradientDrawable.setCornerRadius(cornerRadius)
        background = gradientDrawable
    }


    fun setItems(items: ArrayList<ContentSettingItem>) {
        this.items = items
    }

    fun setOnItemClickListener(listener: OnStatusItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Rows that are not AlexaStatusItem skip all binding, so a recycled holder keeps whatever
        // it last showed.
        if (item is AlexaStatusItem) {
            val statusHolder = holder as StatusViewHolder
            // The holder fields are nullable because findViewById returns null when the layout
            // lacks the id, and each block below is skipped in that case.
            val titleView: TextView? = statusHolder.titleView
            if (titleView != null) {
                // TextUtils.isEmpty is true for both null and "", so either hides the title; the
                // text is still assigned.
                titleView.visibility = (if (TextUtils.isEmpty(item.title)) View.GONE else View.VISIBLE)
                titleView.text = item.title
                titleView.typeface = FontManager.getInstance().getTypeface(FontRes.title_font)
            }
            val iconView: ImageView? = statusHolder.iconView
            if (iconView != null) {
                // The icon shows only when bvisibleMore is set, and it is tinted with the
                // more_icon_tint color.
                if (item.bvisibleMore) {
                    iconView.visibility = View.VISIBLE
                    val hold: Drawable? = DrawableTextUtils.getDrawable(item.icon_more_name)
                    val res = ZentaliaApplication.appResources.getColor(StringIds.more_icon_tint)
                    // When the tinted copy is null, the icon stays visible and keeps any image it
                    // had before.
                    DrawableTextUtils.tintDrawableCopy(hold, res)?.let { iconView.setImageDrawable(it) }
                } else {
                    iconView.visibility = View.GONE
                }
            }
            val subDescView: TextView? = statusHolder.subDescView
            if (subDescView != null) {
                // The sub-description follows the same rule as the title: an empty text hides it.
                subDescView.visibility = (if (TextUtils.isEmpty(item.sub_desc)) View.GONE else View.VISIBLE)
                subDescView.text = item.sub_desc
                subDescView.setTextColor(ZentaliaApplication.appResources.getColor(StringIds.sub_desc_text))
                subDescView.typeface = FontManager.getInstance().getTypeface(FontRes.desc_font)
            }
            val container: RelativeLayout? = statusHolder.container
            if (container != null) {
                container.background = background
                // The corner radius dimension doubles as the vertical margin, truncated to whole
                // pixels.
                val dp_12 = ZentaliaApplication.appResources.getDimension(DrawableIds.item_corner_radius).toInt()
                // The cast needs the container's parent in item_alexa_status to be a
                // RelativeLayout.
                val lp = container.getLayoutParams() as RelativeLayout.LayoutParams
                lp.topMargin = dp_12
                lp.bottomMargin = dp_12
                container.setLayoutParams(lp)
            }
            // Unlike the language adapter, the whole row is the click target here.
            ViewTouchUtils.setPressAlphaFeedback(statusHolder.itemView)
            statusHolder.itemView.setOnClickListener {
                if (listener == null) return@setOnClickListener
                listener!!.onItemClick(position, item)
            }
        }
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(ResourceIds2.item_alexa_status, parent, false)
        return StatusViewHolder(view)
    }

    /**
     * Receives the bound position and the item that was tapped.
     */
    interface OnStatusItemClickListener {
        fun onItemClick(pos: Int, item: ContentSettingItem?)
    }

    /**
     * All four views are nullable, and onBindViewHolder checks each one before using it.
     */
    class StatusViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var container: RelativeLayout?
        var titleView: TextView?
        var iconView: ImageView?
        var subDescView: TextView?

        init {
            this.container = itemView.findViewById(ResourceIds.item_container)
            this.titleView = itemView.findViewById(ResourceIds.tv_title)
            this.iconView = itemView.findViewById(ResourceIds.iv_more)
            this.subDescView = itemView.findViewById(ResourceIds.tv_sub_desc)
        }
    }
}
