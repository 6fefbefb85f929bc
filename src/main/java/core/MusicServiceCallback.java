/*
 * Implementations supply the abstract methods. Every default method forwards its arguments
 * unchanged to exactly one abstract method and adds no logic, so a name's behavior changes only by
 * overriding that default or by changing its target. Overloads share names but not targets:
 * playMusicList reaches playNext, playList or onPlayListOpened depending on its parameters.
 * addToQueue reaches onPlayListEmpty when given an Activity, but addFavorite without one. Each
 * group of defaults that share a target therefore does whatever that target does.
 */
package core;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import app.async.CompletionCallback;
import app.async.ErrorCallback;
import callback.LoadCallback;

/**
 * What the music-service pages ask of the app: play a list, add it to the queue, an alarm or a
 * preset, keep favorites, and log accounts in and out. The app's handler implements the abstract
 * methods; the pages call them under many names, which are the default methods below, each handing
 * on to the method that does the job.
 */
public interface MusicServiceCallback {

    Context getContext();

    /**
     * isSourceEnabled and hasFeature both forward here with the same source.
     */
    boolean isSongListAllowed(String source);

    /**
     * isLocalPlayback forwards here and returns its result unchanged.
     */
    boolean hasSongListMedium();

    /**
     * The target of isAvailable, isEnabled, isOfflineEnabled and isLoggedIn, which all return its
     * result unchanged.
     */
    boolean isSourceSupported();

    /** Queues the list's first item to play next. */
    void playNext(Activity activity, LPPlayMusicList list);

    /** Plays the list on the selected device. */
    void playList(Activity activity, LPPlayMusicList list, String uuid);

    /**
     * Reached through addToQueue(Activity, list), the only default that forwards here.
     */
    void onPlayListEmpty(Activity activity, LPPlayMusicList list);

    /** Hands the list to the alarm being set up. */
    void onPlayListOpened(Fragment fragment, LPPlayMusicList list);

    /**
     * logout, logoutAccount and onAccountLogout all end here; no other method is called for a
     * logout.
     */
    void refreshMenu(Fragment fragment, String uuid, LPAccount account);

    void removeFavorite(LPPlayMusicList list);

    /** True when the list is among the favorites. */
    boolean tryRemoveFavorite(LPPlayMusicList list);

    void onEmptyLoad(String uuid, LoadCallback callback);

    /**
     * login, loginWithAuthCode, verifyAccount and bindAccount all forward here with the same
     * account, uuid and callback.
     */
    void onAccountLogin(LPAccount account, String uuid, ErrorCallback callback);

    void onAccountChanged(Fragment fragment, String uuid, LPAccount account);

    void openAccountPage(Fragment fragment, LPAccount account);

    /**
     * clearLoginState is the only default that reaches this.
     */
    void onAccountClear();

    void setPrimeFlag(String uuid, boolean isHD);

    void setPrimeEnabled(String uuid, boolean enable);

    /**
     * send and sendFavoriteMessage pass their string here unchanged.
     */
    void onTuneInEvent(String value);

    /**
     * The target of six defaults, among them the one-argument addToQueue.
     */
    void addFavorite(LPPlayMusicList list);

    /**
     * refreshSource is the only default that reaches this, passing the uuid and callback
     * unchanged.
     */
    void loadTuneInData(String uuid, ErrorCallback callback);

    void loadPrimeData(String uuid, int hdStatus, CompletionCallback callback);

    void openCustomRadio(Fragment fragment);

    /** Saves the list as a preset. */
    void openPlayList(Fragment fragment, LPPlayMusicList list);

    /**
     * setShuffle forwards its flag here as is.
     */
    void switchPlayMode(boolean shuffle);

    void updateLoginState(FragmentManager fragmentManager);

    /** Closes the alarm music picker that hosts the fragment. */
    void closeAlarmActivity(Fragment fragment);

    /**
     * Takes no arguments, so the four defaults that reach it (stopPlayer, stopPlayback,
     * onUpsellClicked and onOpenBuyLink) cannot be told apart by the handler.
     */
    void onEmptyEvent();

    void onEmptyCallback(String uuid, boolean bLoadMore, LoadCallback callback);

    /**
     * Returns the same Context as getContext, nothing specific to a device.
     */
    default Context getDeviceInfo() {
        return getContext();
    }

    default boolean isSourceEnabled(String source) {
        return isSongListAllowed(source);
    }

    default boolean hasFeature(String source) {
        return isSongListAllowed(source);
    }

    default boolean isLocalPlayback() {
        return hasSongListMedium();
    }

    default boolean isAvailable() {
        return isSourceSupported();
    }

    default boolean isEnabled() {
        return isSourceSupported();
    }

    default boolean isOfflineEnabled() {
        return isSourceSupported();
    }

    default boolean isLoggedIn() {
        return isSourceSupported();
    }

    /**
     * playNow, handleMenuTwo, openMusicList and the two-argument playMusicList all go to playNext.
     */
    default void playNow(Activity activity, LPPlayMusicList list) {
        playNext(activity, list);
    }

    default void handleMenuTwo(Activity activity, LPPlayMusicList list) {
        playNext(activity, list);
    }

    default void playMusicList(Activity activity, LPPlayMusicList list) {
        playNext(activity, list);
    }

    default void openMusicList(Activity activity, LPPlayMusicList list) {
        playNext(activity, list);
    }

    /**
     * With an Activity this goes to onPlayListEmpty; the one-argument addToQueue goes to
     * addFavorite instead.
     */
    default void addToQueue(Activity activity, LPPlayMusicList list) {
        onPlayListEmpty(activity, list);
    }

    /**
     * Every uuid overload from here through C reaches playList with the same three arguments.
     */
    default void play(Activity activity, LPPlayMusicList list, String uuid) {
        playList(activity, list, uuid);
    }

    default void playMusicList(Activity activity, LPPlayMusicList list, String uuid) {
        playList(activity, list, uuid);
    }

    default void playFromTrack(Activity activity, LPPlayMusicList list, String uuid) {
        playList(activity, list, uuid);
    }

    default void playTrack(Activity activity, LPPlayMusicList list, String uuid) {
        playList(activity, list, uuid);
    }

    default void playTrackFromList(Activity activity, LPPlayMusicList list, String uuid) {
        playList(activity, list, uuid);
    }

    default void playTracks(Activity activity, LPPlayMusicList list, String uuid) {
        playList(activity, list, uuid);
    }

    default void playFromList(Activity activity, LPPlayMusicList list, String uuid) {
        playList(activity, list, uuid);
    }

    default void openList(Activity activity, LPPlayMusicList list, String uuid) {
        playList(activity, list, uuid);
    }

    default void openDetail(Activity activity, LPPlayMusicList list, String uuid) {
        playList(activity, list, uuid);
    }

    default void addToStations(Activity activity, LPPlayMusicList list, String uuid) {
        playList(activity, list, uuid);
    }

    /**
     * C forwards to playList exactly like the uuid overloads before it.
     */
    default void C(Activity activity, LPPlayMusicList list, String uuid) {
        playList(activity, list, uuid);
    }

    /**
     * The overload chosen when a Fragment is passed: it takes no device uuid, and the list goes to
     * the alarm hand-off rather than to playback.
     */
    default void playList(Fragment fragment, LPPlayMusicList list) {
        onPlayListOpened(fragment, list);
    }

    default void playMusicList(Fragment fragment, LPPlayMusicList list) {
        onPlayListOpened(fragment, list);
    }

    default void handlePlayList(Fragment fragment, LPPlayMusicList list) {
        onPlayListOpened(fragment, list);
    }

    default void sendMusicList(Fragment fragment, LPPlayMusicList list) {
        onPlayListOpened(fragment, list);
    }

    default void showList(Fragment fragment, LPPlayMusicList list) {
        onPlayListOpened(fragment, list);
    }

    /**
     * setMoment, handleMenuOne, addToPlayList and showMore all save the list as a preset through
     * openPlayList.
     */
    default void setMoment(Fragment fragment, LPPlayMusicList list) {
        openPlayList(fragment, list);
    }

    default void handleMenuOne(Fragment fragment, LPPlayMusicList list) {
        openPlayList(fragment, list);
    }

    default void addToPlayList(Fragment fragment, LPPlayMusicList list) {
        openPlayList(fragment, list);
    }

    default void showMore(Fragment fragment, LPPlayMusicList list) {
        openPlayList(fragment, list);
    }

    /**
     * These five return tryRemoveFavorite's result unchanged for the same list.
     */
    default boolean isLiked(LPPlayMusicList list) {
        return tryRemoveFavorite(list);
    }

    default boolean contains(LPPlayMusicList list) {
        return tryRemoveFavorite(list);
    }

    default boolean isInPlaylist(LPPlayMusicList list) {
        return tryRemoveFavorite(list);
    }

    default boolean isFollowed(LPPlayMusicList list) {
        return tryRemoveFavorite(list);
    }

    default boolean isPlaylistLiked(LPPlayMusicList list) {
        return tryRemoveFavorite(list);
    }

    default void like(LPPlayMusicList list) {
        addFavorite(list);
    }

    default void add(LPPlayMusicList list) {
        addFavorite(list);
    }

    default void likeTrack(LPPlayMusicList list) {
        addFavorite(list);
    }

    default void addToFavorites(LPPlayMusicList list) {
        addFavorite(list);
    }

    default void followPlaylist(LPPlayMusicList list) {
        addFavorite(list);
    }

    /**
     * This overload adds a favorite; the Activity overload of addToQueue reaches onPlayListEmpty
     * instead.
     */
    default void addToQueue(LPPlayMusicList list) {
        addFavorite(list);
    }

    /**
     * unlike through removeFromQueue all reach removeFavorite, so removeFromQueue mirrors the
     * one-argument addToQueue.
     */
    default void unlike(LPPlayMusicList list) {
        removeFavorite(list);
    }

    default void remove(LPPlayMusicList list) {
        removeFavorite(list);
    }

    default void unlikeTrack(LPPlayMusicList list) {
        removeFavorite(list);
    }

    default void removeFromFavorites(LPPlayMusicList list) {
        removeFavorite(list);
    }

    default void unfollowPlaylist(LPPlayMusicList list) {
        removeFavorite(list);
    }

    default void removeFromQueue(LPPlayMusicList list) {
        removeFavorite(list);
    }

    default void logout(Fragment fragment, String uuid, LPAccount account) {
        refreshMenu(fragment, uuid, account);
    }

    default void logoutAccount(Fragment fragment, String uuid, LPAccount account) {
        refreshMenu(fragment, uuid, account);
    }

    default void onAccountLogout(Fragment fragment, String uuid, LPAccount account) {
        refreshMenu(fragment, uuid, account);
    }

    /**
     * accountChanged, changeAccount and onAccountChange forward all three arguments unchanged.
     */
    default void accountChanged(Fragment fragment, String uuid, LPAccount account) {
        onAccountChanged(fragment, uuid, account);
    }

    default void changeAccount(Fragment fragment, String uuid, LPAccount account) {
        onAccountChanged(fragment, uuid, account);
    }

    default void onAccountChange(Fragment fragment, String uuid, LPAccount account) {
        onAccountChanged(fragment, uuid, account);
    }

    default void login(LPAccount account, String uuid, ErrorCallback callback) {
        onAccountLogin(account, uuid, callback);
    }

    default void loginWithAuthCode(LPAccount account, String uuid, ErrorCallback callback) {
        onAccountLogin(account, uuid, callback);
    }

    default void verifyAccount(LPAccount account, String uuid, ErrorCallback callback) {
        onAccountLogin(account, uuid, callback);
    }

    default void bindAccount(LPAccount account, String uuid, ErrorCallback callback) {
        onAccountLogin(account, uuid, callback);
    }

    default void refreshSource(String uuid, ErrorCallback callback) {
        loadTuneInData(uuid, callback);
    }

    /**
     * hdStatus passes through unchecked, so any range rule belongs to loadPrimeData.
     */
    default void setExplicitSetting(String uuid, int hdStatus, CompletionCallback callback) {
        loadPrimeData(uuid, hdStatus, callback);
    }

    default void send(String value) {
        onTuneInEvent(value);
    }

    default void sendFavoriteMessage(String value) {
        onTuneInEvent(value);
    }

    /**
     * requestLogin, handleBack, navigateBack and backToSource all go to closeAlarmActivity, so
     * requesting a login runs the same step as going back.
     */
    default void requestLogin(Fragment fragment) {
        closeAlarmActivity(fragment);
    }

    default void handleBack(Fragment fragment) {
        closeAlarmActivity(fragment);
    }

    default void navigateBack(Fragment fragment) {
        closeAlarmActivity(fragment);
    }

    default void backToSource(Fragment fragment) {
        closeAlarmActivity(fragment);
    }

    /**
     * An interface holds no state, so nothing is kept here; the manager goes straight to
     * updateLoginState.
     */
    default void setFragmentManager(FragmentManager fragmentManager) {
        updateLoginState(fragmentManager);
    }

    default void setShuffle(boolean shuffle) {
        switchPlayMode(shuffle);
    }

    default void clearLoginState() {
        onAccountClear();
    }

    default void stopPlayer() {
        onEmptyEvent();
    }

    default void stopPlayback() {
        onEmptyEvent();
    }

    default void onUpsellClicked() {
        onEmptyEvent();
    }

    default void onOpenBuyLink() {
        onEmptyEvent();
    }
}
