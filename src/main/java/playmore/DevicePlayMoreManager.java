/*
 * Play-more menu for playback that the device itself reports; it chooses the preset path and the
 * menu entries from the source checks on the device's devInfoExt. setDevice stores the device and
 * the PlayMoreInfo built from it, and addToPreset and getMenuFlags both read these. addToPreset
 * takes the branch of the first matching source check and fills a PresetModeItem for PubPresetFuc.
 * getMenuFlags likewise picks one nine-entry array from the first matching check. The remaining
 * callbacks answer false or change nothing.
 */
package playmore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.didl.DidlUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.playviewmore.PlayMoreInfo;
import com.galsaza.model.playviewmore.PlayViewMoreParams;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;

public class DevicePlayMoreManager extends PlayMoreManager {
    private static DevicePlayMoreManager instance;
    private final String tag = "DefaultPlayMoreManager";

    public static DevicePlayMoreManager getInstance() {
        if (instance == null) {
            synchronized (DevicePlayMoreManager.class) {
                instance = new DevicePlayMoreManager();
            }
        }
        return instance;
    }

    public DevicePlayMoreManager() {
    }

    private DeviceItem device;
    /**
     * Stays null until the first setDevice call with a non-null device.
     */
    private PlayMoreInfo currentItem = null;


    @Override
    public void login(PlayMoreCallback callback) {
        callback.onResult(true);
    }

    @Override
    public void setDevice(DeviceItem device) {
        // A null device keeps the previous device and item.
        if (device == null) return;
        currentItem = createPlayMoreItem(device);
        this.device = device;
    }

    @Override
    public void addToPreset(Activity activity, View parent, String searchUrl, String title) {
        // Returns silently before any setDevice; every branch below expects devInfoExt to be set,
        // and most also read currentItem's album info.
        if (device == null) return;
        // Branch order matters: a device that matches several checks takes the first one.
        if (device.devInfoExt.isSpotifyPlay()) {
            PresetModeItem presetItem = new PresetModeItem();
            presetItem.activity = activity;
            presetItem.parent = parent;
            presetItem.search_id = 0;
            // This branch ignores the searchUrl and title arguments; it takes the art from the
            // device's own albumInfo and uses its subid as both title and queue name.
            presetItem.searchUrl = "";
            AlbumInfo albumInfo = device.devInfoExt.albumInfo;
            presetItem.title = albumInfo.subid;
            presetItem.search_page = 0;
            presetItem.page_count = 0;
            presetItem.strImgUrl = albumInfo.albumArtURI;
            presetItem.albumlist = null;
            presetItem.queueName = presetItem.title;
            presetItem.sourceType = "SPOTIFY";
            presetItem.isRadio = false;
            PubPresetFuc pubPresetFuc = new PubPresetFuc();
            // This branch uses the no-backup preset call, unlike all the others.
            pubPresetFuc.doPresetAlbumsNoBackup(presetItem);
        } else if (device.devInfoExt.isTuneInPlay()) {
            PresetModeItem presetItem = new PresetModeItem();
            presetItem.activity = activity;
            presetItem.parent = parent;
            presetItem.search_id = 0;
            presetItem.searchUrl = searchUrl;
            presetItem.title = title;
            presetItem.search_page = 0;
            presetItem.page_count = 0;
            presetItem.strImgUrl = currentItem.getAlbumInfo().getAlbumArtURI();
            presetItem.albumlist = null;
            presetItem.queueName = title;
            presetItem.loginUserName = "";
            presetItem.sourceType = "newTuneIn";
            presetItem.Url = searchUrl;
            // Saved as a radio preset, with searchUrl also used as its Url.
            presetItem.isRadio = true;
            PubPresetFuc pubPresetFuc = new PubPresetFuc();
            // Without a real song id the preset is saved as a radio, with DIDL metadata built from
            // the album info; with an id it goes through the album preset path instead.
            if (TextUtils.isEmpty(currentItem.getAlbumInfo().getRealSongId())) {
                presetItem.Metadata = DidlUtils.buildAlbumDidl(currentItem.getAlbumInfo(), true);
                pubPresetFuc.doPresetRadios(presetItem);
            } else {
                pubPresetFuc.doPresetAlbums(presetItem);
            }
        } else if (device.devInfoExt.isQQFM()) {
            PresetModeItem presetItem = new PresetModeItem();
            presetItem.activity = activity;
            presetItem.parent = parent;
            presetItem.search_id = 0;
            presetItem.searchUrl = searchUrl;
            presetItem.title = title;
            presetItem.search_page = 0;
            presetItem.page_count = 0;
            presetItem.strImgUrl = currentItem.getAlbumInfo().getAlbumArtURI();
            presetItem.albumlist = null;
            // This branch and the last two add the local time to the queue name; the first two use
            // the title alone.
            presetItem.queueName = title + PresetModeItem.getLocalFormatTime();
            presetItem.sourceType = "QQFM";
            presetItem.isRadio = false;
            PubPresetFuc pubPresetFuc = new PubPresetFuc();
            pubPresetFuc.doPresetAlbums(presetItem);
        } else if (device.devInfoExt.isBelreNo()) {
            // Loads the saved queue parameters under the app's current statusText; their artist
            // becomes the preset's login user name.
            PlayViewMoreParams params = PlayQueueStore.getInstance().loadQueue(ZentaliaApplication.instance.statusText);
            PresetModeItem presetItem = new PresetModeItem();
            presetItem.activity = activity;
            presetItem.parent = parent;
            presetItem.search_id = 0;
            presetItem.searchUrl = searchUrl;
            presetItem.title = title;
            presetItem.search_page = 0;
            presetItem.page_count = 0;
            presetItem.strImgUrl = currentItem.getAlbumInfo().getAlbumArtURI();
            presetItem.queueName = title + PresetModeItem.getLocalFormatTime();
            presetItem.sourceType = "Prime";
            presetItem.Url = null;
            presetItem.Metadata = null;
            presetItem.isRadio = false;
            presetItem.loginUserName = params.getArtist();
            PubPresetFuc pubPresetFuc = new PubPresetFuc();
            pubPresetFuc.doPresetAlbums(presetItem);
        } else {
            PlayViewMoreParams params = PlayQueueStore.getInstance().loadQueue(ZentaliaApplication.instance.statusText);
            PresetModeItem presetItem = new PresetModeItem();
            presetItem.activity = activity;
            presetItem.parent = parent;
            presetItem.search_id = 0;
            // The fallback branch uses the saved queue name as searchUrl instead of the argument,
            // and labels the preset with the track source that the device reports.
            presetItem.searchUrl = params.getName();
            presetItem.title = title;
            presetItem.search_page = 0;
            presetItem.page_count = 0;
            presetItem.strImgUrl = currentItem.getAlbumInfo().getAlbumArtURI();
            presetItem.queueName = title + PresetModeItem.getLocalFormatTime();
            presetItem.sourceType = device.devInfoExt.getDlnaTrackSource();
            presetItem.Url = null;
            presetItem.Metadata = null;
            presetItem.isRadio = false;
            presetItem.loginUserName = params.getArtist();

            PubPresetFuc pubPresetFuc = new PubPresetFuc();
            pubPresetFuc.doPresetAlbums(presetItem);
        }


    }

    @Override
    public boolean[] getMenuFlags() {
        // Default set with entries 6, 7 and 8 on; it is returned unchanged when setDevice has not
        // run or devInfoExt is null.
        boolean[] flags = new boolean[]{false, false, false, false, false, false, true, true, true};
        if (currentItem == null || device == null) return flags;

        DeviceInfoExt dbInfoExt = device.devInfoExt;
        // The first matching case wins, and later cases are checked only when earlier ones fail.
        // Example: a USB source leaves only entries 7 and 8 on, while the two play-medium cases
        // leave only entry 8.
        if (dbInfoExt != null) {
            // 按当前播放来源调整可用的菜单项
            if (device.devInfoExt.isSpotifyPlay()) {
                flags = new boolean[]{false, false, false, false, false, false, true, false, true};
            }
            //ROON AIRPLAY 屏蔽全部
            else if (device.devInfoExt.isAirPlay() && device.devInfoExt.isROON()) {
                // Needs both checks to be true; either one alone falls through to the later cases.
                flags = new boolean[]{false, false, false, false, false, false, false, false, true};
            }
            else if (device.devInfoExt.isUSBPlay()) {
                flags = new boolean[]{false, false, false, false, false, false, false, true, true};
            }
            else if (device.devInfoExt.isBluetoothPlay()) {
                flags = new boolean[]{false, false, false, false, false, false, false, true, true};
            } else if ("TIDAL_CONNECT".equals(device.devInfoExt.getDlnaPlayMedium())) {
                flags = new boolean[]{false, false, false, false, false, false, false, false, true};
            }
            else if ("CAST".equalsIgnoreCase(device.devInfoExt.getDlnaPlayMedium())) {
                flags = new boolean[]{false, false, false, false, false, false, false, false, true};
            }
        }
        return flags;
    }

    @Override
    public void queryFavorite(PlayMoreCallback callback) {
        callback.onResult(false);
    }

    @Override
    public void isSubscribed(PlayMoreCallback callback) {
        callback.onResult(false);
    }

    @Override
    public void addFavorite(PlayMoreCallback callback) {

    }

    @Override
    public void removeFavorite(PlayMoreCallback callback) {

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

    }

    @Override
    public void showArtistDetail(Activity activity) {

    }
}
