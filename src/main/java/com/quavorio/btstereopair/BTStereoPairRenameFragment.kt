/*
 * Lets the user name the new stereo group. The layout is bound to both this fragment and the
 * shared view model. Once the view exists, the name field gets a byte-length limit and is
 * prefilled with the current group label. The Done button renames the group and returns to the
 * dashboard. The keyboard's done action renames the group, then clears focus and hides the
 * keyboard while staying on this screen.
 */
package com.quavorio.btstereopair

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.BTStereoPairRenameBinding
import app.ids.DrawableRes
import com.quavorio.discover.util.Tools
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog

class BTStereoPairRenameFragment : Fragment() {

    private val viewModel: BTStereoPairViewModel by activityViewModels()
    /**
     * Set in onCreateView; onViewCreated and onDoneClick depend on that having run first.
     */
    private lateinit var binding: BTStereoPairRenameBinding
    private val focusDrawableLiveData = MutableLiveData<Drawable>()
    /**
     * Publishes the focus drawable while the bound view has focus and null when it loses focus;
     * the layout reads it through the two getters below.
     */
    private val focusListener: View.OnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            focusDrawableLiveData.value = resources.getDrawable(DrawableRes.focusDrawable)
        } else  {
            focusDrawableLiveData.value = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BTStereoPairRenameBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setFragment(this)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mNameText.also { editText ->
            editText.addTextChangedListener(MaxByteLengthTextWatcher(editText, viewModel.getMaxGroupNameLength()))
            editText.setText(viewModel.groupLabel)
        }
    }

    fun onDoneClick() {
        DebugLog.debug(TAG, " onDoneClick")
        // Passes the activity as the context, while onEditorAction passes the application context.
        viewModel.renameGroup(requireActivity(), binding.mNameText.text.toString())
        HomePagesActivity.resumeDashboardWithoutRecreate(requireActivity())
    }

    fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returns true only when the done action was handled here; false leaves the event to the
        // default editor handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && v != null) {
            val newName = v.text
            if (newName != null) {
                DebugLog.debug(TAG, "renameGroup newName = $newName")
                viewModel.renameGroup(requireActivity().applicationContext, newName.toString())
                v.clearFocus()
                // The cast assumes the action came from an EditText and throws otherwise.
                Tools.hideKeyboard(v as EditText)
                return true
            }
        }
        return false
    }

    fun getFocusDrawableLiveData(): LiveData<Drawable> {
        return focusDrawableLiveData
    }

    fun getFocusListener(): View.OnFocusChangeListener {
        return focusListener
    }

    companion object {
        private const val TAG = "BTStereoPairRenameFragment"
    }
}
