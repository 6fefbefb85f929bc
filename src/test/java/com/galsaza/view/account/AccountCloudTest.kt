package com.galsaza.view.account

import androidx.lifecycle.LiveData
import com.quavorio.bean.Account
import com.quavorio.bean.RegisterCustomer
import com.quavorio.bean.RequestRegisterProduct
import hosts.cloud.CloudHost
import hosts.cloud.CloudServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.URL

/**
 * The account job against the stand-in cloud, through the account pages' view model: a new user
 * signs up, opens the activation link of the welcome mail and signs in (a wrong password is
 * refused), registers a product and finds it among the registered products, then signs out, after
 * which the old token opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AccountCloudTest {
    private val cloud = CloudHost().start()
    private lateinit var restore: () -> Unit

    @Before
    fun setUp() {
        restore = CloudServers.pointAppAt(cloud)
    }

    @After
    fun tearDown() {
        AccountManager.clearLogin()
        restore()
        cloud.stop()
    }

    /** The value that the page's view model posts, once the cloud has answered. */
    private fun <T> result(live: LiveData<T>): T {
        val end = System.currentTimeMillis() + 10_000
        while (live.value == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return live.value ?: throw AssertionError("no answer")
    }

    @Test
    fun signUpSignInRegisterAProductAndSignOut() {
        val email = "lee@mail.test"
        val signUp = AccountViewModel()
        signUp.register(RegisterCustomer(RegisterCustomer.Customer(email, "Kim", "Lee", true), "Abcdef1!"))
        assertEquals(true, result(signUp.getRegisterSuccess()))
        val check = AccountViewModel().apply { checkCustomer(email) }
        assertEquals(true to false, result(check.getCheckCustomerResult()).data)

        // The user opens the activation link of the mail that the sign-up sent.
        URL(cloud.accounts.mail.getValue(email).single().substringAfterLast(' ')).readText()
        val wrong = AccountViewModel().apply { loginAndGetInfo(Account(email, "Abcdef1?", true, true)) }
        assertEquals(AccountViewModel.LoginStatus.INVALID_PASSWORD, result(wrong.getLoginStatus()))
        val signIn = AccountViewModel().apply { loginAndGetInfo(Account(email, "Abcdef1!", true, true)) }
        assertEquals(AccountViewModel.LoginStatus.LOGIN_SUCCESS, result(signIn.getLoginStatus()))
        assertEquals("Lee", AccountManager.customer!!.firstName)

        val product = RequestRegisterProduct().apply {
            serialNumber = "SN3A010001"; productName = "Home Speaker One"; dateOfPurchase = "2024-05-01"; placeOfPurchase = "Others"
        }
        val register = AccountViewModel().apply { registerProduct(product) }
        assertEquals(true, result(register.getRegisterProductResult()))
        val list = AccountViewModel().apply { getRegisteredProductList() }
        assertEquals(listOf("SN3A010001"), result(list.getRegisteredProducts()).data!!.map { it.regSerialId })

        val token = AccountManager.accountToken!!
        val signOut = AccountViewModel().apply { logout(token) }
        assertEquals(true, result(signOut.getLogoutResult()))
        val after = AccountViewModel().apply { getRegisteredProductList() }
        assertNotNull(result(after.getRegisteredProducts()).error)
    }
}
