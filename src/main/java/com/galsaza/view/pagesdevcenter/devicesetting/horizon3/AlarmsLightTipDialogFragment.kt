/*
 * Shows a bottom-sheet tip about the alarm light switch that the user can only dismiss.
 * onCreateView inflates the binding, and initView fills in the texts and registers this fragment
 * as the click listener for both the divider and the action button. onClick dismisses the dialog
 * when either of those ids is clicked. Callers open the dialog through showDialog.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.galsaza.view.oobe.BaseBottomDialogFragment
import app.databinding.GuidelineButtonBinding
import logging.AppLogger
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.util.DrawableTextUtils

class AlarmsLightTipDialogFragment: BaseBottomDialogFragment() {

    /**
     * This is assigned in onCreateView before initView reads it; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: GuidelineButtonBinding

    private fun initView(){
        binding.descriptionText.text = DrawableTextUtils.getDisplayString("sunrise")
        binding.titleText.text = DrawableTextUtils.getDisplayString("alarms_light_switch_tip")
        binding.actionButton.setBtnText(DrawableTextUtils.getDisplayString("jbl_GOT_IT"))
        // Both views report to this fragment's onClick, which tells them apart only by view id.
        binding.divider.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, ResourceIds2.guideline_button, container, false)
        AppLogger.d("UI", "page=${AlarmsLightTipDialogFragment::class.java.simpleName}:onCreate")
        initView()
        return binding.root
    }

    override fun onClick(v: View?) {
        // Dismissal depends on the divider and action button carrying these two ids in the layout.
        if (v?.id == ResourceIds.fl_divider || v?.id == ResourceIds.cl_action_button) {
            dismissDialog()
        }
    }

    fun showDialog(fragmentManager: FragmentManager){
        // The class simple name is the fragment tag, so it can be found again with
        // findFragmentByTag.
        show(fragmentManager, AlarmsLightTipDialogFragment::class.java.simpleName)
    }
}
