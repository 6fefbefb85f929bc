/*
 * Shows a tip that radio may be chosen as the alarm sound source, and leaves closing to the
 * caller. onClick does not dismiss the dialog itself; it maps the action button to
 * Listener.onConfirmed and the divider to Listener.onDismissed. showDialog shows the fragment and
 * then stores the listener, which is kept only in a plain field.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.galsaza.view.oobe.BaseBottomDialogFragment
import app.databinding.GuidelineButtonBinding3
import logging.AppLogger
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.util.DrawableTextUtils

class AlarmsSoundChangedTipDialogFragment: BaseBottomDialogFragment() {

    companion object {
        /**
         * KClass.simpleName is nullable, so this tag is a String?; it is passed to show as the
         * fragment tag.
         */
        private val TAG = AlarmsSoundChangedTipDialogFragment::class.simpleName
    }

    /**
     * In this class, each callback is fired only from onClick, never from any other way the dialog
     * closes.
     */
    interface Listener {
        /**
         * tips对话框关闭
         */
        fun onDismissed()

        /**
         * 用户确定
         */
        fun onConfirmed()
    }

    private lateinit var binding: GuidelineButtonBinding3

    /**
     * This stays null until showDialog runs; clicks before that are dropped by the safe calls in
     * onClick.
     */
    private var listener: AlarmsSoundChangedTipDialogFragment.Listener? = null

    private fun initView(){
        // This layout's subtitle is hidden, leaving only the title and the button.
        binding.subtitleText.visibility = View.GONE
        binding.titleText.text = DrawableTextUtils.getDisplayString("if_radio_is_selected_as_the_alarm_sound_source_tip")
        binding.actionButton.setBtnText(DrawableTextUtils.getDisplayString("ptl_got_it"))
        binding.divider.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, ResourceIds2.guideline_button3, container, false)
        AppLogger.d("UI", "page=${AlarmsSoundChangedTipDialogFragment::class.java.simpleName}:onCreate")
        initView()
        return binding.root
    }

    override fun onClick(v: View?) {
        // Neither branch dismisses the dialog, so a listener that does not close it leaves the tip
        // on screen.
        if (v?.id == ResourceIds.cl_action_button) {
            listener?.onConfirmed()
        }
        else if (v?.id == ResourceIds.fl_divider) {
            listener?.onDismissed()
        }
    }

    /**
     * The listener is assigned after show. It is a plain field, so a fragment recreated by
     * the system starts without one.
     */
    fun showDialog(fragmentManager: FragmentManager, listener: AlarmsSoundChangedTipDialogFragment.Listener){
        show(fragmentManager, TAG)
        // show only commits a transaction, so the view is created later on the main thread; the
        // listener is set before any click can arrive.
        this.listener = listener
    }
}
