/*
 * Shows a selectable list of RegisteredOrNotProduct rows and reports taps to an
 * OnItemClickListener. setProductList replaces dataList and writes each item's bgType from its
 * position: the first row is top-rounded, the last is bottom-rounded, middle rows are square and a
 * lone row is fully rounded. It then calls notifyDataSetChanged. bindItem turns each bgType into a
 * background through applyBackground, loads a device image with Glide and fills the name and SN
 * views. setListener may be called before or after the list is set, because the click lambda reads
 * the listener field when tapped, not when bound.
 */
package com.galsaza.view.account

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.DrawableIds
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import app.util.DrawableTextUtils
import com.bumptech.glide.Glide
import com.galsaza.app.ZentaliaApplication
import androidx.core.content.ContextCompat
import logging.AppLogger

/**
 * Covers the full-list notifyDataSetChanged call in setProductList.
 */
@SuppressLint("NotifyDataSetChanged")
class ProductSelectAdapter(private val context: Context, private var dataList: ArrayList<RegisteredOrNotProduct>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setListener is called; taps before then do nothing.
     */
    private var listener: OnItemClickListener? = null
    /**
     * getItemViewType reports viewTypeItem for every position, so onCreateViewHolder takes its
     * first branch for each row.
     */
    private val viewTypeItem = 1
    private val viewTypeOther = 2


    // 方角背景
    private fun createPlainBackground(): GradientDrawable {
        // Returns a fresh square-cornered shape on each call. applyBackground uses it for bgType
        // "0", which setProductList gives to middle rows.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        // Same bgSecondary1 fill in all four builders, so rows differ only in their corners.
        shape.setColor(ContextCompat.getColor(context, StringIds.bgSecondary1))
        // 设置四个角的圆角半径，单位是像素
        val radius = 0f
        shape.cornerRadii = floatArrayOf(
            radius, radius,  // 左上角的x、y方向半径
            radius, radius,  // 右上角的x、y方向半径
            radius, radius,  // 右下角的x、y方向半径
            radius, radius   // 左下角的x、y方向半径
        )

        return shape
    }

    // 底部圆角背景
    private fun createBottomRoundedBackground(): GradientDrawable {
        // Bottom-rounded shape for bgType "1", the last row of a list with two or more items.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ContextCompat.getColor(context, StringIds.bgSecondary1))

        // getDimension yields the radius as float pixels, the unit cornerRadii expects.
        val radius = ZentaliaApplication.appResources.getDimension(DrawableIds.product_round_margin_12)
        shape.cornerRadii = floatArrayOf(
            0f, 0f,  // 左上角的x、y方向半径
            0f, 0f,  // 右上角的x、y方向半径
            radius, radius,  // 右下角的x、y方向半径
            radius, radius   // 左下角的x、y方向半径
        )


        return shape
    }

    // 顶部圆角背景
    private fun createTopRoundedBackground(): GradientDrawable {
        // Top-rounded shape for bgType "-1", the first row of a list with two or more items.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ContextCompat.getColor(context, StringIds.bgSecondary1))
        val radius = ZentaliaApplication.appResources.getDimension(DrawableIds.product_round_margin_12)
        shape.cornerRadii = floatArrayOf(
            radius, radius,  // 左上角的x、y方向半径
            radius, radius,  // 右上角的x、y方向半径
            0f, 0f,  // 右下角的x、y方向半径
            0f, 0f   // 左下角的x、y方向半径
        )


        return shape
    }

    // 四周圆角背景
    private fun createRoundedBackground(): GradientDrawable {
        // Fully rounded shape for bgType "2", the only row of a one-item list; setCornerRadius
        // applies one radius to all corners.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ContextCompat.getColor(context, StringIds.bgSecondary1))
        // 设置四个角的圆角半径，单位是像素
        val radius = ZentaliaApplication.appResources.getDimension(DrawableIds.product_round_margin_12)
        shape.setCornerRadius(radius)


        return shape
    }


    /**
     * Exact string match on bgType: "-1" top, "0" square, "1" bottom, "2" all corners. Any other
     * value, a null bgType or a null item leaves the view's background unchanged.
     */
    private fun applyBackground(item: RegisteredOrNotProduct?, view: View?) {

        if (TextUtils.equals(item?.bgType, "-1")) {
            view?.background = createTopRoundedBackground()
        } else if (TextUtils.equals(item?.bgType, "0")) {
            view?.background = createPlainBackground()
        } else if (TextUtils.equals(item?.bgType, "1")) {
            view?.background = createBottomRoundedBackground()
        } else if (TextUtils.equals(item?.bgType, "2")) {
            view?.background = createRoundedBackground()
        }
    }


    /**
     * Each branch inflates device_product_select_item unattached; RecyclerView adds the row to
     * parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeItem) {
            return ItemViewHolder(
                LayoutInflater.from(context).inflate(
                    ResourceIds2.device_product_select_item, parent, false
                )
            )
        } else if (viewType == viewTypeOther) {
            return ExtraViewHolder(
                LayoutInflater.from(context).inflate(
                    ResourceIds2.device_product_select_item, parent, false
                )
            )
        }
        return ItemViewHolder(
            LayoutInflater.from(context).inflate(
                ResourceIds2.device_product_select_item, parent, false
            )
        )
    }


    override fun getItemCount(): Int {
        AppLogger.log(TAG, "getItemCount: ${dataList.size}")
        return dataList.size
    }

    /**
     * Only ItemViewHolder rows are bound; any other holder is left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            bindItem(holder, position)
        }


    }

    /**
     * Child views are found once per holder. The non-null field types make a missing id fail when
     * the holder is constructed.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var rootLayout: ConstraintLayout = itemView.findViewById(ResourceIds.product_item_root)
        private var imageView: ImageView = itemView.findViewById(ResourceIds.product_item_image)
        private var nameView: TextView = itemView.findViewById(ResourceIds.product_item_text)
        private var snView: TextView = itemView.findViewById(ResourceIds.product_item_value)
        fun getImageView(): ImageView {
            return imageView
        }

        fun getRootLayout(): ConstraintLayout {
            return rootLayout
        }

        fun getNameView(): TextView {
            return nameView
        }

        fun getSnView(): TextView {
            return snView
        }
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return viewTypeItem
    }


    inner class ExtraViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 绑定itemView
     */
    private fun bindItem(holder: ItemViewHolder, position: Int) {
        /**
         * position indexes dataList directly and is bounded by getItemCount.
         */
        val product = dataList[position]
        applyBackground(product, holder.getRootLayout())

        /**
         * The image is loaded only when colorName is non-null.
         */
        val colorName = product.colorName
        if (colorName != null) {
            // Tries the model-specific color code by deviceName and colorName first, then the
            // lookup by name alone. The result may still be null when it is passed on.
            var colorCode =
                RegisterProductManager.findColorCodeForModel(product.deviceName, colorName)
            if (colorCode == null) {
                colorCode = RegisterProductManager.getColorCodeByName(colorName)
            }
            val deviceImageForColor = RegisterProductManager.getDeviceImageForColor(
                product.deviceName,
                colorCode
            )
            AppLogger.log(
                TAG,
                "updateViewHolder1 position: $position" + ", deviceName: ${product.deviceName}, colorId:$colorCode"
            )
            // A null color-specific image skips straight to loading product.deviceImage. Otherwise
            // the color image is loaded with fitCenter.
            if (deviceImageForColor == null || Glide.with(context)
                    .load(deviceImageForColor)
                    .fitCenter()
                    .into(holder.getImageView()) == null
            ) {
                Glide.with(context)
                    .load(product.deviceImage)
                    .fitCenter()
                    .into(holder.getImageView())
            }

        }
        holder.getNameView().text = DrawableTextUtils.getDisplayString(product.deviceName)


        /**
         * Non-null and non-blank shows the SN text; blank hides the view with GONE.
         */
        var displayString = DrawableTextUtils.getDisplayString(product.snNumber)

        if (displayString != null) {
            if (!displayString.isBlank()) {
                holder.getSnView().visibility = View.VISIBLE
                holder.getSnView().text = DrawableTextUtils.getDisplayString(product.snNumber)
            } else {
                holder.getSnView().visibility = View.GONE
            }
        }


        /**
         * The lambda captures the position as of this bind, so the listener receives the clicked
         * row view and that bound position.
         */
        holder.itemView.setOnClickListener {
            if (listener != null) {
                listener?.onItemClick(it, position)
            }
        }

    }


    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Callback for row taps, given the tapped row view and its adapter position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Keeps the given list by reference and sets bgType on its items in place, so the caller's
     * objects change as well. For example, a list of 3 gets "-1", "0", "1"; a list of 2 gets "-1",
     * "1"; a list of 1 gets "2"; an empty list gets no assignments.
     */
    fun setProductList(registeredProductList: ArrayList<RegisteredOrNotProduct>) {
        this.dataList = registeredProductList
        // 根据列表位置设置背景类型
        if (registeredProductList.size == 1) {
            registeredProductList[0].bgType = "2"
        } else {
            for (index in 0 until registeredProductList.size) {
                val item = registeredProductList[index]
                item.bgType = when (index) {
                    0 -> "-1" // 第一个
                    registeredProductList.lastIndex -> "1" // 最后一个
                    else -> "0" // 中间
                }
            }
        }
        // Rebinds every row so the new data and bgType values take effect.
        notifyDataSetChanged()
    }


    companion object {
        /**
         * Log tag from the class's simple name; nullable as Kotlin types simpleName.
         */
        private val TAG = ProductSelectAdapter::class.simpleName
    }
}
