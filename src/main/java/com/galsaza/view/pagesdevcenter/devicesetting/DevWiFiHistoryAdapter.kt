/*
 * Lists history entries, one row each, showing the entry's ssid passed through
 * ByteUtils.decodeHexString next to a delete icon. setHistoryItems and getHistoryItems store and
 * return the same list reference, so changes a caller makes to the returned list are changes to
 * the adapter's data. The caller then has to refresh the adapter, because nothing here notifies
 * it. Taps on the delete icon reach OnHistoryDeleteListener with the row's position.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ByteUtils
import com.galsaza.utils.ViewTouchUtils
import app.config2.ThemeColors
import res.DeviceSettingFontRes
import res.DeviceSettingsIds
import res.DeviceSettingsLayouts
import theme.ThemeColorIds
import app.util.DrawableTextUtils

/**
 * WiFi历史记录适配器
 * 显示WiFi账户历史记录列表
 */
class DevWiFiHistoryAdapter : RecyclerView.Adapter<DevWiFiHistoryAdapter.HistoryViewHolder>() {
    
    /**
     * Null until setHistoryItems is called; getItemCount reports 0 until then.
     */
    private var historyItems: ArrayList<DevWiFiHistoryItem.WiFiHistoryItem>? = null
    private var listener: OnHistoryDeleteListener? = null
    
    override fun getItemCount(): Int {
        return historyItems?.size ?: 0
    }
    
    fun setHistoryItems(items: ArrayList<DevWiFiHistoryItem.WiFiHistoryItem>) {
        historyItems = items
    }
    
    /**
     * Returns the stored list itself, not a copy, or null if no list has been set.
     */
    fun getHistoryItems(): ArrayList<DevWiFiHistoryItem.WiFiHistoryItem>? {
        return historyItems
    }
    
    fun setListener(listener: OnHistoryDeleteListener) {
        this.listener = listener
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(DeviceSettingsLayouts.item_wifi_history, null)
        return HistoryViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val item = historyItems?.get(position)
        
        // 设置SSID文本
        holder.getSsidText()?.let { text ->
            text.text = ByteUtils.decodeHexString(item?.ssid)
            text.setTextColor(ThemeColors.textColor)
            text.typeface = FontManager.getInstance().getTypeface(DeviceSettingFontRes.default_font)
        }
        
        // 设置删除图标
        ViewTouchUtils.setPressAlphaFeedback(holder.getDeleteIcon())
        holder.getDeleteIcon()?.let { icon ->
            icon.visibility = View.VISIBLE
            val drawable = DrawableTextUtils.getTintedDrawable(
                "jbl_network_management_delete",
                ThemeColors.iconTintColor
            )
            // The tinted drawable is sized to its minimum bounds and set as the icon's background,
            // not its image. If the lookup returns null, the background is left as it was.
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                icon.background = drawable
            }
            // The listener is read when the icon is tapped, so a listener set after binding still
            // gets the call. It receives only the position captured at bind time.
            icon.setOnClickListener {
                listener?.onDeleteClick(position)
            }
        }

        
        // 设置整个item的背景
        holder.getContainer()?.let { container ->
            val drawable = DrawableTextUtils.getDrawable("device_setting_item_bg")
            // The cast requires the device_setting_item_bg drawable to be a GradientDrawable.
            // Setting all three gradient colors to setting_item_bg gives a flat fill in that
            // color, whatever the gradient's orientation.
            val radiusDrawable = drawable as GradientDrawable
            radiusDrawable.colors = intArrayOf(
                ZentaliaApplication.appResources.getColor(ThemeColorIds.setting_item_bg),
                ZentaliaApplication.appResources.getColor(ThemeColorIds.setting_item_bg),
                ZentaliaApplication.appResources.getColor(ThemeColorIds.setting_item_bg)
            )
            container.background = radiusDrawable
        }
    }
    
    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lookups run once per holder; the delete icon is the view with id ivEdit.
         */
        private val container: RelativeLayout? = itemView.findViewById(DeviceSettingsIds.rl_1)
        private val ssidText: TextView? = itemView.findViewById(DeviceSettingsIds.tv_ssid)
        private val deleteIcon: ImageView? = itemView.findViewById(DeviceSettingsIds.ivEdit)
        
        fun getContainer(): RelativeLayout? = container
        fun getSsidText(): TextView? = ssidText
        fun getDeleteIcon(): ImageView? = deleteIcon
    }
    
    /**
     * 删除监听器接口
     */
    interface OnHistoryDeleteListener {
        fun onDeleteClick(position: Int)
    }
}
