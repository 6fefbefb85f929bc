/*
 * Application subclass that sets up storage, networking, image caching, analytics, legal terms and
 * device discovery in one fixed order in onCreate. It watches connectivity in two ways: a network
 * callback clears the DNS cache and reloads remote config, and a broadcast receiver re-sends Wi-Fi
 * state and runs delayed setup. onIdle undoes the receiver registration and closes shared
 * resources. Several steps depend on earlier ones, as the comments in onCreate explain.
 */
package com.galsaza.app;

import org.greenrobot.eventbus.EventBus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import amazon.music2.AmazonAuthManager;
import logging.AppLogger;
import ble.advert.parser.PartyBandBleAdvParser;
import device.crc.ConfigRegistryKtKt;
import device2.DeviceManagerObserver;
import app.productconfig.ProductConfigHelper;
import app.rating.RatingManager;
import remoteconfig.RemoteConfig;
import remoteconfig.RemoteConfigListener;
import app.net.IntegrityGuard;
import app.tidal.TidalSessionManager;
import app.tunein2.TuneInManager;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quavorio.FirebaseEventManager;
import com.quavorio.FirebaseLogEventStatus;
import com.quavorio.discover.BtDeviceFactory;
import com.quavorio.discover.DeviceScanManager;
import com.quavorio.discover.DeviceStore;
import com.quavorio.discover.LongLastingObserver;
import com.quavorio.http.ApiClient;
import com.quavorio.legallib.LegalManager;
import com.quavorio.log.DebugHelper;
import com.quavorio.log.LazyLog;
import com.quavorio.oobe.wifi.LocalCacheAdapter;
import com.quavorio.support.ActionCallback;
import com.quavorio.support.DefaultMusicUiBridge;
import com.quavorio.support.UpnpEventDispatcher;
import com.quavorio.support.UpnpNotifyProxy;
import com.quavorio.v5protocol.V5PlaceholderKt;
import com.ralteto.one.configuration.impl.AppConfigUtils;
import com.tencent.mmkv.MMKV;
import com.galsaza.action.PrefsFacade;
import com.galsaza.app.config.RemoteConfigHelper;
import com.galsaza.model.EventMessageItem;
import com.galsaza.utils.ActivityTracker;
import com.galsaza.utils.WifiUtils;
import com.galsaza.utils.device.ApInfoUtils;

import java.util.HashSet;
import java.util.List;

public class WAApplication  extends ZentaliaApplication {

    /**
     * Static, and replaced with a new empty set on each onCreate.
     */
    public static HashSet<String> sessionKeys;

    /** The legal terms' config, a setting that a test or start command may point elsewhere. */
    public static String legalConfigUrl = "https://legal.example/general/legal/v2/legal.json";

    @Override
    public void onCreate() {
        // MMKV must be initialized before any store is opened, so this comes first.
        MMKV.initialize(this);
        IntegrityGuard.init(this.getApplicationContext());
        // Runs before the other setup so later steps read configuration that matches the current
        // version.
        migrateAppVersion();

        sessionKeys = new HashSet<>();

        // Initialize ApiClient first with application context
        ApiClient.INSTANCE.initialize(this);
        LazyLog.debug("WAApplication", () -> "ApiClient initialized from Application.onCreate()");

        // Register network state listener to handle DNS cache clearing
        registerNetworkListener();
        // The debug helper is installed only when lazy logging is on.
        if (LazyLog.isEnabled()) DebugHelper.install(this);
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo();
        if (null != appInfo) {
            LazyLog.debug("WAApplication", () -> "APP launch >>> appInfo:[" + appInfo + "]");
        }
        GlideBuilder builder = new GlideBuilder();
        // 40 * 1024 * 1024 = 41,943,040 bytes (40 MiB), worked out as a long and then cast to int,
        // which it fits.
        builder.setMemoryCache(new LruResourceCache((int) (40 * 1024 * 1024L)));
        // Must run before the first Glide request, or Glide builds its own default instance.
        Glide.init(this.getApplicationContext(), builder);
        UpnpNotifyProxy.INSTANCE.setDelegate(DefaultMusicUiBridge.INSTANCE);
        AppInitializer initializer = AppInitializer.INSTANCE;
        // Debug mode and the app key are set on the initializer before super.onCreate and before
        // start.
        initializer.setDebugMode(this, buildAppKey(), false);
        super.onCreate();
        initServices();
        // wifiStateListener is a field initializer, so it is already set when passed here.
        initializer.start(this, wifiStateListener, new DeviceManagerObserver(), UpnpEventDispatcher.INSTANCE);
        ConfigRegistryKtKt.registerCrcCheckers();
        ensureCustomerId();
        FirebaseApp.initializeApp(this);
        FirebaseEventManager manager = FirebaseEventManager.INSTANCE;
        manager.init2(this);
        manager.incrementLaunchSeq();
        // Also called again whenever the network callback reports a network as available.
        RemoteConfigHelper.INSTANCE.initialize(this.getApplicationContext());

        //隐私框不显示后再初始化
        if(!PrefsFacade.isPrivacyVisible()){
            initializer.initializeOnce();
        }

        FirebaseLogEventStatus.Companion.getPrefs();
        ApInfoUtils.INSTANCE.clearOobeRecord();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // On a successful fetch, the "RatingInAppAndroid" value decides whether the in-app rating
        // is shown. A failed fetch is only logged.
        RemoteConfig.getInstance().addListener(new RemoteConfigListener() {
            @Override
            public void onSuccess() {
                LazyLog.info("WAApplication", () -> "Firebase Remote Config Success");
                RatingManager.getInstance().showRating(WAApplication.this.getApplicationContext(), null, RemoteConfig.getInstance().getValue("RatingInAppAndroid"));
            }

            @Override
            public void onFailure() {
                LazyLog.info("WAApplication", () -> "Firebase Remote Config Failed");
            }
        });
        // Registers connectivityReceiver, which onIdle later unregisters.
        initComponents();
        // Loads the legal config at version "2.0". Splash2Activity checks hasNewVersion against
        // it.
        LegalManager.INSTANCE.init(getApplicationContext(), legalConfigUrl, "2.0");

        //clear the data
        LocalCacheAdapter.INSTANCE.reset();

        V5PlaceholderKt.noop();

        // Register BLE/Party Band callbacks
        DeviceStore.INSTANCE.setBleDeviceCreator( BtDeviceFactory.INSTANCE::wrapDevice);
        PartyBandBleAdvParser.INSTANCE.setPartyBandParser(BtDeviceFactory.INSTANCE::buildDevice);

        DeviceScanManager.INSTANCE.addObserver(LongLastingObserver.INSTANCE);
    }

    /**
     * Compares the stored version with the current one. On any mismatch, including a first run
     * where the stored value is "", it clears all config prefs and then saves the current version.
     * The clear therefore happens once per version change.
     */
    private void migrateAppVersion(){
        AppConfigUtils utils = AppConfigUtils.INSTANCE;
        String key_last_app_version = "key_last_app_version_name";
        String current_version = "2.8.4";
        String last_app_version = utils.getConfigString(getApplicationContext(),key_last_app_version,"");
        if (!TextUtils.equals(last_app_version, current_version)) {
            utils.clearConfigPrefs(getApplicationContext());
            utils.putConfigString(getApplicationContext(),key_last_app_version,current_version);
        }
    }

    /**
     * Hands three key and secret pairs from a new IntegrityGuard to the three streaming-service
     * managers.
     */
    private void initServices(){
        IntegrityGuard guard = new IntegrityGuard();
        AmazonAuthManager.setCredentials(guard.getAmazonKey(),guard.getAmazonSecret());
        TidalSessionManager.setTokens(guard.getTidalKey(),guard.getTidalSecret());
        TuneInManager.setCredentials(guard.getTuneInKey(),guard.getTuneInSecret());
    }

    private String buildAppKey(){
        return  new IntegrityGuard().getAppKey();
    }

    /**
     * Creates the ID once as "A" plus the current milliseconds, so 1234567890123 gives
     * "A1234567890123". A non-empty stored ID is kept as is.
     */
    private void ensureCustomerId() {
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        String customerId = prefs.getString("KEY_CUSTOMER_ID", "");
        LazyLog.info("WAApplication", () -> "Customer Id is : " + customerId);
        if (customerId != null && !customerId.isEmpty()) return;
        prefs.edit().putString("KEY_CUSTOMER_ID", "A" + System.currentTimeMillis()).apply();
    }

    /**
     * Register network connectivity listener to clear DNS cache when network changes
     */
    private void registerNetworkListener() {
        // Listens to any network with the default request. A registration error is logged and not
        // thrown, so app start goes on.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkRequest request = new NetworkRequest.Builder().build();
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    LazyLog.debug("WAApplication", () -> "Network available, clearing DNS cache");
                    ApiClient.INSTANCE.clearDnsCache();
                    // instance comes from the superclass. The null check skips the remote-config
                    // reload if it is not set.
                    if (instance != null) {
                        RemoteConfigHelper.INSTANCE.initialize(instance.getApplicationContext());
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    LazyLog.debug("WAApplication", () -> "Network lost");
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    LazyLog.debug("WAApplication", () -> "Network unavailable");
                }
            };

            try {
                connectivityManager.registerNetworkCallback(request, networkCallback);
                LazyLog.debug("WAApplication", () -> "Network state listener registered");
            } catch (Exception e) {
                LazyLog.error("WAApplication", () -> "Failed to register network callback: " + e.getMessage());
            }
        }
    }

    /**
     * Called by the content page on each resume. It records the step in the log and does nothing
     * else.
     */
    public void onAppResume() {
        AppLogger.d("MUZO-UI", "onAppResume");
    }

    /**
     * Closing the database and unregistering the receiver are each wrapped so a failure is ignored
     * and the later steps still run. Unregistering twice would throw, and that error is swallowed
     * too. Finally it finishes every tracked activity.
     */
    @Override
    public void onIdle() {

        try {
            database.close();
        } catch (Exception e) {
        }

        upnpManager.release();

        try {
            this.unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
        }
        AppLogger.d("MUZO-UI", "----------end of main----------");
        ActivityTracker.getInstance().finishAll(this);
    }

    /**
     * Handles two actions: the connectivity change, and the app's own "late init config" action,
     * which triggers initUpnp.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(strAction)) {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager == null) return;

                // Only the Wi-Fi network's state is looked at. Other connection types are ignored.
                NetworkInfo netWorkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netWorkInfo == null) return;

                NetworkInfo.State nwState = netWorkInfo.getState();

                if (nwState == NetworkInfo.State.CONNECTED) {
                    // Listeners must match these action strings exactly, including the two spaces
                    // in the connected one.
                    sendBroadcast(new Intent("wifi  connected"));
                    instance.isBackground = true;
                } else if (nwState == NetworkInfo.State.DISCONNECTED) {
                    sendBroadcast(new Intent("wifi disconnected"));
                }
            }else if(TextUtils.equals(strAction,"late init config")){
                //延时app初始化
                initUpnp();
                // isForeground becomes true when the phone is not on the product device's own
                // Wi-Fi.
                instance.isForeground = !WifiUtils.isConnectedToZentaLiaDevice();
            }
        }
    };

    /**
     * Success and failure both post the same WiFi_Type event, so subscribers only learn that the
     * Wi-Fi state changed.
     */
    private final ActionCallback wifiStateListener = new ActionCallback() {
        @Override
        public void onSuccess() {
            EventMessageItem item = new EventMessageItem();
            item.setType(EventMessageItem.MessageType.WiFi_Type);
            EventBus.getDefault().post(item);
        }

        @Override
        public void onFailure() {
            EventMessageItem item = new EventMessageItem();
            item.setType(EventMessageItem.MessageType.WiFi_Type);
            EventBus.getDefault().post(item);
        }
    };

    private void initComponents() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("late init config");
        // From Android 13 a receiver must state whether it is exported. RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from within the app. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13
            this.registerReceiver(connectivityReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        }else{
            this.registerReceiver(connectivityReceiver,intentFilter);
        }
    }

    @Override
    public void exitApp() {
        super.exitApp();
    }

    @Override
    public String getRemoteHost() {
        // Returns the IntegrityGuard app key, the same value passed to setDebugMode.
        return buildAppKey();
    }

    @Override
    public List<String> getTopicList() {
        // Topics are the product config's colour names, logged before they are returned.
        List<String> result = ProductConfigHelper.INSTANCE.getColorNames();
        AppLogger.d("MUZO-UI","----------end of getOnlineDeviceProjects----------" + result);
        return result;
    }
    @Override
    public void initSettings(){
        super.initSettings();
    }
}
