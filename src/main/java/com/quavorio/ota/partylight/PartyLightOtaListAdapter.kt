/*
 * Shows devices in a RecyclerView split into two sections, each led by a header row: first the
 * devices not in the completed list, then those in it. updateDevices builds the new flat row list
 * with buildItems and diffs it against the old one with DiffCallback. Only then does it swap the
 * new list in and dispatch the changes. Row kinds are ViewType ordinals, and only device rows get
 * the activity, view model and lifecycle owner bound. Headers are matched by kind alone, while
 * device rows are matched by uuid and compared by the view model's style and the device's own
 * comparison.
 */
package com.quavorio.ota.partylight

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.discover.bean.PartyLightDevice
import app.databinding.BaseLayoutBinding
import app.databinding.PartyLightOtaBinding3
import app.databinding.SimpleViewBinding
import ids.LayoutIds

class PartyLightOtaListAdapter(
    private val activity: PartyLightOtaActivity,
    private val viewModel: PartyLightOtaViewModel,
) : RecyclerView.Adapter<BindingViewHolder<*>>() {

    companion object {}

    /**
     * Null until the first updateDevices call, so getItemCount reports zero before then.
     */
    private var items: List<ViewHolderBean>? = null

    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        // Header rows carry no device, so only device rows are bound. An out-of-range position
        // binds null.
        if (holder is DeviceViewHolder) {
            holder.binding.setDevice(items?.getOrNull(position)?.data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> {
        // viewType is a ViewType ordinal from getItemViewType. Anything other than the two header
        // kinds falls to the device row.
        return when (viewType) {
           ViewType.UPDATE_AVAILABLE.ordinal -> {
                val binding = DataBindingUtil.inflate<BaseLayoutBinding>(
                    LayoutInflater.from(parent.context),
                    LayoutIds.itemUpdateAvailable,
                    parent,
                    false
                )
                PjBinderViewHolder(binding)
            }

            ViewType.UP_TO_DATE.ordinal -> {
                val binding = DataBindingUtil.inflate<SimpleViewBinding>(
                    LayoutInflater.from(parent.context),
                    LayoutIds.itemUpToDate,
                    parent,
                    false
                )
                NjBinderViewHolder(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<PartyLightOtaBinding3>(
                    LayoutInflater.from(parent.context),
                    LayoutIds.itemDevice,
                    parent,
                    false
                )
                // Only device rows get these three bindings. The lifecycle owner lets LiveData
                // expressions in the layout follow the activity.
                binding.setActivity(activity)
                binding.setViewModel(viewModel)
                binding.lifecycleOwner = activity
                DeviceViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * A position beyond items, or a null list, reports the device kind.
     */
    override fun getItemViewType(position: Int): Int = items?.getOrNull(position)?.viewType?.ordinal ?: ViewType.DEVICE_ITEM.ordinal

    fun updateDevices(devices: List<PartyLightDevice>, completes: List<PartyLightDevice>) {
        val oldItems = items ?: emptyList()
        val newItems = buildItems(devices, completes)

        // The diff runs against the old list before items is replaced. items must be assigned
        // before dispatchUpdatesTo so that the resulting bind calls read the new rows.
        // calculateDiff runs on the calling thread.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(oldItems, newItems))

        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    private fun buildItems(
        devices: List<PartyLightDevice>,
        completes: List<PartyLightDevice>
    ): List<ViewHolderBean> {
        // Membership uses the device's equality through contains, and each section keeps the order
        // of devices. Example: devices [A, B, C] with completes [B] gives header UPDATE_AVAILABLE,
        // A, C, then header UP_TO_DATE, B. A section with no devices gets no header, and completes
        // entries absent from devices are not shown.
        val idles = devices.filterNot { completes.contains(it) }.toList()
        val completed = devices.filter { completes.contains(it) }
        val result = mutableListOf<ViewHolderBean>()
        if (idles.isNotEmpty()) {
            result += ViewHolderBean(ViewType.UPDATE_AVAILABLE)
            result += idles.map { ViewHolderBean(ViewType.DEVICE_ITEM, it) }
        }

        if (completed.isNotEmpty()) {
            result += ViewHolderBean(ViewType.UP_TO_DATE)
            result += completed.map { ViewHolderBean(ViewType.DEVICE_ITEM, it) }
        }

        return result.toList()
    }

    private enum class ViewType {
        UPDATE_AVAILABLE,
        UP_TO_DATE,
        DEVICE_ITEM
    }

    private data class ViewHolderBean(
        val viewType: ViewType,
        val data: PartyLightDevice? = null
    )

    private inner class DiffCallback(
        private val oldItems: List<ViewHolderBean>,
        private val newItems: List<ViewHolderBean>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        /**
         * Headers match any header of the same kind. Device rows match by uuid, ignoring case. Two
         * null or blank uuids count as the same item, while a row where exactly one uuid is blank
         * never matches.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldBean = oldItems.getOrNull(oldItemPosition) ?: return false
            val newBean = newItems.getOrNull(newItemPosition) ?: return false

            if (oldBean.viewType != newBean.viewType) return false

            return when (oldBean.viewType) {
                ViewType.UPDATE_AVAILABLE, ViewType.UP_TO_DATE -> true
                else -> {
                    val oldUuid = oldBean.data?.uuid
                    val newUuid = newBean.data?.uuid

                    if ((oldUuid.isNullOrBlank()) && (newUuid.isNullOrBlank())) {
                        true
                    } else if (oldUuid.isNullOrBlank() || newUuid.isNullOrBlank()) {
                        false
                    } else {
                        oldUuid.equals(newUuid, ignoreCase = true)
                    }
                }
            }
        }

        /**
         * Checked only for rows that areItemsTheSame matched. A false result makes the adapter
         * rebind that row, which happens when the view model's style for the device changes or
         * isSameDevice fails.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldBean = oldItems.getOrNull(oldItemPosition) ?: return false
            val newBean = newItems.getOrNull(newItemPosition) ?: return false

            if (oldBean.viewType != newBean.viewType) return false

            return when (oldBean.viewType) {
                ViewType.UPDATE_AVAILABLE, ViewType.UP_TO_DATE -> true
                else -> {
                    val oldDevice = oldBean.data ?: return false
                    val newDevice = newBean.data ?: return false

                    viewModel.itemViewStyleOf(oldDevice) == viewModel.itemViewStyleOf(newDevice) &&
                            isSameDevice(oldDevice, newDevice)
                }
            }
        }
    }

    private fun isSameDevice(actual: PartyLightDevice?, target: PartyLightDevice?): Boolean {
        return actual != null && target != null && actual.isSameDevice(target)
    }
}
