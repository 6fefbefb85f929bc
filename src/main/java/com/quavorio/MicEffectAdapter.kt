/*
 * Shows one row per MicInfo, loading its mic image with Glide and showing either a battery view or
 * a status text. A row shows the battery view, with level and charging state, when its battery
 * info has a level. Otherwise it hides the battery view and shows the status text. Every view
 * lookup may return null, and a missing view is skipped.
 */
package com.quavorio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.battery.BatteryInfo2
import com.bumptech.glide.Glide
import com.quavorio.hkone.BatteryView
import com.quavorio.calvolin.miceffect.CalvoLinMicEffectActivity
import res.R

class MicEffectAdapter(
        private val activity: CalvoLinMicEffectActivity,
        private val micInfos: List<MicInfo>,
) : RecyclerView.Adapter<MicEffectAdapter.MicViewHolder>() {
    private val itemLayoutId = R.layout.mic_effect_item

    data class MicInfo(
            val batteryInfo: BatteryInfo2? = null,
            @DrawableRes val micImageResId: Int? = null
    )

    override fun onBindViewHolder(holder: MicEffectAdapter.MicViewHolder, position: Int) {
        val it = micInfos[position]
        /**
         * Glide.with(activity) ties the load to the activity, and loading into the holder's image
         * view replaces whatever image a recycled row showed before.
         */
        holder.micImage?.let {
            Glide.with(activity)
                    .load(micInfos[position].micImageResId)
                    .into(it)
        }
        val batteryInfo = it.batteryInfo
        /**
         * Both visibilities are set in each branch because holders are recycled: a row without a
         * level must hide a battery view left visible by an earlier row.
         */
        if (batteryInfo?.batteryLevel != null) {
            holder.battery?.visibility = View.VISIBLE
            holder.statusText?.visibility = View.GONE
            // For example, a level of 80 with isCharging true reaches the view as setBattery(80,
            // true).
            holder.battery?.setBattery(
                    micInfos[position].batteryInfo?.batteryLevel ?: 0,
                    batteryInfo.isCharging
            )
        } else {
            holder.statusText?.visibility = View.VISIBLE
            holder.battery?.visibility = View.GONE

        }
    }

    override fun getItemCount() = micInfos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MicViewHolder {
        val itemView = LayoutInflater.from(activity)
                .inflate(R.layout.calvolin_mic_item, parent, false)
        return MicViewHolder(itemView)
    }

    /**
     * Looks up the three views once per holder. Each is null if the inflated layout lacks that id.
     */
    class MicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val micImage: ImageView? = itemView.findViewById(R.id.image)
        val battery: BatteryView? = itemView.findViewById(R.id.battery)
        val statusText: TextView? = itemView.findViewById(R.id.status_text)
    }
}
