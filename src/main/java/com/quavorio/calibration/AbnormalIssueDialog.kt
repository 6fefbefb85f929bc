/*
 * Bottom pop-up dialog that lists calibration issues for one device. In onCreate it inflates
 * CalibrationBinding4 with the dialog as both binding variable and lifecycle owner, so LiveData
 * expressions in the layout can update. It then publishes an AbnormalIssueAdapter over the issues
 * list through issueLiveData. The adapter fills two text values per row, choosing a rear-speaker
 * set of lookups or a default set from device.supportsRearSpeaker(); spacing applies the same test
 * to pick a dimension.
 */
package com.quavorio.calibration

import android.content.Context
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.CalibrationBinding4
import app.databinding.ValueSelectorBinding
import app.ids.DrawableIds
import app.ids.ResourceIds2
import app.ids.ResourceIds3
import com.quavorio.BaseMultiAdapter
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.supportsRearSpeaker

internal class AbnormalIssueDialog(private val context: Context, val device: CombinedDevice, val issues: List<EnumAbnormalIssue>) :
        BottomPopUpDialog(context) {

    /**
     * Stays empty until onCreate posts the adapter, so any observer sees null before the dialog is
     * created.
     */
    private val issueLiveData = MutableLiveData<AbnormalIssueAdapter>()

    /**
     * Evaluated once at construction; getDimension returns the size in pixels as a Float.
     */
    val spacing = context.resources.getDimension(when{
        device.supportsRearSpeaker() -> DrawableIds.issueSpacingRearSpeaker
        else -> DrawableIds.issueSpacingDefault
    })

    fun getIssueLiveData(): LiveData<AbnormalIssueAdapter> = issueLiveData

    fun onCloseClick() {
        dismiss()
    }

    /**
     * Inner class so bindItem can read the outer dialog's device when choosing lookups.
     */
    inner class AbnormalIssueAdapter(issues: List<EnumAbnormalIssue>) : BaseMultiAdapter<EnumAbnormalIssue>(issues) {

        /**
         * An issue not named in these whens yields null from every lookup, so bindItem sets
         * neither value for it.
         */
        private fun getIconResId(calibrationIssue: EnumAbnormalIssue) = when(calibrationIssue) {
            EnumAbnormalIssue.ENV_NOISE -> ResourceIds3.envNoiseFirstValue
            EnumAbnormalIssue.WALL_TOO_CLOSE -> ResourceIds3.wallTooCloseFirstValue
            EnumAbnormalIssue.OTHER_ISSUE -> ResourceIds3.otherIssueFirstValue
            else -> null
        }

        private fun getTitleResId(calibrationIssue: EnumAbnormalIssue) = when(calibrationIssue) {
            EnumAbnormalIssue.ENV_NOISE -> ResourceIds3.envNoiseSecondValue
            EnumAbnormalIssue.WALL_TOO_CLOSE -> ResourceIds3.wallTooCloseSecondValue
            EnumAbnormalIssue.OTHER_ISSUE -> ResourceIds3.otherIssueSecondValue
            else -> null
        }

        private fun getSubtitleResId(calibrationIssue: EnumAbnormalIssue) = when(calibrationIssue) {
            EnumAbnormalIssue.ENV_NOISE -> ResourceIds3.envNoiseFirstValue
            EnumAbnormalIssue.WALL_TOO_CLOSE -> ResourceIds3.wallTooCloseFirstValue
            EnumAbnormalIssue.OTHER_ISSUE -> ResourceIds3.otherIssueRearFirstValue
            else -> null
        }

        private fun getDescResId(calibrationIssue: EnumAbnormalIssue) = when(calibrationIssue) {
            EnumAbnormalIssue.ENV_NOISE -> ResourceIds3.envNoiseSecondValue
            EnumAbnormalIssue.WALL_TOO_CLOSE -> ResourceIds3.wallTooCloseSecondValue
            EnumAbnormalIssue.OTHER_ISSUE -> ResourceIds3.otherIssueSecondValue
            else -> null
        }

        /**
         * A single view type 0 means every row inflates abnormalIssueItem.
         */
        override fun getItemType(position: Int): Int = 0

        override fun getLayoutId2(viewType: Int): Int = ResourceIds2.abnormalIssueItem

        /**
         * Bindings of other types and null items are skipped. Only OTHER_ISSUE gives different
         * values on the two paths: on a rear-speaker device it gets otherIssueSecondValue and
         * otherIssueRearFirstValue, on others otherIssueSecondValue and otherIssueFirstValue.
         * ENV_NOISE and WALL_TOO_CLOSE resolve to the same pair either way.
         */
        override fun bindItem(binding: ViewDataBinding, position: Int) {
            if(binding is ValueSelectorBinding){
                getItem(position)?.let {calibrationIssue ->
                    when {
                        device.supportsRearSpeaker() -> getDescResId(calibrationIssue)?.let { resId -> binding.setSecondValue(resId) }
                        else -> getTitleResId(calibrationIssue)?.let { resId -> binding.setSecondValue(resId) }
                    }

                    when {
                        device.supportsRearSpeaker() -> getSubtitleResId(calibrationIssue)?.let { resId -> binding.setFirstValue(resId) }
                        else -> getIconResId(calibrationIssue)?.let { resId -> binding.setFirstValue(resId) }
                    }
                }
            }
        }

        /**
         * Enum constants compare by identity, so identity and content checks agree, and a repeated
         * issue in the list counts as the same item.
         */
        override fun isSameItem(oldItem: EnumAbnormalIssue, newItem: EnumAbnormalIssue) = oldItem == newItem

        override fun isSameContent(oldItem: EnumAbnormalIssue, newItem: EnumAbnormalIssue) = oldItem == newItem

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogView = CalibrationBinding4.inflate(this.layoutInflater).apply {
            setCalibration(this@AbnormalIssueDialog)
            lifecycleOwner = this@AbnormalIssueDialog
        }.root
        setContentView(dialogView)
        // Runs on the main thread after setContentView, so setting value directly is allowed and
        // the binding already exists to receive it.
        issueLiveData.value = AbnormalIssueAdapter(issues)
    }
}
