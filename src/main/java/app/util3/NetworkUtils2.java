/*
 * Reports whether the device's active network claims internet access. It returns false at the
 * first missing piece: the context, the connectivity service, the active network or its
 * capabilities.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * 判断网络状态
 */

public class NetworkUtils2 {

    /**
     * 使用此方法需要在AndroidMainfest.xml配置权限<br>
     * {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />}
     * 判断是否有活动的网络连接
     *
     * @param context 上下文
     * @return 是否有可用网络
     */
    public static boolean isNetworkConnected(Context context) {
        if (context==null){
            return false;
        }
        ConnectivityManager connectivityManager= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager==null){
            return false;
        }
        // getActiveNetwork needs API level 23 or higher.
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        // NET_CAPABILITY_INTERNET means the network is meant to reach the internet, not that it
        // has been validated, so true does not prove a request will succeed.
        return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
