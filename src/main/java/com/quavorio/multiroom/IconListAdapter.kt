/*
 * Shows a list of drawable resource ids as icons in a RecyclerView, one row per id, and passes
 * taps on a row's container to the listener given to setOnItemClickListener. Each bind hides the
 * Lottie view and shows the static icon. The container and its title stay visible only on the row
 * at position 1.
 */
package com.quavorio.multiroom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.ResourceIds3
import com.airbnb.lottie.LottieAnimationView

class IconListAdapter(
    private val context: Context,
    private val dataList: List<Int>
) :
    RecyclerView.Adapter<IconListAdapter.IconViewHolder>() {

    companion object {
        private val TAG = IconListAdapter::class.java.simpleName.toString()
    }

    /**
     * Stays null until setOnItemClickListener is called; while it is null, taps do nothing.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    inner class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lottieView: LottieAnimationView = itemView.findViewById(ResourceIds.lottie_view)
        val iconView: ImageView = itemView.findViewById(ResourceIds.icon_view)
        val container: ConstraintLayout = itemView.findViewById(ResourceIds.item_container)
        val titleView: TextView = itemView.findViewById(ResourceIds.title_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(ResourceIds2.item_icon_list, parent, false)
        return IconViewHolder(view)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        // Visibility is set on every bind because holders are recycled, and a reused holder would
        // otherwise keep the state of the row it showed before.
        holder.lottieView.visibility = View.GONE
        holder.iconView.visibility = View.VISIBLE
        holder.iconView.setImageResource(dataList[position])

        // The listener is read at tap time, so one set after binding still gets clicks. The
        // position passed is the one captured when this holder was bound.
        holder.container.setOnClickListener {
            listener?.onItemClick(it, position)
        }

        // Only index 1 gets a visible container and title; with three ids, rows 0 and 2 hide it.
        if (position == 1) {
            holder.container.visibility = View.VISIBLE
            holder.titleView.text =
                holder.titleView.context.getString(ResourceIds3.icon_list_title)
        } else {
            holder.container.visibility = View.GONE

        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
