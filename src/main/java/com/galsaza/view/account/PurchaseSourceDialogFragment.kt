/*
 * A bottom-sheet dialog that lets the user pick where a product was bought from three radio
 * options and reports the choice to a listener. Callers open it with the three-argument show,
 * which stores the listener, shows the dialog and then tries to pre-check the given source.
 * onCreateView inflates the binding and sets the option labels. Radio changes update
 * selectedSource, and confirmSelection passes it on and dismisses the dialog. A main-thread
 * handler changes the window background shortly after onStart, and onStop clears that pending
 * update.
 */
package com.galsaza.view.account

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.fragment.app.FragmentManager

import androidx.core.content.ContextCompat
import app.databinding.PurchaseSourceDialogBinding
import app.ids.ResourceIds
import app.ids.StringIds
import app.util.DrawableTextUtils
import com.quavorio.log.DebugLog2
import com.galsaza.view.account.RegisterProductManager.SourceValue
import com.galsaza.view.oobe.BaseBottomDialogFragment

class PurchaseSourceDialogFragment : BaseBottomDialogFragment(),
    RadioGroup.OnCheckedChangeListener {

    /**
     * Stays null until onCreateView runs, and every use goes through safe calls, so anything that
     * runs before inflation does nothing.
     */
    private var binding: PurchaseSourceDialogBinding? = null
    private var sourceListener: OnSourceSelectedListener? = null
    /**
     * Used only for the delayed background change, and its queue is emptied in onStop.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Stays JBL if the user confirms without touching the radios; it changes only in
     * onCheckedChanged.
     */
    private var selectedSource: SourceValue = SourceValue.JBL

    companion object {}

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PurchaseSourceDialogBinding.inflate(inflater, container, false)
        // Hands this fragment to the layout's binding variable so the layout can refer to it.
        binding?.setPurchaseSourceDialog(this)
        DebugLog2.info("UI") { "page=${javaClass.simpleName}:onCreate" }

        initView()
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            val window = dialog.window
            // The background is applied 300 ms after onStart, not at once, using the window
            // captured when onStart ran.
            handler.postDelayed(Runnable{
                window?.let{
                    it.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), StringIds.dialogBackground)))
                }
            }, 300L)
        }
    }

    override fun onStop() {
        // Cancels the delayed background update if it has not run yet, so it never runs after the
        // dialog stops.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    private fun initView() {
        // The first two labels come from SourceValue.value, with an empty string in place of null;
        // the third comes from a string lookup.
        binding?.jblSource?.let {
            it.text = SourceValue.JBL.value ?: ""
        }

        binding?.harmanAudioSource?.let {
            it.text = SourceValue.HarmanAudio.value ?: ""
        }

        binding?.othersSource?.let {
            it.text = DrawableTextUtils.getString("opt_others")
        }

        // Registered after the labels are set.
        binding?.sourceGroup?.setOnCheckedChangeListener(this)
    }

    /**
     * A null or unmatched value leaves every button unchecked; checking a button fires
     * onCheckedChanged, which also updates selectedSource.
     */
    private fun checkSourceButton(selectedValue: SourceValue?) {

        when (selectedValue) {
            SourceValue.JBL -> {
                binding?.jblSource?.isChecked = true
            }

            SourceValue.HarmanAudio -> {
                binding?.harmanAudioSource?.isChecked = true
            }

            SourceValue.Others -> {
                binding?.othersSource?.isChecked = true
            }

            else -> {}
        }
    }

    /**
     * Ids not listed here, such as -1 when the group is cleared, leave selectedSource as it was.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            ResourceIds.jblSource -> {
                selectedSource = SourceValue.JBL
            }

            ResourceIds.harmanAudioSource -> {
                selectedSource = SourceValue.HarmanAudio
            }

            ResourceIds.othersSource -> {
                selectedSource = SourceValue.Others
            }
        }
    }

    /**
     * If no listener was set, the dialog is only dismissed.
     */
    fun confirmSelection() {
        sourceListener?.onSourceSelected(selectedSource)
        this.dismiss()
    }

    fun show(
        fragmentManager: FragmentManager,
        listener: OnSourceSelectedListener,
        selectedSource: SourceValue?
    ) {
        // Stored before showing, so confirmSelection can reach the listener.
        sourceListener = listener
        show(fragmentManager, "DatePickerDialogFragment")
        // Runs after show and only checks a button if the view binding already exists.
        checkSourceButton(selectedSource)
    }

    interface OnSourceSelectedListener {
        fun onSourceSelected(source: SourceValue)
    }

    override fun onClick(v: View?) {

    }
}
