/*
 * Keeps the state for the account screens. Each public action makes one or two network calls
 * through httpRequest against AccountManager.api and reports the outcome in a private LiveData
 * field, which the UI reads through a matching getter. Requests that need authorization read
 * AccountManager.accountToken once, when called, and pass its access token and customer id.
 * Results are often saved into AccountManager (token, customer, feature flags, subscribe status)
 * before the LiveData is set, so observers find stored data already current. In chained flows such
 * as register and loginAndGetInfo, the second request starts only from the first one's success
 * callback.
 */
package com.galsaza.view.account

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dialog.SingleLiveEvent
import app.net.IntegrityGuard
import app.thread.AppDispatchers
import com.quavorio.BaseViewModel
import com.quavorio.bean.Account
import com.quavorio.bean.AccountToken
import com.quavorio.bean.Customer
import com.quavorio.bean.FeatureFlag
import com.quavorio.bean.LocationData
import com.quavorio.bean.RefreshToken
import com.quavorio.bean.RegisterCustomer
import com.quavorio.bean.RegisterProductResult
import com.quavorio.bean.Registered
import com.quavorio.bean.RequestBody
import com.quavorio.bean.RequestRegisterProduct
import com.quavorio.bean.RequestUpdateRegisteredProduct
import com.quavorio.bean.ResponseRegisteredProduct
import com.quavorio.bean.UpdateCustomer
import com.quavorio.bean.WrapData
import com.quavorio.httpRequest
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.util.Locale

/**
 * The lint suppression covers the whole class, because several fields get values from nullable
 * response properties.
 */
@SuppressLint("NullSafeMutableLiveData")
class AccountViewModel : BaseViewModel() {

    /**
     * Created lazily, so the IntegrityGuard is built on the first requestFeature call and reused
     * afterwards.
     */
    private val repository: IntegrityGuard by lazy { IntegrityGuard() }

    private val locationData = MutableLiveData<LocationData>()

    @SuppressLint("NullSafeMutableLiveData")
    private val accountToken = MutableLiveData<AccountToken>()

    @SuppressLint("NullSafeMutableLiveData")
    private val featureFlag = MutableLiveData<WrapData<FeatureFlag>>()

    @SuppressLint("NullSafeMutableLiveData")
    private val registerSuccess = MutableLiveData<Boolean>()

    @SuppressLint("NullSafeMutableLiveData")
    private val loginStatus = MutableLiveData<LoginStatus>()

    /**
     * The pair is (accountExists, accountActivated). Failures carry the throwable in WrapData with
     * no pair.
     */
    private val checkCustomerResult = MutableLiveData<WrapData<Pair<Boolean, Boolean>>>()

    /**
     * Product registration outcome, exposed through getRegisterProductResult.
     */
    private val registerProductResult = SingleLiveEvent<Boolean>()

    /**
     * Holds either the product list or the error from getRegisteredProductList, never both.
     */
    private val registeredProducts = SingleLiveEvent<WrapData<List<ResponseRegisteredProduct>>>()

    @SuppressLint("NullSafeMutableLiveData")
    private val customerInfo = MutableLiveData<WrapData<Customer>>()

    @SuppressLint("NullSafeMutableLiveData")
    private val updateProductResult = MutableLiveData<Boolean>()

    private val deleteProductResult = SingleLiveEvent<Boolean>()

    @SuppressLint("NullSafeMutableLiveData")
    private val logoutResult = MutableLiveData<Boolean>()

    @SuppressLint("NullSafeMutableLiveData")
    private val resetPasswordResult = MutableLiveData<Boolean>()

    /**
     * Set by setSource and read by observers of getSourceValue. Nothing in this class interprets
     * it.
     */
    private val sourceValue = SingleLiveEvent<RegisterProductManager.SourceValue>()

    private val dateString = SingleLiveEvent<String>()

    private val errorText = MutableLiveData<String>()

    /**
     * Tracks the newsletter subscription from the latest register, product registration or
     * customer update. Each error path resets it to false.
     */
    @SuppressLint("NullSafeMutableLiveData")
    private val addToEmailList = MutableLiveData<Boolean>()

    @SuppressLint("NullSafeMutableLiveData")
    private val refreshSuccess = MutableLiveData<Boolean>()

    @SuppressLint("NullSafeMutableLiveData")
    private val customerResult = MutableLiveData<WrapData<Customer>>()

    /**
     * Filled only by getAuthedDeviceList, from the local cache rather than the network.
     */
    private val authedDevices = MutableLiveData<List<ToBeRegisteredDevice>>()

    /**
     * Does nothing, and posts nothing, unless a stored token exists and reports success. Observers
     * of refreshSuccess then get no update at all.
     */
    fun refreshAccessToken() {
        val latestAccountToken = AccountManager.accountToken
        if (latestAccountToken?.isSuccess() == true) {
            httpRequest<AccountToken?>(
                {
                    AccountManager.api.refreshAccessToken(
                        RefreshToken(latestAccountToken.refreshToken)
                    )
                },
                {
                    DebugLog2.debug(TAG) {
                        "account refreshAccessToken onSuccess accountToken: success=${it?.isSuccess()}"
                    }
                    // The new token is stored before observers are told, so anyone reacting to
                    // refreshSuccess reads the fresh one. A null response posts nothing.
                    it?.apply {
                        AccountManager.saveAccountToken(this)
                        refreshSuccess.value = true
                    }
                },
                {
                    DebugLog2.debug(TAG) {
                        "account refreshAccessToken onError message: ${it.message}"
                    }
                    // A missing message or a 400/401 error counts as a failed refresh
                    val message = it.message
                    // For example, a message "HTTP 401 Unauthorized" gives false, while "HTTP 503"
                    // gives true, so only those two codes or a missing message count as a failed
                    // refresh.
                    refreshSuccess.value = message != null &&
                            !message.contains("400", ignoreCase = true) &&
                            !message.contains("401", ignoreCase = true)
                }
            )
        }
    }

    /**
     * Looks up the device location first, then registers the customer from inside that call's
     * success callback. If the location call fails, the registration request is never sent.
     */
    fun register(requestCustomer: RegisterCustomer) {
        httpRequest<LocationData?>(
            request = {
                AccountManager.api.getCurrentLocation()
            },
            onSuccess = {
                if (it?.countryCode != null) {
                    // This writes into the caller's RegisterCustomer object. With a null country
                    // code, whatever the caller set is kept.
                    requestCustomer.customer?.countryCode = it.countryCode
                }
                httpRequest<Customer?>(
                    request = {
                        AccountManager.api.registerCustomer(requestCustomer)
                    },
                    onSuccess = {
                        it?.apply {
                            // A null response body sets neither field, so observers see no result.
                            registerSuccess.value = isRegisterSuccess()
                            addToEmailList.value = c_addtoEmailList
                        }
                    },
                    onError = {
                        registerSuccess.value = false
                        addToEmailList.value = false
                    }
                )
            },
            onError = {
                registerSuccess.value = false
                addToEmailList.value = false
                AccountManager.saveSubscribeStatus(false)
            }
        )
    }

    /**
     * Lowercasing with Locale.ROOT keeps the address independent of the device language, so the
     * same mail in any case gives the same request body.
     */
    fun checkCustomer(emailAddress: String) {
        httpRequest<Account?>(
            request = {
                AccountManager.api.checkAccountExistence(
                    RequestBody(emailAddress.lowercase(Locale.ROOT))
                )
            },
            onSuccess = {
                if (it?.accountExists != null && it.accountActivated != null) {
                    // This branch runs only when both flags are non-null. The fallbacks to false
                    // cannot apply here.
                    checkCustomerResult.value =
                        WrapData(Pair(it.accountExists ?: false, it.accountActivated ?: false))
                } else {
                    // A partial answer is reported as a missing, inactive account. For example,
                    // exists=true with activated=null gives (false, false).
                    checkCustomerResult.value = WrapData(Pair(false, false))
                }
            },
            onError = {
                checkCustomerResult.value = WrapData(null, it)
            }
        )
    }

    /**
     * The token is read before the request is built. If no token is stored, the request lambda
     * yields null.
     */
    fun registerProduct(
        requestRegisterProduct: RequestRegisterProduct
    ) {
        val accountToken = AccountManager.accountToken
        httpRequest<RegisterProductResult?>(
            request = {
                accountToken?.run {
                    AccountManager.api.registerProduct(
                        accessToken,
                        customerId,
                        requestRegisterProduct
                    )
                }
            },
            onSuccess = {
                it?.apply {
                    // Set only for a non-null response. The subscribe lines below run in any case.
                    registerProductResult.value = success
                }
                addToEmailList.value = requestRegisterProduct.subscribe
                AccountManager.saveSubscribeStatus(requestRegisterProduct.subscribe)
            },
            onError = {
                registerProductResult.value = false
                addToEmailList.value = false
                AccountManager.saveSubscribeStatus(false)
            }
        )
    }

    /**
     * The flags are stored in AccountManager before the LiveData is set, so observers can read
     * either one.
     */
    fun requestFeature() {
        DebugLog2.debug(TAG) { "account requestFeature() >>>" }
        httpRequest<FeatureFlag>(
            request = {
                AccountManager.api.getFeatureFlags(repository.featureFlagsApiKey)
            },
            onSuccess = {
                DebugLog2.debug(TAG) { "account requestFeature featureFlag:$it" }
                AccountManager.saveFeatureFlag(it)
                featureFlag.value = WrapData(it)
            },
            onError = {
                featureFlag.value = WrapData(null, it)
            }
        )
    }

    /**
     * Same token handling as registerProduct. A null response body leaves deleteProductResult
     * unchanged.
     */
    fun deleteRegisterProduct(serialNumber: String) {
        val accountToken = AccountManager.accountToken
        httpRequest<RegisterProductResult?>(
            request = {
                accountToken?.run {
                    AccountManager.api.deleteRegisteredProduct(
                        accessToken,
                        customerId,
                        serialNumber
                    )
                }
            },
            onSuccess = {
                it?.apply {
                    deleteProductResult.value = success
                }
            },
            onError = {
                deleteProductResult.value = false
            }
        )
    }

    fun getCheckCustomerResult(): LiveData<WrapData<Pair<Boolean, Boolean>>> = checkCustomerResult

    /**
     * Suspends until the cache read ends on the app's single dispatcher. A null cache result
     * becomes an empty list, not an error.
     */
    suspend fun getAuthedDeviceList(context: Context) {
        withContext(AppDispatchers.getSingleDispatcher()) {
            val authedDeviceList =
                LocalCacheAdapter.getHadAuthedDevices()?.map { ToBeRegisteredDevice().apply {
                    setDeviceName(it.deviceName)
                    // A serial flagged as encrypted is passed through maskIfEncrypted before it
                    // reaches the UI.
                    setSerialNumber(LocalCacheAdapter.maskIfEncrypted(it.serialNumber, it.isEncrypted))
                    setPid(it.pid)
                    setCid(it.cid)
                } } ?: emptyList()

            // Posted: this runs on the single dispatcher, off the main thread.
            authedDevices.postValue(authedDeviceList)
        }
    }

    /**
     * Only success or failure is reported. The response body is Unit and is ignored.
     */
    fun resetPassword(
        emailAddress: String
    ) {
        httpRequest<Unit>(
            request = {
                AccountManager.api.resetPasswordRequest(
                    RequestBody(emailAddress)
                )
            },
            onSuccess = {
                resetPasswordResult.value = true
            },
            onError = {
                resetPasswordResult.value = false
            }
        )
    }

    /**
     * Uses the token and id passed in, not the stored account token, so it can run before a login
     * has been saved.
     */
    fun getCustomerInfo(
        customerToken: String,
        customerId: String
    ) {
        httpRequest<Customer?>(
            request = {
                AccountManager.api.getCustomer(
                    customerToken,
                    customerId
                )
            },
            onSuccess = {
                it?.apply {
                    // The customer is saved before it is published. A null body posts nothing.
                    AccountManager.saveCustomer(this)
                    customerInfo.value = WrapData(this)
                }
            },
            onError = {
                customerInfo.value = WrapData(null, it)
            }
        )
    }

    /**
     * Unlike registerProduct, the subscribe state saved here comes from the server's returned
     * customer (c_addtoEmailList).
     */
    fun updateCustomerInfo(
        updateCustomer: UpdateCustomer
    ) {
        val accountToken = AccountManager.accountToken
        httpRequest<Customer?>(
            request = {
                accountToken?.run {
                    AccountManager.api.updateCustomer(
                        accessToken,
                        customerId,
                        updateCustomer
                    )
                }
            },
            onSuccess = {
                it?.apply {
                    AccountManager.saveCustomer(this)
                    customerInfo.value = WrapData(this)
                    addToEmailList.value = c_addtoEmailList
                    AccountManager.saveSubscribeStatus(c_addtoEmailList)
                }
            },
            onError = {
                customerInfo.value = WrapData(null, it)
                addToEmailList.value = false
                AccountManager.saveSubscribeStatus(false)
            }
        )
    }

    fun getCustomerInfoResult(): LiveData<WrapData<Customer>> = customerInfo

    fun getDeleteProductResult(): LiveData<Boolean> = deleteProductResult

    /**
     * Uses setValue, which LiveData only allows on the main thread. The same holds for setSource.
     */
    fun setDate(dateString: String) {
        this.dateString.value = dateString
    }

    fun getFeatureFlagResult(): LiveData<WrapData<FeatureFlag>> = featureFlag

    /**
     * A null response body leaves updateProductResult unchanged. An error always sets it to false.
     */
    fun updateRegisteredProduct(
        serialNumber: String,
        requestUpdateRegisteredProduct: RequestUpdateRegisteredProduct
    ) {
        val accountToken = AccountManager.accountToken
        httpRequest<RegisterProductResult?>(
            request = {
                accountToken?.run {
                    AccountManager.api.updateRegisteredProduct(
                        accessToken,
                        customerId,
                        serialNumber,
                        requestUpdateRegisteredProduct
                    )
                }
            },
            onSuccess = {
                DebugLog2.debug(TAG) {
                    "updateRegisteredProduct onSuccess:$it"
                }
                it?.run {
                    updateProductResult.value = success
                }
            },
            onError = {
                DebugLog2.debug(TAG) {
                    "updateRegisteredProduct onError:$it"
                }
                updateProductResult.value = false
            }
        )
    }

    fun getLoginStatus(): LiveData<LoginStatus> = loginStatus

    fun getLogoutResult(): LiveData<Boolean> = logoutResult

    fun getDateLiveData(): LiveData<String> = dateString

    fun getRefreshSuccess(): LiveData<Boolean> = refreshSuccess

    fun getRegisterProductResult(): LiveData<Boolean> = registerProductResult

    fun setSource(sourceValue: RegisterProductManager.SourceValue) {
        this.sourceValue.value = sourceValue
    }

    fun getRegisterSuccess(): LiveData<Boolean> = registerSuccess

    /**
     * A response with null registrations, or a null body, posts nothing. An empty list arrives
     * only from the server or from the error branch below.
     */
    fun getRegisteredProductList() {
        val accountToken = AccountManager.accountToken
        httpRequest<Registered?>(
            request = {
                accountToken?.run {
                    AccountManager.api.getRegisteredProducts(
                        accessToken,
                        customerId
                    )
                }
            },
            onSuccess = {
                DebugLog2.debug(TAG) {
                    "getRegisteredProductList registrations:" + it?.registrations.toString()
                }
                if (it?.registrations != null) {
                    registeredProducts.value = WrapData(it.registrations)
                }
            },
            onError = {
                DebugLog2.debug(TAG) {
                    "getRegisteredProductList onError message:${it.message}"
                }
                DebugLog2.debug(TAG) {
                    "getRegisteredProductList onError cause message:" + it.cause?.message
                }
                // A string body where an array was expected is treated as an empty product list
                if (it.cause?.message?.contains("Expected BEGIN_ARRAY but was STRING", ignoreCase = true) == true) {
                    registeredProducts.value = WrapData(emptyList())
                } else {
                    // Any other failure keeps the throwable, so observers can tell an error apart
                    // from an empty list.
                    registeredProducts.value = WrapData(null, it)
                }
            }
        )
    }

    fun getRegisteredProducts(): LiveData<WrapData<List<ResponseRegisteredProduct>>> = registeredProducts

    fun getResetPasswordResult(): LiveData<Boolean> = resetPasswordResult

    fun getSourceValue(): LiveData<RegisterProductManager.SourceValue> = sourceValue

    fun getAuthedDevices(): LiveData<List<ToBeRegisteredDevice>> = authedDevices

    fun getUpdateProductResult(): LiveData<Boolean> = updateProductResult

    /**
     * The outcomes of loginAndGetInfo. Only an HTTP 401 on the login call maps to
     * INVALID_PASSWORD. Every other failure maps to STH_WRONG.
     */
    enum class LoginStatus {
        LOGIN_SUCCESS,
        INVALID_PASSWORD,
        STH_WRONG
    }

    /**
     * Logs in, then fetches the customer with the new token. Both are saved together only after
     * the second call succeeds, so a half-finished login stores nothing.
     */
    fun loginAndGetInfo(account: Account) {
        httpRequest<AccountToken?>({
            AccountManager.api.login(account)
        }, { accountToken ->
            DebugLog2.debug(TAG) { "loginAndGetInfo accountToken: success=${accountToken?.isSuccess()}" }
            // A null or unsuccessful token ends the flow and reports STH_WRONG to observers of
            // loginStatus.
            if (accountToken == null || !accountToken.isSuccess()) {
                loginStatus.value = LoginStatus.STH_WRONG
                return@httpRequest
            }
            // This request is nested in the login success callback and starts only after a
            // successful token.
            httpRequest<Customer?>({
                AccountManager.api.getCustomer(accountToken.accessToken, accountToken.customerId)
            }, {
                // A null customer body saves nothing and sets no status, so observers of
                // loginStatus get no update for that case.
                it?.apply {
                    AccountManager.saveLogin(accountToken, customer = this)
                    loginStatus.value = LoginStatus.LOGIN_SUCCESS
                }
            }, {
                loginStatus.value = LoginStatus.STH_WRONG
            })
        }, {
            // A 401 from the login call is reported as a wrong password. A 401 from the customer
            // fetch is handled by that request's own error callback instead.
            if (it is HttpException && it.code() == 401) {
                loginStatus.value = LoginStatus.INVALID_PASSWORD
            } else {
                loginStatus.value = LoginStatus.STH_WRONG
            }
        })
    }

    /**
     * Any successful response sets true, whatever its body. This method itself does not clear the
     * stored token or customer.
     */
    fun logout(accountToken: AccountToken) {
        httpRequest<AccountToken?>({
            AccountManager.api.logout(
                accountToken.accessToken,
                RefreshToken(accountToken.refreshToken)
            )
        }, {
            logoutResult.value = true
        }, {
            logoutResult.value = false
        })
    }

    companion object {
        /**
         * The simple class name, used as the log tag for every DebugLog2 call in this class.
         */
        private val TAG: String = AccountViewModel::class.java.simpleName
    }
}
