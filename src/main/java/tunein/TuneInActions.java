/*
 * Turns taps on TuneIn items into behavior: playing through the app's shared player, moving to
 * index, detail or web fragments, or showing a not-supported toast. handleAction and
 * handleItemClick both dispatch on an action name and share the same play, browse and profile
 * steps. Play lists for both come from TuneInUtils.buildPlayList. The other methods answer from
 * global state in AppContext, such as the current track and whether TuneIn is playing, and from
 * the static initialized flag.
 */
package tunein;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.nav.FragmentNavigator;

import res.StringIds;

import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstuneinui.page.FragTuneInDetail;
import com.zentalia.lpmstuneinui.page.FragTuneInIndex;
import com.zentalia.lpmstuneinui.page.FragTuneInWeb;
import com.zentalia.lpmstuneinui.view.TuneInActionPopup;

import core.AppContext;
import core.MusicServiceCallback;

public class TuneInActions {

    /**
     * Static flag read by isFollowable; while it is false every item counts as followable.
     */
    public static boolean initialized;

    /**
     * Header type 6 or a missing track id switches the comparison to track names; otherwise ids
     * are compared. For example, with a header of type 2 and an item with id a, the result is true
     * only when the current track id is also a. TextUtils.equals treats two nulls as equal.
     */
    public static boolean isSameTrack(TuneInHeader tuneInHeader, TuneInPlayItem tuneInPlayItem) {
        if (tuneInHeader.getHeadType() == 6 || TextUtils.isEmpty(tuneInPlayItem.getTrackId())) {
            if (!TextUtils.equals(tuneInPlayItem.getTrackName(), AppContext.currentTrackName)) {
                return false;
            }
        } else if (!TextUtils.equals(tuneInPlayItem.getTrackId(), AppContext.currentTrackId)) {
            return false;
        }
        return true;
    }

    public static void handleAction(Fragment fragment, String action, String subTitle, TuneInPlayItem tuneInPlayItem, TuneInHeader tuneInHeader) {
        String url;
        // Guards the switch, which would throw on a null string.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "Play":
                // buildPlayList returns null when the header cannot be copied, and then nothing
                // plays.
                LPPlayMusicList musicList = TuneInUtils.buildPlayList(subTitle, tuneInPlayItem, tuneInHeader);
                if (musicList == null) {
                    return;
                }
                MusicServiceCallback player = AppContext.playerManager;
                if (player != null) {
                    // While TuneIn is already playing, the list is handed over with the fragment;
                    // otherwise playTrack gets the host activity and the item's track id.
                    if (AppContext.tuneInPlaying) {
                        player.playList(fragment, musicList);
                    } else {
                        player.playTrack(fragment.getActivity(), musicList, tuneInPlayItem.getTrackId());
                    }
                }
                break;
            case "Browse":
                // Any failure along this chain, such as null actions or browse data, falls back to
                // an empty url, and the navigation still happens.
                try {
                    url = tuneInPlayItem.getActions().getBrowse().getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                    url = "";
                }
                FragTuneInIndex fragTuneInIndex = new FragTuneInIndex();
                fragTuneInIndex.setTitleAndKey(tuneInPlayItem.getTrackName(), url);
                FragmentNavigator.replaceFragment(fragment, fragTuneInIndex, true);
                break;
            case "Profile":
                try {
                    url = tuneInPlayItem.getActions().getProfile().getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                    url = "";
                }
                FragTuneInDetail fragTuneInDetail = new FragTuneInDetail();
                fragTuneInDetail.setTuneInId(url);
                FragmentNavigator.replaceFragment(fragment, fragTuneInDetail, true);
                break;
            case "Subscribe":
                // Only handleAction handles Subscribe; handleItemClick shows the not-supported
                // toast for it.
                FragmentNavigator.replaceFragment(fragment, new FragTuneInWeb(), true);
                break;
            default:
                Toast.makeText(AppContext.context, AppContext.getString(StringIds.actionNotSupported), Toast.LENGTH_LONG).show();
                break;
        }
    }

    public static void showPlayList(Fragment fragment, String subTitle, TuneInPlayItem tuneInPlayItem, TuneInHeader tuneInHeader) {
        LPPlayMusicList musicList = TuneInUtils.buildPlayList(subTitle, tuneInPlayItem, tuneInHeader);
        if (musicList == null) {
            return;
        }
        TuneInActionPopup.show(fragment, musicList);
    }

    public static void handleItemClick(TuneInPlayItem tuneInPlayItem, TuneInHeader tuneInHeader, Fragment fragment) {
        String url;
        if (tuneInPlayItem == null || tuneInHeader == null || fragment == null) {
            return;
        }
        String subTitle = tuneInPlayItem.getSubTitle();
        // On-demand tiles, matched ignoring case, show the play action's start time instead of the
        // item subtitle, with T turned into a space.
        if ("OnDemandTile".equalsIgnoreCase(tuneInHeader.getLayout()) && tuneInPlayItem.getActions() != null && tuneInPlayItem.getActions().getPlay() != null) {
            subTitle = TuneInUtils.formatTime(tuneInPlayItem.getActions().getPlay().getStartTime());
        }
        String sub_title = subTitle;
        String actionName = tuneInPlayItem.getActionName();
        // A null action name becomes the empty string, so the switch cannot throw and falls
        // through to the default toast.
        switch (actionName == null ? "" : actionName) {
            case "Play":
                LPPlayMusicList musicList = TuneInUtils.buildPlayList(sub_title, tuneInPlayItem, tuneInHeader);
                if (musicList == null) {
                    return;
                }
                MusicServiceCallback player = AppContext.playerManager;
                if (player != null) {
                    if (AppContext.tuneInPlaying) {
                        player.playList(fragment, musicList);
                    } else {
                        player.playTrack(fragment.getActivity(), musicList, tuneInPlayItem.getTrackId());
                    }
                }
                break;
            case "Browse":
                try {
                    url = tuneInPlayItem.getActions().getBrowse().getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                    url = "";
                }
                FragTuneInIndex fragTuneInIndex = new FragTuneInIndex();
                fragTuneInIndex.setTitleAndKey(tuneInPlayItem.getTrackName(), url);
                FragmentNavigator.replaceFragment(fragment, fragTuneInIndex, true);
                break;
            case "Profile":
                try {
                    url = tuneInPlayItem.getActions().getProfile().getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                    url = "";
                }
                FragTuneInDetail fragTuneInDetail = new FragTuneInDetail();
                fragTuneInDetail.setTuneInId(url);
                FragmentNavigator.replaceFragment(fragment, fragTuneInDetail, true);
                break;
            default:
                Toast.makeText(AppContext.context, AppContext.getString(StringIds.actionNotSupported), Toast.LENGTH_LONG).show();
                break;
        }
    }

    public static boolean isFollowable(TuneInHeader tuneInHeader, TuneInPlayItem tuneInPlayItem) {
        // The operators group as (player set and local playback and header type 4) or not
        // initialized or (follow action present and not a custom url). For example, when
        // initialized is false the result is true without reading the item. The header is read
        // only when a player exists and reports local playback.
        return AppContext.playerManager != null && AppContext.playerManager.isLocalPlayback() && tuneInHeader.getHeadType() == 4 || !initialized || (tuneInPlayItem.getActions() != null && tuneInPlayItem.getActions().getFollow() != null && !tuneInPlayItem.isCustomUrl());
    }
}
