/*
 * Collects the password for a stored email and runs sign-in through the fragment's
 * AccountViewModel. The Sign In button is kept in step with the field's text. On tap it either
 * opens the check-inbox page, when isNewAccount is false, or builds an Account and asks the view
 * model to log in. A LiveData observer then handles the result: it reports success and moves to
 * the signed-in page, marks a wrong password, or shows a toast. setNewAccount and setEmail must be
 * called before the user signs in, because onSignIn only reads the stored values.
 */
package com.galsaza.view.account

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.EnterPasswordFragmentBinding
import app.ids.ResourceIds
import resources.ResourceStrings
import app.util.DrawableTextUtils
import com.quavorio.FirebaseEventManager
import com.quavorio.bean.Account
import com.quavorio.log.DebugLog2
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.Toaster

class EnterPasswordFragment : FragTabBackBase() {

    /**
     * Scoped to this fragment; its login status LiveData feeds the observer registered in
     * observeLoginStatus.
     */
    private val viewModel: AccountViewModel by viewModels()
    private lateinit var binding: EnterPasswordFragmentBinding
    /**
     * Resolved once per fragment instance and reused for both the enabled and disabled button
     * states; the loading state blanks the text instead.
     */
    private val displayStringSignIn = DrawableTextUtils.getDisplayString("sign_in_uppercase")

    /**
     * While false, onSignIn sends no login request.
     */
    private var isNewAccount: Boolean = false
    private var email = ""

    fun setNewAccount(isNew: Boolean) { isNewAccount = isNew }
    fun setEmail(email: String) { this.email = email }

    override fun initView() {
        super.initView()
        binding.passwordLayout.setHint(DrawableTextUtils.getDisplayString("jbl_Password"))
        binding.passwordLayout.setInputType(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
        binding.passwordLayout.setPasswordEnabled(true)
        // The field starts empty, so the button starts disabled until the text listener sees
        // input.
        setButtonState(binding.btnSignIn, 3)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding must be assigned first, because initView, the listeners and the observer all
        // read it.
        binding = EnterPasswordFragmentBinding.inflate(inflater, container, false)
        binding.fragment = this
        DebugLog2.info("UI") { "page=${javaClass.simpleName}:onCreate" }
        initView()
        setupListeners()
        observeLoginStatus()
        return binding.root
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    // region Listeners
    private fun setupListeners() {
        binding.passwordLayout.setOnFocusChangedListener(
            object : CustomTextInputLayout.OnFocusChangedListener {
                override fun onFocusChanged(hasFocus: Boolean) {
                    // Any focus change hides the invalid-password message left by
                    // showPasswordError.
                    binding.messageView.visibility = View.GONE
                    // Password mode is dropped only when focus leaves an empty field; gaining
                    // focus, or leaving with text, turns it back on.
                    if (!hasFocus && binding.passwordLayout.text == "") {
                        binding.passwordLayout.setPasswordEnabled(false)
                    } else {
                        binding.passwordLayout.setPasswordEnabled(true)
                    }
                }
            })

        binding.passwordLayout.setOnTextChangedListener(
            object : CustomTextInputLayout.OnTextChangedListener {
                override fun onTextChanged(text: String) {
                    // For example, typing "a" gives type 0 and enables the button, and deleting
                    // back to "" gives 3 and disables it.
                    val buttonType = if (text.isNotEmpty()) {
                        0
                    } else {
                        3
                    }
                    setButtonState(binding.btnSignIn, buttonType)
                }
            })
    }
    // endregion

    // region Actions
    fun onSignIn() {
        // The loading button and the locked field block edits and repeat taps while waiting;
        // showLoginError and showPasswordError unlock them again.
        setButtonState(binding.btnSignIn, 5)
        binding.passwordLayout.clearFocus()
        binding.passwordLayout.isEnabled = false

        // An existing account skips the login call and goes straight to the activate-account inbox
        // page.
        if (!isNewAccount) {
            navigateToCheckInbox()
            return
        }

        // Built from the email given through setEmail and the field's current text.
        val account = Account(email, binding.passwordLayout.text, true, isNewAccount)
        viewModel.loginAndGetInfo(account)
    }

    fun onCancel() {}

    fun onForgotPassword() {
        navigateToResetPassword()
    }
    // endregion

    // region Login observer
    private fun observeLoginStatus() {
        viewModel.getLoginStatus().observe(viewLifecycleOwner) { loginStatus ->
            when (loginStatus) {
                AccountViewModel.LoginStatus.LOGIN_SUCCESS -> {
                    // The entry point is null when the fragment has no arguments or the key is
                    // absent.
                    FirebaseEventManager.reportEvent("event_account_register_success",
                        mapOf("entry_point" to arguments?.getString("EXTRA_ENTRY_POINT")), TAG)
                    navigateToSignedIn()
                }

                AccountViewModel.LoginStatus.INVALID_PASSWORD -> {
                    // Only the button is re-enabled here; showPasswordError re-enables the field.
                    setButtonState(binding.btnSignIn, 0)
                    showPasswordError()
                }
                else -> {
                    // Every status other than the two above shows a generic toast and unlocks the
                    // form.
                    showLoginError()
                }
            }
            DebugLog2.debug(TAG) { "loginStatusLiveData observe $loginStatus" }
        }
    }
    // endregion

    // region Navigation
    private fun navigateToSignedIn() {
        // Stops when the fragment is no longer attached to an activity.
        activity ?: return
        // Unlike the other navigations, this one empties the container's back stack first and
        // passes false to addFragment.
        FragmentUtil.popBackStackAll(activity, ResourceIds.fragment_container)
        val fragment = AccountSignedInFragment()
        PageNavigator.addFragment(activity, ResourceIds.fragment_container, fragment, false)
    }

    private fun navigateToCheckInbox() {
        val fragment = CheckYourInboxFragment()
        fragment.setInboxMode(CheckYourInboxFragment.InboxFragMode.ACTIVATE_YOUR_ACCOUNT)
        PageNavigator.addFragment(activity, ResourceIds.fragment_container, fragment, true)
    }

    private fun navigateToResetPassword() {
        val fragment = ResetPasswordFragment()
        // Carries the same email forward so the reset page needs no re-entry.
        fragment.setEmail(email)
        PageNavigator.addFragment(activity, ResourceIds.fragment_container, fragment, true)
    }
    // endregion

    // region Error helpers
    private fun showLoginError() {
        val errorStr = getString(ResourceStrings.login_error_occur)
        Toaster.show(errorStr)
        setButtonState(binding.btnSignIn, 0)
        binding.passwordLayout.isEnabled = true
    }

    // Button types: 0 enabled, 3 disabled, 5 loading without text
    private fun setButtonState(btnComponent: ComponentButton, btnType: Int) {
        btnComponent.setBtnType(btnType)
        when (btnType) {
            0 -> {
                btnComponent.setBtnText(displayStringSignIn)
                btnComponent.isEnabled = true
            }

            3 -> {
                btnComponent.setBtnText(displayStringSignIn)
                btnComponent.isEnabled = false
            }

            5 -> {
                btnComponent.setBtnText("")
                btnComponent.isEnabled = false
            }
        }
    }

    private fun showPasswordError() {
        binding.passwordLayout.setErrorBackground()
        binding.passwordLayout.isEnabled = true
        binding.messageView.visibility = View.VISIBLE
    }
    // endregion

    companion object {
        private val TAG = EnterPasswordFragment::class.java.simpleName
    }
}
