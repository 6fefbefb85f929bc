/*
 * Shows a customer-service screen by inflating a data-binding layout and setting this activity and
 * its view model on it, with public handlers for phone, SMS, WhatsApp, email and diagnosis.
 * onCreate asks the view model to preload its configs, then builds the binding, then registers
 * observers that show or hide row descriptions and the FAQ row as the view model's LiveData
 * change. Each contact handler reports an analytics event and reads the view model's config. It
 * then either launches an intent for a single number or opens a PhoneNumberDialog whose listener
 * routes the chosen string back to dialing, SMS or WhatsApp. All pickers share one dialog field,
 * which is dismissed before a replacement is shown and again in onDestroy.
 */
package com.quavorio.customer.service

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quavorio.EventUtils.Dimension.EnumCustomServiceOptionSelected
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.FirebaseEventManager
import com.quavorio.log.DebugLog
import com.quavorio.widget.AppCompatBaseActivity
import com.ralteto.one.configuration.model.PhoneServiceNumber
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import app.config.countPhoneExtensions
import app.config.countSmsExtensions
import app.config.countWhatsAppExtensions
import app.databinding.CustomerServiceBinding2
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "CustomerServiceActivity"

class CustomerServiceActivity : AppCompatBaseActivity() {

    /**
     * Null until onCreate creates it, so every observer reaches the views through safe calls.
     */
    private var binding: CustomerServiceBinding2? = null
    /**
     * Created on first access, which is the preload call in onCreate, and the factory receives
     * this activity.
     */
    private val viewModel: CustomerServiceViewModel by lazy {
        ViewModelProvider(this, CustomerServiceViewModelFactory(this)).get(CustomerServiceViewModel::class.java)
    }
    /**
     * The one open picker. Every handler that shows a picker dismisses the previous one first, and
     * it becomes null when the matching service has no number list.
     */
    private var dialog: PhoneNumberDialog? = null

    companion object {
        /**
         * Starts the screen from the given context with a plain explicit intent and no extras.
         */
        fun start(context: Context, activity: Activity?) {
            context.startActivity(Intent(context, CustomerServiceActivity::class.java))
        }
    }

    private fun observeViewModel() {
        // addObserver accepts only a LifecycleObserver, so the view model receives this activity's
        // lifecycle events from here on.
        lifecycle.addObserver(viewModel)

        // Phone text fills the itemFeedback row. Blank or whitespace-only text hides the
        // description instead of showing an empty one.
        viewModel.phoneText.observe(this) {
            if (it.isNotBlank()) {
                binding?.itemFeedback?.setDescVisible(true)
                binding?.itemFeedback?.setDesc(it)
            } else {
                binding?.itemFeedback?.setDescVisible(false)
            }
        }

        // SMS text fills the itemAbout row, with the same blank rule.
        viewModel.smsText.observe(this) {
            if (it.isNotBlank()) {
                binding?.itemAbout?.setDescVisible(true)
                binding?.itemAbout?.setDesc(it)
            } else {
                binding?.itemAbout?.setDescVisible(false)
            }
        }

        // WhatsApp text fills the itemSettings row, with the same blank rule.
        viewModel.whatsAppText.observe(this) {
            if (it.isNotBlank()) {
                binding?.itemSettings?.setDescVisible(true)
                binding?.itemSettings?.setDesc(it)
            } else {
                binding?.itemSettings?.setDescVisible(false)
            }
        }

        viewModel.loaded.observe(this) {
            // GONE removes the FAQ row from the layout entirely, so it takes space only once
            // loaded is true.
            binding?.itemFaq?.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Tells a ServiceDialogListener which action to run for the picked number.
     */
    private enum class Service {
        Call,
        Sms,
        WhatsApp,
    }

    /**
     * Inner so it can call the activity's launch methods and dismiss the shared dialog field.
     */
    private inner class ServiceDialogListener(private val service: Service) : NumberSelectionListener {
        /**
         * The number may be a "number,extension" string built by showNumberPicker. The action runs
         * first and the dialog is dismissed afterwards.
         */
        override fun onNumberSelected(number: String) {
            when (service) {
                Service.Call -> dialNumber(number)
                Service.Sms -> sendSms(number)
                Service.WhatsApp -> openWhatsAppChat(number)
            }
            dialog?.dismiss()
        }

        override fun onCancel() {
            dialog?.dismiss()
        }
    }


    private fun openEmailLink(emailLink: String) {
        if (emailLink.isNotBlank()) {
            // Ensure that the URL has a scheme (http:// or https://)
            val fullyQualifiedUrl = if (emailLink.startsWith("http://") || emailLink.startsWith("https://")) {
                emailLink
            } else {
                "http://$emailLink"
            }

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fullyQualifiedUrl))
            startActivity(intent)
        }
    }

    /**
     * Builds distinct display strings in input order. A number without extensions appears once,
     * each non-empty extension gives "number,ext", and an empty extension gives the plain number.
     * For example, "555" with extensions ["", "12", "12"] yields ["555", "555,12"], because
     * addIfAbsent drops the repeated "555,12".
     */
    private fun showNumberPicker(numbers: List<PhoneServiceNumber>, service: Service): PhoneNumberDialog {
        val allPhoneNumbers = CopyOnWriteArrayList<String>()
        numbers.forEach {
            if (it.extension.isNullOrEmpty())
                allPhoneNumbers.addIfAbsent("${it.formattedNumber}")
            else
            {
                it.extension?.forEach { extension ->
                    if (extension.isNotEmpty())
                        allPhoneNumbers.addIfAbsent("${it.formattedNumber},${extension}")
                    else
                        allPhoneNumbers.addIfAbsent("${it.formattedNumber}")
                }
            }

        }

        // The dialog is returned so the caller can store it in the shared field for later
        // dismissal.
        val dialog = PhoneNumberDialog(this, allPhoneNumbers, ServiceDialogListener(service))
        dialog.show()
        return dialog
    }

    private fun dialNumber(number: String) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$number")
            putExtra("exit_on_sent", true)
        }
        startActivity(intent)
    }

    private fun openWhatsAppChat(number: String) {
        // Fallback chain: the wa link first, then the first non-empty configured weblink in a
        // browser, then the store page.
        val callIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("http://api.whatsapp.com/send?phone=${number}")
        }

        try {
            startActivity(callIntent)
        } catch (e: ActivityNotFoundException) {
            // If WhatsApp is not installed, try opening the WhatsApp website in a browser
            viewModel.config?.whatsAppService?.weblink?.forEach {
                if (it.isNotEmpty()) {
                    openUrlInBrowser(it)
                    // Returning here skips the store fallback once a weblink has been tried.
                    return
                }
            }

            // If it's not available either, direct the user to the app store to download it
            openAppStore("com.whatsapp")
        }
    }

    private fun openUrlInBrowser(weblink: String) {
        DebugLog.debug(TAG, "loadingUrlInBrowser for whatsapp, weblink is: $weblink")
        // Unlike the other launches, failures here are logged and swallowed.
        runCatching {
            Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(weblink)
                startActivity(this)
            }
        }.onFailure {
            DebugLog.errorWithThrowable(TAG, "", it)
        }
    }

    private fun openAppStore(packageName: String) {
        val playStoreIntent = Intent(Intent.ACTION_VIEW).apply {
            // The market: scheme opens the store listing for the given package.
            data = Uri.parse("market://details?id=${packageName}")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(playStoreIntent)
    }

    private fun sendSms(number: String) {
        // SENDTO with smsto: opens a messaging app addressed to the number, with an empty body.
        val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("smsto:$number")
            putExtra("exit_on_sent", true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(smsIntent)
    }

    private fun handleWhatsAppClick() {
        // Use the larger of the number count and the extension count.
        val deParseMax = maxOf(
            viewModel.config?.whatsAppService?.numberList?.size ?: 0,
            viewModel.config?.whatsAppService?.countWhatsAppExtensions() ?: 0
        )

        if (deParseMax == 1) {
            // Uses only the formatted number, without an extension. A missing list sends an empty
            // phone parameter.
            val number = viewModel.config?.whatsAppService?.numberList?.getOrNull(0)?.formattedNumber ?: ""
            openWhatsAppChat(number)
        } else if (deParseMax >= 2) {
            // Dismissing before replacing keeps an earlier dialog from staying on screen
            // unreferenced.
            dialog?.dismiss()
            dialog = viewModel.config?.whatsAppService?.numberList?.let { showNumberPicker(it, Service.WhatsApp) }
        }
    }

    fun isWhatsAppInstalled(activity: Activity): Boolean {
        val packageManager = activity.packageManager
        val packageName = "com.whatsapp"
        // getLaunchIntentForPackage returns null when the package has no launchable activity
        // visible to this app.
        val whatsAppIntent = packageManager.getLaunchIntentForPackage(packageName)
        return whatsAppIntent != null
    }

    override fun attachBaseContext(newBase: Context?) {
        // A null base goes straight to super. Otherwise the locale-adjusted context is also stored
        // as the application's appContext.
        newBase ?: run {
            super.attachBaseContext(newBase)
            return
        }
        val context = LocaleLanConfigUtil.changeAppLan(newBase).also {
            ZentaliaApplication.instance.appContext = it
        }
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloading comes first, and observers are registered only after the binding exists.
        // LiveData delivers the current value once the activity starts, so the initial state lands
        // on real views.
        viewModel.preloadCustomerServiceConfigs()
        binding = createBinding()
        setContentView(binding?.root)

        observeViewModel()
    }

    override fun onDestroy() {
        // Dismissing before destruction avoids a leaked dialog window. Nulling the field drops the
        // reference to this activity.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    private fun createBinding(): CustomerServiceBinding2 {
        val binding = CustomerServiceBinding2.inflate(layoutInflater)
        // lifecycleOwner lets the layout's binding expressions observe the view model's LiveData.
        binding.viewModel = viewModel
        binding.activity = this
        binding.lifecycleOwner = this
        return binding
    }

    fun onCallClicked() {
        // The event is reported before any config check, so it is sent even when nothing is
        // launched.
        FirebaseEventManager.reportDeviceEvent("event_action", null, mapOf("di_action_type" to EnumDiActionType.CUSTOMER_SERVICE_OPTION_SELECTED.value, "di_action_item" to EnumCustomServiceOptionSelected.LAUNCH_PHONE_SERVICE.value))
        // Use the larger of the number count and the extension count.
        val deParseMax = maxOf(
            viewModel.config?.phoneService?.numberList?.size ?: 0,
            viewModel.config?.phoneService?.countPhoneExtensions() ?: 0
        )
        // With exactly one entry the first number is used directly, with its extension if it has
        // one, or an empty string if the list is missing. A count of 0 does nothing, and 2 or more
        // opens the picker.
        if (deParseMax == 1) {
            val first = viewModel.config?.phoneService?.numberList?.getOrNull(0)
            val extension = first?.extension?.firstOrNull { it.isNotEmpty() }
            // For example, formattedNumber "555" with extensions ["", "12"] gives "555,12". With
            // no non-empty extension it gives just "555".
            val number = if (first != null && extension != null) "${first.formattedNumber},${extension}" else first?.formattedNumber ?: ""
            dialNumber(number)
        } else if (deParseMax >= 2) {
            dialog?.dismiss()
            dialog = viewModel.config?.phoneService?.numberList?.let { showNumberPicker(it, Service.Call) }
        }
    }

    fun onDiagnosisClicked() {
        FirebaseEventManager.reportDeviceEvent("event_action", null, mapOf("di_action_type" to EnumDiActionType.CUSTOMER_SERVICE_OPTION_SELECTED.value, "di_action_item" to EnumCustomServiceOptionSelected.ENTER_DIAGNOSIS_REPORT.value))
        DiagnosisReportActivity.start(baseContext)
    }

    fun onEmailClicked() {
        FirebaseEventManager.reportDeviceEvent("event_action", null, mapOf("di_action_type" to EnumDiActionType.CUSTOMER_SERVICE_OPTION_SELECTED.value, "di_action_item" to EnumCustomServiceOptionSelected.LAUNCH_EMAIL_SERVICE.value))
        val emailLink = viewModel.config?.emailService?.emailLink
        val addr = viewModel.config?.emailService?.address
        DebugLog.debug(TAG, "emailLink: $emailLink, \naddress: $addr")
        // A non-blank address takes precedence, and emailLink is used only when the address is
        // null or blank.
        if (addr != null && addr.isNotBlank())
        {

            runCatching {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:$addr"))
                // The subject and body are passed as these literal strings.
                intent.putExtra(Intent.EXTRA_SUBJECT, "email_subject")
                intent.putExtra(Intent.EXTRA_TEXT, "email_body")
                startActivity(intent)
            }.onFailure {
                DebugLog.errorWithThrowable(TAG, it.toString(), it)
                // Fall back to copying the address to the clipboard
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).also {
                    it.setPrimaryClip(ClipData.newPlainText("${packageName}:customer_service_email_address", addr))
                }
            }
        }
        else
        {
            if (emailLink != null && emailLink.isNotBlank())
                openEmailLink(emailLink)
        }
    }

    fun onSmsClicked() {
        FirebaseEventManager.reportDeviceEvent("event_action", null, mapOf("di_action_type" to EnumDiActionType.CUSTOMER_SERVICE_OPTION_SELECTED.value, "di_action_item" to EnumCustomServiceOptionSelected.LAUNCH_SMS_SERVICE.value))
        // Use the larger of the number count and the extension count.
        val deParseMax = maxOf(
            viewModel.config?.smsService?.numberList?.size ?: 0,
            viewModel.config?.smsService?.countSmsExtensions() ?: 0
        )

        // Same count rule as calls, but a single entry sends to the first number without its
        // extension.
        if (deParseMax == 1) {
            val number = viewModel.config?.smsService?.numberList?.getOrNull(0)?.formattedNumber ?: ""
            sendSms(number)
        } else if (deParseMax >= 2) {
            dialog?.dismiss()
            dialog = viewModel.config?.smsService?.numberList?.let { showNumberPicker(it, Service.Sms) }
        }
    }

    fun onWhatsAppClicked() {
        FirebaseEventManager.reportDeviceEvent("event_action", null, mapOf("di_action_type" to EnumDiActionType.CUSTOMER_SERVICE_OPTION_SELECTED.value, "di_action_item" to EnumCustomServiceOptionSelected.LAUNCH_WHATSAPP_SERVICE.value))

        // When installed, the number flow runs. Otherwise the first non-empty weblink is opened in
        // a browser. A null or empty weblink list falls back to the number flow, whose own launch
        // failure handling still applies.
        if (isWhatsAppInstalled(this)) {
            handleWhatsAppClick()
        } else {
            val weblink = viewModel.config?.whatsAppService?.weblink
            if (weblink.isNullOrEmpty()) {
                handleWhatsAppClick()
            } else {
                viewModel.config?.whatsAppService?.weblink?.forEach {
                    if (it.isNotEmpty()) {
                        openUrlInBrowser(it)
                        return
                    }
                }
            }
        }
    }
}
