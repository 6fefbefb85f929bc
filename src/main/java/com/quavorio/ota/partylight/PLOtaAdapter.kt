package com.quavorio.ota.partylight

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * List of PLOtaActivity. The tree gives no row layout or binding for [OtaItemUiState], so the
 * list shows no rows.
 */
class PLOtaAdapter(
    private val viewModel: PLOtaViewModel,
    private val activity: PLOtaActivity,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
