/*
 * Re-enables every saved Wi-Fi network once the system reports a Wi-Fi network state other than
 * disconnected, disconnecting or scanning. BackgroundService registers a receiver for
 * NETWORK_STATE_CHANGED_ACTION in onCreate and unregisters it in onDestroy. The first qualifying
 * broadcast calls reenableAll, stops the service and logs the Wi-Fi state. reenableAll then
 * enables each configured network in turn.
 */
package com.calvato.wificonfig;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import java.util.List;

import net.zennora.WifiLog;
import lk.AuthDialog;

public class ReenableAllApsWhenNetworkStateChanged {

    static void reenableAll(Context context) {
        reenableAllAps(context);
    }

    /**
     * Passing false to enableNetwork enables each network without disabling the others.
     * getConfiguredNetworks can return null, for example when Wi-Fi is off, and then nothing is
     * enabled.
     */
    private static void reenableAllAps(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                wifiManager.enableNetwork(config.networkId, false);
            }
        }
    }

    public static class BackgroundService extends Service {
        private IntentFilter filter;

        /**
         * Makes the re-enable run once per service instance. Broadcasts can still arrive after
         * stopSelf and before onDestroy unregisters the receiver.
         */
        private boolean reenabled;

        private BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();

                    // States such as CONNECTING, AUTHENTICATING, OBTAINING_IPADDR or CONNECTED
                    // pass this test. Re-enabling therefore happens as soon as a connection
                    // attempt starts, not only after it completes.
                    if (detailedState != NetworkInfo.DetailedState.DISCONNECTED
                    		&&detailedState != NetworkInfo.DetailedState.DISCONNECTING
                            && detailedState != NetworkInfo.DetailedState.SCANNING) {
                        if (!reenabled) {
                            reenabled = true;
                            reenableAll(context);
                            // stopSelf leads to onDestroy, which unregisters the receiver. The
                            // logging below still runs within this callback.
                            BackgroundService.this.stopSelf();
                            
                            final WifiManager wifiService = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            // This is true when the Wi-Fi radio state is WIFI_STATE_ENABLED,
                            // whether or not a network is joined.
                            boolean  isconnect = (wifiService.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
                            WifiInfo info = wifiService.getConnectionInfo();
                            WifiLog.log("-------reenableAllAps----"+isconnect+","+info.getSSID()+" , "+info.getIpAddress()+","+AuthDialog.getDeviceInfo(context));
                        }
                    }
                }
            }
        };

        @Override
        public void onCreate() {
            super.onCreate();
            // Cleared on each creation, so a newly started service re-enables once again.
            reenabled = false;
            filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(receiver, filter);
            
            WifiLog.log("-------schedule BackgroundService  with ---- NETWORK_STATE_CHANGED_ACTION");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(receiver);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
