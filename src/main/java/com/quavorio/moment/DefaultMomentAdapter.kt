/*
 * Supplies MomentAdapter's default-type row by inflating MomentActivityBinding2 with the activity,
 * the view model and the activity's lifecycle, then wrapping it in DefaultMomentViewHolder; apart
 * from the binding class it matches AltMomentAdapter.
 */
package com.quavorio.moment

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.MomentActivityBinding2

class DefaultMomentAdapter(
    activity: MomentActivity,
    viewModel: MomentViewModel,
    _moments: List<EnumMoment>
) : MomentAdapter(activity, viewModel, _moments) {

    override fun createHolder(parent: ViewGroup): MomentViewHolder {
        // The view is not attached to the parent because RecyclerView adds it itself.
        val binding = MomentActivityBinding2.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            activity = this@DefaultMomentAdapter.activity
            viewModel = this@DefaultMomentAdapter.viewModel
            lifecycleOwner = this@DefaultMomentAdapter.activity
        }
        return DefaultMomentViewHolder(binding)

    }
}
