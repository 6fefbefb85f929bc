/*
 * Stores the signed-in account in the default MMKV store: token, customer and feature flags as
 * JSON strings, plus a subscription boolean, each parsed again on every read. saveCustomer and
 * clearLogin call the registered AccountListener objects directly, on the caller's thread. Expiry
 * compares the current time with the login time stamped by saveAccountToken, against lifetimes
 * given in seconds. The service client and two password checks are also exposed.
 */
package com.galsaza.view.account

import com.blankj.utilcode.util.GsonUtils
import com.quavorio.bean.AccountToken
import com.quavorio.bean.Customer
import com.quavorio.bean.FeatureFlag
import com.quavorio.http.ApiClient
import com.quavorio.http.CloudApi
import com.quavorio.http.GsonProvider
import com.quavorio.log.DebugLog2
import com.tencent.mmkv.MMKV
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 管理后台账号相关服务
 */
object AccountManager {
    /**
     * addListener skips a listener already present, and the notify loops walk a snapshot, so a
     * listener may remove itself mid-callback.
     */
    private val listeners = CopyOnWriteArrayList<AccountListener>()

    /** The account service's base URL, a setting that a test or start command may point elsewhere. */
    var apiBaseUrl = "https://service.example"

    /**
     * ApiClient builds the service once for each base URL and hands the same one back.
     */
    private val apiLazy: CloudApi
        get() = createApi()

    /**
     * Called on every read of api, so a changed apiBaseUrl takes effect on the next access.
     */
    private fun createApi(): CloudApi {
        return ApiClient.createService(CloudApi::class.java,
            apiBaseUrl)
    }

    fun addListener(listener: AccountListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: AccountListener) {
        listeners.remove(listener)
    }

    val api: CloudApi
        get() = apiLazy

    /**
     * Parsed from storage on each read; a missing key, or the empty string written by clearLogin,
     * yields null.
     */
    val accountToken: AccountToken?
        get() {
            val string = MMKV.defaultMMKV().getString("key_account_token", "")
            if (string != null && string.isNotEmpty() == true) {
                return GsonUtils.fromJson(string, AccountToken::class.java)
            }
            return null
        }

    /**
     * Expired only when a token, a non-empty expiresIn and a non-zero loginTimeMillis all exist;
     * otherwise false.
     */
    private fun hasAccessTokenExpired(): Boolean {
        val accountToken = this.accountToken
        val logMessage = { "hasAccessTokenExpired() >>> expiresIn: ${accountToken?.expiresIn}.\nmark time[${accountToken?.loginTimeMillis}]ms" }
        DebugLog2.debug("AccountManager", logMessage)
        accountToken?.let {
            it.expiresIn?.let { expiresIn ->
                if (expiresIn.isNotEmpty() == true && it.loginTimeMillis != 0L) {
                    val nowInSec = System.currentTimeMillis() / 1000
                    val savedInSec = it.loginTimeMillis / 1000
                    // Whole seconds since login against the lifetime: login at 1,000,000 ms (1000
                    // s), now 4600 s and expiresIn "3600" give 3600 >= 3600, so expired; a
                    // non-numeric value throws NumberFormatException to the caller.
                    if (nowInSec - savedInSec >= expiresIn.toString().toInt()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun hasRefreshTokenExpired(): Boolean {
        val accountToken = this.accountToken
        val logMessage = { "hasRefreshTokenExpired() >>> refreshTokenExpiresIn: ${accountToken?.refreshTokenExpiresIn}.\nmark time[${accountToken?.loginTimeMillis}]ms" }
        DebugLog2.debug("AccountManager", logMessage)
        accountToken?.let {
            it.refreshTokenExpiresIn?.let { refreshTokenExpiresIn ->
                if (refreshTokenExpiresIn.isNotEmpty() == true && it.loginTimeMillis != 0L) {
                    val nowInSec = System.currentTimeMillis() / 1000
                    val savedInSec = it.loginTimeMillis / 1000
                    if (nowInSec - savedInSec >= refreshTokenExpiresIn.toString().toInt()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * True only when stored flags parse and both userManagement and productRegistration have
     * supported == true; anything missing gives false.
     */
    fun isAccountSupported(): Boolean {
        val featureFlagString = MMKV.defaultMMKV().getString("key_feature_flag", "")
        val logMessage = { "isAccountSupport:${featureFlagString}" }
        DebugLog2.info("AccountManager", logMessage)
        if (featureFlagString != null && featureFlagString.isNotEmpty() == true) {
            val featureFlag = GsonUtils.fromJson(featureFlagString, FeatureFlag::class.java)
            featureFlag?.let {
                if (it.userManagement?.supported != true) {
                    return false
                }

                if (it.productRegistration?.supported != true) {
                    return false
                }

                return true
            }

            return false
        }

        return false
    }

    /**
     * Short-circuits: the refresh token is checked only when the access token has not expired.
     */
    val isLoginExpired
        get() = hasAccessTokenExpired() || hasRefreshTokenExpired()

    /**
     * Uses GsonProvider's Gson to match saveCustomer; the token and flags use GsonUtils instead.
     */
    val customer: Customer?
        get() {
            val string = MMKV.defaultMMKV().getString("key_login_customer", "")
            if (string != null && string.isNotEmpty() == true) {
                return GsonProvider.getGson().fromJson(string, Customer::class.java)
            }
            return null
        }

    /**
     * The token is stored first, so listeners notified by saveCustomer already see the new token.
     */
    fun saveLogin(accountToken: AccountToken, customer: Customer) {
        saveAccountToken(accountToken)
        saveCustomer(customer)
    }

    /**
     * Stamps the caller's object with the current time before serializing, so saving again
     * restarts both expiry clocks.
     */
    fun saveAccountToken(accountToken: AccountToken) {
        accountToken.loginTimeMillis = System.currentTimeMillis()
        val string = GsonUtils.toJson(accountToken)
        MMKV.defaultMMKV().encode("key_account_token", string)
    }

    fun saveFeatureFlag(featureFlag: FeatureFlag) {
        val string = GsonUtils.toJson(featureFlag)
        MMKV.defaultMMKV().encode("key_feature_flag", string)
    }

    fun saveCustomer(customer: Customer) {
        val string = GsonProvider.getGson().toJson(customer)
        MMKV.defaultMMKV().encode("key_login_customer", string)
        notifyCustomerChanged(customer)
    }

    fun saveSubscribeStatus(status: Boolean) {
        MMKV.defaultMMKV().encode("key_subscribe_status", status)
    }

    fun isPasswordLengthValid(password: String) = password.length >= 8

    /**
     * Lookaheads require an uppercase and a lowercase ASCII letter, a digit and one listed symbol,
     * and (?!.*\s) rejects whitespace: "Abcdef1!" matches, while "Abcdefg1" and "Abc def1!" do
     * not.
     */
    fun isPasswordComplex(password: String): Boolean {
        val regex =
            "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[!\"#\$%&'()*+,-./:;<=>?@\\[\\]^_`{|}~])(?!.*\\s).*$"
                .toRegex()
        return regex.matches(password)
    }

    /**
     * Overwrites with empty strings, which the getters read as null; feature flags and
     * subscription status are kept.
     */
    fun clearLogin() {
        MMKV.defaultMMKV().encode("key_account_token", "")
        MMKV.defaultMMKV().encode("key_login_customer", "")
        notifyLoggedOut()
    }

    val isSubscribed: Boolean
        get() = MMKV.defaultMMKV().decodeBool("key_subscribe_status", false)

    private fun notifyCustomerChanged(customer: Customer) {
        for (listener in listeners) {
            listener.onCustomerChanged(customer)
        }
    }

    private fun notifyLoggedOut() {
        for (listener in listeners) {
            listener.onLoggedOut()
        }
    }
}
