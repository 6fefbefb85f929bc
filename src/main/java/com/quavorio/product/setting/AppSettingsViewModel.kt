/*
 * A settings-screen view model that exposes the account-support flag, the customer's display name
 * and email, and customer-service availability as read-only LiveData backed by private mutable
 * fields. loadCustomer and updateAccountSupport assign their fields directly, so callers must be
 * on the main thread. Each onStart starts a background fetch of customer-service configs and
 * cancels any earlier fetch. Only the latest fetch can then post its availability result.
 */
package com.quavorio.product.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavorio.LifeScanViewModel
import com.quavorio.http.CustomerServiceUtils
import com.quavorio.isDefaultAppFlavor
import com.quavorio.log.DebugLog2
import com.quavorio.music.MusicSourceUtils
import com.ralteto.one.configuration.model.CustomerServiceConfig
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.account.AccountManager
import app.ids.ResourceIds3
import java.lang.ref.WeakReference
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.net.IntegrityGuard
import app.thread.AppDispatchers

class AppSettingsViewModel(private val weakFragment: WeakReference<Fragment>) : LifeScanViewModel() {

    companion object {
        private fun accountSupportMessage(result: Boolean): String {
            return "updateAccountSupport: result = $result"
        }
    }

    private val _accountSupported = MutableLiveData<Boolean>()

    val accountSupported: LiveData<Boolean> get() = _accountSupported

    private val _customerName = MutableLiveData<String>()
    private val _customerEmail = MutableLiveData<String>()

    private val _customerServiceAvailable = MutableLiveData<Boolean>()

    val customerServiceAvailable: LiveData<Boolean> get() = _customerServiceAvailable

    val customerEmail: LiveData<String> get() = _customerEmail

    val customerName: LiveData<String> get() = _customerName

    /**
     * Holds the fetch started by the latest onStart, so that the next call can cancel it. It stays
     * null until the first start.
     */
    private var configJob: Job? = null

    /**
     * The locale is read before launching. The config fetch runs on the IO dispatcher, and the
     * result is posted back on the main dispatcher because LiveData.value must be set on the main
     * thread.
     */
    private fun preloadCustomerServiceConfigs() {
        val locale = LocaleLanConfigUtil.getLocale(LocaleLanConfigUtil.getLocaleLan())

        // Cancelling first stops a slow earlier fetch from finishing after a newer one and
        // overwriting availability with a stale result.
        configJob?.cancel()
        configJob = viewModelScope.launch(Dispatchers.IO) {
            val cid = ZentaliaApplication.instance?.getString(ResourceIds3.customerServiceCid)
            val apiKey = IntegrityGuard().getCustomerServiceApiKey()
            val supportLanguage = locale.language
            // The locale code goes in as null, so the request carries only the language taken from
            // the locale read above.
            val localeCode = null
            val service: CustomerServiceConfig? =
                CustomerServiceUtils.getServiceConfigs(apiKey, localeCode, supportLanguage, cid)

            // Publish the result back on the main dispatcher
            withContext(AppDispatchers.mainDispatcher) {
                // A null config counts as no service available, so observers always get true or
                // false, never null.
                _customerServiceAvailable.value = service?.isAnyAvailableService ?: false
            }
        }
    }

    override fun getLogTag(): String = "AppSettingsViewModel"

    fun loadCustomer() {
        val customer = AccountManager.customer

        // The default name resource is used when there is no customer or the name is empty.
        // Otherwise the first and last names are joined with one space, so "A" and "B" give "A B".
        _customerName.value = if (customer == null || customer.isNameEmpty()) {
            (MusicSourceUtils.appContext.getString(ResourceIds3.defaultCustomerName))
        } else {
            "${customer.firstName} ${customer.lastName}"
        }

        // With no customer this posts null, which clears any email shown before.
        _customerEmail.value = customer?.email
    }

    fun updateAccountSupport(result: Boolean) {
        DebugLog2.error(getLogTag()) { accountSupportMessage(result) }
        // Support is true only when both the caller's result and isDefaultAppFlavor() are true.
        _accountSupported.value = result && isDefaultAppFlavor()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Running the fetch on every start keeps availability current each time the screen comes
        // back.
        preloadCustomerServiceConfigs()
    }

} // end class AppSettingsViewModel
