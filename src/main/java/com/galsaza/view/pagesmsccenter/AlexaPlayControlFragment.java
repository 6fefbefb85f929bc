/*
 * Drives a playback-control screen for devices that DeviceInfoExt.isAlexaOrPandora accepts. It
 * turns the current device's DeviceInfoExt into cover art, title and subtitle, source icons,
 * progress, volume and transport-button states. Updates arrive three ways: local broadcasts
 * registered in onResume, PlayStatusNotifier callbacks to update() that are posted to uiHandler,
 * and EventBus events. Most of them end in updateUIAll or one of its narrower update helpers, and
 * updateUIAll hands any other kind of device to the menu controller instead. User actions flow
 * through clickListener, progressListener and volumeListener to the service provider held by
 * ZentaliaApplication, and they also write the expected state into DeviceInfoExt at once so the
 * screen reflects it before the device reports back. onCreateView must run initView before
 * bindSlots and initUtils, because both use the view fields that initView fills.
 */
package com.galsaza.view.pagesmsccenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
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
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.views.view.CircleImageView;
import com.galsaza.action.SlaveDeviceActions;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.model.DlnaPlayerStatus;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.model.alexa.AlexaAlbumInfo;
import com.galsaza.model.rightfrag_obervable.MessageDataItem;
import com.galsaza.utils.GroupVolumeUtils;
import com.galsaza.utils.StringUtils;
import com.galsaza.utils.ViewTouchUtils;
import com.galsaza.view.dlg.DlgOperateGroupDevice;
import com.galsaza.view.dlg.PlayMorePopup;

import androidx.palette.graphics.Palette;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.image.ImageLoader;

import app.async.BaseResultListener;

import amazon.music.BelreNoManager;

import app.upnp.DeviceManager;


import app.ids.ColorIds;
import app.ids.DimenIds;
import app.ids.DrawableRes;
import app.ids.LayoutIds;
import app.ids.ResourceIds;

import app.config2.ThemeColors;

import app.util.DrawableTextUtils;
import app.util.ResourceIdHelper;

import device2.DeviceMenuController;

import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;

import cover.CoverPlaceholder;

import app.res.ColorRes;
import app.res.DrawableIds;

import app.upnp.AlarmService;
import app.upnp.SlaveDeviceManager;

import logging.AppLogger;

import volume.GroupSeekBarListener;
import volume.VolumeChangeListener;

import core.AppContext;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Playback control screen for Alexa and Pandora playback.
 */
public class AlexaPlayControlFragment extends BasePlayView implements Observer {

    // ── Album Art ──
    private RelativeLayout artContainer = null;
    private CircleImageView mainCover = null;
    private CircleImageView innerCover = null;
    private ImageView placeholderCover = null;
    /**
     * Selects the view that loadSongCover fills with downloaded art: 0 means innerCover, 1 or 2
     * means placeholderCover, and any other value, including the initial -1, means no view.
     * showMainCover sets it to 0 and showPlaceholderCover sets it to 1.
     */
    private int coverSlot = -1;
    private final int coverMode = 1;
    private final int placeholderMode = 2;

    // ── UI State ──
    private boolean isSelectedIconMode;
    /**
     * When this flag or isSelectedIconMode is set, updateControls enables previous, play/pause and
     * next without reading the control bits, and updateSourceIcon picks a fixed header icon.
     * isAltIconMode takes precedence over isSelectedIconMode there.
     */
    private boolean isAltIconMode;
    /**
     * Application resources, assigned in onCreate. setupSeekBars, applyIconTint,
     * applyBackButtonTint and updateDeviceName read it, so none of them may run before onCreate.
     */
    Resources resources = null;
    /**
     * Bound to the looper of the thread that creates the fragment and adds no message handling of
     * its own. It is used only to post Runnables: cover updates, observer callbacks, slave volume
     * calls, delayed refreshes and the auto-hide of the controls panel.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    // ── Views ──
    private View rootView;
    private Button backButton;
    private ImageView backgroundView;
    private ImageView bannerIcon;
    private RelativeLayout headerLayout;
    private Button titleButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView qualityBadge;
    private TextView deviceNameView;
    private LinearLayout swipeArea;
    private RelativeLayout progressLayout;
    private SeekBar progressBar;
    private TextView tickTimeView;
    private TextView totalTimeView;
    private TextView remainingTimeView;
    private ImageView sourceIcon;
    private ImageView previousButton;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView controlsToggle;
    private View controlsPanel;
    private ImageView shuffleButton;
    private ImageView playlistButton;
    private RelativeLayout bottomBar;
    private ImageView infoIcon;
    private ImageView moreButton;
    private ImageView dolbyLogo;
    private ImageView muteButton;
    private SeekBar volumeBar;

    /**
     * Created in onCreate and set to null in onDestroy; the more button shows it over rootView,
     * and bindSlots attaches a dismiss listener when it exists.
     */
    PlayMorePopup playMorePopup;

    // ── Helpers ──

    private int getArtworkSize() {
        // The cover edge is the smaller of the cover_layout container height and the screen width,
        // so the square cover fits both ways. For example, a container 900 px tall on a 1080 px
        // wide screen gives 900. The container must already be laid out, or its height reads 0.
        RelativeLayout container = rootView.findViewById(ResourceIds.cover_layout);
        int height = container.getHeight();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        return height > screenWidth ? screenWidth : height;
    }

    /**
     * Maps play medium and track source to the small source icon. Both values must be non-null.
     * The ALEXA_PANDORA and ALEXA_AUDIBLE checks come first and match either the medium
     * (case-insensitive) or the source, so such a medium wins whatever the source says. Any medium
     * other than exactly ALEXA gets the default icon. For ALEXA the source substrings are tried in
     * the order written, so a source containing two of them gets the icon of the earlier check.
     * Only the jalsaLin match is case-sensitive.
     */
    private int getSourceIconRes(DeviceInfoExt deviceInfoExt) {
        String type = deviceInfoExt.getDlnaPlayMedium();
        String source = deviceInfoExt.getDlnaTrackSource();
        if (type.toUpperCase().equals("ALEXA_PANDORA")
                || "PANDORA".equalsIgnoreCase(source)) {
            return DrawableIds.icon_source_pandora;
        }
        if (type.toUpperCase().equals("ALEXA_AUDIBLE")
                || "AUDIBLE".equalsIgnoreCase(source)) {
            return DrawableIds.icon_source_audible;
        }
        if (!type.toString().equals("ALEXA")) {
            return DrawableRes.icon_source_default;
        }
        // Same value as source above; the ALEXA branch matches substrings of it rather than the
        // whole string.
        String alexaSource = deviceInfoExt.getDlnaTrackSource();
        if (alexaSource.contains("jalsaLin")) {
            return DrawableIds.icon_source_jalsalin;
        }
        if (alexaSource.toUpperCase().contains("SIRIUSXM")) {
            return DrawableIds.icon_source_siriusxm;
        }
        if (alexaSource.toUpperCase().contains("TuneIn".toUpperCase())) {
            return DrawableIds.icon_source_tunein;
        }
        if (alexaSource.toUpperCase().contains("Amazon Music".toUpperCase())) {
            return DrawableIds.icon_source_amazon_music;
        }
        if (alexaSource.toUpperCase().contains("Kindle Books".toUpperCase())) {
            return DrawableIds.icon_source_kindle;
        }
        if (alexaSource.toUpperCase().contains("SAAVN".toUpperCase())) {
            return DrawableIds.icon_source_saavn;
        }
        return DrawableRes.icon_source_default;
    }

    /**
     * Apply the first available palette swatch color to the background and set the banner image.
     */
    private void applyPalette(Palette palette) {
        Palette.Swatch vibrant = palette.getVibrantSwatch();
        Palette.Swatch lightVibrant = palette.getLightVibrantSwatch();
        Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();
        Palette.Swatch muted = palette.getMutedSwatch();
        // -1 stands for no swatch found. Swatches are tried in the order vibrant, light vibrant,
        // dark vibrant, muted, and the first one present wins. An opaque white swatch also has the
        // ARGB int value -1 and so takes the themeBackground branch like the no-swatch case.
        int color = -1;
        if (vibrant != null) {
            color = vibrant.getRgb();
        } else if (lightVibrant != null) {
            color = lightVibrant.getRgb();
        } else if (darkVibrant != null) {
            color = darkVibrant.getRgb();
        } else if (muted != null) {
            color = muted.getRgb();
        }
        if (color != -1 && backgroundView != null) {
            backgroundView.setBackgroundColor(color);
        } else if (color == -1 && backgroundView != null) {
            backgroundView.setBackgroundColor(ThemeColors.themeBackground);
        }
        // The banner image is set on every palette result, whichever colour was chosen.
        if (bannerIcon != null) {
            bannerIcon.setImageResource(DrawableRes.play_banner);
        }
    }

    /**
     * Flips the desired mute state read from the cached DeviceInfoExt, where "1" means muted and
     * any other value, including null, means unmuted. The new state goes to the current service
     * provider when there is one. It is then stored locally as "1" or "0" even without a provider,
     * so the next updateMuteIcon shows it before the device confirms.
     */
    private void toggleMute() {
        DeviceItem device = getCurrentDeviceItem();
        if (device != null && device.devInfoExt != null) {
            DeviceInfoExt ext = device.devInfoExt;
            boolean isMuted = "1".equals(ext.getDlnaDesireMute());
            boolean newMute = !isMuted;
            AlarmService player = ZentaliaApplication.instance.getCurrentServiceProvider();
            if (player != null) {
                player.setDesireMute(newMute);
            }
            ext.setDlnaDesireMute(newMute ? "1" : "0");
        }
    }

    /**
     * Returns early without touching the blurred background when there is no target view or the
     * fragment is detached. setBlurBitmap runs on the calling thread, while the view change is
     * posted to uiHandler so the ImageView is only touched on that handler's thread, whichever
     * thread delivered the bitmap.
     */
    private void setCoverImage(final Bitmap bitmap, final ImageView imageView) {
        if (imageView == null || getActivity() == null) return;
        setBlurBitmap(bitmap);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The placeholder resource is computed when the Runnable runs, so it follows the
                // medium and source current at that moment, not at the time of posting.
                int fallbackRes = getPlaceholderRes();
                if (bitmap == null) {
                    CoverPlaceholder.show(
                            imageView,
                            getActivity(),
                            fallbackRes);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    private void loadSongCover(DeviceInfoExt deviceInfoExt) {
        // albumArtURI must be non-null, because equals is called on it right below.
        final String url = deviceInfoExt.albumInfo.albumArtURI;
        // Skips the download when the URI is the un_known marker and the device is the selected
        // one, unless it is playing ALEXA_AUDIBLE. A non-current device's un_known URI is still
        // requested.
        if (url.equals("un_known")
                && isCurrentDevice(deviceInfoExt)
                && !deviceInfoExt.getDlnaPlayMedium().trim().toUpperCase()
                .equals("ALEXA_AUDIBLE")) {
            return;
        }

        AppLogger.debug("MUZO-UI", "AlexaPlayControlFragment request Cover url: " + url);

        // The target view is fixed before the asynchronous load, from coverSlot as set by
        // showMainCover or showPlaceholderCover. With slot -1 the target is null, so setCoverImage
        // draws nothing, but extractPalette still recolours the background on success.
        final ImageView targetView;
        switch (coverSlot) {
            case 0:  targetView = innerCover; break;
            case 1:
            case 2:  targetView = placeholderCover; break;
            default: targetView = null; break;
        }

        ImageLoader.loadBitmapWithDefaultRetry(url,
                new BaseResultListener<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap result) {
                        AppLogger.debug("BasePlayView",
                                "下载封面 成功 " + url + ", curr " + placeholderImageName);
                        // Drawing is skipped when the downloaded url equals placeholderImageName,
                        // the name kept by BasePlayView. A matching name therefore leaves the
                        // current cover and palette as they are.
                        if (url == null || !url.equals(placeholderImageName)) {
                            AppLogger.debug("BasePlayView", "刷新封面 ");
                            setCoverImage(result, targetView);
                            extractPalette(result);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        AppLogger.debug("BasePlayView", "下载封面 失败");
                        // On failure the name is set to a fixed marker, and the placeholder
                        // drawable chosen by getPlaceholderRes is shown through
                        // setCoverImage(null, …).
                        placeholderImageName = "unkown_image";
                        setCoverImage(null, targetView);
                    }
                });
    }

    /**
     * Applies a volume from the drag. For a master device the value is first written locally to
     * every device that getDevicesByRouter returns, and each slave's change is posted to uiHandler
     * as a SlaveDeviceActions call. The master is then updated locally and through the provider. A
     * device that is not master is only changed while the application's isForeground flag is
     * false. pendSlave must be non-null.
     */
    private void setVolumeLevel(int value) {
        DeviceItem device = getCurrentDeviceItem();
        if (device == null) return;

        AlarmService player = ZentaliaApplication.instance.getServiceProvider();
        device.devInfoExt.getDlnaCurrentVolume();

        if (device.pendSlave.equals("master")) {
            List<DeviceItem> slaves = SlaveDeviceManager.getInstance()
                    .getDevicesByRouter(device.uuid);
            for (DeviceItem slave : slaves) {
                slave.devInfoExt.getDlnaCurrentVolume();
                slave.devInfoExt.setDlnaCurrentVolumeByLocal(value);
                // Each Runnable captures its own slave together with device and value, so every
                // posted call targets the slave it was created for even though they run later.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SlaveDeviceActions.setSlaveVolume(device, slave, value);
                    }
                });
            }
            device.devInfoExt.setDlnaCurrentVolumeByLocal(value);
            if (player != null) {
                player.setVolume(value);
            }
        } else if (!ZentaliaApplication.instance.isForeground) {
            device.devInfoExt.setDlnaCurrentVolumeByLocal(value);
            if (player != null) {
                player.setVolume(value);
            }
        }
    }

    /**
     * The main and placeholder covers get the full edge from getArtworkSize and the inner cover
     * 65% of it. For example, 900 px gives an inner cover of (int)(900 × 0.65) = 585 px. The cast
     * truncates, so 901 px gives 585 as well (585.65 → 585).
     */
    private void resizeCovers(int height) {
        if (getActivity() == null) return;
        int px = getArtworkSize();

        RelativeLayout.LayoutParams mainLp =
                (RelativeLayout.LayoutParams) mainCover.getLayoutParams();
        mainLp.height = px;
        mainLp.width = px;
        mainCover.setLayoutParams(mainLp);

        RelativeLayout.LayoutParams placeholderLp =
                (RelativeLayout.LayoutParams) placeholderCover.getLayoutParams();
        placeholderLp.height = px;
        placeholderLp.width = px;
        placeholderCover.setLayoutParams(placeholderLp);

        int innerPx = (int) ((float) px * 0.65F);
        RelativeLayout.LayoutParams innerLp =
                (RelativeLayout.LayoutParams) innerCover.getLayoutParams();
        innerLp.height = innerPx;
        innerLp.width = innerPx;
        innerCover.setLayoutParams(innerLp);
    }

    private void updateQualityBadge(DeviceInfoExt deviceInfoExt) {
        // The badge is hidden first, so it stays hidden unless every later check passes: the
        // source contains the Amazon Music text in any case, BelreNoManager reports hasHd, and
        // actualQuality is exactly HD or UHD.
        if (qualityBadge != null) qualityBadge.setVisibility(View.GONE);

        String source = deviceInfoExt.getDlnaTrackSource();
        if (TextUtils.isEmpty(source) ||
                !source.toUpperCase().contains("Amazon Music".toUpperCase())) {
            return;
        }

        BelreNoManager manager = BelreNoManager.getInstance();
        if (!manager.hasHd()) return;

        // actualQuality must be non-null, because a switch on a null String throws
        // NullPointerException.
        String quality = deviceInfoExt.albumInfo.actualQuality;
        String badgeText = "";
        // UHD is shown as ULTRA HD. Any other value, including lower-case hd, leaves badgeText
        // empty, so the badge stays hidden.
        switch (quality) {
            case "HD": badgeText = "HD"; break;
            case "UHD": badgeText = "ULTRA HD"; break;
        }

        if (qualityBadge != null && !TextUtils.isEmpty(badgeText)) {
            qualityBadge.setVisibility(View.VISIBLE);
            qualityBadge.setBackgroundResource(DrawableIds.bg_quality_badge);
            qualityBadge.setTextColor(AppContext.context.getColor(ColorRes.quality_badge_text));
            qualityBadge.setTextSize(12.0F);
            qualityBadge.getPaint().setFakeBoldText(true);
            qualityBadge.setText(badgeText);
        }
    }

    private void showMainCover() {
        // Slot 0 makes loadSongCover draw into innerCover; the two circular covers are shown and
        // the square placeholder is hidden.
        coverSlot = 0;
        backgroundView.setVisibility(View.VISIBLE);
        bannerIcon.setVisibility(View.VISIBLE);
        mainCover.setVisibility(View.VISIBLE);
        innerCover.setVisibility(View.VISIBLE);
        placeholderCover.setVisibility(View.GONE);
    }

    private void showPlaceholderCover() {
        // Slot 1 makes loadSongCover draw into placeholderCover; both circular covers are hidden.
        coverSlot = 1;
        backgroundView.setVisibility(View.VISIBLE);
        bannerIcon.setVisibility(View.VISIBLE);
        mainCover.setVisibility(View.GONE);
        innerCover.setVisibility(View.GONE);
        placeholderCover.setVisibility(View.VISIBLE);
    }

    private void updateControls(DeviceInfoExt deviceInfoExt) {
        if (deviceInfoExt == null) return;

        // Seek, shuffle and playlist are disabled at the start of every call, so each refresh
        // recomputes them from scratch and only the Alexa rules below can enable the seek bar
        // again.
        progressBar.setEnabled(false);
        shuffleButton.setEnabled(false);
        playlistButton.setEnabled(false);

        String medium = deviceInfoExt.getDlnaPlayMedium();
        // Exact, case-sensitive matches; any other medium skips straight to the playType check and
        // leaves the transport buttons as they were.
        boolean isAlexaMedium = medium.equals("ALEXA")
                || medium.equals("ALEXA_AUDIBLE")
                || medium.equals("ALEXA_PANDORA");

        if (isAlexaMedium) {
            AlbumInfo albumInfo = deviceInfoExt.albumInfo;
            if (albumInfo instanceof AlexaAlbumInfo) {
                if (!isAltIconMode && !isSelectedIconMode) {
                    int controls = ((AlexaAlbumInfo) albumInfo).controls;
                    AppLogger.debug("BasePlayView", "controls: " + controls);

                    // The controls field is a bit set read through hasControlBit: bit 0
                    // play/pause, bit 2 previous, bit 4 next. For example, controls = 21 (binary
                    // 10101) enables all three, and controls = 5 (binary 101) enables play/pause
                    // and previous but not next. A negative value disables all three.
                    if (controls >= 0) {
                        playPauseButton.setEnabled(hasControlBit(controls, 0));
                        previousButton.setEnabled(hasControlBit(controls, 2));
                        nextButton.setEnabled(hasControlBit(controls, 4));
                    } else {
                        playPauseButton.setEnabled(false);
                        previousButton.setEnabled(false);
                        nextButton.setEnabled(false);
                    }

                    // ALEXA, ALEXA_AUDIBLE and Kindle Books sources always get play/pause,
                    // whatever the bits said. The seek bar is enabled only for Kindle Books,
                    // Amazon Music or ALEXA_AUDIBLE, so other ALEXA sources stay unseekable.
                    boolean isAudibleOrAlexa = medium.equals("ALEXA_AUDIBLE")
                            || deviceInfoExt.getDlnaTrackSource().toUpperCase()
                            .contains("Kindle Books".toUpperCase())
                            || medium.equals("ALEXA");

                    if (isAudibleOrAlexa) {
                        String source = deviceInfoExt.getDlnaTrackSource();
                        if (source.toUpperCase().contains("Kindle Books".toUpperCase())
                                || source.toUpperCase().contains("Amazon Music".toUpperCase())
                                || medium.equals("ALEXA_AUDIBLE")) {
                            progressBar.setEnabled(true);
                        }
                        playPauseButton.setEnabled(true);
                    }
                } else {
                    // In either icon mode the three transport buttons are enabled, and the return
                    // skips the playType override below.
                    playPauseButton.setEnabled(true);
                    previousButton.setEnabled(true);
                    nextButton.setEnabled(true);
                    return;
                }
            }
        }

        // playType "4" disables transport and info after the Alexa rules, overriding anything they
        // enabled. It is also reached for media that are not Alexa ones.
        if (TextUtils.equals(deviceInfoExt.playType, "4")) {
            playPauseButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setEnabled(false);
            infoIcon.setEnabled(false);
        }
    }

    private void updateTrackInfo(DeviceInfoExt deviceInfoExt, String caller) {
        if (getActivity() == null) return;

        // Only AlexaAlbumInfo is handled, because the subtitle reads its radioname field through a
        // cast further down.
        if (!(deviceInfoExt.albumInfo instanceof AlexaAlbumInfo)) return;

        boolean hasSource = !StringUtils.isEmpty(deviceInfoExt.getDlnaTrackSource());
        boolean mediumInvalid = StringUtils.isEmpty(deviceInfoExt.getDlnaPlayMedium())
                || deviceInfoExt.getDlnaPlayMedium().equals("UNKNOWN")
                || deviceInfoExt.getDlnaPlayMedium().equals("NONE");

        // The source icon is hidden only when there is neither a track source nor a usable medium
        // (empty, UNKNOWN or NONE). Shuffle and playlist end up INVISIBLE in both branches.
        if (!hasSource && mediumInvalid) {
            sourceIcon.setVisibility(View.INVISIBLE);
            shuffleButton.setVisibility(View.INVISIBLE);
            playlistButton.setVisibility(View.INVISIBLE);
        } else {
            sourceIcon.setVisibility(View.VISIBLE);
            shuffleButton.setVisibility(View.INVISIBLE);
            playlistButton.setVisibility(View.INVISIBLE);
        }

        // An empty title for the selected device keeps the previous title, subtitle, Dolby logo
        // and badge, unless the medium is ALEXA_AUDIBLE. This mirrors the un_known rule in
        // loadSongCover. title must be non-null.
        boolean skipTitle = deviceInfoExt.albumInfo.title.isEmpty()
                && isCurrentDevice(deviceInfoExt)
                && !deviceInfoExt.getDlnaPlayMedium().trim().toUpperCase()
                .equals("ALEXA_AUDIBLE");

        if (!skipTitle) {
            updateDolbyLogo(deviceInfoExt);

            if (titleView != null) {
                String title = deviceInfoExt.albumInfo.title;
                // unknown and un_known, in any case, are placeholder values and are shown as an
                // empty title.
                if (title.equalsIgnoreCase("unknown")
                        || title.equalsIgnoreCase("un_known")) {
                    title = "";
                }
                titleView.setText(title);
            }

            if (subtitleView != null) {
                String source = deviceInfoExt.getDlnaTrackSource();
                String artist = deviceInfoExt.albumInfo.artist;
                // SiriusXM sources drop the artist, so only the station or album part below is
                // shown.
                if (source.toUpperCase().contains("SIRIUSXM")) {
                    artist = "";
                }

                // The second part of the subtitle is radioname, falling back to album when
                // radioname is empty or a placeholder. For example, artist "A", radioname
                // "un_known" and album "B" give "A, B"; an empty artist gives just "B". A blank
                // second part leaves the artist alone.
                String radioName = ((AlexaAlbumInfo) deviceInfoExt.albumInfo).radioname;
                if (radioName.equalsIgnoreCase("unknown")
                        || radioName.equalsIgnoreCase("un_known")) {
                    radioName = "";
                }
                if (radioName.isEmpty()) {
                    radioName = deviceInfoExt.albumInfo.album;
                    if (radioName.equalsIgnoreCase("unknown")
                            || radioName.equalsIgnoreCase("un_known")) {
                        radioName = "";
                    }
                }
                if (!TextUtils.isEmpty(radioName.trim())) {
                    if (!TextUtils.isEmpty(artist.trim())) {
                        artist = artist + ", " + radioName;
                    } else {
                        artist = radioName;
                    }
                }
                if (TextUtils.isEmpty(artist)) {
                    artist = "";
                }
                subtitleView.setText(artist);
            }

            updateQualityBadge(deviceInfoExt);
        }
    }

    private void updateDeviceName() {
        if (deviceNameView == null || getActivity() == null) return;

        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) rootView.findViewById(ResourceIds.device_name_container).getLayoutParams();
        // The container's top margin is reset from a dimension on every call, before the
        // null-device check, so it is applied even when the name is cleared.
        lp.topMargin = resources.getDimensionPixelSize(DimenIds.device_name_top_margin);

        DeviceItem device = getCurrentDeviceItem();
        if (device == null) {
            deviceNameView.setText("");
            return;
        }

        // Name falls back to ssidName when blank, and to an empty string when both are blank. Both
        // fields must be non-null because trim() is called on them.
        String name = device.Name;
        if (name.trim().length() == 0) {
            name = device.ssidName;
            if (name.trim().length() == 0) {
                name = "";
            }
        }

        String groupSuffix = "";

        Drawable deviceIcon = DrawableTextUtils.getDrawable("icon_plyctrl_device_muzo2_new_single");

        // A master with slaves gets the group icon and a suffix of two spaces, "+" and the slave
        // count. For example, name "Room" with two slaves shows "Room  +2".
        List<DeviceItem> slaves =
                SlaveDeviceManager.getInstance().getDevicesByMaster(device.uuid);
        if (slaves != null && slaves.size() > 0) {
            deviceIcon = DrawableTextUtils.getDrawable("icon_plyctrl_device_muzo2_new");
            groupSuffix = "  +" + slaves.size();
        }

        // setCompoundDrawablesRelative uses the drawables' own bounds, so they are set to the
        // minimum size first; without bounds the icon would not be drawn.
        deviceIcon.setBounds(0, 0, deviceIcon.getMinimumWidth(), deviceIcon.getMinimumHeight());
        deviceNameView.setText(name + groupSuffix);
        deviceNameView.setCompoundDrawablesRelative(deviceIcon, null, null, null);
    }

    private void refreshFooter() {
    }

    private void updateDolbyLogo(DeviceInfoExt deviceInfoExt) {
        if (dolbyLogo == null) return;
        // The logo is tinted again on every call, then shown only when the atmos field is exactly
        // "1". INVISIBLE rather than GONE keeps the space the logo takes in the layout.
        dolbyLogo.setImageDrawable(
                DrawableTextUtils.getTintedDrawable(
                        "dolby_logo_player", ThemeColors.themeForeground));
        if (TextUtils.equals(deviceInfoExt.albumInfo.atmos, "1")) {
            dolbyLogo.setVisibility(View.VISIBLE);
        } else {
            dolbyLogo.setVisibility(View.INVISIBLE);
        }
    }

    private void setBackButtonBackground(Drawable drawable) {
        // A null drawable keeps whatever background the button already has.
        if (drawable != null && backButton != null) {
            backButton.setBackground(drawable);
        }
    }

    private void applyBackButtonTint() {
        if (backButton == null) return;
        // The icon is tinted through a colour list built from themeForeground and themeBackground,
        // in the same argument order that applyIconTint uses for normal and pressed colours. The
        // list is only applied when createPressedColorList returns one.
        Drawable original = resources.getDrawable(DrawableRes.icon_back);
        original = DrawableTextUtils.mutateCopy(original);
        ColorStateList tintList = DrawableTextUtils.createPressedColorList(
                ThemeColors.themeForeground, ThemeColors.themeBackground);
        if (tintList != null) {
            original = DrawableTextUtils.tintWithColorList(original, tintList);
        }
        setBackButtonBackground(original);
    }

    private void updateVolumeBar(DeviceInfoExt deviceInfoExt) {
        if (getActivity() == null || volumeBar == null) return;

        // Nothing changes when getDeviceProperty returns null. A master with slaves shows
        // GroupVolumeUtils' group volume for the selected device; any other device shows its own
        // current volume.
        DeviceProperty property = getDeviceProperty();
        if (property != null) {
            List<DeviceItem> slaves =
                    SlaveDeviceManager.getInstance().getDevicesByMaster(property.uuid);
            if (slaves != null && slaves.size() > 0) {
                DeviceItem currentDevice = getCurrentDeviceItem();
                int groupVolume = GroupVolumeUtils.getGroupVolume(currentDevice);
                volumeBar.setProgress(groupVolume);
                return;
            }
            volumeBar.setProgress(deviceInfoExt.getDlnaCurrentVolume());
        }
    }

    private void applyIconTint(int drawableRes, ImageView imageView) {
        // Non-positive resource ids and missing views are ignored, so callers can pass an unset id
        // safely.
        if (drawableRes <= 0 || imageView == null) return;

        Drawable original = resources.getDrawable(drawableRes);
        if (original == null) return;

        Drawable copy = DrawableTextUtils.mutateCopy(original);
        if (copy == null) return;

        // Only the mute button gets a normal/pressed colour list, with both colours set to
        // iconDisabled when it is disabled, so its enabled state must be set before this runs.
        // Every other view gets the untinted copy.
        if (imageView == muteButton) {
            int normalColor = ThemeColors.iconNormal;
            int pressedColor = ThemeColors.iconPressed;
            if (!imageView.isEnabled()) {
                normalColor = ThemeColors.iconDisabled;
                pressedColor = ThemeColors.iconDisabled;
            }
            ColorStateList tintList = DrawableTextUtils.createPressedColorList(
                    normalColor, pressedColor);
            if (tintList != null) {
                copy = DrawableTextUtils.tintWithColorList(copy, tintList);
            }
        }

        if (copy != null) {
            imageView.setImageDrawable(copy);
        }
    }

    private void updateSourceIcon(DeviceInfoExt deviceInfoExt) {
        ImageView headerLeftIcon = rootView.findViewById(ResourceIds.header_source_icon);
        String source = deviceInfoExt.getDlnaTrackSource();

        if (headerLeftIcon != null) {
            String iconName;
            // Header icon choice depends only on the two mode flags: alt mode, then selected mode,
            // then the default selected icon. The track source does not change the result.
            if (isAltIconMode) {
                iconName = "sourcemanage_sourcehome_034";
            } else if (isSelectedIconMode) {
                iconName = "sourcemanage_sourcehome_030_selected";
            } else {
                if (source != null) {
                    source.toUpperCase().contains("Deezer".toUpperCase());
                }
                iconName = "sourcemanage_sourcehome_023_selected";
            }
            // The header icon is replaced only when the named drawable is found; otherwise the
            // previous one stays.
            Drawable drawable = DrawableTextUtils.getAppDrawable(
                    ZentaliaApplication.instance, 0, iconName);
            if (drawable != null) {
                headerLeftIcon.setImageDrawable(drawable);
            }
        }
    }

    private void updateMoreIcon() {
        if (moreButton == null) return;

        // The more icon is always tinted. When the button is disabled only the normal colour
        // becomes iconDisabled, while the pressed colour stays iconPressed.
        Drawable original = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.icon_more);
        int normalColor = ThemeColors.iconNormal;
        int pressedColor = ThemeColors.iconPressed;
        if (!moreButton.isEnabled()) {
            normalColor = ThemeColors.iconDisabled;
        }
        ColorStateList tintList = DrawableTextUtils.createPressedColorList(normalColor, pressedColor);
        if (tintList != null) {
            original = DrawableTextUtils.tintWithColorList(original, tintList);
        }
        moreButton.setImageDrawable(original);
    }

    private void setNextIcon(int drawableRes) {
        applyIconTint(drawableRes, nextButton);
    }

    private void updateTitleColor() {
        // Sets the badge text to the badgeText theme colour and applies the playlist icon through
        // applyIconTint.
        int playlistIconRes = DrawableIds.icon_playlist;
        if (qualityBadge != null) {
            qualityBadge.setTextColor(ThemeColors.badgeText);
        }
        setPlaylistIcon(playlistIconRes);
    }

    private void setPlayIcon(int drawableRes) {
        // Clears the loading background that the TRANSITIONING branch of updatePlayControls sets.
        // The padding from that branch is reset separately at the top of updatePlayControls.
        if (playPauseButton != null) {
            playPauseButton.setBackground(null);
        }
        applyIconTint(drawableRes, playPauseButton);
    }

    private void setPreviousIcon(int drawableRes) {
        applyIconTint(drawableRes, previousButton);
    }

    private void updateRemainingTime(long currentTime) {
        // Needs a DeviceInfoExt for the duration. With total 240 and current 90 the text is "-"
        // followed by getTimeTick(150). A total of 0 shows 00:00 without a sign.
        if (getDeviceInfoExt() == null) return;
        long totalTime = getDeviceInfoExt().getDlnaTotalTime();
        if (remainingTimeView == null) return;

        if (totalTime == 0L) {
            remainingTimeView.setText("00:00");
        } else {
            long remaining = totalTime - currentTime;
            remainingTimeView.setText("-" + DlnaPlayerStatus.getTimeTick(remaining));
        }
    }

    private void setupSeekBars() {
        if (progressBar != null) {
            // Builds a replacement progress drawable. In the LayerDrawable below, index 0 becomes
            // the background, 1 the secondary progress and 2 the progress layer. Background and
            // secondary progress both use seek_track_color.
            ColorDrawable bgColor = new ColorDrawable(resources.getColor(ColorIds.seek_secondary_color));
            ColorDrawable secondaryColor = new ColorDrawable(resources.getColor(ColorIds.seek_secondary_color));
            ScaleDrawable progressColor = new ScaleDrawable(
                    new ColorDrawable(ThemeColors.progressColor), 3, 1.0F, -1.0F);
            // The progress layer is a ScaleDrawable over solid white with gravity 3 (Gravity.LEFT)
            // and a horizontal scale of 1, so the played part grows from the left edge as the
            // bar's level goes from 0 to full.
            ScaleDrawable thumbColor = new ScaleDrawable(
                    new ColorDrawable(-1), 3, 1.0F, -1.0F);
            ColorDrawable progressFill = new ColorDrawable(resources.getColor(ColorIds.seek_track_color));
            ColorDrawable progressBg = new ColorDrawable(resources.getColor(ColorIds.seek_track_color));

            LayerDrawable layerDrawable = new LayerDrawable(
                    new Drawable[]{progressFill, progressBg, thumbColor});
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.secondaryProgress);
            layerDrawable.setId(2, android.R.id.progress);

            // The previous drawable's bounds are copied onto the new one so it covers the same
            // area as before.
            Rect bounds = progressBar.getProgressDrawable().getBounds();
            progressBar.setProgressDrawable(layerDrawable);
            progressBar.getProgressDrawable().setBounds(bounds);
        }

        if (volumeBar != null) {
            ColorDrawable bgColor = new ColorDrawable(resources.getColor(ColorIds.seek_secondary_color));
            ColorDrawable secondaryColor = new ColorDrawable(resources.getColor(ColorIds.seek_secondary_color));
            ScaleDrawable progressColor = new ScaleDrawable(
                    new ColorDrawable(ThemeColors.progressColor), 3, 1.0F, -1.0F);
            ScaleDrawable thumbColor = new ScaleDrawable(
                    new ColorDrawable(-1), 3, 1.0F, -1.0F);
            // A disabled volume bar gets an iconDisabled progress layer instead of white. This is
            // read only here, so a later enabled change needs setupSeekBars to run again to show.
            if (!volumeBar.isEnabled()) {
                thumbColor = new ScaleDrawable(
                        new ColorDrawable(ThemeColors.iconDisabled), 3, 1.0F, -1.0F);
            }
            ColorDrawable progressFill = new ColorDrawable(resources.getColor(ColorIds.seek_track_color));
            ColorDrawable progressBg = new ColorDrawable(resources.getColor(ColorIds.seek_track_color));
            LayerDrawable layerDrawable = new LayerDrawable(
                    new Drawable[]{progressFill, progressBg, thumbColor});
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.secondaryProgress);
            layerDrawable.setId(2, android.R.id.progress);
            Rect bounds = volumeBar.getProgressDrawable().getBounds();
            volumeBar.setProgressDrawable(layerDrawable);
            volumeBar.getProgressDrawable().setBounds(bounds);
        }

        ViewTouchUtils.expandSeekBarTouchArea(progressBar);
        ViewTouchUtils.expandViewTouchArea(backButton);
    }

    // ── Progress & Sync ──

    private void updateProgress(DeviceInfoExt deviceInfoExt) {
        if (deviceInfoExt == null || tickTimeView == null || totalTimeView == null
                || progressBar == null || getActivity() == null) return;

        // Kindle Books sources hide the whole progress row, but the times and bar below are still
        // updated.
        if (deviceInfoExt.getDlnaTrackSource().toUpperCase()
                .contains("Kindle Books".toUpperCase())) {
            progressLayout.setVisibility(View.INVISIBLE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }

        long tickTime = deviceInfoExt.getDlnaTickTime();
        long totalTime = deviceInfoExt.getDlnaTotalTime();
        String currentTickStr = tickTimeView.getText().toString();
        String currentTotalStr = totalTimeView.getText().toString();

        // Equal position and duration are treated as no track, so both become 0. For example, tick
        // 200 and total 200 show 00:00 and a bar max of 0.
        if (tickTime == totalTime) {
            tickTime = 0L;
            totalTime = 0L;
        }
        // A position past the end shows neither position nor duration
        long shownTotal = 0L;
        // For example, tick 250 with total 200 gives tick 0 and shownTotal 0, so the bar max
        // becomes 0 as well.
        if (tickTime > totalTime) {
            tickTime = 0L;
        } else {
            shownTotal = totalTime;
        }

        totalTimeView.setText(DlnaPlayerStatus.getTimeTotal(shownTotal));
        progressBar.setMax((int) shownTotal);
        tickTimeView.setText(DlnaPlayerStatus.getTimeTick(tickTime));

        // While auto-sync is on (it is off during a drag), the thumb moves only when it is at or
        // behind the reported position, or more than 2 ahead. For example, progress 102 with tick
        // 100 gives diff 2 and is left alone, while progress 104 gives diff 4 and jumps back to
        // 100. A thumb 1 or 2 ahead, as the local tick loop leaves it, is kept.
        if (autoSyncProgress) {
            int diff = (int) (progressBar.getProgress() - tickTime);
            if (diff <= 0 || diff > 2) {
                progressBar.setProgress((int) tickTime);
                updateTickTime(tickTime);
            }
        }
    }

    private void resetControlIcons() {
        // Runs both cover modes in turn, so the net result is the placeholder layout with
        // coverSlot 1. updateUIAll calls this before updateCover so loadSongCover finds the slot
        // already set.
        showMainCover();
        showPlaceholderCover();
    }

    private void updateCover(DeviceInfoExt deviceInfoExt) {
        AppLogger.debug("BasePlayView", "updateSongCover");
        // Devices accepted by isAlexaOrPandora load their art. For any other device, when title,
        // artist and album are all empty, the blurred background is cleared with null.
        if (deviceInfoExt.isAlexaOrPandora()) {
            AppLogger.debug("BasePlayView", "updateSongCover --- isAlexaOrPandora : ["
                    + deviceInfoExt.albumInfo.albumArtURI + "]");
            loadSongCover(deviceInfoExt);
        } else if (TextUtils.isEmpty(deviceInfoExt.albumInfo.title)
                && TextUtils.isEmpty(deviceInfoExt.albumInfo.artist)
                && TextUtils.isEmpty(deviceInfoExt.albumInfo.album)) {
            setBlurBitmap(null);
        }
    }

    private void setPlaylistIcon(int drawableRes) {
        applyIconTint(drawableRes, playlistButton);
    }

    private void setSourceIconRes(int drawableRes, DeviceInfoExt deviceInfoExt) {
        // Applies an untinted mutated copy of the resource. A non-positive id, a missing view or a
        // failed load leaves the current icon in place.
        if (drawableRes <= 0 || sourceIcon == null) return;

        Drawable original = resources.getDrawable(drawableRes);
        if (original == null) return;

        original = DrawableTextUtils.mutateCopy(original);
        if (original == null) return;

        sourceIcon.setImageDrawable(original);
    }

    private void updateTickTime(long tickTime) {
        if (tickTimeView == null) return;

        // A position of 0 shows 00:00 directly. The remaining-time text is then refreshed from the
        // same position, so both labels stay consistent.
        if (tickTime == 0L) {
            tickTimeView.setText("00:00");
        } else {
            tickTimeView.setText(DlnaPlayerStatus.getTimeTick(tickTime));
        }
        updateRemainingTime(tickTime);
    }

    private void updateSourceBadge(DeviceInfoExt ext) {
        // Sets the small source icon from getSourceIconRes first and then the header icon from
        // updateSourceIcon; both are skipped when sourceIcon is missing.
        if (sourceIcon != null && ext != null) {
            int iconRes = getSourceIconRes(ext);
            setSourceIconRes(iconRes, ext);
            updateSourceIcon(ext);
        }
    }

    private void updateUIAll(String caller) {
        // Full refresh of the screen, used on resume, on visibility, for unmatched broadcasts and
        // for unknown observer events.
        if (getActivity() == null) return;

        AppLogger.debug("BasePlayView", viewClassName + " updateUIAll " + caller);

        DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
        if (deviceInfoExt == null) {
            AppLogger.debug("BasePlayView",
                    viewClassName + " updateUIAll --- deviceInfoExt == null");
            return;
        }

        // A device rejected by isAlexaOrPandora is handed to mediaBridge.openDeviceDetail and
        // nothing here is redrawn. An accepted device without AlexaAlbumInfo is skipped entirely.
        if (deviceInfoExt.isAlexaOrPandora()) {
            if (!(deviceInfoExt.albumInfo instanceof AlexaAlbumInfo)) {
                AppLogger.debug("BasePlayView",
                        viewClassName + " updateUIAll --- deviceInfoExt.albumInfo is not AlexaAlbumInfo");
                return;
            }
        } else {
            AppLogger.debug("BasePlayView",
                    viewClassName + " updateUIAll --- is not AlexaOrPandora");
            DeviceMenuController menuController = ZentaliaApplication.instance.mediaBridge;
            if (menuController != null) {
                menuController.openDeviceDetail(getActivity(), deviceInfoExt);
            }
            return;
        }

        if (getActivity() != null) {
            // The same two alias broadcasts are sent from the alias branch of update(), so
            // receivers of these actions refresh alongside this screen.
            getActivity().sendBroadcast(new Intent("ct header alias"));
            getActivity().sendBroadcast(new Intent("bottom alias"));
        }

        DeviceItem device = getCurrentDeviceItem();
        updateDeviceName();
        updateTrackInfo(deviceInfoExt, "onResume");
        updateProgress(deviceInfoExt);
        updateVolumeBar(deviceInfoExt);
        updateControls(deviceInfoExt);
        updateSourceBadge(deviceInfoExt);
        updatePlayControls(deviceInfoExt);
        // resetControlIcons must precede updateCover, because loadSongCover picks its target view
        // from coverSlot at request time.
        resetControlIcons();
        updateCover(deviceInfoExt);

        DeviceItem current = ZentaliaApplication.instance.currentDevice;
        updateMuteIcon(getDeviceInfoExt());
        setCurrentDeviceUuid(deviceInfoExt.getDeviceUUID());
        // The more icon is redrawn last, from moreButton's enabled state at that point.
        updateMoreIcon();
    }

    // ── Callbacks / Observers ──

    private boolean receiverRegistered = false;
    /**
     * Cleared while the user drags the progress bar. It is set again after the seek or when the
     * local tick loop finishes. While it is false, updateProgress leaves the thumb alone.
     */
    private boolean autoSyncProgress = true;

    /**
     * Main-looper handler that advances the progress locally. A message with what 1 carries a
     * Bundle holding the last position under "key". While the device reports PLAYING, each message
     * adds 1, sets the bar and both local tick fields, and reposts itself 1000 ms later until
     * tickCounter reaches 5; then auto-sync is switched back on. Any other status ends the chain
     * without touching auto-sync.
     */
    Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bundle bundle = (Bundle) msg.obj;
                int currentSeekTime = bundle.getInt("key", 0);
                AppLogger.log("AlexaPlayControlFragment update local time: " + currentSeekTime);
                currentSeekTime += 1;
                if (getDeviceInfoExt().getDlnaPlayStatus().equals("PLAYING")) {
                    progressBar.setProgress(currentSeekTime);
                    getDeviceInfoExt().setDlnaTickTimeByLocal((long) currentSeekTime);
                    getDeviceInfoExt().setDlnaTickTimeByAuto((long) currentSeekTime);
                    updateTickTime((long) currentSeekTime);
                    // Example: from key 10 with tickCounter at 0, the bar shows 11, 12, 13, 14 and
                    // 15 one second apart, and auto-sync is restored after the fifth step. The
                    // same Bundle is updated and carried to each next message.
                    tickCounter++;
                    if (tickCounter < 5) {
                        Message nextMsg = new Message();
                        bundle.putInt("key", currentSeekTime);
                        nextMsg.obj = bundle;
                        nextMsg.what = 1;
                        sendMessageDelayed(nextMsg, 1000L);
                        return;
                    }
                    AppLogger.debug("MUZO-UI",
                            "AlexaPlayControlFragment update onStopTrackingTouch refresh UI.");
                    setAutoSync(true);
                }
            }
        }
    };
    int tickCounter = 0;

    /**
     * Receives the local broadcasts registered in onResume. Volume-bar hide, volume-open and mute
     * actions return early. The other actions need a DeviceInfoExt and map to a narrow update or
     * to updateUIAll.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("alexa pandora skip limit")) {
                DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
                String skipHint = intent.getStringExtra("skip_limit_hint");
                String deviceUuid = intent.getStringExtra("uuid");
                // Skip-limit hints are only shown for the selected device's uuid and when the hint
                // text is non-empty.
                if (deviceUuid != null && currentDevice != null
                        && deviceUuid.equals(currentDevice.uuid)
                        && !TextUtils.isEmpty(skipHint)) {
                    String type = "";
                    // The toast is suppressed when the hint's JSON type is WEBVTT in any case. A
                    // hint that is not valid JSON keeps an empty type and is shown as it is. After
                    // this the skip-limit action falls through to updateUIAll.
                    try {
                        JSONObject jsonObject = new JSONObject(skipHint);
                        if (jsonObject.has("type")) {
                            type = jsonObject.getString("type");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.equals("WEBVTT", type.toUpperCase())) {
                        ZentaliaApplication.instance.showToast(getActivity(), true, skipHint);
                    }
                }
            } else if (action.equals("play controller volume bar hide")) {
                hideVolumeBar();
                return;
            } else if (action.equals("volume button open and update infos")) {
                return;
            } else if (action.equals("mute update ")) {
                updateMuteIcon(getDeviceInfoExt());
                return;
            }

            DeviceInfoExt currentDeviceInfoExt = getDeviceInfoExt();
            if (currentDeviceInfoExt != null) {
                // Tick updates only redraw progress and volume updates only the volume bar. Every
                // other registered action, including the skip-limit one, triggers a full
                // updateUIAll.
                if (action.equals("tick time update ")) {
                    updateProgress(currentDeviceInfoExt);
                } else if (action.equals("volume update ")) {
                    updateVolumeBar(currentDeviceInfoExt);
                } else {
                    AppLogger.debug("MUZO-UI", "AlexaPlayControl BroadcastReceiver updateUIAll");
                    updateUIAll("BroadcastReceiver");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers as a PlayStatusNotifier observer and an EventBus subscriber; onDestroy undoes
        // both. resources is set here, before onCreateView, because initView's setupSeekBars reads
        // it.
        super.onCreate(savedInstanceState);
        PlayStatusNotifier.getInstance().addObserver(this);
        resources = ZentaliaApplication.instance.getResources();
        playMorePopup = new PlayMorePopup(getActivity());
        EventBus.getDefault().register(this);
        AppLogger.debug("UI", "page=" + getClass().getSimpleName() + ":onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view recreations: it is inflated once and, when reused, removed
        // from its old parent first, since a view can have only one parent. initView, bindSlots
        // and initUtils still run each time on the same views.
        if (rootView == null) {
            // Inflated without a parent, so layout_ attributes on the layout's root element are
            // not applied.
            rootView = inflater.inflate(LayoutIds.fragment_alexa_play_control, null);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // initView must run first, because bindSlots and initUtils dereference the fields it
        // fills.
        initView();
        bindSlots();
        initUtils();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // This undoes the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Stops update() callbacks after the fragment is destroyed.
        PlayStatusNotifier.getInstance().deleteObserver(this);
        playMorePopup = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevItemEvent(MessageDataItem event) {
        // Only an "update atmos" String payload for the selected device refreshes the Dolby logo;
        // other payloads and other devices are ignored. ThreadMode.MAIN delivers it on the main
        // thread.
        if (event == null || getCurrentDeviceItem() == null) return;
        if (DeviceManager.getInstance()
                .isSameDevice(event.strDevUUID, getCurrentDeviceItem().uuid)) {
            if (event.obj instanceof String && TextUtils.equals(
                    event.obj.toString(), "update atmos")) {
                updateDolbyLogo(getCurrentDeviceItem().devInfoExt);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(AlarmService.PlayerEvent event) {
    }

    @Override
    public void onPause() {
        // EventBus and the receiver are released while paused and taken again in onResume, so
        // broadcasts and events stop while the screen is paused. receiverRegistered prevents a
        // second unregisterReceiver, which would throw IllegalArgumentException.
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (receiverRegistered) {
            getActivity().unregisterReceiver(updateReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus may already hold this fragment from onCreate, so registration is checked first;
        // registering the same subscriber twice throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            // Action strings, including their trailing or doubled spaces, must match the senders
            // and the comparisons in updateReceiver character for character.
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

            // The flagged registerReceiver overload exists from API 33 (TIRAMISU).
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(updateReceiver, filter);
            }
            receiverRegistered = true;
        }

        // Clearing the throttle lets the updatePlayControls call inside updateUIAll draw at once,
        // even if a play/pause tap came less than 2 s ago.
        isThrottled = false;
        lastRefreshTime = 0L;
        updateUIAll("OnReume");
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // When the fragment becomes visible, a full refresh runs 200 ms later on uiHandler.
        // hideVolumeBar runs both on showing and on hiding.
        super.setUserVisibleHint(visible);
        if (visible) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.info("MUZO-UI",
                            "AlexaPlayControlFragment setUserVisibleHint updateUIAll");
                    updateUIAll("setUserVisibleHint");
                }
            }, 200L);
        }
        hideVolumeBar();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Observable delivers on the thread that notifies, so each branch posts its work to
        // uiHandler. The DeviceInfoExt is read once here and captured by the Runnables, so they
        // draw the object that was current at notification time.
        if (getActivity() == null || uiHandler == null) return;

        final DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
        if (deviceInfoExt == null) return;

        // Album info, seek time, play status, volume and alias events get narrow updates. The two
        // cover event types are ignored, any other AlarmEvent type triggers updateUIAll, and
        // arguments that are not AlarmEvents are ignored.
        if (arg instanceof AlarmEvent) {
            AlarmEvent event = (AlarmEvent) arg;
            MessageAlbumType type = event.getType();

            if (type.equals(MessageAlbumType.TYPE_UPDATE_ALBUMINFO)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTrackInfo(deviceInfoExt, "from onUpdate");
                    }
                });
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_SEEKTIME)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(deviceInfoExt);
                    }
                });
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_PLAYSTATUS)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayControls(deviceInfoExt);
                    }
                });
            } else if (type.equals(MessageAlbumType.TYPE_UPDATE_VOLUME)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateVolumeBar(deviceInfoExt);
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
            } else if (!type.equals(MessageAlbumType.TYPE_UPDATE_COVER_COMMON_BLURBG)
                    && !type.equals(MessageAlbumType.TYPE_UPDATE_COVER)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.debug("MUZO-UI", "AlexaPlayControlFragment update updateUIAll");
                        updateUIAll("update");
                    }
                });
            }
        }
    }

    // ── Listeners ──

    private boolean isThrottled = false;
    /**
     * After a play/pause tap, updatePlayControls ignores further calls for 2000 ms, so a status
     * report arriving in between cannot redraw the icon from the old status. The delayed Runnable
     * in clickListener and onResume clear it.
     */
    private long lastRefreshTime = 0L;

    /**
     * Stops the panel's ancestors from intercepting touches that start on the controls panel.
     * Returning false leaves the panel to handle the touch itself.
     */
    View.OnTouchListener touchInterceptor = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    long lastTouchTime = 0L;

    /**
     * Posted 5000 ms after the panel opens, to close it again and show the closed toggle icon.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controlsPanel.setVisibility(View.GONE);
            setControlsToggleIcon(DrawableIds.icon_controls_closed);
        }
    };

    private void toggleControlsVisibility() {
        // Any pending auto-hide is cancelled first, so an old timer cannot close a panel reopened
        // later; opening schedules a fresh 5000 ms hide. A panel that is INVISIBLE matches neither
        // branch and is left as it is.
        uiHandler.removeCallbacks(hideControlsRunnable);
        if (controlsPanel.getVisibility() == View.VISIBLE) {
            controlsPanel.setVisibility(View.GONE);
            setControlsToggleIcon(DrawableIds.icon_controls_closed);
        } else if (controlsPanel.getVisibility() == View.GONE) {
            controlsPanel.setVisibility(View.VISIBLE);
            setControlsToggleIcon(DrawableIds.icon_controls_open);
            uiHandler.postDelayed(hideControlsRunnable, 5000L);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tap acts on the device selected at the time of the tap; without one nothing
            // happens.
            DeviceItem device = getCurrentDeviceItem();
            if (device == null || v == null) return;

            DeviceInfoExt deviceInfoExt = device.devInfoExt;

            if (v == previousButton) {
                // previous is sent only when mPreviousDelayedTimer.isValidate() is true, and the
                // timer is restarted before the command is sent.
                if (device.devInfoExt.mPreviousDelayedTimer.isValidate()) {
                    device.devInfoExt.mPreviousDelayedTimer.updateStartTime();
                    ZentaliaApplication.instance.getServiceProvider().previous();
                }
            } else if (v == nextButton) {
                ZentaliaApplication.instance.getServiceProvider().next();
            } else if (v == controlsToggle) {
                toggleControlsVisibility();
            } else if (v == muteButton) {
                toggleMute();
            } else if (v == swipeArea) {
                hideVolumeBar();
            } else if (v == playPauseButton) {
                device.devInfoExt.mPausePlayDelayedTimer.updateStartTime();

                // STOPPED and PAUSED_PLAYBACK send play and become PLAYING; PLAYING sends pause
                // and becomes PAUSED_PLAYBACK. Any other status, such as TRANSITIONING, sends
                // nothing and is stored unchanged. The status is stored locally at once so the
                // icon flips before the device reports.
                String playStatus = deviceInfoExt.getDlnaPlayStatus();
                if (playStatus.equals("STOPPED")) {
                    ZentaliaApplication.instance.getServiceProvider().play();
                    playStatus = "PLAYING";
                } else if (playStatus.equals("PLAYING")) {
                    ZentaliaApplication.instance.getServiceProvider().pause();
                    playStatus = "PAUSED_PLAYBACK";
                } else if (playStatus.equals("PAUSED_PLAYBACK")) {
                    ZentaliaApplication.instance.getServiceProvider().play();
                    playStatus = "PLAYING";
                }
                deviceInfoExt.setDlnaPlayStatusByLocal(playStatus);

                // lastRefreshTime 0 lets the updatePlayControls call below pass the throttle and
                // draw; it then blocks other redraws for 2000 ms until the delayed Runnable clears
                // the flag and redraws from the stored status.
                lastRefreshTime = 0L;
                isThrottled = true;
                updatePlayControls(deviceInfoExt);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isThrottled = false;
                        updatePlayControls(deviceInfoExt);
                    }
                }, 2000L);
            } else if (v == titleButton) {
                if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                    ZentaliaApplication.instance.mediaBridge.scrollToBottom(getActivity(), true);
                }
            } else if (v == playlistButton) {
                long now = System.currentTimeMillis();
                // Taps within 1000 ms of the last accepted one are ignored, so a double tap opens
                // only one playlist screen.
                if (now - lastMenuClickTime > 1000L) {
                    lastMenuClickTime = now;
                    Intent intent = new Intent(getActivity(), CurrPlayListActivity.class);
                    startActivity(intent);
                }
            } else if (v == shuffleButton) {
                // No-op
            } else if (v == backButton) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else if (v == deviceNameView) {
                if (ZentaliaApplication.instance.mediaBridge.canShowMenu(getActivity())) {
                    ZentaliaApplication.instance.mediaBridge.toggleSideMenu(getActivity(), true);
                }
            } else if (v == moreButton) {
                // playMorePopup is non-null between onCreate and onDestroy, which covers the time
                // the view can be tapped.
                playMorePopup.showFor(getActivity(), rootView);
            }
        }
    };
    long lastMenuClickTime = 0L;

    private boolean hasControlBit(int controls, int bit) {
        // Bits 6 and above always count as absent. For example, controls 20 (binary 10100): bit 2
        // gives mask 4 and 20 & 4 = 4, so true; bit 0 gives mask 1 and 20 & 1 = 0, so false.
        if (bit >= 6) return false;
        final int mask = 1 << bit;
        return (controls & mask) == mask;
    }

    private void setAutoSync(boolean autoSync) {
        autoSyncProgress = autoSync;
    }

    /**
     * Set by onGroupTouch when the device has slaves, and reset to false at the start of each
     * onGroupTouch. While it is true the drag callbacks below change nothing, and the group volume
     * dialog is shown instead.
     */
    boolean isDeviceGrouped = false;

    VolumeChangeListener volumeListener = new VolumeChangeListener() {
        @Override
        public void onStartTracking() {
            if (isDeviceGrouped) return;
            DeviceItem device = getCurrentDeviceItem();
            if (device != null) {
                // Marks the device's volume timer as refreshing and restarts it when the drag
                // begins.
                device.devInfoExt.mVolumeDelayedTimer.setRefreshTime(true);
                device.devInfoExt.mVolumeDelayedTimer.updateStartTime();
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            if (isDeviceGrouped) return;
            // Each drag step goes straight to setVolumeLevel, so the device gets every
            // intermediate value.
            setVolumeLevel(volume);
        }

        @Override
        public void onStopTracking() {
            if (isDeviceGrouped) return;
            DeviceItem device = getCurrentDeviceItem();
            if (device != null) {
                // Clears the refreshing mark and restarts the timer when the drag ends. The
                // broadcast is sent through the application context, so it does not depend on the
                // fragment being attached.
                device.devInfoExt.mVolumeDelayedTimer.setRefreshTime(false);
                device.devInfoExt.mVolumeDelayedTimer.updateStartTime();
            }
            ZentaliaApplication.instance.sendBroadcast(
                    new Intent("Action_Update_DragUI_All"));
        }

        @Override
        public void onGroupTouch() {
            DeviceProperty property = getDeviceProperty();
            if (property == null) return;
            isDeviceGrouped = false;
            List<DeviceItem> slaves =
                    SlaveDeviceManager.getInstance().getDevicesByMaster(property.uuid);
            if (slaves != null && slaves.size() > 0) {
                isDeviceGrouped = true;
                DlgOperateGroupDevice.GroupTypeHolder holder =
                        new DlgOperateGroupDevice.GroupTypeHolder();
                holder.groupType = DlgOperateGroupDevice.GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP;
                GroupVolumeUtils.showGroupVolumeDialog(
                        getActivity(), ZentaliaApplication.instance.currentDevice, holder);
            }
        }
    };

    private void hideVolumeBar() {
    }

    SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While the finger is down auto-sync is off, so incoming positions do not move the
            // thumb. The provider's progress timer is restarted, and both progress timers of the
            // DeviceInfoExt are flagged as refreshing.
            setAutoSync(false);
            AlarmService player = ZentaliaApplication.instance.getCurrentServiceProvider();
            if (player != null) {
                player.stopProgressTimer();
                player.startProgressTimer();
                DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
                if (deviceInfoExt != null) {
                    deviceInfoExt.mProgressDelayedTimer.setRefreshTime(true);
                    deviceInfoExt.mProgressAutoDelayedTimer.setRefreshTime(true);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            long seekTime = progressBar.getProgress();
            AppLogger.debug("MUZO-UI",
                    "AlexaPlayControlFragment update onStopTrackingTouch: " + seekTime);
            try {
                AlarmService player = ZentaliaApplication.instance.getCurrentServiceProvider();
                if (player != null) {
                    // Releasing at the very end (progress equals max and is non-zero) skips to the
                    // next track instead of seeking. For example, with max 240 a release at 240
                    // calls next(), and at 239 it calls seekTo(239).
                    if (seekTime == progressBar.getMax() && seekTime != 0L) {
                        player.next();
                    } else {
                        player.seekTo((int) seekTime);
                    }
                    player.stopProgressTimer();
                    player.startProgressTimer();
                }
            } catch (Exception e) {
                // a failed seek is ignored; the local state below is still resynced
            } finally {
                // The finally block also runs when the provider is null or throws, so the shown
                // time, the local tick and the timer flags reflect the released position and
                // auto-sync is back on.
                tickTimeView.setText(DlnaPlayerStatus.getTimeTick(seekTime));
                DeviceInfoExt deviceInfoExt = getDeviceInfoExt();
                setAutoSync(true);
                if (deviceInfoExt != null) {
                    deviceInfoExt.setDlnaTickTimeByLocal(seekTime);
                    deviceInfoExt.mProgressAutoDelayedTimer.updateStartTime();
                    deviceInfoExt.mProgressAutoDelayedTimer.setRefreshTime(false);
                    deviceInfoExt.mProgressDelayedTimer.setRefreshTime(false);
                }
            }
        }
    };

    private void setupSwipeGesture() {
        if (swipeArea == null) return;

        // Holds the ACTION_DOWN point; it is reset to -1 on ACTION_UP.
        final float[] startPoint = new float[2];
        swipeArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    startPoint[0] = event.getX();
                    startPoint[1] = event.getY();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    float x = event.getX();
                    float y = event.getY();
                    // A downward move of more than 80 px with less than 50 px sideways closes the
                    // activity during the move, without waiting for the finger to lift. For
                    // example, from (100, 200) to (130, 300) gives dx 30 and dy 100, both inside
                    // the limits, so finish() runs.
                    if (Math.abs(x - startPoint[0]) < 50.0F
                            && Math.abs(y - startPoint[1]) > 80.0F
                            && y >= startPoint[1]) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    startPoint[0] = -1.0F;
                    startPoint[1] = -1.0F;
                }
                // Returning true on ACTION_DOWN is what makes the view receive the following MOVE
                // and UP events of the same gesture.
                return true;
            }
        });
    }

    // ── Binding ──

    public int getPlaceholderRes() {
        // Any DeviceInfoExt missing, or any medium other than exactly ALEXA, keeps the default
        // cover.
        int defaultRes = DrawableRes.default_cover;
        DeviceInfoExt currentDeviceInfoExt = getDeviceInfoExt();
        if (currentDeviceInfoExt != null
                && TextUtils.equals(currentDeviceInfoExt.getDlnaPlayMedium(),
                "ALEXA")) {
            // The jalsaLin placeholder is used only when the medium is exactly "ALEXA". The
            // source match is case-sensitive.
            if (currentDeviceInfoExt.getDlnaTrackSource().contains("jalsaLin")) {
                defaultRes = DrawableIds.cover_jalsalin;
            }
        }
        return defaultRes;
    }

    public void bindSlots() {
        // Requires initView to have run. Every view dereferenced here must exist in the layout;
        // only moreButton and volumeBar are checked for null.
        backButton.setOnClickListener(clickListener);
        controlsToggle.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        playPauseButton.setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);
        titleButton.setOnClickListener(clickListener);
        swipeArea.setOnClickListener(clickListener);
        playlistButton.setOnClickListener(clickListener);
        shuffleButton.setOnClickListener(clickListener);
        deviceNameView.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        if (moreButton != null) {
            moreButton.setOnClickListener(clickListener);
        }

        progressBar.setOnSeekBarChangeListener(progressListener);

        if (volumeBar != null) {
            // With a DeviceProperty the volume listener is built with that uuid and the flag true,
            // captured at binding time; otherwise only the callback is passed.
            DeviceProperty property = getDeviceProperty();
            if (property != null) {
                volumeBar.setOnSeekBarChangeListener(
                        new GroupSeekBarListener(true, property.uuid, volumeListener));
            } else {
                volumeBar.setOnSeekBarChangeListener(
                        new GroupSeekBarListener(volumeListener));
            }
        }

        setupSwipeGesture();

        // rootView consumes every touch that reaches it, so touches not used by its children do
        // not reach views behind the fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        controlsPanel.setOnTouchListener(touchInterceptor);

        ViewTreeObserver observer = rootView.getViewTreeObserver();
        // Sizes the covers on the first global layout, when cover_layout has a real height;
        // lastHeight then stops later layouts from resizing again. The listener stays registered
        // afterwards.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastHeight = -1;
            @Override
            public void onGlobalLayout() {
                if (lastHeight == -1) {
                    int currentHeight = progressLayout.getHeight();
                    lastHeight = currentHeight;
                    resizeCovers(currentHeight);
                }
            }
        });

        if (playMorePopup != null) {
            playMorePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the popup cancels its countdown.
                    playMorePopup.cancelCountdown();
                }
            });
        }
    }

    public void initUtils() {
        // Both circular covers get a smoothness of 20 before the theme tints are applied.
        mainCover.setSmoothness(20);
        innerCover.setSmoothness(20);
        updateTheme();
    }

    public void initView() {
        // Looks up every view from rootView. infoIcon and controlsToggle are dereferenced right
        // after lookup, so they must exist in fragment_alexa_play_control.
        backButton = rootView.findViewById(ResourceIds.back_button);
        innerCover = rootView.findViewById(ResourceIds.inner_cover);
        mainCover = rootView.findViewById(ResourceIds.main_cover);
        placeholderCover = rootView.findViewById(ResourceIds.placeholder_cover);
        sourceIcon = rootView.findViewById(ResourceIds.source_icon);
        qualityBadge = rootView.findViewById(ResourceIds.quality_badge);
        progressLayout = rootView.findViewById(ResourceIds.progress_layout);
        backgroundView = rootView.findViewById(ResourceIds.background_view);
        bannerIcon = rootView.findViewById(ResourceIds.banner_icon);
        titleButton = rootView.findViewById(ResourceIds.title_button);
        deviceNameView = rootView.findViewById(ResourceIds.device_name);
        artContainer = rootView.findViewById(ResourceIds.cover_layout);

        // The title button gets its display text but starts hidden.
        if (titleButton != null) {
            titleButton.setText(DrawableTextUtils.getDisplayString("app_title"));
            titleButton.setVisibility(View.GONE);
        }

        tickTimeView = rootView.findViewById(ResourceIds.tick_time);
        totalTimeView = rootView.findViewById(ResourceIds.total_time);
        progressBar = rootView.findViewById(ResourceIds.progress_bar);
        infoIcon = rootView.findViewById(ResourceIds.info_icon);
        infoIcon.setVisibility(View.INVISIBLE);
        previousButton = rootView.findViewById(ResourceIds.previous_button);
        playPauseButton = rootView.findViewById(ResourceIds.play_pause_button);
        nextButton = rootView.findViewById(ResourceIds.next_button);
        controlsToggle = rootView.findViewById(ResourceIds.controls_toggle);
        swipeArea = rootView.findViewById(ResourceIds.swipe_area);
        bottomBar = rootView.findViewById(ResourceIds.bottom_bar);
        controlsToggle.setVisibility(View.INVISIBLE);
        subtitleView = rootView.findViewById(ResourceIds.subtitle);
        titleView = rootView.findViewById(ResourceIds.title);
        controlsPanel = rootView.findViewById(ResourceIds.controls_panel);
        muteButton = rootView.findViewById(ResourceIds.mute_button);
        volumeBar = rootView.findViewById(ResourceIds.volume_bar);
        shuffleButton = rootView.findViewById(ResourceIds.shuffle_button);
        playlistButton = rootView.findViewById(ResourceIds.playlist_button);
        moreButton = rootView.findViewById(ResourceIds.more_button);
        remainingTimeView = rootView.findViewById(ResourceIds.remaining_time);
        headerLayout = rootView.findViewById(ResourceIds.header_layout);
        dolbyLogo = rootView.findViewById(ResourceIds.dolby_logo);

        // Runs last, because it needs progressBar, volumeBar and backButton to be looked up
        // already.
        setupSeekBars();
    }

    private void updateTheme() {
        updateTitleColor();
        applyIconTint(DrawableIds.icon_controls_default, controlsToggle);

        // Remaining time is shown instead of total time; updateProgress still writes totalTimeView
        // while it is hidden.
        if (totalTimeView != null) {
            totalTimeView.setVisibility(View.GONE);
        }
        if (remainingTimeView != null) {
            remainingTimeView.setVisibility(View.VISIBLE);
        }

        updateMoreIcon();
        refreshFooter();
        applyBackButtonTint();
        // The mute icon starts in the unmuted form until updateMuteIcon runs from updateUIAll or a
        // mute broadcast.
        setMuteIcon(DrawableIds.icon_volume);
    }

    private void setControlsToggleIcon(int drawableRes) {
        applyIconTint(drawableRes, controlsToggle);
    }

    private void setMuteIcon(int drawableRes) {
        applyIconTint(drawableRes, muteButton);
    }

    private void updateMuteIcon(DeviceInfoExt deviceInfoExt) {
        // When muted, the icon is looked up by name at runtime, and a -1 result falls back to the
        // normal volume icon. Any desire-mute value other than "1" shows the normal icon.
        if (deviceInfoExt != null && "1".equals(deviceInfoExt.getDlnaDesireMute())) {
            int mutedIcon = ResourceIdHelper.getDrawableId("icon_mute_channel_vol2");
            if (mutedIcon == -1) {
                setMuteIcon(DrawableIds.icon_volume);
            } else {
                setMuteIcon(mutedIcon);
            }
        } else {
            setMuteIcon(DrawableIds.icon_volume);
        }
    }

    private void updatePlayControls(DeviceInfoExt deviceInfoExt) {
        // Throttle example: a tap at t = 10,000 ms sets lastRefreshTime to 10,000 through its own
        // call. A status report at 11,500 is dropped (1,500 ≤ 2,000). The delayed Runnable at
        // about 12,000 clears isThrottled and redraws.
        if (isThrottled) {
            if (System.currentTimeMillis() - lastRefreshTime <= 2000L) return;
            lastRefreshTime = System.currentTimeMillis();
        }

        // Padding is reset on every call, so only the TRANSITIONING branch keeps the loading
        // padding.
        playPauseButton.setPadding(0, 0, 0, 0);
        if (deviceInfoExt == null || playPauseButton == null) {
            setPlayIcon(DrawableIds.icon_play);
            return;
        }
        String playStatus = deviceInfoExt.getDlnaPlayStatus();
        if (playStatus == null || playStatus.length() <= 0) {
            setPlayIcon(DrawableIds.icon_play);
            return;
        }

        // Whenever a play status is known, the device name is disabled and dimmed to 40% alpha; a
        // disabled view does not deliver its click to clickListener.
        deviceNameView.setEnabled(false);
        deviceNameView.setAlpha(0.4F);

        if (playStatus.equals("STOPPED")) {
            setPlayIcon(DrawableIds.icon_play);
        } else if (playStatus.equals("PLAYING")) {
            setPlayIcon(DrawableIds.icon_pause);
        } else if (playStatus.equals("PAUSED_PLAYBACK")) {
            setPlayIcon(DrawableIds.icon_play);
        } else if (playStatus.equals("TRANSITIONING")) {
            // TRANSITIONING shows an animated loading GIF through Glide, with padding and a
            // loading background. A later status goes through setPlayIcon, which clears that
            // background and sets a new drawable.
            int padding = ZentaliaApplication.instance.getResources()
                    .getDimensionPixelSize(DimenIds.play_button_padding);
            playPauseButton.setPadding(padding, padding, padding, padding);
            playPauseButton.setBackgroundResource(DrawableIds.bg_play_loading);
            Glide.with(playPauseButton.getContext())
                    .asGif()
                    .load(Integer.valueOf(DrawableIds.gif_loading))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(playPauseButton);
        } else {
            setPlayIcon(DrawableIds.icon_play);
        }

        // Previous and next icons are redrawn only when a status is present, because the early
        // returns above skip these calls.
        setPreviousIcon(DrawableIds.icon_previous);
        setNextIcon(DrawableIds.icon_next);
    }

    /**
     * Palette.generate with a listener computes the swatches off the main thread and calls back on
     * it, where applyPalette recolours the background. The bitmap must be non-null for
     * Palette.from.
     */
    public void extractPalette(Bitmap bitmap) {
        AlexaPlayControlFragment fragment = this;
        Palette.from(bitmap).generate(palette -> fragment.applyPalette(palette));
    }
}
