/*
 * Hosts the main music content screen. It applies the app language to the context, turns hardware
 * volume keys and Rx bus volume events into device volume steps, and routes the back key through
 * the menu, tab and fragment stacks before a double-press exit. It observes three notifiers:
 * "more" actions clear the back stack and then open artist, playlist, album or streaming views,
 * and current-queue changes fetch the queue context from the device provider keyed by the
 * application's statusText and store the parsed fields in the play queue store. onCreate registers
 * the EventBus subscriber and the observers; onDestroy removes them and also exits the app.
 */
package com.galsaza.view.pagesmsccontent;

import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galsaza.action.lan.LocaleLanConfigUtil;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.app.WAApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.EventMessageItem;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.model.playviewmore.MessageMoreCurrentObject;
import com.galsaza.model.playviewmore.MessageMoreObject;
import com.galsaza.model.playviewmore.PlayViewMoreObservable;
import com.galsaza.model.playviewmore.PlayViewMoreParams;
import com.galsaza.model.rightfrag_obervable.RightFragMenuNotifier;
import com.galsaza.utils.ApiLevelUtils;
import com.galsaza.utils.DialogHelper;
import com.galsaza.utils.rxjava.RxBusEventType;
import com.galsaza.view.pagesdevcenter.local.FAQFragment;
import com.galsaza.view.pagesdevcenter.local.LogoFragment;
import com.galsaza.view.pagesmsccenter.NewPlayControlFragment;
import com.galsaza.view.pagesmsccontent.menu_favorite.FragMenuContentFavorite;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexLoginWeb;
import com.galsaza.view.pagesmsccontent.veltabex.options.streaming.FragStreaming;

import app.account.MusicSourceManager;
import app.config2.UiDefaults;
import app.ids.StringIds;
import res.ResourceIds;
import app.res.ResourceIdsThird;
import app.ui.nav.FragmentNavigator;
import app.upnp.AlarmService;
import app.upnp.DeviceManager;
import app.upnp.DlnaProviderPool;
import app.upnp.UpnpSearchManager;
import app.util.DrawableTextUtils;
import app.util2.StatusBarUtil;
import device2.AppSessionManager;
import didl.DidlXml;
import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;
import playmore.PlayQueueStore;
import playmore.PlayMoreManagerFactory;
import rxbus.RxBus;
import rxbus.RxBusEvent;
import upnp.callback.ResultCallback;
import logging.AppLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class MusicContentPagersActivity extends DeviceLoserFragmentActivity implements Observer {
    /**
     * Set to the newest instance in onCreate; onEvent clears the back stack through this field
     * rather than through this.
     */
    public static MusicContentPagersActivity currentInstance;
    /**
     * Intent extra key checked in onNewIntent; when present, the page switches back to tab 0.
     */
    public static String EXTRA_AFTER_OOBE_FROM_ADD_PRODUCT = "AFTER_OOBE_FROM_ADD_PRODUCT";

    FragMenuContentCT mMenuFragment = null;
    /**
     * Checked in onResume; onFirstResume runs while this is false.
     */
    private boolean hasResumed = false;
    /**
     * Cleared in onResume and set in onPause.
     */
    private boolean mIsAppPaused = false;
    private boolean pendingFlag = false;

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
     * Code 1 shows msg.obj as a toast, and msg.obj must be a String for the cast to succeed; other
     * codes are ignored.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ZentaliaApplication.instance.showToast(null, true, (String) msg.obj);
                    break;
            }
        }
    };
    FragMenuContentFavorite favoriteMenuFragment = null;

    protected void onResume() {
        super.onResume();
        LocaleLanConfigUtil instance = LocaleLanConfigUtil.INSTANCE;
        String lan = instance.getDefaultAppLan();
        // Reapplies the app language only when the default language differs from the one recorded
        // in attachBaseContext and no explicit locale language is set.
        if (!TextUtils.equals(this.defaultAppLanguage, lan) && TextUtils.isEmpty(instance.getLocaleLan())) {
            ZentaliaApplication.instance.appContext = instance.changeAppLan(ZentaliaApplication.instance.appContext);
        }

        isActivityPaused = false;
        mIsAppPaused = false;
        if (hasResumed == false) {
            onFirstResume();
        }
        ((WAApplication) this.getApplication()).onAppResume();
        // resetDeviceState starts a device search and clears this flag 500 ms later.
        if (ZentaliaApplication.isSecondaryFlag) {
            resetDeviceState();
        }
        /* 页面加载后检查定位权限 */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posting with zero delay queues the permission check behind the rest of the
                // resume work instead of running it inside onResume.
                callLocationPermissionCheck(MusicContentPagersActivity.this);
            }
        }, 0);
    }

    protected void onStop() {
        super.onStop();
    }

    private void onFirstResume() {

    }

    /**
     * Default language recorded when the base context was attached; onResume compares the current
     * default against it.
     */
    private String defaultAppLanguage = "";

    /**
     * Wraps the base context with the app language before the activity uses it, stores the result
     * as the application's appContext, and records the default language. A null base is passed
     * through unchanged.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (newBase == null) {
            super.attachBaseContext(newBase);
        } else {
            LocaleLanConfigUtil instance = LocaleLanConfigUtil.INSTANCE;
            Context context = instance.changeAppLan(newBase);
            ZentaliaApplication.instance.appContext = context;
            defaultAppLanguage = instance.getDefaultAppLan();
            super.attachBaseContext(context);
        }
    }

    /**
     * Applies the status-bar style before the superclass creates the activity, then marks this as
     * currentInstance, flags the application as initialized and attaches to the session manager.
     */
    public void onCreate(final Bundle savedInstanceState) {
        StatusBarUtil.applyImmersiveStyle(this);
        super.onCreate(savedInstanceState);
        AppLogger.d("UI", "page=" + getClass().getSimpleName() + ":onCreate");
        EventBus.getDefault().register(this);
        MusicContentPagersActivity.currentInstance = this;
        ZentaliaApplication.isInitialized = true;
        initStub();
        AppSessionManager.getInstance().attach(this);
        // Three observers are registered here. onDestroy removes all three.
        PlayStatusNotifier.getInstance().addObserver(this);
        RightFragMenuNotifier.getInstance().addObserver(this);
        PlayViewMoreObservable.getInstance().addObserver(this);
        Intent intent = getIntent();
        // A launch with the FROM_GBMAIN_MUSIC extra shows its text as a toast plus a wait dialog
        // that showPlayerLoading hides after 1000 ms. It then returns early, so the volume
        // subscription below is not set up for that launch.
        if (intent != null && intent.hasExtra("FROM_GBMAIN_MUSIC")) {
            String msg = intent.getStringExtra("FROM_GBMAIN_MUSIC");
            ZentaliaApplication.instance.showToast(MusicContentPagersActivity.this, true, msg);
            ZentaliaApplication.instance.toggleLoadingDialog(MusicContentPagersActivity.this, true, DrawableTextUtils.getDisplayString("content_Please_wait"));
            handler.postDelayed(this::showPlayerLoading, 1000);
            return;
        }

        // 监听音量事件
        RxBus.Companion.getInstance().events()
                .filter(x -> !com.blankj.utilcode.util.AppUtils.isAppForeground())
                .debounce(150, TimeUnit.MILLISECONDS)
                .as(com.rxjava.rxlife.RxLife.asOnMain(this))
                .subscribe(this::handleVolumeEvent);
    }

    /**
     * Hides the wait dialog opened in onCreate.
     */
    private void showPlayerLoading() {
        ZentaliaApplication.instance.toggleLoadingDialog(this, false, "");
    }

    /**
     * Receives bus events only while the app is not in the foreground and, because of the 150 ms
     * debounce, only the last event of a burst. Without a current device nothing happens;
     * VOLUME_UP and VOLUME_DOWN step by the default scale.
     */
    private void handleVolumeEvent(RxBusEvent rxBusEvent) {
        DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        if (currentDevice == null) return;
        RxBusEventType type = rxBusEvent.getEventType();
        if (type == RxBusEventType.VOLUME_UP) {
            handleVolumeKey(KeyEvent.KEYCODE_VOLUME_UP, UiDefaults.defaultScale, null);
        } else if (type == RxBusEventType.VOLUME_DOWN) {
            handleVolumeKey(KeyEvent.KEYCODE_VOLUME_DOWN, UiDefaults.defaultScale, null);
        } else if (type == RxBusEventType.VOLUME_SET) {
            // VOLUME_SET carries an absolute target as an Integer, and its difference from the
            // device's DLNA volume becomes the step count. Example: target 30 with current 22
            // gives 8 steps up; equal values send nothing.
            Integer volume = (Integer) rxBusEvent.getEventObject();
            int value = currentDevice.devInfoExt.getDlnaCurrentVolume();
            int delta = Math.abs(volume - value);
            if (volume > value) {
                handleVolumeKey(KeyEvent.KEYCODE_VOLUME_UP, delta, null);
            } else if (volume < value) {
                handleVolumeKey(KeyEvent.KEYCODE_VOLUME_DOWN, delta, null);
            }
        }
    }

    /**
     * Undoes the registrations from onCreate, then idles and exits the whole app, so destroying
     * this activity ends the application session.
     */
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", ">>>>>>>>>>>onDestroy" + getClass().getSimpleName());
        EventBus.getDefault().unregister(this);
        PlayStatusNotifier.getInstance().deleteObserver(this);
        RightFragMenuNotifier.getInstance().deleteObserver(this);
        PlayViewMoreObservable.getInstance().deleteObserver(this);
        ZentaliaApplication.instance.onIdle();
        ZentaliaApplication.instance.exitApp();
    }

    /**
     * On the language-refresh event it reapplies the language, flags menus for rebuild, refreshes
     * the slide menu and clears the fragment back stack; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        LocaleLanConfigUtil instance = LocaleLanConfigUtil.INSTANCE;
        if (TextUtils.equals(event, instance.getEVENT_REFRESH_LANGUAGE())) {
            instance.changeAppLan(ZentaliaApplication.instance.appContext);
            RUDY_BaseFragment.bRefreshMenu = true;
            MenuSlideManager.getInstance().refresh();
            MusicContentPagersActivity.currentInstance.clearFragmentBackStack();
        }
    }

    /**
     * Every key goes to handleVolumeKey first, and nothing else runs if it consumes the key. The
     * back key is then tried in order against the play page, the nested stack of the music source
     * root on tab 1, the activity's own back stack, and finally the double-press exit.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AppLogger.info("Device-Setting", "MusicContentPagersActivity KeyEvent: VOLUME_DOWN, deltaVolume: " + UiDefaults.defaultScale);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AppLogger.info("Device-Setting", "MusicContentPagersActivity KeyEvent: VOLUME_UP, deltaVolume: " + UiDefaults.defaultScale);
        }

        boolean isProcessed = handleVolumeKey(keyCode, UiDefaults.defaultScale, event);
        if (isProcessed) {
            return isProcessed;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 菜单未打开且播放页显示时：有回退栈则切换菜单，否则双击退出
            if (!ZentaliaApplication.instance.mediaBridge.canShowMenu(this) && NewPlayControlFragment.isShowing) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    handleBackStack(false);
                    return false;
                }
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime <= 2000) {
                    lastBackPressTime = 0;
                    ZentaliaApplication.instance.onIdle();
                    ZentaliaApplication.instance.exitApp();
                    return true;
                }
                lastBackPressTime = currentTime;
                Toaster.showToast(getString(ResourceIdsThird.exitHint), getColor(StringIds.toastColor), null, true);
                return true;
            }

            // On tab 1, a nested stack inside the music source root fragment is popped before the
            // activity's own stack.
            if (currentTab == 1) {
                if (MusicSourceManager.getInstance().getRootFragment() != null
                        && MusicSourceManager.getInstance().getRootFragment().isAdded()) {
                    if (MusicSourceManager.getInstance().getRootFragment().getChildFragmentManager().getBackStackEntryCount() > 0) {
                        FragmentNavigator.popBackStack(
                                MusicSourceManager.getInstance().getRootFragment()
                        );
                        return false;
                    }
                }
            }

            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                // The last fragment in the manager's list is treated as the page on top.
                List<Fragment> fraList = fm.getFragments();
                int listSize = fraList.size();
                if (listSize > 0) {
                    Fragment fragment = fraList.get(listSize - 1);
                    // On the Veltabex login web page, back goes straight to double-press exit instead
                    // of popping the page.
                    if (fragment instanceof FragVeltabexLoginWeb) {
                        return handleDoubleBackExit();
                    }
                }

                // Fragments that handle back themselves are told first, and the stack is popped
                // afterwards whichever type is found; popBackStack is asynchronous.
                Fragment mainFrag = fm.findFragmentById(ResourceIds.container);
                if (mainFrag != null) {
                    if (mainFrag instanceof LogoFragment) {
                        ((LogoFragment) mainFrag).onBackKeyDown();

                    } else if (mainFrag instanceof FAQFragment) {
                        ((FAQFragment) mainFrag).onBackKeyDown();

                    } else if (mainFrag instanceof FragTabBackBase) {
                        ((FragTabBackBase) mainFrag).onBackKeyDown();
                    }
                }
                fm.popBackStack();
                return false;
            }
            // With an empty back stack the double-press exit runs, its result is not used, and the
            // method returns false.
            handleDoubleBackExit();
        }

        return false;
    }

    /**
     * Returns true in both branches, so the back key is consumed. A press within 2000 ms of the
     * recorded one idles and exits the app and resets the time to 0; otherwise the time is
     * recorded and the exit hint is shown. Example: presses at 10,000 and 11,500 ms exit, while
     * 10,000 and 12,500 ms only show the hint again.
     */
    private boolean handleDoubleBackExit() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime <= 2000) {
            lastBackPressTime = 0;
            ZentaliaApplication.instance.onIdle();
            ZentaliaApplication.instance.exitApp();
            return true;
        } else {
            lastBackPressTime = currentTime;
            Toaster.showToast(getString(ResourceIdsThird.exitHint), getColor(StringIds.toastColor), null, true);
            return true;
        }
    }

    /**
     * Time of the last back press that showed the exit hint, in milliseconds. It is reset to 0
     * after an exit, so the next press only shows the hint.
     */
    long lastBackPressTime = 0;

    public void initStub() {
    }

    /**
     * Marks the menu hidden, closes it and switches to tab 1.
     */
    public void showDeviceListAfterReset(boolean showMenu) {
        showingMenu = false;
        closeSlideMenu();
        titleIndicator.setCurrentTab(1);
    }

    public void showDeviceListWithMenu(boolean showMenu) {
        titleIndicator.setCurrentTab(0);
        titleIndicator.mMenuSelectedCount = 1;
    }

    public void openMenu() {
        ZentaliaApplication.instance.mediaBridge.toggleSideMenu(this, true);
    }

    /**
     * The check runs on the Timer's own thread 8000 ms later, not on the UI thread. It shows the
     * load-failure alert only if the current device has album info whose source type does not
     * contain "TuneIn". Each call creates a new Timer, so repeated calls queue independent checks.
     */
    public void scheduleLoadFailTimeout() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (ZentaliaApplication.instance.currentDevice != null && ZentaliaApplication.instance.currentDevice.devInfoExt != null && ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo != null && !ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo.getSourceType().contains("TuneIn")) {
                    ZentaliaApplication.instance.showAlertDialog(MusicContentPagersActivity.this, true, DrawableTextUtils.getDisplayString("playview_Load_fail"), Gravity.CENTER);
                }
            }
        }, 8000);
    }

    /**
     * Hides the menu, then empties the stack in two passes. The first pass stops at its first
     * exception, so a pop that throws cannot loop forever. The second pass runs only if entries
     * are still left, and queues one pop of all of them.
     */
    public synchronized void clearFragmentBackStack() {
        showingMenu = false;
        closeSlideMenu();
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        while (fm.getBackStackEntryCount() > 0) {
            try {
                fm.popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        if (fm.getBackStackEntryCount() > 0) {
            try {
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showContentPage(boolean show) {
        titleIndicator.setCurrentTab(1);
    }

    /**
     * Optionally clears the back stack first, then asks the media bridge to toggle the side menu.
     */
    public void handleBackStack(boolean clearStack) {
        if (clearStack) {
            clearFragmentBackStack();
        }
        ZentaliaApplication.instance.mediaBridge.toggleSideMenu(this, true);
    }

    /**
     * Moves to the content tab and resets navigation, then opens the artist, playlist or album
     * view for the device named by the message text. For the Veltabex type it opens streaming options
     * under the music source root. Unknown types only reset navigation.
     */
    private void handleMoreAction(MessageMoreObject mEvent) {
        showContentPage(true);
        PageNavigator.resetTransactions();
        PageNavigator.popAllBackStack(this);
        PageNavigator.finishFragments(this);
        // String concatenation turns a null message into the text "null" instead of throwing.
        String mac = mEvent.getMessage() + "";
        if (mEvent.getType().equals(Action_Show_Artist)) {
            PlayMoreManagerFactory.resolveManager(mac, false).showArtistDetail(this);
        } else if (mEvent.getType().equals(Action_Show_PlayList)) {
            PlayMoreManagerFactory.resolveManager(mac, false).showAddToPlaylist(this);
        } else if (mEvent.getType().equals(Action_Show_Album)) {
            PlayMoreManagerFactory.resolveManager(mac, false).showAlbumDetail(this);
        } else if (mEvent.getType().equals(Action_Show_Qobuze_quatily)) {
            Fragment rootFragment = MusicSourceManager.getInstance().getRootFragment();
            FragmentNavigator.replaceFragment(
                    rootFragment,
                    new FragStreaming(),
                    true
            );
        }
    }

    /**
     * Message types handled by handleMoreAction; matching uses equals, so it is exact and
     * case-sensitive.
     */
    public static final String Action_Show_Artist = "Action_Show_Artist";
    public static final String Action_Show_PlayList = "Action_Show_PlayList";
    public static final String Action_Show_Album = "Action_Show_Album";
    public static final String Action_Show_Qobuze_quatily = "ACTION_Show_Qobuze_quatily";

    /**
     * MessageMoreCurrentObject types: a current-item change refetches the whole queue context, and
     * an index change rewrites only the stored start index.
     */
    public static final String Action_Current_Change = "Action_Current_Change";
    public static final String Action_index_change = "Action_index_change";

    /**
     * Asks the provider registered under the application's statusText for CurrentQueue and returns
     * at once when there is no provider. Errors are ignored, so the stored queue stays as it was.
     */
    public void loadQueueContext() {
        AlarmService lkMediaService = DlnaProviderPool.getInstance().getProvider(ZentaliaApplication.instance.statusText);
        if (lkMediaService == null) {
            return;
        }
        lkMediaService.requestInfo("CurrentQueue", new ResultCallback() {
            @Override
            public void onSuccess(Map success) {
                // Each field is cut from the QueueContext text between the first opening tag and
                // the first closing tag, and the opening tag is then removed. Example:
                // "<LastPlayIndex>5</LastPlayIndex>" gives "5". A missing tag pair keeps the
                // default: index 1, current page 0, total pages 0, track number 0, and an empty
                // string elsewhere.
                if (success != null && success.containsKey("QueueContext")) {
                    PlayViewMoreParams entity = new PlayViewMoreParams();
                    String xmlContext = success.get("QueueContext").toString();

                    String vkUrl = "";
                    if (xmlContext.contains("<SearchUrl>") && xmlContext.contains("</SearchUrl>")) {
                        int start = xmlContext.indexOf("<SearchUrl>");
                        int end = xmlContext.indexOf("</SearchUrl>");
                        vkUrl = xmlContext.substring(start, end).replace("<SearchUrl>", "");
                    }
                    // URL is read only when SearchUrl produced nothing; whichever text is chosen
                    // is decoded by DidlXml before it is stored as the name.
                    if (TextUtils.isEmpty(vkUrl) && xmlContext.contains("<URL>") && xmlContext.contains("</URL>")) {
                        int start = xmlContext.indexOf("<URL>");
                        int end = xmlContext.indexOf("</URL>");
                        vkUrl = xmlContext.substring(start, end).replace("<URL>", "");
                    }
                    entity.setName(DidlXml.decode(vkUrl));

                    String index = "1";
                    if (xmlContext.contains("<LastPlayIndex>") && xmlContext.contains("</LastPlayIndex>")) {
                        int start = xmlContext.indexOf("<LastPlayIndex>");
                        int end = xmlContext.indexOf("</LastPlayIndex>");
                        index = xmlContext.substring(start, end).replace("<LastPlayIndex>", "");
                    }
                    entity.setStartIndex(index);

                    String count = "0";
                    if (xmlContext.contains("<CurrentPage>") && xmlContext.contains("</CurrentPage>")) {
                        int start = xmlContext.indexOf("<CurrentPage>");
                        int end = xmlContext.indexOf("</CurrentPage>");
                        count = xmlContext.substring(start, end).replace("<CurrentPage>", "");
                    }
                    entity.setCount(count);

                    String flag = "0";
                    if (xmlContext.contains("<TotalPages>") && xmlContext.contains("</TotalPages>")) {
                        int start = xmlContext.indexOf("<TotalPages>");
                        int end = xmlContext.indexOf("</TotalPages>");
                        flag = xmlContext.substring(start, end).replace("<TotalPages>", "");
                    }
                    entity.setFlag(flag);

                    String artist = "";
                    if (xmlContext.contains("<Login_username>") && xmlContext.contains("</Login_username>")) {
                        int start = xmlContext.indexOf("<Login_username>");
                        int end = xmlContext.indexOf("</Login_username>");
                        artist = xmlContext.substring(start, end).replace("<Login_username>", "");
                    }
                    entity.setArtist(artist);

                    String title = "";
                    if (xmlContext.contains("<ListName>") && xmlContext.contains("</ListName>")) {
                        int start = xmlContext.indexOf("<ListName>");
                        int end = xmlContext.indexOf("</ListName>");
                        title = xmlContext.substring(start, end).replace("<ListName>", "");
                    }
                    entity.setTitle(title);

                    String shareKey = "";
                    if (xmlContext.contains("<SrcParent>") && xmlContext.contains("</SrcParent>")) {
                        int start = xmlContext.indexOf("<SrcParent>");
                        int end = xmlContext.indexOf("</SrcParent>");
                        shareKey = xmlContext.substring(start, end).replace("<SrcParent>", "");
                    }
                    entity.setShareKey(shareKey);

                    String playlistId = "";
                    if (xmlContext.contains("<Tracks>") && xmlContext.contains("</Tracks>")) {
                        int start = xmlContext.indexOf("<Tracks>");
                        int end = xmlContext.indexOf("</Tracks>");
                        playlistId = xmlContext.substring(start, end).replace("<Tracks>", "");
                    }
                    entity.setPlaylistId(playlistId);

                    String otherNo = "0";
                    if (xmlContext.contains("<TrackNumber>") && xmlContext.contains("</TrackNumber>")) {
                        int start = xmlContext.indexOf("<TrackNumber>");
                        int end = xmlContext.indexOf("</TrackNumber>");
                        otherNo = xmlContext.substring(start, end).replace("<TrackNumber>", "");
                    }
                    entity.setSortOrder(otherNo);
                    // The whole entity replaces the stored queue under the same statusText key
                    // that updateIndexChange reads.
                    PlayQueueStore.getInstance().saveQueue(ZentaliaApplication.instance.statusText, entity);
                }
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    /**
     * Reads the stored queue for statusText, replaces only its start index and saves it back,
     * keeping every other field.
     */
    private void updateIndexChange(String index) {
        PlayViewMoreParams entity = PlayQueueStore.getInstance().loadQueue(ZentaliaApplication.instance.statusText);
        entity.setStartIndex(index);
        PlayQueueStore.getInstance().saveQueue(ZentaliaApplication.instance.statusText, entity);
    }

    /**
     * Called by the three notifiers registered in onCreate. A slide-to-device-list alarm switches
     * to tab 0 through the handler. A more-action clears the back stack, then posts
     * handleMoreAction so it runs after this call returns. Current-item objects go to
     * loadQueueContext or updateIndexChange.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof AlarmEvent) {
            if (((AlarmEvent) data).getType() == MessageAlbumType.TYPE_SLIDE_TO_DEVICELIST) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        titleIndicator.setCurrentTab(0);
                    }
                });
            }
        } else if (data instanceof MessageMoreObject) {
            clearFragmentBackStack();
            handler.postDelayed(() -> handleMoreAction((MessageMoreObject) data), 0);
        } else if (data instanceof MessageMoreCurrentObject) {
            if (((MessageMoreCurrentObject) data).getType().equals(Action_Current_Change)) {
                loadQueueContext();

            } else if (((MessageMoreCurrentObject) data).getType().equals(Action_index_change)) {
                updateIndexChange((((MessageMoreCurrentObject) data).getMessage() + ""));
            }
        }
    }

    /**
     * Empties the supplied tab list, if there is one, and always starts on index 0.
     */
    @Override
    protected int getInitialTabIndex(List<RUDY_IndicatorFragmentActivity.TabInfo> tabs) {
        if (tabs != null) {
            tabs.clear();
        }
        return 0;
    }

    /**
     * Starts a device search, then resets the loading state 500 ms later on the handler.
     */
    private void resetDeviceState() {
        ZentaliaApplication.debugFlag = true;
        WAApplication application = (WAApplication) this.getApplication();
        UpnpSearchManager sdkManager = application.upnpManager;
        if (sdkManager != null)
            sdkManager.executeSearch();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // clearLoadingFlags walks the sharedCache keys, so it must run before the cache is
                // cleared below.
                callClearLoadingFlags(MusicContentPagersActivity.this);
                ZentaliaApplication.debugFlag = false;
                ZentaliaApplication.sharedCache.clear();
                ZentaliaApplication.isSecondaryFlag = false;
                RightFragMenuNotifier.getInstance().notifyChanged();
            }
        }, 500);
    }

    /**
     * Each cache key is looked up in DeviceManager, and keys with no device are skipped.
     */
    private void clearLoadingFlags() {
        Set<String> keys = ZentaliaApplication.sharedCache.keySet();
        for (String key : keys) {
            DeviceItem item = DeviceManager.getInstance().getDevice(key);
            if (item != null) {
                item.needLoading = false;
            }
        }
    }

    /**
     * If fine location is not granted, prepares the permission dialog unless one is already
     * showing; once the permission is granted, dismisses any dialog.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (DialogHelper.isDialogShowing()) {
                return;
            }
            DialogHelper.prepareDialog(this);
        } else {
            DialogHelper.dismissDialog();
        }
    }

    /**
     * Shows the device list on tab 0 when there is no current device, or when the current device
     * is offline and the device manager reports no devices.
     */
    @Override
    protected void onDeviceLost() {
        super.onDeviceLost();
        // 当前设备断开处理方法
        DeviceItem itm = ZentaliaApplication.instance.currentDevice;
        if (itm == null) {
            AppLogger.d("MUZO-UI", "Current Device lost");
            showDeviceListWithMenu(true);
            return;
        }

        if (!DeviceManager.getInstance().isDeviceOnline(itm) && DeviceManager.getInstance().getDeviceCount() <= 0) {
            AppLogger.d("MUZO-UI", "No Online Devices");
            showDeviceListWithMenu(true);
        }
    }

    /**
     * Static, so it holds the pause state of the latest instance for the whole app; set in onPause
     * and cleared in onResume.
     */
    public static boolean isActivityPaused = false;
    /** Whether the side menu is showing: cleared whenever this page closes it. */
    public boolean showingMenu = false;

    /**
     * Marks the page paused and dismisses the permission dialog while a needed permission is still
     * missing: Bluetooth scan or connect on Android 12 and later, fine location before that.
     */
    @Override
    protected void onPause() {
        isActivityPaused = true;
        mIsAppPaused = true;
        /*add permission check  */
        if (ApiLevelUtils.INSTANCE.isAndroid12OrLater()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                DialogHelper.dismissDialog();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                DialogHelper.dismissDialog();
            }
        }
        super.onPause();
    }

    /**
     * Static helpers that the anonymous Runnables call to reach the private methods.
     */
    static void callClearLoadingFlags(MusicContentPagersActivity activity) {
        activity.clearLoadingFlags();
    }

    static void callLocationPermissionCheck(MusicContentPagersActivity activity) {
        activity.requestLocationPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the activity is brought back with the after-setup extra, both the stored tab and the
     * indicator go to tab 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra(EXTRA_AFTER_OOBE_FROM_ADD_PRODUCT)) {
            currentTab = 0;
            titleIndicator.setCurrentTab(0);
        }
    }

    /**
     * Forwards every permission result, whatever the request code, as an EventBus message of the
     * location-permission type, with the code, permissions and results stored under CODE,
     * PERMISSIONS and GRANTRESULTS.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        AppLogger.d("Device-Setting", "MusicContentPagersActivity onRequestPermissionsResult permissions: " + Arrays.toString(permissions));

        // 发送权限申请结果
        EventMessageItem dataBean = new EventMessageItem();
        HashMap<String, Object> map = new HashMap<>();
        map.put("CODE", requestCode);
        map.put("PERMISSIONS", permissions);
        map.put("GRANTRESULTS", grantResults);

        dataBean.setType(EventMessageItem.MessageType.Permission_Location_Type);
        dataBean.setMessage(map);
        EventBus.getDefault().post(dataBean);
    }
}
