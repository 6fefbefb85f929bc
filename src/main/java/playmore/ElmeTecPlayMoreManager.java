/*
 * Play-more menu for the ElmeTec source. login looks for a stored token before asking
 * ElmeTecManager for user info, and addToPreset saves the current album with its quality and
 * account name. getMenuFlags turns entries 6 and 7 on or off according to the current device's
 * stream support. setDevice must run first, because login passes the stored device and addToPreset
 * reads currentItem.
 */
package playmore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.login.PlayListBuilder;
import elmetec.ElmeTecManager;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.playviewmore.PlayMoreInfo;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;
import auth.AmazonTokenListener;
import core.AppContext;

/**
 * Play-more menu for ElmeTec. Only presets and login are supported.
 */
public class ElmeTecPlayMoreManager extends PlayMoreManager {

    private static ElmeTecPlayMoreManager instance;
    public static ElmeTecPlayMoreManager getInstance() {
        if (instance == null) {
            synchronized (ElmeTecPlayMoreManager.class) {
                instance = new ElmeTecPlayMoreManager();
            }
        }
        return instance;
    }

    private PlayMoreInfo currentItem = null;

    @Override
    public void login(PlayMoreCallback callback) {
        // The pending-login flag in AppContext is cleared on every call, before either outcome.
        AppContext.loginPending = false;

        // A stored token ends the login at once with success.
        String account = PlayListBuilder.INSTANCE.getAccountForSource("ElmeTec").getToken();
        if (!TextUtils.isEmpty(account)) {
            callback.onResult(true);
            return;
        }
        // Passes the device given to setDevice, which is null until that has run; a required login
        // comes back as an error carrying gotoLogin: and the URL.
        ElmeTecManager.INSTANCE.fetchUserInfo(device,false, new AmazonTokenListener() {
            @Override
            public void onLoginRequired(String redirectUrl) {
                callback.onError(new Exception("gotoLogin: " + redirectUrl));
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

    private DeviceItem device;

    @Override
    public void setDevice(DeviceItem device) {
        if (device == null) return;
        currentItem = createPlayMoreItem(device);
        this.device = device;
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
        item.strImgUrl = currentItem.getAlbumInfo().getAlbumArtURI();
        item.queueName = title + PresetModeItem.getLocalFormatTime();
        item.sourceType = "ElmeTec";
        // Stores with the preset the quality the album actually played at.
        item.requestQuality = currentItem.getAlbumInfo().actualQuality;
        item.Url = null;
        item.Metadata = null;
        item.isRadio = false;
        // The account comes from the ElmeTecManager class of another package; without an account
        // the user name keeps its default.
        LPAccount account = com.zentalia.lpmscalmradio.ElmeTecManager.getInstance().buildAccount();
        if (account!= null){
            item.loginUserName = account.getUserName();
        }
        new PubPresetFuc().doPresetAlbums(item);
    }

    @Override
    public boolean[] getMenuFlags() {
        // Reads the app's currentDevice, not the device passed to setDevice; entry 8 is always on.
        boolean forAnonymousPlayView = ElmeTecManager.INSTANCE.supportsStreamVersion(ZentaliaApplication.instance.currentDevice);
        return new boolean[]{false, false, false, false, false, false, forAnonymousPlayView, forAnonymousPlayView, true};
    }

    @Override
    public void playStation(PlayMoreCallback callback) {

    }

    @Override
    public void addToPlaylist(PlayMoreCallback callback) {

    }

    @Override
    public void addFavorite(PlayMoreCallback callback) {

    }


    @Override
    public void removeFavorite(PlayMoreCallback callback) {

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
    public void removeFromPlaylist(PlayMoreCallback callback) {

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
