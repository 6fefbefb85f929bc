/*
 * Base view model that keeps a hybrid web page told about the signed-in account. attachActivity
 * passes the activity to setWebBridge and makes this view model an observer of the activity's
 * lifecycle. onCreate then registers an account listener, and onDestroy removes it. Each logout or
 * customer change then sends an "accountInfo" JSON event through webBridge. loggedIn is set only
 * through setDeviceStatusLock, and finishEvent exposes booleanFlow as read-only LiveData.
 */
package com.quavorio.webview.models

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import com.quavorio.bean.Customer
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.isTrue
import com.quavorio.log.DebugLog2
import com.quavorio.webview.AccountInfo
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.Locked
import com.quavorio.webview.models.protocol.JsonConverter
import com.galsaza.view.account.AccountListener
import com.galsaza.view.account.AccountManager
import kotlinx.coroutines.launch
import org.json.JSONObject

abstract class DCHybridViewModelDelegate<GattBusiness, SppBusiness, BTDeviceType : BaseBTDevice<Role, BravoNixRole>, Role, BravoNixRole, OfflineDummyType, DeviceType : BaseDevice<out GattBusiness, out SppBusiness, out BTDeviceType, Role, BravoNixRole, OfflineDummyType>>() : ViewModel(),
    IHybridViewModel<GattBusiness, SppBusiness, BTDeviceType, Role, BravoNixRole, OfflineDummyType, DeviceType>, DefaultLifecycleObserver {

    /**
     * Volatile so that a value written on one thread is seen at once by readers on other threads.
     */
    @Volatile
    var loggedIn: Boolean = false
        private set

    private val accountListener = object : AccountListener {
        override fun onLoggedOut() {
            // Account callbacks are moved onto the main dispatcher before the bridge is touched.
            // They run in viewModelScope, so pending work is cancelled when the view model is
            // cleared.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                notifyAccountInfo()
            }
        }

        override fun onCustomerChanged(customer: Customer) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                notifyAccountInfo()
            }
        }
    }

    /** True asks the page's activity to finish and go back to the dashboard. */
    protected val booleanFlow = MutableLiveData<Boolean>()

    fun finishEvent(): LiveData<Boolean> = booleanFlow

    override fun setDeviceStatusLock(lock: Locked) {
        loggedIn = lock.locked.isTrue()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)

        // Pairs with the registration in onCreate, so the listener does not outlive the observed
        // activity.
        AccountManager.removeListener(accountListener)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)

        AccountManager.addListener(accountListener)
    }

    /** The page's activity: its events reach it, and this follows its lifecycle. */
    fun attachActivity(activity: CommonHybridActivity) {
        setWebBridge(activity)
        // A newly added observer is brought up to the lifecycle's current state, so onCreate still
        // runs if the activity has already been created.
        activity.lifecycle.addObserver(this)
    }

    private fun notifyAccountInfo() {
        val customer: Customer? = AccountManager.customer
        DebugLog2.debug("DCHybridViewModelDelegate") { "notifyAccountInfo() >>> customer:" + JsonUtils.toJson(customer) }

        val accountInfo = if (customer != null) {
            JsonConverter.toJSONObject(
                AccountInfo(
                    customer.customerId,
                    customer.customerNo,
                    customer.firstName,
                    customer.lastName,
                    customer.email,
                    customer.c_countryCode
                )
            )
        } else {
            // An empty object is what the page receives when no customer is signed in.
            JSONObject()
        }
        DebugLog2.debug("DCHybridViewModelDelegate") { "notifyAccountInfo() >>> AccountInfo:" + JsonUtils.toJson(accountInfo) }
        // If no bridge has been set, nothing is sent.
        webBridge?.onJsonEvent("accountInfo", accountInfo)
    }

    companion object {}
}
