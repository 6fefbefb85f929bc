/*
 * Shows a list of ModeItem rows, each with an icon, a title and a switch, in a RecyclerView. A tap
 * does not change the row's switch itself. It reports the requested state to the registered
 * OnItemCheckedListener, and the switch shows the new state only after the caller updates the item
 * and the row is bound again. With no listener set, a tap leaves the switch unchanged.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import res.ResourceLayouts

class SwitchListAdapter(
    private val context: Context,
    private val itemList: List<ModeItem>
) : RecyclerView.Adapter<SwitchListAdapter.SwitchViewHolder>() {
    private var listener: OnItemCheckedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchViewHolder {
        val view = LayoutInflater.from(context).inflate(ResourceLayouts.itemSwitchList, parent, false)
        return SwitchViewHolder(view)
    }

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    override fun onBindViewHolder(holder: SwitchViewHolder, position: Int) {
        val item = itemList.get(position)
        // getId is used as the drawable resource id for the icon.
        holder.icon.setImageResource(item.getId())
        holder.title.setText(item.getName())
        holder.switch.setChecked(item.isEnabled())
        // CompoundButton toggles itself before it calls the click listener, so checked is already
        // the new state, and setChecked(!checked) puts the switch back. For example, when the
        // switch is off and the user taps it, checked is true, the switch returns to off, and the
        // listener receives (position, true).
        holder.switch.setOnClickListener { v: View ->
            val checked = (v as Switch).isChecked()
            v.setChecked(!checked)
            if (listener != null) {
                listener!!.onItemChecked(position, checked)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    fun setOnItemCheckedListener(listener: OnItemCheckedListener?) {
        this.listener = listener
    }

    interface OnItemCheckedListener {
        fun onItemChecked(pos: Int, isChecked: Boolean)
    }

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    inner class SwitchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val switch: Switch = itemView.findViewById(ResourceIds.itemSwitch)
        val icon: ImageView = itemView.findViewById(ResourceIds.itemIcon)
        val title: TextView = itemView.findViewById(ResourceIds.itemTitle)
    }
}
