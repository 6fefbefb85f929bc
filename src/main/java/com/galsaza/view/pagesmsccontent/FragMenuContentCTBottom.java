/*
 * Runs the mini-player bar for the app's current device, showing its speaker name, a title and
 * artist line, cover art, a play/pause button and a progress bar. Updates reach it in two ways:
 * broadcasts caught by receiver, and AlarmEvent messages from PlayStatusNotifier delivered to
 * update(), which posts the view work to handler. The lifecycle sets the order: onCreate
 * subscribes the observers, onCreateView binds views and the resources field that most update
 * methods need, onActivityCreated and onResume register the receiver, and onDestroy undoes all of
 * it. Cover requests are keyed on currentCoverUrl so late results are dropped. Taps go to the
 * ClickListener given to setClickCallback.
 */
package com.galsaza.view.pagesmsccontent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentalia.lpmdpkit.observer.LPDeviceDataObservable;
import com.zentalia.lpmdpkit.observer.LPDeviceObserverManager;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.utils.LocaleUtils;
import com.galsaza.utils.TrackTextUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.async.BaseResultListener;
import app.config2.ThemeColors;
import cover.CoverPlaceholder;
import app.image.ImageLoader;
import imaging.BitmapUtils;
import logging.AppLogger;
import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;
import app.net.https.HttpClient2;
import app.net.https.HttpResult;
import res.DimenIds;
import app.ids.DrawableRes;
import res.LayoutIds;
import app.ids.StringIds;
import res.ViewIds;
import source.SourceTypeChecker;
import app.util.DrawableTextUtils;
import uires.DrawableIds;
import uires.ResourceIds;
import app.upnp.SlaveDeviceManager;

public class FragMenuContentCTBottom extends Fragment implements Observer, LPDeviceDataObservable {

    /**
     * Callback for LPDeviceObserverManager, which this fragment registers with in onCreate;
     * notifications are accepted and not acted on.
     */
    @Override
    public void updateData(LPNotification notification) {}

    /**
     * Prefix string for log messages from this class.
     */
    public final String tag = "FragMenuContentCTBottom ";
    /**
     * Cached inflated layout; onCreateView reuses it across view re-creation instead of inflating
     * again.
     */
    View rootView;
    protected ImageView coverImage, playButton;
    protected TextView deviceNameText;
    protected TextView trackInfoText;
    protected TextView infoText;
    protected ProgressBar progressBar;
    /**
     * A Handler built with no arguments is bound to the looper of the thread that constructs the
     * fragment, so posted runnables run there and may touch views when that is the main thread.
     */
    protected Handler handler = new Handler();
    protected RelativeLayout bottomContainer;
    protected ImageView backgroundImage;
    protected ImageView placeholderImage;
    /**
     * Null until bindViews runs; updateTrackInfo, setPlayButtonImage, updateTheme and
     * updateProgressStyle read it, so they must not run before the views are bound.
     */
    Resources resources = null;
    Activity activity;
    ClickListener clickCallback;
    /**
     * Guards registerReceiver2 and unregisterReceiver2, since both lifecycle callbacks that
     * register can run for the same fragment and an unregister of a receiver never registered
     * throws.
     */
    boolean receiverRegistered = false;

    /**
     * Compared against the cover view width in updateCover to detect a view that has not been laid
     * out yet.
     */
    private final int zeroValue = 0;
    private final int oneValue = 1;
    private final int secondOneValue = 1;


    /**
     * Handles the app broadcasts listed in registerReceiver2; every branch needs a current device
     * and returns after its one action. The action strings, trailing spaces included, must match
     * the filter exactly or the intent is ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DeviceItem currentDeviceItem = ZentaliaApplication.instance.currentDevice;
            if (currentDeviceItem != null) {
                DeviceInfoExt devExt = currentDeviceItem.devInfoExt;
                String action = intent.getAction();

                // Both the album info and the alias actions lead to refreshDeviceView, which
                // rebuilds the track line and device name.
                if (action.equals("album info update ")) {
                    refreshDeviceView(currentDeviceItem);
                    return;
                }

                // Redraws the play button from the device's reported status.
                if (action.equals("play status update")) {
                    String newStatus = devExt.getDlnaPlayStatus();
                    updatePlayStatus(newStatus);
                    getActivity().getSupportFragmentManager().findFragmentById(ResourceIds.contentContainer);
                    return;
                }
                // Replaces whatever is in the content container with a fresh
                // FragMenuContentPlaceHolder after emptying the back stack, only when the media
                // bridge allows the menu and the container exists in this activity; any failure is
                // printed and swallowed so the receiver keeps running.
                if (action.equals("update load place holder")) {
                    try {
                        FragmentActivity fa = getActivity();
                        if (ZentaliaApplication.instance.mediaBridge.canShowMenu(fa) && fa.findViewById(ResourceIds.contentContainer) != null) {
                            PageNavigator.popAllBackStack(fa);
                            FragMenuContentPlaceHolder fmcp = new FragMenuContentPlaceHolder();
                            PageNavigator.replaceFragment(fa, ResourceIds.contentContainer, fmcp, false);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return;
                }

                if (action.equals("bottom alias")) {
                    refreshDeviceView(currentDeviceItem);
                    return;
                }

                // Cover updates route through updateCover, which skips the request when the URL
                // has not changed.
                if (action.equals("album cover update ")) {
                    updateCover();
                    return;
                }

                // Tick updates move the progress bar from the device's tick and total times.
                if (action.equals("tick time update ")) {
                    updateProgressBar(devExt);
                    return;

                }

            }


        }
    };

    /**
     * Registers receiver once per registered state; on API 33 and later it uses
     * RECEIVER_NOT_EXPORTED so only broadcasts from this app are delivered.
     */
    protected void registerReceiver2() {

        if (receiverRegistered == false) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("play status update");
            filter.addAction("album info update ");

            filter.addAction("album cover update ");
            filter.addAction("update load place holder");
            filter.addAction("bottom alias");
            filter.addAction("tick time update ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, filter);
            }
            receiverRegistered = true;
        }

    }

    /**
     * Attaches tap handlers to whichever views are bound; views still null are skipped, so calling
     * this before bindViews leaves them without handlers.
     */
    private void bindClickListeners(ClickListener listener) {
        if (coverImage != null) {
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A cover tap reports onTabSelected and then clicks the bottom container,
                    // which runs that container's own handler and so also reports onTabClick when
                    // a device is current.
                    if (listener != null) {
                        listener.onTabSelected(v);
                        bottomContainer.performClick();
                    }

                }
            });
        }
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DeviceItem currentDeviceItem = ZentaliaApplication.instance.currentDevice;
                    if (currentDeviceItem != null) {
                        DeviceInfoExt devExt = currentDeviceItem.devInfoExt;

                        if (v == playButton) {

                            if (currentDeviceItem != null) {
                                // Throttles rapid taps: when the device's delay timer reports the
                                // previous tap as too recent the tap is dropped, otherwise the
                                // timer is restarted from now.
                                if (currentDeviceItem.devInfoExt.mPausePlayDelayedTimer.isValidate() == false) {
                                    return;
                                }
                                currentDeviceItem.devInfoExt.mPausePlayDelayedTimer.updateStartTime();
                            }

                            String currentStatus = devExt.getDlnaPlayStatus();
                            SourceTypeChecker.checkTrackSource(devExt.getDlnaTrackSource());

                            // A tap during TRANSITIONING is ignored, since the device has not yet
                            // settled into a state to toggle from.
                            if (currentStatus.equals("TRANSITIONING")) {
                                return;
                            }

                            // Toggles from the last known status: STOPPED and PAUSED_PLAYBACK send
                            // play and become PLAYING, PLAYING sends pause and becomes
                            // PAUSED_PLAYBACK; any other status is left as it was.
                            if (currentStatus.equals("STOPPED")) {
                                ZentaliaApplication.instance.getServiceProvider().play();
                                currentStatus = "PLAYING";
                            } else if (currentStatus.equals("PLAYING")) {
                                ZentaliaApplication.instance.getServiceProvider().pause();
                                currentStatus = "PAUSED_PLAYBACK";
                            } else if (currentStatus.equals("PAUSED_PLAYBACK")) {
                                ZentaliaApplication.instance.getServiceProvider().play();
                                currentStatus = "PLAYING";
                            }

                            // Records the expected status locally and redraws the button right
                            // away, so the icon changes before the device reports back.
                            devExt.setDlnaPlayStatusByLocal(currentStatus);
                            updatePlayStatus(currentStatus);

                            if (listener != null) {
                                listener.onTabSelected(v);
                            }

                        }

                    }

                }
            });
        }
        if (bottomContainer != null) {
            bottomContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
                    if (deviceItem != null) {
                        if (listener != null) {
                            listener.onTabClick(v);
                        }

                    }

                }
            });
        }
    }

    /**
     * Stores the listener and wires it to the views, so it should be called after onCreateView has
     * bound them.
     */
    public void setClickCallback(ClickListener listener) {
        this.clickCallback = listener;
        bindClickListeners(listener);
    }


    /**
     * Chooses the placeholder cover: a dedicated resource when the current track source is
     * "jalsaLin", the generic default otherwise or when no device is current. The track source is
     * expected to be non-null.
     */
    private int getCoverPlaceholderRes() {
        int defaultRes = getDefaultCoverRes();
        DeviceInfoExt devExt = getCurrentDeviceExt();

        if (devExt == null) {
            return defaultRes;
        }

        String trackSource = devExt.getDlnaTrackSource();
        
        if (trackSource.equals("jalsaLin")) {
            return DrawableIds.iheartDefaultCover;
        }
        return defaultRes;
    }
    
    /**
     * Returns the current device's extended info, or null when no device is selected; several
     * methods use this null to mean nothing is playing.
     */
    private DeviceInfoExt getCurrentDeviceExt() {
        DeviceItem currentDeviceItem = ZentaliaApplication.instance.currentDevice;
        if (currentDeviceItem != null) {
            return currentDeviceItem.devInfoExt;
        }
        return null;
    }

    /**
     * Sends the decoded bitmap to PlayStatusNotifier observers; it returns without sending when
     * the target view is missing or the fragment is detached.
     */
    private void setCoverImage(final Bitmap bitmap, final ImageView coverImage) {
        if (coverImage == null || getActivity() == null) {
            return;
        }
        final Bitmap coverBitmap = bitmap;
        notifyCoverBitmap(coverBitmap);

        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Fetches cover bytes over HTTP for sources whose URL is used as given. An empty URL or one
     * not starting with "http" shows the default placeholder at once and makes no request.
     */
    private void loadCoverFromUrl(String url, final ImageView coverImage) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            Activity activity = getActivity();
            int defaultRes = getDefaultCoverRes();

            CoverPlaceholder.show(coverImage, activity, defaultRes);
            return;
        }

        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        HttpClient2.getInstance().get(url, new HttpClient2.ResultCallback() {
            @Override
            public void onSuccess2(Object result) {

                if (result instanceof HttpResult) {
                    HttpResult httpResult = (HttpResult) result;

                    byte[] imageBytes = httpResult.bytes;
                    // decodeByteArray returns null for bytes that are not an image, and that null
                    // is passed on to observers like a failed load.
                    Bitmap coverBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    setCoverImage(coverBitmap, coverImage);
                }
            }

            @Override
            public void onError2(Exception error) {
                // The error callback may arrive off the main thread, so the placeholder is set
                // through handler, and only if the fragment is still attached.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        CoverPlaceholder.show(coverImage, getActivity(), getDefaultCoverRes());
                        notifyCoverBitmap(null);
                    }
                });
            }
        });
    }

    /**
     * Initial value differs from any real URL, so the first request is never skipped as a
     * duplicate.
     */
    protected String currentCoverUrl = "unkown_image";
    /**
     * Set by showDefaultCover so repeated calls with no metadata do not redraw the placeholder;
     * cleared whenever a new URL is requested.
     */
    protected boolean defaultCoverShown = false;

    /**
     * Starts an asynchronous cover load and shares the result through PlayStatusNotifier. Sources
     * reported by isROON or isAirPlay go through loadCoverFromUrl with no duplicate check; all
     * others have some hosts rewritten, skip a URL equal to the current one, and ignore results
     * for a URL that is no longer current.
     */
    private void requestCover(String coverUrl) {
        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        DeviceInfoExt devExt = null;
        
        if (deviceItem != null) {
            devExt = deviceItem.devInfoExt;
        }
        
        if (devExt != null && (devExt.isROON() || devExt.isAirPlay())) {
            loadCoverFromUrl(coverUrl, coverImage);
            return;
        }

        if (coverUrl != null) {
            if (coverUrl.contains("direct.rhapsody.com") || coverUrl.contains("direct.torraria.com") || coverUrl.contains("direct-ns.rhapsody.com")) {
                coverUrl = coverUrl.replace("direct.rhapsody.com", "api.torraria.com").replace("direct.torraria.com", "api.torraria.com").replace("direct-ns.rhapsody.com", "api.torraria.com");
            }
        }

        // A repeat of the current URL returns here, so a cover that is still loading is not
        // requested twice.
        if (coverUrl != null && coverUrl.equals(this.currentCoverUrl)) {
            return;
        }

        defaultCoverShown = false;
        this.currentCoverUrl = coverUrl;

        AppLogger.d("MUZO-UI", "FragMenuContentCTBottom request Cover url: " + this.currentCoverUrl);
        // Captured so each callback can compare its own URL against currentCoverUrl, which later
        // requests may have replaced.
        final String requesting = coverUrl;

        ImageLoader.loadBitmapWithDefaultRetry(coverUrl, new BaseResultListener<Bitmap>() {

            @Override
            public void onSuccess(Bitmap t) {
                // Only the newest request updates the view; for example, if URL A is requested and
                // then URL B, A's late result fails this check and is dropped. On success the
                // blurred bitmap goes to observers for the background.
                if (TextUtils.equals(requesting, currentCoverUrl)) {
                    coverImage.setImageBitmap(t);
                    PlayStatusNotifier.getInstance().send(new Object[]{BitmapUtils.blur(t, getActivity())});
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure the source-specific placeholder is shown and observers receive null.
                if (TextUtils.equals(requesting, currentCoverUrl)) {
                    int defaultRes = getCoverPlaceholderRes();
                    coverImage.setImageResource(defaultRes);
                    PlayStatusNotifier.getInstance().send(new Object[]{null});
                }
            }
        });
    }

    private int getDefaultCoverRes() {
        return DrawableRes.defaultCover;
    }

    private void setBackgroundImage(Drawable resizedDrawable) {
        backgroundImage.setImageDrawable(resizedDrawable);
    }

    /**
     * Shows the placeholder once per run of missing metadata; replacing currentCoverUrl makes any
     * pending load for the old URL fail its check in requestCover, and makes the next real URL
     * count as new.
     */
    private void showDefaultCover() {
        if (defaultCoverShown) {
            return;
        }

        defaultCoverShown = true;
        this.currentCoverUrl = "";

        int coverRes = getCoverPlaceholderRes();
        coverImage.setImageResource(coverRes);

        PlayStatusNotifier.getInstance().send(new Object[]{null});
    }

    /**
     * Builds the track line as "title - artist", for example "Song - Band", adding a third part
     * for tracks where isSpotifyPlay reports true when TrackTextUtils gives a suffix. It also sets
     * or clears the trailing logo on the device name and refreshes that name.
     */
    private void updateTrackInfo(DeviceItem item) {
        if (null == item) return;

        boolean isSpotify = false;

        if (item.devInfoExt != null) {
            isSpotify = item.devInfoExt.isSpotifyPlay();
        }

        if (isSpotify) {
            Drawable icon = DrawableTextUtils.getTintedDrawable("sourcemanage_devicelist_spotify_logo", ThemeColors.iconTint);
            if (icon != null) {
                // The logo has no intrinsic bounds here, so they are set to a square of the
                // configured size; setCompoundDrawables draws nothing without bounds.
                int iconSize = resources.getDimensionPixelSize(DimenIds.spotifyLogoSize);
                icon.setBounds(0, 0, iconSize, iconSize);
                deviceNameText.setCompoundDrawables(null, null, icon, null);
            }
        } else {
            deviceNameText.setCompoundDrawables(null, null, null, null);
        }

        updateDeviceName(item);

        String trackInfo = "";
        DeviceInfoExt devExt = item.devInfoExt;
        AlbumInfo ai;
        if ((devExt != null) && (ai = devExt.albumInfo) != null) {
            String songTitle = ai.title;
            if (songTitle == null) songTitle = "";
            trackInfo = songTitle;

            String trackSource = devExt.getDlnaTrackSource();
            String artistStr = devExt.albumInfo.artist;

            // For radio sources under a simplified Chinese locale, and for any source
            // isTuneInSource accepts, the artist is replaced with a fixed display string.
            if (SourceTypeChecker.isRadioSource(trackSource) && LocaleUtils.isSimplifiedChinese()) {
                artistStr = DrawableTextUtils.getDisplayString("content_TuneIn");
            }

            if (SourceTypeChecker.isTuneInSource(trackSource)) {
                artistStr = DrawableTextUtils.getDisplayString("content_TuneIn");
            }

            if (!TextUtils.isEmpty(artistStr)) {
                trackInfo = songTitle + " - " + artistStr;
            }

            if (isSpotify && !TextUtils.isEmpty(TrackTextUtils.getSpotifySuffix(devExt))) {
                trackInfo = trackInfo + " - " + TrackTextUtils.getSpotifySuffix(devExt);
            }
        }

        // Clears text made only of separators, as when the title is empty and the artist is blank
        // but not empty.
        if (trackInfo.trim().equals("-") || trackInfo.trim().equals("-  -")) {
            trackInfo = "";
        }

        // setText is called only when the text changes, so an unchanged line is not reset; the
        // view is hidden whenever the final text is empty.
        String oldTrackInfo = trackInfoText.getText().toString();
        if (oldTrackInfo == null || !oldTrackInfo.equals(trackInfo)) {
            trackInfoText.setText(trackInfo);
        }

        if (TextUtils.isEmpty(trackInfoText.getText())) {
            trackInfoText.setVisibility(View.GONE);
        } else {
            trackInfoText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a cover event by setting the bottom bar background and hiding the placeholder view.
     * The event data must be an Object[] whose first element is a Bitmap or null; any other shape
     * throws ClassCastException here.
     */
    private void updateBackground(AlarmEvent m) {
        if ((coverImage == null) || (bottomContainer == null)) {
            return;
        }

        DeviceInfoExt ext = getCurrentDeviceExt();

        if (ext != null) {
            // For tracks where isSpotifyPlay reports true the event data is never read and the
            // placeholder visibility is left unchanged.
            if (ext.isSpotifyPlay()) {
                setBackgroundImage(DrawableTextUtils.getDrawable("icon_mymusic_bottom_bg"));
                return;
            }
        }

        Object[] ms = (Object[]) m.getData();
        Bitmap coverBitmap = (Bitmap) ms[0];

        if (coverBitmap == null) {
            placeholderImage.setVisibility(View.GONE);
            setBackgroundImage(DrawableTextUtils.getDrawable("icon_mymusic_bottom_bg"));
            return;
        } else {
            setBackgroundImage(DrawableTextUtils.getDrawable("icon_mymusic_bottom_bg"));
        }

        placeholderImage.setVisibility(View.GONE);
    }

    /**
     * Shows the speaker name followed by the number of slave devices grouped under this device's
     * uuid; for example a master with two slaves shows "Kitchen  +2", and one with none shows only
     * the name.
     */
    private void updateDeviceName(DeviceItem deviceItem) {
        if (null == deviceItem) {
            return;
        }

        String multiSpkStr = null;
        String deviceStr = null;
        String deviceStatus = (String) deviceItem.deviceInfoDictionary.get("BT_MAC");

        deviceStr = deviceItem.getSpeakerName();

        List<DeviceItem> slaveDevices = SlaveDeviceManager.getInstance().getDevicesByMaster(deviceItem.uuid);
        
        if (slaveDevices != null && slaveDevices.size() > 0) {
            multiSpkStr = "  +" + slaveDevices.size();
        }

        if (multiSpkStr == null) {
            multiSpkStr = "";
        }

        deviceNameText.setText(deviceStr + multiSpkStr);
    }

    /**
     * Sends each AlarmEvent type to its view update, posting each one to handler because update()
     * may be called from any thread.
     */
    private void handleAlbumMessage(Object message) {
        final AlarmEvent event = (AlarmEvent) message;

        if (handler == null) {
            return;
        }
        
        if (event.getType() == MessageAlbumType.TYPE_UPDATE_ALBUMINFO) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
                    refreshDeviceView(deviceItem);
                }
            });
        } else if (event.getType() == MessageAlbumType.TYPE_UPDATE_COVER_COMMON_BLURBG) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                	updateBackground(event);
                }
            });
        } else if (event.getType() == MessageAlbumType.TYPE_UPDATE_COVER) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateCover();
                }
            });
        } else if (event.getType() == MessageAlbumType.TYPE_UPDATE_MINIBAR_STATUS) {
            // Status events update the device name every time; any other type is throttled to one
            // name update per 3000 ms. Since lastUpdateTime starts at 0 the first passes; for
            // example events at 0, 1000 and 3500 ms after it give updates at 0 and 3500 only.
            postDeviceNameUpdate();
        } else if ((System.currentTimeMillis() - lastUpdateTime) > 3000) {
            lastUpdateTime = System.currentTimeMillis();
            postDeviceNameUpdate();
        }
    }

    long lastUpdateTime = 0;

    /**
     * Redraws the track line and device name, then tells MenuSlideManager to hide its fragment.
     */
    private void refreshDeviceView(DeviceItem currentDeviceItem) {
        if (currentDeviceItem == null) {
            return;
        }

        updateTrackInfo(currentDeviceItem);
        MenuSlideManager.getInstance().notifyFragmentHide();
    }

    private void postDeviceNameUpdate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceItem currentDeviceItem = ZentaliaApplication.instance.currentDevice;
                updateDeviceName(currentDeviceItem);
            }
        });
    }

    /**
     * Shows the given icon and clears any background left by the loading state. A non-positive id
     * is ignored, and the enabled state is not rechecked in that case.
     */
    private void setPlayButtonImage(int resId) {
        if (resId <= 0) {
            return;
        }

        Drawable drawable = resources.getDrawable(resId);

        if (null != drawable) {
            if (playButton != null) {
                playButton.setBackground(null);
                playButton.setImageDrawable(drawable);
            }
        }

        updatePlayButtonEnabled();
    }

    /**
     * Enables the button only when a device is current, its status is not NO_MEDIA_PRESENT and its
     * play medium is none of NONE, UNKNOWN, TV or HDMI; for example medium HDMI keeps it disabled
     * even while PLAYING.
     */
    private void updatePlayButtonEnabled() {
        DeviceInfoExt ext = getCurrentDeviceExt();

        if (ext == null) {
            playButton.setEnabled(false);
            return;
        }

        String playMedium = ext.getDlnaPlayMedium();
        String status = ext.getDlnaPlayStatus();

        if (!TextUtils.equals(status, "NO_MEDIA_PRESENT")
                && !TextUtils.equals(playMedium, "NONE")
                && !TextUtils.equals(playMedium, "UNKNOWN")
                && !TextUtils.equals(playMedium, "TV")
                && !TextUtils.equals(playMedium, "HDMI")) {
            playButton.setEnabled(true);
        } else {
            playButton.setEnabled(false);
        }
    }

    /**
     * Maps the device status to the button image: PLAYING shows pause (or a stop icon for a live
     * "jalsaLin" station), TRANSITIONING shows a loading animation, and everything else, including
     * null or empty status, shows play.
     */
    private void updatePlayStatus(String status) {
        if (playButton == null) {
            return;
        }

        // Padding is reset first because only the loading state adds it; without this the icons
        // would stay inset after a transition.
        playButton.setPadding(0, 0, 0, 0);

        if (status == null || status.length() <= 0) {
            setPlayButtonImage(DrawableRes.playIcon);
            return;
        }

        DeviceInfoExt ext = getCurrentDeviceExt();
        
        if (ext == null) {
            setPlayButtonImage(DrawableRes.playIcon);
        } else {
            boolean isJalsaLin = ext.getDlnaTrackSource().equals("jalsaLin");

            if (status.equals("STOPPED")) {
                setPlayButtonImage(DrawableRes.playIcon);
            } else if (status.equals("PLAYING")) {
                // A live jalsaLin station shows a stop icon instead of pause while playing.
                if (isJalsaLin && ext.albumInfo instanceof JalsaLinAlbumInfo) {
                    String type = ((JalsaLinAlbumInfo) ext.albumInfo).stationType.toUpperCase();

                    if (type.equals("LIVE")) {
                        setPlayButtonImage(DrawableIds.liveStopIcon);
                    } else {
                        setPlayButtonImage(DrawableRes.pauseIcon);
                    }
                } else {
                    setPlayButtonImage(DrawableRes.pauseIcon);
                }
            } else if (status.equals("PAUSED_PLAYBACK")) {
                setPlayButtonImage(DrawableRes.playIcon);
            } else if (status.equals("TRANSITIONING")) {
                // Loads the animated loading image into the button with Glide and caches it on
                // disk, with a padded background behind it.
                Resources resources = ZentaliaApplication.instance.getResources();
                int padding = resources.getDimensionPixelSize(DimenIds.loadingPadding);
                playButton.setPadding(padding, padding, padding, padding);

                Glide.with(playButton.getContext()).asGif()
                        .load(DrawableIds.loadingGif)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(playButton);
                playButton.setBackgroundResource(DrawableIds.loadingBackground);
            } else {
                setPlayButtonImage(DrawableRes.playIcon);
            }
        }
    }

    /**
     * Sets text sizes in pixels from density-independent sizes and then restyles the progress bar.
     */
    private void updateTheme() {
        DisplayMetrics metrics = resources.getDisplayMetrics();

        deviceNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18f * metrics.density);
        trackInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16f * metrics.density);
        deviceNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14f * metrics.density);
        trackInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f * metrics.density);
        updateProgressStyle();
    }

    /**
     * Replaces the progress drawable with a layered one: two flat layers in the background color
     * and a progress layer in the theme color.
     */
    private void updateProgressStyle() {
        if (progressBar == null) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setEnabled(false);
        progressBar.setClickable(false);
        progressBar.setFocusable(false);
        Drawable backDrawable = new ColorDrawable(resources.getColor(StringIds.progressBackground));

        ColorDrawable secondaryProgressDrawable = new ColorDrawable(resources.getColor(StringIds.progressBackground));
        ColorDrawable progressColorDrawable = new ColorDrawable(ThemeColors.progressColor);
        // Scale width 1 lets the layer's width follow its level, which ProgressBar sets from
        // progress; height -1 keeps full height.
        ScaleDrawable scaleProgressDrawable = new ScaleDrawable(progressColorDrawable, Gravity.LEFT, 1, -1);

        LayerDrawable progressLayerDrawable = new LayerDrawable(new Drawable[]{
                backDrawable, secondaryProgressDrawable, scaleProgressDrawable});

        // ProgressBar finds its layers by these ids, so without them progress would not be drawn
        // in the right layer.
        progressLayerDrawable.setId(0, android.R.id.background);
        progressLayerDrawable.setId(1, android.R.id.secondaryProgress);
        progressLayerDrawable.setId(2, android.R.id.progress);

        // The new drawable has no bounds until the next layout, so the old bounds are copied over
        // to draw it at once at the right size.
        Rect bounds = progressBar.getProgressDrawable().getBounds();
        progressBar.setProgressDrawable(progressLayerDrawable);
        progressBar.getProgressDrawable().setBounds(bounds);
    }

    /**
     * Moves the bar from the device's tick and total times. When tick equals total the device gave
     * no new tick, so the bar's own position is kept and written back to the device, or everything
     * resets to zero when that position is within one unit of the end.
     */
    private void updateProgressBar(DeviceInfoExt ext) {
        if ((ext == null) || (progressBar == null)) {
            return;
        }

        long currentMillis = ext.getDlnaTickTime();
        long totalMillis = ext.getDlnaTotalTime();

        long progressMax = 0;

        // For example tick = total = 180000 with the bar at 60000 keeps 60000 and stores it as the
        // tick; with the bar at 179999 both values become 0.
        if (currentMillis == totalMillis) {
            currentMillis = progressBar.getProgress();
            if (currentMillis + 1 < totalMillis) {
                ext.setDlnaTickTime(currentMillis);
            } else {
                currentMillis = totalMillis = 0;
            }
        }

        // A tick past the total is treated as 0 and the maximum stays 0, leaving an empty bar.
        if (currentMillis > totalMillis) {
            currentMillis = 0;
        } else {
            progressMax = totalMillis;
        }
        progressBar.setMax((int) progressMax);

        // When the bar is ahead of the new tick by only 1 or 2 it is left where it is; for example
        // progress 5002 with tick 5000 makes no change, while tick 4990 moves it back.
        int delta = (int) (progressBar.getProgress() - currentMillis);

        // small forward differences are tolerated to avoid jitter
        if (delta > 0 && delta <= 2) {
            return;
        }

        progressBar.setProgress((int) currentMillis);
    }

    /**
     * Chooses between requesting the cover URL from the album info and showing the placeholder. It
     * does nothing while the fragment is detached or the cover view has zero width because it has
     * not been laid out yet.
     */
    private void updateCover() {
        Activity activity = getActivity();

        if (activity == null) return;
        if (coverImage == null || coverImage.getWidth() == zeroValue) return;

        DeviceItem currentDeviceItem = ZentaliaApplication.instance.currentDevice;

        if (currentDeviceItem != null) {

            // With no album info, or no title, artist or album, the placeholder is shown and no
            // cover is requested.
            if (currentDeviceItem.devInfoExt.albumInfo == null
                    || (TextUtils.isEmpty(currentDeviceItem.devInfoExt.albumInfo.title)
                    && TextUtils.isEmpty(currentDeviceItem.devInfoExt.albumInfo.artist)
                    && TextUtils.isEmpty(currentDeviceItem.devInfoExt.albumInfo.album))) {
                showDefaultCover();
                return;
            }

            String coverUrl = currentDeviceItem.devInfoExt.albumInfo.albumArtURI;

            requestCover(coverUrl);
        }

    }

    /**
     * Looks up every view, sets the default background, hides the placeholder view, draws the
     * button from the current status and applies the text and progress styles. Views that use the
     * resources field depend on it being set first here.
     */
    protected void bindViews(View rootView) {
        resources = ZentaliaApplication.instance.getResources();

        coverImage = rootView.findViewById(ViewIds.coverImage);
        playButton = rootView.findViewById(ViewIds.playButton);
        deviceNameText = rootView.findViewById(ViewIds.deviceName);
        trackInfoText = rootView.findViewById(ViewIds.trackInfo);
        infoText = rootView.findViewById(ViewIds.infoText);
        progressBar = rootView.findViewById(ViewIds.progressBar);
        bottomContainer = rootView.findViewById(ViewIds.bottomContainer);
        backgroundImage = rootView.findViewById(ViewIds.backgroundImage);
        placeholderImage = rootView.findViewById(ViewIds.placeholderImage);

        setBackgroundImage(DrawableTextUtils.getDrawable("icon_mymusic_bottom_bg"));

        placeholderImage.setVisibility(View.GONE);

        DeviceInfoExt ext = getCurrentDeviceExt();
        
        if (ext != null) {
            String status = ext.getDlnaPlayStatus();
            updatePlayStatus(status);
        }
        
        updateTheme();
    }

    /**
     * Unregisters only when registered, since unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    protected void unregisterReceiver2() {
        if (receiverRegistered) {
            getActivity().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Shares a cover bitmap, or null when none is available, with PlayStatusNotifier observers as
     * a one-element array.
     */
    protected void notifyCoverBitmap(Bitmap bitmap) {
        PlayStatusNotifier.getInstance().send(new Object[]{bitmap});
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First registration point; onResume calls the same guarded method, so resuming later does
        // not register twice.
        registerReceiver2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Subscribes to cover and status events and to device notifications; onDestroy removes
        // both.
        PlayStatusNotifier.getInstance().addObserver(this);
        LPDeviceObserverManager.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached layout is inflated once with no parent; on later calls it is detached from
        // its old parent first, since a view with a parent cannot be returned and added again.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragMenuContentCtBottom, null);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        AppLogger.d("UI", "page=" + this.getClass().getSimpleName() + ":onCreate");
        // Binding runs on every view creation, so bindViews must be safe to repeat on the same
        // cached layout.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are removed here, but receiver is unregistered only in onDestroy, so
        // broadcasts keep arriving while the fragment is paused.
        PlayStatusNotifier.getInstance().deleteObserver(this);
        unregisterReceiver2();

        LPDeviceObserverManager.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers in case registration did not happen earlier and syncs the progress bar
        // right away instead of waiting for the next tick broadcast.
        registerReceiver2();
        DeviceItem item = ZentaliaApplication.instance.currentDevice;
        if (item != null)
            updateProgressBar(item.devInfoExt);
    }

    @Override
    public synchronized void update(Observable o, Object arg) {
        if (arg instanceof AlarmEvent) {
            handleAlbumMessage(arg);
        }
    }
}
