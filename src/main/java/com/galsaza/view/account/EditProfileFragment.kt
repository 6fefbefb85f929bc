/*
 * Lets a signed-in customer edit their first and last name and opt in or out of promotional
 * emails, then submit the change. initView fills the inputs from AccountManager.customer, with
 * email read-only, and text listeners keep the save button enabled only while both name fields are
 * non-blank. saveIfValid rechecks the fields before updateProfile sends an UpdateCustomer through
 * the view model and observes its result LiveData. A success result is posted on the EventBus and
 * a failure shows a toast. The subscribed flag starts from AccountManager.isSubscribed, is flipped
 * by toggleSubscription and is mirrored by the avatar image's selected state.
 */
package com.galsaza.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.quavorio.bean.UpdateCustomer
import com.zentalia.utils.UiUtils
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.Toaster
import app.databinding.EditProfileFragmentBinding
import org.greenrobot.eventbus.EventBus
import app.ids.ResourceIds3
import logging.AppLogger
import app.util.DrawableTextUtils

class EditProfileFragment : FragTabBackBase() {
    companion object {
        private val TAG = EditProfileFragment::class.java.simpleName
    }

    /**
     * Set in onCreateView; every access uses safe calls, so work done while it is null is silently
     * skipped.
     */
    private var binding: EditProfileFragmentBinding? = null
    private val viewModel: AccountViewModel by viewModels()
    /**
     * The value sent with the next save; toggling alone changes nothing on the server.
     */
    private var subscribed = false
    private var firstName = ""
    private var lastName = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditProfileFragmentBinding.inflate(inflater, container, false)
        binding?.setFragment(this)
        AppLogger.debug("UI", "page=$TAG:onCreate")
        // Runs before the root is returned so the fields are already filled when the view first
        // appears.
        initView()
        return binding?.root
    }

    override fun initView() {
        super.initView()
        binding?.subtitleText?.text = DrawableTextUtils.getDisplayString("profile_text")
        binding?.titleText?.text =
            DrawableTextUtils.getDisplayString("send_me_promotional_emails_with_coupons_sales_and_other_perks")
        binding?.actionButton?.setBtnText(DrawableTextUtils.getDisplayString("jbl_save_text"))
        binding?.nameInput?.setCanInput(true)
        binding?.phoneInput?.setCanInput(true)
        binding?.emailInput?.setCanInput(false)
        val customer = AccountManager.customer
        // This local shadows the field and is copied into it two lines below.
        val subscribed = AccountManager.isSubscribed
        binding?.avatarImage?.isSelected = subscribed
        this.subscribed = subscribed
        // With no customer the inputs keep their layout defaults; a null name part likewise leaves
        // that field's hint and input type unset.
        if (customer != null) {
            customer.firstName?.let {
                binding?.nameInput?.hint = DrawableTextUtils.getDisplayString("first_name")
                binding?.nameInput?.text = it
                binding?.nameInput?.setInputType(android.text.InputType.TYPE_CLASS_TEXT)
            }

            // phoneInput carries the last name on this screen.
            customer.lastName?.let {
                binding?.phoneInput?.hint = DrawableTextUtils.getDisplayString("last_name")
                binding?.phoneInput?.text = it
                binding?.phoneInput?.setInputType(android.text.InputType.TYPE_CLASS_TEXT)
            }

            customer.email?.let {
                binding?.emailInput?.hint = DrawableTextUtils.getDisplayString("jbl_Email")
                binding?.emailInput?.text = it
                binding?.emailInput?.setInputType(android.text.InputType.TYPE_CLASS_TEXT)
            }
        }

        // The save button is enabled only while both name fields hold non-blank text.
        binding?.nameInput?.setOnTextChangedListener(object :
            CustomTextInputLayout.OnTextChangedListener {
            override fun onTextChanged(text: String) {
                // If the other field's text is null the button is left as it was. Example: first
                // name "Ann" with last name " " is blank, so the button gets type 3 and is
                // disabled.
                val phoneNumberTrim = binding?.phoneInput?.text
                if (phoneNumberTrim != null) {
                    if (text.isNotBlank() && phoneNumberTrim.isNotBlank()) {
                        binding?.actionButton?.setBtnType(0)
                        binding?.actionButton?.isEnabled = true
                    } else {
                        binding?.actionButton?.setBtnType(3)
                        binding?.actionButton?.isEnabled = false
                    }
                }

            }
        })

        binding?.phoneInput?.setOnTextChangedListener(object :
            CustomTextInputLayout.OnTextChangedListener {
            override fun onTextChanged(text: String) {
                val nameTrim = binding?.nameInput?.text
                if (nameTrim != null) {
                    if (text.isNotBlank() && nameTrim.isNotBlank()) {
                        binding?.actionButton?.setBtnType(0)
                        binding?.actionButton?.isEnabled = true
                    } else {
                        binding?.actionButton?.setBtnType(3)
                        binding?.actionButton?.isEnabled = false
                    }
                }
            }
        })
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        activity?.let { UiUtils.hideKeyboard(it) }
        // Back closes the whole activity, not just this fragment, after hiding the keyboard.
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    fun updateProfile() {
        val customer = AccountManager.customer
        if (customer != null) {
            // Only the two name fields and the subscription flag are sent; the email is not part
            // of the update.
            val newCustomer = UpdateCustomer(
                binding?.nameInput?.text, binding?.phoneInput?.text, subscribed
            )
            val customerInfoResult = viewModel.getCustomerInfoResult()
            // Clears observers from an earlier save so repeated taps do not stack handlers.
            customerInfoResult.removeObservers(viewLifecycleOwner)
            // Captured before the update so the current value, which a fresh observer receives at
            // once, can be told apart from the new result.
            val previousResult = customerInfoResult.value
            viewModel.updateCustomerInfo(newCustomer)
            // Type 5 marks the request as pending; any arriving result resets it to type 0.
            binding?.actionButton?.setBtnType(5)
            customerInfoResult.observe(viewLifecycleOwner, Observer {
                // Identity comparison; only a different result object is handled.
                if (it === previousResult) return@Observer
                AppLogger.log(
                    "Device", "$TAG customerLiveData observe " + it.toString()
                )
                binding?.actionButton?.setBtnType(0)
                if (it.isSuccess()) {
                    EventBus.getDefault().post(it)
                    UiUtils.hideLoading(activity)
                    UiUtils.hideKeyboard(activity)
                } else {
                    val errMessage = getString(ResourceIds3.updateProfileFailed)
                    Toaster.show(errMessage)
                }
            })
        }
    }

    fun hideKeyboard() {
        UiUtils.hideKeyboard(activity)
    }

    fun saveIfValid() {
        val firstName = binding?.nameInput?.text
        val lastName = binding?.phoneInput?.text

        // The null check covers a missing binding, and the blank check mirrors the rule the text
        // listeners apply to the button.
        if (firstName != null && lastName != null) {
            if (!firstName.isNullOrBlank() && !lastName.isNullOrBlank()) {
                updateProfile()
            }
        }


    }

    fun toggleSubscription() {
        // Updates the flag and the avatar together so the image always shows what will be saved.
        val newSelection = !subscribed
        subscribed = newSelection
        binding?.avatarImage?.isSelected = newSelection
    }
}
