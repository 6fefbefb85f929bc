package com.galsaza.view.account

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HomePagesActivityBinding
import app.ids.ResourceIds
import com.galsaza.app.AppStarter
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.quavorio.home.HomePagesActivity
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.product.setting.AppSettingsFragment
import hosts.cloud.CloudServers
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The account pages and the FAQ page of the settings tab, from the app's start with the stand-in
 * cloud: a refused password shows its message and the right one signs in to a page with its
 * labels in words; a new address signs up, is activated through its welcome mail's link and signs
 * in; its profile is edited and it signs out; a forgotten password is reset through the mail's link
 * and the new one signs in; with no product near, the FAQ page says where their questions will show;
 * the Legal page's open-source row shows the app's licences;
 * a product that then comes near is offered on the register page and registered to the account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountFromStartTest {
    companion object {
        /** The stand-in cloud starts with the Application, which points the app's hosts at it. */
        @JvmStatic
        @BeforeClass
        fun cloud() {
            System.setProperty("start.servers", "cloud")
        }
    }

    private val http = OkHttpClient()

    @Test
    fun theAccountPagesSignInSignUpEditResetAndSignOut() {
        var start = AppStarter.launch()
        if (start is ContainerActivity) start = AppStarter.acceptTerms(start)
        val home = start as HomePagesActivity
        DataBindingUtil.bind<HomePagesActivityBinding>(home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.tabSettings.performClick()
        idle(1_000)
        val settings = home.supportFragmentManager.fragments.filterIsInstance<AppSettingsFragment>().single()
        val accounts = CloudServers.cloud!!.accounts

        // a wrong password is refused with its message; the right one signs in
        var account = openAccount(home, settings)
        enterEmail(account, "ana@mail.test")
        signIn(account, "Speaker#2023", refused = true)
        assertTrue(top(account) is EnterPasswordFragment)
        signIn(account, "Speaker#2024")
        assertTrue(texts(account).containsAll(listOf("Account", "Edit profile", "Register my product", "Ana Lind")))
        (top(account) as AccountSignedInFragment).confirmSignOut()
        signOut(account)

        // a new address signs up, is activated by its mail's link, signs in, edits its name, signs out
        account = openAccount(home, settings)
        enterEmail(account, "ben@mail.test")
        (top(account) as CreatePasswordFragment).apply { input(this).text = "Harbour#77" }.onContinue()
        idle(1_000)
        val about = top(account) as AboutYouFragment
        input(about, 0).text = "Ben"
        input(about, 1).text = "Ray"
        views(about.requireView()).filterIsInstance<CheckBox>().forEach { it.isChecked = true }
        about.submitRegistration()
        waitFor("the inbox page") { top(account) is CheckYourInboxFragment }
        assertEquals(200, http.newCall(Request.Builder().url(link(accounts.mail, "ben@mail.test")).build()).execute().use { it.code })
        (top(account) as CheckYourInboxFragment).navigateToSignIn()
        idle(1_000)
        enterEmail(account, "ben@mail.test")
        signIn(account, "Harbour#77")
        assertTrue(texts(account).contains("Ben Ray"))
        (top(account) as AccountSignedInFragment).openEditProfile()
        idle(1_000)
        val edit = top(account) as EditProfileFragment
        input(edit, 0).text = "Benjamin"
        // the Save button, as a user taps it
        views(edit.requireView()).filterIsInstance<com.galsaza.view.component.ComponentButton>().single().performClick()
        waitFor("the new name") { AccountManager.customer?.firstName == "Benjamin" }
        account.supportFragmentManager.popBackStackImmediate()
        (top(account) as AccountSignedInFragment).confirmSignOut()
        signOut(account)

        // a forgotten password is reset through the mail's link, and the new one signs in
        account = openAccount(home, settings)
        enterEmail(account, "ana@mail.test")
        (top(account) as EnterPasswordFragment).onForgotPassword()
        idle(1_000)
        (top(account) as ResetPasswordFragment).submitReset()
        waitFor("the reset mail") { accounts.mail["ana@mail.test"]?.any { "reset-password" in it } == true }
        val reset = link(accounts.mail, "ana@mail.test")
        val form = FormBody.Builder().add("code", reset.substringAfter("code=")).add("password", "Lighthouse#9").build()
        assertEquals(200, http.newCall(Request.Builder().url(reset.substringBefore('?')).post(form).build()).execute().use { it.code })
        (top(account) as CheckYourInboxFragment).navigateToSignIn()
        idle(1_000)
        enterEmail(account, "ana@mail.test")
        signIn(account, "Lighthouse#9")
        account.finish()

        // with no product near or known, the FAQ page says where their questions will show
        settings.onClickFaq()
        val faq = AppStarter.follow(home)
        idle(2_000)
        assertTrue(texts(faq).contains("Your products' questions show here once a product is near or in your account."))
        faq.finish()

        // the Legal page's open-source row shows the licences asset that the project config names
        settings.onClickPreLegal()
        val legal = AppStarter.follow(home)
        idle(1_000)
        // the row is the list's third, below the list's end (its rows are tall): the list is scrolled to it, as a user scrolls
        views(legal.window.decorView).filterIsInstance<RecyclerView>().single().scrollToPosition(2)
        idle(500)
        views(legal.window.decorView).first { (it as? TextView)?.text?.toString() == "open source licenses title" }
            .let { row -> generateSequence(row) { it.parent as? View }.first { it.isClickable } }.performClick()
        idle(1_000)
        assertTrue(texts(legal).contains(legal.assets.open("harmanbar_open_source_licenses.txt").reader().readText().trim()))
        legal.finish()

        // the older portable comes near and the app connects to it; the register page offers it: Register on
        // the empty form sends nothing; with the form filled in, the portable is registered to the account
        // and the form closes
        System.setProperty("start.speakers", "portable")
        hosts.StartHosts.start()
        val tabs = DataBindingUtil.bind<HomePagesActivityBinding>(home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        tabs.tabHome.performClick()
        waitFor("the portable known", 60_000) { LocalCacheAdapter.getHadAuthedDevices().any { it.deviceName == "Portable" } }
        tabs.tabSettings.performClick()
        account = openAccount(home, settings)
        (top(account) as AccountSignedInFragment).openRegisterProduct()
        val register = { views(account.window.decorView).firstOrNull { it.id == ResourceIds.registerButton && it.isShown } }
        waitFor("the product to register") { register() != null }
        register()!!.performClick()
        idle(1_000)
        val detail = top(account) as RegisterProductDetailFragment
        assertTrue(texts(account).contains("Portable"))
        detail.clickRegister()
        idle(1_000)
        assertTrue("Portable" !in registrations())
        detail.showPurchaseSourceDialog()
        idle(500)
        detail.childFragmentManager.fragments.filterIsInstance<PurchaseSourceDialogFragment>().single().apply {
            views(requireView()).filterIsInstance<RadioButton>().first().isChecked = true
        }.confirmSelection()
        detail.showDatePickerDialog()
        idle(500)
        detail.childFragmentManager.fragments.filterIsInstance<DatePickerDialogFragment>().single().onConfirmClicked()
        views(detail.requireView()).filterIsInstance<EditText>().last().setText("AB-CD12345678")
        detail.toggleAgreeTerms()
        detail.clickRegister()
        waitFor("the registration") { "Portable" in registrations() }
        waitFor("the form to close") { top(account) !is RegisterProductDetailFragment }
    }

    /** The products that the cloud holds registered to the signed-in account, as its API lists them. */
    private fun registrations(): String = AccountManager.accountToken!!.let { token ->
        val url = AccountManager.apiBaseUrl + "apps/v1/customers/${token.customerId}/registered-products"
        http.newCall(Request.Builder().url(url).header("customer-token", token.accessToken).build()).execute()
            .use { it.body!!.string() }
    }

    private fun openAccount(home: HomePagesActivity, settings: AppSettingsFragment): FragmentActivity {
        settings.onClickAccount()
        // a signed-in account's page opens once the cloud has answered the token's refresh, in real time
        waitFor("the account page to start") {
            shadowOf(home).peekNextStartedActivity() != null || shadowOf(home.application).peekNextStartedActivity() != null
        }
        return (AppStarter.follow(home) as FragmentActivity).also { idle(1_000) }
    }

    private fun enterEmail(account: FragmentActivity, email: String) {
        val page = top(account) as SignInOrSignUpFragment
        input(page).text = email
        page.onContinueClicked()
        waitFor("the page after the address") { top(account) !== page }
    }

    /** Signs in with [password]; waits for the signed-in page, or for the refusal when [refused]. */
    private fun signIn(account: FragmentActivity, password: String, refused: Boolean = false) {
        val page = top(account) as EnterPasswordFragment
        input(page).text = password
        page.onSignIn()
        if (refused) waitFor("the refusal") { texts(account).contains("That password is not right. Try again or reset it.") }
        else waitFor("the signed-in page") { top(account) is AccountSignedInFragment }
    }

    /** Confirms the sign-out dialog; the page closes once the cloud has signed the account out. */
    private fun signOut(account: FragmentActivity) {
        idle(500)
        account.supportFragmentManager.fragments.filterIsInstance<BottomAlertDialogFragment>().single().onConfirmClick()
        waitFor("the sign-out") { account.isFinishing }
        assertNull(AccountManager.accountToken)
    }

    /** The link at the end of the last mail to [email]. */
    private fun link(mail: Map<String, List<String>>, email: String): String =
        "http" + mail.getValue(email).last().substringAfterLast("http")

    private fun top(activity: FragmentActivity): Fragment =
        activity.supportFragmentManager.fragments.last { it.isAdded && it.view != null && it !is BottomAlertDialogFragment }

    private fun input(page: Fragment, index: Int = 0): CustomTextInputLayout =
        views(page.requireView()).filterIsInstance<CustomTextInputLayout>()[index]

    private fun texts(activity: android.app.Activity) = AppStarter.visibleTexts(activity.window.decorView)

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun waitFor(what: String, ms: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            assertTrue("$what did not come within $ms ms", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
