/*
 * Connects web-page requests to the native account screens, reporting each outcome through a
 * callback taking action, id and data, via the fail, complete and sendResult helpers. enterSignIn
 * reads the login state held by AccountManager and picks an AccountActivity page, first refreshing
 * an expired token on a background dispatcher. getAccountInfo turns the stored customer into a
 * JSON result. onActivityResult2 tells the page to re-enable itself once an activity result
 * carries the account-return flag. The object holds no state of its own; everything shared lives
 * in AccountManager.
 */
package com.quavorio.webview.models.one

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.thread.defaultDispatcher
import app.thread.mainDispatcher
import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.bean.AccountToken
import com.quavorio.bean.Customer
import com.quavorio.bean.RefreshToken
import com.quavorio.isTrue
import com.quavorio.log.DebugLog2
import com.quavorio.webview.AccountInfo
import com.quavorio.webview.EnterAccountPage
import com.quavorio.webview.models.complete
import com.quavorio.webview.models.fail
import com.quavorio.webview.models.protocol.JsonConverter
import com.quavorio.webview.models.sendResult
import com.galsaza.view.account.AccountActivity
import com.galsaza.view.account.AccountManager
import com.galsaza.view.account.AccountSessionExpiredTipDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AccountCoordinator {

    /**
     * The request body is used only for its source, which is passed through to every
     * AccountActivity.start call; on the non-dialog paths the callback completes right after the
     * activity is launched, not when it returns.
     */
    fun enterSignIn(
        activity: FragmentActivity,
        launcher: ActivityResultLauncher<Intent>,
        jObj: JsonObject?,
        scope: CoroutineScope,
        callback: ((action: String, id: String?, data: Any?) -> Unit)
    ) {
        // A null jObj, or a null result from fromJson, lands in the run block, which fails the
        // callback with the raw input in the message and leaves the method.
        val req = jObj?.let { JsonUtils.fromJson(it.toString(), EnterAccountPage::class.java) } ?: run {
            val errMsg = "Fail to unmarshall input as EnterAccountPage bean. ${jObj?.toString()}"
            DebugLog2.warn("AccountCoordinator") {
                enterSignInMessage(errMsg)
            }
            fail(callback, errMsg)
            return
        }

        if (!AccountManager.isAccountSupported()) {
            DebugLog2.warn("AccountCoordinator") {
                AccountCoordinator.enterSignInUnsupportedMessage("Don't support account support")
            }
            fail(callback, "Don't support account support")
            return
        }

        val customer = AccountManager.customer
        val accountToken = AccountManager.accountToken

        DebugLog2.debug("AccountCoordinator") {
            AccountCoordinator.enterSignInState(customer, accountToken)
        }

        // Either value missing counts as signed out, so the combined sign-in or sign-up page opens
        // with the expired flag false.
        if (customer == null || accountToken == null) {
            AccountActivity.start(activity, launcher, req.source, AccountActivity.Page.SignInOrSignUp, false)
            complete(callback)
            return
        }

        // A token that is still valid skips the network call and goes straight to the Account
        // page.
        if (!AccountManager.isLoginExpired) {
            DebugLog2.debug("AccountCoordinator") {
                AccountCoordinator.enterSignInValidTokenMessage()
            }
            AccountActivity.start(activity, launcher, req.source, AccountActivity.Page.Account, false)
            complete(callback)
            return
        }

        // The refresh runs on defaultDispatcher and the result is handled back on mainDispatcher,
        // where the dialog and activity launches happen; runCatching turns a thrown exception into
        // a failed Result instead of letting it escape the coroutine.
        scope.launch(mainDispatcher) {
           val newTokenResult = withContext(defaultDispatcher) {
                runCatching {
                    AccountManager.api.refreshAccessToken(RefreshToken(accountToken.refreshToken))
                }
            }

            val newToken = newTokenResult.getOrNull()
            DebugLog2.info("AccountCoordinator") {
                "handleEnterSignIn() >>> success[${newTokenResult.isSuccess}] hasNewToken:${newToken != null}. exception:${newTokenResult.exceptionOrNull()?.message}"
            }

            // Worked cases: an exception message such as "HTTP 401 Unauthorized" contains "401"
            // and shows the dialog; a successful call that returns null has no exception, so
            // message is null and the dialog is shown as well.
            if (newTokenResult.isFailure || newToken == null) {
                val message = newTokenResult.exceptionOrNull()?.message
                // No message, or a 400/401 response, means the session has expired
                if (message.isNullOrEmpty() ||
                    newTokenResult.exceptionOrNull()?.message?.contains("400").isTrue() ||
                    newTokenResult.exceptionOrNull()?.message?.contains("401").isTrue()
                ) {
                    DebugLog2.debug("AccountCoordinator") {
                        "handleEnterSignIn() >>> popup account expire dialog"
                    }
                    // The dialog is shown first and its listener set afterwards; the callback is
                    // reported only from inside the listener, with onSignIn completing it and
                    // onLater failing it.
                    val session = AccountSessionExpiredTipDialogFragment()

                    session.show(activity.supportFragmentManager, "AccountSessionExpiredTipDialogFragment")
                    session.setListener(object : AccountSessionExpiredTipDialogFragment.SessionExpiredListener {
                        override fun onSignIn() {
                            session.dismiss()
                            DebugLog2.debug("AccountCoordinator") {
                                "handleEnterSignIn.onSignIn() >>> enter account activity with expire"
                            }
                            // The final argument true opens the sign-in page in its
                            // expired-session mode, unlike the other launches, which pass false.
                            AccountActivity.start(activity, launcher, req.source, AccountActivity.Page.SignInOrSignUp, true)
                            complete(callback)
                        }

                        override fun onLater() {
                            DebugLog2.debug("AccountCoordinator") {
                                "handleEnterSignIn.onLater() >>> "
                            }
                            session.dismiss()
                            fail(callback, "user cancel in account session expired tip dialog")
                        }
                    })
                    // Returning here keeps the code below from also opening the Account page while
                    // the dialog is still up.
                    return@launch
                }
            } else {
                // The refreshed token is persisted through AccountManager before the Account page
                // is opened.
                AccountManager.saveAccountToken(newToken)
            }

            DebugLog2.debug("AccountCoordinator") {
                "handleEnterSignIn() >>> refresh token success"
            }
            AccountActivity.start(activity, launcher, req.source, AccountActivity.Page.Account, false)
            complete(callback)
        }
    }

    /**
     * Fails with "user not login" when there is no stored customer; otherwise six customer fields
     * are copied into AccountInfo, with countryCode taken from c_countryCode, and sent as a JSON
     * object.
     */
    fun getAccountInfo(callback: ((action: String, id: String?, data: Any?) -> Unit)) {
        val customer = AccountManager.customer
        DebugLog2.debug("AccountCoordinator") {
            getAccountInfoCustomerMessage(customer)
        }

        if (customer == null) {
            DebugLog2.warn("AccountCoordinator") { getAccountInfoMessage("user not login") }
            fail(callback, "user not login")
            return
        }

        val info = AccountInfo(
            customerId = customer.customerId,
            customerNo = customer.customerNo,
            firstName = customer.firstName,
            lastName = customer.lastName,
            email = customer.email,
            countryCode = customer.c_countryCode
        )

        DebugLog2.debug("AccountCoordinator") {
             getAccountInfoDetailMessage(info)
        }

        sendResult(callback, data = JsonConverter.toJSONObject(info))
    }

    /**
     * A result whose intent is null or lacks the extra reads as false and is ignored, so
     * notifyPageStatus is only ever called with true.
     */
    fun onActivityResult2(activityResult: ActivityResult, notifyPageStatus : (enable : Boolean) -> Unit) {
        val isAccountActivityReturn = activityResult.data?.getBooleanExtra(
            "EXTRA_ACCOUNT_ACTIVITY_RESULT",
            false
        ) ?: false
        if (!isAccountActivityReturn) return

        DebugLog2.debug("AccountCoordinator") {
            onActivityResultMessage()
        }

        notifyPageStatus(true)
    }

    /**
     * These private helpers build the log strings passed to DebugLog2; the two enterSignIn message
     * builders produce the same format.
     */
    private fun enterSignInMessage(msg: String) = "handleEnterSignIn() >>> msg:${msg}"

    private fun enterSignInUnsupportedMessage(msg: String) = "handleEnterSignIn() >>> msg:${msg}"

    private fun enterSignInState(customer: Customer?, accountToken: AccountToken?) = "handleEnterSignIn() >>> customer:${customer}\naccountToken:${accountToken}"

    private fun enterSignInValidTokenMessage() = "handleEnterSignIn() >>> has valid token,direct launch"

    private fun getAccountInfoCustomerMessage(
        customer: Customer?
    ) = "handleGetAccountInfo() >>> customer:${customer}"

    private fun getAccountInfoMessage(msg: String) =
        "handleGetAccountInfo() >>> ${msg}"

    private fun getAccountInfoDetailMessage(
        info: AccountInfo
    ) = "handleGetAccountInfo() >>> info:${JsonUtils.toJson(info)}"

    private fun onActivityResultMessage() = "onActivityResult() >>> AccountActivity returned"
}
