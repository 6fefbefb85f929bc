package hosts.cloud

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.os.Bundle
import android.net.NetworkCapabilities
import app.productconfig.ProductConfigHelper
import com.galsaza.app.WAApplication
import com.galsaza.app.debug.AppServerConfig
import com.galsaza.view.account.AccountManager
import com.quavorio.http.ApiClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import rxhttp.RxHttpPlugins

/** Starts the stand-ins of the app's cloud that the start command names. */
object CloudServers {
    /** The stand-in cloud started by the start command, if any. */
    var cloud: CloudHost? = null
        private set

    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean {
        if (name != "cloud") return false
        val host = CloudHost().start()
        cloud = host
        pointAppAt(host)
        return true
    }

    /**
     * Points the app's cloud settings at [host]: the config server, the account and cloud APIs,
     * the OTA store and the legal config. The phone's network then reaches the cloud: Robolectric's
     * network is given internet access, which the app's config loader waits for, and the client
     * through which the app's RxHttp requests go (the Wi-Fi speakers' firmware check among them)
     * trusts the cloud's certificate, as a phone given that certificate does: the client of now,
     * and the one that the app's start sets up (it is in place once an activity is created).
     * Returns what puts the settings back as they were.
     */
    fun pointAppAt(host: CloudHost): () -> Unit {
        val before = listOf(
            AppServerConfig.defaultServerUrl, AccountManager.apiBaseUrl, ApiClient.cloudApiBaseUrl,
            ApiClient.storageBaseUrl, WAApplication.legalConfigUrl
        )
        AppServerConfig.defaultServerUrl = host.base
        ProductConfigHelper.setConfigHostAndVersion(host.base, AppServerConfig.currentVersionName)
        AccountManager.apiBaseUrl = host.base + "/"
        ApiClient.cloudApiBaseUrl = host.base + "/"
        ApiClient.storageBaseUrl = host.base + "/ota-storage/"
        WAApplication.legalConfigUrl = host.base + "/legal/legal.json"
        val rxClient = RxHttpPlugins.getOkHttpClient()
        val trustCloud = {
            val client = RxHttpPlugins.getOkHttpClient()
            if (client.x509TrustManager !== host.tls.trustManager) {
                RxHttpPlugins.init(client.newBuilder().sslSocketFactory(host.tls.clientSocketFactory, host.tls.trustManager).build())
            }
        }
        trustCloud()
        val app = RuntimeEnvironment.getApplication()
        val onActivity = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = trustCloud()
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }
        app.registerActivityLifecycleCallbacks(onActivity)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        return {
            AppServerConfig.defaultServerUrl = before[0]
            AccountManager.apiBaseUrl = before[1]
            ApiClient.cloudApiBaseUrl = before[2]
            ApiClient.storageBaseUrl = before[3]
            WAApplication.legalConfigUrl = before[4]
            app.unregisterActivityLifecycleCallbacks(onActivity)
            RxHttpPlugins.init(rxClient)
            ProductConfigHelper.setConfigHostAndVersion(before[0], AppServerConfig.currentVersionName)
        }
    }
}
