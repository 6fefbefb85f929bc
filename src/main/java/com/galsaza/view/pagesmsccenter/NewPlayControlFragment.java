/*
 * Drives the playback control screen for the currently selected speaker: it reads play state from
 * a DeviceInfoExt and redraws the title, cover, progress, volume and which transport buttons are
 * enabled. Updates arrive three ways: broadcasts registered in onResume, Observer notifications
 * from the two observables joined in onCreate, and EventBus messages. Most of them lead to
 * updateUIAll or one of its narrower update methods. User actions call the service provider and
 * write the expected value back into DeviceInfoExt "by local", restarting its delay timers around
 * the change. onCreateView must run initView, then bindSlots, then initUtils, because the later
 * two use the views the first finds.
 */
package com.galsaza.view.pagesmsccenter;

import androidx.palette.graphics.Palette;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.RelativePos;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmscalmradio.utils.ElmeTecInitializer;
import com.zentalia.lpmscalmradioui.view.CustomVideoView;
import com.zentalia.utils.UiUtils;
import com.views.view.CircleImageView;
import com.galsaza.action.AlbumAction;
import com.galsaza.action.DeviceRequests;
import com.galsaza.action.SlaveDeviceActions;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.model.DlnaPlayerStatus;
import com.galsaza.model.DoubanAlbumInfo;
import com.galsaza.model.GuiBehavior;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.model.playviewmore.MessageMoreObject;
import com.galsaza.model.playviewmore.PlayViewMoreObservable;
import com.galsaza.model.rightfrag_obervable.MessageDataItem;
import com.galsaza.utils.GroupVolumeUtils;
import com.galsaza.utils.LocaleUtils;
import com.galsaza.utils.StringUtils;
import com.galsaza.utils.ViewTouchUtils;
import com.galsaza.view.dlg.NameInputDialog;
import com.galsaza.view.dlg.DlgOperateGroupDevice;
import com.galsaza.view.dlg.PlayMorePopup;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import amazon.music.BelreNoManager;
import core.AppContext;
import app.async.BaseResultListener;
import elmetec.ElmeTecManager;
import cover.CoverPlaceholder;
import app.upnp.DeviceManager;
import app.net.https.HttpClient2;
import app.net.https.HttpResult;
import app.image.ImageLoader;
import logging.AppLogger;
import device2.DeviceMenuController;
import listener.MusicListCallback;
import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;
import app.popup.FragmentPopupWindow;
import res.ColorIds;
import res.DimenIds;
import app.ids.DrawableRes;
import res.LayoutIds;
import res.MipmapIds;
import app.ids.ResourceIds;
import skin.DrawableIds;
import skin.SkinColorIds;
import skin.StringIds;
import app.util.DrawableTextUtils;
import app.util.ResourceIdHelper;
import source.MobileDeviceConstant;
import source.SourceTypeChecker;
import app.config2.ThemeColors;
import app.tidal.ui.TidalHelper;
import app.upnp.AlarmService;
import app.upnp.SlaveDeviceManager;
import volume.GroupSeekBarListener;
import volume.VolumeChangeListener;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a java.util.Observer for the two observables it joins in onCreate and leaves in
 * onDestroy; their notifications land in update, which posts the matching redraw to mainHandler.
 */
public class NewPlayControlFragment extends BasePlayView implements Observer {
    /**
     * Set at the end of each full redraw to whether the track source equals exactly "Prime"; being
     * static, it holds the value from the last redraw by any instance.
     */
    public static boolean isPrimeTrack;
    /** Read by the music pages' back key; nothing sets it. */
    public static boolean isShowing;
    private BubbleTextView bubbleTextView;
    private ImageView repeatButton;
    private ImageView shuffleButton;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView playPauseButton;
    private ImageView favoriteButton;
    private ImageView queueButton;
    private TextView titleView;
    private TextView subtitleView;
    private SeekBar volumeSeekBar;
    private View overlayView;
    private RelativeLayout controlsLayout;
    private ImageView muteButton;
    private AlbumAction albumAction;
    /**
     * Thumb icons for rated tracks. updateRatingTrack shows both only when the track metadata
     * holds a ratingURI that passes a URL check, and hides both otherwise; the two click listener
     * classes and the thumb-status callback swap their selected and normal images.
     */
    ImageView thumbsUpIcon;
    private ImageView backgroundView;
    ImageView thumbsDownIcon;
    private ImageView coverIcon;
    private LinearLayout swipeArea;
    private View rootView;
    private Button titleButton;
    private TextView badgeView;
    private Button backButton;
    /**
     * Rating URI last taken from the track metadata. updateRatingTrack compares each new value
     * with it and returns early on a match, so the thumb status is requested once per URI rather
     * than on every redraw.
     */
    private String ratingUri;
    private TextView deviceNameView;
    private CustomVideoView videoView;
    private ImageView sourceIcon;
    private ImageView infoIcon;
    private ImageView dolbyIcon;
    private RelativeLayout infoRow;
    private ImageView moreButton;
    private TextView elapsedTimeView;
    private TextView remainingTimeView;
    private TextView totalTimeView;
    /**
     * Created in onCreate and set to null in onDestroy. The more button opens it with showForOther
     * while the thumbs-up icon is visible, otherwise with showFor; its dismiss listener cancels
     * its countdown.
     */
    PlayMorePopup playMorePopup;
    private SeekBar progressSeekBar;
    private RelativeLayout footerLayout;
    private ImageView extraButton;
    private BubblePopupWindow bubbleTipController;
    /**
     * Starts true and is not changed in this class; a loaded cover bitmap goes through palette
     * extraction only while it is true.
     */
    private boolean isActive = true;
    private RelativeLayout headerLayout = null;
    private CircleImageView leftCover = null;
    private CircleImageView mainCover = null;
    private ImageView squareCover = null;
    private TextView qualityText = null;
    /**
     * Application resources, assigned in onCreate. The styling and icon helpers read drawables and
     * colors from it, so they can run only after onCreate, which holds because initView and
     * initUtils are called from onCreateView.
     */
    Resources resources = null;
    /**
     * Handler built with the looper of the thread that constructs the fragment. Network and
     * observer callbacks post their view changes through it, and togglePlayPause and
     * setUserVisibleHint use it for delayed redraws.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private final int viewModeLeft = 1;
    private final int viewModeRight = 2;
    int unusedMode = 0;
    /**
     * Anchor for the bubble tip; initView sets its vertical relation to 2.
     */
    private RelativePos bubbleAnchor = new RelativePos(0, 0);
    private int tipOffsetX = 0;
    private int tipOffsetY = 0;
    /**
     * True between a registration in onResume and the unregistration in onPause, so the receiver
     * is registered at most once and unregistered only when it is registered.
     */
    boolean isReceiverRegistered = false;

    /**
     * Receives the actions registered in onResume. The skip-limit action may show a toast; the
     * volume-bar, volume-button and mute actions are handled and return early; every other action,
     * the skip-limit one included, falls through to a refresh driven by the current DeviceInfoExt:
     * tick updates redraw progress, volume updates redraw the volume bar, and the rest trigger
     * updateUIAll.
     */
    BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = "";
            String action = intent.getAction();
            if (action.equals("alexa pandora skip limit")) {
                DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
                String limitStr = intent.getStringExtra("skip_limit_hint");
                String uuid = intent.getStringExtra("uuid");
                // The hint is used only when its uuid matches the current device and its text is
                // non-empty, so limits reported for other speakers are ignored.
                if (uuid != null && currentDevice != null && uuid.equals(currentDevice.uuid)
                        && !TextUtils.isEmpty(limitStr)) {
                    try {
                        // The hint may be JSON with a "type" field. If parsing fails, the
                        // exception is printed and type stays empty, so the hint text is still
                        // shown below.
                        JSONObject jsonObject = new JSONObject(limitStr);
                        if (jsonObject.has("type")) {
                            type = jsonObject.getString("type");
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    // The type is upper-cased first, so "webvtt" and "WEBVTT" both suppress the
                    // toast; any other hint is shown as its raw text.
                    if (!TextUtils.equals("WEBVTT", type.toUpperCase())) {
                        ZentaliaApplication.instance.showToast(getActivity(), true, limitStr);
                    }
                }
            } else {
                if (action.equals("play controller volume bar hide")) {
                    hideVolumeBar();
                    return;
                }
                // This action is consumed here with no change to the screen.
                if (action.equals("volume button open and update infos")) {
                    return;
                }
                if (action.equals("mute update ")) {
                    updateMuteIcon(getDeviceInfoExt());
                    return;
                }
            }
            // Without device info nothing is redrawn, whatever the action.
            DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
            if (deviceInfoExt != null) {
                if (action.equals("tick time update ")) {
                    updateProgress(deviceInfoExt);
                } else if (action.equals("volume update ")) {
                    updateVolumeBar(deviceInfoExt);
                } else {
                    updateUIAll();
                }
            }
        }
    };

    long lastProgressTime = 0L;
    /**
     * Throttle for updatePlayStatus. While statusThrottled is true, a call redraws only if more
     * than STATUS_INTERVAL_MS has passed since lastStatusTime, and then moves lastStatusTime
     * forward. togglePlayPause zeroes lastStatusTime, sets the flag, and clears it after the same
     * interval. Example: a toggle at t=10000 redraws and stores 10000; a device report at 11500 is
     * dropped (1500 <= 2000); the posted runnable at 12000 clears the flag and redraws from the
     * device state.
     */
    private long lastStatusTime = 0L;
    private boolean statusThrottled = false;
    private final long STATUS_INTERVAL_MS = 2000;
    /**
     * Preference key for the current track's thumb rating, built in the thumb-status callback as
     * the metadata rating URI followed by the item's own rating URI. thumbRating mirrors the state
     * last shown: "neutral", "thumbs_up" or "thumbs_down".
     */
    String ratingUrl = "";
    String thumbRating = "";

    /**
     * Consumes every touch on the view it is attached to (overlayView, in bindSlots), so taps on
     * the overlay do not reach the controls beneath it.
     */
    View.OnTouchListener noopTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    Runnable hideOverlayRunnable = new Runnable() {
        @Override
        public void run() {
            overlayView.setVisibility(View.GONE);
            setShuffleIconRes(DrawableIds.iconShuffleDefault);
        }
    };

    /**
     * True after onGroupTouch finds that the current device has slaves and takes the group volume
     * path. While it is true the slider's change and stop callbacks do nothing and onStartTracking
     * skips the timer, leaving group volume to the group dialog.
     */
    boolean isGroupShowing = false;

    /**
     * Given to the GroupSeekBarListener built in bindSlots. onStartTracking marks the device's
     * volume delay timer as refreshing and restarts it; onStopTracking clears the mark and
     * restarts it again, so the two calls bracket each drag. Each onVolumeChanged value goes to
     * setVolume.
     */
    VolumeChangeListener volumeChangeListener = new VolumeChangeListener() {
        @Override
        public void onStartTracking() {
            if (!isGroupShowing && getDeviceInfoExt() != null) {
                getDeviceInfoExt().mVolumeDelayedTimer.setRefreshTime(true);
                getDeviceInfoExt().mVolumeDelayedTimer.updateStartTime();
            }
        }

        @Override
        public void onVolumeChanged(int progress) {
            if (isGroupShowing) {
                return;
            }
            setVolume(progress);
        }

        @Override
        public void onStopTracking() {
            if (isGroupShowing) {
                return;
            }
            if (getDeviceInfoExt() != null) {
                getDeviceInfoExt().mVolumeDelayedTimer.setRefreshTime(false);
                getDeviceInfoExt().mVolumeDelayedTimer.updateStartTime();
            }
            // Once the drag ends, this broadcast lets other registered receivers redraw their
            // drag-related UI.
            ZentaliaApplication.instance.sendBroadcast(new Intent("Action_Update_DragUI_All"));
        }

        @Override
        public void onGroupTouch() {
            // isGroupShowing is reset first, so it ends true only when the device from
            // getDeviceProperty has at least one slave; the group volume dialog then opens unless
            // one is already showing.
            DeviceProperty deviceProperty = getDeviceProperty();
            if (deviceProperty != null) {
                isGroupShowing = false;
                List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(deviceProperty.uuid);
                if (slaves != null && slaves.size() > 0) {
                    isGroupShowing = true;
                    if (!GroupVolumeUtils.isGroupVolumeDialogShowing()) {
                        DlgOperateGroupDevice.GroupTypeHolder holder = new DlgOperateGroupDevice.GroupTypeHolder();
                        holder.groupType = DlgOperateGroupDevice.GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP;
                        GroupVolumeUtils.showGroupVolumeDialog(getActivity(),
                                ZentaliaApplication.instance.currentDevice, holder);
                    }
                }
            }
        }
    };

    /**
     * While false, updateProgress moves neither the progress thumb nor the elapsed label, so
     * device ticks cannot pull the thumb away during a drag; the seek listener turns it off at
     * touch start and back on at release.
     */
    private boolean seekSync = true;

    SeekBar.OnSeekBarChangeListener progressChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        // At touch start, sync is turned off, the provider is asked to refresh position and
        // transport info, and both progress timers are marked as refreshing. Without a provider
        // only sync is turned off.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            setSeekSync(false);
            AlarmService provider = ZentaliaApplication.instance.getCurrentServiceProvider();
            if (provider != null) {
                provider.updatePositionInfo();
                provider.updateTransportInfo();
                DeviceInfoExt deviceExt = getDeviceInfoExt();
                if (deviceExt != null) {
                    deviceExt.mProgressDelayedTimer.setRefreshTime(true);
                    deviceExt.mProgressAutoDelayedTimer.setRefreshTime(true);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A max of 0 means no duration is known, so releasing the thumb sends nothing. seekSync
            // is set back to true so device ticks drive the bar again.
            if (seekBar.getMax() == 0) {
                setSeekSync(true);
                return;
            }
            // bindSlots attaches this listener only to progressSeekBar, so reading that field
            // gives the same value as the seekBar parameter.
            long progress = progressSeekBar.getProgress();
            AppLogger.d("MUZO-UI", "NewPlayControlFragment update onStopTrackingTouch: " + progress);
            try {
                AlarmService current = ZentaliaApplication.instance.getCurrentServiceProvider();
                if (current != null) {
                    // Releasing exactly at the end skips to the next track instead of seeking.
                    // Example: with max 240, a release at 240 calls next(), while a release at 239
                    // calls seek(239).
                    if (progress == progressSeekBar.getMax() && progress != 0L) {
                        current.next();
                    } else {
                        current.seek((int) progress);
                    }
                    current.updatePositionInfo();
                    current.updateTransportInfo();
                }
            } catch (Exception exc) {
                // A failed seek still falls back to the local progress below.
            } finally {
                // The finally block runs whether or not a provider exists or the call throws: the
                // labels show the released position, sync is restored, the position is stored
                // locally as the tick time, and both progress timers are restarted with their
                // refresh marks cleared, so later device ticks carry on from the stored value.
                updateElapsedTime(progress);
                DeviceInfoExt devInfoExt = getDeviceInfoExt();
                setSeekSync(true);
                if (devInfoExt != null) {
                    devInfoExt.setDlnaTickTimeByLocal(progress);
                    devInfoExt.mProgressAutoDelayedTimer.updateStartTime();
                    devInfoExt.mProgressAutoDelayedTimer.setRefreshTime(false);
                    devInfoExt.mProgressDelayedTimer.setRefreshTime(false);
                }
            }
        }
    };

    /**
     * Debounce for the queue button: the play list activity opens only when more than 1000 ms have
     * passed since it last opened. Example: taps at t, t+600 and t+1200 open it at t and t+1200;
     * the t+600 tap does not move the window.
     */
    long lastSkipTime = 0L;

    /**
     * Shared by the views wired in bindSlots; the branch is chosen by view identity. No click is
     * handled while there is no current device.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getCurrentDeviceItem() == null || view == null) {
                return;
            }
            if (view == repeatButton) {
                handleRepeatClick();
            } else if (view == previousButton) {
                skipPrevious();
            } else if (view == nextButton) {
                skipNext();
            } else if (view == shuffleButton) {
                toggleShuffleMode();
            } else if (view == muteButton) {
                toggleMute();
            } else if (view == badgeView) {
            } else if (view == swipeArea) {
                hideVolumeBar();
            } else if (view == playPauseButton) {
                togglePlayPause();
            } else if (view == titleButton) {
                // The title button scrolls the hosting menu to the bottom only when mediaBridge
                // reports that the menu can be shown.
                if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                    ZentaliaApplication.instance.mediaBridge.scrollToBottom(getActivity(), true);
                }
            } else if (view == queueButton) {
                long now = System.currentTimeMillis();
                if (now - lastSkipTime > 1000L) {
                    lastSkipTime = now;
                    Intent intent = new Intent(getActivity(), CurrPlayListActivity.class);
                    startActivity(intent);
                }
            } else if (view == favoriteButton) {
                handleFavorite();
            } else if (view == backButton) {
                getActivity().finish();
            } else if (view == deviceNameView) {
                FragmentPopupWindow.handleFragment(NewPlayControlFragment.this);
            } else if (view != extraButton && view == moreButton) {
                // When the thumbs-up icon is visible a rated track is playing, and the popup opens
                // through showForOther with true; otherwise showFor is used.
                if (thumbsUpIcon.getVisibility() == View.VISIBLE) {
                    playMorePopup.showForOther(getActivity(), rootView, true);
                    return;
                }
                playMorePopup.showFor(getActivity(), rootView);
            }
        }
    };

    /**
     * Cover layout chosen by the setLayoutMode methods: 0 (circle) shows the two round covers and
     * hides the square one, 1 (rect) shows only the square cover, 2 (hidden) also hides the
     * background and mask. updateCover, updateSongCover and showDefaultCover pick mainCover for 0
     * and squareCover for 1 or 2; at -1, before any layout call, they get no target.
     */
    private int layoutMode = -1;
    /** The placeholder is shown; set by showDefaultCover, cleared when a cover URL is requested. */
    private boolean isDefaultCover = false;
    /** The cover URL last requested, so the same cover is not loaded twice. */
    private String coverUrl = "";

    /**
     * Maps the DLNA play-status string to the play/pause icon: PLAYING shows pause, TRANSITIONING
     * shows an animated loading GIF, and every other value, empty included, shows play. It also
     * dims and disables the device name for any non-empty status and re-enables it only while
     * PLAYING a source accepted by isPlayableSource.
     */
    private void updatePlayStatus(DeviceInfoExt deviceExt) {
        if (statusThrottled) {
            if (System.currentTimeMillis() - lastStatusTime <= STATUS_INTERVAL_MS) {
                return;
            }
            lastStatusTime = System.currentTimeMillis();
        }

        // Padding is cleared first because the TRANSITIONING branch adds loading padding that must
        // not stay once another status arrives.
        playPauseButton.setPadding(0, 0, 0, 0);

        if (deviceExt == null || playPauseButton == null) {
            setPlayPauseIconRes(DrawableIds.iconPlay);
            return;
        }

        String status = deviceExt.getDlnaPlayStatus();
        if (status == null || status.length() <= 0) {
            setPlayPauseIconRes(DrawableIds.iconPlay);
            return;
        }

        playPauseButton.setPadding(0, 0, 0, 0);
        deviceNameView.setEnabled(false);
        deviceNameView.setAlpha(0.4f);

        // For this source the progress bar is disabled here and re-enabled only in the PLAYING
        // branch, so it can be dragged only while playing.
        if (deviceExt.isBelreNo()) {
            progressSeekBar.setEnabled(false);
        }

        if (status.equals("STOPPED")) {
            setPlayPauseIconRes(DrawableIds.iconPlay);
        } else if (status.equals("PLAYING")) {
            if (deviceExt.isBelreNo()) {
                progressSeekBar.setEnabled(true);
            }
            if (isPlayableSource(deviceExt)) {
                deviceNameView.setEnabled(true);
                deviceNameView.setAlpha(1.0f);
            }
            setPlayPauseIconRes(DrawableIds.iconPause);
        } else if (status.equals("PAUSED_PLAYBACK")) {
            setPlayPauseIconRes(DrawableIds.iconPlay);
        } else if (status.equals("TRANSITIONING")) {
            // This branch does not call setPlayPauseIconRes, so the loading background stays until
            // the next status, when setPlayPauseIconRes removes it with setBackground(null). Glide
            // loads the GIF resource into the button.
            int padding = ZentaliaApplication.instance.getResources()
                    .getDimensionPixelSize(DimenIds.playLoadingPadding);
            playPauseButton.setPadding(padding, padding, padding, padding);
            Glide.with(playPauseButton.getContext()).asGif().load(Integer.valueOf(DrawableIds.loadingGif))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(playPauseButton);
            playPauseButton.setBackgroundResource(DrawableIds.loadingBackground);
        } else {
            setPlayPauseIconRes(DrawableIds.iconPlay);
        }

        // The previous and next buttons get their default drawables again on each pass that
        // reaches here.
        setPreviousIconRes(DrawableIds.iconPrevious);
        setNextIconRes(DrawableIds.iconNext);
    }

    private void setFavoriteVisibility(int visibility) {
        favoriteButton.setVisibility(View.GONE);
    }

    /**
     * Shows thumb icons only for tracks whose source equals "Prime" and whose metadata holds a
     * ratingURI element with a URL-like value. The URI is cut from the metadata between the
     * element tags; a new URI triggers an asynchronous thumb-status request whose result picks the
     * selected or normal image for each icon. A failure at any earlier step hides both icons.
     */
    private void updateRatingTrack(DeviceInfoExt deviceExt) {
        if (deviceExt == null) return;
        String trackSource = deviceExt.getDlnaTrackSource();
        if (!trackSource.equals("Prime")) {
            if (this.thumbsUpIcon != null) this.thumbsUpIcon.setVisibility(View.GONE);
            if (this.thumbsDownIcon != null) this.thumbsDownIcon.setVisibility(View.GONE);
            return;
        }
        String metaData = deviceExt.getDlnaTrackMetaData();
        if (!metaData.contains("ratingURI")) {
            if (this.thumbsUpIcon != null) this.thumbsUpIcon.setVisibility(View.GONE);
            if (this.thumbsDownIcon != null) this.thumbsDownIcon.setVisibility(View.GONE);
            return;
        }
        String ratingUri;
        try {
            ratingUri = metaData.substring(metaData.indexOf("<upnp:ratingURI>") + 16,
                    metaData.lastIndexOf("</upnp:ratingURI>"));
        } catch (Exception exc) {
            exc.printStackTrace();
            ratingUri = null;
        }
        if (TextUtils.isEmpty(ratingUri)) {
            if (this.thumbsUpIcon != null) this.thumbsUpIcon.setVisibility(View.GONE);
            if (this.thumbsDownIcon != null) this.thumbsDownIcon.setVisibility(View.GONE);
            return;
        }
        // An unchanged URI returns before any request, leaving the icons as they were last set.
        if (TextUtils.equals(ratingUri, this.ratingUri)) return;
        this.ratingUri = ratingUri;
        // Either the platform's WEB_URL pattern or URLUtil.isValidUrl is enough for the URI to
        // count as a URL.
        if (Patterns.WEB_URL.matcher(ratingUri).matches() || URLUtil.isValidUrl(this.ratingUri)) {
            if (this.thumbsUpIcon != null) this.thumbsUpIcon.setVisibility(View.VISIBLE);
            if (this.thumbsDownIcon != null) this.thumbsDownIcon.setVisibility(View.VISIBLE);
            BelreNoManager.getInstance().getThumbStatus(this.ratingUri, false, new MusicListCallback() {
                @Override
                public void onError(Exception ex) {
                }

                @Override
                public void onSuccess(LPPlayMusicList data) {
                    // The icon changes are posted to the main thread because the callback may
                    // come on any thread.
                    UiUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ratingUrl = NewPlayControlFragment.this.ratingUri
                                        + ((AmazonPlayItem) data.getList().get(0)).getRatingURI();
                                // A rating saved locally by a thumb click takes precedence; the
                                // service's rating is used only when the preference has none,
                                // since getPrefString returns an empty string for a missing key. A
                                // value other than the three known ratings leaves the icons and
                                // thumbRating unchanged, and an empty result list throws inside
                                // the try and is only printed.
                                String rating = getPrefString(ratingUrl);
                                if (rating.equals("")) {
                                    rating = ((AmazonPlayItem) data.getList().get(0)).getThumbRating();
                                }
                                if (rating.equals("neutral")) {
                                    if (thumbsUpIcon != null)
                                        setImageRes(DrawableIds.thumbsUpNormal, thumbsUpIcon);
                                    if (thumbsDownIcon != null)
                                        setImageRes(DrawableIds.thumbsDownNormal, thumbsDownIcon);
                                    thumbRating = "neutral";
                                } else if (rating.equals("thumbs_up")) {
                                    if (thumbsUpIcon != null)
                                        setImageRes(DrawableIds.thumbsUpSelected, thumbsUpIcon);
                                    if (thumbsDownIcon != null)
                                        setImageRes(DrawableIds.thumbsDownNormal, thumbsDownIcon);
                                    thumbRating = "thumbs_up";
                                } else if (rating.equals("thumbs_down")) {
                                    if (thumbsUpIcon != null)
                                        setImageRes(DrawableIds.thumbsUpNormal, thumbsUpIcon);
                                    if (thumbsDownIcon != null)
                                        setImageRes(DrawableIds.thumbsDownSelected, thumbsDownIcon);
                                    thumbRating = "thumbs_down";
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onStatus(String status) {
                }

                @Override
                public void onProgress(int errorCode) {
                }
            });
        } else {
            if (this.thumbsUpIcon != null) this.thumbsUpIcon.setVisibility(View.GONE);
            if (this.thumbsDownIcon != null) this.thumbsDownIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a Veltabex quality label to the subtitle, for example "Artist, Album, CD QUALITY". It
     * appends instead of replacing, so it relies on updateTrackInfo having just rewritten the
     * subtitle. A quality of 0 is shown as MP3. The subtitle is left alone when it is empty.
     */
    private void updateQualityBadge(DeviceInfoExt deviceExt) {
        if (this.qualityText != null) {
            String source = deviceExt.getDlnaTrackSource();

            if (!source.contains("Veltabex")) {
                this.qualityText.setVisibility(View.GONE);
                return;
            }
            int quality = deviceExt.albumInfo.quality;
            if (quality == 0) {
                quality = 1;
            }
            String qualityText = "";
            switch (quality) {
                case 1:
                    qualityText = "MP3 QUALITY";
                    break;
                case 2:
                    qualityText = "CD QUALITY";
                    break;
                case 3:
                    qualityText = "Hi-RES / 96.0 kHz";
                    break;
                case 4:
                    qualityText = "Hi-RES / 192.0 kHz";
                    break;
            }
            if (this.subtitleView != null && !TextUtils.isEmpty(this.subtitleView.getText())) {
                this.subtitleView.setText(this.subtitleView.getText() + ", "
                        + DrawableTextUtils.getDisplayString(qualityText));
            }
        }
    }

    /**
     * Replaces the volume bar's progress drawable with three layers tagged with the platform ids
     * for background, secondary progress and progress. The progress layer is a ScaleDrawable with
     * gravity 3 (Gravity.LEFT), full horizontal scaling and no vertical scaling (-1), so it fills
     * from the left in proportion to the level the SeekBar sets. Its color is opaque white (-1)
     * while the bar is enabled and disabledColor otherwise.
     */
    private void styleVolumeBar() {
        if (this.volumeSeekBar == null) {
            return;
        }
        ColorDrawable volumeColor = new ColorDrawable(resources.getColor(ColorIds.seekTransparent));
        ColorDrawable tempDrawable = new ColorDrawable(resources.getColor(ColorIds.seekTransparent));
        ScaleDrawable progressDrawable1 = new ScaleDrawable(new ColorDrawable(getSeekColor()), 3, 1.0f, -1.0f);
        ScaleDrawable progressDrawable2 = new ScaleDrawable(new ColorDrawable(-1), 3, 1.0f, -1.0f);
        ScaleDrawable finalDrawable = progressDrawable2;
        if (!this.volumeSeekBar.isEnabled()) {
            finalDrawable = new ScaleDrawable(new ColorDrawable(ThemeColors.disabledColor), 3, 1.0f, -1.0f);
        }
        ColorDrawable bgColor = new ColorDrawable(resources.getColor(ColorIds.seekBackground));
        ColorDrawable secondaryColor = new ColorDrawable(resources.getColor(ColorIds.seekBackground));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgColor, secondaryColor, finalDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        // The old bounds are copied onto the new drawable so that it draws at the bar's current
        // size at once rather than with empty bounds.
        Rect originalBounds = this.volumeSeekBar.getProgressDrawable().getBounds();
        this.volumeSeekBar.setProgressDrawable(layerDrawable);
        this.volumeSeekBar.getProgressDrawable().setBounds(originalBounds);
    }

    /**
     * The badge is hidden before the quality helpers run, so a badge from the previous track does
     * not linger; updateTidalQuality and updatePrimeQuality each show it again only for their own
     * source. updateQualityBadge runs last because it appends to the subtitle just written by
     * updateTrackInfo.
     */
    private void updateTrackDetails(DeviceInfoExt deviceExt) {
        if (!TextUtils.isEmpty(deviceExt.getDlnaTrackSource()) && deviceExt.getDlnaTrackSource().contains("Tidal")) {
            setFavoriteVisibility(View.VISIBLE);
        }
        if (getDeviceProperty() != null) {
            if (badgeView != null) badgeView.setVisibility(View.GONE);
            updateTidalQuality(deviceExt);
            updatePrimeQuality(deviceExt);
            updateInfoIcon(deviceExt);
            updateQualityBadge(deviceExt);
        }
    }

    private void setMuteIconRes(int resId) {
        setIconTinted(resId, muteButton);
    }

    /**
     * Writes to the private "PrimeMusicConfig" preferences that getPrefString reads; apply()
     * commits asynchronously, so the write is not waited for. A live activity is needed, as
     * getActivity() is dereferenced.
     */
    void saveStringPref(String key, String value) {
        SharedPreferences prefs = getActivity().getSharedPreferences("PrimeMusicConfig",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Runs only for a source equal to "Tidal". An Atmos track hides the badge. Otherwise, on
     * devices TidalHelper accepts, the label comes from actualQuality when the device supports
     * quality names (HI_RES_LOSSLESS to FLAC, HI_RES to MQA, LOSSLESS to HIGH), or else from the
     * numeric quality 0 to 3 mapped to localized strings. An empty label leaves the badge hidden,
     * as updateTrackDetails left it.
     */
    private void updateTidalQuality(DeviceInfoExt deviceExt) {
        if (TextUtils.equals(deviceExt.getDlnaTrackSource(), "Tidal")) {
            if (TextUtils.equals(deviceExt.albumInfo.atmos, "1")) {
                if (this.badgeView != null) this.badgeView.setVisibility(View.GONE);
            } else if (TidalHelper.isTidal2Device(ZentaliaApplication.instance.currentDevice, false)) {
                String actualQuality = deviceExt.albumInfo.actualQuality;
                String qualityText = "";
                if (TidalHelper.supportsQuality(ZentaliaApplication.instance.currentDevice)) {
                    switch (actualQuality) {
                        case "HI_RES_LOSSLESS":
                            qualityText = "FLAC";
                            break;
                        case "HI_RES":
                            qualityText = "MQA";
                            break;
                        case "LOSSLESS":
                            qualityText = "HIGH";
                            break;
                    }
                } else switch (deviceExt.albumInfo.quality) {
                    case 0:
                        qualityText = AppContext.getString(StringIds.tidalQualityNormal);
                        break;
                    case 1:
                        qualityText = AppContext.getString(StringIds.tidalQualityHigh);
                        break;
                    case 2:
                        qualityText = AppContext.getString(StringIds.tidalQualityHifi);
                        break;
                    case 3:
                        qualityText = AppContext.getString(StringIds.tidalQualityMaster);
                        break;
                }
                if (this.badgeView != null && !TextUtils.isEmpty(qualityText)) {
                    this.badgeView.setVisibility(View.VISIBLE);
                    this.badgeView.setBackgroundResource(DrawableRes.tidalQualityBadge);
                    this.badgeView.setTextSize(10.0f);
                    this.badgeView.setTextColor(AppContext.resources.getColor(ColorIds.tidalBadgeText));
                    this.badgeView.getPaint().setFakeBoldText(false);
                    this.badgeView.setText(qualityText);
                }
            }
        }
    }

    private void setShuffleIconRes(int resId) {
        setIconTinted(resId, shuffleButton);
    }

    /**
     * layoutMode 0: background, mask and both round covers visible, square cover gone.
     */
    private void setLayoutModeCircle() {
        layoutMode = 0;
        backgroundView.setVisibility(View.VISIBLE);
        coverIcon.setVisibility(View.VISIBLE);
        leftCover.setVisibility(View.VISIBLE);
        mainCover.setVisibility(View.VISIBLE);
        squareCover.setVisibility(View.GONE);
    }

    /**
     * The muted icon is looked up by resource name at run time; a result of -1 means the name is
     * missing, and the normal volume icon is used instead. Any desired-mute value other than "1",
     * or no device info, counts as unmuted.
     */
    public void updateMuteIcon(DeviceInfoExt deviceExt) {
        if (deviceExt != null && "1".equals(deviceExt.getDlnaDesireMute())) {
            int muteIcon = ResourceIdHelper.getDrawableId("icon_mute_channel_vol2");
            if (muteIcon == -1) {
                setMuteIconRes(DrawableIds.iconVolume);
                return;
            }
            setMuteIconRes(muteIcon);
            return;
        }
        setMuteIconRes(DrawableIds.iconVolume);
    }

    /**
     * layoutMode 1: background and mask visible, and only the square cover shows.
     */
    private void setLayoutModeRect() {
        layoutMode = 1;
        backgroundView.setVisibility(View.VISIBLE);
        coverIcon.setVisibility(View.VISIBLE);
        leftCover.setVisibility(View.GONE);
        mainCover.setVisibility(View.GONE);
        squareCover.setVisibility(View.VISIBLE);
    }

    /**
     * layoutMode 2: background and mask also gone; only the square cover stays.
     */
    private void setLayoutModeHidden() {
        layoutMode = 2;
        backgroundView.setVisibility(View.GONE);
        coverIcon.setVisibility(View.GONE);
        leftCover.setVisibility(View.GONE);
        mainCover.setVisibility(View.GONE);
        squareCover.setVisibility(View.VISIBLE);
    }

    /**
     * isDefaultCover makes repeated calls cheap: the placeholder is drawn once until updateCover
     * or the SoundMachine path in updateSongCover clears the flag. Clearing coverUrl makes the
     * next updateCover load even a URL equal to the one shown before the placeholder.
     */
    private void showDefaultCover() {
        if (isDefaultCover) {
            return;
        }
        isDefaultCover = true;
        coverUrl = "";
        coverIcon.setVisibility(View.GONE);
        AppLogger.d("BasePlayView", "showDefCover");
        int mode = layoutMode;
        // The target follows layoutMode as in updateCover; with layoutMode -1 it is null and only
        // the background placeholder is drawn.
        final ImageView coverImageView = mode == 0 ? mainCover : mode != 1 && mode != 2 ? null : squareCover;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (coverImageView != null) {
                    coverImageView.setImageResource(getPlaceholderRes());
                }
                int backgroundColor = getCoverBackgroundColor();
                CoverPlaceholder.show(backgroundView, getActivity(), backgroundColor);
            }
        });
        setCoverBitmap(null);
    }

    /**
     * Asks before removing a favorite. Sources accepted by SourceTypeChecker.isTuneIn get a
     * message naming the station title; the others get a generic removal prompt. Confirming
     * dismisses the dialog and passes the same arguments to handleRemove. Without an activity
     * nothing is shown.
     */
    private void showConfirmDialog(String trackSource, AlbumInfo albumInfo, long ratingId) {
        if (getActivity() == null) {
            return;
        }
        NameInputDialog dialog = new NameInputDialog(getActivity());
        if (SourceTypeChecker.isTuneIn(trackSource)) {
            dialog.setMessage(DrawableTextUtils.getDisplayString("playview_Confirm_to_cancel_collection_of_stations")
                    + ": " + albumInfo.title);
        } else {
            dialog.setMessage(DrawableTextUtils.getDisplayString("playview_Remove_from_the_list_"));
        }
        dialog.setMessageColor(ZentaliaApplication.instance.getResources().getColor(ColorIds.dialogMessage));
        dialog.setButtonTexts(DrawableTextUtils.getDisplayString("playview_Cancel"),
                DrawableTextUtils.getDisplayString("devicelist_Confirm"));
        dialog.setListener(new NameInputDialog.NameDialogListener() {
            @Override
            public void onNegative(Dialog clicked) {
                dialog.dismiss();
                ZentaliaApplication.instance.showProgressDialog(getActivity(), false,
                        DrawableTextUtils.getDisplayString("playview_Please_wait"));
            }

            @Override
            public void onPositive(Dialog clicked) {
                dialog.dismiss();
                handleRemove(trackSource, albumInfo, ratingId);
            }
        });
        dialog.show();
    }

    /**
     * Chooses the six enable flags for applyControlEnabled from the play medium, then from the
     * track source; the checks run in order and the first match returns. The progress bar is
     * enabled first, and later cases may disable it. Example: medium AIRPLAY gives
     * {false,false,false,true,true,true}, so only previous, play/pause and next are enabled.
     * playMedium must be non-null, since equals is called on it.
     */
    private void updatePlayerControls(DeviceInfoExt deviceExt) {
        if (deviceExt == null) {
            return;
        }
        String playMedium = deviceExt.getDlnaPlayMedium();
        String trackSource = deviceExt.getDlnaTrackSource();
        progressSeekBar.setEnabled(true);
        if (playMedium.equals("AIRPLAY")) {
            applyControlEnabled(new boolean[]{false, false, false, true, true, true});
            return;
        }
        if ("SQUEEZELITE".equals(playMedium)) {
            applyControlEnabled(new boolean[]{false, false, true, true, true, true});
            return;
        }
        if (playMedium.equalsIgnoreCase("ROON")) {
            AlbumInfo albumInfo = deviceExt.albumInfo;
            GuiBehavior behavior;
            boolean prevEnabled;
            boolean nextEnabled;
            boolean seekEnabled;
            // For this medium the album's behavior object can turn off previous, next or seek one
            // by one, and a missing entry counts as enabled. Next is read from behavior only when
            // its message is empty; with a message it counts as enabled. A disabled seek also
            // resets the bar to 0.
            if (albumInfo != null && (behavior = albumInfo.behavior) != null) {
                prevEnabled = behavior.getPrev() != null ? behavior.getPrev().getEnabled() : true;
                nextEnabled = behavior.getNext() != null && TextUtils.isEmpty(behavior.getNext().getMessage())
                        ? behavior.getNext().getEnabled() : true;
                if (behavior.getSeek() != null) {
                    seekEnabled = behavior.getSeek().getEnabled();
                } else {
                    seekEnabled = true;
                }
            } else {
                seekEnabled = true;
                prevEnabled = true;
                nextEnabled = true;
            }
            progressSeekBar.setEnabled(seekEnabled);
            if (!seekEnabled) {
                progressSeekBar.setProgress(0);
            }
            applyControlEnabled(new boolean[]{false, false, false, prevEnabled, true, nextEnabled});
            return;
        }
        if (playMedium.equals("SONGLIST-LOCAL")) {
            if (SourceTypeChecker.isLocalWithoutFavorite(trackSource)) {
                applyControlEnabled(new boolean[]{false, true, true, true, true, true});
                return;
            }
            applyControlEnabled(new boolean[]{true, true, true, true, true, true});
            return;
        }
        if (playMedium.equals("SONGLIST-LOCAL_TF")) {
            if (SourceTypeChecker.isLocalWithoutFavorite(trackSource)) {
                applyControlEnabled(new boolean[]{false, true, true, true, true, true});
                return;
            }
            applyControlEnabled(new boolean[]{true, true, true, true, true, true});
            return;
        }
        if (playMedium.equals("THIRD-DLNA")) {
            applyControlEnabled(new boolean[]{false, true, false, false, true, false});
            return;
        }
        // Physical inputs (line-in, Bluetooth, optical, coaxial, phono) skip this block and reach
        // the input handling after it; all other media are sorted inside.
        if (!playMedium.equals("LINE-IN") && !playMedium.equals("BLUETOOTH")
                && !playMedium.equals("OPTICAL") && !playMedium.equals("SECOND_OPTICAL")
                && !playMedium.equals("CO_AXIAL") && !playMedium.equals("SECOND_CO_AXIAL")
                && !playMedium.equals("PHONO")) {
            if (deviceExt.isSpotifyPlay()) {
                applyControlEnabled(new boolean[]{false, true, true, true, true, true});
                return;
            }
            if (SourceTypeChecker.isQPlay(playMedium)) {
                applyControlEnabled(new boolean[]{false, true, false, true, true, true});
                return;
            }
            if (SourceTypeChecker.isAppStreamMedium(playMedium)) {
                applyControlEnabled(new boolean[]{false, true, false, true, true, true});
                return;
            }
            if (playMedium.equals("ALEXA")) {
                applyControlEnabled(new boolean[]{false, false, false, false, true, true});
                return;
            }
            if (playMedium.equals("ALEXA_PANDORA")) {
                applyControlEnabled(new boolean[]{false, true, false, false, true, true});
                return;
            }
            // SONGLIST-NETWORK and TIDAL_CONNECT go to applyRatingControls at the end of this
            // block, while radio and station media have their own helpers.
            if (!playMedium.equals("SONGLIST-NETWORK") && !"TIDAL_CONNECT".equalsIgnoreCase(playMedium)) {
                if (playMedium.equals("RADIO-NETWORK")) {
                    applyRadioControls(deviceExt);
                    return;
                }
                if (playMedium.equals("STATION-NETWORK")) {
                    applyStationControls(deviceExt);
                    return;
                }
                // CAST, matched by medium or by source, and EXTERNAL_USB allow previous,
                // play/pause and next; any medium matched by nothing above disables all six
                // controls.
                if (!TextUtils.equals(playMedium, "CAST") && !TextUtils.equals(trackSource, "CAST")) {
                    if (TextUtils.equals(playMedium, "EXTERNAL_USB")) {
                        applyControlEnabled(new boolean[]{false, false, false, true, true, true});
                        return;
                    }
                    applyControlEnabled(new boolean[]{false, false, false, false, false, false});
                    return;
                }
                applyControlEnabled(new boolean[]{false, false, false, true, true, true});
                return;
            }
            applyRatingControls(deviceExt);
            return;
        }
        // Physical inputs: with no media everything is disabled, otherwise only play/pause.
        // Bluetooth on hardware other than A28 and A31 also gets previous and next. Non-Bluetooth
        // inputs then lose the seek bar through disableSeekBar, which also zeroes it and removes
        // the thumb; for Bluetooth the bar is only disabled.
        if (deviceExt.getDlnaPlayStatus().equals("NO_MEDIA_PRESENT")) {
            applyControlEnabled(new boolean[]{false, false, false, false, false, false});
        } else {
            applyControlEnabled(new boolean[]{false, false, false, false, true, false});
            DeviceProperty property = getDeviceProperty();
            if (property != null && !property.hardware.equals("A28") && !property.hardware.equals("A31")
                    && playMedium.equals("BLUETOOTH")) {
                applyControlEnabled(new boolean[]{false, false, false, true, true, true});
            }
        }
        if (!playMedium.equals("BLUETOOTH")) {
            disableSeekBar();
            return;
        }
        progressSeekBar.setEnabled(false);
    }

    /**
     * Writes the title and the artist/album subtitle, and shows or hides the source icon and the
     * info row. With no source and an empty, UNKNOWN or NONE medium, the source icon is hidden and
     * the queue button disabled. It ends with updateTrackDetails, which may append a quality label
     * to the subtitle set here.
     */
    private void updateTrackInfo(DeviceInfoExt deviceExt, String from) {
        if (StringUtils.isEmpty(deviceExt.getDlnaTrackSource()) && (StringUtils.isEmpty(deviceExt.getDlnaPlayMedium())
                || deviceExt.getDlnaPlayMedium().equals("UNKNOWN") || deviceExt.getDlnaPlayMedium().equals("NONE"))) {
            sourceIcon.setVisibility(View.INVISIBLE);
            setFavoriteVisibility(0);
            queueButton.setEnabled(false);
        } else {
            sourceIcon.setVisibility(View.VISIBLE);
            setFavoriteVisibility(1);
        }
        if (deviceExt.getDlnaTrackSource().contains("Deezer")) {
            setFavoriteVisibility(0);
        }
        updateDolby(deviceExt);
        updateInfoRowVisibility(deviceExt);
        TextView title = titleView;
        if (title != null) {
            String trackTitle = deviceExt.albumInfo.title;
            title.setGravity(Gravity.CENTER);
            // An empty title falls back to a no-music string, replaced by the input name for
            // Bluetooth, USB, TV and HDMI; TV and HDMI also start fetchAtmos. A non-empty title is
            // set only when it differs from the text already shown.
            if (TextUtils.isEmpty(trackTitle)) {
                titleView.setText(DrawableTextUtils.getDisplayString("NewDeviceList_No_Music_Select"));
                String playMedium = deviceExt.getDlnaPlayMedium();
                if (TextUtils.equals(playMedium, "BLUETOOTH")) {
                    titleView.setText(DrawableTextUtils.getDisplayString("content_Bluetooth"));
                } else if (TextUtils.equals(playMedium, "EXTERNAL_USB")) {
                    titleView.setText(DrawableTextUtils.getDisplayString("USB"));
                } else if (TextUtils.equals(playMedium, "TV")) {
                    titleView.setText(DrawableTextUtils.getDisplayString("TV"));
                    fetchAtmos();
                } else if (TextUtils.equals(playMedium, "HDMI")) {
                    titleView.setText(DrawableTextUtils.getDisplayString("HDMI"));
                    fetchAtmos();
                }
            } else if (!trackTitle.equals(String.valueOf(titleView.getText()))) {
                titleView.setText(trackTitle);
            }
        }
        if (subtitleView != null) {
            String album = deviceExt.albumInfo.album;
            String trackSource = deviceExt.getDlnaTrackSource();
            String artist = deviceExt.albumInfo.artist;
            if (SourceTypeChecker.isTuneIn(trackSource) && LocaleUtils.isSimplifiedChinese()) {
                artist = DrawableTextUtils.getDisplayString("playview_tunein");
            }
            // Subtitle rules: with both present it reads "Artist, Album"; a blank album gives the
            // artist; a blank artist leaves the album alone. Example: artist "A" and album "B"
            // give "A, B", and artist "A" with album " " gives "A". Before this, sources accepted
            // by isTuneIn under Simplified Chinese replace the artist with a localized label.
            if (!TextUtils.isEmpty(album.trim())) {
                if (!TextUtils.isEmpty(artist.trim())) {
                    album = artist + ", " + album;
                }
            } else {
                album = artist;
            }
            String subtitle = TextUtils.isEmpty(album) ? "" : album;
            subtitleView.setText(subtitle);
        }
        updateTrackDetails(deviceExt);
    }

    /**
     * Shows the device name, falling back to ssidName and then to an empty string. A master with
     * slaves gets the group icon and a "  +N" suffix; for example a device named Kitchen with two
     * slaves reads "Kitchen  +2". The top margin of the name container is reset from a dimension
     * on every call.
     */
    private void updateDeviceName() {
        if (deviceNameView == null) {
            return;
        }
        ((LinearLayout.LayoutParams) rootView.findViewById(ResourceIds.deviceNameContainer).getLayoutParams()).topMargin =
                resources.getDimensionPixelSize(DimenIds.deviceNameTopMargin);
        DeviceItem deviceItem = getCurrentDeviceItem();
        String groupSuffix = "";
        if (deviceItem == null) {
            deviceNameView.setText("");
            return;
        }
        String name = deviceItem.Name;
        if (TextUtils.isEmpty(name)) {
            name = deviceItem.ssidName;
            if (StringUtils.isEmpty(name)) {
                name = "";
            }
        }
        Drawable deviceIcon = DrawableTextUtils.getDrawable("icon_plyctrl_device_muzo2_new_single");
        List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(deviceItem.uuid);
        if (slaves != null && slaves.size() > 0) {
            deviceIcon = DrawableTextUtils.getDrawable("icon_plyctrl_device_muzo2_new");
            groupSuffix = "  +" + slaves.size();
        }
        // setCompoundDrawablesRelative draws each drawable at its own bounds, so the bounds are
        // set to the icon's minimum size first.
        deviceIcon.setBounds(0, 0, deviceIcon.getMinimumWidth(), deviceIcon.getMinimumHeight());
        deviceNameView.setText(name + groupSuffix);
        deviceNameView.setCompoundDrawablesRelative(deviceIcon, null, null, null);
    }

    /**
     * Clears the title button's text and uses the title icon as its background, tinted with the
     * text color normally and fallbackColor when pressed; if no color list is made, the untinted
     * copy is used.
     */
    private void updateTitleIcon() {
        TextView button = titleButton;
        if (button != null) {
            button.setText("");
            Drawable titleIcon = DrawableTextUtils.mutateCopy(resources.getDrawable(DrawableRes.iconTitle));
            ColorStateList colorStates = DrawableTextUtils.createPressedColorList(getTextColor(), ThemeColors.fallbackColor);
            setTitleBackground(colorStates != null ? DrawableTextUtils.tintWithColorList(titleIcon, colorStates) : titleIcon);
        }
    }

    /**
     * Handles the favorite button. Nothing happens without a device, without device info, or when
     * the track has neither a title nor a URI. Each branch attaches the track URI to the device's
     * own albumInfo object, which changes the stored album info in place. Then favoritable local
     * tracks and the other sources are added or offered for removal, Douban tracks already liked
     * ("1") are offered for removal, and station sources go to the station list.
     */
    private void handleFavorite() {
        DeviceItem deviceItem = getCurrentDeviceItem();
        if (deviceItem == null) return;
        DeviceInfoExt deviceExt = deviceItem.devInfoExt;
        if (deviceExt == null) return;
        String playUri = deviceExt.getDlnaTrackURI();
        if (TextUtils.isEmpty(deviceExt.albumInfo.title) && TextUtils.isEmpty(playUri)) return;
        String trackSource = deviceExt.getDlnaTrackSource();
        AlbumInfo albumInfo;
        if (SourceTypeChecker.isLocalSource(trackSource)) {
            albumInfo = deviceExt.albumInfo;
            albumInfo.playUri = playUri;
        } else if (SourceTypeChecker.isDouban(trackSource)) {
            albumInfo = deviceExt.albumInfo;
            albumInfo.playUri = playUri;
        } else if (SourceTypeChecker.isTuneIn(trackSource)) {
            albumInfo = deviceExt.albumInfo;
            albumInfo.playUri = playUri;
        } else {
            albumInfo = deviceExt.albumInfo;
            albumInfo.playUri = playUri;
        }
        if (SourceTypeChecker.isLocalSource(trackSource)) {
            if (SourceTypeChecker.isFavoritable(trackSource)) {
                handleAddFavorite(trackSource, albumInfo);
            } else {
                ZentaliaApplication.instance.showToast(getActivity(), true,
                        DrawableTextUtils.getDisplayString("playview_This_song_cannot_be_added_to_Favorites_"));
            }
        } else if (SourceTypeChecker.isDouban(trackSource)) {
            AlbumInfo detail = deviceExt.albumInfo;
            if (detail instanceof DoubanAlbumInfo) {
                DoubanAlbumInfo doubanInfo = (DoubanAlbumInfo) detail;
                String songLike = doubanInfo.Songlike;
                if (favoriteButton.isEnabled()) {
                    if (songLike.trim().equals("1")) {
                        showConfirmDialog(trackSource, doubanInfo, 0L);
                    } else if (songLike.trim().equals("0")) {
                    }
                }
            }
        } else if (SourceTypeChecker.isTuneIn(trackSource)) {
            albumInfo.sourceType = "TuneIn";
            handleAddToStations(trackSource, albumInfo);
        } else {
            handleAddFavorite(trackSource, albumInfo);
        }
    }

    /**
     * The logo is re-tinted on each call. It is shown when the album's atmos field is "1" and
     * otherwise made INVISIBLE, so it keeps its place in the layout.
     */
    private void updateDolby(DeviceInfoExt deviceExt) {
        ImageView dolbyImage = this.dolbyIcon;
        if (dolbyImage == null) return;
        dolbyImage.setImageDrawable(DrawableTextUtils.getTintedDrawable("dolby_logo_player", ThemeColors.logoTint));
        if (TextUtils.equals(deviceExt.albumInfo.atmos, "1")) {
            this.dolbyIcon.setVisibility(View.VISIBLE);
            return;
        }
        this.dolbyIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Goes straight to the service provider, with no delay timer, unlike skipPrevious.
     */
    private void skipNext() {
        ZentaliaApplication.instance.getServiceProvider().next();
    }

    private void setTitleBackground(Drawable drawable) {
        if (drawable != null && this.titleButton != null) {
            this.titleButton.setBackground(drawable);
        }
    }

    /**
     * Sends play or pause according to the current status, stores the expected status locally,
     * redraws at once with the throttle on, then posts a second redraw after STATUS_INTERVAL_MS
     * with the throttle off. STOPPED and PAUSED_PLAYBACK send play, PLAYING sends pause, and
     * TRANSITIONING does nothing. Any other status sends no command but is still written back and
     * redrawn. While the throttle is on, updatePlayStatus drops status reports from that interval,
     * so the icon set here is not replaced by them.
     */
    private void togglePlayPause() {
        final DeviceItem deviceItem = getCurrentDeviceItem();
        if (deviceItem == null) return;
        final DeviceInfoExt deviceExt = deviceItem.devInfoExt;
        if (deviceExt == null) return;
        deviceExt.mPausePlayDelayedTimer.updateStartTime();
        String status = deviceExt.getDlnaPlayStatus();
        deviceExt.getDlnaTrackSource();
        if (status.equals("STOPPED")) {
            ZentaliaApplication.instance.getServiceProvider().play();
            status = "PLAYING";
        } else if (status.equals("PLAYING")) {
            ZentaliaApplication.instance.getServiceProvider().pause();
            status = "PAUSED_PLAYBACK";
        } else if (!status.equals("PAUSED_PLAYBACK")) {
            if (status.equals("TRANSITIONING")) {
                return;
            }
        } else {
            ZentaliaApplication.instance.getServiceProvider().play();
            status = "PLAYING";
        }
        deviceExt.setDlnaPlayStatusByLocal(status);
        lastStatusTime = 0;
        statusThrottled = true;
        updatePlayStatus(deviceExt);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusThrottled = false;
                updatePlayStatus(deviceExt);
            }
        }, STATUS_INTERVAL_MS);
    }

    // Flags: favorite, queue, repeat/shuffle, previous, play/pause, next.
    private void applyControlEnabled(boolean[] enabledFlags) {
        if (enabledFlags == null || enabledFlags.length == 0) {
            return;
        }
        // Flag 2 drives both repeat and shuffle. A shorter array updates only the buttons it
        // reaches, and the rest keep their enabled state.
        for (int i = 0; i < enabledFlags.length; i++) {
            if (i == 0) {
                favoriteButton.setEnabled(enabledFlags[0]);
            } else if (i == 1) {
                queueButton.setEnabled(enabledFlags[1]);
            } else if (i == 2) {
                repeatButton.setEnabled(enabledFlags[2]);
                shuffleButton.setEnabled(enabledFlags[2]);
            } else if (i == 3) {
                previousButton.setEnabled(enabledFlags[3]);
            } else if (i == 4) {
                playPauseButton.setEnabled(enabledFlags[4]);
            } else if (i == 5) {
                nextButton.setEnabled(enabledFlags[5]);
            }
        }
        if (favoriteButton.isEnabled()) {
            favoriteButton.setVisibility(View.VISIBLE);
        } else {
            favoriteButton.setVisibility(View.GONE);
        }
        // A disabled queue button becomes INVISIBLE and keeps its space, while disabled repeat and
        // shuffle buttons become GONE.
        if (queueButton.isEnabled()) {
            queueButton.setVisibility(View.VISIBLE);
        } else {
            queueButton.setVisibility(View.INVISIBLE);
        }
        favoriteButton.setVisibility(View.GONE);
        if (repeatButton.isEnabled()) {
            repeatButton.setVisibility(View.VISIBLE);
        } else {
            repeatButton.setVisibility(View.GONE);
        }
        if (shuffleButton.isEnabled()) {
            shuffleButton.setVisibility(View.VISIBLE);
        } else {
            shuffleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Previous is sent only while the device's previous-delay timer reports valid, and the timer
     * is restarted on each accepted press, so presses inside that window are dropped.
     */
    private void skipPrevious() {
        DeviceItem deviceItem = getCurrentDeviceItem();
        if (deviceItem == null) return;
        DeviceInfoExt deviceExt = deviceItem.devInfoExt;
        if (deviceExt == null) return;
        if (!deviceExt.mPreviousDelayedTimer.isValidate()) {
            return;
        }
        deviceItem.devInfoExt.mPreviousDelayedTimer.updateStartTime();
        ZentaliaApplication.instance.getServiceProvider().previous();
    }

    private void setBackButtonBackground(Drawable drawable) {
        if (drawable != null && this.backButton != null) {
            this.backButton.setBackground(drawable);
        }
    }

    private void handleRepeatClick() {
        DeviceItem deviceItem = getCurrentDeviceItem();
        if (deviceItem == null || deviceItem.devInfoExt == null) {
            return;
        }
        toggleRepeatMode();
    }

    /**
     * Same tinting as updateTitleIcon, applied to the back button's background.
     */
    private void updateBackIcon() {
        if (this.backButton != null) {
            int backIconRes = DrawableRes.iconBack;
            Drawable backIcon = DrawableTextUtils.mutateCopy(this.resources.getDrawable(backIconRes));
            ColorStateList colorStates = DrawableTextUtils.createPressedColorList(getTextColor(), ThemeColors.fallbackColor);
            setBackButtonBackground(colorStates != null ? DrawableTextUtils.tintWithColorList(backIcon, colorStates) : backIcon);
        }
    }

    /**
     * Turns a downward swipe on swipeArea into closing the activity. The down point is stored; a
     * move that has drifted less than 50 px sideways and more than 80 px downward finishes the
     * activity. Example: down at (100,200) and a move to (130,290) give dx 30 and dy 90, so it
     * closes; a move to (170,290) has dx 70 and does not. Every event returns true, so the
     * listener consumes all touches on the area.
     */
    private void setupSwipeTouch() {
        if (swipeArea == null) {
            return;
        }

        final float[] start = new float[2];
        swipeArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    start[0] = event.getX();
                    start[1] = event.getY();
                    return true;
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    float x = event.getX();
                    float y = event.getY();
                    if (Math.abs(x - start[0]) < 50.0f && Math.abs(y - start[1]) > 80.0f && y >= start[1]) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return true;
                    }
                    return true;
                }
                if (action == MotionEvent.ACTION_UP) {
                    start[0] = -1.0f;
                    start[1] = -1.0f;
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Sets the favorite button state: 1 favorite, 0 not, -1 disabled. Sources containing "Prime"
     * return after setFavoriteVisibility. For Douban tracks the state comes from Songlike ("1" or
     * "0"), and any other value leaves the icon as it is. All other sources check the favorite
     * list, or the station list for isTuneIn sources, after attaching the track URI to albumInfo.
     */
    private void updateRatingState(DeviceInfoExt deviceExt) {
        String trackSource = deviceExt.getDlnaTrackSource();
        if (trackSource.contains("Prime")) {
            setFavoriteVisibility(View.VISIBLE);
            return;
        }
        if (SourceTypeChecker.isDouban(trackSource)) {
            AlbumInfo albumInfo = deviceExt.albumInfo;
            if (albumInfo instanceof DoubanAlbumInfo) {
                DoubanAlbumInfo doubanInfo = (DoubanAlbumInfo) albumInfo;
                if (!favoriteButton.isEnabled()) {
                    setThumbState(-1);
                    return;
                }
                String songLike = doubanInfo.Songlike;
                if (songLike.trim().equals("1")) {
                    setThumbState(1);
                    return;
                }
                if (songLike.trim().equals("0")) {
                    setThumbState(0);
                }
            }
            return;
        }
        String playUri = deviceExt.getDlnaTrackURI();
        AlbumInfo albumInfo = deviceExt.albumInfo;
        albumInfo.playUri = playUri;
        boolean isFavorite = SourceTypeChecker.isTuneIn(trackSource)
                ? albumAction.isStationFavorite(albumInfo) : albumAction.isFavorite(albumInfo);
        if (favoriteButton.isEnabled()) {
            if (isFavorite) {
                setThumbState(1);
            } else {
                setThumbState(0);
            }
        } else {
            setThumbState(-1);
        }
    }

    /**
     * True when the source name contains one of the listed substrings; an empty or missing source
     * gives false. updatePlayStatus uses it to decide whether the device name may be tapped while
     * playing.
     */
    private boolean isPlayableSource(DeviceInfoExt deviceExt) {
        if (deviceExt == null) return false;
        String source = deviceExt.getDlnaTrackSource();
        if (TextUtils.isEmpty(source)) return false;
        return source.contains("Prime") || source.contains("Deezer") || source.contains("SoundMachine") || source.contains("jalsaLin") || source.contains("Veltabex") || source.contains("Tidal") || source.contains("TuneIn") || source.contains("QQFM");
    }

    /**
     * A master with slaves shows the group volume from GroupVolumeUtils; a lone device shows its
     * own current volume. Without a device property the bar is left unchanged.
     */
    private void updateVolumeBar(DeviceInfoExt deviceExt) {
        if (this.volumeSeekBar == null) return;
        DeviceProperty property = getDeviceProperty();
        if (property == null) return;
        List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(property.uuid);
        if (slaves != null && slaves.size() > 0) {
            this.volumeSeekBar.setProgress(GroupVolumeUtils.getGroupVolume(getCurrentDeviceItem()));
            return;
        }
        this.volumeSeekBar.setProgress(deviceExt.getDlnaCurrentVolume());
    }

    // The volume bar has no separate panel to hide in this layout.
    private void hideVolumeBar() {
    }

    /**
     * Ignores non-positive resource ids before drawing the favorite icon.
     */
    private void setIconWithTint(int iconRes, int colorIndex) {
        if (iconRes <= 0) {
            return;
        }
        setVolumeIconRes2(iconRes, colorIndex);
    }

    /**
     * Draws the favorite button's icon. The index picks the tint: -1 uses fallbackColor, 0 the
     * text color, and any other value leaves the icon untinted, since a computed tint of -1 means
     * no tint. setThumbState passes 0 for off, 1 for on and -1 for disabled.
     */
    private void setVolumeIconRes2(int iconRes, int iconIndex) {
        if (iconRes > 0) {
            Drawable icon = this.resources.getDrawable(iconRes);
            if (icon != null) {
                icon = DrawableTextUtils.mutateCopy(icon);
                if (icon != null) {
                    int tintColorToApply;
                    if (iconIndex == -1) {
                        tintColorToApply = ThemeColors.fallbackColor;
                    } else if (iconIndex == 0) {
                        tintColorToApply = getTextColor();
                    } else {
                        tintColorToApply = -1;
                    }
                    if (tintColorToApply != -1) {
                        icon = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, icon, tintColorToApply);
                    }
                    if (icon != null) {
                        this.favoriteButton.setImageDrawable(icon);
                    }
                }
            }
        }
    }

    private void updateInfoIcon(DeviceInfoExt deviceExt) {
        if (infoIcon == null) return;
        if (deviceExt == null) return;
        String trackSource = deviceExt.getDlnaTrackSource();
        if (StringUtils.isEmpty(trackSource)) {
            infoIcon.setVisibility(View.GONE);
        } else {
            infoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the progress bar, resets it to 0 and removes its thumb drawable.
     */
    private void disableSeekBar() {
        progressSeekBar.setEnabled(false);
        progressSeekBar.setProgress(0);
        progressSeekBar.setThumb(null);
    }

    /**
     * Sets the target's image to a mutated copy of the drawable. Shuffle and mute get a state list
     * of normal and pressed colors, both disabledColor when the button is disabled; repeat is
     * tinted only when disabled; other buttons keep the drawable's own colors. The tint reads
     * isEnabled at call time, so an icon set before applyControlEnabled changes the state keeps
     * its old tint until it is set again.
     */
    private void setIconTinted(int resourceId, ImageView target) {
        if (resourceId <= 0 || target == null) return;
        Drawable iconDrawable = resources.getDrawable(resourceId);
        if (iconDrawable == null) return;
        iconDrawable = DrawableTextUtils.mutateCopy(iconDrawable);
        if (iconDrawable == null) return;
        if (target == shuffleButton) {
            int normalColor = ThemeColors.iconNormalColor;
            int pressedColor = ThemeColors.iconPressedColor;
            if (!target.isEnabled()) {
                normalColor = ThemeColors.disabledColor;
                pressedColor = normalColor;
            }
            ColorStateList colorStates = DrawableTextUtils.createPressedColorList(normalColor, pressedColor);
            if (colorStates != null) {
                iconDrawable = DrawableTextUtils.tintWithColorList(iconDrawable, colorStates);
            }
        } else if (target == repeatButton) {
            if (!target.isEnabled()) {
                int inactiveColor = ThemeColors.disabledColor;
                ColorStateList colorStates = DrawableTextUtils.createPressedColorList(inactiveColor, inactiveColor);
                if (colorStates != null) {
                    iconDrawable = DrawableTextUtils.tintWithColorList(iconDrawable, colorStates);
                }
            }
        } else if (target == muteButton) {
            int normalColor = ThemeColors.iconNormalColor;
            int pressedColor = ThemeColors.iconPressedColor;
            if (!target.isEnabled()) {
                normalColor = ThemeColors.disabledColor;
                pressedColor = normalColor;
            }
            ColorStateList colorStates = DrawableTextUtils.createPressedColorList(normalColor, pressedColor);
            if (colorStates != null) {
                iconDrawable = DrawableTextUtils.tintWithColorList(iconDrawable, colorStates);
            }
        }
        if (iconDrawable != null) {
            target.setImageDrawable(iconDrawable);
        }
    }

    /**
     * Adds a track that is not yet a favorite and shows success or failure; success also marks the
     * button as favorite. A track already in the list opens the removal confirm dialog instead.
     */
    private void handleAddFavorite(String trackSource, AlbumInfo albumInfo) {
        if (!this.albumAction.isFavorite(albumInfo)) {
            if (this.albumAction.addFavorite(albumInfo)) {
                ZentaliaApplication.instance.showToast(getActivity(), true,
                        DrawableTextUtils.getDisplayString("playview_collect_success"));
                setThumbState(1);
            } else {
                ZentaliaApplication.instance.showToast(getActivity(), true,
                        DrawableTextUtils.getDisplayString("playview_This_song_cannot_be_added_to_Favorites_"));
            }
        } else {
            showConfirmDialog(trackSource, albumInfo, 0L);
        }
    }

    /**
     * Reloads the more icon and tints it with disabledColor when the button is disabled or
     * iconNormalColor when enabled, and iconPressedColor when pressed. updateUIAll calls it last,
     * after the enabled states are set.
     */
    private void updateMoreIcon() {
        if (this.moreButton != null) {
            Drawable iconDrawable = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.iconMore);
            int activeColor = ThemeColors.iconNormalColor;
            int focusColor = ThemeColors.iconPressedColor;
            ColorStateList colorStates = DrawableTextUtils.createPressedColorList(
                    !this.moreButton.isEnabled() ? ThemeColors.disabledColor : activeColor, focusColor);
            Drawable tintedDrawable = colorStates != null ? DrawableTextUtils.tintWithColorList(iconDrawable, colorStates) : iconDrawable;
            this.moreButton.setImageDrawable(tintedDrawable);
        }
    }

    /**
     * Station counterpart of handleAddFavorite, using the station favorite list and its own
     * success message.
     */
    private void handleAddToStations(String trackSource, AlbumInfo albumInfo) {
        if (!albumAction.isStationFavorite(albumInfo)) {
            if (albumAction.addStationFavorite(albumInfo)) {
                ZentaliaApplication.instance.showToast(getActivity(), true,
                        DrawableTextUtils.getDisplayString("playview_The_selected_radio_station_is_added_to_My_Stations_in_TuneIn_"));
                setThumbState(1);
            } else {
                ZentaliaApplication.instance.showToast(getActivity(), true,
                        DrawableTextUtils.getDisplayString("playview_This_song_cannot_be_added_to_Favorites_"));
            }
        } else {
            showConfirmDialog(trackSource, albumInfo, 0L);
        }
    }

    private void setNextIconRes(int iconRes) {
        setIconTinted(iconRes, nextButton);
    }

    /**
     * Removes the track from favorites and shows the not-favorite state.
     */
    private void handleRemoveFavorite(AlbumInfo albumInfo) {
        albumAction.removeFavorite(albumInfo);
        setThumbState(0);
    }

    /**
     * Title at full opacity and subtitle at half; badge and time labels take the theme text color,
     * then the queue, mute and more icons are redrawn.
     */
    private void applyTextColors() {
        if (titleView != null) titleView.setAlpha(1.0f);
        if (subtitleView != null) subtitleView.setAlpha(0.5f);

        if (badgeView != null) {
            badgeView.setTextColor(getTextColor());
        }
        if (elapsedTimeView != null) {
            elapsedTimeView.setTextColor(getTextColor());
        }
        if (totalTimeView != null) {
            totalTimeView.setTextColor(getTextColor());
        }
        if (remainingTimeView != null) {
            remainingTimeView.setTextColor(getTextColor());
        }

        setQueueIconRes(DrawableIds.iconQueue);
        setMuteIconRes(DrawableIds.iconVolume);
        updateMoreIcon();
    }

    private void handleRemoveStation(AlbumInfo albumInfo) {
        albumAction.removeStationFavorite(albumInfo);
        setThumbState(0);
    }

    /**
     * Clears any loading background left by the TRANSITIONING state before the icon is set.
     */
    private void setPlayPauseIconRes(int iconRes) {
        View playPause = playPauseButton;
        if (playPause != null) {
            playPause.setBackground(null);
        }
        setIconTinted(iconRes, playPauseButton);
    }

    /**
     * Station sources are removed from the station list; all others, local or not, are removed
     * from favorites.
     */
    private void handleRemove(String trackSource, AlbumInfo albumInfo, long ratingId) {
        if (SourceTypeChecker.isLocalSource(trackSource)) {
            handleRemoveFavorite(albumInfo);
        } else if (SourceTypeChecker.isTuneIn(trackSource)) {
            handleRemoveStation(albumInfo);
        } else {
            handleRemoveFavorite(albumInfo);
        }
    }

    private void setRepeatIconRes(int iconRes) {
        setIconTinted(iconRes, repeatButton);
    }

    private void setSeekSync(boolean sync) {
        this.seekSync = sync;
    }

    /**
     * The first pair of arguments goes to repeatButton and the second to shuffleButton. An active
     * icon on an enabled button is tinted highlightColor; otherwise setIconTinted applies its
     * normal rules.
     */
    private void setModeIcons(int repeatRes, boolean repeatActive, int shuffleRes, boolean shuffleActive) {
        if (repeatActive && repeatButton.isEnabled()) {
            Drawable tintedRepeat = DrawableTextUtils.tintDrawableCopy(this.resources.getDrawable(repeatRes), ThemeColors.highlightColor);
            repeatButton.setImageDrawable(tintedRepeat);
        } else {
            setIconTinted(repeatRes, repeatButton);
        }
        if (shuffleActive && shuffleButton.isEnabled()) {
            Drawable tintedShuffle = DrawableTextUtils.tintDrawableCopy(this.resources.getDrawable(shuffleRes), ThemeColors.highlightColor);
            shuffleButton.setImageDrawable(tintedShuffle);
            return;
        }
        setIconTinted(shuffleRes, shuffleButton);
    }

    /**
     * Asks the device at its IP for streaming status. The response's "status" field is a JSON
     * string that is parsed again, and its is_atmos flag sets albumInfo.atmos to "1" or "0"; the
     * Dolby logo is then redrawn through mainHandler. A failure, or a response without these
     * fields, leaves atmos unchanged.
     */
    private void fetchAtmos() {
        if (getCurrentDeviceItem() == null) return;
        DeviceRequests.getStreamingStatus(getCurrentDeviceItem().IP, new DeviceRequests.StreamingStatusCallback() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject deviceStatus = new JSONObject(response);
                    if (deviceStatus.has("status")) {
                        JSONObject statusObj = new JSONObject(deviceStatus.getString("status"));
                        if (statusObj.has("is_atmos")) {
                            if (statusObj.getBoolean("is_atmos")) {
                                getCurrentDeviceItem().devInfoExt.albumInfo.atmos = "1";
                            } else {
                                getCurrentDeviceItem().devInfoExt.albumInfo.atmos = "0";
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateDolby(getCurrentDeviceItem().devInfoExt);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Draws the repeat and shuffle buttons from the play mode. Devices with upnp_version 1005 or
     * more know modes 0 to 5, older ones 0, 2, 3 and 4; an unknown mode is reset locally to 0 and
     * drawn as mode 0. Example: mode 2 puts the highlighted shuffle-on icon on repeatButton and
     * the highlighted repeat-all icon on shuffleButton, while mode 4 puts unhighlighted
     * shuffle-off and repeat-off icons. An older device reporting 1 is reset to 0.
     */
    private void updatePlayModeIcons(DeviceInfoExt deviceExt) {
        if (repeatButton == null || shuffleButton == null) return;
        int sequentialIcon = DrawableIds.shuffleOnIcon;
        int repeatAllIcon = DrawableIds.repeatAllIcon;
        int repeatOneIcon = DrawableIds.repeatOneIcon;
        int repeatNonIcon = DrawableIds.repeatOffIcon;
        int shuffleIcon = DrawableIds.shuffleOffIcon;
        int currentMode = deviceExt.getDlnaPlayMode();
        if (deviceExt.upnp_version >= 1005) {
            switch (currentMode) {
                case 0:
                    setModeIcons(shuffleIcon, false, repeatAllIcon, true);
                    break;
                case 1:
                    setModeIcons(shuffleIcon, false, repeatOneIcon, true);
                    break;
                case 2:
                    setModeIcons(sequentialIcon, true, repeatAllIcon, true);
                    break;
                case 3:
                    setModeIcons(sequentialIcon, true, repeatNonIcon, false);
                    break;
                case 4:
                    setModeIcons(shuffleIcon, false, repeatNonIcon, false);
                    break;
                case 5:
                    setModeIcons(sequentialIcon, true, repeatOneIcon, true);
                    break;
                default:
                    deviceExt.setDlnaPlayModeByLocal(0);
                    setModeIcons(shuffleIcon, false, repeatAllIcon, true);
                    break;
            }
        } else {
            switch (currentMode) {
                case 0:
                    setModeIcons(shuffleIcon, false, repeatAllIcon, true);
                    break;
                case 2:
                    setModeIcons(sequentialIcon, true, repeatAllIcon, true);
                    break;
                case 3:
                    setModeIcons(sequentialIcon, true, repeatNonIcon, false);
                    break;
                case 4:
                    setModeIcons(shuffleIcon, false, repeatNonIcon, false);
                    break;
                default:
                    deviceExt.setDlnaPlayModeByLocal(0);
                    setModeIcons(shuffleIcon, false, repeatAllIcon, true);
                    break;
            }
        }
    }

    private void setPreviousIconRes(int iconRes) {
        setIconTinted(iconRes, previousButton);
    }

    /**
     * Flags for RADIO-NETWORK, chosen by substrings of the track source in order. A source
     * matching none of the checks leaves all six buttons as they were, since applyControlEnabled
     * is not called. For ElmeTec the album behavior can disable previous or next, and both are
     * disabled when ElmeTecManager reports that the device's stream version is not supported.
     */
    private void applyRadioControls(DeviceInfoExt deviceExt) {
        if (deviceExt == null) return;
        String trackSource = deviceExt.getDlnaTrackSource();
        if (StringUtils.isEmpty(trackSource)) return;
        if (trackSource.contains("Douban")) {
            applyControlEnabled(new boolean[]{true, true, false, false, true, true});
        } else if (trackSource.contains("Pandora")) {
            applyControlEnabled(new boolean[]{false, false, false, false, true, true});
        } else if (trackSource.contains("TuneIn")) {
            applyControlEnabled(new boolean[]{true, true, false, false, true, false});
        } else if (trackSource.contains("jalsaLin")) {
            applyControlEnabled(new boolean[]{false, false, false, false, true, true});
        } else if (trackSource.equalsIgnoreCase("RadioNet")) {
            applyControlEnabled(new boolean[]{false, true, false, false, true, false});
        } else if (trackSource.contains("Qingtingfm")) {
            applyControlEnabled(new boolean[]{false, true, false, false, true, false});
        } else if (SourceTypeChecker.isSeekableRadio(trackSource)) {
            applyControlEnabled(new boolean[]{false, true, true, true, true, true});
        } else if (trackSource.contains("Ximalaya")) {
            applyControlEnabled(new boolean[]{false, true, false, false, true, false});
        } else if (trackSource.contains("CustomRadio")) {
            applyControlEnabled(new boolean[]{false, false, false, false, true, false});
        } else if (trackSource.contains("ElmeTec")) {
            AlbumInfo albumInfo = deviceExt.albumInfo;
            GuiBehavior behavior;
            boolean prevEnabled;
            boolean nextEnabled;
            if (albumInfo != null && (behavior = albumInfo.behavior) != null) {
                prevEnabled = behavior.getPrev() != null ? behavior.getPrev().getEnabled() : true;
                nextEnabled = behavior.getNext() != null ? behavior.getNext().getEnabled() : true;
            } else {
                nextEnabled = true;
                prevEnabled = true;
            }
            if (!ElmeTecManager.INSTANCE.supportsStreamVersion(ZentaliaApplication.instance.currentDevice)) {
                nextEnabled = false;
                prevEnabled = false;
            }
            applyControlEnabled(new boolean[]{false, false, false, prevEnabled, true, nextEnabled});
        }
    }

    /**
     * Shows "-" plus the time left, total minus elapsed, formatted by getTimeTick; a zero total
     * shows "00:00". Example: total 240 and elapsed 90 give "-" followed by getTimeTick(150).
     */
    private void updateRemainingTime(long elapsedTime) {
        if (getDeviceInfoExt() != null) {
            long totalTime = getDeviceInfoExt().getDlnaTotalTime();
            if (remainingTimeView != null) {
                if (totalTime == 0L) {
                    remainingTimeView.setText("00:00");
                    return;
                }
                remainingTimeView.setText("-" + DlnaPlayerStatus.getTimeTick(totalTime - elapsedTime));
            }
        }
    }

    private int getSeekColor() {
        return ThemeColors.progressColor;
    }

    /**
     * Same layered progress drawable as styleVolumeBar, with the progress layer always opaque
     * white. It also widens the touch areas of the progress bar and the back button.
     */
    private void styleProgressBar() {
        if (progressSeekBar == null) return;
        ColorDrawable transparentColor = new ColorDrawable(resources.getColor(ColorIds.seekTransparent));
        ColorDrawable tempDrawable = new ColorDrawable(resources.getColor(ColorIds.seekTransparent));
        ScaleDrawable progressDrawable1 = new ScaleDrawable(new ColorDrawable(getSeekColor()), 3, 1.0f, -1.0f);
        ScaleDrawable progressDrawable2 = new ScaleDrawable(new ColorDrawable(-1), 3, 1.0f, -1.0f);
        ColorDrawable bgColor = new ColorDrawable(resources.getColor(ColorIds.seekBackground));
        ColorDrawable secondaryColor = new ColorDrawable(resources.getColor(ColorIds.seekBackground));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgColor, secondaryColor, progressDrawable2});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        Rect originalBounds = progressSeekBar.getProgressDrawable().getBounds();
        progressSeekBar.setProgressDrawable(layerDrawable);
        progressSeekBar.getProgressDrawable().setBounds(originalBounds);
        ViewTouchUtils.expandSeekBarTouchArea(progressSeekBar);
        ViewTouchUtils.expandViewTouchArea(backButton);
    }

    private int getTextColor() {
        return ThemeColors.textColor;
    }

    /**
     * Syncs the progress bar and time labels with the device tick and total. A tick equal to the
     * total is treated as suspect: if the shown elapsed text differs from the total text, the tick
     * is parsed back from that text and kept when it is at least 2 below the total, otherwise both
     * are zeroed. A tick above the total also zeroes both. A disabled bar shows zero times, except
     * during Alexa/Pandora, freemium station, AirPlay, Bluetooth and BelreNo playback, which keep
     * updating.
     */
    private void updateProgress(DeviceInfoExt deviceExt) {
        updateInfoRowVisibility(deviceExt);
        if (deviceExt == null || this.totalTimeView == null || this.elapsedTimeView == null || progressSeekBar == null) {
            return;
        }
        long dlnaTickTime = deviceExt.getDlnaTickTime();
        long dlnaTotalTime = deviceExt.getDlnaTotalTime();
        String curText = this.elapsedTimeView.getText().toString();
        String totalText = this.totalTimeView.getText().toString();
        if (dlnaTickTime == dlnaTotalTime) {
            if (!curText.trim().equals(totalText.trim())) {
                dlnaTickTime = DlnaPlayerStatus.fromTimeString(curText);
                // Example: tick and total both report 200 while the label parses to 90; 91 < 200,
                // so 90 is stored as the tick. Had it parsed to 199, 200 < 200 fails and both drop
                // to 0.
                if (1L + dlnaTickTime < dlnaTotalTime) {
                    deviceExt.setDlnaTickTime(dlnaTickTime);
                } else {
                    dlnaTickTime = 0L;
                    dlnaTotalTime = 0L;
                }
            } else {
                dlnaTickTime = 0L;
                dlnaTotalTime = 0L;
            }
        }
        if (dlnaTickTime > dlnaTotalTime) {
            dlnaTickTime = 0L;
            dlnaTotalTime = 0L;
        }
        if (!progressSeekBar.isEnabled()) {
            if (deviceExt.isAlexaOrPandora()) {
                DlnaPlayerStatus.fromTimeString(curText);
                DlnaPlayerStatus.fromTimeString(totalText);
            } else if (!isFreemiumStation(deviceExt) && !deviceExt.isAirPlay()
                    && !deviceExt.isBluetoothPlay() && !deviceExt.isBelreNo()) {
                updateElapsedTime(0L);
                updateTotalText(0L);
                return;
            }
        }
        updateTotalText(dlnaTotalTime);
        progressSeekBar.setMax((int) dlnaTotalTime);
        // With sync on, the thumb moves unless it is 1 or 2 ahead of the device tick. Example: bar
        // 101 and tick 100 give diff 1, so it is left alone; bar 105 or 98 with tick 100 is moved
        // to 100 and the labels redrawn. The elapsed label changes only when the thumb is moved
        // here.
        if (seekSync) {
            int diff = (int) (progressSeekBar.getProgress() - dlnaTickTime);
            if (diff <= 0 || diff > 2) {
                progressSeekBar.setProgress((int) dlnaTickTime);
                updateElapsedTime(dlnaTickTime);
            }
        }
    }

    /**
     * Reads from the same preference file saveStringPref writes; a missing key gives an empty
     * string.
     */
    private String getPrefString(String key) {
        SharedPreferences prefs = getActivity().getSharedPreferences("PrimeMusicConfig",
                Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /** Full-cover mode is never on. */
    private boolean isFullCoverMode() {
        return false;
    }

    private void updateLayoutForSource(DeviceInfoExt deviceExt) {
        if (isFullCoverMode()) {
            setLayoutModeHidden();
        } else if (deviceExt != null && "Deezer".equals(deviceExt.getDlnaTrackSource())) {
            setLayoutModeRect();
        } else {
            setLayoutModeCircle();
        }
        setLayoutModeRect();
        // The cover mask is hidden when the track has no title, no artist and no album.
        if ((TextUtils.isEmpty(deviceExt.albumInfo.title)) && (TextUtils.isEmpty(deviceExt.albumInfo.artist)) && (TextUtils.isEmpty(deviceExt.albumInfo.album))) {
            coverIcon.setVisibility(View.GONE);
        } else {
            coverIcon.setVisibility(View.VISIBLE);
        }
        if (isFullCoverMode()) {
            this.backgroundView.setVisibility(View.GONE);
            this.coverIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the icon for the current source. Track-source substrings are checked in order, with
     * some play-medium checks mixed in, and the first match wins; a null source gets the default
     * icon. Only a blank source falls through to the table of play media, and a non-blank source
     * that matches nothing also gets the default.
     */
    private int getSourceIconRes(DeviceInfoExt deviceExt) {
        int resId = DrawableIds.sourceDefault;
        String trackSource = deviceExt.getDlnaTrackSource();
        String playMedium = deviceExt.getDlnaPlayMedium();
        if (trackSource == null) {
            return resId;
        }
        if (trackSource.contains("_RemoteLocal")) {
            return DrawableIds.sourceRemoteLocal;
        } else if (trackSource.contains("USBDiskQueue")) {
            return DrawableRes.sourceUsbDisk;
        } else if (trackSource.contains("MyFavouriteQueue")) {
            return DrawableIds.sourceDefault;
        } else if (trackSource.equalsIgnoreCase("RadioNet")) {
            return DrawableIds.sourceRadioNet;
        } else if (trackSource.contains(MobileDeviceConstant.LastFM)) {
            return DrawableIds.sourceLastFm;
        } else if (trackSource.contains(MobileDeviceConstant.LastFM_2)) {
            return DrawableIds.sourceLastFm;
        } else if (trackSource.contains("TuneIn")) {
            return DrawableRes.sourceTuneIn;
        } else if (trackSource.contains("Douban")) {
            return DrawableIds.sourceDouban;
        } else if (trackSource.contains("Pandora")) {
            int logoResId = DrawableIds.sourcePandora;
            if (playMedium != null && playMedium.toUpperCase().equals("ALEXA_PANDORA")) {
                logoResId = DrawableIds.sourceAlexaPandora;
            }
            return logoResId;
        } else if (trackSource.contains("Ximalaya")) {
            return DrawableIds.sourceXimalaya;
        } else if (trackSource.contains("jalsaLin")) {
            return DrawableIds.sourceJalsaLin;
        } else if (SourceTypeChecker.isQPlay(trackSource)) {
            return DrawableIds.sourceQPlay;
        } else if (trackSource.contains("Qingtingfm")) {
            return DrawableIds.sourceQingting;
        } else if (trackSource.contains("QPLAY")) {
            return DrawableIds.sourceQPlay;
        } else if (trackSource.contains("QQFM")) {
            return DrawableIds.sourceQqfm;
        } else if (trackSource.contains("Tidal")) {
            return DrawableIds.sourceTidal;
        } else if ("TIDAL_CONNECT".equalsIgnoreCase(playMedium)) {
            // getDrawableId gives -1 when the name is missing, and setSourceIcon ignores
            // non-positive ids, leaving the previous icon.
            return ResourceIdHelper.getDrawableId("tidal_connect");
        } else if (trackSource.contains("Rhapsody")) {
            return DrawableIds.sourceRhapsody;
        } else if (trackSource.contains("AldiLife")) {
            return DrawableIds.sourceAldiLife;
        } else if (trackSource.contains("Veltabex")) {
            return DrawableIds.sourceVeltabex;
        } else if (trackSource.contains("Roon")) {
            return DrawableIds.sourceRoon;
        } else if (trackSource.contains("SoundMachine")) {
            return DrawableIds.sourceSoundMachine;
        } else if (trackSource.contains("ElmeTec")) {
            return DrawableIds.sourceElmeTec;
        } else if (trackSource.contains("Prime")) {
            return DrawableIds.sourcePrime;
        } else if ("CAST".equalsIgnoreCase(playMedium)) {
            return DrawableIds.sourceCast;
        } else if ("SQUEEZELITE".equalsIgnoreCase(playMedium)) {
            return DrawableIds.sourceSqueezelite;
        }
        resId = DrawableIds.sourceDefault;
        if (trackSource.trim().length() == 0) {
            if (playMedium.equals("AIRPLAY") || playMedium.equalsIgnoreCase("ROON")) {
                resId = DrawableIds.sourceAirplay;
            } else if (playMedium.equals("BLUETOOTH")) {
                resId = DrawableIds.sourceBluetooth;
            } else if (playMedium.equals("LINE-IN")) {
                resId = DrawableIds.sourceLineIn;
            } else if (playMedium.equals("SECORD_LINEIN")) {
                resId = DrawableIds.sourceLineIn2;
            } else if (playMedium.toUpperCase().equals("FM")) {
                resId = DrawableIds.sourceFm;
            } else if (playMedium.equals("SONGLIST-LOCAL_TF")) {
                resId = DrawableIds.sourceUsb;
            } else if (playMedium.equals("OPTICAL")) {
                resId = DrawableIds.sourceOptical;
            } else if (playMedium.equals("SECOND_OPTICAL")) {
                resId = DrawableIds.sourceOptical;
            } else if (playMedium.toUpperCase().equals("UDISK")) {
                resId = DrawableIds.sourceUsb;
            } else if (playMedium.toUpperCase().equals("EXTERNAL_TFCARD")) {
                resId = DrawableIds.sourceTfCard;
            } else if (playMedium.toUpperCase().equals("EXTERNAL_USB")) {
                resId = DrawableIds.sourceUsb;
            } else if (deviceExt.isSpotifyPlay()) {
                resId = DrawableIds.sourceSpotify;
            } else if (SourceTypeChecker.isAppStreamMedium(playMedium)) {
                resId = DrawableIds.sourceAppStream;
            } else if (playMedium.toUpperCase().equals("ALEXA_PANDORA")) {
                resId = DrawableIds.sourceAlexaPandora;
            } else if (playMedium.toUpperCase().equals("RCA".toUpperCase())) {
                resId = DrawableIds.sourceRca;
            } else if (playMedium.toUpperCase().equals("CO_AXIAL")) {
                resId = DrawableIds.sourceCoaxial;
            } else if (playMedium.toUpperCase().equals("SECOND_CO_AXIAL")) {
                resId = DrawableIds.sourceCoaxial;
            } else if (playMedium.toUpperCase().equals("XLR".toUpperCase())) {
                resId = DrawableIds.sourceXlr;
            } else if (playMedium.toUpperCase().equals("HDMI".toUpperCase())) {
                resId = DrawableIds.sourceHdmi;
            } else if (playMedium.toUpperCase().equals("CD".toUpperCase())) {
                resId = DrawableIds.sourceCd;
            } else if (playMedium.toUpperCase().equals("PHONO")) {
                resId = DrawableIds.sourcePhono;
            } else if (playMedium.toUpperCase().equals("TV")) {
                resId = DrawableRes.sourceTv;
            }
        }
        return resId;
    }

    /**
     * Picks where the cover comes from. Alexa/Pandora playback loads its URL directly, even
     * without text fields; a track with no title, artist or album gets the placeholder and no
     * blur; the SoundMachine source uses a bundled bitmap; anything else goes through updateCover,
     * which skips URLs already requested.
     */
    private void updateSongCover(DeviceInfoExt deviceExt) {
        AppLogger.d("BasePlayView", "updateSongCover");
        if (deviceExt.isAlexaOrPandora()) {
            AppLogger.d("BasePlayView", "updateSongCover --- isAlexaOrPandora");
            updateCover(deviceExt.albumInfo.albumArtURI);
            return;
        }
        if (TextUtils.isEmpty(deviceExt.albumInfo.title)
                && TextUtils.isEmpty(deviceExt.albumInfo.artist)
                && TextUtils.isEmpty(deviceExt.albumInfo.album)) {
            showDefaultCover();
            setBlurBitmap(null);
            return;
        }
        if (deviceExt.isSoundMachine()) {
            isDefaultCover = false;
            ImageView coverImageView = null;
            if (layoutMode == 0) {
                coverImageView = mainCover;
            } else if (layoutMode == 1 || layoutMode == 2) {
                coverImageView = squareCover;
            }
            Bitmap shareBitmap = BitmapFactory.decodeResource(AppContext.appResources, MipmapIds.soundMachineCover);
            setCoverImage(shareBitmap, coverImageView);
            if (isActive) {
                updatePalette(shareBitmap);
            }
            return;
        }
        updateCover(deviceExt.albumInfo.albumArtURI);
    }

    /**
     * Flags for SONGLIST-NETWORK and TIDAL_CONNECT media, by track source. Station sources, local
     * sources and those isFullControlSource accepts come first; then substrings are tested in
     * order. A TIDAL_CONNECT medium disables the queue. For "Prime", queue and playback controls
     * are enabled first and, when the metadata holds a URL-like rating URI, the queue, repeat and
     * shuffle are turned off again. An empty source changes nothing.
     */
    private void applyRatingControls(DeviceInfoExt deviceExt) {
        if (deviceExt == null) return;
        String trackSource = deviceExt.getDlnaTrackSource();
        String dlnaPlayMedium = deviceExt.getDlnaPlayMedium();
        if (StringUtils.isEmpty(trackSource)) {
            return;
        }
        if (SourceTypeChecker.isTuneIn(trackSource)) {
            applyControlEnabled(new boolean[]{true, true, false, false, true, false});
        } else if (SourceTypeChecker.isLocalSource(trackSource)) {
            applyControlEnabled(new boolean[]{true, true, true, true, true, true});
        } else if (SourceTypeChecker.isFullControlSource(trackSource)) {
            applyControlEnabled(new boolean[]{true, true, true, true, true, true});
        } else {
            if (trackSource.contains("ElmeTec")) {
                applyControlEnabled(new boolean[]{false, false, false, false, true, false});
                return;
            }
            if (trackSource.contains("Ximalaya")) {
                applyControlEnabled(new boolean[]{true, true, true, true, true, true});
                return;
            }
            if (trackSource.contains("Qingtingfm")) {
                applyControlEnabled(new boolean[]{false, true, true, true, true, true});
                return;
            }
            if (trackSource.contains("Tidal") || "TIDAL_CONNECT".equalsIgnoreCase(dlnaPlayMedium)) {
                applyControlEnabled(new boolean[]{false, !"TIDAL_CONNECT".equalsIgnoreCase(dlnaPlayMedium), true, true, true, true});
                return;
            }
            if (trackSource.contains("_RemoteLocal")) {
                applyControlEnabled(new boolean[]{true, true, true, true, true, true});
                return;
            }
            if (trackSource.contains("SoundMachine")) {
                applyControlEnabled(new boolean[]{false, false, false, false, true, true});
                return;
            }
            if (trackSource.contains("Rhapsody")) {
                applyControlEnabled(new boolean[]{false, true, true, true, true, true});
                return;
            }
            if (trackSource.contains("AldiLife")) {
                applyControlEnabled(new boolean[]{false, true, true, true, true, true});
                return;
            }
            if (trackSource.contains("Veltabex")) {
                applyControlEnabled(new boolean[]{false, true, true, true, true, true});
                return;
            }
            if (trackSource.contains("Deezer")) {
                applyControlEnabled(new boolean[]{false, true, true, true, true, true});
                return;
            }
            if (trackSource.contains("ElmeTec")) {
                applyControlEnabled(new boolean[]{false, false, false, false, true, false});
                return;
            }
            if (!trackSource.contains("Prime")) {
                if (trackSource.contains("UPnPServer")) {
                    applyControlEnabled(new boolean[]{true, true, true, true, true, true});
                    return;
                } else {
                    applyControlEnabled(new boolean[]{false, true, true, true, true, true});
                    return;
                }
            }
            applyControlEnabled(new boolean[]{false, true, true, true, true, true});
            String metaData = deviceExt.getDlnaTrackMetaData();
            try {
                // Same tag extraction as in updateRatingTrack; a missing closing tag throws and
                // keeps the flags set just above.
                String ratingUri = metaData.substring(metaData.indexOf("<upnp:ratingURI>") + 16, metaData.lastIndexOf("</upnp:ratingURI>"));
                if (Patterns.WEB_URL.matcher(ratingUri).matches() || URLUtil.isValidUrl(ratingUri)) {
                    applyControlEnabled(new boolean[]{false, false, false, true, true, true});
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * True only for a freemium album on the Deezer source played as STATION-NETWORK, with both
     * compared ignoring case. updateUIAll disables the bar for such stations, while updateProgress
     * still draws their times.
     */
    private boolean isFreemiumStation(DeviceInfoExt deviceExt) {
        if ("Deezer".equalsIgnoreCase(deviceExt.getDlnaTrackSource())
                && "STATION-NETWORK".equalsIgnoreCase(deviceExt.getDlnaPlayMedium())) {
            AlbumInfo albumInfo = deviceExt.albumInfo;
            if (albumInfo != null && albumInfo.isFreemium()) {
                return true;
            }
        }
        return false;
    }

    private void setQueueIconRes(int iconRes) {
        setIconTinted(iconRes, queueButton);
    }

    /**
     * Matches track sources that end with "ElmeTec". It returns true when there is no device
     * info.
     */
    private boolean isElmeTec() {
        if (getDeviceInfoExt() != null) {
            return getDeviceInfoExt().getDlnaTrackSource().endsWith("ElmeTec");
        }
        return true;
    }

    /**
     * Non-positive ids and a missing view are ignored, leaving the previous icon.
     */
    private void setSourceIcon(int iconRes) {
        if (iconRes <= 0 || sourceIcon == null) {
            return;
        }
        Drawable icon = this.resources.getDrawable(iconRes);
        if (icon == null) return;
        icon = DrawableTextUtils.mutateCopy(icon);
        if (icon == null) return;
        if (iconRes != DrawableIds.sourceSpotify) {
            int tintRes = DrawableRes.iconSourceTint;
        }
        this.sourceIcon.setImageDrawable(icon);
    }

    /**
     * Colors the background from the cover's palette, taking the first swatch present in the order
     * vibrant, light vibrant, dark vibrant, muted; with none, fallbackColor is used. The mask
     * image is then set on coverIcon.
     */
    private void applyPaletteColors(Palette palette) {
        Palette.Swatch vibrant = palette.getVibrantSwatch();
        Palette.Swatch muted = palette.getLightVibrantSwatch();
        Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();
        Palette.Swatch lightVibrant = palette.getMutedSwatch();
        int colorCandidate;
        if (vibrant != null) colorCandidate = vibrant.getRgb();
        else if (muted != null) colorCandidate = muted.getRgb();
        else if (darkVibrant != null) colorCandidate = darkVibrant.getRgb();
        else if (lightVibrant != null) colorCandidate = lightVibrant.getRgb();
        else colorCandidate = -1;
        if (colorCandidate != -1) {
            if (backgroundView != null) {
                backgroundView.setBackgroundColor(colorCandidate);
            }
        } else {
            if (backgroundView != null) {
                backgroundView.setBackgroundColor(ThemeColors.fallbackColor);
            }
        }
        if (coverIcon != null) {
            coverIcon.setImageResource(DrawableRes.coverMask);
        }
    }

    /**
     * Flags for STATION-NETWORK. As in applyRadioControls, a source matching none of the
     * substrings leaves the buttons as they were. Rhapsody and AldiLife sources allow the queue,
     * play/pause and next.
     */
    private void applyStationControls(DeviceInfoExt deviceExt) {
        if (deviceExt == null) return;
        String trackSource = deviceExt.getDlnaTrackSource();
        if (StringUtils.isEmpty(trackSource)) return;
        if (trackSource.contains("Douban")) {
            applyControlEnabled(new boolean[]{true, true, false, false, true, true});
        } else if (trackSource.contains("Pandora")) {
            applyControlEnabled(new boolean[]{false, false, false, false, true, true});
        } else if (trackSource.contains("jalsaLin")) {
            applyControlEnabled(new boolean[]{false, false, false, false, true, true});
        } else if (trackSource.contains("TuneIn")) {
            applyControlEnabled(new boolean[]{true, true, false, false, true, false});
        } else if (trackSource.contains("Qingtingfm")) {
            applyControlEnabled(new boolean[]{false, true, false, false, true, false});
        } else if (!trackSource.contains("Rhapsody") && !trackSource.contains("AldiLife")) {
            if (trackSource.contains("Veltabex")) {
                applyControlEnabled(new boolean[]{false, true, true, true, true, true});
            } else if (trackSource.contains("Deezer")) {
                applyControlEnabled(new boolean[]{false, false, false, false, true, true});
            } else if (trackSource.contains("SoundMachine")) {
                applyControlEnabled(new boolean[]{false, false, false, false, true, true});
            }
        } else {
            applyControlEnabled(new boolean[]{false, true, false, false, true, true});
        }
    }

    /**
     * Flips the desired-mute flag, sends it when a provider exists, and stores it locally either
     * way. The icon is not redrawn here; updateMuteIcon redraws it on the next mute broadcast or
     * full redraw.
     */
    private void toggleMute() {
        DeviceItem deviceItem = getCurrentDeviceItem();
        if (deviceItem == null) return;
        DeviceInfoExt deviceExt = deviceItem.devInfoExt;
        if (deviceExt == null) return;
        String muteStatus = deviceExt.getDlnaDesireMute();
        boolean mute = "1".equals(muteStatus);
        mute = !mute;
        AlarmService serviceProvider = ZentaliaApplication.instance.getCurrentServiceProvider();
        if (serviceProvider != null) serviceProvider.setMute(mute);
        deviceExt.setDlnaDesireMute(mute ? "1" : "0");
    }

    /**
     * Sets a mutated copy of the drawable with no tint; non-positive ids are ignored.
     */
    void setImageRes(int normalState, ImageView target) {
        if (normalState > 0) {
            Drawable varDrawable = this.resources.getDrawable(normalState);
            if (varDrawable != null) {
                varDrawable = DrawableTextUtils.mutateCopy(varDrawable);
                if (varDrawable != null) {
                    target.setImageDrawable(varDrawable);
                }
            }
        }
    }

    /**
     * Sets the blur from the bitmap at once and posts the image change. A null bitmap, for example
     * from a failed load or undecodable bytes, shows the placeholder instead. Nothing happens
     * without a target or an activity.
     */
    private void setCoverImage(Bitmap bitmap, final ImageView target) {
        if (target == null || getActivity() == null) {
            return;
        }
        setBlurBitmap(bitmap);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int placeholderRes = getPlaceholderRes();
                if (bitmap == null) {
                    CoverPlaceholder.show(target, getActivity(), placeholderRes);
                    return;
                }
                target.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * The info row becomes INVISIBLE, keeping its space, when there is no media or the medium is
     * TV, HDMI or CAST.
     */
    private void updateInfoRowVisibility(DeviceInfoExt deviceExt) {
        if (deviceExt == null) {
            return;
        }
        if (!deviceExt.getDlnaPlayStatus().equals("NO_MEDIA_PRESENT")) {
            String playMedium = deviceExt.getDlnaPlayMedium();
            if (!TextUtils.equals(playMedium, "TV") && !TextUtils.equals(playMedium, "HDMI")
                    && !"CAST".equalsIgnoreCase(playMedium)) {
                infoRow.setVisibility(View.VISIBLE);
                return;
            }
        }
        infoRow.setVisibility(View.INVISIBLE);
    }

    /**
     * Posts the background change and passes the bitmap to setCoverBitmap; a null bitmap draws the
     * placeholder background instead.
     */
    private void updateCoverBitmap(final Bitmap bitmap) {
        if (getActivity() != null) {
            Handler handler = this.mainHandler;
            if (handler != null && this.backgroundView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int backgroundColor = getCoverBackgroundColor();
                        if (bitmap == null) {
                            CoverPlaceholder.show(backgroundView, getActivity(), backgroundColor);
                            return;
                        }
                        backgroundView.setImageBitmap(bitmap);
                    }
                });
                setCoverBitmap(bitmap);
            }
        }
    }

    /**
     * Skipped for ElmeTec, and also whenever there is no device info, because isElmeTec then
     * returns true. A zero time is drawn as "00:00". The remaining label follows the same value.
     */
    private void updateElapsedTime(long elapsedTime) {
        if (!isElmeTec()) {
            if (elapsedTimeView != null) {
                if (elapsedTime == 0L) {
                    elapsedTimeView.setText("00:00");
                } else {
                    elapsedTimeView.setText(DlnaPlayerStatus.getTimeTick(elapsedTime));
                }
                updateRemainingTime(elapsedTime);
            }
        }
    }

    /**
     * Applies colors and icons, then shows the remaining-time label in place of the total.
     */
    private void updateTheme() {
        applyTextColors();
        setIconTinted(DrawableIds.iconShuffle, shuffleButton);
        if (totalTimeView != null) {
            totalTimeView.setVisibility(View.GONE);
        }
        if (remainingTimeView != null) {
            remainingTimeView.setVisibility(View.VISIBLE);
        }
        updateTitleIcon();
        updateBackIcon();
    }

    /**
     * Used for AirPlay and Roon covers. A URL starting with "http", which includes https, is
     * fetched with HttpClient2 and its bytes decoded into the view; any other value, and any
     * request error, shows the placeholder.
     */
    private void loadRemoteCover(final String url, final ImageView view) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
            HttpClient2.getInstance().get(url, new HttpClient2.ResultCallback() {
                @Override
                public void onError2(Exception exception) {
                    CoverPlaceholder.show(view, getActivity(), getPlaceholderRes());
                }

                @Override
                public void onSuccess2(Object object) {
                    if (object instanceof HttpResult) {
                        HttpResult result = (HttpResult) object;
                        byte[] bytes = result.bytes;
                        setCoverImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), view);
                    }
                }
            });
            return;
        }
        CoverPlaceholder.show(view, getActivity(), getPlaceholderRes());
    }

    /**
     * A zero total shows "00:00"; otherwise getTimeTotal formats it.
     */
    private void updateTotalText(long totalTime) {
        if (totalTimeView == null) {
            return;
        }
        if (totalTime == 0L) {
            this.totalTimeView.setText("00:00");
            return;
        }
        totalTimeView.setText(DlnaPlayerStatus.getTimeTotal(totalTime));
    }

    /**
     * Loads the cover URL into the view picked by layoutMode. Three listed hosts are first
     * rewritten to one API host. A URL equal to the last requested one returns at once. Each
     * callback compares its URL with coverUrl, so a result for an older request is dropped.
     * Example: request A, then B; A's bitmap arrives after coverUrl became B and is ignored.
     * AirPlay and Roon covers go through loadRemoteCover instead of ImageLoader.
     */
    private void updateCover(String coverUrlToLoad) {
        String requestUrl = coverUrlToLoad;
        if (requestUrl != null
                && (requestUrl.contains("direct.rhapsody.com") || requestUrl.contains("direct.torraria.com") || requestUrl.contains("direct-ns.rhapsody.com"))) {
            requestUrl = requestUrl.replace("direct.rhapsody.com", "api.torraria.com");
            requestUrl = requestUrl.replace("direct.torraria.com", "api.torraria.com");
            requestUrl = requestUrl.replace("direct-ns.rhapsody.com", "api.torraria.com");
        }
        if (requestUrl != null && requestUrl.equals(coverUrl)) {
            return;
        }
        isDefaultCover = false;
        coverUrl = requestUrl;

        AppLogger.d("MUZO-UI", "NewPlayControlFragment request Cover url: " + coverUrl);

        ImageView coverImageView = null;

        if (layoutMode == 0) {
            coverImageView = mainCover;
        } else if (layoutMode == 1 || layoutMode == 2) {
            coverImageView = squareCover;
        }

        DeviceInfoExt deviceExt = getDeviceInfoExt();
        if (deviceExt != null && (deviceExt.isAirPlay() || deviceExt.isROON())) {
            loadRemoteCover(requestUrl, coverImageView);
            return;
        }
        final String url = requestUrl;
        final ImageView targetView = coverImageView;
        ImageLoader.loadBitmapWithDefaultRetry(requestUrl, new BaseResultListener<Bitmap>() {
            @Override
            public void onFailure(Throwable t) {
                if (TextUtils.equals(url, coverUrl)) {
                    setCoverImage(null, targetView);
                    updateCoverBitmap(null);
                }
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // A successful load of the current URL sets the cover, and runs palette extraction
                // only while isActive.
                if (url.equals(coverUrl)) {
                    setCoverImage(bitmap, targetView);
                    if (isActive) {
                        updatePalette(bitmap);
                    }
                }
            }
        });
    }

    private void updateSourceIcon(DeviceInfoExt deviceExt) {
        if (sourceIcon == null || deviceExt == null) return;
        int iconRes = getSourceIconRes(deviceExt);
        setSourceIcon(iconRes);
    }

    /**
     * Sets the volume from the slider. For a device whose pendSlave is "master", each device under
     * it by router gets the value stored locally and sent through SlaveDeviceActions on
     * mainHandler; the master's own value is then stored and sent to the provider.
     */
    private void setVolume(int volume) {
        DeviceItem deviceItem = getCurrentDeviceItem();
        if (deviceItem == null) return;
        AlarmService serviceProvider = ZentaliaApplication.instance.getServiceProvider();
        if (deviceItem.pendSlave.equals("master")) {
            for (DeviceItem slave : SlaveDeviceManager.getInstance().getDevicesByRouter(deviceItem.uuid)) {
                if (slave != null) {
                    slave.devInfoExt.setDlnaCurrentVolumeByLocal(volume);
                }
                mainHandler.post(() -> SlaveDeviceActions.setSlaveVolume(deviceItem, slave, volume));
            }
            DeviceInfoExt deviceExt = deviceItem.devInfoExt;
            if (deviceExt != null) {
                deviceExt.setDlnaCurrentVolumeByLocal(volume);
            }
            if (serviceProvider != null) {
                serviceProvider.setVolume(volume);
            }
        } else if (!ZentaliaApplication.instance.isForeground) {
            DeviceInfoExt deviceExt = deviceItem.devInfoExt;
            if (deviceExt != null) {
                deviceExt.setDlnaCurrentVolumeByLocal(volume);
            }
            if (serviceProvider != null) {
                serviceProvider.setVolume(volume);
            }
        }
    }

    /**
     * Full redraw of the screen from the current device's info. Alexa/Pandora, TuneIn, the newer
     * jalsaLin, Spotify and the radio sources hand over to the mediaBridge detail screen and
     * stop here.
     */
    private void updateUIAll() {
        if (getActivity() == null) {
            return;
        }
        DeviceInfoExt deviceExt = getDeviceInfoExt();
        if (deviceExt == null) {
            AppLogger.d("BasePlayView", BasePlayView.viewClassName + " updateUIAll --- deviceInfoExt == null");
            return;
        }

        if (deviceExt.isAlexaOrPandora()) {
            AppLogger.d("BasePlayView", BasePlayView.viewClassName + " updateUIAll --- isAlexaOrPandora");
            DeviceMenuController mediaBridge = ZentaliaApplication.instance.mediaBridge;
            if (mediaBridge != null) {
                mediaBridge.openDeviceDetail(getActivity(), deviceExt);
            }
            return;
        } else if (deviceExt.isTuneInPlay()) {
            AppLogger.d("BasePlayView", BasePlayView.viewClassName + " updateUIAll --- isnewTunein");
            DeviceMenuController mediaBridge = ZentaliaApplication.instance.mediaBridge;
            if (mediaBridge != null) {
                mediaBridge.openDeviceDetail(getActivity(), deviceExt);
            }
            return;
        } else if (deviceExt.isNewJalsaLin()) {
            AppLogger.d("BasePlayView", BasePlayView.viewClassName + " updateUIAll --- isNewJalsaLin");
            DeviceMenuController mediaBridge = ZentaliaApplication.instance.mediaBridge;
            if (mediaBridge != null) {
                mediaBridge.openDeviceDetail(getActivity(), deviceExt);
            }
            return;
        } else if (deviceExt.isSpotifyPlay()) {
            AppLogger.d("BasePlayView", BasePlayView.viewClassName + " updateUIAll --- isSpotifyPlay");
            DeviceMenuController mediaBridge = ZentaliaApplication.instance.mediaBridge;
            if (mediaBridge != null) {
                mediaBridge.openDeviceDetail(getActivity(), deviceExt);
            }
            return;
        } else if (deviceExt.isZentaliaRadioPlay()) {
            AppLogger.d("BasePlayView", BasePlayView.viewClassName + " updateUIAll --- isZentaliaRadio");
            DeviceMenuController mediaBridge = ZentaliaApplication.instance.mediaBridge;
            if (mediaBridge != null) {
                mediaBridge.openDeviceDetail(getActivity(), deviceExt);
            }
            return;
        }
        // Before the redraw, the header and bottom alias actions are broadcast to other receivers.
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent("ct header alias"));
            getActivity().sendBroadcast(new Intent("bottom alias"));
        }
        // The order matters. updatePlayerControls sets the enabled flags that updatePlayStatus,
        // updateFavoriteState and updateMoreIcon read. The seek-bar overrides and the ElmeTec
        // labels below must come after updateProgress, or it would overwrite them.
        updateDeviceName();
        updateTrackInfo(deviceExt, "onResume");
        updateProgress(deviceExt);
        updateVolumeBar(deviceExt);
        updatePlayerControls(deviceExt);
        updateSourceIcon(deviceExt);
        updateInfoIcon(deviceExt);
        updatePlayStatus(deviceExt);
        updateLayoutForSource(deviceExt);
        updateSongCover(deviceExt);
        updatePlayMode(deviceExt);
        updateFavoriteState(deviceExt);
        updateRatingTrack(deviceExt);
        isPrimeTrack = deviceExt.getDlnaTrackSource().equals("Prime");
        updateMuteIcon(getDeviceInfoExt());
        if (deviceExt.isAlexaOrPandora()) {
            progressSeekBar.setEnabled(false);
        }
        if (isFreemiumStation(deviceExt)) {
            disableSeekBar();
        }
        if (deviceExt.isAirPlay()) {
            progressSeekBar.setEnabled(false);
        }
        DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        String playSource = deviceExt.getDlnaTrackSource();
        // For sources ending in "ElmeTec", a looping video starts once when a video URL is set and
        // the view is not yet visible; the repeat button takes the ElmeTec icon, the bar is
        // disabled with no thumb, the elapsed label reads "Live" and the other time labels are
        // blank. Other sources hide the video view.
        if (playSource.endsWith("ElmeTec")) {
            String videoResource = ElmeTecInitializer.getInstance().getVideoUrl();
            if (videoView != null && !TextUtils.isEmpty(videoResource) &&
                    videoView.getVisibility() != View.VISIBLE) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(videoResource);
                videoView.setOnPreparedListener(player -> {
                    player.start();
                    player.setLooping(true);
                });
                videoView.start();
            }
            setRepeatIconRes(DrawableRes.iconElmeTec);
            progressSeekBar.setThumb(null);
            elapsedTimeView.setText("Live");
            progressSeekBar.setEnabled(false);
            totalTimeView.setText("");
            remainingTimeView.setText("");
        }
        if (!playSource.endsWith("ElmeTec")) {
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
        }
        updateMoreIcon();
    }

    /**
     * Sizes the covers from the header height, capped at the screen width: the left and square
     * covers become squares of that size and the main cover 65 percent of it. Example: a 1200 px
     * header on a 1080 px wide screen gives 1080 for the square covers and 702 for the main one.
     * bindSlots runs it from a one-shot global layout listener, since the header has no height
     * before layout.
     */
    private void resizeCovers() {
        if (getActivity() == null) {
            return;
        }
        int height = ((RelativeLayout) rootView.findViewById(ResourceIds.headerLayout)).getHeight();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (height > screenWidth) {
            height = screenWidth;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftCover.getLayoutParams();
        params.height = height;
        params.width = height;
        leftCover.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) squareCover.getLayoutParams();
        params.height = height;
        params.width = height;
        squareCover.setLayoutParams(params);
        height = (int) (height * 0.65f);
        params = (RelativeLayout.LayoutParams) mainCover.getLayoutParams();
        params.height = height;
        params.width = height;
        mainCover.setLayoutParams(params);
    }

    private void updateFavoriteState(DeviceInfoExt deviceExt) {
        if (deviceExt == null) {
            return;
        }
        updateRatingState(deviceExt);
    }

    /**
     * Runs only for a source equal to "Prime" when BelreNoManager reports HD: HD shows "HD" and
     * UHD shows "ULTRA HD" in bold 12 sp text, and other qualities leave the badge hidden.
     */
    private void updatePrimeQuality(DeviceInfoExt deviceExt) {
        if (TextUtils.equals(deviceExt.getDlnaTrackSource(), "Prime") && BelreNoManager.getInstance().hasHd()) {
            String qualityText = "";
            switch (deviceExt.albumInfo.actualQuality) {
                case "HD":
                    qualityText = "HD";
                    break;
                case "UHD":
                    qualityText = "ULTRA HD";
                    break;
            }
            if (this.badgeView != null && !TextUtils.isEmpty(qualityText)) {
                this.badgeView.setVisibility(View.VISIBLE);
                this.badgeView.setBackgroundResource(DrawableIds.primeQualityBadge);
                this.badgeView.setTextColor(AppContext.resources.getColor(SkinColorIds.primeBadgeText));
                this.badgeView.setTextSize(12.0f);
                this.badgeView.getPaint().setFakeBoldText(true);
                this.badgeView.setText(qualityText);
            }
        }
    }

    private void updatePlayMode(DeviceInfoExt deviceExt) {
        if (deviceExt == null) {
            return;
        }
        updatePlayModeIcons(deviceExt);
    }

    /**
     * Maps 0 to the off icon in the text color, 1 to the on icon untinted, and -1 to the disabled
     * icon in fallbackColor; other values change nothing. The icon lands on the favorite button
     * through setIconWithTint.
     */
    public void setThumbState(int state) {
        int thumbUpIcon = DrawableIds.favoriteOn;
        int thumbDownIcon = DrawableIds.favoriteOff;
        switch (state) {
            case 0:
                setIconWithTint(thumbDownIcon, 0);
                break;
            case 1:
                setIconWithTint(thumbUpIcon, 1);
                break;
            case -1:
                setIconWithTint(DrawableIds.favoriteDisabled, -1);
                break;
        }
    }

    /**
     * Sends the repeat toggle as a new play mode, stores it locally and redraws. Modes swap in
     * pairs: 0 and 2, 3 and 4, and on devices with upnp_version 1005 or more also 1 and 5.
     * Example: mode 0 becomes 2, and pressing again returns to 0. On older devices a mode outside
     * the pairs is sent unchanged. The loop-mode timer is restarted before and after the change.
     */
    synchronized void toggleRepeatMode() {
        final DeviceInfoExt deviceExt = getDeviceInfoExt();
        if (deviceExt == null) {
            return;
        }
        deviceExt.mLoopModeDelayedTimer.updateStartTime();
        int mode = deviceExt.getDlnaPlayMode();
        if (deviceExt.upnp_version >= 1005) {
            switch (mode) {
                case 0:
                    mode = 2;
                    break;
                case 1:
                    mode = 5;
                    break;
                case 2:
                    mode = 0;
                    break;
                case 3:
                    mode = 4;
                    break;
                case 4:
                    mode = 3;
                    break;
                case 5:
                    mode = 1;
                    break;
            }
        } else {
            switch (mode) {
                case 0:
                    mode = 2;
                    break;
                case 2:
                    mode = 0;
                    break;
                case 3:
                    mode = 4;
                    break;
                case 4:
                    mode = 3;
                    break;
            }
        }
        deviceExt.mLoopModeDelayedTimer.updateStartTime();
        ZentaliaApplication.instance.getServiceProvider().setPlayMode(mode);
        deviceExt.setDlnaPlayModeByLocal(mode);
        updatePlayModeIcons(deviceExt);
    }

    /**
     * Shuffle toggle, with the same flow as toggleRepeatMode. On upnp_version 1005 or more, modes
     * cycle 0 to 1 to 4 and back to 0, and 2 to 5 to 3 and back to 2; on older devices 0 and 4
     * swap, and 2 and 3 swap. Example: mode 2 on a newer device becomes 5.
     */
    synchronized void toggleShuffleMode() {
        DeviceInfoExt deviceExt = getDeviceInfoExt();
        if (deviceExt == null) {
            return;
        }
        deviceExt.mLoopModeDelayedTimer.updateStartTime();
        int mode = deviceExt.getDlnaPlayMode();
        if (deviceExt.upnp_version >= 1005) {
            switch (mode) {
                case 0:
                    mode = 1;
                    break;
                case 1:
                    mode = 4;
                    break;
                case 2:
                    mode = 5;
                    break;
                case 3:
                    mode = 2;
                    break;
                case 4:
                    mode = 0;
                    break;
                case 5:
                    mode = 3;
                    break;
            }
        } else {
            switch (mode) {
                case 0:
                    mode = 4;
                    break;
                case 2:
                    mode = 3;
                    break;
                case 3:
                    mode = 2;
                    break;
                case 4:
                    mode = 0;
                    break;
            }
        }
        deviceExt.mLoopModeDelayedTimer.updateStartTime();
        ZentaliaApplication.instance.getServiceProvider().setPlayMode(mode);
        deviceExt.setDlnaPlayModeByLocal(mode);
        updatePlayModeIcons(deviceExt);
    }

    /**
     * Wires the listeners to the views initView found. The root view consumes touches that no
     * child handles, so they do not reach views behind the fragment, and the overlay consumes all
     * of its touches.
     */
    public void bindSlots() {
        backButton.setOnClickListener(clickListener);
        shuffleButton.setOnClickListener(clickListener);
        repeatButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        playPauseButton.setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);
        titleButton.setOnClickListener(clickListener);
        swipeArea.setOnClickListener(clickListener);
        queueButton.setOnClickListener(clickListener);
        favoriteButton.setOnClickListener(clickListener);
        this.deviceNameView.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        if (moreButton != null) {
            moreButton.setOnClickListener(clickListener);
        }
        if (deviceNameView != null) {
            deviceNameView.setOnClickListener(clickListener);
        }
        if (badgeView != null) {
            badgeView.setOnClickListener(clickListener);
        }
        setupSwipeTouch();
        progressSeekBar.setOnSeekBarChangeListener(progressChangeListener);
        if (volumeSeekBar != null) {
            DeviceProperty deviceProperty = getDeviceProperty();
            if (deviceProperty != null) {
                // With a device property, the group-aware form gets the device uuid; otherwise the
                // plain form is used.
                volumeSeekBar.setOnSeekBarChangeListener(
                        new GroupSeekBarListener(true, deviceProperty.uuid, volumeChangeListener));
            } else {
                volumeSeekBar.setOnSeekBarChangeListener(new GroupSeekBarListener(volumeChangeListener));
            }
        }
        if (extraButton != null) {
            extraButton.setOnClickListener(clickListener);
        }

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        overlayView.setOnTouchListener(noopTouchListener);
        // The listener removes itself after the first layout pass, so resizeCovers runs once per
        // binding.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeCovers();
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        if (this.thumbsDownIcon != null) {
            this.thumbsDownIcon.setOnClickListener(new ThumbsDownClickListener());
        }
        if (this.thumbsUpIcon != null) {
            this.thumbsUpIcon.setOnClickListener(new ThumbsUpClickListener());
        }
        PopupWindow popupWindow = playMorePopup;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PlayMorePopup popup = playMorePopup;
                    if (popup != null) {
                        popup.cancelCountdown();
                    }
                }
            });
        }
    }

    /**
     * Records a thumbs-down under the current rating key and shows it. No request is sent here,
     * and a later thumb-status callback shows the saved value because stored ratings take
     * precedence.
     */
    class ThumbsDownClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            saveStringPref(ratingUrl, "thumbs_down");
            if (thumbsUpIcon != null) {
                setImageRes(DrawableIds.thumbsUpNormal, thumbsUpIcon);
            }
            if (thumbsDownIcon != null) {
                setImageRes(DrawableIds.thumbsDownSelected, thumbsDownIcon);
            }
            thumbRating = "thumbs_down";
        }
    }

    /**
     * Thumbs-up counterpart of ThumbsDownClickListener.
     */
    class ThumbsUpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            saveStringPref(ratingUrl, "thumbs_up");
            if (thumbsUpIcon != null) {
                setImageRes(DrawableIds.thumbsUpSelected, thumbsUpIcon);
            }
            if (thumbsDownIcon != null) {
                setImageRes(DrawableIds.thumbsDownNormal, thumbsDownIcon);
            }
            thumbRating = "thumbs_up";
        }
    }

    /**
     * Palette generates asynchronously and calls back with the result, which colors the
     * background.
     */
    public void updatePalette(Bitmap coverBitmap) {
        Palette.from(coverBitmap).generate(palette -> applyPaletteColors(palette));
    }

    /**
     * Gives the standard placeholder here, since isFullCoverMode returns false.
     */
    public int getPlaceholderRes() {
        int placeholderRes = DrawableRes.coverPlaceholder;
        if (getDeviceInfoExt() == null || !isFullCoverMode()) {
            return placeholderRes;
        }
        return DrawableIds.coverPlaceholderFull;
    }

    /**
     * Sets the round covers' smoothness to 20 and applies the theme; it runs after initView and
     * bindSlots.
     */
    public void initUtils() {
        this.leftCover.setSmoothness(20);
        this.mainCover.setSmoothness(20);
        updateTheme();
    }

    /**
     * Looks up every view from rootView, hides the title button, styles both bars and builds the
     * bubble tip popup. It runs from onCreateView on each view creation, by which point onCreate
     * has set resources.
     */
    public void initView() {
        this.backButton = (Button) rootView.findViewById(ResourceIds.backButton);
        this.videoView = (CustomVideoView) rootView.findViewById(ResourceIds.videoView);
        this.mainCover = (CircleImageView) rootView.findViewById(ResourceIds.mainCover);
        this.leftCover = (CircleImageView) rootView.findViewById(ResourceIds.leftCover);
        this.squareCover = (ImageView) rootView.findViewById(ResourceIds.squareCover);
        this.sourceIcon = (ImageView) rootView.findViewById(ResourceIds.sourceIcon);
        this.badgeView = (TextView) rootView.findViewById(ResourceIds.badge);
        this.infoIcon = (ImageView) rootView.findViewById(ResourceIds.infoIcon);
        this.qualityText = (TextView) rootView.findViewById(ResourceIds.qualityText);
        this.infoRow = (RelativeLayout) rootView.findViewById(ResourceIds.infoRow);
        this.backgroundView = (ImageView) rootView.findViewById(ResourceIds.background);
        this.coverIcon = (ImageView) rootView.findViewById(ResourceIds.coverMask);
        this.titleButton = (Button) rootView.findViewById(ResourceIds.titleButton);
        this.deviceNameView = (TextView) rootView.findViewById(ResourceIds.deviceName);
        this.headerLayout = (RelativeLayout) rootView.findViewById(ResourceIds.headerLayout);
        this.thumbsUpIcon = (ImageView) rootView.findViewById(ResourceIds.thumbsUp);
        this.thumbsDownIcon = (ImageView) rootView.findViewById(ResourceIds.thumbsDown);

        if (this.titleButton != null) {
            String titleText = DrawableTextUtils.getDisplayString("app_title");
            this.titleButton.setText(titleText);
            this.titleButton.setVisibility(View.GONE);
        }

        this.elapsedTimeView = (TextView) rootView.findViewById(ResourceIds.elapsedTime);
        this.totalTimeView = (TextView) rootView.findViewById(ResourceIds.totalTime);
        this.progressSeekBar = (SeekBar) rootView.findViewById(ResourceIds.progressSeekBar);
        this.repeatButton = (ImageView) rootView.findViewById(ResourceIds.repeatButton);
        this.previousButton = (ImageView) rootView.findViewById(ResourceIds.previousButton);
        this.playPauseButton = (ImageView) rootView.findViewById(ResourceIds.playPauseButton);
        this.nextButton = (ImageView) rootView.findViewById(ResourceIds.nextButton);
        this.shuffleButton = (ImageView) rootView.findViewById(ResourceIds.shuffleButton);
        this.swipeArea = (LinearLayout) rootView.findViewById(ResourceIds.swipeArea);
        this.controlsLayout = (RelativeLayout) rootView.findViewById(ResourceIds.controlsLayout);
        this.subtitleView = (TextView) rootView.findViewById(ResourceIds.subtitle);
        this.titleView = (TextView) rootView.findViewById(ResourceIds.title);
        this.overlayView = rootView.findViewById(ResourceIds.overlay);
        this.muteButton = (ImageView) rootView.findViewById(ResourceIds.muteButton);
        this.volumeSeekBar = (SeekBar) rootView.findViewById(ResourceIds.volumeSeekBar);
        this.favoriteButton = (ImageView) rootView.findViewById(ResourceIds.favoriteButton);
        this.queueButton = (ImageView) rootView.findViewById(ResourceIds.queueButton);
        this.moreButton = (ImageView) rootView.findViewById(ResourceIds.moreButton);
        this.remainingTimeView = (TextView) rootView.findViewById(ResourceIds.remainingTime);
        this.footerLayout = (RelativeLayout) rootView.findViewById(ResourceIds.footerLayout);
        this.dolbyIcon = (ImageView) rootView.findViewById(ResourceIds.dolbyIcon);

        styleProgressBar();
        styleVolumeBar();

        View bubbleView = LayoutInflater.from(getActivity()).inflate(LayoutIds.bubbleTip, null);
        this.bubbleTextView = (BubbleTextView) bubbleView.findViewById(ResourceIds.bubbleText);
        (this.bubbleTipController = new BubblePopupWindow(bubbleView, this.bubbleTextView)).setCancelOnLater(5000L);
        this.bubbleAnchor.setVerticalRelate(2);
    }

    public int getCoverBackgroundColor() {
        int backgroundColor = ColorIds.coverBackground;
        getDeviceInfoExt();
        return backgroundColor;
    }

    public void onPlayViewRefresh() {
    }

    /**
     * Joins both observables and EventBus, and creates the album action, resources and popup used
     * by later calls. onResume registers with EventBus again only if onPause removed it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayStatusNotifier.getInstance().addObserver(this);
        PlayViewMoreObservable.getInstance().addObserver(this);
        albumAction = new AlbumAction();
        resources = ZentaliaApplication.instance.getResources();
        playMorePopup = new PlayMorePopup(getActivity());
        EventBus.getDefault().register(this);
        AppLogger.d("UI", "page=" + getClass().getSimpleName() + ":onCreate");
    }

    /**
     * The inflated root is kept across view recreations; a kept root still attached to an old
     * parent is detached first, since a view can have only one parent. The views are then looked
     * up, bound and themed again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = this.rootView;
        if (root == null) {
            this.rootView = inflater.inflate(LayoutIds.fragmentNewPlayControl, null);
        } else if (root.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        initView();
        bindSlots();
        initUtils();
        return this.rootView;
    }

    /**
     * Undoes the registrations from onCreate and drops the popup.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        PlayStatusNotifier.getInstance().deleteObserver(this);
        PlayViewMoreObservable.getInstance().deleteObserver(this);
        playMorePopup = null;
    }

    /**
     * Handles string messages for the current device only. "update atmos" redraws the Dolby logo;
     * "get atmos" re-titles a TV or HDMI input and fetches the Atmos state again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevItemEvent(MessageDataItem deviceEvent) {
        if (deviceEvent == null) return;
        if (getCurrentDeviceItem() == null || !DeviceManager.getInstance().isSameDevice(deviceEvent.strDevUUID, getCurrentDeviceItem().uuid)) return;
        if (!(deviceEvent.obj instanceof String)) return;
        String message = deviceEvent.obj.toString();
        if (TextUtils.equals(message, "update atmos")) {
            updateDolby(getDeviceInfoExt());
            return;
        }
        if (TextUtils.equals(message, "get atmos") && getCurrentDeviceItem() != null) {
            DeviceInfoExt deviceExt = getDeviceInfoExt();
            if (deviceExt != null) {
                String playMedium = deviceExt.getDlnaPlayMedium();
                if (TextUtils.equals(playMedium, "TV")) {
                    titleView.setText(DrawableTextUtils.getDisplayString("TV"));
                    fetchAtmos();
                } else if (TextUtils.equals(playMedium, "HDMI")) {
                    titleView.setText(DrawableTextUtils.getDisplayString("HDMI"));
                    fetchAtmos();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(AlarmService.PlayerEvent event) {
    }

    /**
     * Unregisters from the EventBus when registered. The receiver is unregistered only if onResume
     * registered it, so a pause without a resume does not throw.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (isReceiverRegistered) {
            getActivity().unregisterReceiver(playerReceiver);
            isReceiverRegistered = false;
        }
    }

    /**
     * Registers the receiver and re-registers with the EventBus when needed. It then clears the
     * play-status throttle so the resumed screen shows the device state at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!isReceiverRegistered) {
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
            intentFilter.addAction("alexa pandora skip limit");
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
            // from other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(playerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(playerReceiver, intentFilter);
            }
            isReceiverRegistered = true;
        }
        statusThrottled = false;
        lastStatusTime = 0;
        updateUIAll();
    }

    /** Full redraw, for the menu page that hosts this fragment. */
    public void refreshView() {
        updateUIAll();
    }

    /**
     * When the page becomes visible, a full redraw runs 200 ms later through mainHandler.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.print("MUZO-UI", "NewPlayControlFragment setUserVisibleHint updateUIAll");
                    updateUIAll();
                }
            }, 200L);
        }
        hideVolumeBar();
    }

    /**
     * Receives notifications from PlayStatusNotifier and PlayViewMoreObservable and posts the
     * matching redraw to mainHandler, using the device info captured at notification time. Album
     * info redraws the text, seek time the progress, volume the bar, alias the name plus the alias
     * broadcasts, and play status is redrawn after 1500 ms. Cover types are ignored here and any
     * other type triggers a full redraw. A MessageMoreObject closes the activity.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (getActivity() == null || mainHandler == null) {
            return;
        }
        final DeviceInfoExt deviceExt = getDeviceInfoExt();
        if (deviceExt == null) {
            return;
        }

        if (data instanceof AlarmEvent) {
            MessageAlbumType albumType = ((AlarmEvent) data).getType();
            if (albumType.equals(MessageAlbumType.TYPE_UPDATE_ALBUMINFO)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTrackInfo(deviceExt, "from onUpdate");
                    }
                });
            } else if (albumType.equals(MessageAlbumType.TYPE_UPDATE_SEEKTIME)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(deviceExt);
                    }
                });
            } else if (albumType.equals(MessageAlbumType.TYPE_UPDATE_PLAYSTATUS)) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayStatus(deviceExt);
                    }
                }, 1500L);
            } else if (albumType.equals(MessageAlbumType.TYPE_UPDATE_VOLUME)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateVolumeBar(deviceExt);
                    }
                });
            } else if (albumType.equals(MessageAlbumType.TYPE_UPDATE_ALIAS)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDeviceName();
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(new Intent("ct header alias"));
                            getActivity().sendBroadcast(new Intent("bottom alias"));
                        }
                    }
                });
            } else if (!albumType.equals(MessageAlbumType.TYPE_UPDATE_COVER_COMMON_BLURBG)
                    && !albumType.equals(MessageAlbumType.TYPE_UPDATE_COVER)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateUIAll();
                    }
                });
            }
        } else if (data instanceof MessageMoreObject) {
            getActivity().finish();
        }
    }
}
