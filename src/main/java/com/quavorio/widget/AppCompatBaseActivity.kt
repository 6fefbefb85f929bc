/*
 * Base activity that gives subclasses shared behaviour: it applies a status bar style, sends back
 * presses to the fragment back stack or to finish, pins font scale to 1.0, and forwards results
 * from its launcher to onResult. Between onResume and onPause it listens for Bluetooth state and
 * location provider broadcasts and for network readiness, and turns them into overridable hooks.
 * Subclasses customise it through shouldInterceptBack, initialized and the on* methods.
 */
package com.quavorio.widget

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.click.setStatusBarStyle
import com.quavorio.log.SLog
import com.ralteto.one.configuration.impl.AppConfigUtils
import com.ralteto.one.configuration.impl.NetworkObserver
import contract.IntentActivityResultContract

abstract class AppCompatBaseActivity : AppCompatActivity() {
    protected open fun shouldInterceptBack(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // initialized defaults to false, so the style is applied unless a subclass reports that it
        // is already set up.
        if (!initialized) {
            setStatusBarStyle(this)
        }
        super.onCreate(savedInstanceState)
        baseBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When a subclass intercepts, nothing else happens here; the callback stays
                // enabled, so the press is still consumed and the activity is not finished.
                if (!shouldInterceptBack()) {
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        supportFragmentManager.popBackStack()
                    } else {
                        finish()
                    }
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, baseBackPressedCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        baseBackPressedCallback.remove()
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            // A copy of the incoming configuration is changed, so the system font size setting no
            // longer scales text in this activity.
            val configuration = Configuration(newBase.resources.configuration)
            configuration.fontScale = 1.0f
            val ctx = newBase.createConfigurationContext(configuration)
            super.attachBaseContext(ctx)
        }
    }

    open val tag: String
        get() = javaClass.simpleName

    /**
     * Check if the layout and initializer of activity is set up.
     */
    open val initialized: Boolean
        get() = false

    private fun registerStateReceiver() {
        // From Android 13 the receiver is registered with an explicit "not exported" flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(stateReceiver,
            stateFilter,
            RECEIVER_NOT_EXPORTED)
        else registerReceiver(stateReceiver, stateFilter)
    }

    // Monitor state of bluetooth and gps.
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED,
                LocationManager.PROVIDERS_CHANGED_ACTION,
                -> onGpsBtChanged2()
                else -> {}
            }
        }
    }

    /**
     * A new filter is built on each access; it lists the same two actions the receiver handles.
     */
    private val stateFilter: IntentFilter
        get() = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }

    /**
     * Called for either broadcast, without saying which one changed.
     */
    open fun onGpsBtChanged2() {
        SLog.debug(tag, "onGpsBtChanged() >>>")
    }

    /**
     * Registered during construction, because the Activity Result API requires registration before
     * the activity is started.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(IntentActivityResultContract()) {
            dispatchActivityResult(activity = this, it)
        }

    private fun dispatchActivityResult(activity: AppCompatBaseActivity, it: ActivityResult) {
        SLog.debug(activity.tag, "ActivityResultLauncher >>> ")
        activity.onResult(it)
    }

    private lateinit var baseBackPressedCallback: OnBackPressedCallback

    /**
     * Mirrors onResume: the receiver and observer added there are removed here, so each must stay
     * paired with its registration.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(stateReceiver)
        AppConfigUtils.removeNetworkObserver(networkListener)
    }

    private val networkListener = object : NetworkObserver {
        override fun onReady() {
            onNetworkAvailable()
        }

        override fun onError() {
            onNetworkUnavailable()
        }
    }

    override fun onResume() {
        super.onResume()
        registerStateReceiver()
        AppConfigUtils.addNetworkObserver(networkListener)
    }

    /**
     * Empty by default; subclasses override it to handle results from activityResultLauncher.
     */
    open fun onResult(result: ActivityResult) {

    }

    open fun onNetworkAvailable() {
        SLog.debug(tag, "onNetworkAvailable() >>>")
    }

    open fun onNetworkUnavailable() {
        SLog.debug(tag, "onNetworkUnavailable() >>>")
    }
}
