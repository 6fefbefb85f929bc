/*
 * Shows and controls Spotify playback on the app's current speaker device: it reads that device's
 * DeviceInfoExt, draws the title, artist, cover, progress, volume and transport buttons, and
 * forwards taps and drags to the AlarmService obtained from ZentaliaApplication. Status arrives
 * three ways: local broadcasts registered in onResume and dropped in onPause, PlayStatusNotifier
 * callbacks to update, and the visibility hint; each is routed to one targeted update method or to
 * the full refresh updateUIAll. onCreateView must call initView, then bindSlots, then initUtils,
 * because the later two use the view fields initView fills. The flags progressRefreshEnabled,
 * userActionPending and lastActionTime let a user's drag or play tap win over device reports for a
 * short while.
 */
package com.galsaza.view.pagesmsccenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import app.image.ImageLoader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.model.spotify.SpotifyAlbumInfo;
import com.galsaza.utils.LocaleUtils;
import com.galsaza.utils.ViewTouchUtils;
import com.galsaza.utils.TrackTextUtils;
import com.galsaza.utils.GroupVolumeUtils;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.DlgOperateGroupDevice;
import com.galsaza.view.dlg.PlayMorePopup;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;

import app.async.BaseResultListener;
import ids.DimenIds;
import app.ids.DrawableRes;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.ids.StringIds;
import res.DrawableIds;
import app.config2.ThemeColors;
import app.util.DrawableTextUtils;
import app.util.ResourceIdHelper;
import source.SourceTypeChecker;
import cover.CoverPlaceholder;
import logging.AppLogger;
import playstatus.PlayStatusNotifier;
import playstatus.AlarmEvent;
import volume.VolumeChangeListener;
import volume.GroupSeekBarListener;
import app.upnp.AlarmService;
import app.upnp.SlaveDeviceManager;
import device2.DeviceMenuController;

import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so PlayStatusNotifier can push AlarmEvent objects to update; device lookups
 * such as getDeviceInfoExt, getCurrentDeviceItem and isSpotifyPlay come from BasePlayView.
 */
public class SpotifyPlayControlFragment extends BasePlayView implements Observer {

    /**
     * Cover image; it is both the target of loadCover and showDefaultCover and one of the two
     * views fed to handleArtTouch.
     */
    private ImageView coverView = null;

    private View volumeLayout;

    private View rootView;
    /**
     * Application resources, assigned in onCreate and read by every styling and tinting method
     * below.
     */
    Resources resources;

    private TextView elapsedText;
    private TextView totalText;
    private SeekBar progressBar;
    private TextView remainingText;
    private RelativeLayout controlLayout;
    private RelativeLayout footerLayout;

    private View controlsPanel;
    private SeekBar volumeBar;
    private ImageView muteIcon;
    private ImageView controlIcon;

    private TextView titleText;
    private TextView artistText;
    private ImageView artistIcon;
    private ImageView decorIcon;
    private View loadingView;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment; this class only posts Runnables to it, and handleMessage adds nothing.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private final int firstState = 1;
    private final int secondState = 2;

    /**
     * Removes any pending hideControlsTask first, so a timer started by an earlier opening cannot
     * close a panel that was just reopened. Opening the panel schedules it to close again after
     * 5000 ms; a panel in the INVISIBLE state is left unchanged.
     */
    private void toggleControls() {
        if (uiHandler != null) uiHandler.removeCallbacks(hideControlsTask);

        if (controlsPanel != null) {
            if (controlsPanel.getVisibility() == View.VISIBLE) {
                controlsPanel.setVisibility(View.GONE);
                setControlIcon(DrawableIds.controlsClosedIcon);
            } else if (controlsPanel.getVisibility() == View.GONE) {
                controlsPanel.setVisibility(View.VISIBLE);
                setControlIcon(DrawableIds.controlsOpenIcon);
                if (uiHandler != null) uiHandler.postDelayed(hideControlsTask, 5000);
            }
        }
    }
    private void hideVolumeBar() {
    }

    private RelativeLayout coverContainer;
    private ImageView sourceIcon;
    private TextView deviceNameText;
    private Button closeButton;
    private Button headerButton;

    /**
     * Created in onCreate with the host activity and set to null in onDestroy; the menu button
     * shows it over rootView.
     */
    PlayMorePopup popupWindow;
    private ImageView menuButton;

    /**
     * Roles follow the click handler, not the names: shuffleButton sends previous(), modeButton
     * sends next(), playButton toggles play and pause, and prevButton and nextButton cycle play
     * modes for music or seek 15 seconds for shows and episodes.
     */
    private ImageView prevButton, nextButton, shuffleButton, modeButton, playButton;

    /**
     * Counts the one-second steps taken by tickHandler; when it reaches 5 the handler stops
     * rescheduling itself and turns progress refresh back on.
     */
    int tickCount = 0;
    /**
     * Runs on the main looper and advances the local play position by one second per message with
     * what == 1, carrying the last position in a Bundle under "key". Example: key 30 while
     * "PLAYING" sets the bar, the local and auto tick times and the elapsed text to 31, then
     * resends the same Bundle holding 31 one second later.
     */
    Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                Bundle bundle = (Bundle) msg.obj;
                Message hdMsg = null;

                int ptick = bundle.getInt("key", 0);
                AppLogger.log("SpotifyPlayControlFragment update local time: " + ptick);
                ptick++;

                // Only a "PLAYING" status advances the position; for any other status the chain
                // ends here and setProgressRefreshEnabled is not called.
                String playStatus = getDeviceInfoExt().getDlnaPlayStatus();
                if (playStatus.equals("PLAYING")) {
                    progressBar.setProgress(ptick);
                    getDeviceInfoExt().setDlnaTickTimeByLocal(ptick);
                    getDeviceInfoExt().setDlnaTickTimeByAuto(ptick);
                    updateElapsedTime(ptick);
                    tickCount++;
                    // Five steps at most are simulated; the fifth stops the chain and hands the
                    // position back to device reports through updateProgress.
                    if (tickCount < 5) {
                        hdMsg = new android.os.Message();
                        bundle.putInt("key", ptick);
                        hdMsg.obj = bundle;
                        hdMsg.what = 1;
                        sendMessageDelayed(hdMsg, 1000);
                    } else {
                        AppLogger.d("MUZO-UI", "SpotifyPlayControlFragment update onStopTrackingTouch refresh UI.");
                        setProgressRefreshEnabled(true);
                    }
                }
            }
        }
    };

    /**
     * Guards registerReceiver and unregisterReceiver so neither runs twice between onResume and
     * onPause.
     */
    boolean receiverRegistered = false;
    /**
     * Matches intent actions by exact string, trailing spaces included, so each literal here must
     * stay identical to the one added to the filter in onResume. "mute update " is handled before
     * the null check on DeviceInfoExt, because updateMuteState copes with null and then shows the
     * plain volume icon.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("volume button open and update infos")) {
                return;
            } else if (action.equals("mute update ")) {
                updateMuteState(getDeviceInfoExt());
                return;
            }

            DeviceInfoExt ext = getDeviceInfoExt();
            if (ext == null)
                return;

            if (action.equals("tick time update ")) {
                updateProgress(ext);
            } else if (action.equals("volume update ")) {
                updateVolumeBar(ext);
            } else if (action.equals("play controller volume bar hide")) {
                hideVolumeBar();
            } else {
                updateUIAll();
            }

        }
    };

    /**
     * Re-entry guard for updateProgress, set at its start and cleared near its end.
     */
    private boolean updatingProgress = false;
    long lastTickTime = 0;
    /**
     * Time of the last accepted play-button redraw; set to 0 by a play tap so the next
     * updatePlayButton call passes the 2000 ms check and records the current time.
     */
    private long lastActionTime = 0;
    /**
     * While true, updatePlayButton ignores calls that come within 2000 ms of lastActionTime, so
     * the icon set by a tap is not overwritten by a status report that is still catching up.
     */
    private boolean userActionPending = false;
    /**
     * Set by onGroupTouch when the device leads a group; while it is true the three drag callbacks
     * below do nothing and the group volume dialog handles volume.
     */
    boolean groupVolumeMode = false;
    /**
     * Bridges the volume SeekBar, through GroupSeekBarListener, to the current device. Starting a
     * drag sets the refresh flag of the device's mVolumeDelayedTimer and restarts its start time;
     * stopping clears the flag and restarts the time again.
     */
    VolumeChangeListener volumeListener = new VolumeChangeListener() {
        @Override
        public void onStartTracking() {
            // Skipped while the group volume dialog is in charge
            if (groupVolumeMode) return;

            DeviceItem currentDeviceItem = getCurrentDeviceItem();
            if (currentDeviceItem != null) {
                currentDeviceItem.devInfoExt.mVolumeDelayedTimer.setRefreshTime(true);
                currentDeviceItem.devInfoExt.mVolumeDelayedTimer.updateStartTime();
            }
        }

        @Override
        public void onVolumeChanged(int progress) {
            // Skipped while the group volume dialog is in charge
            if (groupVolumeMode) return;

            setVolume(progress);
        }

        @Override
        public void onStopTracking() {
            // Skipped while the group volume dialog is in charge
            if (groupVolumeMode) return;

            DeviceItem currentDeviceItem = getCurrentDeviceItem();
            if (currentDeviceItem != null) {
                currentDeviceItem.devInfoExt.mVolumeDelayedTimer.setRefreshTime(false);
                currentDeviceItem.devInfoExt.mVolumeDelayedTimer.updateStartTime();
            }

            // Announces app-wide with Action_Update_DragUI_All that the volume drag has finished.
            ZentaliaApplication.instance.sendBroadcast(new Intent("Action_Update_DragUI_All"));
        }

        // Resets groupVolumeMode to false on every touch and sets it back to true only when the
        // device property's uuid has devices under it as master; only then does the group volume
        // dialog open for the app's current device.
        @Override
        public void onGroupTouch() {
            DeviceProperty deviceProperty = getDeviceProperty();
            if (deviceProperty != null) {
                groupVolumeMode = false;
                List<DeviceItem> list = SlaveDeviceManager.getInstance().getDevicesByMaster(deviceProperty.uuid);
                if (list != null && list.size() > 0) {
                    groupVolumeMode = true;
                    DlgOperateGroupDevice.GroupTypeHolder type = new DlgOperateGroupDevice.GroupTypeHolder();
                    type.groupType = DlgOperateGroupDevice.GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP;

                    GroupVolumeUtils.showGroupVolumeDialog(getActivity(), ZentaliaApplication.instance.currentDevice, type);
                }
            }
        }
    };

    /**
     * Where the current gesture began, in view coordinates; set to -1, -1 after each ACTION_UP.
     */
    float[] touchDownPos = new float[2];
    /**
     * Set when a move stays within 1 pixel of the start on both axes; a one-element array, read
     * and written only through index 0.
     */
    final boolean[] touchMoved = new boolean[1];
    /**
     * Becomes true once a downward swipe has closed the activity, which keeps the following
     * ACTION_UP from opening the Spotify app, unless touchMoved was set earlier in the same
     * gesture.
     */
    boolean swipeDismissed = false;
    boolean touchTapped = false;

    /**
     * Posted by toggleControls to close the controls panel after 5000 ms and switch controlIcon
     * back to the closed image.
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (controlsPanel != null) {
                controlsPanel.setVisibility(View.GONE);
            }

            setControlIcon(DrawableIds.controlsClosedIcon);
        }
    };

    /**
     * When false, updateProgress still sets the maximum and total text but leaves the bar
     * position, elapsed and remaining text alone; it is off while the user drags the progress bar.
     */
    private boolean progressRefreshEnabled = true;

    // A downward swipe closes the page; a tap on the cover opens the Spotify app.
    private void handleArtTouch(View view, MotionEvent event) {

        // Example: a press at (100, 100) that moves to (120, 200) drifts 20 pixels sideways, under
        // the 50 limit, and 100 pixels down, over 80, so the activity finishes; a move to (100,
        // 60) is upward and never counts as a swipe.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchMoved[0] = false;
                touchTapped = true;
                swipeDismissed = false;

                touchDownPos[0] = event.getX();
                touchDownPos[1] = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float xPos = event.getX();
                float yPos = event.getY();
                if (Math.abs(xPos - touchDownPos[0]) < 50 && Math.abs(yPos - touchDownPos[1]) > 80 && yPos >= touchDownPos[1]) {
                    swipeDismissed = true;
                    touchTapped = false;

                    if (getActivity() != null) {
                        getActivity().finish();
                    }


                } else if (Math.abs(xPos - touchDownPos[0]) < 1 && Math.abs(yPos - touchDownPos[1]) < 1) {
                    touchMoved[0] = true;
                    touchTapped = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Only the cover reacts on release; releases on touchArea just reset the gesture
                // state below.
                if (view == coverView) {
                    if (touchMoved[0] || touchTapped || !swipeDismissed) {
                        openSpotifyApp();
                    }
                }
                touchTapped = false;
                swipeDismissed = false;
                touchDownPos[0] = -1;
                touchDownPos[1] = -1;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stores the bitmap, which may be null, as the blur source and clears the inherited cover
     * bitmap, then posts the ImageView change to uiHandler so it runs on that handler's thread. A
     * null bitmap shows the placeholder built from getDefaultCoverResId.
     */
    private void showCoverBitmap(Bitmap bitmap, ImageView view) {
        if (view == null || getActivity() == null) return;
        setBlurBitmap(bitmap);
        setCoverBitmap(null);


        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                final int defaultRes = getDefaultCoverResId();
                if (bitmap == null) {
                    CoverPlaceholder.show(view, getActivity(), defaultRes);
                } else {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * placeholderImageName holds the URL most recently requested, so asking again for the same URL
     * returns at once without a second load. Both callbacks compare their own URL with that field
     * and drop results that belong to an older request that finished after a newer one began.
     */
    private void loadCover(final String url) {
        if (url != null && url.equals(placeholderImageName)) {
            return;
        }
        // Clearing coverLoaded lets showDefaultCover run again if a later track has no metadata.
        coverLoaded = false;
        placeholderImageName = url;

        BaseResultListener<Bitmap> listener = new BaseResultListener<Bitmap>() {
            @Override
            public void onFailure(Throwable thrown) {
                if (TextUtils.equals(url, placeholderImageName)) {
                    showCoverBitmap(null, coverView);
                }
            }

            @Override
            public void onSuccess(Bitmap result) {
                if (url.equals(placeholderImageName)) {
                    showCoverBitmap(result, coverView);
                }
            }
        };
        ImageLoader.loadBitmapWithDefaultRetry(url, listener);
    }

    /**
     * Public and not final, so a subclass can override which drawable is used as the fallback
     * cover.
     */
    public int getDefaultCoverResId() {
        return DrawableIds.defaultCover;
    }

    /**
     * Sends the seek to the device, then moves only the elapsed text and the locally stored tick
     * 15 seconds back; the bar thumb is left for the next progress update. Example: at 40 seconds
     * the display becomes 25; at 10 the result would be -5, so nothing local changes.
     */
    private void seekBack() {
        AlarmService sp = ZentaliaApplication.instance.getServiceProvider();
        sp.seekBackward();

        long progress = progressBar.getProgress();
        progress -= 15;
        if (progress >= 0) {
            elapsedText.setText(DlnaPlayerStatus.getTimeTick(progress));
            DeviceInfoExt ext = getDeviceInfoExt();
            if (ext != null) {
                ext.setDlnaTickTimeByLocal(progress);
            }
        }
    }

    /**
     * Like seekBack, 15 seconds forward, with the local display changed only while the new
     * position stays below the bar maximum. Example: with a maximum of 200, 100 becomes 115, but
     * 190 would become 205 and is not shown.
     */
    private void seekForward() {
        AlarmService sp = ZentaliaApplication.instance.getServiceProvider();
        sp.seekForward();

        long progress = progressBar.getProgress();
        progress += 15;
        if (progress < progressBar.getMax() || progress == 0) {
            elapsedText.setText(DlnaPlayerStatus.getTimeTick(progress));
            DeviceInfoExt ext = getDeviceInfoExt();
            if (ext != null) {
                ext.setDlnaTickTimeByLocal(progress);
            }
        }
    }

    /**
     * For a device whose pendSlave is "master", every device routed under its uuid gets the new
     * value stored locally and its own SlaveDeviceActions.setSlaveVolume call posted to uiHandler,
     * and the master then gets the value locally and through the service. For any other device
     * both steps run only while ZentaliaApplication reports isForeground as false.
     */
    private void setVolume(final int val) {

        final DeviceItem device = getCurrentDeviceItem();
        if (device == null) return;
        AlarmService sp = ZentaliaApplication.instance.getServiceProvider();
        device.devInfoExt.getDlnaCurrentVolume();

        if (device.pendSlave.equals("master")) {

            List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByRouter(device.uuid);
            for (final DeviceItem slave : slaves) {
                slave.devInfoExt.getDlnaCurrentVolume();
                slave.devInfoExt.setDlnaCurrentVolumeByLocal(val);

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SlaveDeviceActions.setSlaveVolume(device, slave, val);
                    }
                });
            }

            device.devInfoExt.setDlnaCurrentVolumeByLocal(val);
            if (sp != null) sp.setVolume(val);
        } else {

            if (!ZentaliaApplication.instance.isForeground) {
                device.devInfoExt.setDlnaCurrentVolumeByLocal(val);

                if (sp != null) sp.setVolume(val);
            }
        }

    }

    /**
     * Packs the current album into a PresetModeItem: the album subid serves as both title and
     * queue name, the art URI becomes the image, the source type is fixed to "SPOTIFY", it is
     * marked as not a radio, and search and paging fields are zeroed.
     * PubPresetFuc.doPresetAlbumsNoBackup does the rest; the device's albumInfo must not be null.
     */
    private void openPresets() {
        if (getActivity() != null) {
            DeviceItem device = getCurrentDeviceItem();
            if (device != null) {
                PresetModeItem item = new PresetModeItem();
                item.activity = getActivity();
                item.parent = rootView;
                item.search_id = 0;
                item.searchUrl = "";
                item.title = device.devInfoExt.albumInfo.subid;
                item.search_page = 0;
                item.page_count = 0;
                item.strImgUrl = device.devInfoExt.albumInfo.albumArtURI;
                item.albumlist = null;
                item.queueName = item.title;
                item.sourceType = "SPOTIFY";
                item.isRadio = false;

                PubPresetFuc preset = new PubPresetFuc();
                preset.doPresetAlbumsNoBackup(item);
            }
        }
    }

    private void setProgressRefreshEnabled(boolean enable) {
        progressRefreshEnabled = enable;
    }

    /**
     * Without touchArea in the layout no touch listener is installed at all, not even the one for
     * the cover. Both listeners return true and so consume every event; while they are installed a
     * tap on the cover is handled by handleArtTouch rather than by the click listener set in
     * bindSlots.
     */
    private void setupTouchListeners() {
        if (touchArea == null) {
            return;
        }

        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleArtTouch(v, event);
                return true;
            }
        });

        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleArtTouch(v, event);
                return true;
            }
        });
    }

    /**
     * Needs the fields that initView fills. One shared clickListener serves every button and tells
     * them apart by identity. The volume bar's GroupSeekBarListener is built with the device
     * property's uuid when one exists, and without it otherwise.
     */
    public void bindSlots() {
        closeButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        modeButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        shuffleButton.setOnClickListener(clickListener);
        headerButton.setOnClickListener(clickListener);
        volumeLayout.setOnClickListener(clickListener);
        artistIcon.setOnClickListener(clickListener);
        deviceNameText.setOnClickListener(clickListener);
        coverView.setOnClickListener(clickListener);

        if (menuButton != null) {
            menuButton.setOnClickListener(clickListener);
        }

        if (volumeBar != null) {
            DeviceProperty deviceProperty = getDeviceProperty();
            if (deviceProperty != null) {
                volumeBar.setOnSeekBarChangeListener(new GroupSeekBarListener(true, deviceProperty.uuid, volumeListener));
            } else {
                volumeBar.setOnSeekBarChangeListener(new GroupSeekBarListener(volumeListener));
            }
        }

        progressBar.setOnSeekBarChangeListener(seekListener);
        setupTouchListeners();

        // Consumes every touch that reaches the root view, so touches on empty parts of the page
        // go no further.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Sizes the cover once after the first layout pass, when the cover area has a real height,
        // and then removes itself so later layouts do not resize it again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustCoverSize();
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.cancelCountdown();
                }
            });
        }
    }

    /**
     * Makes the cover square, with a side equal to the smaller of the cover area's height and the
     * screen width. Example: on a 1080 pixel wide screen an area 900 pixels high gives 900 by 900,
     * and an area 1300 high gives 1080 by 1080.
     */
    private void adjustCoverSize() {
        if (getActivity() == null) return;

        RelativeLayout layout = (RelativeLayout) rootView.findViewById(ResourceIds.coverArea);
        int height = layout.getHeight();
        int width = getResources().getDisplayMetrics().widthPixels;
        if (height > width) {
            height = width;
        }

        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        layoutParam.width = height;
        layoutParam.height = height;

        coverView.setLayoutParams(layoutParam);
    }

    /**
     * With no loadingView in the layout the argument enables or disables the progress bar; with
     * one, true hides loadingView and false shows it.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            progressBar.setEnabled(visible);
        } else {
            if (visible) {
                loadingView.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the installed Spotify app through its launch intent; when the package manager has
     * none, which getLaunchIntentForPackage signals with null, it opens the app's store page with
     * ACTION_VIEW instead. Both go through the fragment's startActivity, so the fragment must be
     * attached.
     */
    private void openSpotifyApp() {
        Context context = ZentaliaApplication.instance.getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.spotify.music");
        if (intent != null) {
            startActivity(intent);
            return;
        }

        Intent intent2 = new Intent();
        intent2.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=com.spotify.music");
        intent2.setData(content_url);

        startActivity(intent2);
    }

    /**
     * The desired mute state is the string "1" for muted, and any other value counts as unmuted.
     * The flipped value is sent to the current service provider if there is one and is stored
     * locally either way; the icon changes later, through updateMuteState.
     */
    private void toggleMute() {
        DeviceItem device = getCurrentDeviceItem();
        if (device == null) return;

        DeviceInfoExt ext = device.devInfoExt;
        if (ext == null) return;

        String muteState = ext.getDlnaDesireMute();
        boolean isMuted = "1".equals(muteState);
        boolean toMute = !isMuted;

        AlarmService sp = ZentaliaApplication.instance.getCurrentServiceProvider();
        if (sp != null) {
            sp.setMute(toMute);
        }

        ext.setDlnaDesireMute(toMute ? "1" : "0");
    }

    /**
     * Runs at most once until loadCover clears coverLoaded again. Emptying placeholderImageName
     * means a later loadCover with a real URL is not skipped as a repeat of an earlier one.
     */
    private void showDefaultCover() {
        if (coverLoaded) {
            return;
        }
        coverLoaded = true;
        placeholderImageName = "";
        AppLogger.d("BasePlayView", "showDefCover");

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (coverView != null) {
                    coverView.setImageResource(getDefaultCoverResId());
                }
            }
        });

        setCoverBitmap(null);
    }

    /**
     * Starts by showing all five transport buttons with the standard thumb, then narrows them
     * down. For Spotify playback the Spotify thumb is used, shuffleButton and modeButton (previous
     * and next track) are hidden, and prevButton and nextButton are hidden too unless the item is
     * a show or episode; in every other case all five are hidden.
     */
    private void updatePlayControls(final DeviceInfoExt ext) {
        if (ext == null) return;

        ext.getDlnaPlayMedium();
        setLoadingVisible(true);
        Drawable thumb = ZentaliaApplication.appResources.getDrawable(DrawableRes.progressThumb);
        progressBar.setThumb(thumb);
        if (isSpotifyShowOrEpisode()) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        shuffleButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        modeButton.setVisibility(View.VISIBLE);

        if (ext.isSpotifyPlay()) {
            SpotifyAlbumInfo info = (SpotifyAlbumInfo) ext.albumInfo;
            setLoadingVisible(false);
            thumb = ZentaliaApplication.appResources.getDrawable(DrawableRes.spotifyProgressThumb);
            progressBar.setThumb(thumb);
            if (!isSpotifyShowOrEpisode()) {
                prevButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
            }
            shuffleButton.setVisibility(View.INVISIBLE);
            modeButton.setVisibility(View.INVISIBLE);
            return;
        }

        prevButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        shuffleButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        modeButton.setVisibility(View.INVISIBLE);

    }

    /**
     * The source and artist icons first follow whether a track source or a known play medium
     * exists, with "UNKNOWN" and "NONE" treated as absent; the artist icon is then hidden in every
     * case.
     */
    private void updateTrackInfo(final DeviceInfoExt ext, String from) {
        if (StringUtils.isEmpty(ext.getDlnaTrackSource())
                && (StringUtils.isEmpty(ext.getDlnaPlayMedium()) || ext.getDlnaPlayMedium().equals("UNKNOWN") || ext.getDlnaPlayMedium().equals("NONE"))) {
            sourceIcon.setVisibility(View.INVISIBLE);
            artistIcon.setVisibility(View.INVISIBLE);
        } else {
            sourceIcon.setVisibility(View.VISIBLE);
            artistIcon.setVisibility(View.VISIBLE);
        }

        artistIcon.setVisibility(View.INVISIBLE);
        if (titleText != null) {
            String title = ext.albumInfo.title;
            if (TextUtils.isEmpty(title)) title = "";
            String oldTitle = titleText.getText().toString();
            // The title is rewritten only when it differs from the text already shown.
            if (oldTitle == null || !oldTitle.equals(title)) {
                titleText.setText(title);
            }
        }

        if (artistText != null) {
            String TrackSource = ext.getDlnaTrackSource();
            String artist = ext.albumInfo.artist;
            if (SourceTypeChecker.isTuneInSource(TrackSource) && LocaleUtils.isSimplifiedChinese()) {
                artist = DrawableTextUtils.getString("playview_tunein");
            }

            // A non-empty suffix from TrackTextUtils is joined to the artist with ", ". Example:
            // artist "A" and suffix "B" give "A, B"; with no artist the text is just "B".
            String radioStats = TrackTextUtils.getSpotifySuffix(ext);
            if (!TextUtils.isEmpty(radioStats)) {
                if (!TextUtils.isEmpty(artist)) {
                    artist += ", ";
                    artist += radioStats;
                } else {
                    artist = radioStats;
                }
            }

            if (TextUtils.isEmpty(artist)) artist = "";
            artistText.setText(artist);
        }
    }

    /**
     * The label falls back from Name to ssidName to an empty string when a value is only
     * whitespace. A device that leads a group gets the group icon and the count of its devices.
     * Example: two devices under it turn "Kitchen" into "Kitchen  +2".
     */
    private void updateDeviceName() {
        if (deviceNameText == null) return;

        LinearLayout.LayoutParams param;
        param = (LinearLayout.LayoutParams) rootView.findViewById(ResourceIds.deviceNameArea).getLayoutParams();
        int margin = resources.getDimensionPixelSize(DimenIds.deviceNameTopMargin);
        param.topMargin = margin;

        DeviceItem device = getCurrentDeviceItem();
        if (device == null) {
            deviceNameText.setText("");
            return;
        }

        String name = device.Name;
        if (name.trim().length() == 0) {
            name = device.ssidName;
            if (name.trim().length() == 0) {
                name = "";
            }
        }

        String masterNum = "";
        Drawable deviceIconDrawable = null;
        List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(device.uuid);
        if (slaves == null || slaves.size() <= 0) {
            deviceIconDrawable = DrawableTextUtils.getDrawable("icon_plyctrl_device_muzo2_new_single");
        } else {
            deviceIconDrawable = DrawableTextUtils.getDrawable("icon_plyctrl_device_muzo2_new");
            masterNum = "  +" + slaves.size();
        }
        // The bounds are set explicitly because setCompoundDrawablesRelative draws a drawable at
        // its own bounds, unlike the WithIntrinsicBounds variant.
        deviceIconDrawable.setBounds(0, 0, deviceIconDrawable.getMinimumWidth(), deviceIconDrawable.getMinimumHeight());
        deviceNameText.setText(name + masterNum);
        deviceNameText.setCompoundDrawablesRelative(deviceIconDrawable, null, null, null);
    }

    /**
     * Removes the text and uses the header icon as the button background, tinted with the theme's
     * normal and pressed title colors; when no color list comes back the copy is used untinted.
     */
    private void updateHeaderIcon() {
        if (headerButton != null) {
            headerButton.setText("");

            Resources r = resources;
            Drawable image = DrawableTextUtils.mutateCopy(r.getDrawable(DrawableRes.headerIcon));

            // Tint it
            int normalColor = ThemeColors.titleNormal;
            int pressedColor = ThemeColors.titlePressed;
            ColorStateList tint = DrawableTextUtils.createPressedColorList(normalColor, pressedColor);
            setHeaderBackground(tint != null ? DrawableTextUtils.tintWithColorList(image, tint) : image);
        }
    }

    private void setHeaderBackground(Drawable drawable) {
        if (drawable != null && headerButton != null)
            headerButton.setBackground(drawable);
    }
    private void setCloseBackground(Drawable drawable) {
        if (drawable != null && closeButton != null)
            closeButton.setBackground(drawable);
    }

    /**
     * Same tinting as updateHeaderIcon, applied to the close icon and used as the close button's
     * background.
     */
    private void updateCloseIcon() {
        if (closeButton != null) {

            Resources r = resources;
            Drawable image = r.getDrawable(DrawableIds.closeIcon);
            image = DrawableTextUtils.mutateCopy(image);

            // Tint it
            int normalColor = ThemeColors.titleNormal;
            int pressedColor = ThemeColors.titlePressed;
            ColorStateList tint = DrawableTextUtils.createPressedColorList(normalColor, pressedColor);
            if (tint != null) {
                image = DrawableTextUtils.tintWithColorList(image, tint);
            }

            setCloseBackground(image);
        }
    }

    /**
     * A device that leads a group shows the combined value from GroupVolumeUtils, any other device
     * its own current volume; without a device property the bar is left as it is.
     */
    private void updateVolumeBar(final DeviceInfoExt ext) {
        if (volumeBar != null) {

            DeviceProperty deviceProperty = getDeviceProperty();
            if (deviceProperty != null) {
                List<DeviceItem> list = SlaveDeviceManager.getInstance().getDevicesByMaster(deviceProperty.uuid);
                if (list != null && list.size() > 0) {
                    volumeBar.setProgress(GroupVolumeUtils.getGroupVolume(getCurrentDeviceItem()));
                } else {
                    volumeBar.setProgress(ext.getDlnaCurrentVolume());
                }
            }
        }
    }

    /**
     * Ignores non-positive resource ids and a null button. The tint depends on which view it is:
     * nextButton uses the normal color (or the disabled one when disabled) with a pressed color,
     * prevButton is tinted only when disabled and otherwise keeps the drawable's own colors, and
     * muteIcon uses the disabled color for both states when disabled. Every other view gets an
     * untinted copy.
     */
    private void setTintedImage(int resid, ImageView btn) {
        if (resid <= 0 || btn == null)
            return;

        Drawable image = resources.getDrawable(resid);

        if (image == null) {
            return;
        }

        image = DrawableTextUtils.mutateCopy(image);
        if (image == null) {
            return;
        }

        boolean enabled = true;
        // Tint it
        ColorStateList tint = null;
        int normal, pressed, disabled;

        if (btn == nextButton) {
            enabled = btn.isEnabled();
            normal = ThemeColors.iconNormal;
            disabled = ThemeColors.iconDisabled;
            normal = !enabled ? disabled : normal;
            pressed = ThemeColors.iconPressed;
            tint = DrawableTextUtils.createPressedColorList(normal, pressed);
        } else if (btn == prevButton) {
            enabled = btn.isEnabled();
            if (!enabled) {
                disabled = ThemeColors.iconDisabled;
                tint = DrawableTextUtils.createPressedColorList(disabled, disabled);
            }
        } else if (btn == muteIcon) {
            enabled = btn.isEnabled();
            normal = ThemeColors.iconNormal;
            pressed = ThemeColors.iconPressed;
            normal = !enabled ? ThemeColors.iconDisabled : normal;
            pressed = !enabled ? ThemeColors.iconDisabled : pressed;
            tint = DrawableTextUtils.createPressedColorList(normal, pressed);
        }

        if (tint != null) {
            image = DrawableTextUtils.tintWithColorList(image, tint);
        }

        if (image != null) {
            btn.setImageDrawable(image);
        }
    }

    /**
     * A disabled menu button uses the disabled color for its normal state but keeps the pressed
     * color.
     */
    private void updateMenuIcon() {
        if (menuButton != null) {
            Resources r = ZentaliaApplication.instance.getResources();
            Drawable image = r.getDrawable(DrawableIds.menuIcon);

            boolean enabled = menuButton.isEnabled();
            // Tint it
            int normal, pressed;
            normal = !enabled ? ThemeColors.iconDisabled : ThemeColors.iconNormal;
            pressed = ThemeColors.iconPressed;


            ColorStateList tint = DrawableTextUtils.createPressedColorList(normal, pressed);
            if (tint != null) {
                image = DrawableTextUtils.tintWithColorList(image, tint);
            }
            menuButton.setImageDrawable(image);
        }
    }

    /**
     * Draws on modeButton, the button that sends next(); updatePlayButton passes the next-track
     * icon.
     */
    private void updateVolumeIcon(int resid) {
        setTintedImage(resid, modeButton);
    }

    /**
     * Clearing the background removes the loading background that the TRANSITIONING state of
     * updatePlayButton puts on the play button.
     */
    private void updateModeIcon(int iconResource) {
        if (playButton != null) {
            playButton.setBackground(null);
        }

        setTintedImage(iconResource, playButton);
    }

    /**
     * The first icon and flag go to prevButton and the second pair to nextButton. A true flag
     * tints that icon with the one fixed color parsed here, and a false flag gives the theme tint
     * from setTintedImage.
     */
    private void setModeIcons(int onIconResource, boolean onState, int offIconResource, boolean offState) {

        if (onState) {
            Drawable drawable = resources.getDrawable(onIconResource);
            int color = Color.parseColor("#1ED75F");
            drawable = DrawableTextUtils.tintDrawableCopy(drawable, color);
            prevButton.setImageDrawable(drawable);
        } else {
            setTintedImage(onIconResource, prevButton);
        }

        if (offState) {
            Drawable drawable = resources.getDrawable(offIconResource);
            int color = Color.parseColor("#1ED75F");
            drawable = DrawableTextUtils.tintDrawableCopy(drawable, color);
            nextButton.setImageDrawable(drawable);
        } else {
            setTintedImage(offIconResource, nextButton);
        }
    }

    /**
     * prevButton shows shuffleOnIcon or shuffleOffIcon, and nextButton shows repeatAllIcon,
     * repeatOneIcon or repeatOffIcon; only shuffleOnIcon and the repeatAll and repeatOne icons get
     * the highlight color. Modes 1 and 5 exist only when upnp_version is 1005 or higher. Any
     * unlisted mode is stored locally as 0 and drawn as mode 0.
     */
    private void updatePlayModeIcons(DeviceInfoExt ext) {
        if (prevButton == null || nextButton == null) return;

        int prevIconSelected = DrawableIds.shuffleOnIcon;
        int nextIconSelected = DrawableIds.repeatAllIcon;
        int nextIconNormal = DrawableIds.repeatOneIcon;
        int repeatIconNormal = DrawableIds.repeatOffIcon;
        int repeatIconSelected = DrawableIds.shuffleOffIcon;


        int mode = ext.getDlnaPlayMode();

        if (ext.upnp_version >= 1005) {
            switch (mode) {
                // Example: mode 0 draws shuffleOffIcon plain and repeatAllIcon highlighted, and
                // mode 3 draws shuffleOnIcon highlighted and repeatOffIcon plain.
                case 0: {
                    setModeIcons(repeatIconSelected, false, nextIconSelected, true);
                    break;
                }
                case 1: {
                    setModeIcons(repeatIconSelected, false, nextIconNormal, true);
                    break;
                }
                case 2: {
                    setModeIcons(prevIconSelected, true, nextIconSelected, true);
                    break;
                }
                case 3: {
                    setModeIcons(prevIconSelected, true, repeatIconNormal, false);
                    break;
                }
                case 4: {
                    setModeIcons(repeatIconSelected, false, repeatIconNormal, false);
                    break;
                }
                case 5: {
                    setModeIcons(prevIconSelected, true, nextIconNormal, true);
                    break;
                }
                default: {
                    mode = 0;
                    ext.setDlnaPlayModeByLocal(mode);
                    setModeIcons(repeatIconSelected, false, nextIconSelected, true);
                    break;
                }
            }
        } else {

            switch (mode) {
                case 0: {
                    setModeIcons(repeatIconSelected, false, nextIconSelected, true);
                    break;
                }

                case 2: {
                    setModeIcons(prevIconSelected, true, nextIconSelected, true);
                    break;
                }
                case 3: {
                    setModeIcons(prevIconSelected, true, repeatIconNormal, false);
                    break;
                }
                case 4: {
                    setModeIcons(repeatIconSelected, false, repeatIconNormal, false);
                    break;
                }
                default: {
                    mode = 0;
                    ext.setDlnaPlayModeByLocal(mode);
                    setModeIcons(repeatIconSelected, false, nextIconSelected, true);
                    break;
                }
            }
        }
    }


    /**
     * Draws on shuffleButton, the button that sends previous(); updatePlayButton passes the
     * previous-track icon.
     */
    private void updatePrevIcon(int iconResource) {
        setTintedImage(iconResource, shuffleButton);
    }

    /**
     * Example: with a total of 240 seconds and 60 elapsed, the text is "-" followed by
     * getTimeTick(180); a total of zero shows "00:00".
     */
    private void updateRemainingTime(long elapsedSeconds) {
        DeviceInfoExt ext = getDeviceInfoExt();
        if (ext == null) return;

        long totalTime = ext.getDlnaTotalTime();
        if (remainingText != null) {
            if (totalTime == 0) {
                remainingText.setText("00:00");
                return;
            }

            long remainingSeconds = totalTime - elapsedSeconds;
            String timeStr = "-" + DlnaPlayerStatus.getTimeTick(remainingSeconds);
            remainingText.setText(timeStr);
        }
    }

    /**
     * Builds a three-layer LayerDrawable with the background and secondary layers in the track
     * color and a white progress fill. The fill is a ScaleDrawable anchored left with full width
     * scale and a negative height, which leaves the height unscaled, so the level the SeekBar sets
     * decides how much width is drawn. The old drawable's bounds are copied onto the new one, so
     * it is sized without waiting for another layout.
     */
    private void styleProgressBar() {
        if (progressBar != null) {
            Drawable progress;
            Drawable bgDrawable = new ColorDrawable(resources.getColor(StringIds.seekBarBackground));
            Drawable secondProgress = new ColorDrawable(resources.getColor(StringIds.seekBarBackground));
            progress = new ColorDrawable(ThemeColors.progressColor);
            progress = new ScaleDrawable(progress, Gravity.LEFT, 1.0f, -1.0f);


            Drawable progress5 = new ColorDrawable(Color.WHITE);
            progress5 = new ScaleDrawable(progress5, Gravity.LEFT, 1.0f, -1.0f);


            ColorDrawable playDrawable = new ColorDrawable(resources.getColor(StringIds.seekBarTrack));
            ColorDrawable pauseDrawable = new ColorDrawable(resources.getColor(StringIds.seekBarTrack));
            progress = progress5;


            Drawable[] array = {playDrawable, pauseDrawable, progress};
            LayerDrawable progressDrawable = new LayerDrawable(array);


            progressDrawable.setId(0, android.R.id.background);
            progressDrawable.setId(1, android.R.id.secondaryProgress);
            progressDrawable.setId(2, android.R.id.progress);

            Rect bounds = progressBar.getProgressDrawable().getBounds();
            progressBar.setProgressDrawable(progressDrawable);
            progressBar.getProgressDrawable().setBounds(bounds);

        }
    }

    /**
     * Returns at once if any of its views is missing, or if a call is already running.
     */
    private void updateProgress(DeviceInfoExt ext) {
        if (ext == null || totalText == null || elapsedText == null
                || progressBar == null) {
            return;
        }

        if (updatingProgress) {
            return;
        }
        updatingProgress = true;

        long tick = ext.getDlnaTickTime();
        long total = ext.getDlnaTotalTime();
        String curTimeText = elapsedText.getText().toString();
        String totalTimeText = totalText.getText().toString();
        long maxTime = 0;

        // A tick equal to the total is checked against the text on screen. Example, total 200: if
        // the elapsed text reads 150, that value becomes the tick and is stored; if it reads 199,
        // then 199 + 1 is not below 200 and both are zeroed; if the elapsed and total texts
        // already match, both are zeroed as well.
        if (tick == total) {
            if (!curTimeText.trim().equals(totalTimeText.trim())) {
                tick = DlnaPlayerStatus.fromTimeString(curTimeText);
                if (tick + 1 < total) {
                    ext.setDlnaTickTime(tick);
                } else {
                    tick = 0;
                    total = 0;
                }
            } else {
                tick = 0;
                total = 0;
            }
        }

        // A tick beyond the total sets the tick to 0 and leaves maxTime at 0. Example: a tick of
        // 250 with a total of 200 gives a bar with maximum 0 and position 0.
        if (tick > total) {
            tick = 0;
        } else {
            maxTime = total;
        }

        totalText.setText(DlnaPlayerStatus.getTimeTotal(maxTime));
        progressBar.setMax((int) maxTime);

        if (progressRefreshEnabled) {
            // A bar 1 or 2 seconds ahead of the reported tick is left alone, so a position
            // advanced locally does not jump back. Example: bar 52 and tick 50 stays at 52; bar 53
            // or bar 48 is reset to 50.
            int diff = (int) (progressBar.getProgress() - tick);
            if (!(diff > 0 && diff <= 2)) {
                progressBar.setProgress((int) tick);
                elapsedText.setText(DlnaPlayerStatus.getTimeTick(tick));
                updateRemainingTime(tick);
            }
        }

        updatingProgress = false;

        ViewTouchUtils.expandSeekBarTouchArea(progressBar);
        ViewTouchUtils.expandViewTouchArea(closeButton);
    }

    /**
     * When title, artist and album are all empty the default cover is shown and the blur
     * background is cleared; otherwise the album art URI goes through loadCover, which skips a URL
     * that was already requested.
     */
    private void updateCover(DeviceInfoExt ext) {
        AppLogger.d("BasePlayView", "updateSongCover");

        if (TextUtils.isEmpty(ext.albumInfo.title)
                && TextUtils.isEmpty(ext.albumInfo.artist)
                && TextUtils.isEmpty(ext.albumInfo.album)) {
            showDefaultCover();
            setBlurBitmap(null);

        } else {
            loadCover(ext.albumInfo.albumArtURI);
        }
    }

    private void updateElapsedTime(long progress) {
        if (elapsedText == null) return;

        if (progress == 0) {
            elapsedText.setText("00:00");
            return;
        }


        elapsedText.setText(DlnaPlayerStatus.getTimeTick(progress));
    }

    long lastSeekTime = 0;
    /**
     * While a drag is in progress, progress refresh is off, so device reports do not move the
     * thumb under the finger. Starting a drag also asks the service for fresh position and status
     * and sets the refresh flag on both progress timers.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            setProgressRefreshEnabled(false);

            AlarmService sp = ZentaliaApplication.instance.getCurrentServiceProvider();
            if (sp != null) {
                sp.refreshPosition();
                sp.refreshStatus();

                DeviceInfoExt ext = getDeviceInfoExt();
                if (ext != null) {
                    ext.mProgressDelayedTimer.setRefreshTime(true);
                    ext.mProgressAutoDelayedTimer.setRefreshTime(true);
                }

            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Example, maximum 240: releasing at 240 skips to the next track, releasing at 120
            // seeks to 120, and at a maximum of 0 a release at 0 seeks rather than skipping.
            long progress = progressBar.getProgress();
            AppLogger.d("MUZO-UI", "SpotifyPlayControlFragment update onStopTrackingTouch: " + progress);

            try {
                AlarmService sp = ZentaliaApplication.instance.getCurrentServiceProvider();
                if (sp != null) {
                    if (progress == progressBar.getMax() && progress != 0) {
                        sp.next();

                    } else {
                        sp.seek((int) progress);
                    }
                    sp.refreshPosition();
                    sp.refreshStatus();
                }
            } catch (Exception ex) {

            } finally {

                // Whatever the service did, the released position is shown and stored as the local
                // tick, refresh is turned back on, the auto timer's start time is restarted and
                // both timer flags are cleared.
                elapsedText.setText(DlnaPlayerStatus.getTimeTick(progress));
                DeviceInfoExt ext = getDeviceInfoExt();

                setProgressRefreshEnabled(true);
                if (ext != null) {
                    ext.setDlnaTickTimeByLocal(progress);
                    ext.mProgressAutoDelayedTimer.updateStartTime();
                    ext.mProgressAutoDelayedTimer.setRefreshTime(false);
                    ext.mProgressDelayedTimer.setRefreshTime(false);
                }

            }
        }
    };

    /**
     * Does nothing while detached. For Spotify playback with a SpotifyAlbumInfo it asks the header
     * and bottom views to refresh their alias and then redraws every part; when the device is
     * playing something other than Spotify, mediaBridge.openDeviceDetail is asked to handle that
     * device instead. Spotify playback whose albumInfo is of any other type is left as it is.
     */
    private void updateUIAll() {
        if (getActivity() != null) {
            DeviceInfoExt ext = getDeviceInfoExt();
            if (ext == null) {
                AppLogger.d("BasePlayView", viewClassName + " updateUIAll --- deviceInfoExt == null");
                return;
            }

            if (ext.isSpotifyPlay()) {
                if (!(ext.albumInfo instanceof SpotifyAlbumInfo)) {
                    AppLogger.d("BasePlayView", viewClassName + " updateUIAll --- deviceInfoExt.albumInfo is not SpotifyAlbumInfo");
                    return;
                }


                if (getActivity() != null) {
                    getActivity().sendBroadcast(new Intent("ct header alias"));
                    getActivity().sendBroadcast(new Intent("bottom alias"));
                }

                updateDeviceName();
                updateTrackInfo(ext, "onResume");
                updateProgress(ext);
                updateVolumeBar(ext);
                updatePlayControls(ext);
                updatePlayButton(ext);
                updateCover(ext);
                updateModeControls(ext);
                updateMuteState(getDeviceInfoExt());

                updateMenuIcon();


            } else {
                AppLogger.d("BasePlayView", viewClassName + " updateUIAll --- is not SpotifyPlay");
                DeviceMenuController controller = ZentaliaApplication.instance.mediaBridge;
                if (controller != null) {
                    controller.openDeviceDetail(getActivity(), ext);
                }
            }
        }
    }

    /**
     * Shows and episodes get seek icons on prevButton and nextButton, matching seekBack and
     * seekForward in the click handler; music gets the play-mode icons.
     */
    private void updateModeControls(DeviceInfoExt ext) {
        if (ext == null) return;

        if (isSpotifyShowOrEpisode()) {
            setTintedImage(DrawableIds.seekBackIcon, prevButton);
            setTintedImage(DrawableIds.seekForwardIcon, nextButton);
        } else if (isSpotifyPlay()) {
            updatePlayModeIcons(ext);
        }
    }

    /**
     * After a play tap, lastActionTime is 0, so the first call passes the check and records the
     * time; further calls within 2000 ms return early until the Runnable posted by the tap clears
     * userActionPending and redraws from the current status.
     */
    private void updatePlayButton(DeviceInfoExt ext) {
        if (userActionPending) {
            if ((System.currentTimeMillis() - lastActionTime) > 2000) {
                lastActionTime = System.currentTimeMillis();
            } else {
                return;
            }
        }

        playButton.setPadding(0, 0, 0, 0);
        if (ext == null || playButton == null) {
            updateModeIcon(DrawableIds.playIcon);
            return;
        }

        String status = ext.getDlnaPlayStatus();

        if (status == null || status.length() <= 0) {
            updateModeIcon(DrawableIds.playIcon);
            return;
        }

        playButton.setPadding(0, 0, 0, 0);
        // Whenever a status is present, the device name is disabled and drawn at 0.4 alpha.
        deviceNameText.setEnabled(false);
        deviceNameText.setAlpha(0.4f);
        if (status.equals("STOPPED")) {
            updateModeIcon(DrawableIds.playIcon);
        } else if (status.equals("PLAYING")) {
            updateModeIcon(DrawableIds.pauseIcon);
        } else if (status.equals("PAUSED_PLAYBACK")) {
            updateModeIcon(DrawableIds.playIcon);
        } else if (status.equals("TRANSITIONING")) {
            int pad = ZentaliaApplication.instance.getResources().getDimensionPixelSize(DimenIds.loadingPadding);
            playButton.setPadding(pad, pad, pad, pad);
            playButton.setBackgroundResource(DrawableIds.loadingBackground);
            Glide.with(playButton.getContext()).asGif().load(DrawableIds.loadingGif).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(playButton);
        } else {
            updateModeIcon(DrawableIds.playIcon);
        }

        // Also puts the previous-track icon on shuffleButton and the next-track icon on
        // modeButton, the buttons that send previous() and next().
        updatePrevIcon(DrawableIds.previousIcon);

        updateVolumeIcon(DrawableIds.nextIcon);
    }

    /**
     * Same layer layout as styleProgressBar, but a disabled bar gets the disabled icon color as
     * its fill. In this class it runs only from initView, so the enabled state at that moment
     * decides the color.
     */
    private void styleVolumeBar() {
        if (volumeBar == null) {
            return;
        }
        Drawable progress;
        Drawable bgDrawable = new ColorDrawable(resources.getColor(StringIds.seekBarBackground));
        Drawable secondProgress = new ColorDrawable(resources.getColor(StringIds.seekBarBackground));
        progress = new ColorDrawable(ThemeColors.progressColor);
        progress = new ScaleDrawable(progress, Gravity.LEFT, 1.0f, -1.0f);


        Drawable progress5 = new ColorDrawable(Color.WHITE);
        progress5 = new ScaleDrawable(progress5, Gravity.LEFT, 1.0f, -1.0f);

        if (!volumeBar.isEnabled()) {
            progress5 = new ColorDrawable(ThemeColors.iconDisabled);
            progress5 = new ScaleDrawable(progress5, Gravity.LEFT, 1.0f, -1.0f);
        }

        ColorDrawable playDrawable = new ColorDrawable(resources.getColor(StringIds.seekBarTrack));
        ColorDrawable pauseDrawable = new ColorDrawable(resources.getColor(StringIds.seekBarTrack));
        progress = progress5;

        Drawable[] array = {playDrawable, pauseDrawable, progress};
        LayerDrawable progressDrawable = new LayerDrawable(array);


        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.secondaryProgress);
        progressDrawable.setId(2, android.R.id.progress);

        Rect bounds = volumeBar.getProgressDrawable().getBounds();
        volumeBar.setProgressDrawable(progressDrawable);
        volumeBar.getProgressDrawable().setBounds(bounds);

    }

    /**
     * Second touch surface fed to handleArtTouch; when the layout has none, setupTouchListeners
     * installs no touch handling at all.
     */
    private LinearLayout touchArea;

    private void setMuteIcon(int resource) {
        setTintedImage(resource, muteIcon);
    }

    private void setControlIcon(int resource) {
        setTintedImage(resource, controlIcon);
    }

    /**
     * A muted device looks up the mute icon by resource name, and a lookup result of -1 falls back
     * to the plain volume icon; an unmuted device or a null one always gets the volume icon.
     */
    private void updateMuteState(DeviceInfoExt ext) {
        if (ext != null) {
            boolean isMuted = "1".equals(ext.getDlnaDesireMute());
            if (isMuted) {
                String iconResource = "icon_mute_channel_vol2";
                int resource = ResourceIdHelper.getDrawableId(iconResource);
                if (resource == -1) {
                    setMuteIcon(DrawableIds.volumeIcon);
                } else {
                    setMuteIcon(resource);
                }
            } else {
                setMuteIcon(DrawableIds.volumeIcon);
            }
        } else {
            setMuteIcon(DrawableIds.volumeIcon);
        }
    }


    /**
     * Starting look: repeat icon on nextButton, the total time hidden in favor of the remaining
     * time, tinted menu, header and close icons, the plain volume icon and the closed-controls
     * icon.
     */
    private void updateTheme() {

        setTintedImage(DrawableIds.repeatIcon, nextButton);

        if (totalText != null) {
            totalText.setVisibility(View.GONE);
        }

        if (remainingText != null) {
            remainingText.setVisibility(View.VISIBLE);
        }

        updateMenuIcon();

        updateHeaderIcon();
        updateCloseIcon();
        setMuteIcon(DrawableIds.volumeIcon);

        setControlIcon(DrawableIds.controlsClosedIcon);
    }


    /**
     * Does nothing without a current device. Each branch is chosen by view identity, so a view
     * that is not registered in bindSlots never reaches its branch.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            final DeviceItem currentDevice = getCurrentDeviceItem();
            if (currentDevice == null || v == null) {
                return;
            }
            final DeviceInfoExt deviceInfoExt = currentDevice.devInfoExt;
            if (v == prevButton) {
                if (isSpotifyShowOrEpisode()) {
                    seekBack();
                } else if (isSpotifyPlay()) {
                    cycleRepeatMode();
                }
            } else if (v == nextButton) {
                if (isSpotifyShowOrEpisode()) {
                    seekForward();
                } else if (isSpotifyPlay()) {
                    cyclePlayMode();
                }
            } else if (v == muteIcon) {
                toggleMute();
            } else if (v == controlIcon) {

                toggleControls();

            } else if (v == volumeLayout) {

                hideVolumeBar();

            } else if (v == shuffleButton) {
                // mPreviousDelayedTimer decides whether this press counts; an accepted press
                // restarts the timer before previous() is sent.
                if (currentDevice.devInfoExt.mPreviousDelayedTimer.isValidate()) {
                    currentDevice.devInfoExt.mPreviousDelayedTimer.updateStartTime();
                    ZentaliaApplication.instance.getServiceProvider().previous();
                }
            } else if (v == modeButton) {
                ZentaliaApplication.instance.getServiceProvider().next();
            } else if (v == playButton) {


                // The play tap flips the status locally at once: STOPPED and PAUSED_PLAYBACK send
                // play() and become PLAYING, and PLAYING sends pause() and becomes
                // PAUSED_PLAYBACK. Any other status sends nothing but is still redrawn and locked
                // for 2000 ms.
                currentDevice.devInfoExt.mPausePlayDelayedTimer.updateStartTime();

                String status = deviceInfoExt.getDlnaPlayStatus();
                if (status.equals("STOPPED")) {
                    ZentaliaApplication.instance.getServiceProvider().play();
                    status = "PLAYING";
                } else if (status.equals("PLAYING")) {
                    ZentaliaApplication.instance.getServiceProvider().pause();
                    status = "PAUSED_PLAYBACK";
                } else if (status.equals("PAUSED_PLAYBACK")) {
                    ZentaliaApplication.instance.getServiceProvider().play();
                    status = "PLAYING";
                }

                deviceInfoExt.setDlnaPlayStatusByLocal(status);
                lastActionTime = 0;
                userActionPending = true;
                updatePlayButton(deviceInfoExt);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        userActionPending = false;
                        updatePlayButton(deviceInfoExt);
                    }
                }, 2000);

            } else if (v == headerButton) {
                if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                    ZentaliaApplication.instance.mediaBridge.scrollToBottom(getActivity(), true);
                }

            } else if (v == artistIcon) {

                openPresets();

            } else if (v == closeButton) {
                if (getActivity() != null) {
                    getActivity().finish();
                }


            } else if (v == deviceNameText) {
                if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                    ZentaliaApplication.instance.mediaBridge.toggleSideMenu(getActivity(), true);
                }


            } else if (v == coverView) {
                openSpotifyApp();
            } else if (v == menuButton) {
                popupWindow.showFor(getActivity(), rootView);
            }
        }
    };


    /**
     * Called for prevButton with music. Each pair it swaps differs only in the shuffle icon on
     * prevButton and keeps the repeat icon: modes 0 and 2, 1 and 5, 3 and 4. Below upnp_version
     * 1005, modes 1 and 5 are left unchanged. The new mode is sent to the service, stored locally
     * and redrawn at once.
     */
    synchronized void cycleRepeatMode() {
        DeviceInfoExt ext = getDeviceInfoExt();
        if (ext == null) return;

        ext.mLoopModeDelayedTimer.updateStartTime();

        int mode = ext.getDlnaPlayMode();
        int newMode = 0;

        if (ext.upnp_version >= 1005) {
            switch (mode) {
                case 0: {
                    newMode = 2;
                    break;
                }
                case 1: {
                    newMode = 5;
                    break;
                }
                case 2: {
                    newMode = 0;
                    break;
                }
                case 3: {
                    newMode = 4;
                    break;
                }
                case 4: {
                    newMode = 3;
                    break;
                }
                case 5: {
                    newMode = 1;
                    break;
                }
                default: {
                    newMode = mode;
                    break;
                }
            }
        } else {
            switch (mode) {
                case 0: {
                    newMode = 2;
                    break;
                }
                case 2: {
                    newMode = 0;
                    break;
                }
                case 3: {
                    newMode = 4;
                    break;
                }
                case 4: {
                    newMode = 3;
                    break;
                }
                default: {
                    newMode = mode;
                    break;
                }
            }
        }

        ext.mLoopModeDelayedTimer.updateStartTime();
        ZentaliaApplication.instance.getServiceProvider().setPlayMode(newMode);
        ext.setDlnaPlayModeByLocal(newMode);
        updatePlayModeIcons(ext);
    }

    /**
     * Called for nextButton with music, it steps only the repeat icon and keeps the shuffle icon.
     * From 1005 on it goes 0 to 1 to 4 to 0, and 2 to 5 to 3 to 2 (all, one, off); older devices
     * skip the repeat-one modes, so 0 and 4 swap and 2 and 3 swap. Example: mode 2 becomes 5 on a
     * newer device but 3 on an older one.
     */
    synchronized void cyclePlayMode() {
        DeviceInfoExt ext = getDeviceInfoExt();
        if (ext == null) return;

        ext.mLoopModeDelayedTimer.updateStartTime();

        int mode = ext.getDlnaPlayMode();
        int newMode = 0;

        if (ext.upnp_version >= 1005) {
            switch (mode) {
                case 0: {
                    newMode = 1;
                    break;
                }
                case 1: {
                    newMode = 4;
                    break;
                }
                case 2: {
                    newMode = 5;
                    break;
                }
                case 3: {
                    newMode = 2;
                    break;
                }
                case 4: {
                    newMode = 0;
                    break;
                }
                case 5: {
                    newMode = 3;
                    break;
                }
                default: {
                    newMode = mode;
                    break;
                }
            }
        } else {
            switch (mode) {
                case 0: {
                    newMode = 4;
                    break;
                }
                case 2: {
                    newMode = 3;
                    break;
                }
                case 3: {
                    newMode = 2;
                    break;
                }
                case 4: {
                    newMode = 0;
                    break;
                }
                default: {
                    newMode = mode;
                    break;
                }
            }
        }

        ext.mLoopModeDelayedTimer.updateStartTime();
        ZentaliaApplication.instance.getServiceProvider().setPlayMode(newMode);
        ext.setDlnaPlayModeByLocal(newMode);
        updatePlayModeIcons(ext);
    }

    /**
     * Runs last in onCreateView because updateTheme tints buttons that initView looks up.
     */
    public void initUtils() {
        updateTheme();
    }

    /**
     * Every lookup happens again each time the view is created, since onCreateView calls this even
     * for a reused rootView. The header button gets the app title but starts hidden, and the
     * control and decor icons start invisible.
     */
    public void initView() {
        closeButton = rootView.findViewById(ResourceIds.closeButton);
        coverView = rootView.findViewById(ResourceIds.cover);
        sourceIcon = rootView.findViewById(ResourceIds.sourceIcon);
        coverContainer = rootView.findViewById(ResourceIds.coverContainer);
        headerButton = rootView.findViewById(ResourceIds.headerButton);
        deviceNameText = rootView.findViewById(ResourceIds.deviceName);

        if (headerButton != null) {
            String deviceNameToolBarText = DrawableTextUtils.getString("app_title");
            headerButton.setText(deviceNameToolBarText);
            headerButton.setVisibility(View.GONE);
        }

        elapsedText = rootView.findViewById(ResourceIds.elapsedTime);
        totalText = rootView.findViewById(ResourceIds.totalTime);
        progressBar = rootView.findViewById(ResourceIds.progressBar);
        prevButton = rootView.findViewById(ResourceIds.prevButton);
        shuffleButton = rootView.findViewById(ResourceIds.shuffleButton);
        playButton = rootView.findViewById(ResourceIds.playButton);
        modeButton = rootView.findViewById(ResourceIds.modeButton);
        nextButton = rootView.findViewById(ResourceIds.nextButton);
        volumeLayout = rootView.findViewById(ResourceIds.volumeLayout);
        menuButton = rootView.findViewById(ResourceIds.menuButton);
        remainingText = rootView.findViewById(ResourceIds.remainingTime);
        footerLayout = rootView.findViewById(ResourceIds.footerLayout);
        controlsPanel = rootView.findViewById(ResourceIds.controlsPanel);
        controlIcon = rootView.findViewById(ResourceIds.controlIcon);
        muteIcon = rootView.findViewById(ResourceIds.muteIcon);
        volumeBar = rootView.findViewById(ResourceIds.volumeBar);
        controlLayout = rootView.findViewById(ResourceIds.controlLayout);
        touchArea = rootView.findViewById(ResourceIds.touchArea);
        if (controlIcon != null) {
            controlIcon.setVisibility(View.INVISIBLE);
        }
        loadingView = rootView.findViewById(ResourceIds.loadingView);
        artistText = rootView.findViewById(ResourceIds.artistText);
        titleText = rootView.findViewById(ResourceIds.titleText);
        artistIcon = rootView.findViewById(ResourceIds.artistIcon);
        decorIcon = rootView.findViewById(ResourceIds.decorIcon);
        if (decorIcon != null) {
            decorIcon.setVisibility(View.INVISIBLE);
        }

        styleProgressBar();
        styleVolumeBar();
    }

    /**
     * PlayStatusNotifier and EventBus registrations made here are undone in onDestroy; resources
     * and popupWindow are ready before onCreateView runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayStatusNotifier.getInstance().addObserver(this);
        resources = ZentaliaApplication.instance.getResources();
        popupWindow = new PlayMorePopup(getActivity());
        EventBus.getDefault().register(this);
        AppLogger.d("UI", "page=" + getClass().getSimpleName() + ":onCreate");
    }

    /**
     * The inflated root is kept across view recreations; before it is returned again it is removed
     * from its old parent, because a view may have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds2.spotifyPlayControl, null);
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }

        initView();
        bindSlots();
        initUtils();

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(AlarmService.PlayerEvent event) {
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
        PlayStatusNotifier.getInstance().deleteObserver(this);
        popupWindow = null;
    }

    /**
     * Unregisters only what onResume registered, using the flag so a second pause does not
     * unregister twice.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (receiverRegistered) {
            getActivity().unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }

    }


    /**
     * Registers the receiver for device updates, with RECEIVER_NOT_EXPORTED on API 33 and later so
     * it receives no broadcasts from other apps. It then clears any play-button lock left from
     * before and redraws everything.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("play medium update ");
            filter.addAction("volume update ");
            filter.addAction("album info update ");
            filter.addAction("album cover update ");
            filter.addAction("tracksource update ");
            filter.addAction("total time update ");
            filter.addAction("tick time update ");
            filter.addAction("play status update");

            filter.addAction("play mode update ");
            filter.addAction("alias   update");
            filter.addAction("all status   update");
            filter.addAction("mute update ");

            filter.addAction("play controller volume bar hide");
            filter.addAction("volume button open and update infos");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(actionReceiver, filter);
            }
            receiverRegistered = true;
        }
        userActionPending = false;
        lastActionTime = 0;

        updateUIAll();

    }

    /**
     * Each time the page becomes visible, a full refresh runs 200 ms later through uiHandler.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateUIAll();
                }

            }, 200);
        }
    }

    /**
     * Ignores notifications when detached, when there is no DeviceInfoExt, or when the data is not
     * an AlarmEvent. Each handled type posts one targeted update to uiHandler, so the views change
     * on that handler's thread whatever thread notified. The DeviceInfoExt is captured when the
     * notification arrives.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (getActivity() == null) return;
        if (uiHandler == null) return;

        final DeviceInfoExt ext = getDeviceInfoExt();
        if (ext == null) {
            return;
        }

        if (data instanceof AlarmEvent) {
            AlarmEvent event = (AlarmEvent) data;

            MessageAlbumType type = event.getType();

            if (type.equals(MessageAlbumType.TYPE_UPDATE_ALBUMINFO)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTrackInfo(ext, "from onUpdate");
                    }
                });
                return;
            }

            if (type.equals(MessageAlbumType.TYPE_UPDATE_SEEKTIME)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(ext);
                    }
                });
                return;
            }

            if (type.equals(MessageAlbumType.TYPE_UPDATE_PLAYSTATUS)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayButton(ext);
                    }
                });
                return;
            }

            if (type.equals(MessageAlbumType.TYPE_UPDATE_VOLUME)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateVolumeBar(ext);
                    }
                });
                return;
            }

            if (type.equals(MessageAlbumType.TYPE_UPDATE_ALIAS)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDeviceName();

                        if (getActivity() != null) {
                            getActivity().sendBroadcast(new Intent("ct header alias"));
                            getActivity().sendBroadcast(new Intent("bottom alias"));
                        }
                    }
                });
                return;
            }

            // Cover notifications are dropped here; the cover changes only through updateCover
            // during a full refresh.
            if (type.equals(MessageAlbumType.TYPE_UPDATE_COVER_COMMON_BLURBG) ||
                    type.equals(MessageAlbumType.TYPE_UPDATE_COVER)) {
                return;
            }

            // Every other event type triggers a full redraw through updateUIAll.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLogger.d("MUZO-UI", "SpotifyPlayControlFragment update updateUIAll");

                    updateUIAll();
                }
            });
        }
    }
}
