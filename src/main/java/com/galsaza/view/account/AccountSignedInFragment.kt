/*
 * Shows the signed-in customer's name and email and offers edit-profile, register-product and
 * sign-out actions. onCreateView inflates the binding, initView sets the static labels and draws
 * any cached customer, and observeCustomer refreshes the token and requests fresh customer data.
 * Every redraw reads the shared AccountManager.customer, whether it is triggered by a successful
 * fetch or by a WrapData<Customer> EventBus event. The EventBus subscription is registered in
 * onResume and removed in onDestroyView. Sign-out goes through a BottomAlertDialogFragment, and
 * its logout result clears the stored login and products and finishes the activity.
 */
package com.galsaza.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.AccountSignedInBinding
import app.ids.ResourceIds
import logging.AppLogger
import app.util.DrawableTextUtils
import com.quavorio.bean.Customer
import com.quavorio.bean.WrapData
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountSignedInFragment : FragTabBackBase() {

    companion object {
        private val TAG = AccountSignedInFragment::class.java.simpleName
    }


    /**
     * View binding for AccountSignedInFragment.
     */
    private var binding: AccountSignedInBinding? = null

    /**
     * Lazily created AccountViewModel.
     */
    private val viewModelDelegate: Lazy<AccountViewModel> = viewModels()

    /**
     * Fetches the backing view model.
     */
    private fun getViewModel(): AccountViewModel = viewModelDelegate.value


    /**
     * Requests customer info only when AccountManager holds a token, using its access token and
     * customer id. On success the observer redraws from AccountManager.customer, not from the
     * observed result.
     */
    private fun observeCustomer() {
        getViewModel().refreshAccessToken()
        val token = AccountManager.accountToken
        token?.let {
            getViewModel().getCustomerInfo(it.accessToken, it.customerId)
        }
        // The observer is bound to viewLifecycleOwner, so it stops with the view. Results that are
        // not successful are only logged.
        getViewModel().getCustomerInfoResult().observe(viewLifecycleOwner) { result ->
            AppLogger.log("Device", "$TAG customerLiveData observe $result");
            if (result.isSuccess()) {
                showCustomerInfo()
            }
        }

    }

    /**
     * The isRegistered check matters because onResume runs on every return to the page, and
     * EventBus rejects a second registration of the same subscriber.
     */
    private fun registerEventBus() {
        EventBus.getDefault().let {
            if (!it.isRegistered(this)) {
                it.register(this)
            }
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * A null customer leaves the views as they are. For firstName "Ana" and lastName "Lee",
     * titleText shows "A" and messageText shows "Ana Lee". messageText is set only when both names
     * are present.
     */
    private fun showCustomerInfo() {
        val customer: Customer? = AccountManager.customer
        AppLogger.log("Device", "$TAG login customer:$customer")

        customer?.let {
            AccountManager.saveSubscribeStatus(it.c_addtoEmailList)
            it.firstName?.let { first ->
                binding?.titleText?.let { view->
                    view.text = first.take(1)}
                it.lastName?.let { last ->
                    binding?.messageText?.let { view->
                        view.text = "$first $last" }
                }
            }
            it.email?.let {
                binding?.subtitleText?.let { view->
                    view.text = it }
            }
        }
    }


    /**
     * Delivered on the main thread for each posted WrapData<Customer>. The view is redrawn from
     * AccountManager, not from the event payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCustomer(response: WrapData<Customer>?) {
        val customer: Customer? = response?.data
        showCustomerInfo()
    }

    /**
     * Pops the whole back stack before finishing, so no account page is left behind.
     */
    fun finishAccountPage() {
        PageNavigator.popAllBackStack(activity)
        activity?.finish()
    }

    fun openEditProfile() {
        PageNavigator.addFragment(activity, ResourceIds.fragment_container, EditProfileFragment(), true);
    }

    fun openRegisterProduct() {
        PageNavigator.addFragment(activity, ResourceIds.fragment_container, RegisterMyProductFragment(), true);

    }

    /**
     * The bundle keys match those read in BottomAlertDialogFragment.applyDialogTexts. The values
     * are text keys that DrawableTextUtils resolves there.
     */
    fun confirmSignOut(){
        val activity = this.activity ?: return
        val b = BottomAlertDialogFragment()
        val bundle = Bundle()
        bundle.putString("title", "are_you_sure_you_want_to_sign_out")
        bundle.putString("positive_button", "sign_out_uppercase")
        bundle.putString("negative_button", "jbl_CANCEL")
        b.arguments = bundle
        b.showDialog(activity.supportFragmentManager)
        b.setPositiveListener(object : BottomAlertDialogFragment.PositiveListener {
            // Without a token, confirming does nothing. The logout observer reacts to any emitted
            // result: it clears the login and registered products, dismisses the dialog and
            // finishes the activity.
            override fun onPositive() {
                AccountManager.accountToken?.let {
                    getViewModel().logout(it)
                    getViewModel().getLogoutResult().observe(viewLifecycleOwner) {
                        AccountManager.clearLogin()
                        RegisterProductManager.clearRegisteredProductList()
                        b.dismiss()
                        this@AccountSignedInFragment.activity?.finish()
                    }
                }

            }
        })
    }

    /**
     * Initializes the view.
     */
    override fun initView() {
        super.initView();
        binding?.footnoteText?.let {
            it.text= DrawableTextUtils.getDisplayString("account_text")
        }
        binding?.statusText?.let {
            it.text = DrawableTextUtils.getDisplayString("edit_profile")
        }

        binding?.hintText?.let {
            it.text = DrawableTextUtils.getDisplayString("register_my_product")
        }
        // Draws whatever customer is already cached, before observeCustomer's request returns.
        showCustomerInfo()

    }

    override fun onBackKeyDown() {
        super.onBackKeyDown();
        if (activity != null) {
            PageNavigator.popAllBackStack(activity)
            activity?.finish()
        }
    }

    /**
     * The binding must be assigned before initView and observeCustomer, because both write through
     * it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AccountSignedInBinding.inflate(inflater, container, false)
        binding?.setFragment(this)
        AppLogger.d("UI", "page=" + AccountSignedInFragment::class.java.simpleName + ":onCreate")
        initView()
        observeCustomer()
        return binding?.getRoot()
    }

    /**
     * Events still arrive while the fragment is paused or stopped, until its view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView();
        unregisterEventBus()
    }

    override fun onResume() {
        super.onResume();
        registerEventBus()

    }
}
