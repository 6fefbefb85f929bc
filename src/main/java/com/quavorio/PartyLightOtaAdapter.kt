/*
 * Lists party-light devices for a group OTA dialog, starting from the view model's current device
 * list, and shows each device's DFU status. bindItem gives every row the dialog, the view model
 * and its device, and onBindViewHolder then writes the status name for the same index. setStatuses
 * replaces the status list and redraws every row.
 */
package com.quavorio

import androidx.recyclerview.widget.DiffUtil
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.task.partylight.EnumPartyLightDfuStatus
import app.databinding.PartyLightGroupOtaDialogBinding
import res.R

class PartyLightOtaAdapter(
        private val dialog: PartyLightGroupOtaDialog,
        private val viewModel: PartyLightGroupOtaDialogViewModel
) : BindingListAdapter<PartyLightGroupOtaDialogBinding, BaseDevice<*, *, *, *, *, *>>(
        viewModel.getDevices().value
) {
    private var statuses: List<EnumPartyLightDfuStatus>? = null
    override fun getLayoutId(): Int {
        return R.layout.party_light_group_ota_item
    }

    override fun calculateDiff2(
            oldList: List<BaseDevice<*, *, *, *, *, *>>,
            newList: List<BaseDevice<*, *, *, *, *, *>>,
    ): DiffUtil.Callback {
        return DiffCallback(oldList, newList)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<PartyLightGroupOtaDialogBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Statuses are matched to rows by position only, so a null or shorter list sets the text
        // to null for the rows it does not cover.
        holder.binding.textFour.text = statuses?.getOrNull(position)?.name
    }

    override fun bindItem(binding: PartyLightGroupOtaDialogBinding, position: Int) {
        binding.dialog = dialog
        binding.viewModel = viewModel
        // Items that are not a PartyLightDevice bind as null.
        binding.item = data?.getOrNull(position) as? PartyLightDevice
    }

    /**
     * 设置OTA状态
     */
    fun setStatuses(statuses: List<EnumPartyLightDfuStatus>?) {
        this.statuses = statuses
        notifyDataSetChanged()
    }
}
