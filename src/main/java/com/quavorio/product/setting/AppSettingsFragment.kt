/*
 * Drives the app settings screen from a data-bound layout that calls the public click handlers and
 * reads the exposed LiveData and version text. onCreateView composes the version string, inflates
 * the binding, registers the view model as a lifecycle observer and attaches observers that switch
 * rows by account support and customer-service availability. Account support comes either from
 * AccountManager directly or from a feature-flag request, and checkoutAccount runs once the view
 * is created and again on every resume. A tap on the account row leads to sign-in, the account
 * page or a session-expired dialog, depending on the stored customer and the token refresh result,
 * with two boolean fields tracking that flow.
 */
package com.quavorio.product.setting

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.R
import app.databinding.AppSettingsBinding
import app.productconfig.ProductConfigHelper
import app.util.DrawableTextUtils
import com.quavorio.FirebaseEventManager
import com.quavorio.EventUtils.Dimension.EnumEntryPoint
import com.quavorio.EventUtils.Dimension.EnumVerificationFailReason
import com.quavorio.EventUtils.Dimension.EnumVerificationResult
import com.quavorio.MainTabBaseFragment
import com.quavorio.bean.FeatureFlag
import com.quavorio.counterfeit.WebPackageVerifier.VerificationResult
import com.quavorio.customer.service.CustomerServiceActivity
import com.quavorio.language.LanguageActivity
import com.quavorio.log.DebugLog2
import com.quavorio.product.setting.activity.PermissionAndConnectionActivity
import com.quavorio.webview.AddNewProductHybridActivity
import com.quavorio.widget.ComponentCardStandardItem
import com.ralteto.one.configuration.observer.FailureCode
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ProjectConfig
import com.galsaza.view.account.AccountActivity
import com.galsaza.view.account.AccountManager
import com.galsaza.view.account.AccountSessionExpiredTipDialogFragment
import com.galsaza.view.account.AccountViewModel
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.galsaza.view.pagesmsccontent.Toaster
import observer.DownloadObserver

class AppSettingsFragment : MainTabBaseFragment() {

    private val tag = "AppSettingsFragment"

    /**
     * Built on first use with a factory given this fragment, so the binding, the lifecycle
     * observer and every observer in onCreateView share one instance.
     */
    private val appSettingsViewModel by lazy {
        ViewModelProvider(this, AppSettingsViewModelFactory(this)).get(AppSettingsViewModel::class.java)
    }

    private val accountViewModel by viewModels<AccountViewModel>()

    /**
     * Starts with the display string for "jbl_account" and is overwritten by each customerName
     * emission; the layout reads it through getAccountName.
     */
    private val accountLiveData = MutableLiveData(DrawableTextUtils.getDisplayString("jbl_account"))

    /**
     * Receives each customerEmail value from the view model and is exposed through
     * getAccountEmail.
     */
    private val urlLiveData = MutableLiveData<String>()

    /**
     * Filled in onCreateView before the binding is inflated, so the layout reads a ready value;
     * empty when there is no context.
     */
    private var versionInfo: String? = null
    /**
     * Stops a second session-expired dialog while one is already open; both dialog callbacks reset
     * it.
     */
    private var sessionExpiredTipShown = false
    /**
     * Gates the refresh-result observer so it acts only after a user tap; every exit path of the
     * account flow resets it to false.
     */
    private var accountClicked = false

    fun getAccountEmail(): LiveData<String> {
        return urlLiveData
    }

    fun getAccountName(): LiveData<String> {
        return accountLiveData
    }

    fun getVersionInfo(): String? {
        return versionInfo
    }

    /**
     * Looks up this app's own package; a NameNotFoundException is logged and a missing package or
     * null versionName yields an empty string.
     */
    private fun getVersionName(context: Context): String {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            DebugLog2.error(tag) { "Exception: $e" }
        }
        return packageInfo?.versionName ?: ""
    }

    /**
     * Called when accounts are supported, so the four account-related rows are hidden while
     * firstRow is shown.
     */
    private fun hideAccountViews(binding: AppSettingsBinding) {
        binding.thirdLabel.visibility = View.GONE
        binding.fourthRow.visibility = View.GONE
        binding.seventhItem.visibility = View.GONE
        binding.eighthItem.visibility = View.GONE
    }

    /**
     * Inverse of hideAccountViews, used when accounts are not supported.
     */
    private fun showAccountViews(binding: AppSettingsBinding) {
        binding.thirdLabel.visibility = View.VISIBLE
        binding.fourthRow.visibility = View.VISIBLE
        binding.seventhItem.visibility = View.VISIBLE
        binding.eighthItem.visibility = View.VISIBLE
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AppSettingsBinding {
        val binding = AppSettingsBinding.inflate(inflater, container, false).apply {
            // Ties bound LiveData to the view lifecycle so updates stop when the view is
            // destroyed.
            lifecycleOwner = viewLifecycleOwner
            fragment = this@AppSettingsFragment
            viewModel = appSettingsViewModel

            // Hides the customer service item up front; the customerServiceAvailable observer
            // applies the same product check again.
            if (!ProductConfigHelper.hasCustomerService()) {
                thirdItem.visibility = View.GONE
            }

            // The nested card item may be absent, so wrapLine is only called when the id is found.
            val item = fourthRow.findViewById<ComponentCardStandardItem>(R.id.card_standard_item)
            item?.wrapLine()
        }
        return binding
    }

    /**
     * Two independent steps: first account support, then token state. Local support marks support
     * true and loads the customer; otherwise a feature-flag request is sent and its answer reaches
     * updateAccountSupport through the observer in onCreateView. An expired refresh token clears
     * the login; otherwise the access token is refreshed, and that result is what onAccountClicked
     * waits for.
     */
    private fun checkoutAccount() {
        if (AccountManager.isAccountSupported()) {
            DebugLog2.info(tag) { "checkoutAccount isAccountSupport:true" }
            appSettingsViewModel.updateAccountSupport(true)
            appSettingsViewModel.loadCustomer()
        } else {
            DebugLog2.info(tag) { "checkoutAccount isAccountSupport:false" }
            accountViewModel.requestFeature()
        }
        if (AccountManager.hasRefreshTokenExpired()) {
            DebugLog2.info(tag) { "account hasRefreshTokenExpired" }
            AccountManager.clearLogin()
        } else {
            DebugLog2.info(tag) { "account refreshAccessToken" }
            accountViewModel.refreshAccessToken()
        }
    }

    /**
     * Without an attached activity nothing happens. With no stored customer the sign-in page opens
     * at once and the flag is cleared immediately.
     */
    private fun onAccountClicked() {
        val activity = activity ?: return
        accountClicked = true
        val customer = AccountManager.customer
        DebugLog2.debug(tag) { "Click TYPE_ACCOUNT" }
        DebugLog2.info(tag) { "customer: $customer" }
        if (customer == null) {
            accountClicked = false
            AccountActivity.start(
                activity,
                entryPoint = EnumEntryPoint.APP_SETTINGS.value,
                page = AccountActivity.Page.SignInOrSignUp,
                isSessionExpired = false
            )
        } else {
            // Observes the refresh result for the view lifecycle. Example: result false and no
            // dialog shown opens the session-expired dialog; result true, or false while the
            // dialog is already marked shown, opens the account page instead.
            accountViewModel.getRefreshSuccess()
                .observe(viewLifecycleOwner) {
                    DebugLog2.debug(tag) { "accountViewModel refreshAccessTokenLiveData:$it" }
                    DebugLog2.info(tag) { "accountViewModel isClickAccountItemByUser :$accountClicked" }
                    DebugLog2.info(tag) { "accountViewModel accountSessionExpiredTipShowed :$sessionExpiredTipShown" }
                    if (accountClicked) {
                        if (!it && !sessionExpiredTipShown) {
                            val fragment = AccountSessionExpiredTipDialogFragment()
                            fragment.show(parentFragmentManager, "AccountSessionExpiredTipDialogFragment")
                            sessionExpiredTipShown = true
                            fragment.setListener(object : AccountSessionExpiredTipDialogFragment.SessionExpiredListener {
                                // Both callbacks clear the two flags so a later tap starts fresh;
                                // only onLater opens the sign-in page, marked as session expired.
                                override fun onSignIn() {
                                    sessionExpiredTipShown = false
                                    accountClicked = false
                                    fragment.dismiss()
                                }

                                override fun onLater() {
                                    sessionExpiredTipShown = false
                                    accountClicked = false
                                    fragment.dismiss()
                                    AccountActivity.start(
                                        activity,
                                        entryPoint = EnumEntryPoint.APP_SETTINGS.value,
                                        page = AccountActivity.Page.SignInOrSignUp,
                                        isSessionExpired = true
                                    )
                                }
                            })
                        } else {
                            accountClicked = false
                            AccountActivity.start(
                                activity,
                                entryPoint = EnumEntryPoint.APP_SETTINGS.value,
                                page = AccountActivity.Page.Account,
                                isSessionExpired = false
                            )
                        }
                    }
                }
        }
    }

    /**
     * Missing permission or connection shows the dialog and stops. When launchAddProduct2 returns
     * false, the add-product package is requested and a toast is shown; the observer only reports
     * the verification event and ignores progress, completion and failure.
     */
    fun onClickAddNewProduct() {
        if (isLackOfPermissionOrConnection()) {
            showPermissionDialog()
            return
        }
        activity?.let {
            if (!AddNewProductHybridActivity.launchAddProduct2(it)) {
                ProductConfigHelper.loadAddProductPackage(object : DownloadObserver {
                    override fun onProgress2(progress: Float) {}
                    override fun onComplete() {}
                    override fun onVerified(result: VerificationResult, packageRemoteUrl: String) {
                        FirebaseEventManager.reportEvent(
                            "event_zip_verification",
                            mapOf(
                                "di_full_path_name" to packageRemoteUrl,
                                "di_verification_result" to if (VerificationResult.ResultChecker.check(result)) EnumVerificationResult.SUCCESS.value else EnumVerificationResult.FAIL.value,
                                "di_verification_fail_reason" to when (result) {
                                    // Maps each result to a fail reason; a valid result reports
                                    // null.
                                    VerificationResult.ValidResult -> null
                                    VerificationResult.ResultChecker -> EnumVerificationFailReason.NO_SIGNATURE.value
                                    VerificationResult.SignatureErrorResult -> EnumVerificationFailReason.SIGNATURE_ERROR.value
                                }
                            ),
                            "WebPackageVerifier"
                        )
                    }

                    override fun onFailure(code: FailureCode) {}
                })
                Toaster.showToast(getString(R.string.tryLoadWebPackageToast))
            }
        }
    }

    fun onClickAccount() {
        onAccountClicked()
    }

    fun onClickLanguage() {
        context?.let {
            LanguageActivity.start(it, requireActivity())
        }
    }

    /**
     * Opens ContainerActivity by fragment tag; the device UUID extra is added only when a current
     * device exists.
     */
    fun onClickPreLegal() {
        val intent = Intent(activity, ContainerActivity::class.java)
        intent.putExtra("FRAGMENT_TAG", "app pre legal")
        val device = ZentaliaApplication.instance.currentDevice
        if (null != device) {
            intent.putExtra("Device_UUID", device.uuid)
        }
        startActivity(intent)
    }

    fun onClickPermissionAndConnection() {
        val context = getContext() ?: return
        PermissionAndConnectionActivity.start(context)
    }

    /**
     * Opens ContainerActivity with the FAQ fragment tag, a header title from resources and a
     * curr_type extra.
     */
    fun onClickFaq() {
        val intent = Intent(activity, ContainerActivity::class.java)
        intent.putExtra("FRAGMENT_TAG", "app txt FAQ")
        intent.putExtra("header_title", resources.getString(R.string.faq))
        intent.putExtra("curr_type", 1)
        startActivity(intent)
    }

    /**
     * Reads the link from project config and does nothing when it is empty. The view intent is
     * started only if some activity resolves it, and any exception from parsing or launching is
     * printed and swallowed.
     */
    fun onClickSignUpNewLetter() {
        val linkUrl =
            ProjectConfig.instance.getConfigValue("harmanbar_signup_jbl_url")
        DebugLog2.debug(tag) { "onClickSignUpNewLetter linkUrl:$linkUrl" }
        if (!TextUtils.isEmpty(linkUrl)) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val content_url = Uri.parse(linkUrl)
                intent.data = content_url
                val activity = activity
                if (activity != null && intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun onClickVersionInfo() {
    }

    /**
     * Requires a context; the activity is passed as-is and may be null.
     */
    fun onClickCustomerService() {
        context?.let {
            CustomerServiceActivity.start(it, activity)
        }
    }

    /**
     * Version text example: label "Version", versionName "1.2.3" and build "45" give "Version:
     * 1.2.3 (45)"; a null build gives "Version: 1.2.3".
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        context?.let {
            val buildVersion = ProductConfigHelper.getBuildVersion()
            val displayBuild = if (buildVersion == null) "" else " (${buildVersion})"
            versionInfo = "${it.getString(R.string.version)}: ${getVersionName(it)}$displayBuild"
        } ?: run {
            versionInfo = ""
        }
        val binding = inflateBinding(inflater, container)
        // Registering the view model lets it react to this fragment's lifecycle events.
        lifecycle.addObserver(appSettingsViewModel)
        val featureFlagLiveData = accountViewModel.getFeatureFlagResult()
        featureFlagLiveData.observe(viewLifecycleOwner) {
            DebugLog2.info(tag) { "account featureFlagLiveData observe $it" }
            // Support is true only when both userManagement and productRegistration report
            // supported; null data or either flag missing gives false.
            val supportAccount = (it.data as FeatureFlag?)?.let { featureFlag ->
                val accountSupport = featureFlag.userManagement?.supported == true && featureFlag.productRegistration?.supported == true
                accountSupport
            } ?: false
            appSettingsViewModel.updateAccountSupport(supportAccount)
        }
        // Hidden until accountSupported emits, so the row does not flash before support is known.
        binding.firstRow.visibility = View.GONE
        appSettingsViewModel.accountSupported.observe(viewLifecycleOwner) {
            DebugLog2.info(tag) { "accountSupport observe $it" }
            // Supported shows firstRow and hides the four account views; false or null does the
            // reverse.
            binding.firstRow.visibility = if (it == true) View.VISIBLE else View.GONE
            if (it == true)
                hideAccountViews(binding)
            else
                showAccountViews(binding)
        }
        appSettingsViewModel.customerServiceAvailable.observe(viewLifecycleOwner) {
            val available = ProductConfigHelper.hasCustomerService()
            // Shown only when the view model reports availability and the product config also has
            // customer service.
            binding.thirdItem.visibility = if (it == true && available) View.VISIBLE else View.GONE
        }
        appSettingsViewModel.customerName.observe(viewLifecycleOwner) { accountLiveData.setValue(it) }
        appSettingsViewModel.customerEmail.observe(viewLifecycleOwner) { urlLiveData.setValue(it) }
        // Runs after every observer is attached so the support and customer results it triggers
        // are delivered to them.
        checkoutAccount()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Repeats the check on each resume so support, customer and token state update after
        // returning from other screens.
        checkoutAccount()
    }

    companion object
}
