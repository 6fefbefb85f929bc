/*
 * Shows the activity's diagnosis-report products as a single-layout list, binding each row to the
 * shared view model and its product bean. Row count and row data are read live from the activity's
 * productBeans each time rather than from the list given to the base class, so once the activity
 * is gone the list reports zero rows and binds nothing.
 */
package com.quavorio.customer.service

import androidx.databinding.ViewDataBinding
import app.databinding.DiagnosisReportBinding
import app.ids.ResourceIds2
import com.quavorio.BaseMultiAdapter
import com.quavorio.product.list.EnumViewHolderType
import java.lang.ref.WeakReference

/**
 * The base class gets a snapshot with null entries removed, taken when the adapter is built; it is
 * null if the activity is already gone.
 */
class DiagnosisReportAdapter(private val weakActivity: WeakReference<DiagnosisReportActivity>, private val viewModel: DiagnosisReportViewModel) : BaseMultiAdapter<DiagnosisReportProductUIBean>(weakActivity.get()?.productBeans?.value?.filterNotNull()){

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        val activity = weakActivity.get()?:return
        val productBeans = activity.productBeans?.value?:return
        val data = productBeans.getOrNull(position)?:return
        if (binding is DiagnosisReportBinding){
            binding.diagnosisViewModel = viewModel
            binding.reportData = data
        }
    }

    override fun getItemCount(): Int {
        val activity = weakActivity.get()?:return 0
        return activity.productBeans?.value?.size?:0
    }

    override fun getLayoutId2(viewType: Int): Int {
        return ResourceIds2.diagnosisReportItem
    }

    override fun getItemType(position: Int): Int {
        return EnumViewHolderType.GENERAL.ordinal
    }

    override fun isSameContent(
        oldItem: DiagnosisReportProductUIBean,
        newItem: DiagnosisReportProductUIBean
    ): Boolean {
        // Content matches only when every listed field is equal and the uuid is non-null, so two
        // beans with null uuids are always reported as changed.
        return oldItem.isWiFiOnline == newItem.isWiFiOnline
                && oldItem.uuid == newItem.uuid
                && oldItem.isOffline == newItem.isOffline
                && oldItem.isDiagnosisReportSupported == newItem.isDiagnosisReportSupported
                && oldItem.isOnline == newItem.isOnline
                && oldItem.reportID == newItem.reportID
                && oldItem.uuid != null
    }

    override fun isSameItem(
        oldItem: DiagnosisReportProductUIBean,
        newItem: DiagnosisReportProductUIBean
    ): Boolean {
        // Item identity is the concrete class plus uuid, so a bean rebuilt for the same device
        // keeps its row.
        return oldItem::class.java == newItem::class.java &&
                oldItem.uuid == newItem.uuid
    }


}
