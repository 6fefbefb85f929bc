/*
 * Shows a list of RegisteredOrNotProduct rows in a RecyclerView. Each row has a shaped background,
 * a device image, a device name and an optional SN line. onBindViewHolder passes every
 * ItemViewHolder to bindItem. bindItem first picks a background through applyBackground from the
 * item's bgType, then resolves a color code and loads an image with Glide, then fills the text
 * views. Nothing in this adapter assigns bgType, so the rounded-corner rows depend on the values
 * already set on the items in dataList.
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

@SuppressLint("NotifyDataSetChanged")
class ProductListAdapter(private val context: Context, private var dataList: ArrayList<RegisteredOrNotProduct>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes. getItemViewType reports viewTypeItem for every position, so
     * onCreateViewHolder takes its first branch for each row.
     */
    private val viewTypeItem = 1
    private val viewTypeOther = 2


    // 方角背景
    private fun createPlainBackground(): GradientDrawable {
        // Each call returns a new GradientDrawable, so every row gets its own instance.
        // applyBackground uses this square-cornered shape for bgType "0".
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        // The fill is the bgSecondary1 color resolved through the adapter's context. All four
        // shape builders use this same fill, so rows differ only in their corners.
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
        // Rounded only at the bottom; applyBackground uses it for bgType "1".
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ContextCompat.getColor(context, StringIds.bgSecondary1))

        // getDimension converts product_round_margin_12 into a float pixel value, which is the
        // unit cornerRadii expects.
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
        // Rounded only at the top; applyBackground uses it for bgType "-1".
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
        // Rounded on every corner; used for bgType "2". setCornerRadius applies one radius to all
        // four corners instead of an eight-value array.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ContextCompat.getColor(context, StringIds.bgSecondary1))
        // 设置四个角的圆角半径，单位是像素
        val radius = ZentaliaApplication.appResources.getDimension(DrawableIds.product_round_margin_12)
        shape.setCornerRadius(radius)


        return shape
    }


    /**
     * Chooses the background by exact string match on bgType: "-1" is top-rounded, "0" square, "1"
     * bottom-rounded and "2" fully rounded. Any other value, a null bgType or a null item matches
     * no branch and leaves the view's current background in place.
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
     * Every branch inflates device_product_list_item without attaching it to parent, because
     * RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeItem) {
            return ItemViewHolder(
                LayoutInflater.from(context).inflate(
                    ResourceIds2.device_product_list_item, parent, false
                )
            )
        } else if (viewType == viewTypeOther) {
            return ExtraViewHolder(
                LayoutInflater.from(context).inflate(
                    ResourceIds2.device_product_list_item, parent, false
                )
            )
        }
        return ItemViewHolder(
            LayoutInflater.from(context).inflate(
                ResourceIds2.device_product_list_item, parent, false
            )
        )
    }


    override fun getItemCount(): Int {
        AppLogger.log(TAG, "getItemCount: ${dataList.size}")
        return dataList.size
    }

    /**
     * Only ItemViewHolder rows are bound; any other holder type is left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            bindItem(holder, position)
        }


    }

    /**
     * Looks up the four child views once by id when the holder is created, so bindItem does not
     * search the layout on each bind. The fields have non-null types, so an id missing from the
     * layout fails here at construction.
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

    /**
     * Every position reports viewTypeItem, so all rows use ItemViewHolder and reach bindItem.
     */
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
         * position comes from RecyclerView and indexes dataList directly; getItemCount bounds it.
         */
        val product = dataList[position]
        applyBackground(product, holder.getRootLayout())

        /**
         * Images are loaded only when colorName is non-null. Otherwise this bind does not touch
         * the image view.
         */
        val colorName = product.colorName
        if (colorName != null) {
            // Tries the model-specific lookup by deviceName and colorName first, then the
            // name-only lookup. colorCode can still be null when it is passed to
            // getDeviceImageForColor.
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
            // When no color-specific image is found, the null check short-circuits and the block
            // loads product.deviceImage instead. Otherwise the color image is loaded with
            // fitCenter scaling.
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
        holder.getNameView().text =
            DrawableTextUtils.getDisplayString(product.deviceName)


        /**
         * The SN line is shown only when the display string is non-null and not blank. A blank
         * string sets the view to GONE, so it takes no layout space.
         */
        var displayString = DrawableTextUtils.getDisplayString(product.snNumber)

        if (displayString != null) {
            if (!displayString.isBlank()) {
                holder.getSnView().visibility = View.VISIBLE
                holder.getSnView().text =
                    DrawableTextUtils.getDisplayString(product.snNumber)
            } else {
                holder.getSnView().visibility = View.GONE
            }
        }


        holder.itemView.setOnClickListener {

        }

    }

    companion object {
        /**
         * Log tag built from the class's simple name, which Kotlin types as nullable.
         */
        private val TAG = ProductListAdapter::class.simpleName
    }
}
