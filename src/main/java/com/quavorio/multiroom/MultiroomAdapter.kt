package com.quavorio.multiroom

import androidx.databinding.ViewDataBinding
import app.databinding.MultiRoomDialogBinding8
import app.ids.ResourceIds2
import com.quavorio.BaseMultiAdapter

class MultiroomAdapter(
    private val dialog: MultiRoomDialog,
    datas: List<MultiroomModel>
) : BaseMultiAdapter<MultiroomModel>(datas) {

    init {
        // Set in init, before any observer registers. RecyclerView rejects this change once the
        // adapter has observers.
        setHasStableIds(true)
    }

    override fun bindItem(
        binding: ViewDataBinding,
        position: Int
    ) {
        if (binding is MultiRoomDialogBinding8) {
            val item = getItem(position)
            binding.lifecycleOwner = dialog
            binding.viewModel = item
            binding.dialog = dialog
        }
    }

    /**
     * Provide stable ids based on device uuid hashcode (fallback to -1 for null).
     */
    override fun getItemId(position: Int): Long {
        // Derived from the uuid hash, so two different uuids can collide. Every null uuid maps to
        // the same id, -1.
        val item = getItem(position)
        return item?.device?.uuid?.hashCode()?.toLong() ?: -1L
    }

    /**
     * Layout resource id based on view type.
     */
    override fun getLayoutId2(viewType: Int): Int = ResourceIds2.item_multiroom

    /**
     * Resolve item view type.
     */
    override fun getItemType(position: Int): Int {
        // Every row uses the same view type, matching the single layout from getLayoutId2.
        return EnumViewType.LAYOUT_STATUS_GROUPED.ordinal
    }

    /**
     * Expose current multiroom data list.
     */
    fun getDataList(): List<MultiroomModel> = getCurrentList()

    /**
     * Compare item content for list diff.
     */
    override fun isSameContent(
        old: MultiroomModel,
        new: MultiroomModel
    ): Boolean {
        // Compare content; if unchanged, do not refresh
        return old.device.uuid == new.device.uuid
                && old.groupName == new.groupName
                && old.deviceName == new.deviceName
                && old.device.volumeOrZero == new.device.volumeOrZero
                && old.dataType == new.dataType
                && old.isEntryPoint == new.isEntryPoint
                && old.isGroupMember == new.isGroupMember
    }

    /**
     * Compare item identity for list diff.
     */
    override fun isSameItem(
        old: MultiroomModel,
        new: MultiroomModel
    ): Boolean {
        // Identity is by uuid only. isSameContent then decides whether the row needs rebinding.
        return old.device.uuid == new.device.uuid
    }

}
