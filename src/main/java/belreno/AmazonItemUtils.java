/*
 * Routes taps on Amazon music items and stores the explicit-content setting. onItemClick checks
 * that setting through getExplicitSetting first. It then does one of three things: opens a detail
 * or index page for items with children, shows an error report, or builds a play list. The list
 * plays at once when the player is active; otherwise playback starts at the tapped track once
 * prepareFastPlay's callback returns a list. showErrorReport turns error data into a toast or a
 * dialog whose positive button stops playback and opens a link.
 */
package belreno;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zentalia.baseui.LoadingBaseFragment;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem;
import com.zentalia.linkplayamazonmusicsdk.model.ErrorReportData;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmsamazonmusicui.page.FragAMDetail;
import com.zentalia.lpmsamazonmusicui.page.FragAMIndex;
import com.zentalia.utils.UiUtils;

import app.async.CancelListener;
import app.ui.nav.FragmentNavigator;
import app.locale2.JsonUtils;
import app.locale2.CryptoUtils;
import app.locale2.PrefsUtils;
import amazon.music.BelreNoManager;
import ellator.AmazonUrls;
import listener.PlaylistCallback;
import amazonres.AmazonStringIds;
import core.AppContext;
import core.MusicServiceCallback;

public class AmazonItemUtils {

    /**
     * A stored -1 is reported as 0, the value under which onItemClick lets explicit items through;
     * any other value is returned as stored.
     */
    public static int getExplicitSetting() {
        int value = PrefsUtils.getInt(BelreNoManager.getInstance().getPreferences(), "Explicit");
        if (value == -1) {
            value = 0;
        }
        return value;
    }

    /**
     * True only for an item of type 5 whose track id equals the app's current track id, ignoring
     * case; a null item or an empty id on either side gives false.
     */
    public static boolean isPlayableTrack(AmazonPlayItem item) {
        if (item == null) {
            return false;
        }
        if (!TextUtils.isEmpty(item.getTrackId()) && !TextUtils.isEmpty(AppContext.currentTrackId)
                && item.getItemType() == 5
                && item.getTrackId().equalsIgnoreCase(AppContext.currentTrackId)) {
            return true;
        }
        return false;
    }

    /**
     * Handles a click on an item: opens its children, reports an error or starts playback.
     */
    public static void onItemClick(final AmazonPlayItem item, final AmazonPlayItem rootItem, AmazonPlayHeader header, Fragment fragment) {
        // A null item or fragment makes the whole click a no-op.
        if (item != null && fragment != null) {
            int setting = getExplicitSetting();
            // Any nonzero setting blocks explicit items: the dialog has only an OK button and no
            // listener, and the method returns before any navigation or playback.
            if (item.isExplicit() && setting != 0) {
                String title = AppContext.getString(AmazonStringIds.music_warning_title);
                String message = AppContext.getString(AmazonStringIds.music_warning_explicit_message);
                String negativeText = AppContext.getString(AmazonStringIds.music_ok);
                UiUtils.showAlertDialog(fragment.getActivity(), title, message, "", negativeText, null);
                return;
            }
            if (item.isHavChild()) {
                // Parent items of type 1 or 2 open the detail page; every other parent type opens
                // the index page.
                if (item.getItemType() == 2 || item.getItemType() == 1) {
                    FragAMDetail fragTuneInDetail = new FragAMDetail();
                    // The page receives a separate object rebuilt from the item's JSON, not the
                    // item instance held by the caller.
                    fragTuneInDetail.setPlayItem(JsonUtils.fromJson(JsonUtils.toJson5(item), AmazonPlayItem.class));
                    FragmentNavigator.replaceFragment(fragment, fragTuneInDetail, true);
                } else {
                    FragAMIndex fragTuneInIndex = new FragAMIndex();
                    fragTuneInIndex.setPlayItem(JsonUtils.fromJson(JsonUtils.toJson5(item), AmazonPlayItem.class));
                    FragmentNavigator.replaceFragment(fragment, fragTuneInIndex, true);
                }
            } else {
                // For leaf items, error data takes priority over playback, and the method returns
                // after showing it.
                if (item.getErrorReportData() != null) {
                    showErrorReport(fragment.getActivity(), item.getErrorReportData());
                    return;
                }
                if(item.isPlayNode()){
                    LPPlayMusicList tracks = BelreNoManager.getInstance().buildPlayList(header, item, true);
                    MusicServiceCallback musicServiceCallback = AppContext.PlayerManager;
                    // With no player manager set, a playable item produces no visible response.
                    if (musicServiceCallback != null) {
                        // An active player takes the whole list at once. Otherwise a loading
                        // indicator is shown, only on LoadingBaseFragment hosts, and is hidden in
                        // the callback before playback starts at the tapped item's track id.
                        if (AppContext.playerActive) {
                            musicServiceCallback.playList(fragment, tracks);
                        } else {
                            if (fragment instanceof LoadingBaseFragment) {
                                ((LoadingBaseFragment)fragment).showLoading();
                            }
                            BelreNoManager.getInstance().prepareFastPlay(tracks, item, rootItem, new PlaylistCallback() {
                                @Override
                                public void onPlaylistReady(LPPlayMusicList playlistModel) {
                                    if (fragment instanceof LoadingBaseFragment) {
                                        ((LoadingBaseFragment)fragment).hideLoading();
                                    }
                                    AppContext.PlayerManager.playTrackFromList(fragment.getActivity(), playlistModel, item.getTrackId());
                                }
                            });
                        }
                    }
                }else{
                    // Leaf items that carry no error data and are not play nodes only produce a
                    // toast.
                    CryptoUtils.showLongToast(AppContext.context, AppContext.getString(AmazonStringIds.no_tracks_found));
                }
            }
        }
    }

    /**
     * Stores the value read back by getExplicitSetting; 0 allows explicit items and anything else
     * blocks them in onItemClick.
     */
    public static void setExplicitSetting(int setting) {
        PrefsUtils.putInt(BelreNoManager.getInstance().getPreferences(), "Explicit", setting);
    }

    /**
     * With a null report nothing happens, and with no options the explanation appears as a toast.
     * Otherwise a dialog is shown only when the first option is non-null, with option 0 as the
     * positive button. Exceptions are caught and printed so they never reach the caller.
     */
    public static void showErrorReport(Activity activity, ErrorReportData errorReportData) {
        try {
            if (errorReportData == null) {
                return;
            }
            if (errorReportData.getOptions() == null || errorReportData.getOptions().isEmpty()) {
                CryptoUtils.showLongToast(AppContext.context, errorReportData.getExplanation());
                return;
            }
            if (errorReportData.getOptions().get(0) != null) {
                CancelListener cancelListener;
                String negativeText = "";
                // The negative button text stays empty when there is only one option or the second
                // one is null.
                if (errorReportData.getOptions().size() > 1 && errorReportData.getOptions().get(1) != null) {
                    negativeText = errorReportData.getOptions().get(1).getLabel();
                }
                cancelListener = new CancelListener() {
                    @Override
                    public void onStart() {
                        try {
                            // An empty uri on the first option makes the positive button do
                            // nothing, not even stop playback.
                            if (TextUtils.isEmpty(errorReportData.getOptions().get(0).getUri())) {
                                return;
                            }
                            //停止播放
                            MusicServiceCallback musicServiceCallback = AppContext.PlayerManager;
                            if (musicServiceCallback != null) {
                                musicServiceCallback.stopPlayback();
                            }
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri contentUrl = Uri.parse("" + errorReportData.getOptions().get(0).getUri());
                            // A brief containing UNLIMITED, in any letter case, replaces the
                            // option's uri with the url from AmazonUrls.getMusicUnlimitedUrl.
                            if (!TextUtils.isEmpty(errorReportData.getBrief()) && errorReportData.getBrief().toUpperCase().contains("UNLIMITED")) {
                                contentUrl = Uri.parse(AmazonUrls.getMusicUnlimitedUrl());
                            }
                            intent.setData(contentUrl);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                UiUtils.showAlertDialog(activity, errorReportData.getBrief(), errorReportData.getExplanation(), negativeText, errorReportData.getOptions().get(0).getLabel(), cancelListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
