/*
 * Static helpers linking the Tidal UI pages to the playback device. They read the device's Tidal
 * service version to configure TidalManager, ask the device over UPnP/DLNA for the signed-in user
 * and pass the outcome to a token listener, and send login, logout, playback and alarm requests.
 * confirmLogout logs out through AccountManager, then logoutAndNavigate refetches user info with
 * fetchTidalUserInfo and opens the login or index page depending on whether a token comes back.
 * Helpers that pick the device themselves use selectedDevice when AppContext.useSelectedDevice is
 * set, else currentDevice. The only shared state is the loginInProgress flag.
 */
package app.tidal.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentalia.lpmdpkit.bean.LPPlayHeader;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalUserInfo;
import com.zentalia.lpmstidalui.page.FragTidalAccount;
import com.zentalia.lpmstidalui.page.FragTidalIndex;
import com.zentalia.lpmstidalui.page.FragTidalLogin;
import com.zentalia.utils.UiUtils;
import com.galsaza.action.lpmslib.newtidal.bean.NewTidalPlayErrorInfo;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.pagesmsccontent.menu_favorite.FavoriteMenuObservable;

import java.util.Map;
import java.util.Objects;

import app.util.DrawableTextUtils;
import auth.AmazonTokenListener;
import app.res.ResourceIdsThird;
import app.upnp.AlarmService;
import app.upnp.DlnaProviderPool;
import app.upnp.QueueActions;
import app.async.ErrorCallback;
import app.login2.ActionCallback;
import app.account.AccountManager;
import app.ui.nav.FragmentNavigator;
import app.tidal.TidalSessionManager;
import core.AppContext;
import listinfo.ListInfoItem;
import version.Version;
import app.locale2.JsonUtils;
import app.locale2.DebugLog;
import app.locale2.CryptoUtils;
import logging.AppLogger;
import device.dialog.DeviceDialogs;
import upnp.callback.ResultCallback;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class TidalHelper {

    /**
     * Throttles logoutAndNavigate: set on entry and cleared by a main-thread task 1000 ms later.
     */
    private static boolean loginInProgress = false;

    /**
     * Fetches user info from a Tidal-capable device via DLNA.
     * Also configures quality, surround, download, and streaming restriction settings.
     */
    public static void fetchTidalUserInfo(DeviceItem deviceItem, AmazonTokenListener amazonTokenListener) {

        // With no device nothing is configured and the listener is never called, so callers
        // waiting on the listener get no answer.
        if (deviceItem == null) {
            AppLogger.debug("MUZO-UI", "device item is null");
            return;
        }

        // Quality options are pushed only when the device reports a Tidal service passing
        // supportsQuality; otherwise they are cleared to null, so settings from a previously used
        // device are not kept.
        if (deviceItem.getServicesCapability() != null && supportsQuality(deviceItem)) {
            TidalManager.getInstance().setQualities(deviceItem.getServicesCapability().getQuality("Tidal"));
        } else {
            TidalManager.getInstance().setQualities(null);
        }

        // Audio modes follow the same rule with supportsSurround, which tests the same version
        // threshold.
        if (deviceItem.getServicesCapability() != null && supportsSurround(deviceItem)) {
            TidalManager.getInstance().setAudioModes(deviceItem.getServicesCapability().getAudioSurround("Tidal"));
        } else {
            TidalManager.getInstance().setAudioModes(null);
        }

        // Streaming restriction follows the 2.2.1 service check, the same test isFastPlayEnabled
        // uses.
        TidalManager.getInstance().setStreamingRestricted(supportsVersion221(deviceItem));

        // Download permission changes only when a release string exists. It is a plain
        // lexicographic String.compareTo against a fixed cutoff string: a release sorting before
        // it allows downloads, and one sorting equal or after forbids them. An empty release
        // leaves the previous setting untouched.
        if (deviceItem.devStatus != null && !TextUtils.isEmpty(deviceItem.devStatus.release)) {
            TidalManager.getInstance().setDownloadAllowed(deviceItem.devStatus.release.compareTo("20201222") < 0);
        }

        // Fetch user info via DLNA
        AlarmService provider = DlnaProviderPool.getInstance().getProvider(deviceItem.uuid);
        // The provider is looked up by the device uuid in DlnaProviderPool; when none exists the
        // listener gets onError and no request is sent.
        if (provider == null) {
            if (amazonTokenListener != null) {
                amazonTokenListener.onError(new Exception("DlnaServiceProvider is null"));
            }
            return;
        }

        provider.requestUserInfo("Tidal", "2", new ResultCallback() {
            @Override
            public void onSuccess(Map result) {
                String resultStr = Objects.requireNonNull(result).get("Result").toString();
                AppLogger.debug("MUZO-UI", "result = " + resultStr);
                try {
                    if (!TextUtils.isEmpty(resultStr)) {
                        // The parsed info is stored in TidalManager under the device uuid even
                        // when it holds no token. A token refreshes the session, notifies
                        // favorites and reports onLoggedIn. No token gives onLoginRequired with an
                        // empty url, an empty result gives onError, and any exception while
                        // parsing or handling also ends in onError.
                        TidalUserInfo info = app.locale2.JsonUtils.fromJson(resultStr, TidalUserInfo.class);
                        TidalManager.getInstance().configureAuth(deviceItem.devStatus.uuid, info);

                        if (info != null && !TextUtils.isEmpty(info.getAccess_token())) {
                            TidalSessionManager.refreshAccessToken(info, deviceItem.devStatus.uuid);
                            FavoriteMenuObservable.getInstance().notifyRefresh();
                            if (amazonTokenListener != null) {
                                // Only onLoggedIn is posted to the main looper; onLoginRequired
                                // and onError run on the thread that delivers the callback, so
                                // listeners must not assume the main thread for those.
                                new Handler(Looper.getMainLooper()).post(() ->
                                        amazonTokenListener.onLoggedIn(info.getAccess_token()));
                            }
                        } else {
                            if (amazonTokenListener != null) {
                                amazonTokenListener.onLoginRequired("");
                            }
                        }
                    } else {
                        if (amazonTokenListener != null) {
                            amazonTokenListener.onError(new Exception("get user info result error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (amazonTokenListener != null) {
                        amazonTokenListener.onError(e);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // The error is logged and rewrapped as an Exception carrying only its localized
                // message.
                AppLogger.debug("MUZO-UI", "getUserInfo  onFailure: " + error.getLocalizedMessage());
                if (amazonTokenListener != null) {
                    amazonTokenListener.onError(new Exception(error.getLocalizedMessage()));
                }
            }
        });
    }

    // ========== Version Checks ==========

    public static boolean supportsSurround(DeviceItem deviceItem) {
        // Any failure, such as no services capability, a null device or an unparsable version
        // string, lands in the catch and counts as unsupported.
        try {
            Version comparator = new Version(
                    deviceItem.getServicesCapability().getStreamServiceVersion("Tidal"));
            return comparator.isAtLeast("2.2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isTidalFeatureOff() {
        // Constant false, so callers that branch on it always take the feature-enabled path.
        return false;
    }

    public static boolean supportsVersion221(DeviceItem deviceItem) {
        // Same lookup as supportsSurround with the higher "2.2.1" threshold; a null device or
        // missing capability ends in the catch and yields false.
        try {
            Version comparator = new Version(
                    deviceItem.getServicesCapability().getStreamServiceVersion("Tidal"));
            return comparator.isAtLeast("2.2.1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fast play (the header's first items sent with the list) needs the 2.2.1 Tidal service on the
     * device in use.
     */
    public static boolean isFastPlayEnabled() {
        // May be null when no device is chosen; supportsVersion221 then catches the failure and
        // returns false.
        DeviceItem deviceItem = AppContext.useSelectedDevice
                ? ZentaliaApplication.instance.selectedDevice
                : ZentaliaApplication.instance.currentDevice;
        return supportsVersion221(deviceItem);
    }

    public static boolean supportsQuality(DeviceItem deviceItem) {
        // Same threshold and failure handling as supportsSurround; fetchTidalUserInfo uses it to
        // decide whether quality options are pushed.
        try {
            Version comparator = new Version(
                    deviceItem.getServicesCapability().getStreamServiceVersion("Tidal"));
            return comparator.isAtLeast("2.2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // ========== Device Checks ==========

    /**
     * Checks if a device is a Tidal 2.0 device.
     */
    public static boolean isTidal2Device(DeviceItem deviceItem, boolean debug) {
        // tidal_version is parsed as a double and must fall in [2.0, 3.0): "2.5" yields true,
        // while "3" and "1.9" yield false. A null or non-numeric string throws inside parseDouble,
        // and the catch returns false. With debug set, the whole device is logged as JSON first.
        try {
            if (deviceItem != null && deviceItem.devStatus != null) {
                if (debug) {
                    DebugLog.logDebug("LPMSTidalUI", "isTidal2 = " + JsonUtils.toJson5(deviceItem));
                }
                double count = Double.parseDouble(deviceItem.devStatus.tidal_version);
                if (count >= 2.0 && count < 3.0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    // ========== Logout ==========

    /**
     * Shows the logged-out notice and reopens the Tidal login or index page,
     * at most once per second.
     */
    public static synchronized void logoutAndNavigate(Fragment fragment) {
        // A second call within 1000 ms of the first returns at once. The flag is cleared by the
        // timer rather than by the fetch below, so a slow fetch does not extend the block.
        if (loginInProgress) return;
        loginInProgress = true;

        UiUtils.runOnMainThreadDelayed(() -> loginInProgress = false, 1000);

        ZentaliaApplication.instance.showToast(fragment.getActivity(), true,
                DrawableTextUtils.getDisplayString("tidal_Tidal_account_has_logout"));

        DeviceItem deviceItem = AppContext.useSelectedDevice
                ? ZentaliaApplication.instance.selectedDevice
                : ZentaliaApplication.instance.currentDevice;

        // Loading is shown with a 10000 ms limit and each listener branch hides it. When the
        // device is null, fetchTidalUserInfo calls no listener, and the timeout alone dismisses
        // it.
        UiUtils.showLoading(fragment.getActivity(), 10000);

        // The refetched user info picks the next page: no token opens FragTidalLogin and a token
        // opens FragTidalIndex, both replacing the back stack. onError only hides loading and
        // stays on the current page.
        TidalHelper.fetchTidalUserInfo(deviceItem, new AmazonTokenListener() {
            @Override
            public void onLoginRequired(String url) {
                UiUtils.hideLoading(fragment.getActivity());
                // Navigation is pushed to the main thread because onLoginRequired may arrive on
                // the callback thread.
                UiUtils.runOnMainThread(() ->
                        FragmentNavigator.popAllAndReplaceFragment(fragment, new FragTidalLogin(), true));
            }

            @Override
            public void onLoggedIn(String token) {
                UiUtils.hideLoading(fragment.getActivity());
                UiUtils.runOnMainThread(() ->
                        FragmentNavigator.popAllAndReplaceFragment(fragment, new FragTidalIndex(), true));
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                UiUtils.hideLoading(fragment.getActivity());
            }
        });
    }

    // ========== Playback Listing ==========

    /**
     * Starts playback for a Tidal list.
     */
    public static void playTidalList(Activity activity, LPPlayMusicList musicListObj) {
        // Only lists with a TidalHeader are played; any other header type makes the call do
        // nothing. The source item describes a logged-in, non-radio Tidal source with the
        // account's user id, and playback starts at the list's index.
        LPPlayHeader playHeader = musicListObj.getHeader();
        if (playHeader instanceof TidalHeader) {
            SourceItemBase sourceItemBase = new SourceItemBase();
            sourceItemBase.Name = playHeader.getHeadTitle();
            sourceItemBase.Source = "Tidal";
            sourceItemBase.SearchUrl = playHeader.getSearchUrl();
            sourceItemBase.isRadio = false;
            sourceItemBase.SrcParent = "";
            sourceItemBase.sourceVersion = "2.0";
            sourceItemBase.userID = musicListObj.getAccount().getUserId();
            sourceItemBase.isLogin = 1;
            QueueActions.playTidalTrack(sourceItemBase, (TidalHeader) playHeader, musicListObj.getIndex());
        }
    }

    /**
     * Sets the alarm Tidal list.
     */
    public static void setAlarmTidalList(Fragment fragment, LPPlayMusicList musicListObj) {
        // Saves the list as an alarm context only when the fragment sits in
        // AlarmMusicSelectActivity and the header is a TidalHeader; in every other case nothing is
        // saved.
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity instanceof AlarmMusicSelectActivity) {
                if (musicListObj.getHeader() instanceof TidalHeader) {
                    TidalHeader tidalHeader = (TidalHeader) musicListObj.getHeader();
                    ListInfoItem listInfoItem = new ListInfoItem();
                    listInfoItem.searchUrl = tidalHeader.getSearchUrl();
                    listInfoItem.index = musicListObj.getIndex();
                    if (tidalHeader.getFatherPlayItem() != null) {
                        listInfoItem.imageUrl = tidalHeader.getFatherPlayItem().getTrackImage();
                    }
                    // The track count comes from the header when present, so "25" gives 25. When
                    // it is empty, the count falls back to index + 1, so index 4 gives 5. A
                    // non-numeric header value makes parseInt throw NumberFormatException.
                    if (!TextUtils.isEmpty(musicListObj.getHeader().getTotalTracks())) {
                        listInfoItem.totalTracks = Integer.parseInt(musicListObj.getHeader().getTotalTracks());
                    } else {
                        listInfoItem.totalTracks = musicListObj.getIndex() + 1;
                    }
                    AlarmContextItem alarmContextItem = new AlarmContextItem(musicListObj.getAccount().getSource(), listInfoItem);
                    alarmContextItem.setName(musicListObj.getHeader().getHeadTitle());
                    ((AlarmMusicSelectActivity) activity).saveAlarmContext(alarmContextItem);
                }
            }
        }
    }

    /**
     * Shows a play error toast.
     */
    public static void showPlayError(NewTidalPlayErrorInfo tidalPlayErrorInfo) {
        // Sub-status 4006 shows a fixed message and 4001 shows nothing. Any other value shows the
        // payload's own user message. Without a payload no toast appears.
        if (tidalPlayErrorInfo != null && tidalPlayErrorInfo.getPlayLoad() != null) {
            String msg = "";
            if (tidalPlayErrorInfo.getPlayLoad().getSubStatus() == 4006) {
                msg = "This account is playing on other devices";
            } else if (tidalPlayErrorInfo.getPlayLoad().getSubStatus() == 4001) {
                return;
            } else {
                msg = tidalPlayErrorInfo.getPlayLoad().getUserMessage();
            }
            CryptoUtils.showToast(AppContext.appContext, msg);
        }
    }

    // ========== Device UPNP Login ==========

    /**
     * Initiates Tidal login via DLNA on the current device.
     */
    public static void tidalDeviceLogin(String code, ErrorCallback callback) {
        DeviceItem deviceItem = AppContext.useSelectedDevice
                ? ZentaliaApplication.instance.selectedDevice
                : ZentaliaApplication.instance.currentDevice;

        // Without a device or its status there is no uuid to build the auth URL, so the callback
        // gets onError and no request is sent.
        if (deviceItem == null || deviceItem.devStatus == null) {
            if (callback != null) {
                callback.onError(new Exception("null current device"));
            }
            return;
        }

        // TidalManager turns the code and this uuid into a redirect URL, which the device receives
        // through requestLogin; the same uuid is later passed back in onResult.
        String uuid = deviceItem.devStatus.uuid;
        String redirect_url = TidalManager.getInstance().buildAuthUrl(code, uuid);

        AlarmService provider = ZentaliaApplication.instance.getServiceProviderFor(deviceItem);
        if (provider == null) {
            if (callback != null) {
                callback.onError(new Exception("dlna service is null"));
            }
            return;
        }

        provider.requestLogin("Tidal", "", redirect_url, new ResultCallback() {
            @Override
            public void onSuccess(Map result) {
                Object resultObj = result.get("Result");
                // A null result entry, or a null callback, is routed to this callback's own
                // onError, which reports to the caller only when a callback exists.
                if (callback != null && resultObj != null) {
                    AppLogger.info("LPMSTidalUI", "tidalDeviceLogin  result = " + resultObj);
                    callback.onResult(resultObj.toString(), uuid);
                } else {
                    onError(new Exception("TIDAL UPNP Login null result..."));
                }
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                AppLogger.info("LPMSTidalUI", "tidalDeviceLogin  error = " + error.getMessage());
                if (callback != null) {
                    callback.onError(new Exception("UPNP Login error : " + error.getMessage()));
                }
            }
        });
    }

    // ========== Logout Confirm Dialog ==========

    /**
     * Opens the Tidal account page, where the account is shown and signed out.
     */
    public static void openAccountPage(Fragment fragment) {
        FragmentNavigator.replaceFragment(fragment, new FragTidalAccount(), true);
    }

    /**
     * Shows a confirmation dialog for Tidal logout.
     */
    public static void confirmLogout(Fragment fragment) {
        // The dialog texts come from string resources in ResourceIdsThird.
        String title = AppContext.getString(ResourceIdsThird.resourceIdI);
        String desc = AppContext.getString(ResourceIdsThird.resourceIdL);
        String ok = AppContext.getString(ResourceIdsThird.resourceIdF);
        String cancel = AppContext.getString(ResourceIdsThird.resourceIdI);

        // Only the secondary button acts, logging the chosen device out of "Tidal" through
        // AccountManager; the primary button's callback is empty.
        DeviceDialogs.showConfirmDialog(fragment.getActivity(), title, desc, ok, cancel,
                new DeviceDialogs.DialogCallback() {
                    @Override
                    public void onPrimaryClick() {
                    }

                    @Override
                    public void onSecondaryClick() {
                        DeviceItem deviceItem = AppContext.useSelectedDevice
                                ? ZentaliaApplication.instance.selectedDevice
                                : ZentaliaApplication.instance.currentDevice;
                        // Loading is shown with a 10000 ms limit while the logout runs, and both
                        // outcomes below hide it.
                        UiUtils.showLoading(fragment.getActivity(), 10000);

                        AccountManager.INSTANCE.logout(deviceItem, "Tidal",
                                new ActionCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // After a successful logout, logoutAndNavigate takes over:
                                        // it shows the logged-out toast and its own loading while
                                        // it refetches user info to pick the next page.
                                        UiUtils.hideLoading(fragment.getActivity());
                                        logoutAndNavigate(fragment);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // On failure a long toast appears and the user stays on
                                        // the current page.
                                        CryptoUtils.showLongToast(AppContext.appContext, "Logout error");
                                        UiUtils.hideLoading(fragment.getActivity());
                                    }
                                });
                    }
                });
    }
}
