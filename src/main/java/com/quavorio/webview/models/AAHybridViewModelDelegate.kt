/*
 * Holds shared state for hybrid device pages and forwards account changes to the web side. A lock
 * flag is set through setDeviceStatusLock, and the GATT and BR/EDR connection listeners each sit
 * in a single slot that subclasses read. Between onCreate and onDestroy an inner listener is
 * registered with AccountManager. Each logout or customer change reads the current customer and
 * sends it as an "accountInfo" JSON event, or an empty object when there is no customer.
 */
package com.quavorio.webview.models

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import com.quavorio.bean.Customer
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.isTrue
import com.quavorio.log.DebugLog2
import com.quavorio.webview.AccountInfo
import com.quavorio.webview.Locked
import com.quavorio.webview.models.protocol.JsonConverter
import com.galsaza.view.account.AccountListener
import com.galsaza.view.account.AccountManager
import kotlinx.coroutines.launch
import org.json.JSONObject

abstract class AAHybridViewModelDelegate<GattBusiness, SppBusiness, BTDeviceType : BaseBTDevice<Role, BravoNixRole>, Role, BravoNixRole, OfflineDummyType, DeviceType : BaseDevice<out GattBusiness, out SppBusiness, out BTDeviceType, Role, BravoNixRole, OfflineDummyType>>
    : ViewModel(),
    DeviceViewModel<GattBusiness, SppBusiness, BTDeviceType, Role, BravoNixRole, OfflineDummyType, DeviceType>
{
    /**
     * Volatile so a write from setDeviceStatusLock on one thread is seen by readers on other
     * threads; only that method changes it.
     */
    @Volatile var locked: Boolean = false; private set
    private val accountListener = AccountListenerImpl()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Must stay paired with the removal in onDestroy: the inner listener holds a reference to
        // this view model, so leaving it registered would keep the view model reachable from
        // AccountManager.
        AccountManager.addListener(accountListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        AccountManager.removeListener(accountListener)
    }


    override fun setDeviceStatusLock(lock: Locked) {
        this.locked = lock.locked.isTrue()
    }

    /**
     * The assistant pages keep the connection listeners they are given, as the device-control
     * pages do; each add call replaces the previous one.
     */
    protected var gattConnectionListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
        private set
    protected var brEdrConnectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
        private set

    /**
     * Passing null clears the stored listener; the setter is private, so only these add methods
     * change it.
     */
    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattConnectionListener = listener
    }

    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        brEdrConnectionListener = listener
    }

    private inner class AccountListenerImpl : AccountListener {
        override fun onLoggedOut() {
            // Runs on the main dispatcher inside viewModelScope, so the event goes out on the main
            // thread and is not sent once that scope is cancelled.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                notifyAccountInfo2()
            }
        }

        override fun onCustomerChanged(customer: Customer) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                notifyAccountInfo2()
            }
        }

        private fun notifyAccountInfo2() {
            // Reads the customer from AccountManager rather than the callback argument, so logout
            // and change share one path; after a logout, customer is null and an empty JSONObject
            // is sent.
            val customer = AccountManager.customer
            DebugLog2.debug(TAG) { "notifyAccountInfo() >>> customer:" + JsonUtils.toJson(customer) }
            val accountInfo = if (customer != null) {
                val accountInfo = AccountInfo(
                    customer.customerId,
                    customer.customerNo,
                    customer.firstName,
                    customer.lastName,
                    customer.email,
                    customer.c_countryCode,
                )
                JsonConverter.toJSONObject(accountInfo)
            } else {
                JSONObject()
            }
            DebugLog2.debug(TAG) { "notifyAccountInfo() >>> AccountInfo:" + JsonUtils.toJson(accountInfo) }
            // Nothing is sent when webBridge is null.
            webBridge?.onJsonEvent("accountInfo", accountInfo)
        }
    }

    companion object {
        private const val TAG = "AAHybridViewModelDelegate"
    }
}
