/*
 * Copies the view model's items LiveData into a local list and rebinds every row on each emission.
 * Each row is bound from one OtaItemUiState. A row's button passes that same item back to the view
 * model to start its update.
 */
package com.quavorio.ota.partylight

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.DrawableRes

/**
 * List of PLOtaActivity: one row a party light of [PLOtaViewModel.items], with its name, firmware
 * and new version, progress and status. A row ready to update (or failed) offers its own update,
 * which starts [PLOtaViewModel.updateItem] for that light.
 */
class PLOtaAdapter(
    private val viewModel: PLOtaViewModel,
    private val activity: PLOtaActivity,
) : RecyclerView.Adapter<PLOtaAdapter.ItemViewHolder>() {

    /**
     * The list starts empty, so the list shows no rows until the first emission.
     */
    private var items: List<OtaItemUiState> = emptyList()

    init {
        // Observes with the activity as lifecycle owner. A null list is treated as empty.
        viewModel.items.observe(activity) {
            items = it.orEmpty()
            // The whole list is refreshed without diffing, so every visible row is rebound on each
            // change, including progress updates.
            notifyDataSetChanged()
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(app.ids.R.id.pl_ota_item_image)
        val name: TextView = view.findViewById(app.ids.R.id.pl_ota_item_name)
        val version: TextView = view.findViewById(app.ids.R.id.pl_ota_item_version)
        val progress: ProgressBar = view.findViewById(app.ids.R.id.pl_ota_item_progress)
        val status: TextView = view.findViewById(app.ids.R.id.pl_ota_item_status)
        val button: Button = view.findViewById(app.ids.R.id.pl_ota_item_button)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(app.ids.R.layout.pl_ota_item, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        // Every row shows the same placeholder image, whatever the light.
        holder.image.setImageResource(DrawableRes.placeholderPic)
        holder.name.text = item.devName
        // Without a new version only the firmware is shown; otherwise both are shown, e.g. "1.0 ->
        // 1.1".
        holder.version.text = if (item.newVersion.isEmpty()) item.fwVersion else "${item.fwVersion} -> ${item.newVersion}"
        holder.progress.progress = item.otaProgress
        // The status is shown as the enum constant's name.
        holder.status.text = item.status.name
        // Failed rows also get the button, so a failed light can be retried.
        val canUpdate = item.status == BleUpdateStatus.ReadyUpdate || item.status == BleUpdateStatus.Failed
        holder.button.visibility = if (canUpdate) View.VISIBLE else View.GONE
        // The listener is set again on each bind, so it holds the item from the latest full
        // rebind.
        holder.button.setOnClickListener { viewModel.updateItem(item) }
    }
}
