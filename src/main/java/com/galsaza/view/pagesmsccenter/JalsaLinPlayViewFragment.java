/*
 * Drives a full-screen now-playing view for jalsaLin playback on the current device: it inflates
 * and styles the controls once, then redraws them from the device's DeviceInfoExt whenever
 * playback state changes. Updates arrive as local broadcasts, registered between onResume and
 * onPause, and as Observer calls from PlayStatusNotifier, registered from onCreate to onDestroy;
 * each leads to a targeted update method, and unrecognised changes fall back to updateAllUi. User
 * input goes through one shared click listener and two seek-bar listeners, which send commands to
 * the AlarmService provider and write the expected state into DeviceInfoExt locally so the view
 * changes before the device reports. Favorites go through ensureUserInfo, which fetches user info
 * first when the device has none and then adds, deletes or refreshes through JalsaLinApi
 * callbacks. onCreate must run before onCreateView, because styling reads resources and bindSlots
 * uses optionsDialog.
 */
package com.galsaza.view.pagesmsccenter;

import androidx.palette.graphics.Palette;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galsaza.action.SlaveDeviceActions;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.model.DlnaPlayerStatus;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.newiheartradio.NIHeartRadioStreamUrlItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.utils.GroupVolumeUtils;
import com.galsaza.utils.StringUtils;
import com.galsaza.utils.ViewTouchUtils;
import com.galsaza.view.dlg.ActionDialog;
import com.galsaza.view.dlg.DlgOperateGroupDevice;
import com.galsaza.view.dlg.PlayMorePopup;
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragExplicitContent;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import app.login.PlayListBuilder;
import app.async.BaseResultListener;
import common.CommonIds;
import common.DrawableIds;
import cover.CoverPlaceholder;
import explicit.ExplicitContentDialog;
import app.jalsalin.JalsaLinSession;
import app.parser.JalsaLinApi;
import app.iheart.items.FavoriteItem;
import app.image.ImageLoader;
import logging.AppLogger;
import device2.DeviceMenuController;
import app.ui.nav.FragmentNavigator;
import app.net.https.NoOpCallback;
import app.upnp.AlarmService;
import app.upnp.SlaveDeviceManager;
import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;
import app.popup.FragmentPopupWindow;
import upnp.callback.ResultCallback;
import res.ColorIds;
import app.ids.DialogTheme;
import res.DimenIds;
import app.ids.DrawableRes;
import res.LayoutIds;
import res.ViewIds;
import app.util.DrawableTextUtils;
import app.util.ResourceIdHelper;
import source.SourceTypeChecker;
import app.config2.ThemeColors;
import volume.GroupSeekBarListener;
import volume.VolumeChangeListener;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Observer so PlayStatusNotifier can push AlarmEvent updates; update() never touches
 * views directly but posts each redraw to mainHandler.
 */
public class JalsaLinPlayViewFragment extends BasePlayView implements Observer {

    private RelativeLayout headerLayout;
    private Button closeButton;

    private RelativeLayout artworkContainer = null;
    private ImageView albumCoverImage = null;
    private LinearLayout swipeDownArea;
    private TextView deviceNameText;
    private Button titleButton;

    private ImageView sourceIcon;
    private TextView artistText;
    private TextView titleText;

    private ImageView favoriteIcon;
    private ImageView optionsIcon;

    private RelativeLayout progressContainer;
    private TextView elapsedTimeText;
    private TextView totalTimeText;
    private SeekBar progressSeekBar;

    private ImageView playModeIcon;
    private ImageView previousIcon;
    private ImageView playPauseIcon;
    private ImageView nextIcon;
    private ImageView thumbIcon;

    private View touchArea;
    private ImageView muteIcon;
    private SeekBar volumeSeekBar;
    private RelativeLayout controlPanel;
    private ImageView backgroundImage;
    private ImageView placeholderIcon;
    private ImageView moreIcon;
    private TextView remainingTimeText;

    private View rootView;
    /**
     * Created in onCreate and cleared in onDestroy; bindSlots gives it a dismiss listener that
     * cancels its countdown, and a tap on the more icon shows it anchored on rootView.
     */
    PlayMorePopup optionsDialog;

    /**
     * Application resources captured in onCreate; the seek-bar styling and the icon tint helpers
     * read colors and drawables from it, so none of them may run before onCreate.
     */
    Resources resources = null;

    /**
     * Has no message handling of its own and is used only to post Runnables: cover changes,
     * delayed redraws, per-slave volume commands and the release of the play button throttle. The
     * no-argument constructor binds it to the looper of the thread that constructs the fragment.
     */
    Handler mainHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
        }
    };
    /**
     * Message code that tickHandler reacts to; messages with any other what value are ignored
     * there.
     */
    private final int tickMessageWhat = 1;
    private final int volumeMessageWhat = 2;
    /**
     * Number of ticks tickHandler has counted; it is compared against 5 to decide whether a tick
     * reposts itself or hands progress back to the device.
     */
    int tickCount = 0;
    /**
     * Advances the progress bar by one second on the main looper while the device is PLAYING. The
     * message carries a Bundle whose "key" int is the last shown second: key 40 shows 41, records
     * 41 as both local and auto tick time, and, while the incremented count is below 5, reposts
     * the same Bundle with key 41 after 1000 ms. When the count reaches 5 it stops and sets
     * autoSyncProgress back to true so device-reported time takes over. A status other than
     * PLAYING drops the tick without reposting.
     */
    Handler tickHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == tickMessageWhat) {
                Bundle bundle = (Bundle) msg.obj;
                int nn = bundle.getInt("key", 0);
                AppLogger.log("JalsaLinPlayViewFragment update local time: " + nn);
                int next = nn + 1;
                if (getDeviceInfoExt().getDlnaPlayStatus().equals("PLAYING")) {
                    progressSeekBar.setProgress(next);
                    getDeviceInfoExt().setDlnaTickTimeByLocal(next);
                    getDeviceInfoExt().setDlnaTickTimeByAuto(next);

                    updateElapsedTime(next);
                    if (++tickCount < 5) {
                        android.os.Message msg2 = new android.os.Message();
                        bundle.putInt("key", next);
                        msg2.obj = bundle;
                        msg2.what = tickMessageWhat;
                        sendMessageDelayed(msg2, 1000);
                    } else {
                        AppLogger.debug("MUZO-UI", "JalsaLinPlayViewFragment update onStopTrackingTouch refresh UI.");
                        setProgressTracking(true);
                    }
                }
            }
        }
    };
    /**
     * Routes local broadcasts to targeted redraws. Actions are compared with equals, trailing and
     * doubled spaces included, so senders must use exactly the literals in the onResume filter.
     * The hide and mute actions run before the DeviceInfoExt lookup; tick and volume actions
     * refresh only their own controls; the volume-button action is accepted and ignored; every
     * other registered action falls through to a full updateAllUi.
     */
    BroadcastReceiver uiUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("play controller volume bar hide")) {
                hideControlPanel();
            } else if (action.equals("volume button open and update infos")) {
            } else if (action.equals("mute update ")) {
                updateMuteIcon(getDeviceInfoExt());
            } else {
                // Looked up only here so the hide and mute branches still run without device info;
                // updateMuteIcon itself treats null as unmuted and shows the plain volume icon.
                DeviceInfoExt infoExt = getDeviceInfoExt();
                if (infoExt == null)
                    return;
                if (action.equals("tick time update ")) {
                    // 更新播放进度
                    updateProgress(infoExt);
                } else if (action.equals("volume update ")) {
                    // 更新音量
                    updateVolumeBar(infoExt);
                } else {
                    AppLogger.debug("MUZO-UI", "JalsaLinPlayViewFragment BroadcastReceiver updateUIAll");
                    updateAllUi("BroadcastReceiver");
                }
            }
        }
    };
    /**
     * Keeps registration and unregistration paired so the receiver is registered at most once
     * between onResume and onPause; unregistering a receiver that is not registered makes Android
     * throw IllegalArgumentException.
     */
    boolean receiverRegistered = false;
    /**
     * Time of the last play button redraw let through during a throttle window; the play/pause tap
     * zeroes it so the first redraw after the tap always passes.
     */
    private long lastSyncTime;
    /**
     * Set true by a play/pause tap and cleared 2000 ms later by a posted Runnable, or at once by
     * onResume; while true, updatePlayButton redraws at most once per 2000 ms.
     */
    private boolean throttleUi;
    long lastTickTime = 0;

    /**
     * Starts with throttling off, so the first updatePlayButton call always redraws.
     */
    public JalsaLinPlayViewFragment() {
        lastSyncTime = 0;
        throttleUi = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From this point update() can be called for each status change, even before onCreateView
        // has found any view, so the update methods keep their own view null checks.
        PlayStatusNotifier.getInstance().addObserver(this);
        resources = ZentaliaApplication.instance.getResources();
        optionsDialog = new PlayMorePopup(getActivity());
        EventBus.getDefault().register(this);
        AppLogger.debug("UI", "page=" + this.getClass().getSimpleName() + ":onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.jalsalinPlayView, null);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Order is required: initView fills the view fields that bindSlots attaches listeners to
        // and that initUtils tints.
        initView();
        bindSlots();
        initUtils();
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        PlayStatusNotifier.getInstance().deleteObserver(this);
        optionsDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(AlarmService.PlayerEvent event) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(uiUpdateReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("play medium update ");
            intentFilter.addAction("volume update ");
            intentFilter.addAction("album info update ");
            intentFilter.addAction("album cover update ");
            intentFilter.addAction("tracksource update ");
            intentFilter.addAction("total time update ");
            intentFilter.addAction("tick time update ");
            intentFilter.addAction("play status update");
            intentFilter.addAction("play mode update ");
            intentFilter.addAction("alias   update");
            intentFilter.addAction("all status   update");
            intentFilter.addAction("mute update ");
            intentFilter.addAction("play controller volume bar hide");
            intentFilter.addAction("volume button open and update infos");

            // The three-argument form with an export flag exists from TIRAMISU on;
            // RECEIVER_NOT_EXPORTED stops other apps from delivering these actions. Older releases
            // use the form without a flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(uiUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(uiUpdateReceiver, intentFilter);
            }
            receiverRegistered = true;
        }

        throttleUi = false;
        lastSyncTime = 0;
        updateAllUi("OnReume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.print("MUZO-UI", "JalsaLinPlayViewFragment setUserVisibleHint updateUIAll");
                    updateAllUi("setUserVisibleHint");
                }
            }, 200);
        }
        hideControlPanel();
    }


    /**
     * Chooses the play/pause icon from the play status. During a throttle window one call per 2000
     * ms gets through: a tap at t=0 zeroes lastSyncTime, so a call at t=0 passes and stamps t, a
     * call at t=1500 returns, one at t=2100 passes. Null info or an empty status shows play;
     * STOPPED and PAUSED_PLAYBACK show play, PLAYING shows stop for live stations and pause
     * otherwise, TRANSITIONING shows an animated loading image with padding, any other value shows
     * play. Once a status is present, the device name is dimmed and disabled except while PLAYING.
     */
    private void updatePlayButton(DeviceInfoExt devInfoExt) {
        if (throttleUi) {
            long now = System.currentTimeMillis();
            if (now - lastSyncTime > 2000) {
                lastSyncTime = System.currentTimeMillis();
            } else {
                return;
            }
        }
        // Padding is cleared first because the TRANSITIONING branch adds padding that would
        // otherwise remain around the next static play, pause or stop icon.
        playPauseIcon.setPadding(0, 0, 0, 0);
        if (devInfoExt == null || playPauseIcon == null) {
            setPlayPauseIconResource(DrawableIds.play);
            return;
        }
        // 同步播放按钮
        final String playStatus = devInfoExt.getDlnaPlayStatus();
        if (playStatus == null || playStatus.length() <= 0) {
            setPlayPauseIconResource(DrawableIds.play);
            return;
        }
        playPauseIcon.setPadding(0, 0, 0, 0);
        deviceNameText.setEnabled(false);
        deviceNameText.setAlpha(0.4f);
        // When stopped, play stays enabled only if the jalsaLin account has a non-empty token.
        // In any other state it is enabled.
        playPauseIcon.setEnabled(!playStatus.equals("STOPPED") || !TextUtils.isEmpty(PlayListBuilder.INSTANCE.getAccountForSource("jalsaLin").getToken()));
        if (playStatus.equals("STOPPED")) {
            setPlayPauseIconResource(DrawableIds.play);
        } else if (playStatus.equals("PLAYING")) {
            deviceNameText.setEnabled(true);
            deviceNameText.setAlpha(1f);
            if (devInfoExt.isJalsaLinLive()) {
                setPlayPauseIconResource(DrawableIds.stop);
            } else {
                setPlayPauseIconResource(DrawableIds.pause);
            }
        } else if (playStatus.equals("PAUSED_PLAYBACK")) {
            setPlayPauseIconResource(DrawableIds.play);
        } else if (playStatus.equals("TRANSITIONING")) {
            Resources appResources = ZentaliaApplication.instance.getResources();
            int padding = appResources.getDimensionPixelSize(DimenIds.loadingPadding);
            playPauseIcon.setPadding(padding, padding, padding, padding);
            playPauseIcon.setBackgroundResource(DrawableIds.loadingBackground);
            // Glide draws the loading GIF into playPauseIcon; the next static icon goes through
            // setPlayPauseIconResource, which clears the loading background first.
            Glide.with(playPauseIcon.getContext()).asGif().load(DrawableIds.loadingGif).diskCacheStrategy(DiskCacheStrategy.ALL).into(playPauseIcon);
        } else
            setPlayPauseIconResource(DrawableIds.play);

        // Previous and next icons are refreshed on every call that has a status and is not
        // throttled; next picks its live variant in updateNextIcon.
        setPreviousIconResource(DrawableIds.previous);
        updateNextIcon(devInfoExt);

    }

    /**
     * Picks the add call from stationType, matched case-insensitively by substring in the order
     * LIVE, CUSTOM, PODCAST, so a type containing several keywords takes the first match. Live
     * stations use the dedicated live call; the other two pass "CR" or "CT" with the shared
     * station call. A type with none of the keywords sends nothing and triggers no callback.
     * stationType must be non-null because toUpperCase is called on it.
     */
    private void addToFavorites(JalsaLinAlbumInfo info) {
        // One AddFavoriteCallback is created on first use and reused for every later add.
        if (addFavoriteCallback == null) {
            addFavoriteCallback = new AddFavoriteCallback();
        }
        if (info.stationType.toUpperCase().contains("LIVE")) {
            JalsaLinApi.addLiveStationFavorite(info.featuredStationId, addFavoriteCallback);
        } else if (info.stationType.toUpperCase().contains("CUSTOM")) {
            JalsaLinApi.addStationFavorite("CR", info.featuredStationId, addFavoriteCallback);
        } else if (info.stationType.toUpperCase().contains("PODCAST")) {
            JalsaLinApi.addStationFavorite("CT", info.featuredStationId, addFavoriteCallback);
        }
    }

    /**
     * Replaces the volume bar's progress drawable with a three-layer LayerDrawable whose ids tell
     * SeekBar which layer is background, secondary progress and progress. The progress layer is a
     * ScaleDrawable scaled horizontally from the left by its level, which SeekBar sets from the
     * value, so it grows with the volume while its height stays full. Its color is white when the
     * bar is enabled and the disabled theme color otherwise.
     */
    private void styleVolumeSeekBar() {
        if (volumeSeekBar == null) return;

        Drawable nullProgress = new ColorDrawable(resources.getColor(ColorIds.seekBarProgress));

        Drawable progressNull = new ColorDrawable(resources.getColor(ColorIds.seekBarProgress));

        Drawable progress = new ScaleDrawable(new ColorDrawable(Color.RED), Gravity.LEFT, 1, -1);

        Drawable avatarDrawable = new ColorDrawable(Color.WHITE);

        Drawable progressA = new ScaleDrawable(avatarDrawable, Gravity.LEFT, 1, -1);

        Drawable thumb = progressA;
        // The enabled state is read only here, so enabling or disabling the bar later does not
        // recolor it until this method runs again.
        if (!volumeSeekBar.isEnabled())
            thumb = new ScaleDrawable(new ColorDrawable(ThemeColors.disabledColor), Gravity.LEFT, 1, -1);

        Drawable background = new ColorDrawable(resources.getColor(ColorIds.seekBarBackground));
        Drawable secondaryProgress = new ColorDrawable(resources.getColor(ColorIds.seekBarBackground));
        LayerDrawable regularIndicator = new LayerDrawable(new Drawable[]{
                background,
                secondaryProgress,
                thumb
        });
        regularIndicator.setId(0, android.R.id.background);
        regularIndicator.setId(1, android.R.id.secondaryProgress);
        regularIndicator.setId(2, android.R.id.progress);

        // Bounds are captured before the swap and reapplied, so the new drawable draws at the old
        // size right away instead of at empty bounds until the next layout.
        Rect drawBounds = volumeSeekBar.getProgressDrawable().getBounds();
        volumeSeekBar.setProgressDrawable(regularIndicator);
        volumeSeekBar.getProgressDrawable().setBounds(drawBounds);
    }


    /**
     * Closes the activity on a mostly vertical downward drag that starts inside swipeDownArea:
     * during a move, horizontal travel under 50 px with downward travel over 80 px finishes it.
     * Down at (100,200) and a move to (120,300) gives dx 20 and dy 100, so the activity finishes;
     * a move to (180,300) gives dx 80 and does nothing. The listener returns true for every event,
     * so it consumes them and the view's own touch handling, including its click listener from
     * bindSlots, does not run.
     */
    private void setupSwipeToDismiss() {
        if (swipeDownArea == null) return;

        // An array holds the ACTION_DOWN point because the anonymous listener can only capture an
        // effectively final reference; its contents are overwritten on each gesture and set to -1
        // on release.
        final float[] startPoint = new float[2];

        swipeDownArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startPoint[0] = event.getX();
                        startPoint[1] = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float endX = event.getX();
                        float endY = event.getY();
                        float dx = Math.abs(endX - startPoint[0]);
                        float dy = Math.abs(endY - startPoint[1]);
                        if (dx < 50 && dy > 80 && endY >= startPoint[1]) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        startPoint[0] = -1;
                        startPoint[1] = -1;
                        break;
                }
                return true;
            }
        });
    }

    private void setMuteIconResource(int icon) {
        setIconTinted(icon, muteIcon);
    }

    private void hideControlPanel() {
    }

    private void setThumbIconResource(int resId) {
        setIconTinted(resId, thumbIcon);
    }

    /**
     * Stops every ancestor of the touched view from intercepting the rest of the gesture, so a
     * scrolling or paging parent cannot take over a drag that starts on touchArea; returning false
     * leaves the event to the view itself.
     */
    View.OnTouchListener disallowInterceptListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };
    /**
     * Hides touchArea and switches the thumb icon to its hidden image; it touches views, so it has
     * to run on the main thread.
     */
    Runnable hideVolumeRunnable = new Runnable() {

        @Override
        public void run() {
            touchArea.setVisibility(View.GONE);
            setThumbIconResource(DrawableIds.thumbHidden);
        }
    };

    /**
     * Chooses between add and delete from the favorites cached locally for this device, not from
     * the server: if a cached entry's liveId equals the station's featuredStationId, deletion is
     * confirmed first, otherwise the station is added. Nothing happens when there is no device
     * info or the album info is not a JalsaLinAlbumInfo.
     */
    private void toggleFavorite() {
        DeviceInfoExt devInfoExt = getDeviceInfoExt();
        if (devInfoExt == null) return;
        if (!(devInfoExt.albumInfo instanceof JalsaLinAlbumInfo)) {
            return;
        }
        JalsaLinAlbumInfo albumInfo = (JalsaLinAlbumInfo) devInfoExt.albumInfo;
        String deviceUUID = devInfoExt.getDeviceUUID();
        List<FavoriteItem> cachedStations = JalsaLinApi.readCachedFavoriteStations(deviceUUID);
        if (containsStation(albumInfo.featuredStationId, cachedStations)) {
            confirmDeleteFavorite(albumInfo);
        } else {
            addToFavorites(albumInfo);
        }
    }

    /**
     * Only the exact string "1" counts as muted. The muted drawable is looked up by name at run
     * time; a lookup result of -1 falls back to the normal volume icon, so muted and unmuted then
     * look the same.
     */
    private void updateMuteIcon(DeviceInfoExt devInfoExt) {
        if (devInfoExt != null && "1".equals(devInfoExt.getDlnaDesireMute())) {
            int newVolume = ResourceIdHelper.getDrawableId("icon_mute_channel_vol2");
            if (newVolume == -1) {
                setMuteIconResource(DrawableIds.volume);
            } else
                setMuteIconResource(newVolume);
        } else {
            setMuteIconResource(DrawableIds.volume);
        }
    }

    /**
     * autoSyncProgress decides whether updateProgress may move the seek bar; it is off while the
     * user drags so device reports do not pull the thumb away from the finger, and on again after
     * the seek.
     */
    private void setProgressTracking(boolean val) {
        this.autoSyncProgress = val;
    }

    /**
     * Drag handling for the progress bar. onProgressChanged does nothing, so the elapsed label
     * changes only when the finger is lifted.
     */
    SeekBar.OnSeekBarChangeListener progressSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        // At drag start auto sync is turned off, both progress timers are marked for refresh, and
        // the device is asked for its position and transport state; with no service provider only
        // the auto sync change happens.
        public void onStartTrackingTouch(SeekBar seekBar) {
            setProgressTracking(false);

            AlarmService alarmService = ZentaliaApplication.instance.getCurrentServiceProvider();
            if (alarmService != null) {
                alarmService.requestPositionInfo();
                alarmService.requestTransportInfo();
                DeviceInfoExt devInfoExt = getDeviceInfoExt();
                if (devInfoExt != null) {
                    devInfoExt.mProgressDelayedTimer.setRefreshTime(true);
                    devInfoExt.mProgressAutoDelayedTimer.setRefreshTime(true);
                }
            }
        }

        // Lifting the finger at the very end of a non-empty track skips to the next track instead
        // of seeking: with max 240, progress 240 sends next() while 239 sends seek(239); with max
        // 0 and progress 0 it seeks to 0. Any exception from the service is swallowed, and the
        // finally block still shows the released time, stores it as the local tick time, restarts
        // the auto timer and re-enables auto sync, so the bar always reattaches to device updates.
        public void onStopTrackingTouch(SeekBar seekBar) {
            long progress = progressSeekBar.getProgress();
            AppLogger.debug("MUZO-UI", "JalsaLinPlayViewFragment update onStopTrackingTouch: " + progress);
            try {

                AlarmService alarmService = ZentaliaApplication.instance.getCurrentServiceProvider();
                if (alarmService != null) {
                    if (progress == progressSeekBar.getMax() && progress != 0) {
                        alarmService.next();
                    } else {
                        alarmService.seek((int) progress);
                    }
                    alarmService.requestPositionInfo();
                    alarmService.requestTransportInfo();
                }
            } catch (Exception e) {
            } finally {
                elapsedTimeText.setText(DlnaPlayerStatus.getTimeTick(progress));
                DeviceInfoExt devInfoExt = getDeviceInfoExt();
                setProgressTracking(true);
                if (devInfoExt != null) {
                    devInfoExt.setDlnaTickTimeByLocal(progress);
                    devInfoExt.mProgressAutoDelayedTimer.updateStartTime();
                    devInfoExt.mProgressAutoDelayedTimer.setRefreshTime(false);
                    devInfoExt.mProgressDelayedTimer.setRefreshTime(false);
                }
            }
        }
    };

    private int getThemeTintColor() {
        return ThemeColors.titleTintColor;
    }

    /**
     * Any track source containing "jalsaLin", compared case-sensitively, gets the jalsaLin icon; a
     * null or different source gets the default source icon.
     */
    private int getSourceIconRes(DeviceInfoExt devInfoExt) {
        int ret = DrawableIds.defaultSource;
        String source = devInfoExt.getDlnaTrackSource();
        if (source != null && source.contains("jalsaLin")) {
            ret = DrawableIds.jalsalinSource;
        }
        return ret;
    }


    long lastPlaylistOpenTime = 0;

    /**
     * Linear scan comparing uri with each item's liveId through equals; null items are skipped,
     * and a null or empty list gives false. uri must be non-null because equals is called on it,
     * while a null liveId simply does not match.
     */
    private boolean containsStation(String uri, List<FavoriteItem> list) {
        if (list == null || list.size() == 0)
            return false;
        for (int i = 0; i < list.size(); i++) {
            FavoriteItem item = list.get(i);
            if (item == null) {
                continue;
            }
            String stationId = item.liveId;
            if (uri.equals(stationId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Colors the background view from the cover's palette, taking the first swatch that exists in
     * the order vibrant, light vibrant, dark vibrant, muted; if none exists, the theme secondary
     * color is used. The placeholder icon is set to the cover placeholder in every case.
     */
    private void applyPaletteColors(Palette palette) {
        Palette.Swatch vibrant = palette.getVibrantSwatch();
        Palette.Swatch vibrantDark = palette.getLightVibrantSwatch();
        Palette.Swatch vibrantLight = palette.getDarkVibrantSwatch();
        Palette.Swatch muted = palette.getMutedSwatch();

        int color = -1;
        if (vibrant != null) {
            color = vibrant.getRgb();
        } else if (vibrantDark != null) {
            color = vibrantDark.getRgb();
        } else if (vibrantLight != null) {
            color = vibrantLight.getRgb();
        } else if (muted != null) {
            color = muted.getRgb();
        }
        if (color != -1) {
            if (backgroundImage != null) {
                backgroundImage.setBackgroundColor(color);
            }
        } else {
            if (backgroundImage != null) {
                backgroundImage.setBackgroundColor(ThemeColors.secondaryColor);
            }
        }
        if (placeholderIcon != null) {
            placeholderIcon.setImageResource(DrawableRes.coverPlaceholder);
        }
    }

    /**
     * Created lazily by addToFavorites and reused for every add request.
     */
    AddFavoriteCallback addFavoriteCallback = null;

    /**
     * Flips the stored mute flag: "1" becomes "0", and anything else, null included, becomes "1".
     * The command is sent only when a service provider exists, but the new flag is written locally
     * either way.
     */
    private void toggleMute() {
        DeviceItem pV = getCurrentDeviceItem();
        if (pV == null) return;

        DeviceInfoExt devInfoExt = pV.devInfoExt;
        if (devInfoExt == null) {
            return;
        }
        String mute = devInfoExt.getDlnaDesireMute();
        boolean muty = "1".equals(mute);
        muty = !muty;

        AlarmService alarmService = ZentaliaApplication.instance.getCurrentServiceProvider();
        if (alarmService != null) {
            alarmService.setMute(muty);
        }
        devInfoExt.setDlnaDesireMute(muty ? "1" : "0");
    }

    /**
     * Blurs the background from the same bitmap, then posts the cover change to mainHandler so the
     * ImageView is set on that handler's thread; a null bitmap shows the default cover placeholder
     * instead. Nothing happens when the target view or the activity is missing.
     */
    private void setCoverBitmap(Bitmap bitmap, ImageView target) {
        if (target == null || getActivity() == null) return;
        setBlurBitmap(bitmap);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    CoverPlaceholder.show(
                            target,
                            getActivity(),
                            DrawableIds.defaultCover
                    );
                } else {
                    target.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Skips the request when the URL equals the one already requested, so repeated redraws do not
     * reload the same cover. placeholderImageName records the newest URL, and each callback checks
     * it before applying, so a slow response for an older URL cannot overwrite a newer cover: load
     * A, then B, and if A finishes last its result is dropped. Clearing coverLoaded lets a later
     * resetCoverArt run again.
     */
    private void loadCoverArt(String url) {
        if (url != null && url.equals(placeholderImageName)) return;
        coverLoaded = false;
        placeholderImageName = url;
        ImageView target = albumCoverImage;
        ImageLoader.loadBitmapWithDefaultRetry(url, new BaseResultListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                if (TextUtils.equals(url, placeholderImageName)) {
                    setCoverBitmap(result, target);
                    extractPalette(result);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (TextUtils.equals(url, placeholderImageName)) {
                    setCoverBitmap(null, target);
                }
            }
        });
    }

    /**
     * Stores the fetched user info in JalsaLinSession under the device's uuid; UserInfoCallback
     * calls this before caching the same object on the DeviceItem.
     */
    void saveUserInfo(DeviceItem device, NIHeartRadioGetUserInfoItem userInfo) {
        String uuid = device.uuid;
        JalsaLinSession.getInstance().saveUserInfo(userInfo, uuid);
    }

    /**
     * For a group master, every slave returned by getDevicesByRouter for the master's uuid gets
     * the value written locally, and a per-slave command is posted to mainHandler; then the
     * master's own volume is stored and sent through the service provider. Each posted Runnable
     * captures its own slave and the same value, so the commands run in list order after this
     * method returns.
     */
    private void setVolume(int v) {
        DeviceItem pV = getCurrentDeviceItem();
        if (pV == null) return;

        AlarmService asp = ZentaliaApplication.instance.getServiceProvider();
        pV.devInfoExt.getDlnaCurrentVolume();
        if (pV.pendSlave.equals("master")) {
            List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByRouter(pV.uuid);
            for (DeviceItem slave : slaves) {
                slave.devInfoExt.getDlnaCurrentVolume();
                slave.devInfoExt.setDlnaCurrentVolumeByLocal(v);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SlaveDeviceActions.setSlaveVolume(pV, slave, v);
                    }
                });
            }
            pV.devInfoExt.setDlnaCurrentVolumeByLocal(v);
            if (asp != null) {
                asp.setVolume(v);
            }
        } else {
            if (!ZentaliaApplication.instance.isForeground) {
                pV.devInfoExt.setDlnaCurrentVolumeByLocal(v);
                if (asp != null) {
                    asp.setVolume(v);
                }
            }
        }
    }

    /**
     * Makes the cover square, with a side equal to the smaller of the artwork container's height
     * and the screen width: a container 900 px high on a 1080 px wide screen gives a 900 by 900
     * cover. The height is 0 before layout, which is why bindSlots calls this from a one-shot
     * global layout listener.
     */
    private void updateArtworkSize() {
        if (getActivity() == null) return;
        RelativeLayout main_linearlayout = rootView.findViewById(ViewIds.artworkContainer);
        int hmax = main_linearlayout.getHeight();
        Log.i("BasePlayView", "rlHeight:" + hmax);
        int wmax = getResources().getDisplayMetrics().widthPixels;
        Log.i("BasePlayView", "width:" + wmax);

        int size = hmax > wmax ? wmax : hmax;

        RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) (albumCoverImage.getLayoutParams());
        rLayoutParams.width = size;
        rLayoutParams.height = size;

        albumCoverImage.setLayoutParams(rLayoutParams);
    }

    /**
     * Shows the default cover and background once per stretch of missing metadata: coverLoaded
     * makes repeated calls return early until loadCoverArt clears it. Emptying
     * placeholderImageName means the next loadCoverArt with any non-empty URL, even the previous
     * one, sends a new request, and any result still in flight no longer matches and is dropped.
     */
    private void resetCoverArt() {
        if (coverLoaded) return;
        coverLoaded = true;
        placeholderImageName = "";
        ImageView coverView = albumCoverImage;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (coverView != null) {
                    coverView.setImageResource(DrawableIds.defaultCover);
                }
                CoverPlaceholder.show(
                        backgroundImage,
                        getActivity(),
                        DrawableIds.defaultBackground
                );
            }
        });
        setBlurBitmap(null);
    }

    /**
     * The left button only closes the dialog. The right button opens the explicit content settings
     * page in the fragment container, closes the side menu when a menu controller exists, and then
     * closes the dialog.
     */
    private void showExplicitContentDialog(String title, String message, String noBut, String yesBut) {
        ExplicitContentDialog.show(
                getActivity(),
                title,
                message,
                noBut,
                yesBut,
                new ActionDialog.DialogActionListener() {
                    @Override
                    public void onLeftButtonClicked() {
                        ExplicitContentDialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClicked() {
                        FragmentNavigator.showFragmentInActivity(getActivity(), new NFragExplicitContent(), CommonIds.fragmentContainer, true, true);
                        DeviceMenuController mb = ZentaliaApplication.instance.mediaBridge;
                        if (mb != null) {
                            mb.toggleSideMenu(getActivity(), false);
                        }
                        ExplicitContentDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Asks before deleting; touching outside does not close the dialog. No closes it and
     * re-enables favoriteIcon, which the click handler disabled. Yes checks the cache again, so if
     * the station is no longer cached by then nothing is deleted, and closes the dialog either
     * way.
     */
    private void confirmDeleteFavorite(JalsaLinAlbumInfo albumInfo) {
        ActionDialog dialog = new ActionDialog(getActivity(), DialogTheme.defaultDialog);
        dialog.show();
        dialog.setTitle("");
        dialog.setMessage(DrawableTextUtils.getDisplayString("playview_Are_you_sure_you_want_to_delete_this_preset_"));
        dialog.setLeftButtonTextAndColor(DrawableTextUtils.getDisplayString("playview_No"), ThemeColors.dialogButtonColor);
        dialog.setRightButtonTextAndColor(DrawableTextUtils.getDisplayString("playview_Yes"), ThemeColors.dialogButtonColor);
        dialog.setConfirmOnly(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setActionListener(new ActionDialog.DialogActionListener() {
            @Override
            public void onLeftButtonClicked() {
                dialog.dismiss();
                favoriteIcon.setEnabled(true);
            }

            @Override
            public void onRightButtonClicked() {
                // Device info is read again at tap time rather than captured, so the uuid belongs
                // to the device current when Yes is pressed.
                String deviceUUID = getDeviceInfoExt().getDeviceUUID();
                List<FavoriteItem> cachedStations = JalsaLinApi.readCachedFavoriteStations(deviceUUID);
                if (containsStation(albumInfo.featuredStationId, cachedStations)) {
                    deleteFavoriteStation(albumInfo);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * For jalsaLin radio, play mode, previous and favorite are disabled and play stays enabled; a
     * live station can skip unless its skiplimit is exactly 3, and any other station type cannot.
     * For jalsaLin station or songlist media, next and play are enabled and the rest disabled. The
     * progress bar is enabled first in every case; updateSeekBarState may disable it later in
     * updateAllUi. getDlnaPlayMedium must return a non-null value.
     */
    private void updateTrackControls(DeviceInfoExt pV) {
        if (pV == null) return;
        String source = pV.getDlnaPlayMedium();
        progressSeekBar.setEnabled(true);
        // A non-jalsaLin source under RADIO-NETWORK, STATION-NETWORK or SONGLIST-NETWORK leaves
        // all buttons as they were. Any other medium disables them all.
        if (source.equals("RADIO-NETWORK")) {
            String trackSource = pV.getDlnaTrackSource();
            if (trackSource != null && trackSource.contains("jalsaLin")) {
                playModeIcon.setEnabled(false);
                previousIcon.setEnabled(false);
                playPauseIcon.setEnabled(true);
                favoriteIcon.setEnabled(false);
                AlbumInfo ai = pV.albumInfo;
                if (ai != null) {
                    if (ai instanceof JalsaLinAlbumInfo) {
                        JalsaLinAlbumInfo irai = (JalsaLinAlbumInfo) ai;
                        if (irai != null) {
                            String trackType = irai.stationType;
                            // An exact, case-insensitive match, unlike the substring checks used
                            // for favorites: a type of "LIVE_RADIO" falls to the else branch and
                            // disables next.
                            if (trackType.toUpperCase().equals("LIVE")) {
                                int skipLimits = irai.skiplimit;
                                if (skipLimits == 3) {
                                    nextIcon.setEnabled(false);
                                } else {
                                    nextIcon.setEnabled(true);
                                }
                            } else {
                                nextIcon.setEnabled(false);
                            }
                        }
                    }
                }
                optionsIcon.setEnabled(true);
                optionsIcon.setEnabled(false);
                return;
            }
        } else if (source.equals("STATION-NETWORK") || source.equals("SONGLIST-NETWORK")) {
            String trackSource = pV.getDlnaTrackSource();
            if (trackSource != null && trackSource.contains("jalsaLin")) {
                playModeIcon.setEnabled(false);
                previousIcon.setEnabled(false);
                optionsIcon.setEnabled(true);
                nextIcon.setEnabled(true);
                playPauseIcon.setEnabled(true);
                favoriteIcon.setEnabled(false);
                optionsIcon.setEnabled(false);
                return;
            }
        } else {
            playModeIcon.setEnabled(false);
            previousIcon.setEnabled(false);
            nextIcon.setEnabled(false);
            playPauseIcon.setEnabled(false);
            favoriteIcon.setEnabled(false);
            optionsIcon.setEnabled(false);
        }
    }

    /**
     * Maps stationType to a code in the same keyword order as addToFavorites, except that live
     * stations also get a code, "LR", and use the shared delete call. An unmatched type leaves the
     * code empty and returns before any request. DeleteFavoriteCallback is created on first use
     * and reused.
     */
    private void deleteFavoriteStation(JalsaLinAlbumInfo albumInfo) {
        String stationType = "";
        if (albumInfo.stationType.toUpperCase().contains("LIVE")) {
            stationType = "LR";
        } else if (albumInfo.stationType.toUpperCase().contains("CUSTOM")) {
            stationType = "CR";
        } else if (albumInfo.stationType.toUpperCase().contains("PODCAST")) {
            stationType = "CT";
        }
        if (StringUtils.isEmpty(stationType)) {
            return;
        }
        if (deleteFavoriteCallback == null) {
            deleteFavoriteCallback = new DeleteFavoriteCallback();
        }
        JalsaLinApi.deleteStationFavorite(stationType, albumInfo.featuredStationId, deleteFavoriteCallback);
    }

    /**
     * Shows the title and a combined artist line from albumInfo, which must be non-null. The
     * source, favorite and options icons are hidden only when there is no track source and the
     * medium is empty, UNKNOWN or NONE; the options icon always ends up hidden, as in initView.
     * Artist and album are joined with a comma: artist "A" and album "B" give "A, B", album "B"
     * alone gives "B", and neither gives an empty line.
     */
    private void updateTrackInfo(DeviceInfoExt devInfoExt, String msg) {
        if (getActivity() == null) return;

        String source = devInfoExt.getDlnaTrackSource();
        if (StringUtils.isEmpty(source) && (StringUtils.isEmpty(devInfoExt.getDlnaPlayMedium()) || devInfoExt.getDlnaPlayMedium().equals("UNKNOWN") || devInfoExt.getDlnaPlayMedium().equals("NONE"))) {
            sourceIcon.setVisibility(View.INVISIBLE);
            favoriteIcon.setVisibility(View.INVISIBLE);
            optionsIcon.setVisibility(View.INVISIBLE);
        } else {
            sourceIcon.setVisibility(View.VISIBLE);
            favoriteIcon.setVisibility(View.VISIBLE);
            optionsIcon.setVisibility(View.VISIBLE);
        }
        if (optionsIcon != null) {
            optionsIcon.setVisibility(View.INVISIBLE);
        }
        if (titleText != null) {
            String trackTitle = devInfoExt.albumInfo.title;
            if (TextUtils.isEmpty(trackTitle)) {
                trackTitle = "";
            }
            titleText.setText(trackTitle);
        }
        if (artistText != null) {
            devInfoExt.getDlnaTrackSource();
            String sm = devInfoExt.albumInfo.artist;
            String album = devInfoExt.albumInfo.album;
            if (!TextUtils.isEmpty(album)) {
                if (!TextUtils.isEmpty(sm)) {
                    sm += ", " + album;
                } else {
                    sm = album;
                }
            }
            if (TextUtils.isEmpty(sm)) {
                sm = "";
            }
            artistText.setText(sm);
        }
    }

    /**
     * Shows the device name, using ssidName when Name is blank, and appends "  +N" with the group
     * icon when the device has N slaves: a master named Kitchen with two slaves reads "Kitchen
     * +2". Bounds are set to the drawable's minimum size because setCompoundDrawablesRelative uses
     * bounds as given, unlike the WithIntrinsicBounds variant. Name must be non-null, and ssidName
     * too when Name is blank.
     */
    private void updateDeviceName() {
        if (deviceNameText == null) return;
        LinearLayout.LayoutParams param =
                (LinearLayout.LayoutParams) rootView.findViewById(ViewIds.deviceNameRow).getLayoutParams();
        param.topMargin = resources.getDimensionPixelSize(DimenIds.deviceNameTopMargin);
        DeviceItem device = getCurrentDeviceItem();
        if (device == null) {
            deviceNameText.setText("");
            return;
        }
        String value = device.Name;
        if (value.trim().length() == 0) {
            value = device.ssidName;
            if (value.trim().length() == 0) {
                value = "";
            }
        }
        String combined = value;
        Drawable tintedDrawable = DrawableTextUtils.getDrawable("icon_plyctrl_device_muzo2_new_single");
        List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(device.uuid);
        if (slaves != null && slaves.size() > 0) {
            combined += "  +" + slaves.size();
            tintedDrawable = DrawableTextUtils.getDrawable("icon_plyctrl_device_muzo2_new");
        }
        tintedDrawable.setBounds(0, 0, tintedDrawable.getMinimumWidth(), tintedDrawable.getMinimumHeight());
        deviceNameText.setText(combined);
        deviceNameText.setCompoundDrawablesRelative(tintedDrawable, null, null, null);
    }

    /**
     * Clears the text and gives the title button a background tinted with the theme tint when
     * normal and the secondary color when pressed; the tint goes onto the copy returned by
     * mutateCopy, not the resource drawable. If no color list is produced, the untinted copy is
     * used.
     */
    private void updateTitleButton() {
        if (titleButton == null) return;

        titleButton.setText("");
        Drawable drawable = DrawableTextUtils.mutateCopy(resources.getDrawable(DrawableRes.titleButtonBackground));

        ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(getThemeTintColor(), ThemeColors.secondaryColor);
        if (colorStateList != null) {
            drawable = DrawableTextUtils.tintWithColorList(drawable, colorStateList);
        }

        setTitleBackground(drawable);
    }

    private void setTitleBackground(Drawable drawable) {
        if (drawable != null && titleButton != null) {
            titleButton.setBackground(drawable);
        }
    }

    private void setCloseBackground(Drawable drawable) {
        if (drawable != null && closeButton != null) {
            closeButton.setBackground(drawable);
        }
    }

    /**
     * Same treatment as the title button: the close button gets a copy of its background tinted
     * with the theme tint normally and the secondary color when pressed.
     */
    private void updateCloseButtonTint() {
        if (closeButton == null) return;

        int resId = DrawableRes.closeButtonBackground;
        Drawable f = DrawableTextUtils.mutateCopy(resources.getDrawable(resId));
        ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(getThemeTintColor(), ThemeColors.secondaryColor);
        if (colorStateList != null) {
            f = DrawableTextUtils.tintWithColorList(f, colorStateList);
        }

        setCloseBackground(f);
    }

    /**
     * One handler for every clickable control, dispatched by comparing the clicked view to the
     * fields. It needs an activity and a current device; commands go to getServiceProvider, except
     * the live-station next, which browses the queue through getCurrentServiceProvider.
     */
    View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getActivity() == null) return;
            DeviceItem pV = getCurrentDeviceItem();
            if (pV == null) return;
            if (view == null) {
                return;
            }
            DeviceInfoExt devInfoExt = pV.devInfoExt;
            // getDlnaTrackSource must be non-null here; only the exact string "jalsaLin" blocks
            // the command, unlike the substring checks elsewhere.
            if (view == previousIcon) {
                // Previous is acted on only when its timer allows it. The timer restarts even when
                // an jalsaLin source then returns without sending previous.
                if (pV.devInfoExt.mPreviousDelayedTimer.isValidate()) {
                    pV.devInfoExt.mPreviousDelayedTimer.updateStartTime();
                    if (devInfoExt.getDlnaTrackSource().equals("jalsaLin")) {
                        return;
                    }
                    AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                    alarmService.previous();
                }
            } else if (view == nextIcon) {
                // Next depends on the kind of new jalsaLin station: custom stations first request
                // a stream URL and skip only if skips remain, live stations browse the current
                // queue and then skip, and every other station or source skips at once.
                String source = devInfoExt.getDlnaTrackSource();
                if (devInfoExt.isNewJalsaLin()) {
                    final JalsaLinAlbumInfo iheartAlbumInfo = (JalsaLinAlbumInfo) devInfoExt.albumInfo;
                    if (devInfoExt.isJalsaLinCustom()) {
                        // The answer carries the remaining skip counts. The daily count is checked
                        // first, so 0 for the day with 5 for the hour shows the daily limit alert;
                        // otherwise 0 or less for the hour shows the station limit alert; only
                        // when both are positive is next() sent. A failed request still sends
                        // next(), while a successful result of another type sends nothing.
                        JalsaLinApi.fetchStreamUrl(iheartAlbumInfo.featuredStationId, devInfoExt.albumInfo.song_id + "", "182", new JalsaLinApi.StreamUrlListener() {
                            @Override
                            public void onFailure(Throwable error) {
                                AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                                alarmService.next();
                            }

                            @Override
                            public void onSuccess(Object result) {
                                if (result instanceof NIHeartRadioStreamUrlItem) {
                                    NIHeartRadioStreamUrlItem item = ((NIHeartRadioStreamUrlItem) result);
                                    if (item.daySkipsRemaining <= 0) {
                                        String msg = DrawableTextUtils.getDisplayString("jalsalin_Sorry__you_ve_reached_your_daily_skip_limit__Want_to_know_more__Visit_help_jalsalin_com_");
                                        ZentaliaApplication.instance.showAlertDialog(getActivity(), true, msg, Gravity.CENTER);
                                        return;
                                    } else if (item.hourSkipsRemaining <= 0) {
                                        String msg = DrawableTextUtils.getDisplayString("jalsalin_Sorry__you_ve_reached_your_skip_limit_for_this_station__Want_to_know_more__Visit_help_jalsalin_co");
                                        ZentaliaApplication.instance.showAlertDialog(getActivity(), true, msg, Gravity.CENTER);
                                        return;
                                    }
                                    AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                                    alarmService.next();
                                }
                            }
                        });
                        return;
                    } else if (devInfoExt.isJalsaLinLive()) {
                        AlarmService alarmService = ZentaliaApplication.instance.getCurrentServiceProvider();
                        // The browse result is not inspected: success and error both send next(),
                        // so the skip happens once the device has answered the browse.
                        alarmService.browseQueue("CurrentQueue", new ResultCallback() {
                            @Override
                            public void onSuccess(Map result) {
                                AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                                alarmService.next();
                            }

                            @Override
                            public void onError(Throwable error) {
                                AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                                alarmService.next();
                            }
                        });
                        return;
                    } else {
                        AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                        alarmService.next();
                        return;
                    }
                } else {
                    AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                    alarmService.next();
                    return;
                }
            } else if (view == thumbIcon) {

            } else if (view == muteIcon) {
                // mute button
                toggleMute();
            } else if (view == swipeDownArea) {
                hideControlPanel();
            } else if (view == playPauseIcon) {
                //更新时间
                pV.devInfoExt.mPausePlayDelayedTimer.updateStartTime();
                //判断状态
                String status = devInfoExt.getDlnaPlayStatus();
                String nextstatus = status;
                if (devInfoExt.isJalsaLinLive()) {
                    // radio
                    if (status.equals("PLAYING")) {
                        AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                        alarmService.stop();
                        nextstatus = "STOPPED";
                    } else {
                        AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                        alarmService.playQueue("CurrentQueue", 0);
                        nextstatus = "TRANSITIONING";
                    }
                } else {
                    // song
                    if (status.equals("STOPPED")) {
                        if (devInfoExt.isNewJalsaLin() && !devInfoExt.isJalsaLinLive()) {
                            JalsaLinSession session = JalsaLinSession.getInstance();
                            String localExplicit = session.getLocalExplicit();
                            // When the local explicit setting is "0", a new jalsaLin non-live
                            // stream is not started. The dialog is shown and the method returns
                            // before the local status is changed or the throttle is set.
                            if ("0".equals(localExplicit)) {
                                AppLogger.debug("MUZO-UI", "IHEART_NEW 播放时判断Explicit Content的设置");
                                showExplicitContentDialog(
                                        DrawableTextUtils.getDisplayString("jalsalin_Explicit_Content_Restricted"),
                                        DrawableTextUtils.getDisplayString("jalsalin_Custom_radio_may_contain_explicit_lyrics__You_can_turn_on_explicit_content_in_Options_"),
                                        DrawableTextUtils.getDisplayString("playview_Cancel"),
                                        DrawableTextUtils.getDisplayString("jalsalin_Options"));
                                return;
                            }
                            AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                            alarmService.playQueue("CurrentQueue", 0);
                        } else {
                            AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                            alarmService.play();
                        }
                        nextstatus = "PLAYING";
                    } else if (status.equals("PLAYING")) {
                        AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                        alarmService.pause();
                        nextstatus = "PAUSED_PLAYBACK";
                    } else if (status.equals("PAUSED_PLAYBACK")) {
                        if (devInfoExt.isNewJalsaLin() && !devInfoExt.isJalsaLinLive()) {
                            JalsaLinSession session = JalsaLinSession.getInstance();
                            String localExplicit = session.getLocalExplicit();
                            // Resuming applies the same explicit-content check as starting from
                            // STOPPED, and returns before any local status change or throttle.
                            if ("0".equals(localExplicit)) {
                                AppLogger.debug("MUZO-UI", "IHEART_NEW 播放时判断Explicit Content的设置");
                                showExplicitContentDialog(
                                        DrawableTextUtils.getDisplayString("jalsalin_Explicit_Content_Restricted"),
                                        DrawableTextUtils.getDisplayString("jalsalin_Custom_radio_may_contain_explicit_lyrics__You_can_turn_on_explicit_content_in_Options_"),
                                        DrawableTextUtils.getDisplayString("playview_Cancel"),
                                        DrawableTextUtils.getDisplayString("jalsalin_Options"));
                                return;
                            }
                        }
                        AlarmService alarmService = ZentaliaApplication.instance.getServiceProvider();
                        alarmService.play();
                        nextstatus = "PLAYING";
                    }
                }
                // This call passes the throttle because lastSyncTime was just zeroed; device
                // reports arriving within the next 2000 ms are skipped by updatePlayButton, so a
                // late report of the old status does not flip the icon back. The posted Runnable
                // then lifts the throttle and redraws from whatever status is stored by that time.
                devInfoExt.setDlnaPlayStatusByLocal(nextstatus);
                lastSyncTime = 0;
                throttleUi = true;
                updatePlayButton(devInfoExt);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        throttleUi = false;
                        updatePlayButton(devInfoExt);
                    }
                }, 2000);
            } else if (view == titleButton) {
                if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                    ZentaliaApplication.instance.mediaBridge.scrollToBottom(getActivity(), true);
                }
            } else if (view == optionsIcon) {
                // Opens the current playlist screen at most once per 1000 ms, so a double tap does
                // not start two activities.
                long now = System.currentTimeMillis();
                if (now - lastPlaylistOpenTime > 1000) {
                    lastPlaylistOpenTime = now;
                    Intent intent = new Intent(getActivity(), CurrPlayListActivity.class);
                    startActivity(intent);
                }
            } else if (view == favoriteIcon) {
                // Needs a title or a track URI, and a track source that SourceTypeChecker accepts.
                // The icon is disabled before the request chain starts, so repeated taps cannot
                // send a second request; the dialog buttons and the favorite refresh enable it
                // again.
                String uri = devInfoExt.getDlnaTrackURI();
                if ((!TextUtils.isEmpty(devInfoExt.albumInfo.title) || !TextUtils.isEmpty(uri)) && SourceTypeChecker.isFavoritable(devInfoExt.getDlnaTrackSource())) {
                    AppLogger.debug("MUZO-UI", "IHEART_NEW iheartradio收藏....");
                    favoriteIcon.setEnabled(false);
                    ensureUserInfo(true);
                }
            } else if (view == closeButton) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else if (view == deviceNameText) {
                FragmentPopupWindow.handleFragment(JalsaLinPlayViewFragment.this);
            } else if (view == moreIcon) {
                optionsDialog.showFor(getActivity(), rootView);
            }
        }
    };

    /**
     * Set by onGroupTouch when the master has slaves and recomputed on every group touch; while
     * true, the drag callbacks and onVolumeChanged do nothing, leaving volume to the group dialog.
     */
    boolean groupVolumeActive = false;
    VolumeChangeListener volumeChangeListener = new VolumeChangeListener() {

        @Override
        public void onGroupTouch() {
            DeviceProperty deviceProperty = getDeviceProperty();
            if (deviceProperty != null) {
                groupVolumeActive = false;
                List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(deviceProperty.uuid);
                if (slaves != null && slaves.size() > 0) {
                    groupVolumeActive = true;
                    DlgOperateGroupDevice.GroupTypeHolder gm = new DlgOperateGroupDevice.GroupTypeHolder();
                    gm.groupType = DlgOperateGroupDevice.GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP;
                    DeviceItem source = ZentaliaApplication.instance.currentDevice;
                    GroupVolumeUtils.showGroupVolumeDialog(getActivity(), source, gm);
                }
            }
        }

        @Override
        public void onStopTracking() {
            if (groupVolumeActive) return;
            DeviceItem deviceItem = getCurrentDeviceItem();
            if (deviceItem != null) {
                deviceItem.devInfoExt.mVolumeDelayedTimer.setRefreshTime(false);
                deviceItem.devInfoExt.mVolumeDelayedTimer.updateStartTime();
            }
            Intent intent = new Intent("Action_Update_DragUI_All");
            ZentaliaApplication.instance.sendBroadcast(intent);

        }

        @Override
        public void onStartTracking() {
            if (groupVolumeActive) return;
            DeviceItem deviceItem = getCurrentDeviceItem();
            if (deviceItem != null) {
                deviceItem.devInfoExt.mVolumeDelayedTimer.setRefreshTime(true);
                deviceItem.devInfoExt.mVolumeDelayedTimer.updateStartTime();
            }
        }

        @Override
        public void onVolumeChanged(int value) {
            if (groupVolumeActive) return;
            setVolume(value);
        }
    };

    /**
     * Tinted with the normal icon color when enabled and the disabled color otherwise, with the
     * pressed color in both cases; it must be called again after moreIcon's enabled state changes.
     */
    private void updateMoreIcon() {
        if (moreIcon == null) return;
        Resources resources = ZentaliaApplication.instance.getResources();
        Drawable drawable = resources.getDrawable(DrawableIds.more);

        int focusColor = ThemeColors.iconNormalColor;
        int pressedColor = ThemeColors.iconPressedColor;
        ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(moreIcon.isEnabled() ? focusColor : ThemeColors.disabledColor, pressedColor);
        if (colorStateList != null) {
            drawable = DrawableTextUtils.tintWithColorList(drawable, colorStateList);
        }
        moreIcon.setImageDrawable(drawable);
    }

    /**
     * Common icon setter: ids of 0 or less and null views are ignored, and the drawable is copied
     * before use. Only the mute icon is tinted, with the disabled color for both states when it is
     * disabled; other icons keep the drawable's own colors.
     */
    private void setIconTinted(int resId, ImageView v) {
        if (resId <= 0 || v == null) {
            return;
        }
        Drawable baseDrawable = resources.getDrawable(resId);
        if (baseDrawable == null) {
            return;
        }
        Drawable drawable = DrawableTextUtils.mutateCopy(baseDrawable);
        if (drawable == null) return;
        if (v == muteIcon) {
            int normalColor = ThemeColors.iconNormalColor;
            int pressedColor = ThemeColors.iconPressedColor;
            if (!v.isEnabled()) {
                normalColor = ThemeColors.disabledColor;
                pressedColor = normalColor;
            }
            ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(normalColor, pressedColor);
            if (colorStateList != null) {
                drawable = DrawableTextUtils.tintWithColorList(drawable, colorStateList);
            }
        }
        if (drawable != null) {
            v.setImageDrawable(drawable);
        }
    }

    private void setNextIconResource(int resId) {
        setIconTinted(resId, nextIcon);
    }

    /**
     * The background is cleared because the TRANSITIONING state sets a loading background that
     * must not remain behind a static icon.
     */
    private void setPlayPauseIconResource(int resId) {
        if (playPauseIcon != null) {
            playPauseIcon.setBackground(null);
        }
        setIconTinted(resId, playPauseIcon);
    }

    private void setPlayModeIconResource(int resId) {
        setIconTinted(resId, playModeIcon);
    }

    //获取播放模式
    private void updatePlayModeIcon(DeviceInfoExt devInfoExt) {
        // Maps play mode 0, 1 and 2 to list, single and shuffle icons. Mode 3 is shown and stored
        // locally as 2, and any other value as 0: mode 5 shows the list icon and stores 0, so
        // later reads see only 0, 1 or 2.
        if (playModeIcon == null) return;
        int playMode = devInfoExt.getDlnaPlayMode();
        switch (playMode) {
            case 0: {
                setPlayModeIconResource(DrawableIds.playModeList);
                break;
            }
            case 1: {
                setPlayModeIconResource(DrawableIds.playModeSingle);
                break;
            }
            case 2: {
                setPlayModeIconResource(DrawableIds.playModeShuffle);
                break;
            }
            case 3: {
                devInfoExt.setDlnaPlayModeByLocal(2);
                setPlayModeIconResource(DrawableIds.playModeShuffle);
                break;
            }
            default: {
                devInfoExt.setDlnaPlayModeByLocal(0);
                setPlayModeIconResource(DrawableIds.playModeList);
            }
        }
    }

    private void setPreviousIconResource(int resId) {
        setIconTinted(resId, previousIcon);
    }

    /**
     * Ignores ids of 0 or less before passing the icon to the setter.
     */
    private void updateFavoriteIcon(int resId, int entryType) {
        if (resId <= 0) {
            return;
        }
        setFavoriteIconResource(resId, entryType);
    }

    /**
     * Posted to mainHandler so the JalsaLinApi callbacks that call it can do so from wherever they
     * run; the enabled state and the selected or unselected icon always change together.
     */
    private void updateFavoriteButton(boolean isFavorite, boolean enabled) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                favoriteIcon.setEnabled(enabled);
                if (isFavorite) {
                    updateFavoriteIcon(DrawableRes.favoriteSelected, 1);
                } else {
                    updateFavoriteIcon(DrawableRes.favoriteUnselected, 0);
                }
            }
        });
    }

    private void setFavoriteIconResource(int resId, int entryType) {
        setIconTinted(resId, favoriteIcon);
    }

    /**
     * fromCache sets the icon at once from the locally cached list. fromServer fetches the list
     * and then reads the cache again rather than the returned stations, so it depends on the fetch
     * having refreshed the cache first. A server failure leaves the icon untouched. Nothing
     * happens without a JalsaLinAlbumInfo.
     */
    void refreshFavoriteState(boolean fromCache, boolean fromServer) {
        DeviceInfoExt devInfoExt = getDeviceInfoExt();
        if (devInfoExt == null) return;
        if (!(devInfoExt.albumInfo instanceof JalsaLinAlbumInfo)) return;
        JalsaLinAlbumInfo albumInfo = (JalsaLinAlbumInfo) devInfoExt.albumInfo;
        if (fromCache) {
            List<FavoriteItem> cachedStations = JalsaLinApi.readCachedFavoriteStations(devInfoExt.getDeviceUUID());
            updateFavoriteButton(containsStation(albumInfo.featuredStationId, cachedStations), true);
        }
        if (fromServer) {
            JalsaLinApi.fetchFavoriteStations(devInfoExt.getDeviceUUID(), 999, 0, false, new JalsaLinApi.FavoriteListListener<FavoriteItem>() {
                @Override
                public void onFailure(Throwable error) {
                }

                @Override
                public void onSuccess(List<FavoriteItem> stations, boolean more) {
                    List<FavoriteItem> cachedStations = JalsaLinApi.readCachedFavoriteStations(devInfoExt.getDeviceUUID());
                    boolean isFavorite = containsStation(albumInfo.featuredStationId, cachedStations);
                    updateFavoriteButton(isFavorite, true);
                }
            });
        }
    }

    /**
     * Favorite work needs a user with both profileId and sessionId on the DeviceItem. When one is
     * present, addToFavorite true toggles the favorite and false refreshes the icon from cache and
     * server. When not, user info is fetched first and UserInfoCallback carries on with the same
     * choice once it arrives, so the favorite action waits for the fetch.
     */
    void ensureUserInfo(boolean addToFavorite) {
        DeviceItem device = getCurrentDeviceItem();
        if (device == null) return;
        DeviceInfoExt devInfoExt = device.devInfoExt;
        if (devInfoExt == null || !(devInfoExt.albumInfo instanceof JalsaLinAlbumInfo)) return;
        NIHeartRadioGetUserInfoItem user = device.jalsalinUser;
        if (user != null && !StringUtils.isEmpty(user.profileId) && !StringUtils.isEmpty(user.sessionId)) {
            AppLogger.debug("MUZO-UI", "IHEART_NEW 1. \u4fdd\u5b58\u4e86\u76d2\u5b50\u7528\u6237\u4fe1\u606f");
            if (addToFavorite) {
                toggleFavorite();
            } else {
                refreshFavoriteState(true, true);
            }
            return;
        }
        AppLogger.debug("MUZO-UI", "IHEART_NEW 1. \u6ca1\u6709\u4fdd\u5b58\u76d2\u5b50\u7528\u6237\u4fe1\u606f");
        app.jalsalin.JalsaLinApi.getInstance().fetchUserInfo(device, "jalsaLin", new UserInfoCallback(this, device, addToFavorite));
    }

    /**
     * Ignores ids of 0 or less and a missing view, and sets an untinted copy of the drawable.
     */
    private void setSourceIconResource(int resId) {
        if (resId <= 0 || sourceIcon == null) {
            return;
        }
        Drawable baseDrawable = resources.getDrawable(resId);
        if (baseDrawable == null) return;
        Drawable drawable = DrawableTextUtils.mutateCopy(baseDrawable);
        if (drawable == null) return;
        sourceIcon.setImageDrawable(drawable);
    }

    /**
     * Live stations show "Live" instead of a time; 0 shows "00:00" directly and any other value is
     * formatted by getTimeTick.
     */
    private void updateElapsedTime(long newTime) {
        if (elapsedTimeText == null) {
            return;
        }
        if (getDeviceInfoExt() != null && getDeviceInfoExt().isJalsaLinLive()) {
            elapsedTimeText.setText("Live");
        } else {
            if (newTime == 0) {
                elapsedTimeText.setText("00:00");
            } else {
                elapsedTimeText.setText(DlnaPlayerStatus.getTimeTick(newTime));
            }
        }
    }

    /**
     * For a master with slaves the bar shows the group volume from GroupVolumeUtils, otherwise the
     * device's own volume; without a DeviceProperty the bar is left as it is.
     */
    private void updateVolumeBar(DeviceInfoExt devInfoExt) {
        if (volumeSeekBar == null) return;
        DeviceProperty deviceProperty = getDeviceProperty();
        if (deviceProperty != null) {
            List<DeviceItem> slaveList = SlaveDeviceManager.getInstance().getDevicesByMaster(deviceProperty.uuid);
            if (slaveList != null && slaveList.size() > 0) {
                volumeSeekBar.setProgress(GroupVolumeUtils.getGroupVolume(getCurrentDeviceItem()));
            } else
                // 获取当前音量
                volumeSeekBar.setProgress(devInfoExt.getDlnaCurrentVolume());
        }
    }

    /**
     * Clamps device times before display: if elapsed equals or exceeds total, both become 0, so
     * 250 of 240 shows a zero total and a bar with max 0. While autoSyncProgress is on, the bar
     * moves only if the device is ahead of it or it is more than 2 s ahead of the device: bar 42
     * with device 41 gives delta 1 and is kept, bar 45 with device 41 gives 4 and resets to 41.
     * This keeps a small local lead from jumping back.
     */
    private void updateProgress(DeviceInfoExt devInfoExt) {
        if (devInfoExt == null
                || elapsedTimeText == null
                || totalTimeText == null
                || progressSeekBar == null) return;

        // 获取当前播放时间
        long seekedTime = devInfoExt.getDlnaTickTime();
        // 总播放时间
        long totalTime = devInfoExt.getDlnaTotalTime();
        String beforeElapsed = elapsedTimeText.getText().toString();
        String beforeTotal = totalTimeText.getText().toString();

        if (seekedTime == totalTime) {
            seekedTime = 0;
            totalTime = 0;
        }
        if (seekedTime > totalTime) {
            seekedTime = 0;
            totalTime = 0;
        }
        totalTimeText.setText(DlnaPlayerStatus.getTimeTotal(totalTime));
        progressSeekBar.setMax((int) totalTime);
        if (devInfoExt.isJalsaLinLive()) {
            totalTimeText.setVisibility(View.INVISIBLE);
            elapsedTimeText.setText("Live");
        } else
            elapsedTimeText.setText(DlnaPlayerStatus.getTimeTick(seekedTime));

        updateRemainingTime(seekedTime);
        if (autoSyncProgress) {
            int delta = (int) (progressSeekBar.getProgress() - seekedTime);
            if (delta <= 0 || delta > 2) {
                progressSeekBar.setProgress((int) seekedTime);
            }
        }
    }

    /**
     * Shows a minus sign before the remaining time, total minus elapsed, with the total taken from
     * the device: total 240 and elapsed 60 give "-" followed by getTimeTick(180). A total of 0
     * shows "00:00" with no minus.
     */
    private void updateRemainingTime(long elapsedTime) {
        if (getDeviceInfoExt() == null) {
            return;
        }

        long totalTime = getDeviceInfoExt().getDlnaTotalTime();
        if (remainingTimeText != null) {
            if (totalTime == 0) {
                remainingTimeText.setText("00:00");

            } else {
                // Calculate remaining time as totalTime - elapsedTime
                long remaining = totalTime - elapsedTime;
                remainingTimeText.setText("-" + DlnaPlayerStatus.getTimeTick(remaining));
            }
        }
    }

    /**
     * Same layered drawable as the volume bar, but the progress layer is always white whatever the
     * enabled state; it also widens the touch areas of the progress bar and the close button.
     */
    private void styleProgressSeekBar() {
        if (progressSeekBar == null) return;

        Drawable nullProgress = new ColorDrawable(resources.getColor(ColorIds.seekBarProgress));

        Drawable progressNull = new ColorDrawable(resources.getColor(ColorIds.seekBarProgress));

        Drawable redProgress = new ScaleDrawable(new ColorDrawable(Color.RED), Gravity.LEFT, 1, -1);

        Drawable progress = new ScaleDrawable(new ColorDrawable(Color.WHITE), Gravity.LEFT, 1, -1);

        Drawable background = new ColorDrawable(resources.getColor(ColorIds.seekBarBackground));
        Drawable secondaryProgress = new ColorDrawable(resources.getColor(ColorIds.seekBarBackground));
        LayerDrawable regularIndicator = new LayerDrawable(new Drawable[]{
                background,
                secondaryProgress,
                progress
        });
        regularIndicator.setId(0, android.R.id.background);
        regularIndicator.setId(1, android.R.id.secondaryProgress);
        regularIndicator.setId(2, android.R.id.progress);

        Rect drawBounds = progressSeekBar.getProgressDrawable().getBounds();
        progressSeekBar.setProgressDrawable(regularIndicator);
        progressSeekBar.getProgressDrawable().setBounds(drawBounds);
        ViewTouchUtils.expandSeekBarTouchArea(progressSeekBar);
        ViewTouchUtils.expandViewTouchArea(closeButton);
    }


    /**
     * Live stations get the live variant of the next icon; everything else gets the standard icon.
     */
    private void updateNextIcon(DeviceInfoExt devInfoExt) {
        if (devInfoExt.isJalsaLinLive()) {
            setNextIconResource(DrawableIds.nextLive);
        } else {
            setNextIconResource(DrawableIds.next);
        }
    }

    /**
     * Applies the static look: default thumb icon, total time hidden in favor of the remaining
     * time, which is itself hidden for live stations, then the more, title and close tints and the
     * unmuted volume icon. It runs once per onCreateView through initUtils.
     */
    private void updateTheme() {
        setThumbIconResource(DrawableIds.thumbDefault);
        if (totalTimeText != null) {
            totalTimeText.setVisibility(View.GONE);
        }

        if (remainingTimeText != null) {
            if (getDeviceInfoExt() != null && getDeviceInfoExt().isJalsaLinLive()) {
                remainingTimeText.setVisibility(View.GONE);
            } else {
                remainingTimeText.setVisibility(View.VISIBLE);
            }
        }

        updateMoreIcon();
        updateTitleButton();
        updateCloseButtonTint();
        setMuteIconResource(DrawableIds.volume);
    }

    public void initUtils() {
        updateTheme();
    }

    /**
     * Palette.generate with a listener works asynchronously and calls back on the main thread, so
     * applyPaletteColors can touch views directly. Palette.from needs a non-null bitmap;
     * loadCoverArt calls this only from its success callback.
     */
    public void extractPalette(Bitmap bitmap) {
        Palette.from(bitmap)
                .generate(palette -> {
                    applyPaletteColors(palette);
                });
    }

    /**
     * Looks up every view from rootView; ids are taken as present except where null-checked. The
     * title button gets its text but stays hidden, and the options icon starts invisible. The seek
     * bars are styled last because styling needs both the bars and resources.
     */
    public void initView() {
        closeButton = (Button) rootView.findViewById(ViewIds.closeButton);

        albumCoverImage = rootView.findViewById(ViewIds.albumCover);

        sourceIcon = rootView.findViewById(ViewIds.sourceIcon);
        progressContainer = rootView.findViewById(ViewIds.progressContainer);

        backgroundImage = rootView.findViewById(ViewIds.backgroundImage);

        placeholderIcon = rootView.findViewById(ViewIds.placeholderIcon);

        titleButton = rootView.findViewById(ViewIds.titleButton);

        deviceNameText = rootView.findViewById(ViewIds.deviceName);

        artworkContainer = rootView.findViewById(ViewIds.artworkContainer);

        if (titleButton != null) {
            titleButton.setText(DrawableTextUtils.getDisplayString("app_title"));
            titleButton.setVisibility(View.GONE);
        }
        elapsedTimeText = rootView.findViewById(ViewIds.elapsedTime);
        totalTimeText = rootView.findViewById(ViewIds.totalTime);
        progressSeekBar = rootView.findViewById(ViewIds.progressSeekBar);
        playModeIcon = rootView.findViewById(ViewIds.playMode);
        previousIcon = rootView.findViewById(ViewIds.previous);
        playPauseIcon = rootView.findViewById(ViewIds.playPause);
        nextIcon = rootView.findViewById(ViewIds.next);
        thumbIcon = rootView.findViewById(ViewIds.thumb);
        swipeDownArea = rootView.findViewById(ViewIds.swipeDownArea);
        artistText = rootView.findViewById(ViewIds.artist);
        titleText = rootView.findViewById(ViewIds.title);
        touchArea = rootView.findViewById(ViewIds.touchArea);
        muteIcon = (ImageView) rootView.findViewById(ViewIds.mute);
        volumeSeekBar = (SeekBar) rootView.findViewById(ViewIds.volumeSeekBar);
        controlPanel = (RelativeLayout) rootView.findViewById(ViewIds.controlPanel);
        favoriteIcon = rootView.findViewById(ViewIds.favorite);
        optionsIcon = rootView.findViewById(ViewIds.options);
        moreIcon = rootView.findViewById(ViewIds.more);
        remainingTimeText = rootView.findViewById(ViewIds.remainingTime);
        headerLayout = rootView.findViewById(ViewIds.header);
        if (optionsIcon != null) {
            optionsIcon.setVisibility(View.INVISIBLE);
        }
        styleProgressSeekBar();
        styleVolumeSeekBar();
    }

    /**
     * Attaches controlClickListener to the clickable controls and the seek-bar listeners. The
     * volume listener is built with a DeviceProperty's uuid when one exists and with the
     * single-argument constructor otherwise. rootView consumes every touch its children leave, so
     * touches do not pass through the page to views behind it. The global layout listener removes
     * itself after the first layout, sizing the artwork once per bindSlots call.
     */
    public void bindSlots() {
        closeButton.setOnClickListener(controlClickListener);
        thumbIcon.setOnClickListener(controlClickListener);
        nextIcon.setOnClickListener(controlClickListener);
        playPauseIcon.setOnClickListener(controlClickListener);
        previousIcon.setOnClickListener(controlClickListener);
        titleButton.setOnClickListener(controlClickListener);
        swipeDownArea.setOnClickListener(controlClickListener);
        optionsIcon.setOnClickListener(controlClickListener);
        favoriteIcon.setOnClickListener(controlClickListener);
        deviceNameText.setOnClickListener(controlClickListener);
        muteIcon.setOnClickListener(controlClickListener);
        progressSeekBar.setOnSeekBarChangeListener(progressSeekListener);
        if (moreIcon != null) {
            moreIcon.setOnClickListener(controlClickListener);
        }
        if (deviceNameText != null) {
            deviceNameText.setOnClickListener(controlClickListener);
        }

        if (volumeSeekBar != null) {
            DeviceProperty deviceProperty = getDeviceProperty();
            if (deviceProperty != null) {
                volumeSeekBar.setOnSeekBarChangeListener(new GroupSeekBarListener(true, deviceProperty.uuid, volumeChangeListener));
            } else
                volumeSeekBar.setOnSeekBarChangeListener(new GroupSeekBarListener(volumeChangeListener));
        }
        setupSwipeToDismiss();

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        // Keeps ancestors of touchArea from intercepting gestures that start on it.
        touchArea.setOnTouchListener(disallowInterceptListener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateArtworkSize();
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Whenever the popup closes, its countdown is cancelled.
        if (optionsDialog != null) {
            optionsDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    optionsDialog.cancelCountdown();
                }
            });
        }
    }

    /**
     * Runs for new jalsaLin playback on every full redraw, so the favorite icon is refreshed from
     * cache and server each time, or user info is fetched first when the device has none.
     */
    private void refreshUserInfo(DeviceInfoExt devInfoExt) {
        if (devInfoExt == null) return;
        boolean newJalsaLin = devInfoExt.isNewJalsaLin();
        if (newJalsaLin) {
            ensureUserInfo(false);
        }
    }

    DeleteFavoriteCallback deleteFavoriteCallback = null;

    /**
     * The icon is chosen by getSourceIconRes from the track source; nothing happens without a view
     * or device info.
     */
    private void updateSourceIcon(DeviceInfoExt devInfoExt) {
        if (sourceIcon != null) {
            if (devInfoExt == null) {
                return;
            }
            if (devInfoExt.isNewJalsaLin()) {
                String album = devInfoExt.albumInfo.album;
                devInfoExt.isJalsaLinCustom();
            }
            int resId = getSourceIconRes(devInfoExt);
            setSourceIconResource(resId);
        }
    }

    /**
     * Custom and live jalsaLin stations cannot be seeked: the bar is disabled and its thumb
     * removed. Other tracks get an enabled bar with the progress thumb drawable. The container is
     * visible either way.
     */
    private void updateSeekBarState(DeviceInfoExt devInfoExt) {
        if (devInfoExt.isJalsaLinCustom() || devInfoExt.isJalsaLinLive()) {
            progressContainer.setVisibility(View.VISIBLE);
            progressSeekBar.setEnabled(false);
            progressSeekBar.setThumb(null);
        } else {
            progressContainer.setVisibility(View.VISIBLE);
            progressSeekBar.setEnabled(true);
            progressSeekBar.setThumb(ZentaliaApplication.appResources.getDrawable(DrawableRes.progressThumb));
        }
        ViewTouchUtils.expandSeekBarTouchArea(progressSeekBar);
        ViewTouchUtils.expandViewTouchArea(closeButton);
    }

    /**
     * With no title, artist or album the default art is shown; otherwise the cover loads from
     * albumArtURI, which loadCoverArt skips if it matches the last request.
     */
    private void updateCover(DeviceInfoExt aInfo) {
        String title = aInfo.albumInfo.title;
        String artist = aInfo.albumInfo.artist;
        String album = aInfo.albumInfo.album;
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(artist) && TextUtils.isEmpty(album)) {
            resetCoverArt();
            setBlurBitmap(null);
            return;
        }
        loadCoverArt(aInfo.albumInfo.albumArtURI);
    }

    /**
     * Observer entry from PlayStatusNotifier. Data that is not an AlarmEvent is ignored; each
     * recognised message type posts only its matching redraw to mainHandler, both cover types are
     * accepted and ignored, and any other type posts a full redraw. devInfoExt is captured when
     * the notification arrives and used when the post runs.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (getActivity() == null) return;
        if (mainHandler == null) return;
        DeviceInfoExt devInfoExt = getDeviceInfoExt();
        if (devInfoExt == null) {
            return;
        }
        if (data instanceof AlarmEvent) {
            MessageAlbumType type = ((AlarmEvent) data).getMessageType();
            if (type.equals(MessageAlbumType.TYPE_UPDATE_ALBUMINFO)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTrackInfo(devInfoExt, "from onUpdate");
                    }
                });
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_SEEKTIME)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(devInfoExt);
                    }
                });
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_PLAYSTATUS)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayButton(devInfoExt);
                    }
                });
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_VOLUME)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateVolumeBar(devInfoExt);
                    }
                });
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_ALIAS)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After the alias changes, the header and bottom pages are told through
                        // their own broadcasts.
                        updateDeviceName();
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(new Intent("ct header alias"));
                            getActivity().sendBroadcast(new Intent("bottom alias"));
                        }
                    }
                });
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_COVER_COMMON_BLURBG) || type.equals(MessageAlbumType.TYPE_UPDATE_COVER)) {
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.debug("MUZO-UI", "JalsaLinPlayViewFragment update updateUIAll");
                        updateAllUi("update");
                    }
                });
            }
        }

    }

    private void updateAllUi(String msg) {
        if (getActivity() == null)   return;
        DeviceInfoExt devInfoExt = getDeviceInfoExt();
        if (devInfoExt == null) return;
        // Only new jalsaLin playback is drawn here; anything else hands the device to the
        // detail screen.
        if (devInfoExt.isNewJalsaLin()) {
            // Order matters: updateTrackControls runs before updatePlayButton and
            // updateSeekBarState, so the play button's enabled state and the progress bar state it
            // sets are overridden by those two later calls.
            updateDeviceName();
            updateTrackInfo(devInfoExt, "onResume");
            updateProgress(devInfoExt);
            updateVolumeBar(devInfoExt);//音量
            updateTrackControls(devInfoExt);//上下首按钮
            updateSourceIcon(devInfoExt);
            updatePlayButton(devInfoExt);
            updateCover(devInfoExt);
            updatePlayModeIcon(devInfoExt);
            refreshUserInfo(devInfoExt);
            updateMuteIcon(getDeviceInfoExt());//静音按钮
            updateSeekBarState(devInfoExt);
            updateMoreIcon();
        } else {
            // msg only tags this log line with the caller's name.
            AppLogger.debug("BasePlayView", BasePlayView.viewClassName + " updateUIAll is not NewJalsaLin  " + msg);
            DeviceMenuController mb = ZentaliaApplication.instance.mediaBridge;
            if (mb != null) {
                mb.openDeviceDetail(getActivity(), devInfoExt);
            }
        }
    }

    /**
     * Continues ensureUserInfo after the fetch. On success the user is saved to the session and
     * cached on the DeviceItem, so the next ensureUserInfo skips the fetch, and then the favorite
     * is toggled or the icon refreshed as requested. A null result or a failure runs only the
     * server refresh, so a requested add is dropped.
     */
    class UserInfoCallback implements app.jalsalin.JalsaLinApi.UserInfoCallback {
        private boolean addToFav = false;
        private DeviceItem device;

        JalsaLinPlayViewFragment playView;

        public UserInfoCallback(JalsaLinPlayViewFragment playView, DeviceItem device, boolean addToFavorite) {
            this.playView = playView;
            this.device = device;
            this.addToFav = addToFavorite;
        }

        @Override
        public void onSuccess(NIHeartRadioGetUserInfoItem result) {
            if (result instanceof NIHeartRadioGetUserInfoItem) {
                NIHeartRadioGetUserInfoItem gu = result;
                playView.saveUserInfo(device, gu);
                device.jalsalinUser = gu;
                if (addToFav) {
                    playView.toggleFavorite();
                } else {
                    playView.refreshFavoriteState(true, true);
                }
            } else {
                playView.refreshFavoriteState(false, true);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            playView.refreshFavoriteState(false, true);
        }
    }

    /**
     * Both outcomes refresh the favorite state from the server. Success also broadcasts
     * "jalsaLin Favorite changed" so other pages can reload.
     */
    class DeleteFavoriteCallback extends NoOpCallback {
        @Override
        public void onError2(Exception e) {
            ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("playview_Delete_fail"));
            refreshFavoriteState(false, true);
        }

        @Override
        public void onSuccess2(Object obj) {
            ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("playview_Station_deleted_from_your_Favorite_Stations"));
            refreshFavoriteState(false, true);
            ZentaliaApplication.instance.sendBroadcast(new Intent("jalsaLin Favorite changed"));
        }
    }

    /**
     * Works like DeleteFavoriteCallback: a toast for either outcome, a server refresh of the
     * favorite icon, and on success a "jalsaLin Favorite changed" broadcast so other pages reload.
     */
    class AddFavoriteCallback extends NoOpCallback {

        @Override
        public void onError2(Exception e) {
            ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("playview_Add_fail"));
            refreshFavoriteState(false, true);
        }

        @Override
        public void onSuccess2(Object obj) {
            ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("playview_Station_added_to_your_Favorite_Stations"));
            refreshFavoriteState(false, true);
            //刷新我喜欢的电台列表的页面
            ZentaliaApplication.instance.sendBroadcast(new Intent("jalsaLin Favorite changed"));
        }
    }

    /**
     * True unless a progress drag is in progress; setProgressTracking changes it from the drag
     * listener and from tickHandler after its last tick.
     */
    private boolean autoSyncProgress = true;

}
