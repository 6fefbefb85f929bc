/*
 * Loads the customer service configuration for the current app language and publishes which
 * contact channels are shown, with their service hours, as LiveData for the screen to observe.
 * preloadCustomerServiceConfigs does the network call and text formatting on a background
 * dispatcher, then hands the results to a separate main-dispatcher coroutine that sets every
 * LiveData. After that hand-off, the same background coroutine logs the config and reports a
 * screen-view analytics event naming the available channels. The fetched config is also kept in
 * the public config property.
 */
package com.quavorio.customer.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.R
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.FirebaseEventManager
import com.quavorio.http.CustomerServiceUtils
import com.quavorio.log.DebugLog
import com.ralteto.one.configuration.model.CustomerServiceConfig
import com.ralteto.one.configuration.model.PhoneServiceTime
import com.galsaza.action.lan.LocaleLanConfigUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.net.IntegrityGuard
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers

/**
 * 客户服务页面的ViewModel
 */
class CustomerServiceViewModel(private val weakActivity: WeakReference<CustomerServiceActivity>) :
    ViewModel(), DefaultLifecycleObserver {

    private val _emailVisible = MutableLiveData<Boolean>()

    private val _phoneVisible = MutableLiveData<Boolean>()

    private val _phoneText = MutableLiveData<String>()

    private val _smsVisible = MutableLiveData<Boolean>()

    private val _smsText = MutableLiveData<String>()

    private val _whatsAppVisible = MutableLiveData<Boolean>()

    private val _whatsAppText = MutableLiveData<String>()

    /**
     * Starts as false and is overwritten only by the main-thread update in
     * preloadCustomerServiceConfigs.
     */
    private val _loaded = MutableLiveData(false)


    val emailVisible: LiveData<Boolean> = _emailVisible

    val phoneVisible: LiveData<Boolean> = _phoneVisible

    val phoneText: LiveData<String> = _phoneText

    val smsVisible: LiveData<Boolean> = _smsVisible

    val smsText: LiveData<String> = _smsText

    val whatsAppVisible: LiveData<Boolean> = _whatsAppVisible

    val whatsAppText: LiveData<String> = _whatsAppText

    val loaded: LiveData<Boolean> = _loaded

    /**
     * Written from the background coroutine in preloadCustomerServiceConfigs, so it is null until
     * that request returns, and it stays null if the request yields nothing.
     */
    var config: CustomerServiceConfig? = null


    /**
     * Builds the analytics value in a fixed order (phone, email, sms, whatsapp) regardless of
     * argument order; for example, phone and sms visible gives "phone; sms", and no visible
     * channel gives null rather than an empty string.
     */
    private fun joinAvailableServices(
        isPhoneServiceVisible: Boolean, isEmailVisible: Boolean,
        isSmsVisible: Boolean, isWhatsUpVisible: Boolean
    ): String? {
        val availableServices = ArrayList<String>()
        if (isPhoneServiceVisible) {
            availableServices.add("phone")
        }
        if (isEmailVisible) {
            availableServices.add("email")
        }
        if (isSmsVisible) {
            availableServices.add("sms")
        }
        if (isWhatsUpVisible) {
            availableServices.add("whatsapp")
        }
        return if (availableServices.isNotEmpty()) {
            availableServices.joinToString("; ")
        } else null
    }

    /**
     * 将CustomerServiceConfig中数据对应的可读内容拼装出来
     */
    private fun formatServiceTimes(serviceTimeList: List<PhoneServiceTime>): String {
        // Each entry renders as "days time" plus "(zone)" only when the zone is non-blank, with
        // entries separated by newlines and no trailing newline; for example, two entries give
        // "Mon-Fri 9-18(UTC)\nSat 10-16", and an empty list gives "".
        val buffer = StringBuffer()
        serviceTimeList.forEachIndexed { index, serviceTime ->
            var zone = ""
            serviceTime.timeZone?.also { tmpZone ->
                if (tmpZone.isNotBlank()) {
                    zone = "(${serviceTime.timeZone})"
                }
            }
            if (index == 0) {
                buffer.append("${serviceTime.days} ${serviceTime.time}$zone")
            } else {
                buffer.append("\n${serviceTime.days} ${serviceTime.time}$zone")
            }
        }
        return buffer.toString()
    }


    /**
     * 获取服务信息。通过接口获取页面所需要展示的信息
     */
    fun preloadCustomerServiceConfigs() {
        val lans = LocaleLanConfigUtil.getLocaleLan()
        val local = LocaleLanConfigUtil.getCustomerServiceLocale(lans)
        CoroutineScope(AppDispatchers.singleDispatcher).launch {
            // The activity is held weakly, so the title is null if the screen has already been
            // released.
            val title =
                weakActivity.get()?.getString(R.string.customer_service)
            val model = IntegrityGuard().getCustomerServiceApiKey()
            val lang = local.language
            config = CustomerServiceUtils.getServiceConfigs(model, null, lang, title)
            DebugLog.debug("CustomerServiceViewModel", "customerServiceConfig: $config")
            // A missing config or missing flag is treated as unavailable, so a failed fetch hides
            // every channel.
            val phoneServiceAvailable = config?.isPhoneServiceAvailable ?: false
            val emailServiceAvailable = config?.isEmailServiceAvailable ?: false
            val smsServiceAvailable = config?.isSmsServiceAvailable ?: false
            val whatsAppServiceAvailable = config?.isWhatsAppServiceAvailable ?: false
            // A channel without a time list gets an empty text instead of null.
            val phoneServiceText = config?.phoneService?.serviceTimeList?.let {
                formatServiceTimes(it)
            } ?: ""
            val smsServiceText = config?.smsService?.serviceTimeList?.let {
                formatServiceTimes(it)
            } ?: ""

            val whatsAppServiceText = config?.whatsAppService?.serviceTimeList?.let {
                formatServiceTimes(it)
            } ?: ""
            // LiveData.value may only be set on the main thread, so the collected results are
            // posted in their own coroutine; this launch does not block the background coroutine,
            // which goes on to logging and analytics.
            CoroutineScope(AppDispatchers.mainDispatcher).launch {
                _phoneVisible.value = phoneServiceAvailable
                _phoneText.value = phoneServiceText
                _emailVisible.value = emailServiceAvailable
                _smsVisible.value = smsServiceAvailable
                _smsText.value = smsServiceText
                _whatsAppVisible.value = whatsAppServiceAvailable
                _whatsAppText.value = whatsAppServiceText
                // The loaded flag reflects ProductConfigHelper.hasDiagnosisReport(), not whether
                // the fetch succeeded.
                _loaded.value = ProductConfigHelper.hasDiagnosisReport()
            }


            DebugLog.debug(
                "CustomerServiceViewModel",
                "localeLan: $lans \n local: $local \n customerServiceConfig = $config"
            )

            val params = HashMap<String, Any?>()
            params["di_action_type"] = EnumDiActionType.CUSTOMER_SERVICE_SCREEN_VIEWED.value
            // The value is null when no channel is available.
            params["di_available_service"] = joinAvailableServices(
                phoneServiceAvailable,
                emailServiceAvailable,
                smsServiceAvailable,
                whatsAppServiceAvailable
            )
            FirebaseEventManager.reportEvent(
                "event_action",
                params
            )
        }
    }
}
