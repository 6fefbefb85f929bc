/*
 * RecyclerView holder that keeps the inflated WiFiOOBEActivityBinding so bind code can reach its
 * views.
 */
package com.quavorio.oobe.wifi

import androidx.recyclerview.widget.RecyclerView
import app.databinding.WiFiOOBEActivityBinding

class ApListViewHolder(val binding: WiFiOOBEActivityBinding) : RecyclerView.ViewHolder(binding.root)
