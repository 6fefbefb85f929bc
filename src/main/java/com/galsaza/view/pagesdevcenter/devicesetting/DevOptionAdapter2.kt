/*
 * Shows device options in a RecyclerView with two kinds of row: an icon button, and a volume
 * rocker with up and down buttons. getItemViewType picks the kind from the item's icon_Name,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes each holder to the
 * bind method for its kind. setItems and setListener fill the two fields. The list is kept by
 * reference and nothing here notifies the adapter, so the caller must refresh it after setting a
 * list. Taps go to OnOptionClickListener, which is read at tap time, so a listener set after
 * binding still receives them.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ViewTouchUtils
import res.DeviceSettingsDimenIds
import res.DeviceSettingsIds
import res.DeviceSettingsLayouts
import app.util.DrawableTextUtils

/**
 * 设备选项列表Adapter - 使用RecyclerView实现
 * 支持图标和音量控制的View类型
 */
class DevOptionAdapter2(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    companion object {
        private const val VIEW_TYPE_ICON = 1       // 图标
        private const val VIEW_TYPE_VOLUME = 2     // 音量控制按钮
    }
    
    /**
     * Null until setItems is called; getItemCount reports 0 until then, so the other methods never
     * read it before a list exists.
     */
    private var items: ArrayList<DevOptionItem>? = null
    private var listener: OnOptionClickListener? = null
    
    override fun getItemCount(): Int = items?.size ?: 0
    
    /**
     * Only the two volume background names map to the volume row; any other name, null included,
     * gives the icon row. This method is only called for positions below getItemCount, so the
     * non-null assertion holds once a list is set.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items!![position]
        return when (item.icon_Name) {
            "jbl_icon_remote_control_volume_bg",
            "hk_icon_remote_control_volume_bg" -> VIEW_TYPE_VOLUME
            else -> VIEW_TYPE_ICON  // 默认使用图标类型
        }
    }
    
    fun setItems(list: ArrayList<DevOptionItem>) {
        items = list
    }
    
    fun setListener(listener: OnOptionClickListener?) {
        this.listener = listener
    }
    
    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ICON -> {
                // Passing the parent without attaching lets the inflater apply the root's
                // layout_width and layout_height attributes.
                val view = LayoutInflater.from(parent.context).inflate(DeviceSettingsLayouts.item_option_icon_new, parent, false)
                IconViewHolder(view)
            }
            // Volume rows use their own layout, which holds a container plus the up and down
            // ImageViews that VolumeViewHolder looks up.
            VIEW_TYPE_VOLUME -> {
                val view = LayoutInflater.from(parent.context).inflate(DeviceSettingsLayouts.item_option_volume_new, parent, false)
                VolumeViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(DeviceSettingsLayouts.item_option_icon_new, parent, false)
                DefaultViewHolder(view)
            }
        }
    }
    
    /**
     * Dispatches on the holder class created in onCreateViewHolder; a DefaultViewHolder matches
     * neither branch and gets no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        
        when (holder) {
            is IconViewHolder -> bindIconViewHolder(holder, position, item)
            is VolumeViewHolder -> bindVolumeViewHolder(holder, position, item)
        }
    }
    
    /**
     * 绑定图标类型ViewHolder
     */
    private fun bindIconViewHolder(holder: IconViewHolder, position: Int, item: DevOptionItem?) {
        // 设置图标显示和Drawable
        if (item != null && item.hasIcon == true) {
            // An item with hasIcon true shows the drawable resolved from its icon_Name; otherwise
            // the view is made INVISIBLE, which keeps its space in the row, unlike GONE.
            holder.getIconView()?.visibility = View.VISIBLE
            val drawable = DrawableTextUtils.getDrawable(item.icon_Name)
            holder.getIconView()?.setImageDrawable(drawable)
        } else {
            holder.getIconView()?.visibility = View.INVISIBLE
        }
        
        // Clickable items get press feedback and a listener that reports the bound position and
        // item; other items have their touch listeners cleared, so a recycled view that last
        // showed a clickable item stops responding.
        if (item != null && item.bClickItem == true) {
            ViewTouchUtils.setPressAlphaFeedback(holder.getIconView())
            holder.getIconView()?.setOnClickListener { listener?.onItemClick(position, item) }
        } else {
            ViewTouchUtils.clearTouchListeners(holder.getIconView())
        }
    }
    
    /**
     * 绑定音量控制ViewHolder - 音量按钮
     */
    private fun bindVolumeViewHolder(holder: VolumeViewHolder, position: Int, item: DevOptionItem?) {
        // 根据icon_name设置宽度：jbl_icon_remote_control_volume_bg 使用 resources_533dp，其他使用 resources_480dp
        val params = holder.getContainer()?.layoutParams as RelativeLayout.LayoutParams
        // Width uses the same name test as getItemViewType: the name compared here gets
        // resources_533dp, and every other volume item gets resources_480dp. The cast above
        // requires the container's parent to be a RelativeLayout.
        val width = if (items!![position].icon_Name == "jbl_icon_remote_control_volume_bg") {
            ZentaliaApplication.appResources.getDimension(DeviceSettingsDimenIds.resources_533dp).toInt()
        } else {
            ZentaliaApplication.appResources.getDimension(DeviceSettingsDimenIds.resources_480dp).toInt()
        }
        params.width = width
        
        // 根据icon_name设置音量图标
        val volumeUpDrawable: Drawable?
        val volumeDownDrawable: Drawable?
        
        if (items!![position].icon_Name == "jbl_icon_remote_control_volume_bg") {
            volumeUpDrawable = DrawableTextUtils.getDrawable("jbl_icon_remote_control_volume_up")
            volumeDownDrawable = DrawableTextUtils.getDrawable("jbl_icon_remote_control_volume_down")
        } else {
            volumeUpDrawable = DrawableTextUtils.getDrawable("hk_icon_remote_control_volume_up")
            volumeDownDrawable = DrawableTextUtils.getDrawable("hk_icon_remote_control_volume_down")
        }
        
        // Unlike the icon row, a volume item without an icon is removed with GONE, and the item's
        // drawable becomes the container background instead of an image.
        if (item != null && item.hasIcon == true) {
            holder.getContainer()?.visibility = View.VISIBLE
            val drawable = DrawableTextUtils.getDrawable(item.icon_Name)
            holder.getContainer()?.background = drawable
        } else {
            holder.getContainer()?.visibility = View.GONE
        }
        
        // 设置音量加按钮 - 只有点击事件，没有双击和长按
        holder.getVolumeUpIcon()?.let { view ->
            view.setImageDrawable(volumeUpDrawable)

            // 使用轻量级的按压反馈
            ViewTouchUtils.setPressAlphaFeedback(view)

            // 只添加单击点击监听
            view.setOnClickListener {
                // Volume callbacks carry no position or item, so the listener cannot tell which
                // volume row was tapped.
                listener?.onVolumeUp()
            }
        }
        
        // 设置音量减按钮 - 只有点击事件，没有双击和长按
        holder.getVolumeDownIcon()?.let { view ->
            view.setImageDrawable(volumeDownDrawable)

            // 使用轻量级的按压反馈
            ViewTouchUtils.setPressAlphaFeedback(view)

            // 只添加单击点击监听
            view.setOnClickListener {
                listener?.onVolumeDown()
            }
        }
    }
    
    // ========== ViewHolder定义 ==========
    
    /**
     * 图标区域ViewHolder
     */
    class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once, when the holder is created; a lookup is null if the layout
         * lacks that id, and the bind code then skips that view through safe calls.
         */
        private val leftLayout: RelativeLayout? = itemView.findViewById(DeviceSettingsIds.rl_1)
        private val rightLayout: RelativeLayout? = itemView.findViewById(DeviceSettingsIds.rl_right)
        private val iconImage: ImageView? = itemView.findViewById(DeviceSettingsIds.iv_icon)
        
        fun getIconView(): ImageView? = iconImage
    }
    
    /**
     * 音量控制ViewHolder - 包含音量加减两个icon
     */
    class VolumeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This container carries the volume background, and bindVolumeViewHolder changes its width
         * for each item.
         */
        private val container: RelativeLayout? = itemView.findViewById(DeviceSettingsIds.rl_1)
        private val volumeUpIcon: ImageView? = itemView.findViewById(DeviceSettingsIds.iv_volume_up)
        private val volumeDownIcon: ImageView? = itemView.findViewById(DeviceSettingsIds.iv_volume_down)
        
        fun getContainer(): RelativeLayout? = container
        fun getVolumeUpIcon(): ImageView? = volumeUpIcon
        fun getVolumeDownIcon(): ImageView? = volumeDownIcon
    }
    
    /**
     * 默认ViewHolder - 兼容其他类型
     */
    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val leftLayout: RelativeLayout? = itemView.findViewById(DeviceSettingsIds.rl_1)
        private val rightLayout: RelativeLayout? = itemView.findViewById(DeviceSettingsIds.rl_right)
        private val iconView: ImageView? = itemView.findViewById(DeviceSettingsIds.iv_icon)
    }
    
    /**
     * 点击事件监听器
     */
    interface OnOptionClickListener {
        /**
         * Called from icon rows whose bClickItem is true; onVolumeUp and onVolumeDown come from
         * the two buttons of a volume row.
         */
        fun onItemClick(pos: Int, item: DevOptionItem?)
        fun onVolumeUp()
        fun onVolumeDown()
    }
}
