/*
 * Shows a bottom-sheet tip about the maximum number of alarms, with a title and a single button.
 * onCreateView inflates its own binding and calls initView, which sets the texts and routes clicks
 * on the divider and button to onClick. Either click dismisses the dialog. Callers open it through
 * showDialog.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.galsaza.view.oobe.BaseBottomDialogFragment
import app.databinding.GuidelineButtonBinding2
import logging.AppLogger
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.util.DrawableTextUtils

class AlarmsNumberTipDialogFragment: BaseBottomDialogFragment() {

    /**
     * This is set in onCreateView, which must run before initView uses it.
     */
    private lateinit var binding: GuidelineButtonBinding2

    private fun initView(){
        // Only the title is filled in here; this layout's binding has no description text.
        binding.titleText.text = DrawableTextUtils.getDisplayString("alarms_maximum_number_tips")
        binding.button.setBtnText(DrawableTextUtils.getDisplayString("jbl_GOT_IT"))
        binding.divider.setOnClickListener(this)
        binding.button.setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, ResourceIds2.guideline_button2, container, false)
        AppLogger.d("UI", "page=${AlarmsNumberTipDialogFragment::class.java.simpleName}:onCreate")
        initView()
        return binding.root
    }

    override fun onClick(v: View?) {
        // The button is matched by the cl_action_button id, so this relies on binding.button
        // having that id.
        if (v?.id == ResourceIds.fl_divider || v?.id == ResourceIds.cl_action_button) {
            dismissDialog()
        }
    }

    fun showDialog(fragmentManager: FragmentManager){
        // The class simple name serves as the fragment tag.
        show(fragmentManager, AlarmsNumberTipDialogFragment::class.java.simpleName)
    }
}
