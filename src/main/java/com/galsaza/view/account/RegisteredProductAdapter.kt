/*
 * RecyclerView adapter that shows product rows, each with an image, model name, serial number and
 * register button, and styles consecutive rows as one card. setProductList stamps each item's
 * bgType from its position, and binding turns that code into a GradientDrawable with the matching
 * corners rounded. Every row uses ProductViewHolder and the same layout; register clicks go to the
 * OnItemClickListener set by setOnItemClickListener.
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
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import app.util.DrawableTextUtils
import com.bumptech.glide.Glide
import com.galsaza.app.ZentaliaApplication
import androidx.core.content.ContextCompat
import logging.AppLogger

/**
 * 已注册或未注册的产品列表
 */
class RegisteredProductAdapter(
    private val context: Context,
    dataList: ArrayList<RegisteredOrNotProduct>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_ITEM = 1
    private val TYPE_PLACEHOLDER = 2

    private var itemClickListener: OnItemClickListener? = null


    /**
     * Holds the caller's list itself, not a copy; setProductList also writes bgType into its
     * items.
     */
    var dataList: ArrayList<RegisteredOrNotProduct> = dataList
        private set

    /**
     * Returns TYPE_ITEM for every position; the value from super is not used, so
     * onCreateViewHolder always takes its first branch.
     */
    override fun getItemViewType(position: Int): Int {
        val itemViewType = super.getItemViewType(position)
        return TYPE_ITEM
    }

    inner class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        itemClickListener = clickListener
    }

    /**
     * Used for bgType "0", the middle rows: no corner is rounded.
     */
    private fun createSquareBackground(): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ContextCompat.getColor(context, StringIds.itemBackground))
        shape.cornerRadii = floatArrayOf(
            0f, 0f, 0f, 0f,  // 左上角和右上角
            0f, 0f, 0f, 0f
        )
        return shape
    }

    /**
     * cornerRadii lists x/y pairs for top-left, top-right, bottom-right and bottom-left, so this
     * rounds only the two bottom corners; it is used for bgType "1", the last row.
     */
    private fun createTopRoundedBackground(): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ContextCompat.getColor(context, StringIds.itemBackground))
        val radius =
            ZentaliaApplication.appResources.getDimension(DrawableIds.itemCornerRadius)
        shape.cornerRadii = floatArrayOf(
            0f, 0f, 0f, 0f,  // 左上角和右上角
            radius, radius, radius, radius
        )
        return shape
    }

    /**
     * Rounds only the top-left and top-right corners; used for bgType "-1", the first row.
     */
    private fun createBottomRoundedBackground(): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ContextCompat.getColor(context, StringIds.itemBackground))
        val radius =
            ZentaliaApplication.appResources.getDimension(DrawableIds.itemCornerRadius)
        shape.cornerRadii = floatArrayOf(

            radius, radius, radius, radius, 0f, 0f, 0f, 0f // 左上角和右上角
        )
        return shape
    }

    /**
     * All four corners rounded; used for bgType "2", a lone row.
     */
    private fun createRoundedBackground(): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ContextCompat.getColor(context, StringIds.itemBackground))
        shape.cornerRadius =
            ZentaliaApplication.appResources.getDimension(DrawableIds.itemCornerRadius)
        return shape
    }

    /**
     * Any other bgType, including null, leaves the view's current background, which on a recycled
     * row is the previous item's.
     */
    private fun applyBackground(dataItem: RegisteredOrNotProduct?, view: View?) {
        if (TextUtils.equals(dataItem?.bgType, "-1")) {
            view?.background = createBottomRoundedBackground()
        } else if (TextUtils.equals(dataItem?.bgType, "0")) {
            view?.background = createSquareBackground()
        } else if (TextUtils.equals(dataItem?.bgType, "1")) {
            view?.background = createTopRoundedBackground()
        } else if (TextUtils.equals(dataItem?.bgType, "2")) {
            view?.background = createRoundedBackground()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setProductList(registeredProductList: ArrayList<RegisteredOrNotProduct>) {


        dataList = registeredProductList




        // One item gets "2"; otherwise the first gets "-1", the last "1" and the rest "0", so 3
        // items give "-1", "0", "1". An empty list takes the else branch, and the loop runs zero
        // times.
        if (dataList.size == 1) {
            registeredProductList[0].bgType = "2"
        } else {
            for (i in 0 until registeredProductList.size) {
                val registeredProduct = registeredProductList[i]
                if (i == 0) {
                    registeredProduct.bgType = "-1"
                } else if (i == registeredProductList.lastIndex) {
                    registeredProduct.bgType = "1"
                } else {
                    registeredProduct.bgType = "0"
                }
            }

        }
        // Full redraw, since every row's bgType may change with the list size.
        notifyDataSetChanged()
    }

    private fun bindItem(holder: ProductViewHolder, position: Int) {
        val dataItem = dataList[position]

        applyBackground(dataItem, holder.root)


        Glide.with(context)
            .load(dataItem.deviceImage)
            .fitCenter()
            .into(holder.image)
        // A null modelName clears the text, so a recycled row does not show the previous name.
        if (dataItem.modelName != null) {
            holder.nameView.text = DrawableTextUtils.getDisplayString(dataItem.modelName)
        } else {
            holder.nameView.text = ""
        }
        holder.button.text = DrawableTextUtils.getDisplayString("text_register")
        val snNumber = DrawableTextUtils.getDisplayString(dataItem.snNumber)
        // Blank serial: the button is disabled with the disabled drawable and the serial is
        // hidden. A null result matches neither branch and leaves the button and serial view as
        // the recycled row had them.
        if (snNumber?.isBlank() == true) {
            holder.button.isEnabled = false
            holder.button.setBackgroundResource(DrawableRes.registerButtonDisabled)
            holder.snView.visibility = View.GONE
        } else if (snNumber != null) {
            holder.button.setBackgroundResource(DrawableRes.registerButtonEnabled)
            holder.button.isEnabled = true
            holder.snView.visibility = View.VISIBLE
            holder.snView.text = DrawableTextUtils.getDisplayString(dataItem.snNumber)
            // Reports the position passed to this bind, not one looked up at click time.
            holder.button.setOnClickListener {
                itemClickListener?.onItemClick(it, position)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ProductViewHolder rows are bound; other holder types keep their inflated state.
        if (holder is ProductViewHolder) {
            bindItem(holder, position)
        }
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each !! throws during holder creation if the inflated layout lacks that ID.
         */
        val root = itemView.findViewById<ConstraintLayout>(ResourceIds.itemRoot)!!

        val image = itemView.findViewById<ImageView>(ResourceIds.deviceImage)!!
        val nameView = itemView.findViewById<TextView>(ResourceIds.productName)!!
        val snView = itemView.findViewById<TextView>(ResourceIds.serialNumber)!!
        val button = itemView.findViewById<TextView>(ResourceIds.registerButton)!!
    }

    companion object {
        private val TAG = RegisteredProductAdapter::class.java.simpleName
    }

    /**
     * All branches inflate the same layout; attachToRoot is false because RecyclerView attaches
     * the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ITEM) {
            return ProductViewHolder(
                LayoutInflater.from(context).inflate(ResourceIds2.registeredProductItem,
                    parent,
                    false)
            )
        } else if (viewType == TYPE_PLACEHOLDER) {
            return PlaceholderViewHolder(
                LayoutInflater.from(context).inflate(ResourceIds2.registeredProductItem,
                    parent,
                    false)
            )
        } else {
            return ProductViewHolder(
                LayoutInflater.from(context).inflate(ResourceIds2.registeredProductItem,
                    parent,
                    false)
            )
        }
    }

    override fun getItemCount(): Int {
        // Logs on every call, and RecyclerView calls this often.
        AppLogger.debug(TAG, "getItemCount: ${dataList.size}")
        return dataList.size
    }
}
