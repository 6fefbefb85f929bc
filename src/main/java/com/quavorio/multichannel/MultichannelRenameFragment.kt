/*
 * Lets the user rename the group through a data-bound EditText. The field gets a character-length
 * filter, a watcher that caps the UTF-8 size, and a focus listener that swaps the cursor drawable.
 * Submitting, by button or the IME done action, passes the text to renameGroup, clears focus and
 * hides the keyboard. The two button handlers then open the home pages for a device. The watcher
 * and handlers use binding, so they may only run after onCreateView has assigned it.
 */
package com.quavorio.multichannel

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.MultichannelRenameBinding
import app.util.DrawableTextUtils
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

class MultichannelRenameFragment : BaseMultiChannelFragment() {

    private lateinit var binding: MultichannelRenameBinding
    private val viewModel : MultichannelViewModel by activityViewModels()
    private val focused = MutableLiveData<Boolean>()
    private val cursorDrawable = MutableLiveData<Drawable>()
    private val nameText = MutableLiveData<CharSequence>()
    private val navigator = MultichannelFragmentFactory()
    private val focusListener = View.OnFocusChangeListener { v, hasFocus ->
        onFocusChanged(v, hasFocus)
    }
    private val nameWatcher = object : TextWatcher {
        // An over-limit edit is replaced with the last accepted text and the cursor is moved to
        // its end. That setText fires this callback again with text within the limit, which simply
        // re-stores it.
        override fun afterTextChanged(s: Editable?) { if(exceedsLimit(s)) {
                binding.etName.setText(previousText)
                binding.etName.setSelection(previousText?.length ?: 0)
            } else {
                previousText = s?.toString()
            }
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        // This holds the last accepted text. It starts as null, so an over-limit first edit
        // empties the field with the cursor at 0.
        private var previousText: String? = null
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        private fun exceedsLimit(text: Editable?): Boolean {
            // The limit counts UTF-8 bytes, not characters. For example, "é" is 2 bytes, so 13 of
            // them reach 26 and a 14th is rejected.
            val byteLength = (text?.toString() ?: "").toByteArray(Charsets.UTF_8).size
            return byteLength > 26
        }
    }
    /**
     * LengthFilter counts characters, so 26 ASCII characters pass both checks, while multibyte
     * text is trimmed by the watcher.
     */
    private val inputFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(26))

    private fun onFocusChanged(v: View?, hasFocus: Boolean) {
        if( hasFocus ) {
            // A custom cursor drawable is supplied only while the field has focus and is cleared
            // on blur.
            cursorDrawable.value = DrawableTextUtils.getDrawable("textcursordrawable")
        } else {
            cursorDrawable.value = null
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MultichannelRenameBinding.inflate( inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.fragment = this
        binding.viewModel = viewModel
        return binding.root
    }

    fun getInputFilters() : Array<InputFilter> { return inputFilters }
    fun getCursorDrawable() : LiveData<Drawable> { return cursorDrawable }
    fun getFocusListener() : View.OnFocusChangeListener { return focusListener }
    fun getNameWatcher() : TextWatcher { return nameWatcher }
    fun onDoneClick() {
        DebugLog.debug("MultichannelRenameFragment", " ${"onDoneClick"}")
        // Without an activity it returns before submitting, so the name is not saved.
        val multichannelActivity = multichannelActivity ?: return
        submitName(binding.etName)
        // Unlike onFeelThePowerClick, this passes the group owner even when it is null.
        multichannelActivity.openHomePages(viewModel.findGroupOwner())
    }
    fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Only the done action is consumed. Other actions return false so default handling
        // continues, and this path submits without navigating.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            submitName(textView)
            return true;
        }
        return false
    }
    fun onFeelThePowerClick() {
        DebugLog.debug("MultichannelRenameFragment", " ${"onFeelThePowerClick"}");

        val multichannelActivity = multichannelActivity
        if (multichannelActivity == null) {
            DebugLog.error("MultichannelRenameFragment", " ${"context is missing"}");
            return
        }

        var device  : CombinedDevice? = viewModel.findGroupOwner()
        // If no group owner is found, the current device is opened instead.
        if (device == null) {
            DebugLog.error("MultichannelRenameFragment", " ${"return null by findGo"}");
            device = viewModel.currentDevice;
        }
        // The name is submitted before navigation, so renameGroup is called while this fragment is
        // still showing.
        submitName(binding.etName)
        multichannelActivity.openHomePages(device)
    }

    private fun submitName(textView: TextView?) {
        // A null view or null text makes this a no-op.
        textView?.text?.let { newName ->
            DebugLog.debug("MultichannelRenameFragment", "renameGroup newName = $newName")
            viewModel.renameGroup(newName.toString())
            // Clearing focus triggers onFocusChanged, which drops the cursor drawable.
            textView.clearFocus()
            Tools.hideKeyboard(textView as EditText?)
        }
    }

    companion object {
    }
}
