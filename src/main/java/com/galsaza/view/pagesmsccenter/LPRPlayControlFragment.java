/*
 * Drives a now-playing control screen for the current device: cover art with a blurred,
 * palette-tinted background, title and artist, play/pause, stop, favorites, mute and a volume seek
 * bar. Device state comes in three ways: PlayStatusNotifier observer callbacks in update(),
 * context-registered broadcasts handled by receiver, and an EventBus subscription. Each path ends
 * in updateUIAll or a narrower update method that reads the DeviceInfoExt supplied by the base
 * class. User actions go out through the application's service provider, the AlbumAction favorites
 * store and SlaveDeviceActions. After a local play-state change, refreshPending and
 * lastRefreshTime hold off remote play-status redraws for two seconds. Cover loads compare each
 * result against the last requested URL in placeholderImageName, so results for an earlier track
 * are dropped.
 */
package com.galsaza.view.pagesmsccenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.util.Log;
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
import com.views.view.CircleImageView;
import com.galsaza.action.AlbumAction;
import com.galsaza.action.SlaveDeviceActions;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.model.DoubanAlbumInfo;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.utils.GroupVolumeUtils;
import com.galsaza.utils.LocaleUtils;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.DlgOperateGroupDevice;
import com.galsaza.view.dlg.NameInputDialog;
import com.galsaza.view.dlg.PlayMorePopup;

import app.async.BaseResultListener;
import app.config2.ThemeColors;
import cover.CoverPlaceholder;
import device2.DeviceMenuController;

import androidx.palette.graphics.Palette;

import core.AppContext;
import app.image.ImageLoader;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import logging.AppLogger;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;

import res.ColorIds;
import res.DimenIds;
import app.ids.DrawableRes;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import skin.DrawableIds;
import app.res.ResourceIdsThird;

import source.SourceTypeChecker;

import app.util.DrawableTextUtils;
import app.util.ResourceIdHelper;

import app.tidal.ui.TidalHelper;

import app.upnp.AlarmService;
import app.upnp.SlaveDeviceManager;

import volume.GroupSeekBarListener;
import volume.VolumeChangeListener;

/**
 * getDeviceInfoExt, getDeviceProperty, getCurrentDeviceItem, isSpotifyPlay, setBlurBitmap,
 * setCoverBitmap, viewClassName, placeholderImageName and coverLoaded are not declared in this
 * class, so they come from the BasePlayView hierarchy; the update methods below use them as the
 * single source of device state.
 */
public class LPRPlayControlFragment extends BasePlayView implements Observer {
    private TextView tv_artist;
    private SeekBar sb_vol;
    private RelativeLayout rl_mainplyctrl;
    private View ll_cover;
    private ImageView iv_pmode;
    /**
     * Favorites store used by the like-state check and by the add and remove paths; it is created
     * in onCreate, so those paths depend on onCreate having run.
     */
    private AlbumAction dm;
    private LinearLayout ll_close;
    /**
     * Inflated once and reused across onCreateView calls, so view references and the state of the
     * views survive when the view is recreated.
     */
    private View rootview;
    private TextView tv_quality;
    private ImageView iv_likeitem;
    private TextView textview_song_name;
    /**
     * Popup opened from iv_likeitem; it is created in onCreate and set to null in onDestroy.
     */
    PlayMorePopup pop;
    private RelativeLayout ll_play;
    private ImageView iv_blurbg;
    private ImageView iv_cover_music_icon;
    private Button button_title;
    private Button button_back;  // 返回按钮
    private TextView button_device_name;
    private ImageView iv_cover_media_icon;
    private ImageView quality;
    private ImageView iv_mute;
    private ImageView iv_play;
    private Button iv_tunein;
    private ImageView btn_favorites;
    private TextView textview_song;

    // when set, a loaded cover also tints the blurred background
    private boolean is_enable_blurbg = true;
    /**
     * Container whose measured height drives the cover sizes computed in resizeCovers.
     */
    private RelativeLayout rl_currsongcover = null;
    /**
     * Small round cover shown in the common cover mode; resizeCovers gives it the full mini cover
     * size.
     */
    private CircleImageView iv_cover_s = null;
    /**
     * Main cover target in the common mode; it is sized to 65 percent of the mini cover and
     * receives the loaded or default cover.
     */
    private CircleImageView iv_cover_big = null;
    /**
     * Square cover used in the collection and concept modes, where it replaces both round covers.
     */
    private ImageView iv_cover_m = null;

    /**
     * Application resources, used for every drawable and color lookup here so those lookups work
     * through the application instance instead of the fragment's own context.
     */
    Resources resource = null;

    /**
     * Registers with PlayStatusNotifier and EventBus; onDestroy removes both, so each registration
     * lives exactly as long as the fragment instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayStatusNotifier.getInstance().addObserver(this);
        dm = new AlbumAction();
        resource = ZentaliaApplication.instance.getResources();

        pop = new PlayMorePopup(getActivity());

        EventBus.getDefault().register(this);
        AppLogger.d("UI", "page=" + this.getClass().getSimpleName() + ":onCreate");
    }

    /**
     * Returns the cached root when one exists, detaching it from its old parent first because a
     * view can have only one parent. initView, bindSlots and initUtils run on every call and in
     * that order: binding and theming use the view fields that initView looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootview == null) {
            // Inflating with a null parent means the inflater applies no layout params from a
            // container; the fragment manager attaches the returned view itself.
            rootview = inflater.inflate(ResourceIds2.play_control, null);
        } else {
            if (rootview.getParent() != null) {
                ((ViewGroup) rootview.getParent()).removeView(rootview);
            }
        }

        initView();
        bindSlots();
        initUtils();
        return rootview;
    }

    /**
     * Unregistering from EventBus before super.onDestroy stops main-thread events from reaching a
     * fragment that is being torn down; the observer is removed right after.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        PlayStatusNotifier.getInstance().deleteObserver(this);
        pop = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(AlarmService.PlayerEvent message) {
    }

    /**
     * Sets the same smoothness of 20 on both round covers, then applies the text alpha, icon tints
     * and button backgrounds through updateTheme.
     */
    public void initUtils() {
        iv_cover_s.setSmoothness(20);
        iv_cover_big.setSmoothness(20);

        updateTheme();
    }

    private void updateTheme() {
        // updateCoverAlpha also resets iv_pmode to the volume-on icon; the real mute icon is
        // applied later by updateMuteIcon during updateUIAll.
        updateCoverAlpha();
        updateTitleButtonTheme();
        updateBackTheme();
    }

    /**
     * findViewById returns null for an id missing from the layout, which is why later code
     * null-checks iv_tunein, iv_likeitem, sb_vol and button_title before use. Views used without
     * checks in bindSlots must exist in the inflated layout.
     */
    public void initView() {
        this.button_back = (Button) rootview.findViewById(ResourceIds.btn_back);
        this.iv_cover_big = (CircleImageView) rootview.findViewById(ResourceIds.iv_cover_big);
        this.iv_cover_s = (CircleImageView) rootview.findViewById(ResourceIds.iv_cover_s);
        this.iv_cover_m = (ImageView) rootview.findViewById(ResourceIds.iv_cover_m);
        this.iv_cover_media_icon = (ImageView) rootview.findViewById(ResourceIds.iv_cover_media_icon);
        this.tv_quality = (TextView) rootview.findViewById(ResourceIds.tv_quality);
        this.quality = (ImageView) rootview.findViewById(ResourceIds.iv_quality);
        this.iv_blurbg = (ImageView) rootview.findViewById(ResourceIds.iv_blurbg);
        this.iv_cover_music_icon = (ImageView) rootview.findViewById(ResourceIds.iv_cover_music_icon);
        this.button_title = (Button) rootview.findViewById(ResourceIds.btn_title);
        this.button_device_name = (TextView) rootview.findViewById(ResourceIds.tv_device_name);
        this.rl_currsongcover = (RelativeLayout) rootview.findViewById(ResourceIds.rl_currsongcover);

        // The title button gets the display string but stays hidden; updateTitleButtonTheme later
        // clears its text again.
        if (button_title != null) {
            String title = DrawableTextUtils.getDisplayString("app_title");
            button_title.setText(title);
            button_title.setVisibility(View.GONE);
        }

        this.iv_play = (ImageView) rootview.findViewById(ResourceIds.iv_play);
        this.iv_tunein = (Button) rootview.findViewById(ResourceIds.btn_tunein);
        this.iv_mute = (ImageView) rootview.findViewById(ResourceIds.iv_mute);

        this.ll_close = (LinearLayout) rootview.findViewById(ResourceIds.ll_close);
        this.tv_artist = (TextView) rootview.findViewById(ResourceIds.tv_artist);
        this.textview_song = (TextView) rootview.findViewById(ResourceIds.tv_song);

        this.ll_cover = rootview.findViewById(ResourceIds.ll_cover);
        this.iv_pmode = (ImageView) rootview.findViewById(ResourceIds.iv_pmode);
        this.sb_vol = (SeekBar) rootview.findViewById(ResourceIds.sb_vol);

        this.rl_mainplyctrl = (RelativeLayout) rootview.findViewById(ResourceIds.rl_mainplyctrl);

        this.btn_favorites = (ImageView) rootview.findViewById(ResourceIds.btn_favorites);
        this.iv_likeitem = (ImageView) rootview.findViewById(ResourceIds.iv_likeitem);

        this.textview_song_name = (TextView) rootview.findViewById(ResourceIds.tv_song_name);
        ll_play = (RelativeLayout) rootview.findViewById(ResourceIds.rl_play);

        // Must run after sb_vol is found, because the style is built on the bar's current enabled
        // state and progress bounds.
        this.updateSeekBarStyle();
    }

    /**
     * Every clickable view shares one clickListener that dispatches by view identity. Touch
     * handling is set up here as well, including a one-shot layout callback for cover sizing.
     */
    public void bindSlots() {
        button_back.setOnClickListener(clickListener);
        iv_mute.setOnClickListener(clickListener);
        iv_play.setOnClickListener(clickListener);
        if (iv_tunein != null)
            iv_tunein.setOnClickListener(clickListener);
        button_title.setOnClickListener(clickListener);
        ll_close.setOnClickListener(clickListener);
        btn_favorites.setOnClickListener(clickListener);

        button_device_name.setOnClickListener(clickListener);
        iv_pmode.setOnClickListener(clickListener);

        if (iv_likeitem != null)
            iv_likeitem.setOnClickListener(clickListener);

        if (sb_vol != null) {
            // With a DeviceProperty, the listener gets the device uuid and the true flag; without
            // one it gets only the volume callbacks. In both cases volumeListener receives the
            // drag events.
            DeviceProperty propp = getDeviceProperty();
            if (propp != null)
                sb_vol.setOnSeekBarChangeListener(new GroupSeekBarListener(true, propp.uuid, volumeListener));
            else
                sb_vol.setOnSeekBarChangeListener(new GroupSeekBarListener(volumeListener));
        }

        this.initSwipeGesture();

        // Returning true claims every touch on the root, so events that no child handles stop at
        // this fragment.
        rootview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ll_cover.setOnTouchListener(consumeTouchListener);

        // Cover sizes depend on the container's measured height, which is only known after layout;
        // the listener removes itself so resizeCovers runs once per registration and not on every
        // later layout pass.
        rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeCovers();
                rootview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Closing the popup also stops its countdown, so a dismissed popup leaves nothing running.
        if (pop != null) {
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    pop.cancelCountdown();
                }
            });
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * handles no messages itself and is only used to post and delay runnables, including the
     * observer and image-loader work that must touch views.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * Guards registration so onResume never registers the receiver twice and onPause never
     * unregisters one that was not registered.
     */
    boolean receiverRegistered = false;

    /**
     * Handles the actions registered in onResume. Three actions return early (hide the volume
     * overlay, a no-op, and a mute icon refresh). Every other action, including the skip-limit one
     * after its toast check, falls through to a refresh: "volume update " refreshes only the seek
     * bar and the rest refresh the whole screen. Action strings must match exactly, including
     * their trailing spaces.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("alexa pandora skip limit")) {
                DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
                String hin = intent.getStringExtra("skip_limit_hint");
                String uuid = intent.getStringExtra("uuid");
                // The toast needs a uuid that matches the current device and a non-empty hint;
                // broadcasts for other devices are ignored.
                if (uuid != null && currentDevice != null && uuid.equals(currentDevice.uuid) && !TextUtils.isEmpty(hin)) {
                    String type = "";
                    try {
                        JSONObject data = new JSONObject(hin);
                        if (data.has("type")) {
                            type = data.getString("type");
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    // The hint is parsed as JSON only to read its type. For example, a hint whose
                    // type is "webvtt" upper-cases to WEBVTT and shows nothing, while a hint that
                    // is not JSON leaves type empty and is shown as raw text.
                    if (!(TextUtils.equals("WEBVTT", type.toUpperCase())))
                        ZentaliaApplication.instance.showToast(getActivity(), true, hin);
                }
            } else if (action.equals("play controller volume bar hide")) {
                onClick_SkipPlusUp();
                return;
            } else if (action.equals("volume button open and update infos")) {
                return;
            } else if (action.equals("mute update ")) {
                updateMuteIcon(getDeviceInfoExt());
                return;
            }

            // Without device info nothing is refreshed, so broadcasts that arrive before a device
            // is selected change nothing.
            DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
            if (deviceInfoExt != null) {
                if (action.equals("volume update "))
                    updateVolumeSeekBar(deviceInfoExt);
                else
                    updateUIAll();
            }
        }
    };

    /**
     * Registers the receiver while the fragment is in the foreground and then forces a full
     * refresh, because broadcasts sent while paused were not received. From API 33 the flagged
     * overload is used with RECEIVER_NOT_EXPORTED, so only broadcasts from this app are delivered.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();

            // These action strings, with their exact spacing, must match what the senders use; a
            // sender that trims the trailing space would no longer reach this receiver.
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
            filter.addAction("alexa pandora skip limit");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                getActivity().registerReceiver(receiver, filter);
            receiverRegistered = true;
        }

        // Clears the play-status hold-off so the refresh below is not suppressed by a hold-off
        // left from before the pause.
        lastRefreshTime = 0;
        refreshPending = false;
        updateUIAll();
    }

    /**
     * The receiver is removed on every pause and added again on resume, so it runs only while the
     * fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Becoming visible schedules a full refresh 200 ms later. Both becoming visible and becoming
     * hidden close the volume overlay through onClick_SkipPlusUp.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.i("MUZO-UI", "NewPlayControlFragment setUserVisibleHint updateUIAll");
                    updateUIAll();
                }
            }, 200);
        }
        onClick_SkipPlusUp();
    }

    /**
     * The notifier callback may come from any thread, so each view change is posted to uiHandler.
     * The device info is read once here and captured by the posted runnable. Only AlarmEvent data
     * with available device info is handled; both cover types are ignored, and every other type
     * triggers a full refresh.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (this.getActivity() == null || uiHandler == null)
            return;

        final DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
        if (deviceInfoExt != null && data instanceof AlarmEvent) {
            MessageAlbumType type = ((AlarmEvent) data).getType();
            if (type.equals(MessageAlbumType.TYPE_UPDATE_ALBUMINFO)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTrackInfo(deviceInfoExt, "from onUpdate");
                    }
                });
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_PLAYSTATUS)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayStatusView(deviceInfoExt);
                    }
                });
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_VOLUME)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateVolumeSeekBar(deviceInfoExt);

                    }
                });
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_ALIAS)) {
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
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_COVER_COMMON_BLURBG) || type.equals(MessageAlbumType.TYPE_UPDATE_COVER)) {
                // cover updates are handled elsewhere
            } else {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateUIAll();

                    }
                });
            }
        }
    }

    long lastSyncTime = 0;

    /**
     * For radio playback, every update step runs in a fixed order; any other playback hands the
     * device info to mediaBridge.openDeviceDetail and returns without touching the views. Order
     * matters: updateButtonsByMedium sets the favorites button's enabled state that
     * updateTrackLike reads, and updateAlbumInfoView sets cover_mode, which updateSongCover uses
     * to pick the target image view.
     */
    private void updateUIAll() {

        if (getActivity() != null) {
            DeviceInfoExt deviceInfoExt = getDeviceInfoExt();

            if (deviceInfoExt == null) {
                AppLogger.d("BasePlayView", viewClassName + " updateUIAll --- deviceInfoExt == null");
                return;
            } else {
                AppLogger.d("BasePlayView", viewClassName + " updateUIAll --- deviceInfoExt.isZentaliaRadioPlay()=" + deviceInfoExt.isZentaliaRadioPlay());
                if (deviceInfoExt.isZentaliaRadioPlay()) {
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(new Intent("ct header alias"));
                        getActivity().sendBroadcast(new Intent("bottom alias"));
                    }
                    updateDeviceName();
                    updateTrackInfo(deviceInfoExt, "onResume");
                    updateVolumeSeekBar(deviceInfoExt);
                    updateButtonsByMedium(deviceInfoExt);
                    updateMediaIcon(deviceInfoExt);
                    updateSourceIcon(deviceInfoExt);
                    // updatePlayStatusView can disable favorites through setTuneInEnabled when the
                    // status is STOPPED, and because it runs before updateTrackLike, a stopped
                    // track shows the favorites icon in its disabled style.
                    updatePlayStatusView(deviceInfoExt);
                    updateAlbumInfoView(deviceInfoExt);
                    updateSongCover(deviceInfoExt);
                    updateTrackLike(deviceInfoExt);

                    DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
                    updateMuteIcon(getDeviceInfoExt());
                    updateLikeIconTint();
                } else {
                    AppLogger.d("BasePlayView", viewClassName + " updateUIAll --- is't Zentalia Radio");
                    DeviceMenuController deviceMenuController = ZentaliaApplication.instance.mediaBridge;
                    if (deviceMenuController != null) {
                        deviceMenuController.openDeviceDetail(getActivity(), deviceInfoExt);
                    }
                    return;
                }
            }

        }
    }

    /**
     * Clicks do nothing while there is no current device. The title and device-name branches act
     * only when mediaBridge allows a menu; otherwise the click falls through to checks that cannot
     * match that view and is dropped.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DeviceItem currentDevice = getCurrentDeviceItem();
            // clicks on the volume icon itself are ignored
            if (currentDevice == null || v == null || v == iv_mute)
                return;

            // iv_pmode is the control that toggles mute; updateMuteIcon draws the mute state on
            // this same view.
            if (v == iv_pmode) {
                onClickMute();
                return;
            }
            if (v == ll_close) {
                onClick_SkipPlusUp();
                return;
            }
            if (v == iv_play) {
                onClickPlayPause();
                return;
            }
            // iv_tunein acts as the stop button, and its alpha and enabled state are kept in step
            // with playback by setTuneInEnabled.
            if (v == iv_tunein) {
                onClickStop();
                return;
            }
            if (v == button_title) {
                if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                    ZentaliaApplication.instance.mediaBridge.scrollToBottom(getActivity(), true);
                    return;
                }
            }
            if (v == btn_favorites) {
                onClickFavorite();
                return;
            }

            if (v == button_back) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            if (v == button_device_name) {
                if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                    ZentaliaApplication.instance.mediaBridge.toggleSideMenu(getActivity(), true);
                    return;
                }
            }
            // The more-options popup is anchored to the root view rather than to the clicked icon.
            if (v == iv_likeitem) {
                pop.showFor(getActivity(), rootview);
                return;
            }
        }
    };

    /**
     * Sets fixed alpha values of 0.8 for the title and 0.5 for the artist, and puts iv_pmode into
     * its unmuted look until the first refresh supplies the mute state.
     */
    private void updateCoverAlpha() {
        if (textview_song != null) {
            textview_song.setAlpha(0.8f);
        }
        if (tv_artist != null) {
            tv_artist.setAlpha(0.5f);
        }
        setPlayModeIcon(DrawableIds.icon_volume_on);
        updateLikeIconTint();
    }

    /**
     * Builds a normal/pressed color list from the theme colors. When the view is disabled, only
     * the normal color becomes disabledColor, so a pressed disabled icon still shows
     * iconPressedColor.
     */
    private void updateLikeIconTint() {
        if (iv_likeitem != null) {
            Drawable drawable = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.icon_more);
            int color1 = ThemeColors.iconColor;
            int color2 = ThemeColors.iconPressedColor;
            if (!iv_likeitem.isEnabled()) {
                color1 = ThemeColors.disabledColor;
            }
            ColorStateList colorList = DrawableTextUtils.createPressedColorList(color1, color2);
            if (colorList != null) {
                drawable = DrawableTextUtils.tintWithColorList(drawable, colorList);
            }
            iv_likeitem.setImageDrawable(drawable);
        }
    }

    /**
     * Only a desired-mute value of exactly "1" counts as muted; null and any other value show
     * volume-on. The mute drawable is looked up by name, and a result of -1 falls back to the
     * volume-on icon.
     */
    private void updateMuteIcon(DeviceInfoExt deviceInfoExt) {
        if (deviceInfoExt != null && "1".equals(deviceInfoExt.getDlnaDesireMute())) {
            int muteIcon = ResourceIdHelper.getDrawableId("icon_mute_channel_vol2");
            if (muteIcon == -1) {
                setPlayModeIcon(DrawableIds.icon_volume_on);
            } else {
                setPlayModeIcon(muteIcon);
            }
        } else {
            setPlayModeIcon(DrawableIds.icon_volume_on);
        }
    }

    /**
     * Whether the track source is blank or not, the quality image ends up GONE here; quality is
     * shown only as text, by updateQualityText.
     */
    private void updateSourceIcon(DeviceInfoExt deviceInfoExt) {

        if (quality == null || deviceInfoExt == null)
            return;

        if (StringUtils.isBlank(deviceInfoExt.getDlnaTrackSource())) {
            quality.setVisibility(View.GONE);
        } else {
            quality.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches set icon_media, so the media icon shown does not depend on the device state
     * beyond the null checks.
     */
    private void updateMediaIcon(DeviceInfoExt deviceInfoExt) {

        if (iv_cover_media_icon == null || deviceInfoExt == null)
            return;

        int res = DrawableIds.icon_media;

        if (res != DrawableIds.icon_none) {
            setMediaIcon(res);
        } else {
            setMediaIcon(res);
        }
    }

    // only the first flag is applied, to the favorites button
    private void setButtonEnabled(boolean[] flags) {
        // The enabled state of btn_favorites written here is read later by updateLikeState and
        // onClickFavorite, so this must run before them in a refresh; null or empty arrays leave
        // the button as it was.
        if (flags == null || flags.length == 0)
            return;

        for (int index = 0, size = flags.length; index < size; ++index) {
            if (index == 0) {
                btn_favorites.setEnabled(flags[0]);

            }
        }
    }

    /**
     * Maps the play medium to button flags, comparing medium names exactly and case-sensitively.
     * The named mediums are tested before the Spotify and SourceTypeChecker checks, so those only
     * apply to other medium names. An unmatched medium disables everything; for example AIRPLAY
     * gives index 0 false, so favorites are disabled.
     */
    private void updateButtonsByMedium(DeviceInfoExt deviceInfoExt) {
        if (deviceInfoExt == null)
            return;

        String desired_play_medium = deviceInfoExt.getDlnaPlayMedium();

        if (desired_play_medium.equals("AIRPLAY")) {
            setButtonEnabled(new boolean[]{false, true, false, true, true, true});
        } else if (desired_play_medium.equals("SONGLIST-LOCAL")) {
            String trackSource = deviceInfoExt.getDlnaTrackSource();
            if (SourceTypeChecker.isLimitedLocalSource(trackSource)) {
                setButtonEnabled(new boolean[]{false, true, true, true, true, true});
            } else {
                setButtonEnabled(new boolean[]{true, true, true, true, true, true});
            }
        } else if (desired_play_medium.equals("SONGLIST-LOCAL_TF")) {
            String trackSource = deviceInfoExt.getDlnaTrackSource();
            if (SourceTypeChecker.isLimitedLocalSource(trackSource)) {
                setButtonEnabled(new boolean[]{false, true, true, true, true, true});
            } else {
                setButtonEnabled(new boolean[]{true, true, true, true, true, true});
            }
        } else if (desired_play_medium.equals("THIRD-DLNA")) {
            setButtonEnabled(new boolean[]{false, true, false, false, true, false});
        }
        else if (desired_play_medium.equals("LINE-IN") || desired_play_medium.equals("BLUETOOTH")

                || desired_play_medium.equals("OPTICAL") || desired_play_medium.equals("SECOND_OPTICAL") ||
                desired_play_medium.equals("CO_AXIAL") || desired_play_medium.equals("SECOND_CO_AXIAL")) {

            // External inputs never enable favorites; the two arrays differ only at index 4, which
            // setButtonEnabled does not read.
            if (deviceInfoExt.getDlnaPlayStatus().equals("NO_MEDIA_PRESENT")) {
                setButtonEnabled(new boolean[]{false, false, false, false, false, false});
            } else {
                setButtonEnabled(new boolean[]{false, false, false, false, true, false});
            }
        } else if (deviceInfoExt.isSpotifyPlay()) {
            setButtonEnabled(new boolean[]{false, true, true, true, true, true});
        }
        else if (SourceTypeChecker.isRemoteCastMedium(desired_play_medium)) {
            setButtonEnabled(new boolean[]{false, true, false, true, true, true});
        } else if (SourceTypeChecker.isAssistantMedium(desired_play_medium)) {
            setButtonEnabled(new boolean[]{false, true, false, true, true, true});
        } else if (desired_play_medium.equals("ALEXA")) {
            setButtonEnabled(new boolean[]{false, false, false, false, true, true});
        } else if (desired_play_medium.equals("ALEXA_PANDORA")) {
            setButtonEnabled(new boolean[]{false, true, false, false, true, true});
        } else if (desired_play_medium.equals("SONGLIST-NETWORK")) {
            // The three network mediums delegate to per-source tables; when their track source is
            // blank or unmatched, those tables return without calling setButtonEnabled, so
            // favorites keep their previous state.
            updateSongListButtons(deviceInfoExt);
        } else if (desired_play_medium.equals("RADIO-NETWORK")) {
            updateRadioButtons(deviceInfoExt);
        } else if (desired_play_medium.equals("STATION-NETWORK")) {
            updateStationButtons(deviceInfoExt);
        }
        else {
            setButtonEnabled(new boolean[]{false, false, false, false, false, false});
        }
    }

    /**
     * Tests run in order and stop at the first match, so a source string containing two of the
     * tested names gets the first branch. Only one test uses equalsIgnoreCase, which needs the
     * whole source to match ignoring case; the others are case-sensitive substring tests.
     */
    private void updateRadioButtons(DeviceInfoExt deviceInfoExt) {
        if (deviceInfoExt == null)
            return;

        String trackSource = deviceInfoExt.getDlnaTrackSource();
        if (StringUtils.isBlank(trackSource))
            return;

        if (trackSource.contains("Douban")) {
            setButtonEnabled(new boolean[]{true, true, false, false, true, true});
        } else if (trackSource.contains("Pandora")) {
            setButtonEnabled(new boolean[]{false, true, false, false, true, true});
        } else if (trackSource.contains("TuneIn")) {

            setButtonEnabled(new boolean[]{true, true, false, false, true, false});

        } else if (trackSource.contains("jalsaLin")) {
            setButtonEnabled(new boolean[]{false, false, false, false, true, true});

        } else if (trackSource.equalsIgnoreCase("RadioNet")) {
            setButtonEnabled(new boolean[]{false, true, false, false, true, false});

        } else if (trackSource.contains("Qingtingfm")) {
            setButtonEnabled(new boolean[]{false, true, false, false, true, false});

        }
        else if (SourceTypeChecker.isSeekableRadio(trackSource)) {
            setButtonEnabled(new boolean[]{false, true, true, true, true, true});

        } else if (trackSource.contains("Ximalaya")) {
            setButtonEnabled(new boolean[]{false, true, false, false, true, false});
        }

    }

    /**
     * Same first-match substring logic as updateRadioButtons but with a different table; there is
     * no final else, so an unmatched or blank source leaves favorites unchanged.
     */
    private void updateStationButtons(DeviceInfoExt deviceInfoExt) {
        if (deviceInfoExt == null)
            return;

        String trackSource = deviceInfoExt.getDlnaTrackSource();
        if (StringUtils.isBlank(trackSource))
            return;

        if (trackSource.contains("Douban")) {
            setButtonEnabled(new boolean[]{true, true, false, false, true, true});

        } else if (trackSource.contains("Pandora")) {
            setButtonEnabled(new boolean[]{false, true, false, false, true, true});
        } else if (trackSource.contains("jalsaLin")) {
            setButtonEnabled(new boolean[]{false, false, false, false, true, true});

        } else if (trackSource.contains("TuneIn")) {

            setButtonEnabled(new boolean[]{true, true, false, false, true, false});
        } else if (trackSource.contains("Qingtingfm")) {
            setButtonEnabled(new boolean[]{false, true, false, false, true, false});

        } else if (trackSource.contains("Rhapsody")

                || trackSource.contains("AldiLife")) {
            setButtonEnabled(new boolean[]{false, true, false, false, true, true});

        } else if (trackSource.contains("Veltabex")) {
            setButtonEnabled(new boolean[]{false, true, true, true, true, true});

        } else if (trackSource.contains("Deezer")) {
            setButtonEnabled(new boolean[]{false, false, false, false, true, true});

        }

    }

    /**
     * Song-list sources end in a final else that disables favorites, so only the listed sources
     * enable it. The SourceTypeChecker tests come first and take priority over the substring tests
     * below.
     */
    private void updateSongListButtons(DeviceInfoExt deviceInfoExt) {
        if (deviceInfoExt == null)
            return;

        String trackSource = deviceInfoExt.getDlnaTrackSource();
        if (StringUtils.isBlank(trackSource))
            return;

        if (SourceTypeChecker.isTuneIn(trackSource)) {

            setButtonEnabled(new boolean[]{true, true, false, false, true, false});

        } else if (SourceTypeChecker.isFavoriteCapableSource(trackSource)) {
            setButtonEnabled(new boolean[]{true, true, true, true, true, true});

        } else if (SourceTypeChecker.isFullControlSource(trackSource)) {
            setButtonEnabled(new boolean[]{true, true, true, true, true, true});

        } else if (trackSource.contains("Ximalaya")) {
            setButtonEnabled(new boolean[]{true, true, true, true, true, true});

        } else if (trackSource.contains("Qingtingfm")) {
            setButtonEnabled(new boolean[]{false, true, true, true, true, true});

        } else if (trackSource.contains("Tidal")) {
            setButtonEnabled(new boolean[]{false, true, true, true, true, true});

        } else if (trackSource.contains("_RemoteLocal")) {
            setButtonEnabled(new boolean[]{true, true, true, true, true, true});

        }

        else if (trackSource.contains("Rhapsody") || trackSource.contains("AldiLife")) {
            setButtonEnabled(new boolean[]{false, true, true, true, true, true});

        }

        else if (trackSource.contains("Veltabex")) {
            setButtonEnabled(new boolean[]{false, true, true, true, true, true});

        }

        else if (trackSource.contains("Deezer")) {
            setButtonEnabled(new boolean[]{false, true, true, true, true, true});

        }

        else if (trackSource.contains("Prime")) {
            setButtonEnabled(new boolean[]{false, true, true, true, true, true});

            // Metadata may be null or may lack the rating tag; in both cases the lookup below
            // throws and the catch leaves the flags from the line above in place.
            String trackMeta = deviceInfoExt.getDlnaTrackMetaData();

            // a rating URI in the metadata disables the favorites button
            try {
                int index1 = trackMeta.indexOf("<upnp:ratingURI>");
                int index2 = trackMeta.lastIndexOf("</upnp:ratingURI>");
                // The opening tag is 16 characters long, so index1 + 16 is the first character of
                // the content; the end index comes from the last closing tag. A missing opening
                // tag gives index1 of -1 and a start of 15, and a missing closing tag gives an end
                // of -1; both throw.
                String tmp = trackMeta.substring(index1 + 16, index2);
                if (Patterns.WEB_URL.matcher(tmp).matches()) {
                    setButtonEnabled(new boolean[]{false, true, false, true, true, true});

                } else if (URLUtil.isValidUrl(tmp)) {
                    setButtonEnabled(new boolean[]{false, true, false, true, true, true});

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else if (trackSource.contains("UPnPServer")) {
            setButtonEnabled(new boolean[]{true, true, true, true, true, true});

        } else {
            setButtonEnabled(new boolean[]{false, true, true, true, true, true});
        }
    }

    /**
     * Enabling restores full alpha and the stop button. Disabling dims it to 0.4 and also disables
     * favorites through the first flag of the two-element array.
     */
    private void setTuneInEnabled(boolean isEnable) {
        if (iv_tunein == null)
            return;

        Log.d("TuneInPlayControl", "isEnable=" + isEnable);
        iv_tunein.setEnabled(isEnable);
        if (isEnable)
            iv_tunein.setAlpha(1.0f);
        else {
            setButtonEnabled(new boolean[]{false, false});

            iv_tunein.setAlpha(0.4f);
        }
    }

    /**
     * Worked trace of the hold-off: a click sets lastRefreshTime to 0 and refreshPending to true,
     * so the click's own call sees a gap above 2000 ms, stamps the current time and draws the
     * local state. Remote updates in the next 2000 ms return early, and the delayed runnable then
     * clears refreshPending and redraws from the latest device info.
     */
    private void updatePlayStatusView(DeviceInfoExt deviceInfoExt) {
        // after a local play-state change, ignore refreshes for 2 seconds
        if (refreshPending) {
            if ((System.currentTimeMillis() - lastRefreshTime) <= 2000) {
                return;
            }
            lastRefreshTime = System.currentTimeMillis();
        }

        iv_play.setPadding(0, 0, 0, 0);

        if (deviceInfoExt == null || iv_play == null) {
            setPlayIcon(DrawableIds.icon_play);
            return;
        }

        String isPlay = deviceInfoExt.getDlnaPlayStatus();
        if (isPlay != null && isPlay.length() > 0) {
            // Removes any loading padding left from a previous TRANSITIONING state before another
            // icon is drawn.
            iv_play.setPadding(0, 0, 0, 0);

            if (isPlay.equals("STOPPED")) {

                // stopped--->play
                setPlayIcon(DrawableIds.icon_play);

                setTuneInEnabled(false);
            } else if (isPlay.equals("PLAYING")) {

                // playing--->pause
                setPlayIcon(DrawableIds.icon_pause);

                setTuneInEnabled(true);
            } else if (isPlay.equals("PAUSED_PLAYBACK")) {
                // pause--->play
                setPlayIcon(DrawableIds.icon_play);

                setTuneInEnabled(true);
            } else if (isPlay.equals("TRANSITIONING")) {
                int padding = ZentaliaApplication.instance.getResources().getDimensionPixelSize(DimenIds.loading_padding);
                iv_play.setPadding(padding, padding, padding, padding);

                iv_play.setBackgroundResource(DrawableIds.bg_loading);

                Glide.with(iv_play.getContext())
                        .asGif()
                        .load(Integer.valueOf(DrawableIds.gif_loading))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_play);
                setTuneInEnabled(true);
            } else {
                setPlayIcon(DrawableIds.icon_play);
                setTuneInEnabled(true);
            }
        } else {
            setPlayIcon(DrawableIds.icon_play);

        }

    }

    /**
     * Worked numbers: with a screen 1080 px wide, maxOutSize is 864; a container 1000 px tall
     * exceeds it, so the mini size is 864 and the big cover is 561. A container 700 px tall gives
     * 630 (90 percent) and 409. The int casts truncate; both iv_cover_s and iv_cover_m get the
     * mini size.
     */
    private void resizeCovers() {
        if (getActivity() == null)
            return;

        RelativeLayout mainLayout = (RelativeLayout) rootview.findViewById(ResourceIds.rl_currsongcover);
        int mainLayoutHeight = mainLayout.getHeight();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        float percent = 0.90f;

        int miniCoverSize;
        float maxOutSize = screenWidth * 0.8f;
        if (mainLayoutHeight > maxOutSize) {
            miniCoverSize = (int) maxOutSize;
        } else {
            miniCoverSize = (int) (mainLayoutHeight * percent);
        }

        RelativeLayout.LayoutParams biglp = (RelativeLayout.LayoutParams) iv_cover_s.getLayoutParams();

        biglp.height = miniCoverSize;
        biglp.width = miniCoverSize;

        iv_cover_s.setLayoutParams(biglp);

        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) iv_cover_m.getLayoutParams();
        mlp.height = miniCoverSize;
        mlp.width = miniCoverSize;
        iv_cover_m.setLayoutParams(mlp);

        int smartCoverSize = (int) (miniCoverSize * 0.65f);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_cover_big.getLayoutParams();
        lp.height = smartCoverSize;
        lp.width = smartCoverSize;
        iv_cover_big.setLayoutParams(lp);
    }

    /**
     * Stays -1 until updateAlbumInfoView first runs; with -1, showDefaultCover and loadCoverUrl
     * pick no target view and only the blurred background changes.
     */
    private int cover_mode = -1;
    private static final int COVER_MODE_TYPE_COMMON = 0;
    private static final int COVER_MODE_TYPE_COLLECTION = 1;
    private static final int COVER_MODE_TYPE_CONCEPT = 2;

    /**
     * Common mode: blurred background, music icon and both round covers visible, square cover
     * hidden.
     */
    private void showPrimaryCover() {
        cover_mode = COVER_MODE_TYPE_COMMON;

        iv_blurbg.setVisibility(View.VISIBLE);
        iv_cover_music_icon.setVisibility(View.VISIBLE);

        iv_cover_s.setVisibility(View.VISIBLE);
        iv_cover_big.setVisibility(View.VISIBLE);
        iv_cover_m.setVisibility(View.GONE);
    }

    /**
     * Collection mode keeps the background and music icon but swaps the round covers for the
     * square one.
     */
    private void showSecondaryCover() {
        cover_mode = COVER_MODE_TYPE_COLLECTION;

        iv_blurbg.setVisibility(View.VISIBLE);
        iv_cover_music_icon.setVisibility(View.VISIBLE);

        iv_cover_s.setVisibility(View.GONE);
        iv_cover_big.setVisibility(View.GONE);
        iv_cover_m.setVisibility(View.VISIBLE);
    }

    /**
     * Concept mode shows only the square cover, without the blurred background or music icon.
     */
    private void setBackgroundSquareOnly() {
        cover_mode = COVER_MODE_TYPE_CONCEPT;

        iv_blurbg.setVisibility(View.GONE);
        iv_cover_music_icon.setVisibility(View.GONE);

        iv_cover_s.setVisibility(View.GONE);
        iv_cover_big.setVisibility(View.GONE);
        iv_cover_m.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the cover mode from the source, square only, a source exactly equal to "Deezer" gets
     * the collection mode, and everything else the common mode. The music icon is then shown only
     * when at least one of title, artist or album is non-empty.
     */
    private void updateAlbumInfoView(DeviceInfoExt deviceInfoExt) {
        if (isSpotifyPlay()) {
            setBackgroundSquareOnly();
        } else if (deviceInfoExt != null && "Deezer".equals(deviceInfoExt.getDlnaTrackSource())) {
            showSecondaryCover();
        } else {
            showPrimaryCover();
        }

        if (isSpotifyPlay()) {
            iv_blurbg.setVisibility(View.GONE);
            iv_cover_music_icon.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(deviceInfoExt.albumInfo.title) && TextUtils.isEmpty(deviceInfoExt.albumInfo.artist)
                && TextUtils.isEmpty(deviceInfoExt.albumInfo.album)) {
            iv_cover_music_icon.setVisibility(View.GONE);
            return;
        }
        iv_cover_music_icon.setVisibility(View.VISIBLE);
    }

    /**
     * coverLoaded keeps repeated refreshes with empty metadata from redrawing the default.
     * Clearing placeholderImageName means the next real URL is never taken for a repeat, even if
     * it equals the one shown before.
     */
    private void showDefaultCover() {
        if (coverLoaded) {
            return;
        }

        coverLoaded = true;

        this.placeholderImageName = "";

        AppLogger.d("BasePlayView", "showDefCover");

        ImageView imgView = null;
        switch (cover_mode) {
            case COVER_MODE_TYPE_COMMON:
                imgView = iv_cover_big;
                break;
            case COVER_MODE_TYPE_CONCEPT:
            case COVER_MODE_TYPE_COLLECTION:
                imgView = iv_cover_m;
                break;
        }

        final ImageView target = imgView;
        // The default image and blurred placeholder are set on the handler's thread, while the
        // stored cover bitmap is cleared right away.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null)
                    target.setImageResource(getDefaultCoverResId());
                CoverPlaceholder.show(iv_blurbg, getActivity(), getPlaceholderResId());
            }
        });
        setCoverBitmap(null);
    }

    /**
     * Empty title, artist and album together mean nothing is known about the track, so the default
     * cover and an empty blur bitmap are used instead of the album art URI.
     */
    private void updateSongCover(final DeviceInfoExt deviceInfoExt) {
        AppLogger.d("BasePlayView", "updateSongCover");

        if (TextUtils.isEmpty(deviceInfoExt.albumInfo.title) && TextUtils.isEmpty(deviceInfoExt.albumInfo.artist) && TextUtils.isEmpty(deviceInfoExt.albumInfo.album)) {
            showDefaultCover();
            setBlurBitmap(null);
            return;
        } else {
            String cover_url = deviceInfoExt.albumInfo.albumArtURI;
            loadCoverUrl(cover_url);
        }
    }

    /**
     * The blur bitmap is stored at once, and the image view change is posted; a null bitmap shows
     * the placeholder for the current default cover resource instead.
     */
    private void setCoverImage(Bitmap bitmap, ImageView imageView) {
        if (imageView == null || getActivity() == null)
            return;

        setBlurBitmap(bitmap);
        final ImageView target = imageView;
        final Bitmap coverBitmap = bitmap;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                int id = getDefaultCoverResId();
                if (coverBitmap == null)
                    CoverPlaceholder.show(target, getActivity(), id);
                else
                    target.setImageBitmap(coverBitmap);
            }
        });
    }

    /**
     * The URL is first normalized: three known hosts are rewritten to one host, and for radio
     * playback a leading http: becomes https:. A URL equal to the last one requested is skipped,
     * so repeated refreshes of the same track do not reload the cover.
     */
    private void loadCoverUrl(String url) {

        if (url != null && (url.contains("direct.rhapsody.com") || url.contains("direct.torraria.com")
                || url.contains("direct-ns.rhapsody.com")))
            url = url.replace("direct.rhapsody.com", "api.torraria.com").replace("direct.torraria.com", "api.torraria.com")
                    .replace("direct-ns.rhapsody.com", "api.torraria.com");

        // replaceFirst with the ^http: pattern changes only a scheme at the start of the string,
        // so an http: appearing later in the URL is left alone.
        if (getDeviceInfoExt().isZentaliaRadioPlay() && !TextUtils.isEmpty(url) && !url.startsWith("https"))
            url = url.replaceFirst("^http:", "https:");

        // the same cover is not requested twice
        if (url != null && url.equals(placeholderImageName))
            return;

        coverLoaded = false;
        // Recording the requested URL before the load starts is what lets the callbacks below spot
        // stale results: if another track's cover is requested in the meantime, the earlier result
        // no longer matches and is dropped.
        placeholderImageName = url;
        AppLogger.d("MUZO-UI", "LPRPlayControlFragment request Cover url: " + placeholderImageName);
        ImageView imageView = null;
        if (cover_mode == COVER_MODE_TYPE_COMMON)
            imageView = iv_cover_big;
        else if (cover_mode == COVER_MODE_TYPE_COLLECTION || cover_mode == COVER_MODE_TYPE_CONCEPT)
            imageView = iv_cover_m;

        final String finalUrl = url;
        final ImageView target = imageView;
        ImageLoader.loadBitmapWithDefaultRetry(url, new BaseResultListener<Bitmap>() {
            @Override
            public void onFailure(Throwable error) {
                // TextUtils.equals accepts nulls, so a failed load of a null URL still reverts to
                // the placeholder when the recorded URL is null too.
                if (TextUtils.equals(finalUrl, placeholderImageName)) {
                    setCoverImage(null, target);
                }
            }

            @Override
            public void onSuccess(Bitmap arg) {
                Log.i("MYSSSFF", "finalimageUrl=" + finalUrl);
                Log.i("MYSSSFF", "currImageUrl=" + placeholderImageName);
                // Only the result for the latest request is shown; when is_enable_blurbg is set,
                // the same bitmap also tints the background through Palette.
                if (finalUrl.equals(placeholderImageName)) {
                    setCoverImage(arg, target);
                    if (is_enable_blurbg)
                        applyBlurBackground(arg);
                }
            }
        });
    }

    /**
     * Returns the generic cover, or the Spotify cover when that playback is active and device info
     * is available.
     */
    public int getDefaultCoverResId() {
        int pic = DrawableRes.cover_default;
        DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
        if (deviceInfoExt != null) {
            if (isSpotifyPlay()) {
                pic = DrawableIds.cover_spotify;
            }
        }
        return pic;
    }

    /**
     * Always returns the generic blurred placeholder; the device info is read but does not change
     * the result.
     */
    public int getPlaceholderResId() {
        int res_id = DrawableRes.blur_default;

        getDeviceInfoExt();

        return res_id;
    }


    /**
     * A device acting as master of slaves shows the computed group volume; otherwise it shows its
     * own current volume. Without a DeviceProperty the bar is left unchanged.
     */
    private void updateVolumeSeekBar(DeviceInfoExt deviceInfoExt) {
        if (sb_vol != null) {
            DeviceProperty deviceProperty = getDeviceProperty();
            if (deviceProperty != null) {
                List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(deviceProperty.uuid);
                if (slaves != null && slaves.size() > 0) {
                    sb_vol.setProgress(GroupVolumeUtils.getGroupVolume(getCurrentDeviceItem()));
                } else {
                    sb_vol.setProgress(deviceInfoExt.getDlnaCurrentVolume());
                }
            }
        }
    }

    private void updateTrackLike(DeviceInfoExt deviceInfoExt) {
        if (deviceInfoExt == null)
            return;

        updateLikeState(deviceInfoExt);
    }

    /**
     * There are three paths. A source containing "Prime" returns early. A source that carries its
     * own like flag in Songlike shows "1" as liked and "0" as not liked, and leaves any other
     * value unchanged. All others ask the favorites store. A disabled favorites button always gets
     * the -1 style.
     */
    private void updateLikeState(DeviceInfoExt deviceInfoExt) {
        String trackSource = deviceInfoExt.getDlnaTrackSource();

        if (trackSource.contains("Prime")) {
            setControlState(0);
            return;
        }

        if (SourceTypeChecker.isDouban(trackSource)) {
            AlbumInfo albuminfo = deviceInfoExt.albumInfo;
            if (albuminfo instanceof DoubanAlbumInfo) {
                DoubanAlbumInfo matchitem = (DoubanAlbumInfo) albuminfo;
                if (!btn_favorites.isEnabled()) {
                    updateFavoriteIcon(-1);
                } else {
                    String like = matchitem.Songlike;
                    if (like.trim().equals("1")) {
                        updateFavoriteIcon(1);
                    } else if (like.trim().equals("0")) {
                        updateFavoriteIcon(0);
                    }
                }
            }
            return;
        }

        // The current track URI is copied into the album info first, so the lookup below runs on
        // an AlbumInfo that carries the URI of the track now playing.
        deviceInfoExt.albumInfo.playUri = deviceInfoExt.getDlnaTrackURI();
        boolean success;
        if (SourceTypeChecker.isTuneIn(trackSource)) {
            success = dm.isStationFavorite(deviceInfoExt.albumInfo);
        } else {
            success = dm.isFavorite(deviceInfoExt.albumInfo);
        }
        if (btn_favorites.isEnabled()) {
            if (success)
                updateFavoriteIcon(1);
            else
                updateFavoriteIcon(0);
        } else {
            updateFavoriteIcon(-1);
        }
    }

    /**
     * Quality text appears only for a matching source on a device that TidalHelper accepts. Levels
     * 0 to 3 map to four strings, and any other level keeps whatever text the view already had.
     */
    private void updateQualityText(DeviceInfoExt deviceInfoExt) {
        if (!TextUtils.isEmpty(deviceInfoExt.getDlnaTrackSource()) && deviceInfoExt.getDlnaTrackSource().contains("Tidal")) {
            setControlState(0);
        }

        if (this.tv_quality != null) {
            DeviceProperty deviceProperty = getDeviceProperty();
            if (deviceProperty != null && TidalHelper.isTidal2Device(ZentaliaApplication.instance.currentDevice, false)
                    && deviceInfoExt.getDlnaTrackSource().contains("Tidal")) {
                quality.setVisibility(View.GONE);
                tv_quality.setVisibility(View.VISIBLE);

                int nquality = deviceInfoExt.albumInfo.quality;
                if (nquality == 0) {
                    tv_quality.setText(AppContext.getString(ResourceIdsThird.quality_level_0));
                } else if (nquality == 1) {
                    tv_quality.setText(AppContext.getString(ResourceIdsThird.quality_level_1));
                } else if (nquality == 2) {
                    tv_quality.setText(AppContext.getString(ResourceIdsThird.quality_level_2));
                } else if (nquality == 3) {
                    tv_quality.setText(AppContext.getString(ResourceIdsThird.quality_level_3));
                }
            } else {
                tv_quality.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The media icon turns INVISIBLE when the track source is blank and the medium is blank,
     * UNKNOWN or NONE. The title falls back to an empty string. For a station source under a
     * simplified Chinese locale, the artist line shows a fixed display string instead of the
     * artist. The quality text is updated last.
     */
    private void updateTrackInfo(DeviceInfoExt deviceInfoExt, String from) {
        /*source icon*/
        if (StringUtils.isBlank(deviceInfoExt.getDlnaTrackSource()) && (StringUtils.isBlank(deviceInfoExt.getDlnaPlayMedium()) || deviceInfoExt.getDlnaPlayMedium().equals("UNKNOWN") || deviceInfoExt.getDlnaPlayMedium().equals("NONE"))) {
            iv_cover_media_icon.setVisibility(View.INVISIBLE);
            setControlState(0);
        } else {
            iv_cover_media_icon.setVisibility(View.VISIBLE);
            setControlState(1);
        }

        if (deviceInfoExt.getDlnaTrackSource().contains("Deezer")) {
            setControlState(0);
        }

        /*song title*/
        if (textview_song != null) {
            String song_name = deviceInfoExt.albumInfo.title;
            if (TextUtils.isEmpty(song_name)) {
                song_name = "";
            }
            textview_song.setText(song_name);

        }

        /*artist field*/
        if (tv_artist != null) {
            String artist_name = deviceInfoExt.albumInfo.artist;
            String trackSource = deviceInfoExt.getDlnaTrackSource();

            if (SourceTypeChecker.isTuneIn(trackSource) && LocaleUtils.isSimplifiedChinese())
                artist_name = DrawableTextUtils.getDisplayString("playview_tunein");

            tv_artist.setText(artist_name);
        }
        updateQualityText(deviceInfoExt);
    }

    // -1: favorites button disabled, 0: not in favorites, 1: in favorites
    public void updateFavoriteIcon(int favorite_style) {
        // Styles -1 and 0 share the same off image; any value other than -1, 0 or 1 leaves the
        // button unchanged.
        int likedRes = DrawableIds.icon_favorite_on;
        int addRes = DrawableIds.icon_favorite_off;

        switch (favorite_style) {
            case -1:
                setFavoriteImageIfValid(addRes, -1);
                break;

            case 0:
                // add favorite button
                setFavoriteImageIfValid(addRes, 0);
                break;

            case 1:
                // cancel favorite button
                setFavoriteImageIfValid(likedRes, 1);
                break;
        }
    }

    /**
     * Resource ids of zero or below are ignored, so an unresolved drawable id never reaches
     * getDrawable.
     */
    private void setFavoriteImageIfValid(int res_id, int favorite_style) {
        if (res_id <= 0) {
            return;
        }

        setFavoriteImage(res_id, favorite_style);
    }

    /**
     * The favorites image is set untinted, unlike the mute and play-mode icons that go through
     * setTintedImage.
     */
    private void setFavoriteImage(int res_id, int favorite_style) {
        if (res_id > 0) {
            Drawable drawable = resource.getDrawable(res_id);
            if (drawable != null) {
                drawable = DrawableTextUtils.mutateCopy(drawable);
                if (drawable != null) {
                    btn_favorites.setImageDrawable(drawable);
                }
            }
        }
    }

    private void setMuteButtonImage(int resId) {
        setTintedImage(resId, iv_mute);
    }

    /**
     * Clearing the background first removes the loading background that the TRANSITIONING state
     * sets.
     */
    private void setPlayIcon(int resId) {
        if (iv_play != null) {
            iv_play.setBackground(null);
        }
        setTintedImage(resId, iv_play);
    }

    private void setPlayModeIcon(int resId) {
        setTintedImage(resId, iv_pmode);
    }

    private void setMediaIcon(int resId) {
        if (resId <= 0) {
            return;
        }

        if (iv_cover_media_icon != null) {
            Drawable drawable = resource.getDrawable(resId);
            if (drawable != null) {
                drawable = DrawableTextUtils.mutateCopy(drawable);
                if (drawable != null) {
                    if (resId != DrawableIds.icon_media_alt) {
                        int color = DrawableRes.icon_media_tint;
                    }
                    iv_cover_media_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    iv_cover_media_icon.setImageDrawable(drawable);
                }
            }
        }
    }

    /**
     * Only iv_mute and iv_pmode get tinted with the theme colors; other views, such as iv_play,
     * receive the untinted copy. When disabled, iv_mute changes only its normal color, while
     * iv_pmode uses disabledColor for both normal and pressed.
     */
    private void setTintedImage(int resId, ImageView imageView) {
        if (resId <= 0 || imageView == null) {
            return;
        }

        Drawable drawable = resource.getDrawable(resId);
        if (drawable != null) {
            drawable = DrawableTextUtils.mutateCopy(drawable);
            if (drawable != null) {
                if (imageView == this.iv_mute) {
                    int color = ThemeColors.iconColor;
                    int selColor = ThemeColors.iconPressedColor;

                    if (!imageView.isEnabled()) {
                        color = ThemeColors.muteDisabledColor;
                    }
                    ColorStateList colorList = DrawableTextUtils.createPressedColorList(color, selColor);
                    if (colorList != null) {
                        drawable = DrawableTextUtils.tintWithColorList(drawable, colorList);
                    }
                } else if (imageView == this.iv_pmode) {
                    int color = ThemeColors.iconColor;
                    int selColor = ThemeColors.iconPressedColor;
                    if (!imageView.isEnabled()) {
                        color = ThemeColors.disabledColor;
                        selColor = ThemeColors.disabledColor;
                    }
                    ColorStateList colorList = DrawableTextUtils.createPressedColorList(color, selColor);

                    if (colorList != null) {
                        drawable = DrawableTextUtils.tintWithColorList(drawable, colorList);
                    }

                }

                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }

    /**
     * Runs after the removal is confirmed. Favorite-capable sources remove a song favorite, the
     * like-flag source removes nothing, station sources remove a station favorite, and everything
     * else removes a song favorite.
     */
    private void updateFavoriteForSource(String source, AlbumInfo mItem, long id) {
        if (SourceTypeChecker.isFavoriteCapableSource(source)) {
            removeFavoriteSong(mItem);
        } else if (SourceTypeChecker.isDouban(source)) {
            return;
        } else if (SourceTypeChecker.isTuneIn(source)) {
            removeFavoriteStation(mItem);
        } else {
            removeFavoriteSong(mItem);
        }
    }

    /**
     * The icon flips to the not-liked style whatever removeFavorite returns.
     */
    private void removeFavoriteSong(AlbumInfo item) {
        dm.removeFavorite(item);

        updateFavoriteIcon(0);
    }

    private void removeFavoriteStation(AlbumInfo item) {
        dm.removeStationFavorite(item);

        updateFavoriteIcon(0);
    }

    /**
     * Hides the volume overlay at once and cancels any pending delayed hide, so a later
     * hideOverlayRunnable cannot run against the overlay's new state.
     */
    private void onClick_SkipPlusUp() {
        uiHandler.removeCallbacks(hideOverlayRunnable);
        ll_cover.setVisibility(View.INVISIBLE);
        this.setMuteButtonImage(DrawableIds.icon_volume_bar);
    }

    /**
     * Needs a current device, its device info, and at least a title or a track URI. The playUri is
     * refreshed from the current URI before branching. The branches then add a song or station
     * favorite, ask to confirm removal, or show a toast when the source cannot be favorited.
     */
    private void onClickFavorite() {
        DeviceItem currentDevice = getCurrentDeviceItem();
        if (currentDevice == null) {
            return;
        }

        DeviceInfoExt deviceInfoExt = currentDevice.devInfoExt;
        if (deviceInfoExt == null) {
            return;
        }

        String trackURI = deviceInfoExt.getDlnaTrackURI();
        String trackTitle = deviceInfoExt.albumInfo.title;

        if (TextUtils.isEmpty(trackTitle) && TextUtils.isEmpty(trackURI)) {
            return;
        }

        String trackSource = deviceInfoExt.getDlnaTrackSource();

        if (SourceTypeChecker.isFavoriteCapableSource(trackSource)) {
            deviceInfoExt.albumInfo.playUri = trackURI;
        } else if (SourceTypeChecker.isDouban(trackSource)) {
            deviceInfoExt.albumInfo.playUri = trackURI;
        } else if (SourceTypeChecker.isTuneIn(trackSource)) {
            deviceInfoExt.albumInfo.playUri = trackURI;
        } else {
            deviceInfoExt.albumInfo.playUri = trackURI;
        }

        if (SourceTypeChecker.isFavoriteCapableSource(trackSource)) {
            if (SourceTypeChecker.canAddToFavorites(trackSource)) {
                addSongToFavorites(trackSource, deviceInfoExt.albumInfo);
            } else {
                ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("playview_This_song_cannot_be_added_to_Favorites_"));
            }
        } else if (SourceTypeChecker.isDouban(trackSource)) {
            // Douban
            AlbumInfo matchitem = deviceInfoExt.albumInfo;
            if (matchitem instanceof DoubanAlbumInfo) {
                DoubanAlbumInfo item = (DoubanAlbumInfo) matchitem;

                // For the like-flag source, only an enabled button with Songlike "1" leads
                // anywhere (the removal confirmation); "0" and other values do nothing here.
                String like = item.Songlike;
                if (btn_favorites.isEnabled()) {
                    if (like.trim().equals("1")) {
                        showRemoveConfirm(trackSource, item, 0);
                    } else if (like.trim().equals("0")) {
                    }
                }
            }
        } else if (SourceTypeChecker.isTuneIn(trackSource)) {
            // TuneIn

            deviceInfoExt.albumInfo.sourceType = "TuneIn";
            // The album info is tagged with a station source type before being stored as a station
            // favorite.
            addStationToFavorites(trackSource, deviceInfoExt.albumInfo);

        } else {
            addSongToFavorites(trackSource, deviceInfoExt.albumInfo);
        }

    }

    /**
     * Acts as a toggle: a track not yet stored is added, with a success toast and the liked icon;
     * a failed add shows the cannot-add toast; an already stored track opens the removal
     * confirmation.
     */
    private void addSongToFavorites(String source, AlbumInfo item) {
        boolean isFavorite = dm.isFavorite(item);

        if (!isFavorite) {
            if (dm.addFavorite(item)) {
                ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("playview_collect_success"));
                updateFavoriteIcon(1);
            } else {
                ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("playview_This_song_cannot_be_added_to_Favorites_"));
            }
        } else {

            showRemoveConfirm(source, item, 0);
        }
    }

    /**
     * Same toggle as addSongToFavorites, but against the station favorites and with the
     * station-specific success message.
     */
    private void addStationToFavorites(String source, AlbumInfo item) {
        boolean favorite = dm.isStationFavorite(item);

        if (!favorite) {

            if (dm.addStationFavorite(item)) {
                ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("playview_The_selected_radio_station_is_added_to_My_Stations_in_TuneIn_"));
                updateFavoriteIcon(1);
            } else {
                ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("playview_This_song_cannot_be_added_to_Favorites_"));
            }
        } else {
            showRemoveConfirm(source, item, 0);
        }

    }

    /**
     * Station sources get a message naming the station title; others get a generic remove message.
     * Cancel dismisses the dialog and hides the loading dialog; confirm dismisses it and removes
     * the item through updateFavoriteForSource.
     */
    private void showRemoveConfirm(final String source, final AlbumInfo item, final long local) {

        final NameInputDialog nameDialog = new NameInputDialog(getContext());

        String int_str = "";
        if (SourceTypeChecker.isTuneIn(source))
            int_str = DrawableTextUtils.getDisplayString("playview_Confirm_to_cancel_collection_of_stations") + ": " + item.title;
        else
            int_str = DrawableTextUtils.getDisplayString("playview_Remove_from_the_list_");

        nameDialog.setMessage(int_str);
        nameDialog.setMessageColor(ZentaliaApplication.instance.getResources().getColor(ColorIds.dialog_message));
        String cancel_txt = DrawableTextUtils.getDisplayString("playview_Cancel");
        String confirm_txt = DrawableTextUtils.getDisplayString("devicelist_Confirm");

        nameDialog.setButtonTexts(cancel_txt, confirm_txt);
        nameDialog.setListener(new NameInputDialog.NameDialogListener() {
            @Override
            public void onNegative(Dialog dialog) {
                nameDialog.dismiss();
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, DrawableTextUtils.getDisplayString("playview_Please_wait"));
            }

            @Override
            public void onPositive(Dialog dialog) {
                nameDialog.dismiss();
                updateFavoriteForSource(source, item, local);
            }
        });
        nameDialog.show();

    }

    private void onClickStop() {
        // Clearing the recorded cover URL means the next cover request after a stop is always
        // loaded, even if it is the same URL.
        placeholderImageName = "";

        DeviceItem currentDevice = getCurrentDeviceItem();
        if (currentDevice == null) {
            return;
        }

        final DeviceInfoExt info = currentDevice.devInfoExt;
        if (info == null) {
            return;
        }

        String ret = info.getDlnaPlayStatus();
        // The stop command is sent only when the reported status is not already STOPPED; either
        // way the local status becomes STOPPED, and the screen follows the same two-second
        // hold-off as play/pause.
        if (!ret.equals("STOPPED")) {
            ZentaliaApplication.instance.getServiceProvider().stop();

            ret = "STOPPED";
        }

        info.setDlnaPlayStatusByLocal(ret);
        lastRefreshTime = 0;
        refreshPending = true;
        updatePlayStatusView(info);
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshPending = false;
                updatePlayStatusView(info);
            }
        }, 2000);
    }

    private void onClickPlayPause() {
        DeviceItem currentDevice = getCurrentDeviceItem();
        if (currentDevice == null) {
            return;
        }

        final DeviceInfoExt deviceInfoExt = currentDevice.devInfoExt;
        if (deviceInfoExt == null) {
            return;
        }

        // The device's pause/play timer is stamped before any command is sent.
        deviceInfoExt.mPausePlayDelayedTimer.updateStartTime();

        String ret = deviceInfoExt.getDlnaPlayStatus();
        String trackSource = deviceInfoExt.getDlnaTrackSource();

        // Local status transitions: STOPPED becomes PLAYING and PLAYING becomes PAUSED_PLAYBACK.
        // PAUSED_PLAYBACK becomes PLAYING except for a source equal to "Prime", where play is sent
        // but the local status stays paused until the device reports. Any other status sends
        // nothing and re-applies the same value.
        if (ret.equals("STOPPED")) {
            ZentaliaApplication.instance.getServiceProvider().play();

            ret = "PLAYING";
        } else if (ret.equals("PLAYING")) {
            ZentaliaApplication.instance.getServiceProvider().pause();

            ret = "PAUSED_PLAYBACK";
        } else if (ret.equals("PAUSED_PLAYBACK")) {
            ZentaliaApplication.instance.getServiceProvider().play();

            if (!trackSource.equals("Prime")) {
                ret = "PLAYING";
            }
        }

        // The local status is written before redrawing so the icon changes at once; the next two
        // seconds of remote play-status updates are then ignored by updatePlayStatusView.
        deviceInfoExt.setDlnaPlayStatusByLocal(ret);
        lastRefreshTime = 0;
        refreshPending = true;

        updatePlayStatusView(deviceInfoExt);
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshPending = false;
                updatePlayStatusView(deviceInfoExt);
            }
        }, 2000);

    }

    // a downward swipe on the close area finishes the activity
    private void initSwipeGesture() {
        // Worked thresholds: a press at (100,100) moving to (120,200) has a horizontal drift of
        // 20, under 50, and drops 100, over 80, so the activity finishes. Moving to (100,10) also
        // travels 90 vertically, but upward, so nothing happens. The listener returns true for
        // every event, consuming the gesture.
        if (ll_close == null)
            return;
        final float[] pointXY = new float[2];
        ll_close.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pointXY[0] = motionEvent.getX();
                        pointXY[1] = motionEvent.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float moveX = motionEvent.getX();
                        float moveY = motionEvent.getY();
                        if (Math.abs(moveX - pointXY[0]) < 50) {
                            if (Math.abs(moveY - pointXY[1]) > 80) {
                                if (moveY >= pointXY[1]) {
                                    if (LPRPlayControlFragment.this.getActivity() != null)
                                        LPRPlayControlFragment.this.getActivity().finish();
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Resetting to -1 marks that no gesture is in progress until the next
                        // ACTION_DOWN records a start point.
                        pointXY[0] = pointXY[1] = -1;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Hold-off state shared by updatePlayStatusView, onClickStop, onClickPlayPause and onResume;
     * only the handler's thread reads and writes it.
     */
    private long lastRefreshTime = 0;
    private boolean refreshPending = false;

    /**
     * Uses the device name, then the SSID name, then an empty string. A master with slaves gets
     * the group icon and a suffix, so a device named Speaker with two slaves shows "Speaker  +2".
     * setCompoundDrawablesRelative draws with the drawable's existing bounds, which is why they
     * are set from its minimum size first.
     */
    private void updateDeviceName() {
        if (button_device_name == null) {
            return;
        }

        rootview.findViewById(ResourceIds.iv_device_flag);

        DeviceItem item = getCurrentDeviceItem();
        String strSlaves = "";
        if (item == null) {
            button_device_name.setText("");
            return;
        }

        String displayName = item.Name;
        if (TextUtils.isEmpty(displayName)) {
            displayName = item.ssidName;
            if (StringUtils.isBlank(displayName))
                displayName = "";
        }

        Drawable drawable = DrawableTextUtils.getDrawable("icon_plyctrl_device_muzo2_new_single");
        List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(item.uuid);
        if (slaves != null && slaves.size() > 0) {
            drawable = DrawableTextUtils.getDrawable("icon_plyctrl_device_muzo2_new");
            strSlaves = "  +" + slaves.size();
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button_device_name.setText(displayName + strSlaves);
        button_device_name.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    /**
     * Clears the title text and uses a tinted background that shows titleColor normally and
     * accentColor when pressed.
     */
    private void updateTitleButtonTheme() {
        if (button_title != null) {
            button_title.setText("");

            Drawable pictogram = DrawableTextUtils.mutateCopy(resource.getDrawable(DrawableRes.bg_title));

            ColorStateList stateList = DrawableTextUtils.createPressedColorList(ThemeColors.titleColor, ThemeColors.accentColor);
            if (stateList != null) {
                pictogram = DrawableTextUtils.tintWithColorList(pictogram, stateList);
            }

            setTitleBackground(pictogram);

        }
    }

    private void setTitleBackground(Drawable bg) {
        if (bg != null) {
            if (button_title != null) {
                button_title.setBackground(bg);
            }
        }
    }

    private void setBackBackground(Drawable bg) {
        if (bg != null) {
            if (button_back != null) {
                button_back.setBackground(bg);
            }
        }
    }

    /**
     * Applies to the back button the same normal/pressed tint scheme as the title button.
     */
    private void updateBackTheme() {
        if (button_back != null) {

            Drawable pictogram = DrawableTextUtils.mutateCopy(resource.getDrawable(DrawableRes.bg_back));

            ColorStateList stateList = DrawableTextUtils.createPressedColorList(ThemeColors.titleColor, ThemeColors.accentColor);
            if (stateList != null) {
                pictogram = DrawableTextUtils.tintWithColorList(pictogram, stateList);
            }

            setBackBackground(pictogram);
        }
    }

    /**
     * Builds the bar as a three-layer LayerDrawable whose ids tell SeekBar which layer is the
     * background, the secondary progress and the progress. The progress layer is a ScaleDrawable
     * over white (-1 as a color int), disabledColor when the bar is disabled; SeekBar sets its
     * level from 0 to 10000, so progress 30 of 100 shows 30 percent of the width. The old bounds
     * are copied over so the new drawable draws at once, before the next layout.
     */
    private void updateSeekBarStyle() {
        if (sb_vol == null)
            return;

        Drawable seekbackgrounddrawable = new ColorDrawable(resource.getColor(ColorIds.seekbar_background));
        Drawable seekprogressdrawable = new ColorDrawable(resource.getColor(ColorIds.seekbar_background));
        Drawable seekseconsprogressDrawable = new ScaleDrawable(new ColorDrawable(ThemeColors.secondaryProgressColor), Gravity.LEFT, 1, -1);
        Drawable seekthumbdrawable = new ScaleDrawable(new ColorDrawable(-1), Gravity.LEFT, 1, -1);

        if (!sb_vol.isEnabled()) {
            seekthumbdrawable = new ScaleDrawable(new ColorDrawable(ThemeColors.disabledColor), Gravity.LEFT, 1, -1);
        }

        Drawable trackBackground = new ColorDrawable(resource.getColor(ColorIds.seekbar_track));
        Drawable trackSecondary = new ColorDrawable(resource.getColor(ColorIds.seekbar_track));

        LayerDrawable progressdrawable = new LayerDrawable(new Drawable[]{
                trackBackground, trackSecondary,
                seekthumbdrawable});

        progressdrawable.setId(0, android.R.id.background);
        progressdrawable.setId(1, android.R.id.secondaryProgress);
        progressdrawable.setId(2, android.R.id.progress);

        Rect barRect = sb_vol.getProgressDrawable().getBounds();
        sb_vol.setProgressDrawable(progressdrawable);
        sb_vol.getProgressDrawable().setBounds(barRect);
    }

    /**
     * Set by onGroupTouch when the device has slaves; while true, the drag callbacks do nothing,
     * so dragging the bar sends no single-device volume.
     */
    boolean isGroupVolume = false;

    /**
     * onStartTracking and onStopTracking flip the device's volume timer refresh flag and restamp
     * it around a drag, and onStopTracking broadcasts a drag UI refresh. Each intermediate
     * progress value goes to setDeviceVolume.
     */
    VolumeChangeListener volumeListener = new VolumeChangeListener() {
        @Override
        public void onStartTracking() {
            if (isGroupVolume)
                return;

            DeviceItem deviceItem = getCurrentDeviceItem();
            if (deviceItem != null) {
                deviceItem.devInfoExt.mVolumeDelayedTimer.setRefreshTime(true);
                deviceItem.devInfoExt.mVolumeDelayedTimer.updateStartTime();
            }
        }

        @Override
        public void onVolumeChanged(int progress) {
            if (isGroupVolume)
                return;
            setDeviceVolume(progress);

        }

        @Override
        public void onStopTracking() {
            if (isGroupVolume)
                return;

            DeviceItem deviceItem = getCurrentDeviceItem();
            if (deviceItem != null) {
                deviceItem.devInfoExt.mVolumeDelayedTimer.setRefreshTime(false);
                deviceItem.devInfoExt.mVolumeDelayedTimer.updateStartTime();
            }

            ZentaliaApplication.instance.sendBroadcast(new Intent("Action_Update_DragUI_All"));
        }

        // isGroupVolume is reset on each touch and set only when the master has slaves; the group
        // volume dialog opens only if one is not already showing.
        @Override
        public void onGroupTouch() {
            DeviceProperty deviceProperty = getDeviceProperty();
            if (deviceProperty != null) {
                isGroupVolume = false;
                List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(deviceProperty.uuid);
                if (slaves != null && slaves.size() > 0) {
                    // a grouped device uses the group volume dialog instead of the seek bar
                    isGroupVolume = true;
                    if (!GroupVolumeUtils.isGroupVolumeDialogShowing()) {
                        DlgOperateGroupDevice.GroupTypeHolder holder = new DlgOperateGroupDevice.GroupTypeHolder();
                        holder.groupType = DlgOperateGroupDevice.GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP;
                        GroupVolumeUtils.showGroupVolumeDialog(getActivity(), ZentaliaApplication.instance.currentDevice, holder);
                    }
                }
            }
        }
    };

    View.OnTouchListener consumeTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };//防止touch穿透

    /**
     * Same effect as onClick_SkipPlusUp; it is posted with a delay, and onClick_SkipPlusUp removes
     * it from uiHandler before hiding the overlay itself.
     */
    Runnable hideOverlayRunnable = new Runnable() {
        @Override
        public void run() {
            ll_cover.setVisibility(View.INVISIBLE);
            setMuteButtonImage(DrawableIds.icon_volume_bar);
        }
    };

    /**
     * Toggles the stored desired mute: "1" sends setMute(false) and stores "0", and null or any
     * other value sends setMute(true) and stores "1". The icon is not redrawn here; it follows on
     * the next mute broadcast or full refresh.
     */
    private void onClickMute() {
        DeviceItem item = getCurrentDeviceItem();
        if (item != null) {
            DeviceInfoExt deviceInfoExt = item.devInfoExt;
            if (deviceInfoExt != null) {
                String mute = deviceInfoExt.getDlnaDesireMute();
                boolean isMute = "1".equals(mute);
                boolean blocal = !isMute;
                AlarmService spManager = ZentaliaApplication.instance.getCurrentServiceProvider();
                if (spManager != null) {
                    spManager.setMute(blocal);
                }
                deviceInfoExt.setDlnaDesireMute(isMute ? "0" : "1");
            }
        }
    }

    /**
     * For a master, each slave found by router gets its local volume set and a posted
     * SlaveDeviceActions call, then the master itself is set through the service provider. For a
     * device that is not a master, the volume is applied only while isForeground is false.
     */
    private void setDeviceVolume(int position) {
        DeviceItem item = getCurrentDeviceItem();
        if (item != null) {
            AlarmService spManager = ZentaliaApplication.instance.getServiceProvider();
            final DeviceInfoExt deviceInfoExt = item.devInfoExt;
            int current_volume = deviceInfoExt.getDlnaCurrentVolume();
            if (item.pendSlave.equals("master")) {
                final DeviceItem device = item;
                List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByRouter(item.uuid);
                for (final DeviceItem slave : slaves) {
                    DeviceInfoExt slaveInfoExt = slave.devInfoExt;
                    current_volume = slaveInfoExt.getDlnaCurrentVolume();
                    slaveInfoExt.setDlnaCurrentVolumeByLocal(position);
                    final int volume = position;

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SlaveDeviceActions.setSlaveVolume(device, slave, volume);
                        }
                    });
                }
                deviceInfoExt.setDlnaCurrentVolumeByLocal(position);
                if (spManager != null) {
                    spManager.setVolume(position);
                }
            } else if (!ZentaliaApplication.instance.isForeground) {
                deviceInfoExt.setDlnaCurrentVolumeByLocal(position);
                if (spManager != null) {
                    spManager.setVolume(position);
                }
            }
        }
    }

    /**
     * Palette generation runs asynchronously, and the result arrives in applyPalette.
     */
    public void applyBlurBackground(Bitmap bitmap) {
        Palette.from(bitmap).generate(palette -> applyPalette(palette));
    }

    // tints the blurred background with the first available swatch color
    private void applyPalette(Palette palette) {
        // Swatches are tried in the order vibrant, light vibrant, dark vibrant, muted. If none
        // exists the background falls back to accentColor; a swatch whose RGB is pure white (-1)
        // is treated the same way as no swatch, because -1 is also the not-found marker.
        Palette.Swatch swatch = palette.getVibrantSwatch();

        int color = -1;
        if (swatch != null)
            color = swatch.getRgb();
        else {
            swatch = palette.getLightVibrantSwatch();
            if (swatch != null)
                color = swatch.getRgb();
            else {
                swatch = palette.getDarkVibrantSwatch();
                if (swatch != null)
                    color = swatch.getRgb();
                else {
                    swatch = palette.getMutedSwatch();
                    if (swatch != null)
                        color = swatch.getRgb();
                }
            }
        }

        if (color != -1) {
            if (iv_blurbg != null)
                iv_blurbg.setBackgroundColor(color);
        } else {
            if (iv_blurbg != null)
                iv_blurbg.setBackgroundColor(ThemeColors.accentColor);
        }

        if (iv_cover_music_icon != null) {
            iv_cover_music_icon.setImageResource(DrawableRes.icon_cover_music);
        }
    }

    private void setControlState(int nState) {
    }
}
