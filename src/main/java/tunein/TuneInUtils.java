/*
 * Helpers for TuneIn screens: formatting times and durations as text, building a one-item play
 * list from a tapped item, and showing the page-type popup under an anchor view. The play list is
 * made from JSON round-trip copies, so the caller's header and item stay untouched. The popup's
 * callbacks switch the given index fragment's page type or hand custom radio to the shared player.
 */
package tunein;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import app.locale2.JsonUtils;

import com.zentalia.linkplaytuneinsdk.TuneInManager;
import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstuneinui.PageType;
import com.zentalia.lpmstuneinui.page.FragTuneInIndex;
import com.zentalia.lpmstuneinui.view.PageTypePopup;

import java.util.ArrayList;

import core.AppContext;
import core.MusicServiceCallback;

public class TuneInUtils {

    public static boolean popupShown = false;

    /**
     * Null or empty input yields an empty string; otherwise every T is replaced by a space, not
     * just the first.
     */
    public static String formatTime(String dateTime) {
        String result = "";
        if (!TextUtils.isEmpty(dateTime)) {
            result = dateTime;
        }
        if (result.contains("T")) {
            return result.replace("T", " ");
        }
        return result;
    }

    /**
     * Returns null only when the header copy fails; a failed item copy still adds a null entry to
     * the list. The copied header takes the item's name, url and image, and the copied item takes
     * artist as its artist.
     */
    public static LPPlayMusicList buildPlayList(String artist, TuneInPlayItem tuneInPlayItem, TuneInHeader tuneInHeader) {
        LPPlayMusicList musicList = new LPPlayMusicList();
        musicList.setAccount(TuneInManager.getInstance().getAccount());
        // Serializing and then parsing makes an independent copy, so the setters below leave the
        // caller's header unchanged.
        TuneInHeader headerCopy = JsonUtils.fromJson(JsonUtils.toJson(tuneInHeader), TuneInHeader.class);
        if (headerCopy == null) {
            return null;
        }
        headerCopy.setHeadTitle(tuneInPlayItem.getTrackName());
        headerCopy.setSearchUrl(tuneInPlayItem.getTrackUrl());
        headerCopy.setImageUrl(tuneInPlayItem.getTrackImage());
        musicList.setHeader(headerCopy);
        ArrayList items = new ArrayList();
        TuneInPlayItem itemCopy = JsonUtils.fromJson(JsonUtils.toJson(tuneInPlayItem), TuneInPlayItem.class);
        if (itemCopy != null) {
            itemCopy.setTrackArtist(artist);
        }
        items.add(itemCopy);
        musicList.setList(items);
        return musicList;
    }

    /** Formats a number of seconds as HH:mm:ss. */
    public static String formatDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        try {
            // Non-numeric text throws NumberFormatException, which is caught below. For example
            // 3725 gives 1 hour, a remainder of 125, 2 minutes and 5 seconds, printed as 01:02:05.
            // Hours of 10 or more are not padded, so 36000 gives 10:00:00.
            long totalSeconds = Long.valueOf(duration).longValue();
            long hours = totalSeconds / 3600;
            long remainder = totalSeconds % 3600;
            long minutes = remainder / 60;
            long seconds = remainder % 60;
            StringBuilder hoursBuilder = new StringBuilder();
            hoursBuilder.append("" + hours);
            String hoursText = hoursBuilder.toString();
            String minutesPart;
            if (hours < 10) {
                // The duration parameter is reused to hold the padded hours text.
                duration = "0" + hoursText;
            } else {
                duration = hoursText;
            }
            StringBuilder minutesBuilder = new StringBuilder();
            minutesBuilder.append("" + minutes);
            String minutesText = minutesBuilder.toString();
            if (minutes < 10) {
                minutesPart = "0" + minutesText;
            } else {
                minutesPart = minutesText;
            }
            StringBuilder secondsBuilder = new StringBuilder();
            secondsBuilder.append("" + seconds);
            String secondsText = secondsBuilder.toString();
            if (seconds < 10) {
                return duration + ":" + minutesPart + ":0" + secondsText;
            }
            return duration + ":" + minutesPart + ":" + secondsText;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Holds the latest popup; each showPopupMenu call replaces it.
     */
    private static PageTypePopup popup;

    public static void showPopupMenu(FragTuneInIndex fragTuneInIndex, View view, PageType pageType) {
        popup = new PageTypePopup(AppContext.context, pageType);
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Height is the screen height minus the anchor's visible bottom, so the popup fills the
        // space below it; with a screen of 2000 pixels and a bottom of 300 it is 1700.
        int i = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        popup.setHeight(i);
        popup.showAsDropDown(view, 0, 0);
        // The listener is attached after the popup is shown; the browse, favorite, home and
        // setting callbacks skip a null fragment, while onCustom passes it to the player
        // unchecked.
        popup.setListener(new PageTypePopup.PageTypeListener() {

            @Override
            public void onBrowse() {
                FragTuneInIndex index = fragTuneInIndex;
                if (index != null) {
                    index.setPageType(PageType.BROWSE);
                }
            }

            @Override
            public void onFavorite() {
                FragTuneInIndex index = fragTuneInIndex;
                if (index != null) {
                    index.setPageType(PageType.FAVORITE);
                }
            }

            @Override
            public void onCustom() {
                MusicServiceCallback player = AppContext.playerManager;
                if (player != null) {
                    player.openCustomRadio(fragTuneInIndex);
                }
            }

            @Override
            public void onHome() {
                FragTuneInIndex index = fragTuneInIndex;
                if (index != null) {
                    index.setPageType(PageType.HOME);
                }
            }

            @Override
            public void onSetting() {
                FragTuneInIndex index = fragTuneInIndex;
                if (index != null) {
                    index.setPageType(PageType.SETTING);
                }
            }
        });
    }
}
