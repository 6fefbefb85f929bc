package com.galsaza.view.account

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.databinding.CreatePasswordFragmentBinding
import app.ids.DrawableIds
import app.ids.ResourceIds
import app.ids.StringIds
import app.util.DrawableTextUtils
import com.quavorio.log.DebugLog2
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator

/**
 * Password step of sign-up. Continue is enabled only while both the length rule and the character
 * rule pass.
 */
class CreatePasswordFragment : FragTabBackBase() {
    private val matchIcon = DrawableIds.ic_password_rule_match
    private val mismatchIcon = DrawableIds.ic_password_rule_mismatch

    private lateinit var matchColor: ColorStateList
    private lateinit var notMatchColor: ColorStateList

    private var email = ""

    /**
     * Both flags are recomputed on every text change.
     */
    private var hasValidLength = false
    private var hasValidChars = false

    private lateinit var binding: CreatePasswordFragmentBinding

    /**
     * The colours are assigned in initView. Calling this earlier would hit uninitialised lateinit
     * fields.
     */
    private fun updateRuleIndicators() {
        binding.textView1.setTextColor(if (hasValidLength) matchColor else notMatchColor)
        binding.imageView2.setImageResource(if (hasValidLength) matchIcon else mismatchIcon)
        binding.textView2.setTextColor(if (hasValidChars) matchColor else notMatchColor)
        binding.imageView3.setImageResource(if (hasValidChars) matchIcon else mismatchIcon)
    }

    private fun updateSubmitButton() {
        if (hasValidLength && hasValidChars) {
            binding.button.setBtnType(0)
            binding.button.isEnabled = true
        } else {
            binding.button.setBtnType(3)
            binding.button.isEnabled = false
        }
    }

    private fun setupListeners() {
        binding.inputLayout.setOnFocusChangedListener(object : CustomTextInputLayout.OnFocusChangedListener {
            override fun onFocusChanged(hasFocus: Boolean) {
                // The visibility toggle stays while the field is focused or holds text. It goes
                // away only when the field is unfocused and empty. The text is trimmed, so spaces
                // alone count as empty.
                if (hasFocus || "${binding.inputLayout.text}" != "") {
                    binding.inputLayout.setPasswordEnabled(true)
                } else {
                    binding.inputLayout.setPasswordEnabled(false)
                }
            }
        })
        binding.inputLayout.setOnTextChangedListener(object : CustomTextInputLayout.OnTextChangedListener {
            override fun onTextChanged(text: String) {
                // The text arrives already trimmed, so leading and trailing spaces never count
                // toward either rule.
                hasValidLength = AccountManager.isPasswordLengthValid(text)
                hasValidChars = AccountManager.isPasswordComplex(text)
                updateRuleIndicators()
                updateSubmitButton()
            }
        })
    }

    fun setEmail(email: String) {
        this.email = email
    }

    private fun openAboutYou()
    {
        // The entry point is forwarded unchanged, including null, so the next screen receives the
        // same value.
        val entry_point = arguments?.getString("EXTRA_ENTRY_POINT")
        val fragment = AboutYouFragment()
        fragment.setCustomerId(email)
        // The trimmed field text is handed to the next screen through setSessionId.
        fragment.setSessionId("${binding.inputLayout.text}")
        fragment.setArguments(Bundle().apply { putString("EXTRA_ENTRY_POINT", entry_point) })
        PageNavigator.addFragment(activity, ResourceIds.fragment_container, fragment, true)
    }


    fun onContinue() {
        // Clearing focus first hides the keyboard and restores the unfocused style before the next
        // fragment is added.
        binding.inputLayout.clearFocus()
        openAboutYou()
    }

    fun onReset() {
    }

    override fun initView() {
        super.initView()
        binding.inputLayout.setHint(DrawableTextUtils.getDisplayString("jbl_Password"))
        binding.inputLayout.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        binding.inputLayout.setPasswordEnabled(true)
        matchColor = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), StringIds.password_rule_match))
        notMatchColor = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), StringIds.password_rule_mismatch))
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = CreatePasswordFragmentBinding.inflate(inflater, container, false)
        binding.setFragment(this)
        DebugLog2.info("UI") { pageLogMessage(this) }
        // initView sets the colours before the listeners are attached, so no text callback can run
        // against unset colours.
        initView()
        setupListeners()
        return binding.root
    }

    companion object {
        private val TAG = CreatePasswordFragment::class.java.simpleName

        private fun pageLogMessage(fragment: CreatePasswordFragment) =
            "page=" + fragment.javaClass.simpleName + ":onCreate"
    }
}
