package hosts.phone

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager

/**
 * Stand-in for the phone's connectivity service (Android's ConnectivityManager, which Robolectric's
 * ShadowConnectivityManager serves keeping each network callback and telling it nothing): the phone
 * is on Wi-Fi (the network of the stand-in hosts), so a callback registered for Wi-Fi hears at once,
 * on the main thread, that the phone's network is available, as Android tells a new callback of
 * each network that matches its request.
 */
@Implements(ConnectivityManager::class)
class HostConnectivityManager : ShadowConnectivityManager() {
    @Implementation
    override fun registerNetworkCallback(request: NetworkRequest, callback: ConnectivityManager.NetworkCallback) {
        super.registerNetworkCallback(request, callback)
        val network = activeNetwork
        if (request.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && network != null) {
            Handler(Looper.getMainLooper()).post { callback.onAvailable(network) }
        }
    }
}
