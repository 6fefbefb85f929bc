/*
 * Runs the email step of sign-in: the Continue button is enabled only while the typed text matches
 * an address pattern, and a tap sends the email to AccountViewModel.checkCustomer. The result
 * LiveData comes back to onAccountExistenceResult, which stores two flags and then opens a
 * password-entry page or a password-creation page, or shows an error toast. While a request runs,
 * the button is blank and the input is disabled. When opened after an expired session, the page
 * prefills the stored customer email and clears the login.
 */
package com.galsaza.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import app.ids.ResourceIds
import app.ResourceStrings
import com.quavorio.bean.WrapData
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.Toaster
import app.databinding.SignInOrSignUpFragmentBinding

class SignInOrSignUpFragment : FragTabBackBase() {

    private val viewModel: AccountViewModel by viewModels()
    private lateinit var binding: SignInOrSignUpFragmentBinding
    /**
     * Both flags start false and are written only from a successful check result;
     * navigateToNextScreen reads them.
     */
    private var accountExists = false
    private var hasPassword = false

    companion object {
        private val TAG = SignInOrSignUpFragment::class.java.simpleName
    }

    private fun observeAccountExistence() {
        viewModel.getCheckCustomerResult().observe(viewLifecycleOwner) { data ->
            onAccountExistenceResult(data)
        }
    }

    /**
     * A null payload counts as false for both flags. Whatever the outcome, the button goes back to
     * enabled with its text and the field is re-enabled, undoing the busy state set in
     * onContinueClicked.
     */
    private fun onAccountExistenceResult(data: WrapData<Pair<Boolean, Boolean>>) {
        if (data.isSuccess()) {
            accountExists = data.data?.first ?: false
            hasPassword = data.data?.second ?: false
            navigateToNextScreen()
        } else {
            showErrorToast()
        }
        updateContinueButton(binding.btnContinue, 0)
        binding.passwordInput.isEnabled = true

        DebugLog2.debug(TAG) {
            accountExistenceLogMessage(data)
        }
    }

    private fun accountExistenceLogMessage(data: WrapData<Pair<Boolean, Boolean>>) =
        "accountExistenceLiveData observe $data"


    private fun setupEmailWatcher() {
        binding.passwordInput.setOnTextChangedListener(object : CustomTextInputLayout.OnTextChangedListener {

            override fun onTextChanged(text: String) {
                updateContinueButton(
                    binding.btnContinue,
                    if (isValidEmail(text)) 0 else 3
                )
            }
        })
    }

    private fun isValidEmail(email: String): Boolean {
        val regex = "^[a-zA-Z0-9._-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+\$"
        return email.matches(regex.toRegex())
    }

    /**
     * An existing account leads to EnterPasswordFragment, and no account with no password leads to
     * CreatePasswordFragment. No account but a password set gives null, which only shows the error
     * toast. The entry-point extra is copied forward.
     */
    private fun navigateToNextScreen() {
        val entryPoint = arguments?.getString("EXTRA_ENTRY_POINT")
        val nextFragment: FragTabBackBase? = when {
            accountExists -> EnterPasswordFragment().apply {
                    setEmail(binding.passwordInput.text)
                    setNewAccount(hasPassword)
                arguments = Bundle().apply {
                    putString("EXTRA_ENTRY_POINT", entryPoint)
                }
            }

            !hasPassword -> CreatePasswordFragment().apply {
                setEmail(binding.passwordInput.text)
                arguments = Bundle().apply {
                    putString("EXTRA_ENTRY_POINT", entryPoint)
                }
            }

            else -> null
        }
        nextFragment?.also {
            PageNavigator.addFragment(activity, ResourceIds.fragment_container, it, true)
        } ?: showErrorToast()
    }

    private fun buildOnCreateTag(fragment: SignInOrSignUpFragment): String {
        return "page=" + fragment.javaClass.simpleName + ":onCreate"
    }

    private fun showErrorToast() {
        val errorMsg = this.getString(ResourceStrings.errorMessage)
        Toaster.show(errorMsg)
    }

    // btnType 0: enabled, 3: disabled, 5: disabled without text while a request runs
    private fun updateContinueButton(btnComponent: ComponentButton, btnType: Int) {
        btnComponent.setBtnType(btnType)
        when (btnType) {
            5 -> {
                btnComponent.setBtnText("")
                btnComponent.setEnabled(false)
            }
            0 -> {
                btnComponent.setBtnText(requireContext().getString(ResourceStrings.continueText))
                btnComponent.setEnabled(true)
            }
            3 -> {
                btnComponent.setBtnText(requireContext().getString(ResourceStrings.continueText))
                btnComponent.setEnabled(false)
            }
        }
    }

    /**
     * The input is disabled before the request so the email cannot change while the check runs.
     */
    fun onContinueClicked() {
        updateContinueButton(binding.btnContinue, 5)
        binding.passwordInput.clearFocus()
        binding.passwordInput.isEnabled = false

        viewModel.checkCustomer(binding.passwordInput.text)
    }

    override fun initView() {
        super.initView()
        // A missing arguments bundle and a missing key both count as not expired.
        val fromSessionExpired = arguments?.getBoolean("LOGIN_ACCOUNT_SESSION_EXPIRED", false) ?: false
        binding.btnContinue.setBtnText(requireContext().getString(ResourceStrings.continueText))
        updateContinueButton(binding.btnContinue, 3)
        binding.passwordInput.setHint(requireContext().getString(ResourceStrings.emailHint))
        binding.passwordInput.setInputType(EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        binding.passwordInput.isEnabled = true
        // onCreateView attaches the text listener only after initView, so the button state for the
        // prefilled email is set here directly. The login is cleared only if a stored email
        // existed.
        if(fromSessionExpired){
            AccountManager.customer?.email?.let { email ->
                binding.passwordInput.text = email
                updateContinueButton(
                    binding.btnContinue,
                    if(isValidEmail(email)) 0 else 3
                )
                AccountManager.clearLogin()
            }
        }
    }

    /**
     * Pops the page stack and finishes the hosting activity; nothing happens when no activity is
     * attached.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        activity?.run {
            PageNavigator.popBackStack(this)
            finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and must be assigned before initView, the watcher and the observer
        // use it.
        binding = SignInOrSignUpFragmentBinding.inflate(inflater, container, false)
        binding.apply { fragment = this@SignInOrSignUpFragment }

        DebugLog2.debug("UI") { buildOnCreateTag(this) }
        initView()
        setupEmailWatcher()
        observeAccountExistence()

        return binding.root
    }

}
