/*
 * Lets the user enter an email address and request a password reset for it, checking the address
 * format on every text change and only then enabling the reset button. Submitting runs two
 * view-model steps in order: checkCustomer first, and resetPassword only when the customer result
 * reports an existing account. Success opens the check-your-inbox page for the same address, and
 * any failure shows a toast and restores the form. The button and the input field are shared
 * state: submitting disables both, and each result path re-enables them.
 */
package com.galsaza.view.account

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.databinding.ResetPasswordBinding2
import app.ids.ResourceIds
import app.ids.ResourceIds3
import app.util.DrawableTextUtils
import com.quavorio.log.DebugLog2
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.Toaster

class ResetPasswordFragment : FragTabBackBase() {
    companion object {
        private val TAG = ResetPasswordFragment::class.java.simpleName
    }

    private lateinit var binding: ResetPasswordBinding2

    /**
     * Prefill for the input, copied into the field only by initView, so setEmail must be called
     * before the view is created for the value to appear.
     */
    private var email = ""

    private enum class HintMode {
        INVALID_EMAIL, NO_ACCOUNT, NORMAL
    }

    private val viewModel: AccountViewModel by viewModels()

    /**
     * Read once when the fragment is built and reused whenever the button is put back into state 0
     * or 3.
     */
    private val resetText = DrawableTextUtils.getString("jbl_reset")

    private fun observeViewModel() {
        viewModel.getCheckCustomerResult().observe(
            viewLifecycleOwner,
            Observer { accountExistenceLiveData ->
                if (accountExistenceLiveData.isSuccess()) {
                    // The result's data is cast to Pair<Boolean, String>? and only its first value
                    // is read, so a null data value counts as "no account", the same as
                    // Pair(false, ...).
                    val accountExists = (accountExistenceLiveData.data as Pair<Boolean, String>?)?.first ?: false
                    if (accountExists) {
                        // The field was disabled in submitReset, so its text is still the address
                        // that was checked.
                        viewModel.resetPassword(binding.etPassword.text)
                    } else {
                        binding.etPassword.isEnabled = true
                        applyHintMode(HintMode.NO_ACCOUNT)
                        // State 3 keeps the button disabled until the user edits the address,
                        // which runs onTextChanged again and re-enables it if the new text is
                        // valid.
                        applyButtonState(binding.btnReset, 3)
                    }
                } else {
                    // showErrorMessage also puts the button back to state 0 and re-enables the
                    // field.
                    showErrorMessage()
                }
                DebugLog2.debug(
                    TAG,
                    {
                        "accountExistenceLiveData observe $accountExistenceLiveData"
                    }
                )
            }
        )
        viewModel.getResetPasswordResult().observe(
            viewLifecycleOwner,
            Observer { resetPasswordLiveData ->
                when (resetPasswordLiveData) {
                    true -> {
                        openCheckYourInbox()
                    }
                    else -> {
                        showErrorMessage()
                    }
                }
                DebugLog2.debug(
                    TAG,
                    {
                        "resetPasswordLiveData observe $resetPasswordLiveData"
                    }
                )
            }
        )
    }

    private fun setupListeners() {
        binding.etPassword.setOnFocusChangedListener(FocusChangeListener())
        binding.etPassword.setOnTextChangedListener(object : CustomTextInputLayout.OnTextChangedListener {
            override fun onTextChanged(text: String) {
                when {
                    isValidEmail(text) -> {
                        applyButtonState(binding.btnReset, 0)
                        applyHintMode(HintMode.NORMAL)
                    }
                    else -> {
                        applyButtonState(binding.btnReset, 3)
                        applyHintMode(HintMode.INVALID_EMAIL)
                    }
                }
            }
        })
    }

    private fun isValidEmail(email: String): Boolean {
        val emailRegex = Regex("^[a-zA-Z0-9._-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")
        return emailRegex.matches(email)
    }

    private fun openCheckYourInbox() {
        // The address is read before the next page is built so that page can show where the mail
        // went.
        val sentTo = binding.etPassword.text
        CheckYourInboxFragment().apply {
            setInboxMode(CheckYourInboxFragment.InboxFragMode.RESET_YOUR_PASSWORD)
            setEmail(sentTo)
        }.let { fragNext ->
            PageNavigator.addFragment(activity, ResourceIds.fragment_container, fragNext, true)
        }
    }

    override fun initView() {
        super.initView()
        binding.etPassword.setHint(DrawableTextUtils.getString("jbl_Email"))
        // With no earlier setEmail call, this leaves the field empty.
        binding.etPassword.text = email
        binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
    }

    fun onReset() {}

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is assigned here, and initView, setupListeners and observeViewModel all use
        // it, so they must run after this line.
        binding = ResetPasswordBinding2.inflate(inflater, container, false)
        binding.setFragment(this)
        DebugLog2.info("UI", { "page=${this.javaClass.simpleName}:onCreate" })
        // Observers are registered against viewLifecycleOwner, so they stop delivering results
        // once this view is destroyed.
        initView()
        setupListeners()
        observeViewModel()
        return binding.root
    }

    fun submitReset() {
        // State 5 hides the text and disables the button, which blocks a second submit while the
        // checks run.
        applyButtonState(binding.btnReset, 5)
        binding.etPassword.clearFocus()
        // Locking the field keeps its text unchanged until a result re-enables it.
        binding.etPassword.isEnabled = false
        viewModel.checkCustomer(binding.etPassword.text)
    }

    private fun showErrorMessage() {
        Toaster.show(getString(ResourceIds3.errorMessage))
        applyButtonState(binding.btnReset, 0)
        binding.etPassword.isEnabled = true
    }

    class FocusChangeListener : CustomTextInputLayout.OnFocusChangedListener {
        /** hasFocus: true正在获取焦点, false正在失去焦点 */
        override fun onFocusChanged(hasFocus: Boolean) {
        }
    }

    private fun applyHintMode(hintMode: HintMode) {
        when (hintMode) {
            HintMode.NORMAL -> {
                binding.etPassword.setFocusBackground()
                binding.tvHelpText.isVisible = false
            }
            HintMode.INVALID_EMAIL -> {
                binding.etPassword.setErrorBackground()
                binding.tvHelpText.text = DrawableTextUtils.getString("jbl_Invalid_Email_Address")
                binding.tvHelpText.isVisible = true
            }
            HintMode.NO_ACCOUNT -> {
                binding.etPassword.setErrorBackground()
                binding.tvHelpText.text = DrawableTextUtils.getString("Account_does_not_exist")
                binding.tvHelpText.isVisible = true
            }
        }
    }

    /** btnType: 0 enabled, 3 disabled, 5 loading (no text) */
    private fun applyButtonState(btnComponent: ComponentButton, btnType: Int) {
        // The type is passed through for any value, but only 0, 3 and 5 change the text and
        // enabled state; any other value leaves those as they were.
        btnComponent.setBtnType(btnType)
        when (btnType) {
            0 -> {
                btnComponent.setBtnText(resetText)
                btnComponent.isEnabled = true
            }
            3 -> {
                btnComponent.setBtnText(resetText)
                btnComponent.isEnabled = false
            }
            5 -> {
                btnComponent.setBtnText("")
                btnComponent.isEnabled = false
            }
        }
    }

    fun setEmail(email: String) {
        this.email = email
    }
}
