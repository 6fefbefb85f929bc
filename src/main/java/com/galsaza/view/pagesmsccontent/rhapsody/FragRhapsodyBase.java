/*
 * Shared base for the music-service browse pages of two sources. A static flag chooses between the
 * sources, and setRhapsodyMode keeps it in step with RhapsodyApi.sourceName. The class logs the
 * fragment lifecycle, sets up the pull-to-refresh containers, saves and restores the scroll
 * offset, and implements the song-options dialog actions inherited from MusicServiceBase. Each
 * option handler reads the row at dlgSongOptions.position from dlgSongOptions.albumList, calls a
 * RhapsodyApi or QueueActions method, and on success refreshes a library list or runs an empty
 * hook such as onTrackRemoved for subclasses. The visibility helpers must run before showDlg so
 * the dialog opens with the right entries. Most deferred work goes through one Handler, which
 * onPause clears.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.ListCallback;
import app.rhapsody.MusicServiceAccounts;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.RhapsodyApiUrls;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRGridView;
import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PTRScrollView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.TorrariaSourceItem;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.Station;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.model.tidal.obervable.MessageContent;
import com.galsaza.model.tidal.obervable.MessageItem;
import com.galsaza.model.tidal.obervable.MessageType;
import com.galsaza.utils.StringUtils;
import com.galsaza.utils.source.SourceCurrentQueueItem;
import com.galsaza.view.dlg.ActionDialog;
import com.galsaza.view.pagesmsccontent.MusicServiceBase;

import app.image.ImageLoader;
import app.net.https.NoOpCallback;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import res.ColorIds;
import com.zentalia.lpmsrecyclerview.TransitionAnims;
import res.StyleIds;
import res.ViewIds;
import app.ui.nav.FragmentNavigator;
import app.upnp.AlarmService;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import app.player.PlayStateCallback;
import upnp.callback.ResultCallback;
import logging.AppLogger;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

/**
 * Base fragment for the Rhapsody (Torraria) and AldiLife music service pages.
 */
public class FragRhapsodyBase extends MusicServiceBase {
    /**
     * Simple name of the runtime subclass, so each concrete page reports its own name rather than
     * this base class.
     */
    protected final String className = getClass().getSimpleName();
    /**
     * Set in onCreate from the application instance, and only when a subclass has not already
     * filled it.
     */
    protected Resources resources;
    /**
     * Pull-to-refresh containers that a subclass assigns to match its layout. Any it does not use
     * stay null, and applyScrollListener, onPause and onActivityCreated check for null before
     * touching them.
     */
    protected PTRScrollView scrollView;
    protected PTRGridView gridView;
    protected PTRListView listView;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment. Every
     * runnable posted here runs on that thread, and onPause removes all of them that are still
     * pending.
     */
    protected Handler handler = new Handler();

    /**
     * Process-wide switch shared by every page instance. It decides what getSourceName returns and
     * which login-status message update reacts to. Change it only through setRhapsodyMode so that
     * RhapsodyApi.sourceName changes with it.
     */
    private static boolean rhapsodyMode = true;

    /**
     * Whether the Rhapsody source is selected rather than AldiLife.
     */
    public static boolean isRhapsody() {
        return rhapsodyMode;
    }

    /**
     * Set true by the first onResume and never set back to false in this class.
     */
    boolean resumed =false;
    /**
     * Holds at most one upgrade prompt: showUpgradeDialog and both dismiss helpers clear it before
     * a new prompt can replace it.
     */
    private ActionDialog upgradeDialog = null;

    /**
     * Vertical offset of scrollView, recorded in onPause. As an instance field it survives the
     * view being destroyed while the fragment sits on the back stack, so onActivityCreated can
     * scroll back to it. For example, an offset of 640 saved on pause is restored as
     * smoothScrollTo(0, 640).
     */
    int scrollPosition = 0;

    @Override
    public void initPageView(View view) {
        super.initPageView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppLogger.d("MUZO-UI", "RHAPSODY " + getClass().getSimpleName() + "  onActivityCreated");

        // Restore the scroll position saved in onPause
        if (scrollView != null) {
            // Posted rather than run inline, so the scroll happens on a later turn of the message
            // loop than view creation. If onPause runs first, the cleared handler drops this
            // restore.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.getRefreshableView().smoothScrollTo(0, scrollPosition);
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (resources == null)
            resources = ZentaliaApplication.instance.getResources();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A zero animation id means no custom transition was requested. The framework default is
        // used, and onFragAnimationEnd is not called for this transition.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

        // Loaded here so that a listener can be attached. Returning the loaded object makes the
        // framework play it.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);

        if (enter && animation != null) {
            // the pages' navigator gives its enter animation for both the enter and the pop-enter
            if (nextAnim == TransitionAnims.enter) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AppLogger.d("MUZO-UI", "RHAPSODY " + FragRhapsodyBase.this.getClass().getSimpleName() + "  onFragAnimationEnd");

                        // Subclasses override onFragAnimationEnd to run work only once the
                        // entering page has finished its enter animation.
                        onFragAnimationEnd();
                    }
                });
            }
        }

        return animation;
    }

    /**
     * Empty by default. It is called only from the listener attached in onCreateAnimation.
     */
    protected void onFragAnimationEnd() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppLogger.d("MUZO-UI", "RHAPSODY " + getClass().getSimpleName() + "  onDestroy");

        // The options dialog is closed together with the fragment, so its action callbacks cannot
        // run against a destroyed page.
        if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
            dlgSongOptions.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        AppLogger.d("MUZO-UI", "RHAPSODY " + getClass().getSimpleName() + "  onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        AppLogger.d("MUZO-UI", "RHAPSODY " + getClass().getSimpleName() + "  onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();

        AppLogger.d("MUZO-UI", "RHAPSODY " + getClass().getSimpleName() + "  onPause");

        // A null token removes every pending runnable and message on handler. That includes the
        // delayed favorites refresh, the timed loading-dialog hides and a queued scroll restore.
        handler.removeCallbacksAndMessages(null);

        if (scrollView != null) {
            // Read before the view can be torn down, so the value is still there when
            // onActivityCreated runs for a recreated view.
            scrollPosition = scrollView.getRefreshableView().getScrollY();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppLogger.d("MUZO-UI", "RHAPSODY " + getClass().getSimpleName() + "  onResume");

        // Applied again on every resume, because the container views may have been recreated
        // together with the fragment view.
        applyScrollListener();

        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        AppLogger.d("MUZO-UI", "RHAPSODY " + getClass().getSimpleName() + "  onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        AppLogger.d("MUZO-UI", "RHAPSODY " + getClass().getSimpleName() + "  onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppLogger.d("MUZO-UI", "RHAPSODY " + getClass().getSimpleName() + "  onViewCreated");
    }

    /**
     * Puts each existing container into Mode.BOTH with setJustScrolling(true), styles the list's
     * end-side loading text, and moves the scroll view to y = 20. Null containers are skipped one
     * by one, so a page with only a list still gets the list setup.
     */
    private void applyScrollListener() {
        if (gridView != null) {
            gridView.setMode(PullToRefreshBase.Mode.BOTH);
            gridView.setJustScrolling(true);
        }

        if (listView != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setJustScrolling(true);
            // getLoadingLayoutProxy(false, true) addresses the end-side loading layout only. Its
            // colour comes from ColorIds.loadingTextColor and its text size is set to 14, while
            // the start-side layout keeps its defaults.
            listView.getLoadingLayoutProxy(false, true).setLoadingTextColor(
                    ZentaliaApplication.instance.getResources().getColorStateList((ColorIds.loadingTextColor)));
            listView.getLoadingLayoutProxy(false, true).setLoadingTextSize(14);
        }

        if (scrollView != null) {
            scrollView.setMode(PullToRefreshBase.Mode.BOTH);
            scrollView.setJustScrolling(true);
            // Scrolls to y = 20 on every resume, independent of the offset kept in scrollPosition.
            scrollView.getRefreshableView().smoothScrollTo(0, 20);
        }
    }

    /**
     * Writes the static flag and RhapsodyApi.sourceName in one place, so API calls and
     * getSourceName agree on the active source. For example, passing false makes getSourceName,
     * isRhapsody and sourceName all switch to the second source together.
     */
    public static void setRhapsodyMode(boolean rhapsodyMode) {
        FragRhapsodyBase.rhapsodyMode = rhapsodyMode;
        RhapsodyApi.sourceName = rhapsodyMode ? "Rhapsody" : "AldiLife";
    }

    protected void loadCoverImage(ImageView imageView, String coverUrl) {
        // loadCoverImage and loadThumbnail behave the same here. A subclass that overrides one
        // leaves the other unchanged.
        ImageLoader.loadImage(imageView, coverUrl, DrawableIds.defaultCover);
    }

    protected void loadThumbnail(ImageView imageView, String imageUrl) {
        ImageLoader.loadImage(imageView, imageUrl, DrawableIds.defaultCover);
    }

    protected void refreshMyMusicAlbums() {
        // Called after add or remove actions succeed. With a null callback, this class neither
        // waits for nor reacts to the request itself.
        RhapsodyApi.getAllAlbumsInLibrary(selectedUUID, null, false);
    }

    protected void refreshMyMusicTracks() {
        // Same fire-and-forget pattern as the album refresh, applied to the track library with the
        // arguments 999 and 0.
        RhapsodyApi.getTracks(selectedUUID, 999, 0, null, false);
    }

    protected void refreshFavorites() {
        // Delayed refresh
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RhapsodyApi.getMemberFavoriteTracks(selectedUUID, 999, 0, null, false);
            }
        }, 2000);
    }

    protected void refreshMyStations() {
        // Passes true as the last argument, as showStationOptions does, whereas both album library
        // calls pass false.
        RhapsodyApi.getAllStationsInLibrary(selectedUUID, null, true);
    }

    /**
     * Must agree with the name written to RhapsodyApi.sourceName in setRhapsodyMode.
     * isTrackPlaying matches the device's track source against it, and the queue source items
     * store it.
     */
    protected String getSourceName() {
        return isRhapsody() ? "Rhapsody" : "AldiLife";
    }

    /*
        SECTION: [AlbumItem]
     */

    protected void updateAlbumOptions(Album rhapsodyAlbum) {
        // Looks for the album by id in the cached album list for selectedUUID. If found, option 14
        // is shown and 13 hidden; otherwise 13 is shown and 14 hidden. A null or empty cache
        // counts as not found. Example: cache ids [a, b] and album b give 13 hidden and 14 shown.
        boolean contains = false;

        List<Album> albums = RhapsodyApi.getCachedAlbums(selectedUUID);
        if (albums != null && albums.size() != 0) {
            for (int i = 0; i < albums.size(); i ++) {
                // The loop stops at the first id match, so duplicate entries in the cache give the
                // same result as a single one.
                if (albums.get(i).id.equals(rhapsodyAlbum.id)) {
                    contains = true;
                    break;
                }
            }

            setSongOptinoVisibilityRhapsody(13, !contains);
            setSongOptinoVisibilityRhapsody(14, contains);
        }
        else {
            setSongOptinoVisibilityRhapsody(13, true);
            setSongOptinoVisibilityRhapsody(14, false);
        }
    }

    protected void showAlbumOptions(final Album rhapsodyAlbum) {
        // The options are set and the dialog shown only after the library request succeeds.
        // onError does nothing, so a failed request never opens the dialog.
        RhapsodyApi.getAllAlbumsInLibrary(selectedUUID, new ListCallback() {
            @Override
            public void onSuccess(List result) {
                // Returns early when a dialog object exists but is not showing, so a late response
                // does not reopen it. With no dialog object at all, the code goes on to show it.
                if (dlgSongOptions != null && !dlgSongOptions.isShowing())
                    return;

                updateAlbumOptions(rhapsodyAlbum);
                // cview is inherited, not assigned in this class; it is the view handed to
                // showDlg.
                showDlg(cview);
            }

            @Override
            public void onError(Throwable exception) {
            }
        }, false);
    }

    /**
     * Empty hook run after optionRemoveAllFromMyMusicRhapsody succeeds, with the album that was
     * removed.
     */
    protected void onAlbumRemoved(Album rhapsodyAlbum) {
    }

    /*
        END SECTION: [AlbumItem]
     */

    /*
        SECTION: [TrackItem]
     */

    protected boolean isTrackPlaying(String trackId) {
        // Returns true only when a device is selected, its track source contains getSourceName(),
        // its album info is a RhapsodyAlbumInfo, and that info's TrackId is not "0" and equals
        // trackId. Every other case returns false.
        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        if (deviceItem == null)
            return false;

        DeviceInfoExt deviceInfo = deviceItem.devInfoExt;
        if (deviceInfo.getDlnaTrackSource().contains(getSourceName())) {
            AlbumInfo albumInfo = deviceInfo.albumInfo;
            if (albumInfo instanceof RhapsodyAlbumInfo) {
                RhapsodyAlbumInfo rhapsodyAlbumInfo = (RhapsodyAlbumInfo) albumInfo;
                // A TrackId of "0" never matches, even when the caller also passes "0". Example:
                // TrackId "x" with trackId "x" returns true, and with "y" returns false.
                if (rhapsodyAlbumInfo != null && !rhapsodyAlbumInfo.TrackId.equals("0"))
                    return rhapsodyAlbumInfo.TrackId.equals(trackId);
            }
        }

        return false;
    }

    protected boolean checkSubscriptionExpired() {
        // Reads the stored user info for the selected device and the active source. A suspended
        // account, or a state containing EXPIRED, shows the upgrade prompt and returns true so the
        // caller can stop.
        RhapsodyGetUserInfoItem userInfoItem = MusicServiceAccounts.getInstance().getUserInfo(selectedUUID, getSourceName());

        // toUpperCase makes the test case-insensitive, and contains accepts any state that
        // includes the word. For example, "expired" and "TRIAL_EXPIRED" both count.
        if (userInfoItem.isSuspended || userInfoItem.state.toUpperCase().contains("EXPIRED")) {
            showUpgradeDialog();
            return true;
        }

        return false;
    }

    private void showUpgradeDialog() {
        // Any prompt still on screen is dismissed and dropped first, so repeated calls never stack
        // two upgrade dialogs.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }

        // Setup
        upgradeDialog = new ActionDialog(getActivity(), StyleIds.customDialog);
        // The dialog is shown before its title view is adjusted, and every later setter acts on
        // the visible dialog.
        upgradeDialog.show();
        upgradeDialog.titleView.setSingleLine(false);

        // The cast assumes the title's layout params are LinearLayout params. The same dimension
        // goes on both sides, so a wrapped multi-line title gets equal left and right insets.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) upgradeDialog.titleView.getLayoutParams();
        layoutParams.leftMargin = ZentaliaApplication.instance.getResources().getDimensionPixelSize(LayoutIds.dialogTitleMargin);
        layoutParams.rightMargin = ZentaliaApplication.instance.getResources().getDimensionPixelSize(LayoutIds.dialogTitleMargin);
        upgradeDialog.titleView.setLayoutParams(layoutParams);

        upgradeDialog.setTitle(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Upgrade_today_for_unlimited_access_to_endless_music_"));

        // The three localized feature strings are joined with single spaces into one message
        // paragraph.
        String message = DrawableTextUtils.getDisplayString("torraria_Unlimited_access_to_millions_of_songs") + " " +
                DrawableTextUtils.getDisplayString("torraria_Download_any_song__album_or_playlist") + " " +
                DrawableTextUtils.getDisplayString("torraria_Play_on_mobile__web_and_home_audio_devices");

        upgradeDialog.setMessage(message);
        upgradeDialog.setLeftButtonText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Not_right_now"));
        upgradeDialog.setRightButtonText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Upgrade"));
        upgradeDialog.setConfirmOnly(true);
        // Touches outside the prompt do not cancel it, so a stray tap does not dismiss it.
        upgradeDialog.setCanceledOnTouchOutside(false);
        upgradeDialog.setActionListener(new ActionDialog.DialogActionListener() {
            @Override
            public void onRightButtonClicked() {
                // The prompt is dismissed before the view intent starts, so it is gone when the
                // user comes back to the page.
                upgradeDialog.dismiss();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The target address depends on isRhapsody() at click time, not at the time the
                // dialog was built.
                intent.setData(Uri.parse(isRhapsody() ?
                        "http://account.rhapsody.com" : "https://www.aldilife.com/de/aktion"));
                startActivity(intent);
            }

            @Override
            public void onLeftButtonClicked() {
                upgradeDialog.dismiss();
            }
        });
    }

    protected void updateSonglistOption() {
        // Option 6 is always made visible. It is enabled only when the current device's play
        // medium contains SONGLIST-NETWORK or SONGLIST-LOCAL, and disabled when no device is
        // selected. Example: a medium of "SONGLIST-LOCAL" enables it, while "RADIO" leaves it
        // visible but disabled.
        setSongOptinoVisibilityRhapsody(6, true);

        DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        if (currentDevice != null) {
            boolean enable = (currentDevice.devInfoExt.getDlnaPlayMedium().contains("SONGLIST-NETWORK") ||
                    currentDevice.devInfoExt.getDlnaPlayMedium().contains("SONGLIST-LOCAL"));

            setSongOptionEnableRhapsody(6, enable);
        }
        else {
            setSongOptionEnableRhapsody(6, false);
        }
    }

    protected void updateTrackFavoriteOption(Tracks rhapsodyTrack) {
        // Favorite state comes from RhapsodyApi.isFavorite by track id. Option 4 shows for
        // non-favorites and option 5 for favorites, so exactly one of the two is visible.
        boolean isFavorite = RhapsodyApi.isFavorite(rhapsodyTrack.id);

        setSongOptinoVisibilityRhapsody(4, !isFavorite);
        setSongOptinoVisibilityRhapsody(5, isFavorite);
    }

    protected void showTrackOptions(final Tracks rhapsodyTrack) {
        // Waits for getTagDetail before showing the dialog. A result of true shows option 8 and
        // hides 7; false or an error shows 7 and hides 8. So a failed lookup ends in the same
        // state as a negative answer.
        RhapsodyApi.getTagDetail(selectedUUID, rhapsodyTrack.id, new PlayStateCallback() {
            @Override
            public void onResult(boolean ok) {
                if (ok) {
                    setSongOptinoVisibilityRhapsody(7, false);
                    setSongOptinoVisibilityRhapsody(8, true);
                }
                else {
                    setSongOptinoVisibilityRhapsody(7, true);
                    setSongOptinoVisibilityRhapsody(8, false);
                }

                // Same guard as in showAlbumOptions: the visibilities are updated, but a dialog
                // that exists yet is hidden is not reopened.
                if (dlgSongOptions != null && !dlgSongOptions.isShowing())
                    return;

                showDlg(cview);
            }

            @Override
            public void onError(Exception e) {
                setSongOptinoVisibilityRhapsody(7, true);
                setSongOptinoVisibilityRhapsody(8, false);

                if (dlgSongOptions != null && !dlgSongOptions.isShowing())
                    return;

                showDlg(cview);
            }
        });
    }

    /**
     * Empty hook. The remove handlers here pass type 2 after removal from the track library and
     * type 0 after removal from favorites.
     */
    protected void onTrackRemoved(Tracks rhapsodyTrack, int type) {
    }

    /**
     * Empty hook for subclasses; the default does nothing.
     */
    protected void onTrackAdded(Tracks rhapsodyTrack) {
    }

    @Override
    protected int getSongOptionType() {
        // Constant option type reported to MusicServiceBase by every page built on this class.
        return 1;
    }

    /*
        END SECTION: [TrackItem]
     */

    /*
        SECTION: [Station Item]
     */

    protected void updateStationOptions(Station rhapsodyStation) {
        // Same decision as updateAlbumOptions, applied to stations with options 11 and 12. A
        // station found in the cache shows 12 and hides 11; otherwise 11 shows and 12 hides.
        boolean contains = false;

        // Station cache for selectedUUID. Null and empty are both treated as "station not saved".
        List<Station> StationList = RhapsodyApi.getCachedStations(selectedUUID);
        if (StationList != null && StationList.size() != 0) {
            for (int i = 0; i < StationList.size(); i ++) {
                if (StationList.get(i).id.equals(rhapsodyStation.id)) {
                    contains = true;
                    break;
                }
            }

            setSongOptinoVisibilityRhapsody(11, !contains);
            setSongOptinoVisibilityRhapsody(12, contains);
        }
        else {
            setSongOptinoVisibilityRhapsody(11, true);
            setSongOptinoVisibilityRhapsody(12, false);
        }
    }

    protected void showStationOptions(final Station rhapsodyStation) {
        // Unlike showAlbumOptions, a null or empty result stops before the dialog appears. So when
        // the station library comes back empty, this path never shows the options.
        RhapsodyApi.getAllStationsInLibrary(selectedUUID, new ListCallback() {
            @Override
            public void onSuccess(List result) {
                if (result == null || result.size() == 0)
                    return;

                if (dlgSongOptions != null && !dlgSongOptions.isShowing())
                    return;

                updateStationOptions(rhapsodyStation);
                showDlg(cview);
            }

            @Override
            public void onError(Throwable exception) {
            }
        }, true);
    }

    /**
     * Empty hook run after optionRemoveFromMyStationsRhapsody succeeds, with the station that was
     * removed.
     */
    protected void onStationRemoved(Station Station) {
    }

    /*
        END SECTION: [StationItem]
     */

    protected void showLoadingIndicator(boolean animated) {
        // The side-menu call with true runs whenever mediaBridge exists, whether or not animated
        // is set.
        if (ZentaliaApplication.instance.mediaBridge != null)
            ZentaliaApplication.instance.mediaBridge.toggleSideMenu(getActivity(), true);

        // With animated false, nothing else happens: no loading dialog is shown or hidden.
        if (animated) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(),true
                    , DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____"));

            // The auto-hide after 4000 ms is queued on handler, so a pause before then cancels it
            // through onPause.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            }, 4000);
        }
    }

    /**
     * With animated true, the dialog opens with message and a hide is queued for milliSeconds
     * later. With false, any loading dialog is closed at once. Example: ("Wait", true, 1500) hides
     * the dialog 1.5 s later unless the page pauses first.
     */
    protected void showLoadingDialog(String message, boolean animated, long milliSeconds) {
        if (animated) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, message);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            }, milliSeconds);

        }
        else {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(),false, null);
        }
    }

    @Override
    protected void showDlg(View view) {
        // Clears the filter, passing the localized Cancel label, before super.showDlg, so the
        // dialog's filter is reset by the time it appears.
        if (dlgSongOptions != null)
            dlgSongOptions.clearFilter(DrawableTextUtils.getDisplayString("torraria_Cancel"));

        super.showDlg(view);
    }

    @Override
    public void optionPlayTrackRadioRhapsody() {
        // Each option handler starts with hasMoreDialog() from MusicServiceBase and reads the row
        // at dlgSongOptions.position. Rows that are not RhapsodyAlbumInfo are ignored.
        if (hasMoreDialog()) {
            // Don't start the station if the subscription has expired
            if (checkSubscriptionExpired())
                return;

            AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (albumInfo != null && (albumInfo instanceof RhapsodyAlbumInfo)) {
                Tracks rhapsodyTrack = ((RhapsodyAlbumInfo) albumInfo).RhapsodyTracks;
                TorrariaSourceItem sourceItem = new TorrariaSourceItem();
                // Builds a queue source for a station seeded by the track. Its name is the track
                // name plus " Station", and SearchUrl fills the station-tracks URL template with
                // the track id via String.format. Example: a track named "Song" gives the name
                // "Song Station".
                sourceItem.Name = rhapsodyTrack.name + " Station";
                sourceItem.Source = getSourceName();
                sourceItem.loginUserName = MusicServiceAccounts.getInstance().getUserInfo(selectedUUID, getSourceName()).username;
                sourceItem.SearchUrl = String.format(RhapsodyApiUrls.getStationTracksUrl(), rhapsodyTrack.id);
                sourceItem.isRadio = false;

                RhapsodyGetUserInfoItem DlvuserInfo = MusicServiceAccounts.getInstance().getSavedUserInfo(getSourceName());
                // isLogin becomes 1, and userID is copied, only when the saved user info exists
                // and its msg equals "Auto_Define" exactly. Null info, a null msg or any other
                // text leave isLogin at 0 and userID unset.
                if (DlvuserInfo == null || DlvuserInfo.msg == null || !DlvuserInfo.msg.equals("Auto_Define")) {
                    sourceItem.isLogin = 0;
                } else {
                    sourceItem.isLogin = 1;
                    sourceItem.userID = DlvuserInfo.username;
                }

                // The list passed holds one blank AlbumInfo, with start index 0. Everything
                // specific to the station travels in sourceItem.
                QueueActions.playAlbumList(sourceItem, Arrays.asList(new AlbumInfo[] {new AlbumInfo()}), 0);

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();

                // The loading indicator appears right after the request is sent and hides itself
                // after 4000 ms, without waiting for any playback result.
                showLoadingIndicator(true);
            }
        }
    }




    @Override
    public void optionAddToPlaylistRhapsody() {
        if (hasMoreDialog()) {
            AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (albumInfo != null && (albumInfo instanceof RhapsodyAlbumInfo)) {
                RhapsodyAlbumInfo rhapsodyAlbumInfo = (RhapsodyAlbumInfo) albumInfo;

                // Hands the track to a new playlists page through setPendingItem(1, track, null)
                // and then navigates there. This class does not add the track to a playlist
                // itself.
                FragRhapsodyMyPlaylists fragmentMyPlaylists = new FragRhapsodyMyPlaylists();
                fragmentMyPlaylists.setPendingItem(1, rhapsodyAlbumInfo.RhapsodyTracks, null);

                FragmentNavigator.replaceFragment(this, fragmentMyPlaylists, true);

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
        }
    }

    /**
     * Closes the options dialog and drops the upgrade prompt. dismissDialogsOnLogout does the same
     * steps, and subclasses may override the two separately.
     */
    protected  void dismissDialogsOnAccountInUse() {
        if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
            dlgSongOptions.dismiss();
        }

        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
    }

    protected  void dismissDialogsOnLogout() {
        if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
            dlgSongOptions.dismiss();
        }

        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Reacts only to the login message of the active source: Type_Torraria_Login_Status when
        // rhapsodyMode is true, Type_AldiLife_Login_Status otherwise. A status of false closes
        // both dialogs.
        super.update(observable, data);

        if (data instanceof MessageItem) {
            MessageItem message = (MessageItem) data;

            if (rhapsodyMode && message.getType() == MessageType.Type_Torraria_Login_Status) {
                MessageContent msgBody = message.getMessage();
                AppLogger.d("MUZO-UI", "RHAPSODY logout update：" + msgBody.status);

                if (!msgBody.status) {
                    // Observable delivers update on the notifying thread, so the dialog work is
                    // posted to handler's thread. A pause before it runs drops it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialogsOnLogout();
                        }
                    });
                }
            }
            else if (!rhapsodyMode && message.getType() == MessageType.Type_AldiLife_Login_Status) {
                MessageContent msgBody = message.getMessage();
                AppLogger.d("MUZO-UI", "RHAPSODY Aldi logout update：" + msgBody.status);

                if (!msgBody.status) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialogsOnLogout();
                        }
                    });
                }
            }
            else if (message.getType() == MessageType.Type_Torraria_Account_Is_In_Use_In_Another_Location) {
                // Reached for either mode, because it follows the two source-specific branches. A
                // login message for the inactive source matches no branch and is ignored.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogsOnAccountInUse();
                    }
                });
            }
        }
    }

    /*
        SECTION: [OptionsDialog]
     */

    @Override
    public void optionAddAllToMyMusicRhapsody() {
        // Sends getAuthorizedDetail with the album id and refreshes the album library on success.
        // onError2 is empty, so failures give no feedback. The options dialog closes straight
        // away, without waiting for the request.
        if (hasMoreDialog()) {
            AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (albumInfo != null && (albumInfo instanceof RhapsodyAlbumInfo)) {
                final RhapsodyAlbumInfo rhapsodyAlbumInfo = (RhapsodyAlbumInfo) albumInfo;

                RhapsodyApi.getAuthorizedDetail(selectedUUID, rhapsodyAlbumInfo.RhapsodyAlbum.id, new NoOpCallback() {

                    @Override
                    public void onError2(Exception e) {
                    }

                    @Override
                    public void onSuccess2(Object result) {
                        refreshMyMusicAlbums();
                    }
                });

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
        }
    }

    @Override
    public void optionAddToMyMusicRhapsody() {
        if (hasMoreDialog()) {
            AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (albumInfo != null && (albumInfo instanceof RhapsodyAlbumInfo)) {
                final RhapsodyAlbumInfo rhapsodyAlbumInfo = (RhapsodyAlbumInfo) albumInfo;

                // On success, the toast shows the track name followed by the localized
                // added-to-library text, and then the track library is refreshed. onError2 is
                // empty, so failures show nothing.
                RhapsodyApi.favoriteTrack(selectedUUID, rhapsodyAlbumInfo.RhapsodyTracks.id, new NoOpCallback() {

                    @Override
                    public void onError2(Exception e) {
                    }

                    @Override
                    public void onSuccess2(Object result) {
                        String message = rhapsodyAlbumInfo.RhapsodyTracks.name + " " +
                                DrawableTextUtils.getDisplayString("torraria_added_to_library");

                        ZentaliaApplication.instance.showToast(getActivity(), true, message);
                        refreshMyMusicTracks();
                    }
                });

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
        }
    }

    @Override
    public void optionAddToMyStationsRhapsody() {
        if (hasMoreDialog()) {
            AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (albumInfo != null && (albumInfo instanceof RhapsodyAlbumInfo)) {
                final RhapsodyAlbumInfo rhapsodyAlbumInfo = (RhapsodyAlbumInfo) albumInfo;

                // Calls getArtistInfo with the station id. On success, the station list is
                // refreshed first and then a toast shows the station name with the localized
                // add-to-stations text.
                RhapsodyApi.getArtistInfo(selectedUUID, rhapsodyAlbumInfo.RhapsodyStation.id, new NoOpCallback() {
                    @Override
                    public void onError2(Exception e) {
                    }

                    @Override
                    public void onSuccess2(Object result) {
                        refreshMyStations();

                        String message = rhapsodyAlbumInfo.RhapsodyStation.name + " " +
                                DrawableTextUtils.getDisplayString("torraria_Add_to_My_Stations");


                        ZentaliaApplication.instance.showToast(getActivity(), true, message);
                    }
                });

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
        }
    }

    @Override
    public void optionNextToPlayRhapsody() {
        // Queues the selected track to play next. It needs a device whose play medium contains a
        // SONGLIST marker; otherwise it shows an unable-to-complete toast. A row that is not a
        // RhapsodyAlbumInfo just closes the dialog.
        if (hasMoreDialog()) {
            DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
            if (currentDevice != null && (currentDevice.devInfoExt.getDlnaPlayMedium().contains("SONGLIST-NETWORK") ||
                    currentDevice.devInfoExt.getDlnaPlayMedium().contains("SONGLIST-LOCAL"))) {

                final AlbumInfo selected = dlgSongOptions.albumList.get(dlgSongOptions.position);
                if (!(selected instanceof RhapsodyAlbumInfo) ) {
                    if (dlgSongOptions != null && dlgSongOptions.isShowing())
                        dlgSongOptions.dismiss();

                    return;
                }

                // The device's current album info is compared on title, album and artist with
                // equals. All three must match exactly, case included, before the already-playing
                // toast replaces the queue work.
                final AlbumInfo currentTrack = ZentaliaApplication.instance.currentDevice.devInfoExt.getAlbumInfo();
                final RhapsodyAlbumInfo rhapsodyInfo = (RhapsodyAlbumInfo) selected;

                if (currentTrack.title.equals(rhapsodyInfo.title) &&
                        currentTrack.album.equals(rhapsodyInfo.album) &&
                        currentTrack.artist.equals(rhapsodyInfo.artist)) {
                    ZentaliaApplication.instance.showToast(
                            getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_The_music_is_playing"));

                    if (dlgSongOptions != null && dlgSongOptions.isShowing())
                        dlgSongOptions.dismiss();

                   return;
                }

                // The wait dialog opened here is closed on every outcome below, either directly or
                // through handler.
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Please_wait"));
                // The device queue is browsed first, so the code can tell whether the track is
                // already queued before adding it.
                QueueActions.browseCurrentQueue(new AlarmService.PlaylistErrorCallback() {
                    @Override
                    public void onFailure(Throwable t) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                                ZentaliaApplication.instance.showToast(
                                        getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Added_failed"));
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final SourceCurrentQueueItem result) {
                        // currentQueueList is cleared and refilled from result.tracksList, so
                        // afterwards it mirrors the device queue as of this browse.
                        if (currentQueueList != null) {
                            currentQueueList.clear();
                        }

                        for (int i = 0; i < result.tracksList.size(); i ++) {
                            AlbumInfo albumInfo = result.tracksList.get(i);
                            currentQueueList.add(albumInfo);
                        }

                        if (currentQueueList != null && currentQueueList.size() > 0) {
                            // Queue positions start at 1 and rise by one per entry. For example, a
                            // match at the third entry is browsed as range 3 to 3.
                            int position = 1;
                            for (AlbumInfo track :currentQueueList) {
                                // A queued entry matches when title and album are equal and either
                                // artist or creator is equal. This is looser than the three-field
                                // test against the playing track above.
                                if (track.title.equals(selected.title) &&
                                        track.album.equals(selected.album) &&
                                        (track.artist.equals(selected.artist) ||
                                         track.creator.equals(selected.creator))) {
                                    // 已存在当前队列
                                    QueueActions.browseQueueRange(position, position, new ResultCallback() {
                                        @Override
                                        public void onError(Throwable t) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                                                    ZentaliaApplication.instance.showToast(
                                                            getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Added_failed"));
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSuccess(Map result) {
                                            // Once the matching slot has been browsed, the track
                                            // goes to playAlbumInQueue with a CurrentQueue source,
                                            // the same call the not-found path makes. The browsed
                                            // map itself is not read.
                                            SourceItemBase source = new SourceItemBase();
                                            source.Name = "CurrentQueue";
                                            source.Source = getSourceName();
                                            source.SearchUrl = "";
                                            source.isRadio = false;
                                            source.Quality = "2";

                                            // Both branches pass 1 here and end with the same
                                            // next-to-play toast naming the track.
                                            QueueActions.playAlbumInQueue(source, selected, 1, new ResultCallback() {
                                                @Override
                                                public void onSuccess(Map response) {
                                                    // These playAlbumInQueue callbacks toggle the dialog
                                                    // and show toasts directly, while the browse
                                                    // failures go through handler.
                                                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);

                                                    String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Next_To_Play") + " " +
                                                            rhapsodyInfo.RhapsodyTracks.name;

                                                    ZentaliaApplication.instance.showToast(
                                                            getActivity(), true, msg);
                                                }

                                                @Override
                                                public void onError(Throwable error) {
                                                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                                                    ZentaliaApplication.instance.showToast(
                                                            getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Added_failed"));
                                                }
                                            });
                                        }
                                    });

                                    // Returns at the first match, so a track queued twice is
                                    // handled only at its earliest position.
                                    return;
                                }

                                ++position;
                            }

                            // 不存在当前队列
                            SourceItemBase source = new SourceItemBase();
                            // Filled with the same field values as in the found branch, so both
                            // paths hand the queue an identical source.
                            source.Name = "CurrentQueue";
                            source.Source = getSourceName();
                            source.SearchUrl = "";
                            source.isRadio = false;
                            source.Quality = "2";

                            QueueActions.playAlbumInQueue(source, selected, 1, new ResultCallback() {
                                @Override
                                public void onSuccess(Map result) {
                                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);

                                    String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Next_To_Play") + " " +
                                            rhapsodyInfo.RhapsodyTracks.name;

                                    ZentaliaApplication.instance.showToast(
                                            getActivity(), true, msg);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                                    ZentaliaApplication.instance.showToast(
                                            getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Added_failed"));
                                }
                            });
                        } else {
                            // An empty queue ends like a failed browse.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                                    ZentaliaApplication.instance.showToast(
                                            getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Added_failed"));
                                }
                            });
                        }
                    }
                });

                // Closed as soon as the browse starts; the loading dialog, not the options dialog,
                // covers the wait.
                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
            else {
                // Reached when no device is selected, or when its play medium contains neither
                // SONGLIST-NETWORK nor SONGLIST-LOCAL.
                ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Unable_to_complete_this_operation"));

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
        }
    }

    @Override
    public void optionAddToFavoritesRhapsody() {
        if (hasMoreDialog()) {
            AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (albumInfo != null && (albumInfo instanceof RhapsodyAlbumInfo)) {
                final RhapsodyAlbumInfo rhapsodyAlbumInfo = (RhapsodyAlbumInfo) albumInfo;

                // On success, the toast reads the track name, the localized added-to word and the
                // lower-cased Favorites label. refreshFavorites then schedules a refresh 2000 ms
                // later. No onError2 override is given, so failures fall to NoOpCallback's own
                // handling.
                RhapsodyApi.addTrackToFavorites(selectedUUID, getActivity(), rhapsodyAlbumInfo.RhapsodyTracks.id, new NoOpCallback() {
                    @Override
                    public void onSuccess2(Object result) {
                        // This is the one handler here that calls the base onSuccess2 before its
                        // own work; the others override it without calling super.
                        super.onSuccess2(result);

                        String message = rhapsodyAlbumInfo.RhapsodyTracks.name + " " +
                                DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_added_to") + " " +
                                DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Favorites").toLowerCase();

                        ZentaliaApplication.instance.showToast(getActivity(), true, message);
                        refreshFavorites();
                    }
                });

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
        }
    }

    @Override
    public void optionViewAlbumRhapsody() {
        if (hasMoreDialog()) {
            AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (albumInfo != null && (albumInfo instanceof RhapsodyAlbumInfo)) {
                RhapsodyAlbumInfo rhapsodyAlbumInfo = (RhapsodyAlbumInfo) albumInfo;

                // The detail page opens with the album object held by the selected track, so this
                // option works from a track row.
                FragRhapsodyAlbumDetail fragAlbumDetail = new FragRhapsodyAlbumDetail();
                fragAlbumDetail.setAlbum(rhapsodyAlbumInfo.RhapsodyTracks.album);

                FragmentNavigator.replaceFragment(this, fragAlbumDetail, true);

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
        }
    }

    @Override
    public void optionRemoveAllFromMyMusicRhapsody() {
        if (hasMoreDialog()) {
            AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (albumInfo != null && (albumInfo instanceof RhapsodyAlbumInfo)) {
                final RhapsodyAlbumInfo rhapsodyAlbumInfo = (RhapsodyAlbumInfo) albumInfo;

                // Calls getAuthorizedJson with the album id. On success, the album library is
                // refreshed and then onAlbumRemoved lets the subclass react to the removal.
                RhapsodyApi.getAuthorizedJson(selectedUUID, rhapsodyAlbumInfo.RhapsodyAlbum.id, new NoOpCallback() {

                    @Override
                    public void onError2(Exception e) {
                    }

                    @Override
                    public void onSuccess2(Object result) {
                        refreshMyMusicAlbums();
                        onAlbumRemoved(rhapsodyAlbumInfo.RhapsodyAlbum);
                    }
                });

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
        }
    }

    @Override
    public void optionRemoveFromMyMusicRhapsody() {
        if (hasMoreDialog()) {
            AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (albumInfo != null && (albumInfo instanceof RhapsodyAlbumInfo)) {
                final RhapsodyAlbumInfo rhapsodyAlbumInfo = (RhapsodyAlbumInfo) albumInfo;

                // Calls unfavoriteTrack by track id. On success, the track library is refreshed
                // and the removal is reported with type 2.
                RhapsodyApi.unfavoriteTrack(selectedUUID, rhapsodyAlbumInfo.RhapsodyTracks.id, new NoOpCallback() {

                    @Override
                    public void onError2(Exception e) {
                    }

                    @Override
                    public void onSuccess2(Object result) {
                        refreshMyMusicTracks();
                        onTrackRemoved(rhapsodyAlbumInfo.RhapsodyTracks, 2);
                    }
                });

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
        }
    }

    @Override
    public void optionRemoveFromFavoritesRhapsody() {
        if (hasMoreDialog()) {
            AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (albumInfo != null && (albumInfo instanceof RhapsodyAlbumInfo)) {
                final RhapsodyAlbumInfo rhapsodyAlbumInfo = (RhapsodyAlbumInfo) albumInfo;

                // On success, the favorites refresh waits 2000 ms, while onTrackRemoved with type
                // 0 runs at once. So a subclass sees the removal before the refreshed list
                // arrives.
                RhapsodyApi.fetchPublicResource(selectedUUID, rhapsodyAlbumInfo.RhapsodyTracks.id, new NoOpCallback() {

                    @Override
                    public void onError2(Exception e) {
                    }

                    @Override
                    public void onSuccess2(Object result) {
                        refreshFavorites();
                        onTrackRemoved(rhapsodyAlbumInfo.RhapsodyTracks, 0);
                    }
                });

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
        }
    }

    @Override
    public void optionRemoveFromMyStationsRhapsody() {
        if (hasMoreDialog()) {
            final AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (albumInfo != null && (albumInfo instanceof RhapsodyAlbumInfo)) {
                final RhapsodyAlbumInfo rhapsodyAlbumInfo = (RhapsodyAlbumInfo) albumInfo;

                // Calls getAlbumInfo with the station id. On success, the station list is
                // refreshed first and then onStationRemoved is called.
                RhapsodyApi.getAlbumInfo(selectedUUID, rhapsodyAlbumInfo.RhapsodyStation.id, new NoOpCallback() {
                    @Override
                    public void onError2(Exception e) {
                    }

                    @Override
                    public void onSuccess2(Object result) {
                        refreshMyStations();
                        onStationRemoved(rhapsodyAlbumInfo.RhapsodyStation);
                    }
                });

                if (dlgSongOptions != null && dlgSongOptions.isShowing())
                    dlgSongOptions.dismiss();
            }
        }
    }

    /*
        END SECTION: [OptionsDialog]
     */

    protected void setBannerText(View parentView, boolean show, String text) {
        // Does nothing when the parent has no banner layout. Otherwise show sets its visibility,
        // and the text is replaced only when StringUtils.isEmpty(text) is false. So showing the
        // banner with an empty text keeps its previous label.
        RelativeLayout layout_banner = (RelativeLayout) parentView.findViewById(ViewIds.bannerLayout);
        if (layout_banner != null) {
            layout_banner.setVisibility(show ? View.VISIBLE : View.GONE);

            TextView tv_banner_text = (TextView) parentView.findViewById(ViewIds.bannerText);
            if (tv_banner_text != null && !StringUtils.isEmpty(text)) {
                tv_banner_text.setText(text);
            }
        }
    }
}
