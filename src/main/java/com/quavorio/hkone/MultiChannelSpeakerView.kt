/*
 * Shows up to four device product images in a horizontal row, and each image after the first is
 * pulled left so the images overlap. Callers can pass model names, (model, color) pairs or device
 * objects, and all of these become (model, color) pairs that end in one of two render paths.
 * setDeviceImagesByPairList adds one plain ImageView per valid pair. renderImagesByPairList first
 * merges pairs into items with a repeat count, then wraps each image in a FrameLayout with a count
 * badge. Each path caches its last input, skips a call whose input matches, and clears the other
 * path's cache, so switching paths redraws.
 */
package com.quavorio.hkone

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ids.DrawableIds
import app.ids.DrawableRes
import app.ids.StringIds
import app.productconfig.ProductConfigHelper
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.getDeviceName
import com.quavorio.getProjectName
import com.quavorio.log.DebugLog
import com.quavorio.multichannel.MultichannelManager

/**
 * Children are rebuilt from scratch by removeAllViews on every render that passes its cache check;
 * nothing here sets an orientation, so the row relies on LinearLayout's horizontal default unless
 * XML attributes set another.
 */
class MultiChannelSpeakerView : LinearLayout {
    /**
     * Overlap in dp: each image after the first gets a start margin of minus this value converted
     * to pixels, so it overlaps its left neighbour by 21dp.
     */
    private val NORMAL_MARGIN_START = 21f
    /**
     * Start margin in pixels for the first image, used with no dp conversion; 0 keeps the row
     * flush with the start edge.
     */
    private var FIRST_MARGIN_START = 0


    /**
     * Badge sizes are in dp and text sizes in sp; the _BIG set is used when isBigStyle is true,
     * and the top and end margins place the badge just inside the container's top-end corner.
     */
    companion object {
        private const val BADGE_SIZE_DP = 14f
        private const val BADGE_TEXT_SIZE_SP = 9f
        private const val BADGE_HORIZONTAL_PADDING_DP = 3f
        private const val BADGE_SIZE_DP_BIG = 16f
        private const val BADGE_TEXT_SIZE_SP_BIG = 11f
        private const val BADGE_HORIZONTAL_PADDING_DP_BIG = 3f
        private const val BADGE_TOP_MARGIN_DP = 1f
        private const val BADGE_END_MARGIN_DP = 1f
    }



    /**
     * Set by init and used to create the ImageViews and, when not null, the FrameLayout wrappers;
     * View.context is a fallback for the wrapper only.
     */
    private var mContext: Context? = null

    /**
     * Every constructor forwards to init, so mContext holds the construction context before any
     * render method runs.
     */
    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    /**
     * Last list accepted by setDeviceImagesByPairList, compared by value (list and Pair equality)
     * to skip a repeat render; renderImagesByPairList sets it to null.
     */
    private var preList: List<Pair<String?, String?>?>? = null


    /**
     * 渲染条目数据结构
     * modelName: 设备三方型号（三方名称）
     * color: 颜色
     * count: 重复数量
     */
    private data class RenderImageItem(
        val modelName: String,
        val color: String,
        val count: Int
    )

    /**
     * Last item list drawn by renderImagesByPairList; RenderImageItem is a data class, so lists
     * with equal model, color and count in the same order count as a repeat.
     */
    private var preRenderList: List<RenderImageItem>? = null

    /**
     * 汇总聚合逻辑：
     * 1) 当 isFolded = true 时，按 modelName 分组，count 为同名出现次数（忽略颜色）
     * 2) 当 isFolded = false 且所有设备为同一 modelName 时，展开渲染：每台设备单独一项，count=1，保留各自颜色
     */
    private fun aggregateRenderItems(
        modelNameAndColors: List<Pair<String?, String?>?>,
        isFolded: Boolean = true
    ): List<RenderImageItem> {
        val modelNames = modelNameAndColors.mapNotNull { it?.first }
        // Expansion needs isFolded false, at least one non-null model, and all non-null models
        // equal; for example, unfolded [(A,02),(A,null)] gives (A,02,1) and (A,01,1). Unfolded
        // input with two different models, or with no models at all, falls through to grouping, so
        // isFolded false alone does not stop merging. Entries with a null model are dropped in
        // both branches.
        val allSameModel = !isFolded && modelNames.isNotEmpty() && modelNames.distinct().size == 1
        if (allSameModel) {
            // 不折叠且同型号：逐台渲染，并保留各自颜色，不合并
            val expanded = modelNameAndColors.mapNotNull { pair ->
                val modelName = pair?.first ?: return@mapNotNull null
                val color = pair.second ?: "01"
                RenderImageItem(modelName, color, 1)
            }
            DebugLog.debug("MultiChannelSpeakerView", "aggregateRenderItems() >>> renderItems = $expanded")
            return expanded
        } else {
            // 折叠或不同型号：按 modelName 分组，count 为同名数量（忽略颜色）
            val grouped = linkedMapOf<String, RenderImageItem>()
            modelNameAndColors.forEach { pair ->
                val modelName = pair?.first ?: return@forEach
                val color = pair.second ?: "01" // 颜色忽略，仅用于默认渲染样式兜底
                // A later entry for a known model only raises the count; copy keeps the first
                // entry's color, so that color picks the image for the whole group. For example,
                // [(A,02),(A,null),(B,03)] gives (A,02,2) then (B,03,1), and the linked map keeps
                // first-seen order.
                val current = grouped[modelName]
                if (current == null) {
                    grouped[modelName] = RenderImageItem(modelName, color, 1)
                } else {
                    grouped[modelName] = current.copy(count = current.count + 1)
                }
            }
            DebugLog.debug("MultiChannelSpeakerView", "aggregateRenderItems() >>> grouped = ${grouped.values}")
            return grouped.values.toList()
        }
    }

    /**
     * 创建数量标记TextView
     * @param count 数量
     * @return 圆形数量角标
     */
    private fun createCountBadge(count: Int): TextView {
        return TextView(context).apply {
            text = count.toString()
            setTextColor(ContextCompat.getColor(context, StringIds.badge_text))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, BADGE_TEXT_SIZE_SP)
            gravity = Gravity.CENTER
            
            // A one-digit badge is a 14dp square. A count such as 12 can make the view wider than
            // minWidth, and with a radius of half the minimum width the shape is then a pill
            // rather than a circle.
            minWidth = DisplayUtil.dpToPx(context, BADGE_SIZE_DP)
            minHeight = DisplayUtil.dpToPx(context, BADGE_SIZE_DP)
            setPadding(
                DisplayUtil.dpToPx(context, BADGE_HORIZONTAL_PADDING_DP),
                0, // 垂直方向不需要 padding，因为 TextView 内容会自动居中
                DisplayUtil.dpToPx(context, BADGE_HORIZONTAL_PADDING_DP),
                0
            )
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = minWidth / 2f // 圆形：宽度/2
                setColor(ContextCompat.getColor(context, StringIds.badge_background))
            }
            background = drawable
        }
    }

    /**
     * Big style 专用角标：16dp
     */
    private fun createCountBadgeForBigStyle(count: Int): TextView {
        // Built the same way as createCountBadge but with the 16dp size and 11sp text, so a change
        // to the badge's look has to be made in both.
        return TextView(context).apply {
            text = count.toString()
            setTextColor(ContextCompat.getColor(context, StringIds.badge_text))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, BADGE_TEXT_SIZE_SP_BIG)
            gravity = Gravity.CENTER
            // 16dp 方形
            minWidth = DisplayUtil.dpToPx(context, BADGE_SIZE_DP_BIG)
            minHeight = DisplayUtil.dpToPx(context, BADGE_SIZE_DP_BIG)
            setPadding(
                DisplayUtil.dpToPx(context, BADGE_HORIZONTAL_PADDING_DP_BIG),
                0,
                DisplayUtil.dpToPx(context, BADGE_HORIZONTAL_PADDING_DP_BIG),
                0
            )
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = minWidth / 2f // 圆形：宽度/2
                setColor(ContextCompat.getColor(context, StringIds.badge_background))
            }
            background = drawable
        }
    }

    /**
     * Only stores the context; calling it again changes the context used by views that later
     * renders create.
     */
    fun init(context: Context?) {
        mContext = context
    }

    /**
     * 根据型号列表渲染图片（表现与 setDeviceImagesByPairList 一致，颜色使用型号默认色）
     */
    fun renderImagesByModelNameList(
        modelNames: List<String>?,
        isBigStyle: Boolean = true,
        isFolded: Boolean = true
    ) {
        // Each model is paired with its configured default color, unlike
        // setDeviceImagesByModelNameList, which uses 01 for every model.
        if (modelNames == null) return
        val mappedPairs = modelNames.map { model ->
            Pair.create(model, getDefaultColorForModelName(model))
        }
        renderImagesByPairList(mappedPairs, isBigStyle, isFolded)
    }

    /**
     * 独立渲染（支持折叠与展开模式）：与 setDeviceImagesByPairList 的表现一致，但允许入参 (modelName, color)
     * isFolded=true 时按型号汇总；false 时逐台渲染（保留颜色）
     */
    fun renderImagesByPairList(
        modelNameAndColors: List<Pair<String?, String?>?>?,
        isBigStyle: Boolean = true,
        isFolded: Boolean = true
    ) {
        // A null list returns early and leaves the current children and both caches as they were.
        if (modelNameAndColors == null) return
        val renderItems = aggregateRenderItems(modelNameAndColors, isFolded)
        // 对比渲染项，避免重复渲染
        if (renderItems == preRenderList) return
        preRenderList = renderItems
        // Clearing the other path's cache makes the next setDeviceImagesByPairList call redraw
        // even with the list it last drew, because these children have replaced its views.
        preList = null

        removeAllViews()
        val size = renderItems.size
        // At most four items are drawn; with six groups, the fifth and sixth are dropped and their
        // counts appear on no badge.
        val childrenRenderSize = if (size < 4) size else 4
        for (i in 0 until childrenRenderSize) {
            val root = ImageView(mContext)
            val item = renderItems[i]
            val deviceImage = ProductConfigHelper.getProductImageByModel(item.modelName, item.color)
            DebugLog.debug("MultiChannelSpeakerView", "renderImagesByPairList deviceImage = $deviceImage, renderItem = $item")
            ImageLoader.loadImage(root, deviceImage, null, null, ImageView.ScaleType.CENTER_INSIDE)
            // 背景按样式
            if (isBigStyle) {
                root.setBackgroundResource(DrawableRes.device_icon_bg_big)
            } else {
                root.setBackgroundResource(DrawableRes.device_icon_bg)
            }
            // getDimension gives pixels, truncated by toInt, and this value is both the width and
            // the height of each slot.
            var sizeDp = when {
                isBigStyle -> resources.getDimension(DrawableIds.device_icon_size_big).toInt()
                else -> resources.getDimension(DrawableIds.device_icon_size).toInt()
            }
            val params = LayoutParams(sizeDp, sizeDp)
            // 使用 FrameLayout 作为包装：底部为主图，右上角为计数徽章
            val container = FrameLayout(mContext ?: context).apply {
                layoutParams = LinearLayout.LayoutParams(sizeDp, sizeDp)
                // Elevation falls as i grows: with three items z is 3, 2, 1, so where neighbours
                // overlap the leftmost is drawn on top. It uses the full item count, so with six
                // items the four drawn get 6, 5, 4, 3, which is still descending.
                z = (renderItems.size - i).toFloat()
            }
            val rootParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            container.addView(root, rootParams)

            // 设备数量大于1时，添加右上角数量标记
            if (item.count > 1) {
                val badge = if (isBigStyle) createCountBadgeForBigStyle(item.count) else createCountBadge(item.count)
                val badgeParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP or Gravity.END
                ).apply {
                    topMargin = DisplayUtil.dpToPx(context, BADGE_TOP_MARGIN_DP)
                    setMarginEnd(DisplayUtil.dpToPx(context, BADGE_END_MARGIN_DP))
                }
                container.addView(badge, badgeParams)
            }

            // The first slot uses FIRST_MARGIN_START, and every later slot gets the negative
            // margin that makes it overlap the previous one.
            if (i == 0) {
                params.marginStart = FIRST_MARGIN_START
            } else {
                params.marginStart = -DisplayUtil.dpToPx(context, NORMAL_MARGIN_START)
            }

            // These LinearLayout params are passed to addView, and they set the container's size
            // and margin within the row.
            addView(container, params)
        }
    }

    /**
     * 根据设备列表（设备对象）直接设置设备图片
     * 可从设备对象中通过三方名称（projectName）和颜色（deviceName）组装成 modelNameAndColors 以调用重载方法
     */
    fun setDeviceImagesByDeviceList(
        devices: List<BaseDevice<*, *, *, *, *, *>>
    ) {
        // A device that is not a CombinedDevice gives a null model and is dropped by
        // setDeviceImagesByPairList's filter; the device name fills the color slot, and the
        // default big style applies.
        val modelNameAndColors = devices.map { device ->
            Pair.create((device as? CombinedDevice)?.getProjectName(), device.getDeviceName())
        }
        DebugLog.debug("MultiChannelSpeakerView", "setDeviceImagesByPairList modelNameAndColors = $modelNameAndColors")
        setDeviceImagesByPairList(modelNameAndColors)
    }

    /**
     * 根据型号列表直接设置设备图片
     */
    fun setDeviceImagesByModelNameList(
        modelNames: List<String>?,
        isBigStyle: Boolean = true
    ) {
        if (modelNames == null) return
        // Every model gets color 01 here, whatever its configured default.
        val modelNameAndColors = modelNames.map { modelName -> Pair.create(modelName, "01") }
        setDeviceImagesByPairList(modelNameAndColors, isBigStyle)
    }

    /**
     * 根据model和color直接设置设备图片
     * 最多4个设备水平显示,允许重叠
     * @param modelNameAndColors 设备型号和颜色列表
     */
    fun setDeviceImagesByPairList(
        modelNameAndColors: List<Pair<String?, String?>?>?,
        isBigStyle: Boolean = true
    ) {
        if (modelNameAndColors == null) return
        // Compared only against the last list given to this method. renderImagesByPairList keeps
        // its own preRenderList, and each method clears the other's cache when it renders.
        if (modelNameAndColors == preList) return
        // The unfiltered list is stored, so the next call compares against exactly what the caller
        // passed, null entries included.
        preList = modelNameAndColors
        preRenderList = null

        removeAllViews()
        // Only pairs with a model take slots; with [(null,02),(A,01)], A is drawn at index 0 with
        // the first-slot margin.
        val validPairs = modelNameAndColors.filter { it?.first != null }
        val size = validPairs.size
        val childrenRenderSize = if (size < 4) size else 4
        // There is no grouping or badge here: the same model given three times draws three
        // overlapping images.
        for (i in 0 until childrenRenderSize) {
            val root = ImageView(mContext)
            val color = validPairs[i]?.second ?: "01"   // 如果颜色为空，使用默认颜色
            // Entries with a null model were filtered out above, so they use up no slot or index.
            val modelName = validPairs[i]?.first ?: continue
            val deviceImage = ProductConfigHelper.getProductImageByModel(modelName, color)
            DebugLog.debug("MultiChannelSpeakerView", "setDeviceImagesByPairList deviceImage = $deviceImage")

            ImageLoader.loadImage(root, deviceImage, null, null, ImageView.ScaleType.CENTER_INSIDE)
            if (isBigStyle) {
                root.setBackgroundResource(DrawableRes.device_icon_bg_big)
            } else {
                root.setBackgroundResource(DrawableRes.device_icon_bg)
            }
            var sizeDp = when {
                isBigStyle -> resources.getDimension(DrawableIds.device_icon_size_big).toInt()
                else -> resources.getDimension(DrawableIds.device_icon_size).toInt()
            }
            val params = LayoutParams(sizeDp, sizeDp)
            if (i == 0) {
                params.marginStart = FIRST_MARGIN_START
            } else {
                params.marginStart = -DisplayUtil.dpToPx(context, NORMAL_MARGIN_START)
            }

            // Children here are plain ImageViews with no z set, so later images are drawn over
            // earlier ones where they overlap.
            addView(root, params)
        }
    }

    /**
     * 根据型号获取默认颜色（从产品配置supportList读取）
     */
    private fun getDefaultColorForModelName(modelName: String): String {
        // A null product list, no matching model, or a match with a null defaultColor all fall
        // back to 01; when several entries match, the first one wins.
        val supportList = MultichannelManager.getInstance().products ?: return "01"
        val matched = supportList.firstOrNull { it.modelName == modelName }
        return matched?.defaultColor ?: "01"
    }
}
