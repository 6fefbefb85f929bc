/*
 * Static helpers for the Tidal UI pages: text for track counts and durations, per-id shuffle flags
 * kept in the Tidal preferences, navigation from a tapped item to playback or the right page, a
 * name filter over a music list, and builders for the fixed Home and My Music menus. The two menu
 * builders combine parallel arrays by index, so each group of arrays must keep the same length and
 * order. addToMyMusic chains two Tidal calls: it first fetches the playlist's items to get an
 * ETag, then sends the add request with that ETag, reports the result and pops the fragment.
 */
package com.zentalia.lpmstidalui.utils;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zentalia.baseui.LoadingBaseFragment;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidalui.page.FragTidalDetail;
import com.zentalia.lpmstidalui.page.FragTidalIndex;
import com.zentalia.lpmstidalui.page.FragTidalMyMusic;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.observer.NotificationCenter;
import com.zentalia.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import core.AppContext;
import listener.PlaylistCreateCallback;
import app.locale2.CryptoUtils;
import app.locale2.PrefsUtils;
import app.ui.nav.FragmentNavigator;
import resources.AuraCastSettingParams;
import resources.StringIds;
import api.TidalUrls;

public class TidalPageFactory {
    /**
     * Returns an empty string for a null item or a count of zero or less. The singular text is
     * uppercased as a whole with Locale.ROOT, while the plural text is returned as it is.
     */
    public static String formatTrackCount(TidalPlayItem playItem) {
        if (playItem != null && playItem.getNumberOfTracks() > 0) {
            if (playItem.getNumberOfTracks() == 1) {
                return (playItem.getNumberOfTracks() + " " + AppContext.getString(StringIds.TXT_Track_lower)).toUpperCase(Locale.ROOT);
            }
            return playItem.getNumberOfTracks() + " " + AppContext.getString(StringIds.TXT_Tracks_lower);
        }
        return "";
    }

    /**
     * Takes the duration in seconds, so 3725 gives hour 1, remainder 125, minute 2 and second 5,
     * which is "01:02:05"; 125 gives "02:05". Each part is padded to two digits, but hours are not
     * capped, so 360000 gives "100:00:00".
     */
    public static String formatDuration(long duration) {
        long hour = duration / 3600;
        long minuteSecond = duration % 3600;
        long minute = minuteSecond / 60;
        long second = minuteSecond % 60;
        if (hour > 0) {
            return (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second;
        } else {
            return (minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second;
        }
    }

    /**
     * Shows only the largest non-zero unit, with no rounding: 3725 gives " (1 " plus the hr text
     * and ")", 5400 also gives 1 hr, 119 gives 1 min, and 59 gives seconds. A duration of zero
     * gives an empty string with no parentheses.
     */
    public static String formatDurationSuffix(long duration) {
        long hour = duration / 3600;
        long minuteSecond = duration % 3600;
        long minute = minuteSecond / 60;
        long second = minuteSecond % 60;
        String durationText = "";
        if (hour > 0) {
            if (hour == 1) {
                durationText = hour + " " + AppContext.getString(StringIds.TXT_hr);
            } else {
                durationText = hour + " " + AppContext.getString(StringIds.TXT_hrs);
            }
        } else if (minute > 0) {
            if (minute == 1) {
                durationText = minute + " " + AppContext.getString(StringIds.TXT_min);
            } else {
                durationText = minute + " " + AppContext.getString(StringIds.TXT_mins);
            }
        } else if (duration > 0) {
            // Seconds always use the single sec string, whatever the count.
            durationText = second + " " + AppContext.getString(StringIds.TXT_sec);
        }
        // The space and parentheses are added only when there is text, so callers can append the
        // result directly after a title.
        if (!TextUtils.isEmpty(durationText)) {
            durationText = " (" + durationText + ")";
        }
        return durationText;
    }

    /**
     * Each id gets its own key made from a fixed prefix plus the id; an empty id always reads as
     * off.
     */
    public static boolean isShuffleOn(String id) {
        if (TextUtils.isEmpty(id)) return false;
        return PrefsUtils.getBoolean(TidalManager.getInstance().getPreferences(), "tidal_shuffle_state:" + id);
    }

    public static void setShuffleState(String id, boolean shuffleOn) {
        if (TextUtils.isEmpty(id)) return;
        // Turning shuffle off removes the key instead of storing false, so only ids with shuffle
        // on stay in the preferences.
        if (shuffleOn) {
            PrefsUtils.putBoolean(TidalManager.getInstance().getPreferences(), "tidal_shuffle_state:" + id, true);
        } else {
            PrefsUtils.remove(TidalManager.getInstance().getPreferences(), "tidal_shuffle_state:" + id);
        }
    }

    /**
     * The item must be non-null because it is read without a check. Item type 5 starts playback
     * from this item's track id within a list built from the header, and does nothing if there is
     * no player manager. Every other item opens a page.
     */
    public static void openItem(TidalPlayItem item, TidalHeader header, Fragment fragment) {
        if (fragment == null) return;
        UiUtils.hideKeyboard(fragment.getActivity());
        if (item.getItemType() == 5) {
            if (AppContext.PlayerManager != null) {
                AppContext.PlayerManager.play(fragment.getActivity(), TidalManager.getInstance().buildPlayMusicList(header, item, null), item.getTrackId());
            }
        } else {
            // The My Music flag is checked before the type, so a My Music item of type 1, 2 or 3
            // opens the My Music page and not the detail page.
            if (item.isMyMusicItem()) {
                FragTidalMyMusic fragTidalMyMusic = new FragTidalMyMusic();
                fragTidalMyMusic.setPlayItem(item);
                FragmentNavigator.replaceFragment(fragment, fragTidalMyMusic, true);
            } else if (item.getItemType() == 3 || item.getItemType() == 2 || item.getItemType() == 1) {
                FragTidalDetail fragTidalDetail = new FragTidalDetail();
                fragTidalDetail.setItem(item);
                FragmentNavigator.replaceFragment(fragment, fragTidalDetail, true);
            } else {
                FragTidalIndex fragTidalIndex = new FragTidalIndex();
                fragTidalIndex.setPlayItem(item);
                FragmentNavigator.replaceFragment(fragment, fragTidalIndex, true);
            }
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it keeps items whose track name contains
     * searchText, ignoring case, so "love" keeps "Lovely Day". searchText must be non-null; an
     * empty searchText keeps every named item, and items without a name are always dropped.
     */
    public static LPPlayMusicList filterList(String searchText, LPPlayMusicList list) {
        if (list == null || list.getList() == null || list.getList().isEmpty()) return null;
        LPPlayMusicList newList = new LPPlayMusicList();
        // Uses the header's clone instead of sharing the source header, so the filtered list gets
        // its own header object.
        if (list.getHeader() != null) newList.setHeader(((TidalHeader) list.getHeader()).clone());
        newList.setAccount(TidalManager.getInstance().getAccount());

        List<LPPlayItem> tidalPlayItems = new ArrayList<>();
        for (LPPlayItem playItem : list.getList()) {
            if (playItem != null && !TextUtils.isEmpty(playItem.getTrackName())) {
                if (playItem.getTrackName().toLowerCase().contains(searchText.toLowerCase())) {
                    // Every item in the source list must be a TidalPlayItem, or this cast throws.
                    tidalPlayItems.add((TidalPlayItem) playItem);
                }
            }
        }
        newList.setList(tidalPlayItems);
        return newList;
    }

    /**
     * Builds nine fixed entries. The loop runs over the titles but indexes the path, layout and
     * image arrays too, so one shorter array throws and a reordered array pairs a title with the
     * wrong path.
     */
    public static LPPlayMusicList createHomeMusicList() {
        LPPlayMusicList list = new LPPlayMusicList();
        list.setAccount(TidalManager.getInstance().getAccount());
        TidalHeader header = new TidalHeader();
        header.setHeadTitle("TIDAL");
        header.setMediaSource("Tidal");
        header.setHeadId("TIDAL");
        header.setLayoutType("Home");
        list.setHeader(header);
        String[] titles = homeTitles();
        String[] paths = homePaths();
        String[] layoutTypes = homeLayoutTypes();
        int[] imageSources = homeImageResources();
        List<LPPlayItem> newList = new ArrayList<>();
        for (int j = 0; j < titles.length; j++) {
            TidalPlayItem item = new TidalPlayItem();
            item.setTrackName(titles[j]);
            item.setPath(paths[j]);
            item.setImageRes(imageSources[j]);
            item.setLayoutType(layoutTypes[j]);
            newList.add(item);
        }
        list.setList(newList);
        return list;
    }

    /**
     * Builds four fixed entries the same way, also setting each entry's My Music type from the
     * array at the same index.
     */
    public static LPPlayMusicList createMyMusicList() {
        LPPlayMusicList list = new LPPlayMusicList();
        list.setAccount(TidalManager.getInstance().getAccount());
        TidalHeader header = new TidalHeader();
        header.setHeadTitle(AppContext.getString(StringIds.TXT_My_Music));
        header.setMediaSource("Tidal");
        header.setHeadId(AppContext.getString(StringIds.TXT_My_Music));
        header.setLayoutType("Home");
        list.setHeader(header);
        String[] titles = myMusicTitles();
        String[] paths = myMusicPaths();
        String[] layoutTypes = myMusicLayoutTypes();
        int[] imageSources = myMusicImageResources();
        int[] itemTypes = myMusicTypes();
        List<LPPlayItem> newList = new ArrayList<>();
        for (int j = 0; j < titles.length; j++) {
            TidalPlayItem item = new TidalPlayItem();
            item.setTrackName(titles[j]);
            item.setPath(paths[j]);
            item.setImageRes(imageSources[j]);
            item.setLayoutType(layoutTypes[j]);
            item.setMyMusicType(itemTypes[j]);
            newList.add(item);
        }
        list.setList(newList);
        return list;
    }

    /**
     * Shows the loader when the fragment supports it, then fetches the playlist's items only to
     * get their ETag; the fetched body is ignored. The ETag from that response is passed to the
     * add call, so the add cannot start before the fetch succeeds.
     */
    public static void addToMyMusic(final Fragment fragment, final String playlistId, final String trackId) {
        if (fragment == null) return;
        if (fragment instanceof LoadingBaseFragment) {
            ((LoadingBaseFragment) fragment).showLoading();
        }
        PlaylistCreateCallback creator = new PlaylistCreateCallback() {
            @Override
            public void onSuccess(String result, String eTag) {
                // The outer result is unused; only the eTag carries into the add request.
                TidalManager.getInstance().addItemToPlaylist(playlistId, trackId, eTag, new PlaylistCreateCallback() {
                    @Override
                    public void onSuccess(String result, String eTag) {
                        CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.TXT_Track_added));
                        if (fragment instanceof LoadingBaseFragment) {
                            ((LoadingBaseFragment) fragment).hideLoading();
                        }
                        // Sends a Tidal notification of type 0 after a successful add.
                        NotificationCenter.getInstance().dispatch(LPMSNotification.builder().source("Tidal").type(0).build());
                        FragmentNavigator.popBackStack(fragment);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // A failed add is handled like a failed fetch: error toast, loader hidden,
                        // page popped.
                        exception.printStackTrace();
                        CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.TXT_Track_add_fail));
                        if (fragment instanceof LoadingBaseFragment) {
                            ((LoadingBaseFragment) fragment).hideLoading();
                        }
                        FragmentNavigator.popBackStack(fragment);
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                // A failed fetch never reaches the add call, and every path, success or failure,
                // ends by popping the fragment.
                exception.printStackTrace();
                CryptoUtils.showLongToast(AppContext.context, AppContext.getString(StringIds.TXT_Track_add_fail));
                if (fragment instanceof LoadingBaseFragment) {
                    ((LoadingBaseFragment) fragment).hideLoading();
                }
                FragmentNavigator.popBackStack(fragment);
            }
        };
        String url = TidalUrls.playlistItemsUrl(playlistId, 0, 0);
        TidalManager.getInstance().fetchUrl(url, creator);
    }

    /**
     * Order here sets the menu order and must match homePaths, homeLayoutTypes and
     * homeImageResources index for index.
     */
    private static String[] homeTitles() {
        return new String[]{AppContext.getString(StringIds.TXT_Top_Video), AppContext.getString(StringIds.TXT_Rising),
                AppContext.getString(StringIds.TXT_Moods), AppContext.getString(StringIds.TXT_Genres),
                AppContext.getString(StringIds.TXT_My_Mixes), AppContext.getString(StringIds.TXT_New_Albums),
                AppContext.getString(StringIds.TXT_New_Playlists), AppContext.getString(StringIds.TXT_My_Music),
                AppContext.getString(StringIds.TXT_All_Music)};
    }

    private static int[] homeImageResources() {
        return new int[]{AuraCastSettingParams.battery_status_full, AuraCastSettingParams.lossless,
                AuraCastSettingParams.battery_status_low, AuraCastSettingParams.battery_status_max,
                AuraCastSettingParams.tone_1, AuraCastSettingParams.tone_11, AuraCastSettingParams.tone_5,
                AuraCastSettingParams.tone_17, AuraCastSettingParams.Alarm};
    }

    /**
     * The last entry, All Music, has an empty path, and the My Music entry uses "users".
     */
    private static String[] homePaths() {
        return new String[]{"featured", "rising", "moods", "genres", "mixes", "master/recommended/albums",
                "master/recommended/playlists", "users", ""};
    }

    private static String[] homeLayoutTypes() {
        return new String[]{"Home", "Reveal", "Home_Gallery", "Home_Gallery", "Gallery", "Gallery", "Gallery",
                "Home", "Home"};
    }

    /**
     * Index order of playlists, albums, tracks and artists must match the path, layout, type and
     * image arrays below.
     */
    private static String[] myMusicTitles() {
        return new String[]{AppContext.getString(StringIds.TXT_Playlists), AppContext.getString(StringIds.TXT_Albums),
                AppContext.getString(StringIds.TXT_Tracks), AppContext.getString(StringIds.TXT_Artists)};
    }

    private static String[] myMusicPaths() {
        return new String[]{TidalUrls.favoritesPath("playlists"), TidalUrls.favoritesPath("albums"),
                TidalUrls.favoritesPath("tracks"), TidalUrls.favoritesPath("artists")};
    }

    private static String[] myMusicLayoutTypes() {
        return new String[]{"intact", "Gallery", "intact", "intact"};
    }

    /**
     * My Music types paired by index with playlists, albums, tracks and artists.
     */
    private static int[] myMusicTypes() {
        return new int[]{1, 2, 5, 3};
    }

    private static int[] myMusicImageResources() {
        return new int[]{AuraCastSettingParams.tone_32, AuraCastSettingParams.tone_33,
                AuraCastSettingParams.tone_34, AuraCastSettingParams.tone_35};
    }
}
