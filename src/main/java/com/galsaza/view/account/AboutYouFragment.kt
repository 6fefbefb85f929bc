/*
 * Collects a first and last name, acceptance of the terms and an optional promotional opt-in, then
 * sends them as a registration request through AccountViewModel. onCreateView inflates the
 * binding, fills the labels and the clickable terms/privacy text, wires the listeners and starts
 * watching the register result. Each name edit or terms toggle re-runs updateSubmitButton, which
 * reads the termsChecked flag the companion handlers write. submitRegistration locks the form
 * until the observed result either opens the inbox screen or shows an error toast and unlocks it.
 * customerId and sessionId go into the request exactly as set through their setters.
 */
package com.galsaza.view.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import app.R
import com.quavorio.FirebaseEventManager
import com.quavorio.bean.RegisterCustomer
import com.quavorio.log.DebugLog
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ClickableTextHelper
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.Toaster
import androidx.core.content.ContextCompat
import app.databinding.AboutYouFragmentBinding

class AboutYouFragment : FragTabBackBase() {

    /**
     * Mirrors the terms checkbox and is written only by onTermsChecked; starting false keeps the
     * submit button disabled until the user ticks the box.
     */
    private var termsChecked = false

    /**
     * Assigned in onCreateView; the helpers return early or skip their work while it is null.
     */
    private var binding: AboutYouFragmentBinding? = null
    private var customerId: String = ""
    private var sessionId: String = ""

    /**
     * Scoped to this fragment; the view model is created lazily on the first getAccountViewModel
     * call and then reused.
     */
    private val viewModelDelegate = viewModels<AccountViewModel>()
    private fun getAccountViewModel(): AccountViewModel {
        return viewModelDelegate.value
    }

    private fun observeRegisterStatus() {
        // Tied to the view lifecycle so results stop arriving once the view is destroyed; each
        // emitted Boolean goes to handleRegisterStatus.
        getAccountViewModel().getRegisterSuccess().observe(viewLifecycleOwner) { success ->
            handleRegisterStatus(this@AboutYouFragment, success)
        }
    }

    /**
     * Dropping focus from both inputs is done before submitting and on every checkbox toggle.
     */
    private fun clearInputFocus() {
        val binding = this.binding
        binding?.customFirstNameLayout?.clearFocus()
        binding?.customLastNameLayout?.clearFocus()
    }

    /**
     * Builds a spannable from the label string in which the terms and privacy keywords are drawn
     * in the link colour and font; the click listener receives the keyword's position in the
     * array, so 0 is terms and 1 is privacy.
     */
    private fun setupTermsText() {
        val binding = this.binding ?: return
        val textView = binding.secondLabel ?: return
        val text = requireContext().getString(R.string.RegisterFragment_registerLabel2)
        val keywords =
            arrayOf(
                requireContext().getString(R.string.RegisterFragmentregisterterms),
                requireContext().getString(R.string.Menu_Privacy)
            )
        val color = ContextCompat.getColor(requireContext(), R.color.link_color)
        val clickableTextHelper =
            ClickableTextHelper().apply {
                setText(text)
                setKeywords(keywords, color)
                setTypeface(FontManager.getInstance().getTypeface(R.font.link_font))
                setIndexedClickListener { index -> openLegalLink(index) }
            }
        textView.text = clickableTextHelper.spannable
        textView.typeface = FontManager.getInstance().getTypeface(R.font.text_font)
        // Pixel units are used because getDimension already returns a pixel value.
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ZentaliaApplication.appResources.getDimension(R.dimen.terms_text_size)
        )
        // Without LinkMovementMethod the clickable spans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance())
    }

    /**
     * Opens the matching legal page through an ACTION_VIEW intent; any other index does nothing,
     * and nothing starts while the fragment has no activity.
     */
    private fun openLegalLink(index: Int) {
        if (index == 0) {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                data                     = Uri.parse("https://docs.example/user_account/terms_conditions.html").also {
                    DebugLog.debug(TAG, "URL_RELATED terms_conditions_url: $it")
                }
            }
            activity?.startActivity(intent)
        } else if (index == 1) {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                data                     = Uri.parse("https://docs.example/user_account/privacy_policy.html").also {
                    DebugLog.debug(TAG, "URL_RELATED privacy_policy_url: $it")
                }
            }
            activity?.startActivity(intent)
        }
    }

    /**
     * Both name fields feed the same handler, which ignores the typed text and re-reads both
     * fields through updateSubmitButton.
     */
    private fun setupListeners() {
        val binding = this.binding ?: return
        binding.customFirstNameLayout?.setOnTextChangedListener(
            object : CustomTextInputLayout.OnTextChangedListener {
                override fun onTextChanged(text: String) {
                    onTextChanged(this@AboutYouFragment)
                }
            })
        binding.customLastNameLayout?.setOnTextChangedListener(
            object : CustomTextInputLayout.OnTextChangedListener {
                override fun onTextChanged(text: String) {
                    onTextChanged(this@AboutYouFragment)
                }
            })
        binding.termsCheckbox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onTermsChecked(this@AboutYouFragment, buttonView, isChecked)
        }
        binding.promoCheckbox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onPromoChecked(this@AboutYouFragment, buttonView, isChecked)
        }
    }

    /**
     * Pushes a CheckYourInboxFragment in CHECK_YOUR_INBOX mode into fragment_container.
     */
    private fun showCheckYourInbox() {
        PageNavigator.addFragment(
            activity,
            R.id.fragment_container,
            CheckYourInboxFragment().apply {
                this.setInboxMode(CheckYourInboxFragment.InboxFragMode.CHECK_YOUR_INBOX)
            },
            true
        )
    }

    /**
     * Unlocking the form after the toast lets the user retry.
     */
    private fun showRegisterError() {
        Toaster.show(getString(R.string.register_error))
        setFormEnabled(true)
    }

    /**
     * The button is enabled only when neither name text equals "" and the terms are checked; for
     * example first "Ana", last "" gives emptyField true, so style 3 and disabled.
     */
    private fun updateSubmitButton() {
        val binding = this.binding
        val nextButton = binding?.nextButton ?: return
        val fields =
            listOf(binding.customFirstNameLayout?.text, binding.customLastNameLayout?.text)
        val emptyField = fields.any { it == "" }
        if (emptyField || termsChecked == false) {
            // disabled button style
            nextButton.setBtnType(3)
            nextButton.isEnabled = false
        } else {
            // regular button style
            nextButton.setBtnType(0)
            nextButton.isEnabled = true
        }
    }

    /**
     * false shows the busy style 5 with an empty label, true restores style 0 with the submit
     * label; the inputs and both checkboxes follow the same flag so nothing changes while a
     * request is pending.
     */
    private fun setFormEnabled(isAble: Boolean) {
        val binding = this.binding ?: return
        binding.nextButton?.let { button ->
            button.isEnabled = isAble
            if (!button.isEnabled()) {
                // busy button style without a label
                button.setBtnType(5)
                button.setBtnText("")
            } else {
                button.setBtnType(0)
                button.setBtnText(requireContext().getString(R.string.submit_button))
            }
        }
        val fields =
            listOf(
                binding.customFirstNameLayout,
                binding.customLastNameLayout,
                binding.termsCheckbox,
                binding.promoCheckbox
            )
        fields.forEach { view -> view.isEnabled = isAble }
    }

    /**
     * Order matters: focus is cleared and the form locked before the request is built, so the
     * values read are the ones shown.
     */
    fun submitRegistration() {
        clearInputFocus()
        setFormEnabled(false)
        // Customer takes the last name before the first name, then the promo state and an empty
        // final value; if the binding or promo checkbox is absent, customer is null and the body
        // is still sent with sessionId.
        val customer =
            binding?.promoCheckbox?.let { promoCheckbox ->
                RegisterCustomer.Customer(
                    customerId,
                    binding?.customLastNameLayout?.text,
                    binding?.customFirstNameLayout?.text,
                    promoCheckbox.isChecked,
                    "",
                )
            }
        val body = RegisterCustomer(customer, sessionId)
        getAccountViewModel().register(body)
    }

    fun clearState() {}

    /**
     * Base back handling runs first, then this page is popped from the back stack.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    /**
     * Needs the binding, so it runs from onCreateView after inflation; secondLabel's plain text is
     * replaced right away by the spannable from setupTermsText.
     */
    override fun initView() {
        super.initView()
        val binding = this.binding ?: return
        binding.customFirstNameLayout?.setHint(requireContext().getString(R.string.first_name_hint))
        binding.customLastNameLayout?.setHint(requireContext().getString(R.string.last_name_hint))
        binding.firstLabel?.text = requireContext().getString(R.string.about_you_label)
        binding.secondLabel?.text = requireContext().getString(R.string.RegisterFragment_registerLabel2)
        setupTermsText()
    }

    fun setCustomerId(value: String) {
        customerId = value
    }

    fun setSessionId(value: String) {
        sessionId = value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AboutYouFragmentBinding.inflate(inflater, container, false)
            .apply {
                // Hands this fragment to the layout's data-binding variable so layout expressions
                // can reach its public methods.
                fragment = this@AboutYouFragment
            }

        DebugLog.info("UI", "page=" + javaClass.simpleName + ":onCreate")

        // initView and setupListeners read the binding, so they must follow its assignment above.
        initView()
        setupListeners()
        observeRegisterStatus()
        return binding?.root
    }

    companion object {
        private val TAG = AboutYouFragment::class.java.simpleName

        @JvmStatic
        private fun onTextChanged(fragment: AboutYouFragment) {
            fragment.updateSubmitButton()
            return
        }
        /**
         * Stores the new state before re-evaluating the button, since updateSubmitButton reads
         * termsChecked.
         */
        @JvmStatic
        private fun onTermsChecked(
            fragment: AboutYouFragment,
            buttonView: CompoundButton,
            checked: Boolean
        ) {
            fragment.clearInputFocus()
            fragment.termsChecked = checked
            fragment.updateSubmitButton()
        }
        /**
         * Only clears focus; the promo state is read from the checkbox at submission time.
         */
        @JvmStatic
        private fun onPromoChecked(
            fragment: AboutYouFragment,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            fragment.clearInputFocus()
            return
        }
        /**
         * On success reports the login event with the entry_point argument, null when the argument
         * is missing, then opens the inbox screen; on failure shows the error and unlocks the
         * form; both cases are logged.
         */
        @JvmStatic
        private fun handleRegisterStatus(fragment: AboutYouFragment, success: Boolean) {
            if (success) {
                val firebaseEventManager = FirebaseEventManager
                val entryPoint = fragment.getArguments()?.getString("EXTRA_ENTRY_POINT")
                val map = mapOf("entry_point" to entryPoint)
                firebaseEventManager.reportEvent(
                    "event_account_login_success",
                    map,
                    TAG
                )
                fragment.showCheckYourInbox()
            } else {
                fragment.showRegisterError()
            }
            DebugLog.debug(TAG, "registerStatusLiveData observe $success")
        }
    }
}
