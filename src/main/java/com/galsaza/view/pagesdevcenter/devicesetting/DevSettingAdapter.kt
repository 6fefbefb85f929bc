/*
 * Builds a sectioned settings list in a RecyclerView. An item whose id is IDS.ID_NONE becomes a
 * header row with a logo and a title; every other item becomes a row with a title, an optional
 * subtitle and an optional arrow. Each row's container background is chosen from the item's
 * strBGName, so consecutive rows can be drawn as one card made of a rounded top, square middle
 * pieces and a rounded bottom. The list and OnSettingItemClickListener are set from outside, the
 * list is kept by reference, and nothing here notifies the adapter. Only ID_4 rows can report
 * taps.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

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
import app.config2.ThemeColors
import res.DeviceSettingFontRes
import res.DeviceSettingsDimenIds
import res.DeviceSettingsIds
import res.DeviceSettingsLayouts
import res.LocalColorIds
import app.util.DrawableTextUtils

/** 设备设置列表Adapter - 使用RecyclerView，支持分区显示 */
class DevSettingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setItems is called; getItemCount reports 0 until then.
     */
    private var items: ArrayList<DevOptionItem>? = null
    private var listener: OnSettingItemClickListener? = null

    // View类型定义
    private val headerViewType = 0 // 第一个分区：Logo + 标题
    private val itemViewType = 1 // 其他分区：标题 + 副标题 + 箭头

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * An item whose id equals IDS.ID_NONE gets the header type; every other item gets the normal
     * row type, whatever its id.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items?.get(position)
        return if (item?.id == IDS.ID_NONE) {
            headerViewType
        } else {
            itemViewType
        }
    }

    fun setItems(list: ArrayList<DevOptionItem>) {
        items = list
    }

    fun setListener(listener: OnSettingItemClickListener) {
        this.listener = listener
    }

    /** 创建一个矩形（直角）背景，不做任何圆角处理 */
    private fun createSquareBackground(): GradientDrawable {
        // Each background helper builds a new GradientDrawable on every call, so no two rows share
        // an instance. All of them use the item_bg color at alpha 77 of 255, which is about 0.30.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ZentaliaApplication.appResources.getColor(LocalColorIds.item_bg))
        shape.alpha = 77 // 30% 透明度
        // 移除所有圆角，使背景为直角
        shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        return shape
    }

    private fun createBottomRoundedBackground(): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ZentaliaApplication.appResources.getColor(LocalColorIds.item_bg))
        // The radius is the item_corner_radius dimension in pixels. cornerRadii takes x and y
        // pairs for the top-left, top-right, bottom-right and bottom-left corners, so only the
        // last four values are non-zero.
        val cornerRadius = ZentaliaApplication.appResources.getDimension(DeviceSettingsDimenIds.item_corner_radius)
        shape.alpha = 77 // 30% 透明度
        // 底部左右两个角为圆角，顶部为直角
        shape.cornerRadii =
            floatArrayOf(
                0f,
                0f, // top-left: no radius (直角)
                0f,
                0f, // top-right: no radius (直角)
                cornerRadius,
                cornerRadius, // bottom-right: rounded
                cornerRadius,
                cornerRadius // bottom-left: rounded
            )
        return shape
    }

    private fun createTopRoundedBackground(): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ZentaliaApplication.appResources.getColor(LocalColorIds.item_bg))
        shape.alpha = 77 // 30% 透明度
        val cornerRadius = ZentaliaApplication.appResources.getDimension(DeviceSettingsDimenIds.item_corner_radius)
        // 顶部左右两个角为圆角，底部为直角
        shape.cornerRadii =
            floatArrayOf(
                cornerRadius,
                cornerRadius, // top-left: rounded
                cornerRadius,
                cornerRadius, // top-right: rounded
                0f,
                0f, // bottom-right: no radius (直角)
                0f,
                0f // bottom-left: no radius (直角)
            )
        return shape
    }

    private fun createRoundedBackground(): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ZentaliaApplication.appResources.getColor(LocalColorIds.item_bg))
        val cornerRadius = ZentaliaApplication.appResources.getDimension(DeviceSettingsDimenIds.item_corner_radius)
        shape.alpha = 77 // 30% 透明度
        // Used for strBGName "2"; a single cornerRadius rounds all four corners alike.
        shape.cornerRadius = cornerRadius
        return shape
    }

    /**
     * Maps strBGName to a shape: "-1" rounds the top, "0" is square, "1" rounds the bottom and "2"
     * rounds all corners. TextUtils.equals accepts null, so a null item or name matches nothing,
     * and any unmatched value leaves the container's background unchanged.
     */
    private fun applyBackground(item: DevOptionItem?, container: RelativeLayout?) {
        if (TextUtils.equals(item?.strBGName, "-1")) {
            container?.background = createTopRoundedBackground()
        } else if (TextUtils.equals(item?.strBGName, "0")) {
            container?.background = createSquareBackground()
        } else if (TextUtils.equals(item?.strBGName, "1")) {
            container?.background = createBottomRoundedBackground()
        } else if (TextUtils.equals(item?.strBGName, "2")) {
            container?.background = createRoundedBackground()
        }
    }

    /**
     * Header and normal rows use separate layouts, and both holders find their title under the
     * same id, tv_ssid.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerViewType) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(DeviceSettingsLayouts.item_setting_account_header, null)
            LogoViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(DeviceSettingsLayouts.item_setting_item, null)
            ItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)

        when (holder) {
            is LogoViewHolder -> bindLogoViewHolder(holder, item)
            is ItemViewHolder -> bindItemViewHolder(holder, position, item)
        }
    }

    /** 绑定Logo标题ViewHolder - 第一个分区：Logo + 标题 */
    private fun bindLogoViewHolder(holder: LogoViewHolder, item: DevOptionItem?) {
        // 设置标题文本
        holder.getTitleText()?.let { text ->
            text.text = item?.title
            text.setTextColor(ThemeColors.textColor)
            text.typeface = FontManager.getInstance().getTypeface(DeviceSettingFontRes.default_font)
        }
        // The header always shows the same logo drawable; only its title comes from the item.
        holder.getLogoView()?.setImageDrawable(DrawableTextUtils.getDrawable("jbl_icon_network_control_logo"))

    }

    /** 绑定列表项ViewHolder - 其他分区：标题 + 副标题 + 箭头 */
    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int, item: DevOptionItem?) {
        // 设置主标题文本
        holder.getTitleText()?.let { text ->
            text.text = item?.title

            // 根据ID设置不同的文本颜色
            if (item?.id == IDS.ID_4) {
                // Rows with id IDS.ID_4 get the highlight_title color; every other title gets the
                // theme text color.
                text.setTextColor(ZentaliaApplication.appResources.getColor(LocalColorIds.highlight_title))
            } else {
                text.setTextColor(ThemeColors.textColor)
            }
            text.typeface = FontManager.getInstance().getTypeface(DeviceSettingFontRes.default_font)
        }

        // 设置副标题文本
        holder.getSubtitleText()?.let { text ->
            text.text = item?.subTitle
            text.typeface = FontManager.getInstance().getTypeface(DeviceSettingFontRes.default_font)
            // TextUtils.isEmpty is true for both null and "", so in either case the subtitle is
            // GONE and takes no space.
            text.visibility = if (TextUtils.isEmpty(item?.subTitle)) View.GONE else View.VISIBLE
            // 设置副标题文本颜色
            text.setTextColor(ZentaliaApplication.appResources.getColor(LocalColorIds.subtitle_text))

            // 设置箭头图标到文本右侧
            if (item?.hasMore == true) {
                // The arrow is the item's more_Name drawable tinted with more_icon_tint.
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size first.
                val drawable =
                    DrawableTextUtils.getTintedDrawable(
                        item.more_Name,
                        ZentaliaApplication.appResources.getColor(LocalColorIds.more_icon_tint)
                    )

                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    text.setCompoundDrawables(null, null, drawable, null)
                }
            } else {
                // Clearing the right-hand drawable keeps a recycled row from showing an arrow left
                // by an earlier item.
                text.setCompoundDrawables(null, null, null, null)
            }
        }

        // 根据StrBGName设置不同的背景
        applyBackground(item, holder.getContainer())

        // 对于ID_4分区，在root view上设置padding和点击事件
        if (item?.id == IDS.ID_4) {
            // 设置上下padding
            val paddingVertical = ZentaliaApplication.appResources.getDimension(DeviceSettingsDimenIds.item_padding_vertical).toInt()
            // The extra vertical padding from item_padding_vertical applies only to ID_4 rows.
            // Among those rows, only ones with bClickItem true get press feedback and a listener
            // that reports the position and item.
            holder.itemView.setPadding(0, paddingVertical, 0, paddingVertical)

            if (item?.bClickItem == true) {
                ViewTouchUtils.setPressAlphaFeedback(holder.getRootView())
                holder.getRootView().setOnClickListener { listener?.onItemClick(position, item) }
            } else {
                holder.getRootView().setOnClickListener(null)
            }
        } else {
            // Padding and the click listener are reset here because a recycled holder may have
            // been bound to an ID_4 row before.
            holder.itemView.setPadding(0, 0, 0, 0)
            holder.getRootView().setOnClickListener(null)
        }
    }

    /** 第一个分区ViewHolder：Logo + 标题 */
    class LogoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container: RelativeLayout? =
            itemView.findViewById(DeviceSettingsIds.rl_1)
        /**
         * Lookups run once per holder; a missing id yields null, and the bind code then skips that
         * view through safe calls.
         */
        private val logoView: ImageView? = itemView.findViewById(DeviceSettingsIds.iv_icon)
        private val titleText: TextView? = itemView.findViewById(DeviceSettingsIds.tv_ssid)

        fun getLogoView(): ImageView? = logoView
        fun getTitleText(): TextView? = titleText
    }

    /** 其他分区ViewHolder：标题 + 副标题 + 箭头 */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container: RelativeLayout? =
            itemView.findViewById(DeviceSettingsIds.rl_1)
        private val titleText: TextView? =
            itemView.findViewById(DeviceSettingsIds.tv_ssid)
        private val subtitleText: TextView? =
            itemView.findViewById(DeviceSettingsIds.tv_subtitle)

        fun getTitleText(): TextView? = titleText
        fun getSubtitleText(): TextView? = subtitleText
        fun getContainer(): RelativeLayout? = container
        /**
         * For ID_4 rows the click target is the whole row view, not the container that carries the
         * background.
         */
        fun getRootView(): View = itemView // 返回item的根View
    }

    /**
     * Fired only for ID_4 rows with bClickItem true, with the position given at bind time.
     */
    interface OnSettingItemClickListener {
        fun onItemClick(pos: Int, item: DevOptionItem?)
    }
}
