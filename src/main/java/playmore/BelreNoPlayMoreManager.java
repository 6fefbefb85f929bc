/*
 * Supplies the play-more menu for BelreNo tracks: a login check, a preset action, album and artist
 * links, and a nine-entry array of menu flags. setDevice builds currentItem from the device and
 * recomputes entries 3 and 4 from the track metadata; addToPreset and the detail methods then read
 * currentItem. The flag array is one shared field that getMenuFlags hands out directly, so every
 * caller sees the same array and any later change to it.
 */
package playmore;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;

import cyvotra.BelreNoManager;
import app.locale2.CryptoUtils;
import app.login.PlayListBuilder;
import app.util.DrawableTextUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.playviewmore.PlayMoreInfo;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;
import auth.AmazonTokenListener;
import core.AppContext;

public class BelreNoPlayMoreManager extends PlayMoreManager {
    private static BelreNoPlayMoreManager instance;
    private final String tag = "BelreNoPlayMoreManager";

    public static BelreNoPlayMoreManager getInstance() {
        if (instance == null) {
            synchronized (BelreNoPlayMoreManager.class) {
                instance = new BelreNoPlayMoreManager();
            }
        }
        return instance;
    }

    public BelreNoPlayMoreManager() {
        // Starting menu state: entries 3, 4, 6, 7 and 8 are on, the rest off.
        flags = new boolean[]{false, false, false, true, true, false, true, true, true};
    }

    private PlayMoreInfo currentItem;
    private boolean[] flags;

    @Override
    public void login(PlayMoreCallback callback) {
        // A stored token counts as already logged in, and the callback succeeds without calling
        // loginWithDevice.
        String account = PlayListBuilder.INSTANCE.getAccountForSource("Prime").getToken();
        if (!TextUtils.isEmpty(account)) {
            callback.onResult(true);
            return;
        }
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        BelreNoManager.INSTANCE.loginWithDevice(device, new AmazonTokenListener() {
            @Override
            public void onLoginRequired(String redCodeUrl) {
                String msg = "gotoLogin:" + redCodeUrl;
                callback.onError(new Exception(msg));
            }

            @Override
            public void onSuccess(String accessToken) {
                callback.onResult(true);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    @Override
    public void setDevice(DeviceItem device) {
        if (device != null) {
            currentItem = createPlayMoreItem(device);
            // Entries 3 and 4 are switched back on for every new device before applyPrimeRating
            // may turn them off, so a value left by the previous track does not persist.
            flags[3] = true;
            flags[4] = true;
            applyPrimeRating(device);
        }
    }

    private void applyPrimeRating(DeviceItem device) {
        if (device == null) return;
        DeviceInfoExt info = device.devInfoExt;
        if (info != null) {
            // Prime 曲目的元数据带有有效的 ratingURI 时，关闭第 3、4 项菜单
            if ("Prime".equalsIgnoreCase(info.getDlnaTrackSource())) {
                String metadata = info.getDlnaTrackMetaData();
                if (!TextUtils.isEmpty(metadata) && metadata.contains("ratingURI")) {
                    String ratingUri = null;
                    try {
                        int start = metadata.indexOf("<upnp:ratingURI>") + "<upnp:ratingURI>".length();
                        int end = metadata.lastIndexOf("</upnp:ratingURI>");
                        ratingUri = metadata.substring(start, end);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(ratingUri)) {
                        return;
                    }
                    // Either check is enough: the whole string matches Patterns.WEB_URL, or
                    // URLUtil.isValidUrl accepts it.
                    boolean isUrl = Patterns.WEB_URL.matcher(ratingUri).matches() || URLUtil.isValidUrl(ratingUri);
                    if (isUrl) {
                        flags[3] = false;
                        flags[4] = false;
                    }
                }
            }
        }
    }

    @Override
    public void addToPreset(Activity activity, View parent, String searchUrl, String title) {
        PresetModeItem item = new PresetModeItem();
        item.activity = activity;
        item.parent = parent;
        item.search_id = 0;
        item.searchUrl = searchUrl;
        item.title = title;
        item.search_page = 0;
        item.page_count = 0;
        // Requires setDevice to have run with a non-null device, because currentItem is read here.
        item.strImgUrl = currentItem.getAlbumInfo().getAlbumArtURI();
        // The local time suffix gives presets with the same title distinct queue names.
        item.queueName = title + PresetModeItem.getLocalFormatTime();
        item.sourceType = "Prime";
        item.Url = null;
        item.Metadata = null;
        item.isRadio = false;
        new PubPresetFuc().doPresetAlbums(item);
    }

    @Override
    public boolean[] getMenuFlags() {
        // Returns the field itself, not a copy.
        return flags;
    }

    @Override
    public void queryFavorite(PlayMoreCallback callback) {
        callback.onResult(false);
    }


    @Override
    public void addFavorite(PlayMoreCallback callback) {

    }

    @Override
    public void removeFavorite(PlayMoreCallback callback) {

    }


    @Override
    public void isSubscribed(PlayMoreCallback callback) {
        callback.onResult(false);
    }

    @Override
    public void addToPlaylist(PlayMoreCallback callback) {

    }

    @Override
    public void removeFromPlaylist(PlayMoreCallback callback) {

    }


    @Override
    public void playStation(PlayMoreCallback callback) {

    }

    @Override
    public void showAddToPlaylist(Activity activity) {

    }

    @Override
    public void showAlbumDetail(Activity activity) {
        if (currentItem == null) {
            CryptoUtils.showLongToast(AppContext.context, DrawableTextUtils.getDisplayString("NewPlayView_This_song_isn_t_existed_in_an_album"));
            return;
        }
        // Both detail methods pass the current track id; the last argument is false here and true
        // in showArtistDetail.
        BelreNoManager.INSTANCE.openTrackOrArtist(activity, currentItem.getTrackId(), false);
    }

    @Override
    public void showArtistDetail(Activity activity) {
        if (currentItem == null) {
            CryptoUtils.showLongToast(AppContext.context, DrawableTextUtils.getDisplayString("alarm_Fail"));
            return;
        }
        BelreNoManager.INSTANCE.openTrackOrArtist(activity, currentItem.getTrackId(), true);
    }
}
