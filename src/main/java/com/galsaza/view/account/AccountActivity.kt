/*
 * Hosts the account sign-in flow in a single frame container. Callers open it through start, which
 * packs the target page name, entry point and session-expired flag into the intent, and onCreate
 * reads them back to add the matching fragment. The view model comes from the shared factory and
 * at once starts loading the authorised device list on the main dispatcher. The activity presets a
 * cancelled result carrying a flag extra, and passes back key presses to whichever of the two
 * known fragments is in the container.
 */
package com.galsaza.view.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.FrameLayoutBinding
import app.thread.AppDispatchers
import app.util2.StatusBarUtil
import com.quavorio.BaseActivity
import com.quavorio.ViewModelFactory
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.view.pagesmsccontent.PageNavigator
import kotlinx.coroutines.launch
import app.ids.ResourceIds

class AccountActivity : BaseActivity<AccountViewModel>() {

    /**
     * The intent carries the constant's name, written by start with page.name and parsed back with
     * valueOf, so renaming a constant changes what callers must send.
     */
    enum class Page(key: String) {
        SignInOrSignUp("sign_in_or_sign_up"),
        CreatePassword("create_password"),
        AboutYou("about_you"),
        Account("account")
    }

    private lateinit var binding: FrameLayoutBinding

    override fun createViewModel(): AccountViewModel {
        val viewModel = ViewModelProvider(
            viewModelStore, ViewModelFactory.getInstance()
        )[AccountViewModel::class.java]

        // Launched in lifecycleScope, so the request is cancelled if the activity is destroyed
        // first; it runs alongside the return of the view model, not before it.
        this.lifecycleScope.launch(AppDispatchers.getMainDispatcher()) {
            viewModel.getAuthedDeviceList(this@AccountActivity)
        }
        return viewModel
    }

    fun onEventReceived(event: Any?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        // Preset before any UI, so leaving without a later setResult reports RESULT_CANCELED with
        // EXTRA_ACCOUNT_ACTIVITY_RESULT set to true to a launcher.
        setResult(RESULT_CANCELED, Intent().putExtra("EXTRA_ACCOUNT_ACTIVITY_RESULT", true))
        NavigationBarUtils.setNavigationBarColor(this)
        binding = FrameLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showInitialFragment()

    }

    private fun showInitialFragment() {

        val entryString = intent.getStringExtra("FRAGMENT_TAG")
        val isSessionExpired = intent.getBooleanExtra("LOGIN_ACCOUNT_SESSION_EXPIRED", false)
        val entryPoint = intent.getStringExtra("EXTRA_ENTRY_POINT")
        // A missing FRAGMENT_TAG leaves the container empty, while a value that is not a Page
        // constant name makes valueOf throw IllegalArgumentException.
        entryString?.let {
            val entry = Page.valueOf(it)
            // Only SignInOrSignUp and Account add a fragment; CreatePassword and AboutYou fall to
            // the empty branch and show nothing.
            when (entry) {
                Page.SignInOrSignUp -> {
                    val fragment = SignInOrSignUpFragment().apply {
                        arguments = Bundle().apply {
                            // The expired flag is only added when true, so otherwise the fragment
                            // sees the key absent.
                            if (isSessionExpired) {
                                putBoolean("LOGIN_ACCOUNT_SESSION_EXPIRED", true)
                            }
                            putString("EXTRA_ENTRY_POINT", entryPoint)
                        }
                    }
                    PageNavigator.addFragment(this, ResourceIds.fragment_container, fragment, false)
                }
                Page.Account -> {
                    val fragment = AccountSignedInFragment()
                    PageNavigator.addFragment(this, ResourceIds.fragment_container, fragment, false)
                }
                else -> {}
            }
        }
    }

    companion object {
        private val TAG = AccountActivity::class.java.simpleName
        fun start(
            activity: Activity,
            launcher: ActivityResultLauncher<Intent>? = null,
            entryPoint: String?,
            page: Page,
            isSessionExpired: Boolean
        ) {
            val intent = Intent(activity, AccountActivity::class.java)
            intent.putExtra("FRAGMENT_TAG", page.name)
            intent.putExtra("EXTRA_ENTRY_POINT", entryPoint)
            intent.putExtra("LOGIN_ACCOUNT_SESSION_EXPIRED", isSessionExpired)
            // With no launcher, the activity is started plainly and the result preset in onCreate
            // reaches no caller.
            if (launcher == null) {
                activity.startActivity(intent)
            } else {
                launcher.launch(intent)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val fragment = supportFragmentManager.findFragmentById(ResourceIds.fragment_container)
            if (fragment != null) {
                if (fragment is AccountSignedInFragment) {
                    fragment.onBackKeyDown()
                } else if (fragment is SignInOrSignUpFragment) {
                    fragment.onBackKeyDown()
                }
            }
        }
        // super is still called after the fragment hook, so the default back handling runs as
        // well.
        return super.onKeyDown(keyCode, event)
    }
}
