/*
 * Shows the dialog's live item list in a RecyclerView. The list is read afresh for both the count
 * and each bind, so the adapter keeps no copy of its own.
 */
package bravonix.guide

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SettingItemBinding
import com.quavorio.BindingViewHolder
import com.quavorio.bravonix.fragment.OnboardingDialog

class GuideAdapter(private val dialog: OnboardingDialog) : RecyclerView.Adapter<BindingViewHolder<SettingItemBinding>>() {
    override fun onBindViewHolder(holder: BindingViewHolder<SettingItemBinding>, position: Int) {
        // A null list, or a position past the list's current end, leaves the row unbound. Only the
        // first row crops its icon to fill the view.
        dialog.getItems().value?.getOrNull(index = position)?.let {
            holder.binding.primaryIcon.scaleType = when (position == 0) {
                true -> ImageView.ScaleType.CENTER_CROP
                else -> ImageView.ScaleType.CENTER_INSIDE
            }
            holder.binding.model = it
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<SettingItemBinding> {
        return BindingViewHolder(SettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = dialog.getItems().value?.size ?: 0
}
