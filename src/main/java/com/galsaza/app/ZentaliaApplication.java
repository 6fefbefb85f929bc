/*
 * Process-wide application object that starts the music and device SDKs, logging, the database, a
 * repeating alarm and a local receiver in onCreate. Pages then use it as a shared hub for loading
 * dialogs, throttled toasts, UPnP search and per-device service providers. Dialog and toast
 * requests may arrive from any thread; they are moved to the main thread through runOnUiThread or
 * the PostMessageThread and PostDialogThread helpers before any view is touched. The multicast
 * lock and the periodic UPnP search share the wifiLockAllowed flag: acquiring the lock enables
 * searches and releasing it pauses them. exitApp tears most of this down and then ends the
 * process.
 */
package com.galsaza.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.SystemClock;
import android.util.LruCache;

import com.blankj.utilcode.util.Utils;
import com.zentalia.lpmsdbkit.LPDBManager;
import com.zentalia.lpmscalmradio.ElmeTecManager;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.linkplaytuneinsdk.TuneInManager;
import com.menucontroller.drawermenu.library.MenuDrawer;
import com.galsaza.action.AppFirstTimeSessions;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceRegistry;
import androidx.core.content.ContextCompat;
import android.content.IntentFilter;
import com.galsaza.service.online_service.local.LocalOnlineBroadcastReceiver;
import com.galsaza.utils.ActivityTracker;
import com.galsaza.utils.AlarmUtils;
import com.galsaza.utils.ApiLevelUtils;
import com.galsaza.utils.Util;
import com.galsaza.view.dlg.LoadingDialog2;
import com.galsaza.view.dlg.ToastUtils2;
import com.galsaza.view.pagesmsccontent.ContextHolder;

import app.account.MusicSourceManager;
import app.account.SourceDispatcher;

import app.discovery.BonjourManager;
import app.discovery.DeviceListener;

import logbridge.LogBridge;

import app.locale2.BrowserLauncher;
import app.locale2.CryptoUtils;

import app.cache.MusicDirectoryCache;
import app.config2.ThemeColors;
import app.net.https.ServerSetup;
import app.upnp.AlarmService;
import app.upnp.DlnaProviderPool;
import app.upnp.DeviceManager;
import app.upnp.UpnpRegistryListener;
import app.upnp.UpnpSearchManager;

import amazon.music.BelreNoManager;
import veltabex.VeltabexManager;
import logging.AppLogger;
import core.AppContext;
import calvolin.lightshow.DatabaseHelper;
import devices.DeviceDiscovery;
import sdklog.SdkLog;
import sdklog.SdkLogger;

import dnssd.ServiceInfo;

import device2.AppSessionManager;
import device2.DeviceMenuController;
import device2.DeviceObserver;

import nsd.NsdDiscovery;

import search.SearchCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.teleal.cling.android.AndroidUpnpService;

/**
 * Also receives discovery callbacks as a DeviceListener and forwards SDK log lines as a
 * LogBridge.Callback.
 */
public class ZentaliaApplication extends Application implements DeviceListener, LogBridge.Callback {
    public static String appVersion;
    public static boolean isSecondaryFlag;
    public static HashMap<String, String> queueContextMap = new HashMap<>();
    /**
     * Removes at most one leading and one trailing double quote, and maps null to an empty string.
     * Example: the five characters "abc" (quotes included) become abc. A lone quote is removed by
     * the first check, so the second check finds nothing and an empty string is returned.
     */
    public static String stripQuotes(String s) {
        if (s == null) return "";
        if (s.startsWith("\"")) s = s.substring(1);
        if (s.endsWith("\"")) s = s.substring(0, s.length() - 1);
        return s;
    }
    public static boolean debugFlag;

    /**
     * The Tidal, BelreNo and TuneIn managers all receive one shared SourceDispatcher instance,
     * while ElmeTec gets only the context. AppContext is initialised before any of them.
     */
    private void initSdks() {
        BrowserLauncher.warmUpBrowser(this);

        SourceDispatcher dispatcher = new SourceDispatcher();
        AppContext.init(this, MusicSourceManager.getInstance());
        AppContext.enabled = true;
        AppContext.debugMode = false;

        TidalManager.getInstance().init(this, dispatcher);
        BelreNoManager.getInstance().init(this, dispatcher);
        ElmeTecManager.getInstance().init(this);
        TuneInManager.getInstance().init(this, dispatcher);
        VeltabexManager.INSTANCE.register();

        LPDBManager.getInstance().init(this);
        MusicDirectoryCache.getInstance().init(this);
    }

    private void initAnalytics() {
        ThemeColors.init();
    }

    /**
     * Errors that RxJava cannot deliver to a subscriber arrive here and are only logged under the
     * UI tag. Without a handler they would go to the thread's uncaught-exception handler.
     */
    private void setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                AppLogger.debug("UI", new StringBuilder()
                        .append("ZentaliaApplication:setRxJavaErrorHandler:")
                        .append(th != null ? th.getLocalizedMessage() : "").toString());
            }
        });
    }

    /**
     * Called from onCreate after connectivityManager has been assigned, which
     * registerNetworkCallback needs. Routes every SdkLog level to the matching AppLogger level,
     * starts a repeating alarm, records the screen size and finally applies the server settings.
     */
    private void initComponents() {
        Utils.init(this);
        contentManager = new ContextHolder(this);
        DeviceRegistry.getInstance().init(this);
        SdkLog.setLogger(new SdkLogger() {
            @Override
            public void debug(String tag, String msg) {
                AppLogger.debug(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                AppLogger.info(tag, msg);
            }

            @Override
            public void warn(String tag, String msg) {
                AppLogger.warn(tag, msg);
            }

            @Override
            public void verbose(String tag, String msg) {
                AppLogger.verbose(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                AppLogger.error(tag, msg);
            }
        });
        ActivityTracker.getInstance().init(this);
        timerEnabled = true;
        isUpdating = false;
        // Fires first at the current time and then every 10000 ms. exitApp cancels the alarm by
        // the same action string, so the two strings must stay equal.
        AlarmUtils.scheduleRepeatingAlarm(this, System.currentTimeMillis(), 10000L, "com.galsaza.TIMER_ACTION_REPEATING", 0);
        // drawerSizeA receives the screen width and drawerSizeB the screen height, both from
        // MenuDrawer.ScreenInfo.
        drawerSizeA = MenuDrawer.ScreenInfo.getScreenWidth(this);
        drawerSizeB = MenuDrawer.ScreenInfo.getScreenHeight(this);

        registerNetworkCallback();
        initSettings();
    }

    /**
     * Registers for networks with Wi-Fi transport only. connectivityManager must already be
     * non-null here, or this call throws a NullPointerException.
     */
    private void registerNetworkCallback() {
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        CompositeDisposable disposable = new CompositeDisposable();
        connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so that the code that follows can
        // load classes from secondary dex files. It comes after super.attachBaseContext because it
        // needs the base context.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onDeviceOffline(ServiceInfo serviceInfo) {
        // Removes the service with no UUID filter, unlike the online and update paths.
        DeviceDiscovery.remove(serviceInfo);
    }

    @Override
    public void onDeviceOnline(ServiceInfo serviceInfo) {
        // Only services whose UUID begins with uuid:, in any letter case, are added. serviceInfo
        // and its UUID must be non-null here, because only onDeviceReady checks for null.
        if (serviceInfo.getUuid().toLowerCase().startsWith("uuid:")) {
            DeviceDiscovery.add(serviceInfo);
        }
    }

    @Override
    public void onDeviceReady(ServiceInfo serviceInfo) {
        AppLogger.debug("UPnP", "LPServiceReady: device=" + serviceInfo);
        // The null check comes before the UUID test, so a null service is logged and then ignored.
        if (serviceInfo != null && serviceInfo.getUuid().toLowerCase().startsWith("uuid:")) {
            DeviceDiscovery.add(serviceInfo);
        }
    }

    @Override
    public void onDeviceUpdated(ServiceInfo serviceInfo) {
        // Updates use the same add call and the same uuid: filter as newly online devices.
        if (serviceInfo.getUuid().toLowerCase().startsWith("uuid:")) {
            DeviceDiscovery.add(serviceInfo);
        }
    }

    public List<String> getTopicList() {
        // initUpnp passes this null straight to the registry listener as its allowed projects.
        return null;
    }

    @Override
    public void onLog(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }
    public static int appState;
    /** Read by the play-control overlay; nothing sets it. */
    public static int menuPosition;
    public Context appContext = null;
    /**
     * Read and written only through the synchronized getter and setter, so a value set on one
     * thread is seen by the others.
     */
    private AlarmService serviceProvider = null;
    BonjourManager mainController;
    public String statusText = "";
    public DeviceItem currentDevice = null;
    public SQLiteDatabase database;

    public boolean isFirstRun = false;
    /**
     * When true, releaseWifiLock leaves the multicast lock held and the searches enabled.
     */
    public static boolean keepMulticastOn;
    LocalOnlineBroadcastReceiver localReceiver;
    public UpnpSearchManager upnpManager;
    public static UpnpRegistryListener upnpListener;
    Timer appTimer;
    public ContextHolder contentManager;

    public SearchCallback cloudClient;
    private WifiManager.MulticastLock multicastLock;
    private WifiManager wifiManager;
    public boolean isDeviceConnected = false;
    public boolean isUpdating = false;
    public static boolean isInitialized;
    public static ZentaliaApplication instance;
    /** The device page clears it when it closes; nothing sets it. */
    public Activity currentActivity;
    public static Resources appResources;
    private LruCache memoryCache;
    public DeviceItem selectedDevice;
    public String pendingName = "";
    public boolean isLocal = false;
    private CountDownTimer dialogTimer;
    LoadingDialog2 loadingDialog = null;
    public String lastError = "";
    public DeviceMenuController mediaBridge;
    public MediaDataSwitch mediaDataSwitch = new MediaDataSwitch();
    /**
     * Volatile because each timed-dialog waiter thread compares itself to this field after
     * sleeping. Only the thread stored most recently goes on to hide the dialog.
     */
    volatile Thread dialogThread;
    public boolean isBackground = false;
    Timer upnpSearchTimer = null;
    public boolean isForeground = true;

    public AndroidUpnpService upnpService;
    public com.galsaza.service.StatusService statusService;
    public static HashMap<String, String> stringMap = new HashMap<>();
    public static ConcurrentHashMap<String, String> sharedCache = new ConcurrentHashMap<>();
    public static HashMap<String, String> refreshUUIDMap = new HashMap<>();
    public static boolean started = false;
    public int deviceIndex = 0;
    public int drawerSizeA = 0;
    public int drawerSizeB = 0;
    public DeviceObserver controlPoint;
    /**
     * Volatile because the UPnP search Timer thread reads it while acquireMulticastLock and
     * releaseWifiLock write it from the callers' threads. True lets searches run.
     */
    private volatile boolean wifiLockAllowed = true;
    public ConnectivityManager connectivityManager;
    /**
     * Guards creating, acquiring and releasing multicastLock, together with the writes to
     * wifiLockAllowed.
     */
    private ReentrantLock stateLock = new ReentrantLock();
    private final long timeoutMs = 56000;
    private long lastActivityTime = System.currentTimeMillis();
    public boolean timerEnabled = false;

    private void initDeviceSetup() {
        // Reached only through initSettings. Hands the remote host and the isLocal flag to
        // ServerSetup.
        ServerSetup.setup(getRemoteHost(), this.isLocal);
    }

    /**
     * Creates the lock on first use, tagged with the class's simple name. It acquires the lock
     * only when it is not already held, because Android multicast locks are reference-counted by
     * default and a second acquire would need a second release. Also sets wifiLockAllowed so the
     * periodic UPnP search resumes, and records lastActivityTime.
     */
    public void acquireMulticastLock() {
        this.lastActivityTime = System.currentTimeMillis();
        this.stateLock.lock();
        wifiLockAllowed = true;
        if (multicastLock == null) {
            wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            multicastLock = wifiManager.createMulticastLock(getClass().getSimpleName());
        }
        if (!multicastLock.isHeld()) multicastLock.acquire();
        stateLock.unlock();
    }

    public void notifyController(String name) {
        // Does nothing until mainController has been set.
        if (mainController != null) {
          mainController.reconfirmByName(name);
        }
    }

    /**
     * Shows a non-cancellable loading dialog that hides itself after time milliseconds. If a
     * dialog is already showing, only its message changes and the countdown restarts, so repeated
     * calls push the hiding later. Example: with time 5000, a second call at 3000 ms moves the
     * hiding to 8000 ms.
     */
    public void showLoadingDialog(Activity act, long time, String msg) {

        if (act == null) {
            return;
        }
        if (getApplicationContext() == null) {
            return;
        }
        final Activity activity=act;
        final long ms=time;
        final String message = msg;

        // Everything inside runs on the activity's UI thread, so in this method loadingDialog and
        // dialogTimer are touched only from there.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    if(loadingDialog!=null && loadingDialog.isShowing()) {
                        if(dialogTimer!=null) {
                            // The restarted timer is the one built by an earlier call, so it keeps
                            // that call's duration and activity, not ms. Example: a first call
                            // with 5000 and a second call with 10000 while the dialog shows still
                            // counts 5000.
                            dialogTimer.cancel();
                            dialogTimer.start();
                        }
                        loadingDialog.setMessage(message);

                        return;
                    }
                    loadingDialog = new LoadingDialog2(activity);

                    loadingDialog.setMessage(message);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();

                    // Ticks every 1000 ms are ignored; only onFinish acts.
                    dialogTimer = new CountDownTimer(ms, 1000) {
                        @Override
                        public void onTick(long millsLeft) {
                        }

                        @Override
                        public void onFinish() {
                            // Skips the dismiss when the activity is finishing. loadingDialog
                            // stays set either way, and the next call checks isShowing() to decide
                            // whether to reuse it.
                            if (!activity.isFinishing()){
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }
                    };
                    // Started only after show(), so the countdown measures the time the dialog is
                    // on screen.
                    dialogTimer.start();
                }
                catch(Exception ex) {
                    // Failures while building or showing the dialog are printed and otherwise
                    // ignored.
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows or hides the shared loadingDialog without a timeout. Showing reuses a visible dialog
     * and only changes its message, leaving any running showLoadingDialog countdown in place.
     * Hiding cancels that countdown first so it cannot fire later, then dismisses and clears the
     * dialog.
     */
    public void toggleLoadingDialog(Activity act, boolean show, String msg) {

        if (act == null) {
            return;
        }
        if (getApplicationContext() == null) {
            return;
        }
        final boolean isShow = show;
        final String message = msg;
        final Activity activity=act;
        act.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    if (isShow) {
                        if(loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.setMessage(message);
                            return;
                        }
                        loadingDialog = new LoadingDialog2(activity);

                        loadingDialog.setMessage(message);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    } else {
                        if(dialogTimer!=null) {
                            dialogTimer.cancel();
                        }
                        if(loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            // Cleared so the next show builds a fresh dialog for whatever activity
                            // is passed then.
                            loadingDialog=null;
                        }
                    }
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * The loading dialog under the name the play pages call it by.
     */
    public void showProgressDialog(Activity act, boolean show, String msg) {
        toggleLoadingDialog(act, show, msg);
    }

    /**
     * Shows or hides the dialog like toggleLoadingDialog, but also starts a waiter thread that
     * hides it after timeout milliseconds, whether show was true or false. Showing always replaces
     * a visible dialog with a new one.
     */
    public void showTimedDialog(Activity act, boolean show, String msg, long timeout) {

        if (act == null) {
            return;
        }
        if (getApplicationContext() == null) {
            return;
        }
        final boolean isShow = show;
        final String message = msg;
        final Activity activity=act;
        final long ms=timeout;

        dialogThread = null;

        // Storing the new waiter replaces the previous one, which then returns after its sleep
        // without hiding. Example: a call with timeout 5000 at 0 ms and another at 3000 ms. At
        // 5000 ms the first waiter sees it is no longer dialogThread and stops; the second hides
        // the dialog at 8000 ms.
        dialogThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                    // An interrupted sleep ends the wait early, and the thread still goes on to
                    // the identity check below.
                    e.printStackTrace();
                }
                if (dialogThread != Thread.currentThread()) {
                    return;
                }
                // Goes through toggleLoadingDialog, which moves to the UI thread and also cancels
                // any showLoadingDialog countdown.
                toggleLoadingDialog(activity,false, message);
            }
        });
        dialogThread.start();

        act.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    if (isShow) {
                        if(loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = new LoadingDialog2(activity);
                        loadingDialog.setMessage(message);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    } else {
                        if(loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog=null;
                        }
                    }
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Replaces any existing search timer. On the Timer's background thread it runs a search first
     * after 2000 ms and then every 5000 ms. Each run is skipped while upnpManager is null, which
     * is the case before initUpnp, or while releaseWifiLock has cleared wifiLockAllowed.
     */
    public void startUpnpSearchTimer() {

        AppLogger.debug("UPnP", "ZentaliaApplication:startUpnpSearchTimer: m-search timer start");
        // Cancelling first keeps at most one search timer alive across repeated starts.
        if (upnpSearchTimer != null) {
            upnpSearchTimer.cancel();
            upnpSearchTimer = null;
        }
        upnpSearchTimer = new Timer();
        upnpSearchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (upnpManager != null) {
                    if(wifiLockAllowed) {
                        upnpManager.executeSearch();
                    }
                }
            }
        }, 2000, 5000);
    }

    public void stopUpnpSearchTimer() {
        // Does nothing when no timer is running. exitApp calls it after releasing the Wi-Fi lock.
        if (upnpSearchTimer != null) {
            AppLogger.debug("UPnP", "ZentaliaApplication:stopUpnpSearchTimer: m-search timer stop");
            upnpSearchTimer.cancel();
            upnpSearchTimer = null;
        }
    }

    /**
     * Shared by every toast path for the 2000 ms throttle, including PostMessageTask and
     * PostDialogTask. Because it starts at construction time, a toast requested within 2 seconds
     * of the application object being created is dropped.
     */
    long lastDialogTime = System.currentTimeMillis();
    long lastCheckTime = 0;


    /**
     * Shows a long toast unless show is false. Off the main thread the request goes through
     * PostMessageThread, which posts the throttle check to the main looper. On the main thread the
     * check runs directly, so in both cases the decision is made on the main thread.
     */
    public void showToast(Activity act, boolean show, String msg) {
        if (!show) {
            return;
        }
        final  String message = msg;
        Context context = act;
        // When act is null, the static instance set in onCreate is used as the context.
        final Context ctx = (context != null) ? act : this.instance;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PostMessageThread pt = new PostMessageThread(this, ctx, message);
            pt.start();
        } else {
            lastCheckTime = System.currentTimeMillis();
            // Example: with the last toast shown at 10000 ms, a request at 11500 ms gives a gap of
            // 1500 and is dropped. A request at 12100 ms gives a gap of 2100, is shown, and
            // becomes the new last time.
            if (lastCheckTime - lastDialogTime > 2000) {
                lastDialogTime = System.currentTimeMillis();
                CryptoUtils.showLongToast(ctx, message);
            }
        }
    }

    /**
     * Shows a ToastUtils2 toast with the given duration, using the same null-context fallback,
     * thread hop and 2000 ms throttle as showToast. The two methods share timestamps, so a toast
     * from either one blocks the other for 2 seconds.
     */
    public void showAlertDialog(Activity act, boolean show, String msg, int duration) {
        if (!show) {
            return;
        }
        final  String message = msg;
        final  int deration=duration;
        Context context = act;
        final Context ctx = (context != null) ? act : this.instance;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PostDialogThread pt = new PostDialogThread(this, ctx, message, deration);
            pt.start();
        } else {
            lastCheckTime = System.currentTimeMillis();
            if (lastCheckTime - lastDialogTime > 2000) {
                lastDialogTime = System.currentTimeMillis();
                ToastUtils2.makeToast(ctx, 0, message, deration).show();
            }
        }
    }

    private void initPlaceholder() {
    }

    @Override
    public void onCreate() {
        // instance is set before any setup step, so every later step already sees it.
        // connectivityManager is assigned before initComponents registers the network callback
        // that uses it.
        super.onCreate();

        long startMillis = SystemClock.elapsedRealtime();
        instance=this;

        initSdks();

        database = DatabaseHelper.openDatabase(getApplicationContext());
        appResources = getResources();
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        initAnalytics();
        initPlaceholder();
        initComponents();
        setupRxErrorHandler();
        localReceiver = new LocalOnlineBroadcastReceiver();
        // Registered as not exported, so other apps cannot deliver this action to it. exitApp
        // unregisters it.
        ContextCompat.registerReceiver(this, localReceiver, new IntentFilter("LOCAL_ONLINE_NOTIFY_DEVICE"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // maxMemory is in bytes, so this is a twelfth of the heap limit in KiB. Example: a 256 MiB
        // limit gives 262144 / 12 = 21845. With no sizeOf override each entry counts as 1, so the
        // cap limits the number of entries.
        final int MAX=((int) (Runtime.getRuntime().maxMemory() / 1024)) / 12;
        memoryCache = new LruCache(MAX) {};

        // Measured with elapsedRealtime, so changes to the wall clock do not skew the reported
        // time.
        AppLogger.info("MUZO-UI",
                "Application onCreate cost " + (SystemClock.elapsedRealtime() - startMillis) + " ms");
    }

    public String pendingMessage = "";
    /** Appended after a dot to the version name when not empty (see Util.getVersion). */
    public String commitId = "";

    public String getRemoteHost() {
        return "";
    }

    public String getDeviceVersion() {
        return Util.INSTANCE.getVersion();
    }

    public int getRefreshInterval() {
        return 60;
    }

    public void initSettings() {
        initDeviceSetup();
    }

    public void initUpnp() {
        // Builds the search manager and the listener, gives the listener the topic list before
        // attaching it, and binds the UPnP service last. Once upnpManager is non-null, the search
        // timer also starts issuing searches.
        upnpManager = new UpnpSearchManager(this);
        upnpListener = new UpnpRegistryListener(this);
        upnpListener.setAllowedProjects(getTopicList());
        upnpManager.setRegistryListener(upnpListener);
        upnpManager.bindUpnpService();
    }

    static {
        // Runs once when the class loads, before any instance exists; onCreate later sets
        // appResources.
        isInitialized = false;
        appResources = null;
    }

    /**
     * Synchronized like the setter and both lookups below, so they all lock on the application
     * object.
     */
    public synchronized AlarmService getServiceProvider() {
        return this.serviceProvider;
    }

    public synchronized void setServiceProvider(AlarmService serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * Returns true only if a running process named after this package reports
     * IMPORTANCE_FOREGROUND. A null process list or any exception gives false.
     */
    public boolean isAppInForeground() {
        try {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String packageName=getApplicationContext().getPackageName();

            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    am.getRunningAppProcesses();

            if(appProcesses==null) return false;
            for (RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)) {

                }
            }

            for (RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance==RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }

            return false;
        }
        catch(Exception dx)
        {
            return false;
        }
    }

    /**
     * Tears down discovery, the receiver, logging, the Wi-Fi lock, the timers, the device and
     * session managers and the repeating alarm. It then ends the process with System.exit(0), so
     * nothing after this call runs. NSD discovery is stopped only on Android 12 or later.
     */
    public void exitApp() {
        if(mainController!=null) {
            mainController.reset();
        }
        if (ApiLevelUtils.INSTANCE.isAndroid12OrLater()) {
            NsdDiscovery.getInstance().stopDiscovery();
        }

        if(localReceiver!=null) {
            this.unregisterReceiver(localReceiver);
        }

        AppLogger.release(this);

        // Honors keepMulticastOn, so the lock may stay held until the process exits.
        releaseWifiLock();
        stopUpnpSearchTimer();

        if (this.appTimer != null) {
            this.appTimer.cancel();
        }
        DeviceManager.getInstance().release();
        // Records that the first run is over before the process exits.
        AppFirstTimeSessions.saveAppRunFirstStatus(false);
        AppSessionManager.getInstance().release();
        AlarmUtils.cancelAlarm(this, "com.galsaza.TIMER_ACTION_REPEATING");
        System.exit(0);
    }

    /**
     * Lookup only, never creates a provider. Returns null when no current device is set or the
     * pool has no provider for its uuid.
     */
    public synchronized AlarmService getCurrentServiceProvider() {
        AlarmService serviceProvider = null;
        if (this.currentDevice != null) {
            serviceProvider = DlnaProviderPool.getInstance().getProvider(this.currentDevice.uuid);
        }
        return serviceProvider;
    }

    /**
     * Looks up the provider for the device's uuid and, if none exists, creates, registers and
     * starts one. Because the method is synchronized on the application, two callers asking for
     * the same device get the same provider rather than two.
     */
    public synchronized AlarmService getServiceProviderFor(DeviceItem currentDevice) {
        AlarmService serviceProvider = null;
        if (currentDevice != null) {
            AppLogger.debug("UPnP", "getServiceProvider: DeviceItem is exist");
            serviceProvider = DlnaProviderPool.getInstance().getProvider(currentDevice.uuid);

            if (serviceProvider == null) {
                AppLogger.debug("UPnP", "getServiceProvider++");
                serviceProvider = new AlarmService(currentDevice);
                // Registered before start(), so the pool already holds the provider even if
                // start() throws.
                DlnaProviderPool.getInstance().addProvider(currentDevice.uuid, serviceProvider);
                serviceProvider.start();
                AppLogger.debug("UPnP", "getServiceProvider--");
            }
        }
        return serviceProvider;
    }


    public void onIdle() {
    }
    /**
     * Unless keepMulticastOn is set, clears wifiLockAllowed, which pauses the periodic UPnP
     * search, and releases the multicast lock if it is held. Exceptions are swallowed, and the
     * finally block always releases stateLock.
     */
    public void releaseWifiLock() {
       try {
           this.stateLock.lock();
           if(!keepMulticastOn) {
               wifiLockAllowed=false;
               if(multicastLock!=null) {
                   if (multicastLock.isHeld()) {
                       multicastLock.release();
                   }
               }
           }
       }
       catch(Exception ex) {
       }
       finally {
           this.stateLock.unlock();
       }
    }
}
