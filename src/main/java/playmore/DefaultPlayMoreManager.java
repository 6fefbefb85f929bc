/*
 * Fallback play-more menu: login succeeds at once, the favorite and subscription queries answer
 * false, the other actions change nothing, and only the last menu entry is on.
 */
package playmore;

import android.app.Activity;
import android.view.View;

import com.galsaza.model.DeviceItem;

public class DefaultPlayMoreManager extends PlayMoreManager {
    private static DefaultPlayMoreManager instance;
    private final String tag = "DefaultPlayMoreManager";

    public static DefaultPlayMoreManager getInstance() {
        if (instance == null) {
            synchronized (DefaultPlayMoreManager.class) {
                instance = new DefaultPlayMoreManager();
            }
        }
        return instance;
    }

    public DefaultPlayMoreManager() {
    }


    @Override
    public void login(PlayMoreCallback callback) {
        // Reports success immediately, without any account check.
        callback.onResult(true);
    }

    @Override
    public void setDevice(DeviceItem device) {

    }

    @Override
    public void addToPreset(Activity activity, View parent, String searchUrl, String title) {

    }

    @Override
    public boolean[] getMenuFlags() {
        // Builds a new array on each call, so a caller may change it without affecting others;
        // only the last of the nine entries is on.
        return new boolean[]{false,false,false,false,false,false,false,false,true};
    }

    @Override
    public void queryFavorite(PlayMoreCallback callback) {
        // Answers false without any lookup; isSubscribed does the same.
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

    }

    @Override
    public void showArtistDetail(Activity activity) {

    }
}
