/*
 * Builds the side menu of music sources and favourite categories and decides which page each tap
 * opens. It fills a list adapter from item lists that MenuSlideManager pushes through update. On a
 * tap it checks the device's capability bits and the source's login state, then routes through
 * openServiceFragmentLater to openServiceFragment, which clears the back stack, swaps in a login
 * or index page and closes the slide menu. Observer messages are posted to the main-looper
 * handler, so adapter rebuilds, selection resets, the online flag and automatic logins all run on
 * the UI thread. The loginPending flag is set only by a source-login message and cleared by user
 * taps; it decides whether a not-logged-in reply starts a login request or just shows the login
 * page.
 */
package com.galsaza.view.pagesmsccontent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.account.AccountManager;
import app.account.MusicSourceManager;
import cyvotra.BelreNoManager;
import elmetec.ElmeTecManager;
import app.async.ErrorCallback;
import audio.input.SourceCapabilities;
import audio.input.SourceMapper;
import app.locale2.CryptoUtils;
import app.locale2.DebugLog;
import app.locale2.JsonUtils;
import playstatus.AlarmEvent;
import core.AppContext;
import iheart.IHeartResources;
import app.jalsalin.JalsaLinApi;
import app.jalsalin.JalsaLinSession;
import app.ids.FontRes;
import ids.LayoutIds;
import ids.ResourceIds;
import app.ids.StringIds;
import logging.AppLogger;
import auth.AmazonTokenListener;
import app.menuslide.MenuSlideAdapter;
import app.ui.nav.FragmentNavigator;
import androidx.core.content.ContextCompat;
import veltabex.VeltabexManager;
import app.net.https.NoOpCallback;
import app.rhapsody.MusicServiceAccounts;
import app.rhapsody.RhapsodyAccountManager;
import app.rhapsody.RhapsodyApiUrls;
import app.rhapsody.adapter.BaseImageAdapter;
import ui.ViewUtils;
import app.util.DrawableTextUtils;
import app.tidal.ui.TidalHelper;
import app.tunein.TuneInManager;

import com.quavorio.music.service.EnumMusicServiceSource;
import com.zalsabex.font.FontManager;
import com.zentalia.baseui.RootFragment;
import com.zentalia.lpmsamazonmusicui.page.FragAMIndex;
import com.zentalia.lpmsamazonmusicui.page.FragAMLogin;
import com.zentalia.lpmscalmradioui.page.FragElmeTecIndex;
import com.zentalia.lpmscalmradioui.page.FragElmeTecLogin;
import com.zentalia.lpmstidalui.page.FragTidalIndex;
import com.zentalia.lpmstidalui.page.FragTidalLogin;
import com.zentalia.lpmstuneinui.page.FragTuneInIndex;
import com.zentalia.utils.UiUtils;
import com.pulltorefresh.library.view.PTRScrollView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.model.MenuSlideItem;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.playviewmore.PlayViewMoreObservable;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.view.pagesmsccontent.menu_favorite.FragFavoriteSeeAll;
import com.galsaza.view.pagesmsccontent.menu_favorite.lpmusic.page.FragFavoriteMix;
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragPrivateMainContent;
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragTabIndexPage;
import com.galsaza.view.pagesmsccontent.newiheartradio.utils.IHeartItemInfo;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexLogin;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexLoginWeb;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexMainContent;
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyBase;
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyLogin;
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyMainContent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FragMenuContentLT extends RUDY_BaseFragment implements Observer {
    /**
     * Inflated once in onCreateView and kept across view recreations. It is detached from any old
     * parent before being returned again.
     */
    View rootView;
    /**
     * Stored in onAttach and cast by getFragmentActivity; it stays null until the fragment is
     * attached.
     */
    Activity activity;

    /**
     * Bound to the main looper, so runnables posted from network callbacks run on the UI thread,
     * where views and fragment transactions may be touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created in onCreate. It is posted with zero delay before each page switch to reopen the side
     * menu and refresh the FragMenuContentCT menu after the switch's own message finishes.
     */
    Runnable refreshRunnable = null;

    Resources resources = null;

    ListView menuListView;

    /**
     * The category label views below are looked up in initView and may be null when the layout
     * lacks them; refreshTexts checks each one before setting its text.
     */
    TextView browseText;

    TextView searchText;

    TextView recentlyPlayedText;

    TextView likedSongsText;

    TextView playlistsText;

    TextView stationsText;

    TextView albumsText;

    TextView artistsText;

    /**
     * Holds the last list handed to createMenuAdapter or loaded elsewhere; loadMenuItems rebuilds
     * the adapter from it, or asks for a reload when it is null or empty.
     */
    List<MenuSlideItem> menuItems;
    MenuSlideAdapter menuAdapter;

    /**
     * -1 means no highlighted row. The value is stored even without an adapter so that
     * createMenuAdapter and loadMenuItems can apply it to the next adapter they build.
     */
    int selectedIndex = -1;

    private boolean itemClicked = false;

    /**
     * Starts false and becomes true only on a TYPE_INTERNET_CHANGED message while a device is
     * selected. No branch in this class sets it back to false. While it is false, onMenuItemClick
     * ignores every source except "add_musice_service" and "recently".
     */
    private boolean internetAccessed;

    /**
     * True only while a tap replayed from a TYPE_SOURCE_LOGIN message is being handled; both user
     * click listeners reset it to false before calling onMenuItemClick.
     */
    private boolean loginPending = false;

    /**
     * Offline notice. initView hides it when a device is already selected, and the
     * internet-changed message hides it later.
     */
    LinearLayout offlineLayout;
    Button settingsButton;
    TextView deviceListBrowseText;
    TextView emptyHintText;
    PTRScrollView scrollView = null;
    private View headerView;

    /**
     * Starts a login for a source after its user-info check says "not logged in". If
     * AccountManager has a stored account for the key, that account is tried first and success
     * opens the index page (Authenticate false). Otherwise, or when the stored login fails, the
     * item goes to postServiceRequest. The ServiceCallback's success then opens the login page
     * (Authenticate true). The check* callbacks call this only when loginPending is true.
     */
    private void selectService(final int index, final MenuSlideItem item) {
        // The same string serves as the AccountManager key and, through openServiceFragmentLater,
        // as the musicService name that openServiceFragment switches on.
        final String serviceKey = EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key);
        AccountManager accountManager = AccountManager.INSTANCE;
        if (accountManager.isAccountLoggedIn(serviceKey)) {
            accountManager.loginWithStoredAccount(serviceKey, new ErrorCallback() {
                @Override
                public void onResult(String device, String result) {
                    // The loading indicator from the check* method is still showing at this point,
                    // so it is hidden before the page switch is queued.
                    UiUtils.hideLoading(getActivity());
                    openServiceFragmentLater(index, serviceKey, false);
                }

                @Override
                public void onError(Exception exception) {
                    // A failed stored-account login takes the same route as having no stored
                    // account at all.
                    postServiceRequest(item, new ServiceCallback(index, serviceKey));
                }
            });
        } else {
            postServiceRequest(item, new ServiceCallback(index, serviceKey));
        }
    }

    /**
     * Every post in this class goes through here, including those from the nested callback
     * classes. If the field was ever cleared, a fresh main-looper handler replaces it.
     */
    public Handler getHandler() {
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Returns null before onAttach. The cast throws ClassCastException if the host activity is not
     * a FragmentActivity.
     */
    public FragmentActivity getFragmentActivity() {
        return (FragmentActivity) activity;
    }

    private void onModeChanged(String item) {
    }

    /**
     * Called before each replaceFragment so the new page sits directly above this menu. It is
     * synchronized on this fragment instance.
     */
    private synchronized void clearFragmentStack() {
        FragmentNavigator.popAllBackStack(this);
    }

    /**
     * Asks ElmeTecManager for the device's user info. Success opens the ElmeTec index page.
     * Failure either starts a login (loginPending) or opens the login page. onError only removes
     * the loading indicator and opens nothing.
     */
    private void checkElmeTecLogin(final int index, final MenuSlideItem item) {
        UiUtils.showLoading(getActivity(), 10000);
        ElmeTecManager.INSTANCE.fetchUserInfo(ZentaliaApplication.instance.currentDevice, false, new AmazonTokenListener() {

            @Override
            public void onFailure(String strData) {
                if (loginPending) {
                    selectService(index, item);
                } else {
                    UiUtils.hideLoading(getActivity());
                    openServiceFragmentLater(index, EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key), true);
                }
            }

            @Override
            public void onSuccess(String strData) {
                UiUtils.hideLoading(getActivity());
                openServiceFragmentLater(index, EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key), false);
            }

            @Override
            public void onError(Exception e) {
                UiUtils.hideLoading(getActivity());
            }
        });
    }

    /**
     * Opens a favourites page for a category key. "Recently played" gets FragFavoriteSeeAll with
     * the key as its list type. Every other key gets FragFavoriteMix with a media type and a
     * title. For example, "Playlists" gives type 1 and the NewFavorite_Playlists title, and
     * "Station" gives type 4. A key matching none of the branches leaves type 0 and no title.
     */
    private void openFavorite(String key) {
        int category = 0;
        // While this stays false, handleMenuMessage skips TYPE_SUPPORT_MENU lists, so a list
        // arriving during the switch does not rebuild the adapter under the new page.
        RUDY_BaseFragment.bRefreshMenu = false;
        getHandler().postDelayed(refreshRunnable, 0);
        PageNavigator.resetTransactions();
        // back to menu
        clearFragmentStack();
        // open new fragment
        if ("Recently played".equals(key)) {
            FragFavoriteSeeAll fragment = new FragFavoriteSeeAll();
            fragment.setListType(key);
            FragmentNavigator.replaceFragment(this, fragment, true);
        } else {
            FragFavoriteMix fragment = new FragFavoriteMix();
            if ("Liked songs".equals(key)) {
                category = 5;
                fragment.setTitle(DrawableTextUtils.getDisplayString("NewFavorite_Liked_Songs"));
            } else if ("Playlists".equals(key)) {
                category = 1;
                fragment.setTitle(DrawableTextUtils.getDisplayString("NewFavorite_Playlists"));
            } else if ("Station".equals(key)) {
                category = 4;
                fragment.setTitle(DrawableTextUtils.getDisplayString("NewFavorite_Stations"));
            } else if ("Albums".equals(key)) {
                category = 2;
                fragment.setTitle(DrawableTextUtils.getDisplayString("search_Albums"));
            } else if ("Artists".equals(key)) {
                category = 3;
                fragment.setTitle(DrawableTextUtils.getDisplayString("search_Artists"));
            }
            fragment.setMediaType(category);
            FragmentNavigator.replaceFragment(this, fragment, true);
        }
        // Only this activity type has a slide menu to close; in any other host the page still
        // changes but the menu stays as it is.
        FragmentActivity fa = getFragmentActivity();
        if (fa instanceof RUDY_IndicatorFragmentActivity) {
            RUDY_IndicatorFragmentActivity irfa = (RUDY_IndicatorFragmentActivity) fa;
            irfa.contentChanged = true;
            irfa.closeSlideMenu();
        }
    }

    /**
     * Asks JalsaLinApi for the device's user info and routes on response.msg. "Auto_Define" saves
     * the info under the device UUID and opens the signed-in page. "not login" or "action timeout"
     * either starts a login (loginPending) or opens the login page. Any other message only hides
     * the loading indicator. Without device info it returns before showing any loading indicator.
     */
    private void checkIHeartLogin(final int index, final MenuSlideItem item) {
        final DeviceInfoExt deviceInfo = getCurrentDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        UiUtils.showLoading(getActivity(), 10000);
        JalsaLinApi.getInstance().fetchUserInfo(ZentaliaApplication.instance.currentDevice, "jalsaLin", new JalsaLinApi.UserInfoCallback() {
            @Override
            public void onSuccess(NIHeartRadioGetUserInfoItem response) {
                DebugLog.logDebug("MUZO-UI", "jalsaLin getUserInfo result = " + JsonUtils.toJson5(response));
                if ("Auto_Define".equals(response.msg)) {
                    UiUtils.hideLoading(getActivity());
                    // The UUID comes from the deviceInfo captured before the request, not from
                    // whichever device is current when the reply arrives.
                    JalsaLinSession.getInstance().saveUserInfo(response, deviceInfo.getDeviceUUID());
                    openServiceFragmentLater(index, EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key), false);
                } else if ("not login".equals(response.msg) || "action timeout".equals(response.msg)) {
                    if (loginPending) {
                        selectService(index, item);
                    } else {
                        UiUtils.hideLoading(getActivity());
                        openServiceFragmentLater(index, EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key), true);
                    }
                } else {
                    UiUtils.hideLoading(getActivity());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                AppLogger.d("MUZO-UI", "IHEART_NEW 从盒子获取用户信息失败！！！");
                UiUtils.hideLoading(getActivity());
                ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("jalsalin_Fail"));
            }
        });
    }

    /**
     * Same routing as checkElmeTecLogin, but the user-info check goes through
     * BelreNoManager.loginWithDevice. Its result opens the Prime login or index page.
     */
    private void checkPrimeLogin(final int index, final MenuSlideItem item) {
        UiUtils.showLoading(getActivity(), 10000);
        BelreNoManager.INSTANCE.loginWithDevice(ZentaliaApplication.instance.currentDevice, new AmazonTokenListener() {
            @Override
            public void onFailure(String strData) {
                if (loginPending) {
                    selectService(index, item);
                } else {
                    UiUtils.hideLoading(getActivity());
                    openServiceFragmentLater(index, EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key), true);
                }
            }

            @Override
            public void onSuccess(String strData) {
                UiUtils.hideLoading(getActivity());
                openServiceFragmentLater(index, EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key), false);
            }

            @Override
            public void onError(Exception e) {
                UiUtils.hideLoading(getActivity());
            }
        });
    }

    /**
     * Shows the loading dialog and queues a runnable that hides it after 10000 ms of handler time,
     * whether or not a reply has come. The reply itself is handled by ServiceLoginCallback, which
     * also hides the dialog on each of its paths.
     */
    private void checkTidalLogin(int index, MenuSlideItem item) {
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("setting_Please_wait"));
        this.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }, 10000);

        TidalHelper.fetchTidalUserInfo(ZentaliaApplication.instance.currentDevice, new ServiceLoginCallback(this, index, item));
    }

    /**
     * Same routing as the other AmazonTokenListener checks. Here onError also shows a long failure
     * toast, using the application-wide AppContext.context rather than the activity.
     */
    private void checkVeltabexLogin(final int index, final MenuSlideItem item) {
        UiUtils.showLoading(getActivity(), 10000);
        VeltabexManager.INSTANCE.fetchUserInfo(ZentaliaApplication.instance.currentDevice, new AmazonTokenListener() {
            @Override
            public void onFailure(String strData) {
                if (loginPending) {
                    selectService(index, item);
                } else {
                    UiUtils.hideLoading(getActivity());
                    openServiceFragmentLater(index, EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key), true);
                }
            }

            @Override
            public void onSuccess(String strData) {
                UiUtils.hideLoading(getActivity());
                openServiceFragmentLater(index, EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key), false);
            }

            @Override
            public void onError(Exception e) {
                CryptoUtils.showLongToast(AppContext.context, DrawableTextUtils.getDisplayString("content_Fail"));
                UiUtils.hideLoading(getActivity());
            }
        });
    }

    /**
     * strValueByKeyValue is chosen by onMenuItemClick, which also sets RhapsodyApiUrls.apiParams
     * and the two Rhapsody mode flags before calling this. The same name keys both the remote
     * lookup and the saved user info.
     */
    private void checkRhapsodyLogin(final int index, final String strValueByKeyValue, final MenuSlideItem item) {
        UiUtils.showLoading(getActivity(), 10000);
        RhapsodyAccountManager.getInstance().fetchUserInfo(ZentaliaApplication.instance.currentDevice.uuid, strValueByKeyValue, new RhapsodyAccountManager.UserInfoCallback() {
            @Override
            public void onSuccess(RhapsodyGetUserInfoItem response) {
                DebugLog.logDebug("MUZO-UI", "Rhapsody getUserInfo result = " + JsonUtils.toJson5(response));
                // The same message rules as the jalsaLin check apply. The user info is saved
                // under the device uuid and the service name passed in, "Rhapsody" or "AldiLife".
                if ("Auto_Define".equals(response.msg)) {
                    UiUtils.hideLoading(getActivity());
                    MusicServiceAccounts.getInstance().saveUserInfo(response, ZentaliaApplication.instance.currentDevice.uuid, strValueByKeyValue);
                    openServiceFragmentLater(index, EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key), false);
                } else if ("action timeout".equals(response.msg) || "not login".equals(response.msg)) {
                    if (loginPending) {
                        selectService(index, item);
                    } else {
                        UiUtils.hideLoading(getActivity());
                        openServiceFragmentLater(index, EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key), true);
                    }
                } else {
                    UiUtils.hideLoading(getActivity());
                }
            }

            @Override
            public void onError(Throwable error) {
                AppLogger.d("MUZO-UI", "RHAPSODY 从盒子获取用户信息失败！！！");
                UiUtils.hideLoading(getActivity());
                ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("torraria_Fail"));
            }
        });
    }

    /**
     * Highlights the row, then starts the launch intent for the package named in the code if the
     * package manager returns one. Otherwise it starts a VIEW intent for the store listing. The
     * early return avoids startActivity on a detached fragment, which the platform rejects.
     */
    private void openRoon(int pos) {
        if (getActivity() == null) {
            return;
        }
        setSelectedIndex(pos);
        Intent launchIntent = ZentaliaApplication.instance.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.roon.mobile");
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.roon.mobile"));
            startActivity(intent);
        }
    }

    /**
     * Highlights the row and hands the current device's uuid to mediaBridge.showSpotify through
     * removeDevice. No page is swapped here.
     */
    private void openSpotify(int pos) {
        if (getActivity() == null) {
            return;
        }
        setSelectedIndex(pos);
        removeDevice();
    }

    /**
     * Reached only once both location permissions are granted, or from the permission result for
     * request code 1. Each of the three outcomes hides the loading dialog. Only onSuccess goes on
     * to open the TuneIn index, and it does so through the handler.
     */
    private void loadMusicServices() {
        UiUtils.setLoadingDialog(getActivity(), true, 10000, DrawableTextUtils.getDisplayString("setting_Please_wait"));

        TuneInManager.INSTANCE.loginTuneIn(ZentaliaApplication.instance.currentDevice, new AmazonTokenListener() {
            @Override
            public void onFailure(String strData) {
                // on fail
                UiUtils.setLoadingDialog(getActivity(), false, 10000, "");
            }

            @Override
            public void onSuccess(String strData) {
                // on success
                UiUtils.setLoadingDialog(getActivity(), false, 10000, "");
                getHandler().post(() -> showTuneInIndex());
            }

            @Override
            public void onError(Exception e) {
                // on exception
                UiUtils.setLoadingDialog(getActivity(), false, 10000, "");
            }

            // Runs the same reset sequence as openServiceFragment, without setSelectedIndex;
            // requestLocationPermission already highlighted the row before the login started.
            private void showTuneInIndex() {
                getHandler().postDelayed(refreshRunnable, 0);
                PageNavigator.resetTransactions();
                PageNavigator.popAllBackStack(getActivity());
                PageNavigator.finishFragments(getActivity());
                // back to menu
                clearFragmentStack();
                // open tune in fragment
                FragTuneInIndex.openInFragment(FragMenuContentLT.this);

                FragmentActivity fa = getFragmentActivity();
                if (fa instanceof RUDY_IndicatorFragmentActivity) {
                    RUDY_IndicatorFragmentActivity irfa = (RUDY_IndicatorFragmentActivity) fa;
                    irfa.contentChanged = true;
                    irfa.closeSlideMenu();
                }
            }
        });
    }

    /**
     * Pushes the position into the adapter when one exists. Passing -1 clears the highlight. This
     * happens when a replayed source login runs with position -1.
     */
    private void setSelectedIndex(int pos) {
        selectedIndex = pos;

        if (menuAdapter == null)
            return;

        menuAdapter.setSelectedPosition(pos);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null both when no device is selected and when the device has no extended info;
     * checkIHeartLogin stops in either case.
     */
    private DeviceInfoExt getCurrentDeviceInfo() {
        DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        return (null != currentDevice) ? currentDevice.devInfoExt : null;
    }

    /**
     * Returns null while there is no adapter yet. Otherwise returns the first item whose Key
     * equals the value, or null when none matches.
     */
    private MenuSlideItem findMenuItem(int sourceKeyValue) {
        MenuSlideAdapter adapter = menuAdapter;
        if (adapter == null) {
            return null;
        }
        List<MenuSlideItem> list = adapter.getItems();
        for (int i = 0; i < list.size(); ++i) {
            MenuSlideItem item = list.get(i);
            // Key is an int, so == compares values; when two items share a key, only the earlier
            // one can ever be returned.
            if (list.get(i).Key == sourceKeyValue) {
                return item;
            }
        }
        return null;
    }

    /**
     * Wires the header category rows. Each row is optional and skipped when the layout lacks it.
     * Most rows call openFavorite with a fixed key. The search row and the playlists row also run
     * the PageNavigator pop and finish sequence themselves.
     */
    private void bindCategoryClicks(View rootView) {
        // 获取header_layout
        headerView = rootView.findViewById(ResourceIds.headerLayout);
        headerView.setVisibility(View.VISIBLE);

        // 点击items
        View categoryBrowse = rootView.findViewById(ResourceIds.searchItem);
        View categoryRecentlyPlayed = rootView.findViewById(ResourceIds.recentlyPlayedItem);
        View categoryLikedSongs = rootView.findViewById(ResourceIds.likedSongsItem);
        View categoryPlaylists = rootView.findViewById(ResourceIds.playlistsItem);
        View categoryStations = rootView.findViewById(ResourceIds.stationsItem);
        View categoryAlbums = rootView.findViewById(ResourceIds.albumsItem);
        View categoryArtists = rootView.findViewById(ResourceIds.artistsItem);

        if (categoryBrowse != null) {
            categoryBrowse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RUDY_BaseFragment.bRefreshMenu = false;
                    getHandler().postDelayed(refreshRunnable, 0);
                    clearFragmentStack();
                    PageNavigator.resetTransactions();
                    PageNavigator.popAllBackStack(getActivity());
                    PageNavigator.finishFragments(getActivity());
                    new FragMenuContentSearch();
                    FragmentNavigator.replaceFragment(FragMenuContentLT.this, new FragMenuContentSearch(), true);
                    FragmentActivity fa = getFragmentActivity();
                    if (fa instanceof RUDY_IndicatorFragmentActivity) {
                        RUDY_IndicatorFragmentActivity irfa = (RUDY_IndicatorFragmentActivity) fa;
                        irfa.contentChanged = true;
                        irfa.closeSlideMenu();
                    }
                }
            });
        }

        if (categoryRecentlyPlayed != null) {
            categoryRecentlyPlayed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFavorite("Recently played");
                }

            });
        }

        if (categoryLikedSongs != null) {
            categoryLikedSongs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFavorite("Liked songs");
                }

            });
        }

        if (categoryPlaylists != null) {
            categoryPlaylists.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other favourite rows, this one pops and finishes PageNavigator
                    // fragments before openFavorite runs its own reset and clear.
                    RUDY_BaseFragment.bRefreshMenu = false;
                    getHandler().postDelayed(refreshRunnable, 0);
                    // back to menu
                    clearFragmentStack();
                    PageNavigator.resetTransactions();
                    PageNavigator.popAllBackStack(getActivity());
                    PageNavigator.finishFragments(getActivity());
                    // open new fragment
                    openFavorite("Playlists");
                }

            });
        }

        if (categoryStations != null) {
            categoryStations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key must be "Station", not "Stations", to match the openFavorite branch
                    // that gives media type 4.
                    openFavorite("Station");
                }

            });
        }

        if (categoryAlbums != null) {
            categoryAlbums.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFavorite("Albums");
                }

            });
        }

        if (categoryArtists != null) {
            categoryArtists.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openFavorite("Artists");
                }

            });
        }
    }

    /**
     * Remembers the items in menuItems for later rebuilds, then builds and installs an adapter
     * whose row click marks the tap as user-driven by clearing loginPending. Rows with a negative
     * position or a null item are ignored. Both callers in handleMenuMessage reset selectedIndex
     * to -1 first, so in those cases the final block highlights nothing.
     */
    private MenuSlideAdapter createMenuAdapter(List<MenuSlideItem> items) {
        menuItems = items;

        // back to menu
        clearFragmentStack();

        MenuSlideAdapter adapter = new MenuSlideAdapter(getFragmentActivity());
        adapter.setItems(items);
        adapter.setItemClickListener(new MenuSlideAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, MenuSlideItem item) {
                if (position >= 0 && item != null) {
                    loginPending = false;
                    onMenuItemClick(position, menuListView, item);
                }
            }
        });
        adapter.setSourceClickListener(new MenuSlideAdapter.OnSourceClickListener() {
            @Override
            public void onSourceClicked(String item) {
                onModeChanged(item);
            }
        });
        adapter.setManageClickListener(new MenuSlideAdapter.OnManageClickListener() {
            @Override
            public void onManageClicked(String item) {
                // The manage button and the "add_musice_service" row both open the
                // add-music-service screen through mediaBridge.
                ZentaliaApplication.instance.mediaBridge.showAddMusicService(getActivity());
            }
        });
        // menuListView is bound in initView, so this relies on onCreateView having run before any
        // message reaches the adapter builders.
        menuListView.setAdapter(adapter);

        if (selectedIndex != -1) {
            adapter.setSelectedPosition(selectedIndex);
            adapter.notifyDataSetChanged();
        }

        return adapter;
    }

    /**
     * Opens the page for a service name. Authenticate true comes from the not-logged-in and
     * login-request paths; false comes from a confirmed account. For example, ("Veltabex", true)
     * on a new-version manager replaces with FragVeltabexLoginWeb directly, while ("jalsaLin",
     * true) fills the variable with NFragTabIndexPage. A name matching no branch replaces nothing,
     * but the menu flag is still cleared and the slide menu closed.
     */
    private void openServiceFragment(int index, String musicService, boolean Authenticate) {
        // set selected index
        setSelectedIndex(index);

        // Because this already runs inside a handler message, the zero-delay post runs only after
        // the replacement below has been issued.
        getHandler().postDelayed(refreshRunnable, 0);

        // show fragment according music service
        PageNavigator.resetTransactions();
        PageNavigator.popAllBackStack(getActivity());
        PageNavigator.finishFragments(getActivity());

        // back to menu
        clearFragmentStack();
        // Some services fill this variable and are replaced once below. ElmeTec, Prime and the
        // web Veltabex login replace directly and leave it null.
        MusicServiceBase fragment = null;
        if ("ElmeTec".equals(musicService)) {
            if (Authenticate) {
                FragmentNavigator.replaceFragment(this, new FragElmeTecLogin(), true);
            } else {
                FragElmeTecIndex elmeTecIndex = new FragElmeTecIndex();
                elmeTecIndex.setSettingsVisible(true);
                FragmentNavigator.replaceFragment(this, elmeTecIndex, true);
            }
        } else if ("Veltabex".equals(musicService)) {
            if (!Authenticate) {
                fragment = new FragVeltabexMainContent();
            } else {
                if (VeltabexManager.INSTANCE.isNewVersion()) {
                    FragmentNavigator.replaceFragment(this, new FragVeltabexLoginWeb(), true);
                } else {
                    fragment = new FragVeltabexLogin();
                }
            }
        } else if ("jalsaLin".equals(musicService)) {
            // Both jalsaLin pages get the same item info, built from the activity and
            // IHeartResources.itemResId.
            IHeartItemInfo itemInfo = new IHeartItemInfo(getFragmentActivity(), IHeartResources.itemResId, 0);
            if (Authenticate) {
                fragment = new NFragTabIndexPage();
                ((NFragTabIndexPage) fragment).setItemInfo(itemInfo);
            } else {
                fragment = new NFragPrivateMainContent();
                ((NFragPrivateMainContent) fragment).setItemInfo(itemInfo);
            }
        } else if ("AldiLife".equals(musicService) || "Rhapsody".equals(musicService)) {
            if (Authenticate) {
                fragment = new FragRhapsodyLogin();
            } else {
                fragment = new FragRhapsodyMainContent();
            }
        } else if ("Prime".equals(musicService)) {
            if (Authenticate) {
                FragmentNavigator.replaceFragment(this, new FragAMLogin(), true);
            } else {
                FragmentNavigator.replaceFragment(this, new FragAMIndex(), true);
            }
        }

        if (fragment != null) {
            FragmentNavigator.replaceFragment(this, fragment, true);
        }

        // Also called at the top of onMenuItemClick. It is repeated here because this method can
        // run from a later callback, after the menu may have been shown again.
        FragMenuContentCT.setMenuShowing(false);

        FragmentActivity fa = getFragmentActivity();
        if (fa instanceof RUDY_IndicatorFragmentActivity) {
            RUDY_IndicatorFragmentActivity irfa = (RUDY_IndicatorFragmentActivity) fa;
            irfa.contentChanged = true;
            irfa.closeSlideMenu();
        }
    }

    // when click item
    private void onMenuItemClick(int position, ListView menuListView, MenuSlideItem item) {
        // Dispatches on item.type. Branches that return end the tap there. "newTuneIn", "Calm
        // Radio", "TiDal", "Prime", "recently" and any unmatched type fall through to
        // onModeChanged when a device is selected. A null item gets only the flag updates above
        // the check.
        FragMenuContentCT.setMenuShowing(false);
        itemClicked = true;
        RUDY_BaseFragment.bRefreshMenu = false;

        if (item != null) {
            String strMenuName = item.type;

            AppLogger.log("FragMenuContentLT onclick:" + strMenuName + " internetAccessed = " + internetAccessed);

            // TuneIn goes through the location-permission check first, and loadMusicServices
            // starts only once both permissions are granted.
            if (internetAccessed && strMenuName.equals("newTuneIn")) {
                requestLocationPermission(position);
            } else if(internetAccessed && strMenuName.equals("spotify")){
                // Each capability-gated source passes its own fixed bit index to
                // isCapabilitySupported and shows the firmware toast when the device lacks it.
                // With no device selected the gate always passes.
                if (!isCapabilitySupported(22)) {
                    showFirmwareOutdatedToast();
                    return;
                }
                openSpotify(position);
                return;
            } else if(internetAccessed && strMenuName.equals("RoonReady")){
                openRoon(position);
                return;
            } else if (internetAccessed && strMenuName.equals("Calm Radio")) {
                // Cleared before the Calm Radio, new TIDAL and Prime checks only; the other
                // sources leave AppContext.serviceFlag unchanged.
                AppContext.serviceFlag = false;
                checkElmeTecLogin(position, item);
            } else if (internetAccessed && strMenuName.equals("JalsaLin")) {
                if (!isCapabilitySupported(17)) {
                    showFirmwareOutdatedToast();
                    return;
                }
                checkIHeartLogin(position, item);
                return;
            } else if (internetAccessed && strMenuName.equals("TiDal")) {
                if (!isCapabilitySupported(18)) {
                    showFirmwareOutdatedToast();
                    DebugLog.logError("LPMSTidalUI", "device not support tidal...");
                    return;
                }

                // When the device is not a TIDAL 2 device, no login check starts, and the tap ends
                // in the onModeChanged call below.
                if (TidalHelper.isTidal2Device(ZentaliaApplication.instance.currentDevice, true)) {
                    AppContext.serviceFlag = false;
                    DebugLog.logError("LPMSTidalUI", "click new TIDAL...");
                    checkTidalLogin(position, item);
                }
            } else if (strMenuName.equals("add_musice_service")) {
                ZentaliaApplication.instance.mediaBridge.showAddMusicService(getActivity());
                return;
            } else if (internetAccessed && strMenuName.equals("Rhapsody")) {
                if (!isCapabilitySupported(23)) {
                    showFirmwareOutdatedToast();
                    return;
                }
                // apiParams is a static field, so the catalog parameter and the Rhapsody mode
                // flags left in place are those of whichever Rhapsody-family row was tapped last.
                RhapsodyApiUrls.apiParams = "";
                FragRhapsodyBase.setRhapsodyMode(true);
                BaseImageAdapter.setRhapsody(true);
                checkRhapsodyLogin(position, "Rhapsody", item);
                return;
            } else if (internetAccessed && strMenuName.equals("Aldi Life Muisk")) {
                if (!isCapabilitySupported(31)) {
                    showFirmwareOutdatedToast();
                    return;
                }
                // Same flow as the Rhapsody row, but with the catalog parameter, mode flags false
                // and the "AldiLife" service name.
                RhapsodyApiUrls.apiParams = "&catalog=DE_ALDI_BOLT";
                FragRhapsodyBase.setRhapsodyMode(false);
                BaseImageAdapter.setRhapsody(false);
                checkRhapsodyLogin(position, "AldiLife", item);
                return;
            } else if (internetAccessed && strMenuName.equals("Veltabex")) {
                if (!isCapabilitySupported(27)) {
                    showFirmwareOutdatedToast();
                    return;
                }
                checkVeltabexLogin(position, item);
                return;
            } else if (internetAccessed && strMenuName.equals("Prime")) {
                AppContext.serviceFlag = false;
                checkPrimeLogin(position, item);
            } else if (strMenuName.equals("recently")) {
                openFavorite("Recently played");
            }

            if (ZentaliaApplication.instance.currentDevice != null) {
                AppLogger.d("MUZO-UI", "click mode: " + strMenuName);
                onModeChanged(strMenuName);
            }
        }
    }

    /**
     * Posting moves fragment transactions from network callback threads onto the UI thread. When
     * already on the UI thread, it defers the switch until the current message has finished.
     */
    private void openServiceFragmentLater(final int index, final String musicService, final boolean Authenticate) {
        getHandler().post(() -> openServiceFragment(index, musicService, Authenticate));
    }

    /**
     * A check result of 0 is PackageManager.PERMISSION_GRANTED; both coarse and fine location must
     * be granted. Otherwise the request uses code 1, which onRequestPermissionsResult answers by
     * calling loadMusicServices.
     */
    private void requestLocationPermission(int pos) {
        setSelectedIndex(pos);
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == 0
                && ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            AppLogger.d("Location", "FragMenuContentLT:requestLocationPermison: authorized");
            loadMusicServices();
        } else {
            AppLogger.d("Location", "FragMenuContentLT:requestLocationPermison: notDetermined");
            requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 1);
        }
    }

    private void onCustomEvent(AlarmEvent event) {

    }

    private void removeDevice() {
        ZentaliaApplication.instance.mediaBridge.showSpotify(getActivity(), ZentaliaApplication.instance.currentDevice.uuid);
    }

    /**
     * Runs on the UI thread. It hides the loading indicator and hands the item, the callback and
     * the current device's uuid to mediaBridge.handleMenuItemClick. The callback decides what
     * opens afterwards.
     */
    private void postServiceRequest(final MenuSlideItem menuItem, final NoOpCallback callback) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                UiUtils.hideLoading(getActivity());
                ZentaliaApplication.instance.mediaBridge.handleMenuItemClick(getFragmentActivity(), menuItem, callback, ZentaliaApplication.instance.currentDevice.uuid);
            }
        });
    }

    /**
     * Carries the menu index and service name through the login request started by selectService.
     * On success it opens that service's login page; errors only reach the base class.
     */
    private class ServiceCallback extends NoOpCallback {

        private int menuIndex;
        private String serviceKey;

        public ServiceCallback(int menuIndex, String serviceKey) {
            super();
            this.menuIndex = menuIndex;
            this.serviceKey = serviceKey;
        }

        @Override
        public void onError2(Exception exception) {
            super.onError2(exception);
        }

        @Override
        public void onSuccess2(Object result) {
            super.onSuccess2(result);
            openServiceFragmentLater(menuIndex, serviceKey, true);
        }
    }

    /**
     * Already runs on the handler through update, and each branch posts again, so every change
     * lands one message later. Menu lists rebuild the adapter only while bRefreshMenu is true.
     * Device changes clear the highlight. Source-list changes swap items in place, or build the
     * first adapter. Internet changes mark the device online. Source-login messages replay a tap
     * with loginPending set.
     */
    private void handleMenuMessage(final MessageMenuObject menuObject) {
        if (menuObject.getType() == MessageMenuType.TYPE_SUPPORT_MENU) {
            if (RUDY_BaseFragment.bRefreshMenu) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        @SuppressWarnings("unchecked")
                        List<MenuSlideItem> list = (List<MenuSlideItem>) menuObject.getMessage();
                        selectedIndex = -1;
                        menuAdapter = createMenuAdapter(list);
                    }
                });
            }
        } else if (menuObject.getType() == MessageMenuType.TYPE_UUID_CHANGED) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (menuAdapter == null) {
                        return;
                    }
                    selectedIndex = -1;
                    menuAdapter.setSelectedPosition(-1);
                    menuAdapter.notifyDataSetChanged();
                }
            });
        } else if (menuObject.getType() == MessageMenuType.TYPE_SUPPORT_PLM_CHANGED) {
            if (menuAdapter != null) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The selection is kept by position, not by item. If row 3 was
                        // highlighted, row 3 of the new list is highlighted afterwards, whatever
                        // item now sits there.
                        selectedIndex = menuAdapter.getSelectedPosition();
                        @SuppressWarnings("unchecked")
                        List<MenuSlideItem> list = (List<MenuSlideItem>) menuObject.getMessage();
                        menuAdapter.setItems(list);
                        menuAdapter.setSelectedPosition(selectedIndex);
                        menuAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        @SuppressWarnings("unchecked")
                        List<MenuSlideItem> list = (List<MenuSlideItem>) menuObject.getMessage();
                        selectedIndex = -1;
                        menuAdapter = createMenuAdapter(list);
                    }
                });
            }
        } else if (menuObject.getType() == MessageMenuType.TYPE_INTERNET_CHANGED) {
            // Both this branch and the source-login branch do nothing when no device is selected.
            if (ZentaliaApplication.instance.currentDevice != null) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        internetAccessed = true;
                        offlineLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else if (menuObject.getType() == MessageMenuType.TYPE_SOURCE_LOGIN) {
            if (ZentaliaApplication.instance.currentDevice != null) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        int sourceKeyValue = (Integer) menuObject.getMessage();
                        // User clicks set loginPending to false first, and this path sets it to
                        // true. When it is true, a "not logged in" result goes straight to the
                        // service login request. When it is false, the login page opens instead.
                        loginPending = true;
                        // Passing -1 as the position means the later setSelectedIndex call clears
                        // the highlight, and the adapter row click filter never sees this path.
                        // When no row has this key, the null item makes onMenuItemClick only
                        // update its flags.
                        MenuSlideItem item = findMenuItem(sourceKeyValue);
                        onMenuItemClick(-1, menuListView, item);
                    }
                });
            }
        }
    }

    // hides the menu title bar
    private void updateTheme() {
        View view = (RelativeLayout) rootView.findViewById(ResourceIds.menuTitleBar);
        // Layouts without a title bar return null here, and then nothing is hidden.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when hosted inside a RootFragment is that parent registered with
        // MusicSourceManager.
        if(getParentFragment() instanceof RootFragment){
            MusicSourceManager.getInstance().setRootFragment((RootFragment) getParentFragment());
        }
        // Both registrations are removed in onDestroy, so updates arrive from onCreate until
        // onDestroy, including while no view exists.
        MenuSlideManager.getInstance().addObserver(this);
        PlayViewMoreObservable.getInstance().addObserver(this);
        // The side menu is reopened through mediaBridge, and the menu fragment is told to update
        // with false.
        refreshRunnable = new Runnable() {

            @Override
            public void run() {
                ZentaliaApplication.instance.mediaBridge.toggleSideMenu(getFragmentActivity(), true);
                FragMenuContentCT.updateMenu(getActivity(), false);
            }
        };
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        resources = ZentaliaApplication.instance.getResources();
        //
        scrollView = (PTRScrollView) rootView.findViewById(ResourceIds.menuScrollView);
        // Pull-to-refresh is disabled, so the scroll view only scrolls.
        scrollView.setJustScrolling(true);
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        //
        offlineLayout = (LinearLayout) rootView.findViewById(ResourceIds.offlineLayout);
        menuListView = (ListView) rootView.findViewById(ResourceIds.menuListView);
        settingsButton = (Button) rootView.findViewById(ResourceIds.settingsButton);
        emptyHintText = (TextView) rootView.findViewById(ResourceIds.offlineHintText);
        deviceListBrowseText = (TextView) rootView.findViewById(ResourceIds.browseTitleText);
        // The browse title is optional in the layout, unlike the settings button and hint text
        // below, which are used without a null check.
        if (deviceListBrowseText != null) {
            deviceListBrowseText.setText(DrawableTextUtils.getDisplayString("NewDeviceList_Browse"));
            deviceListBrowseText.setTextColor(AppContext.resources.getColor(StringIds.browseTitleColor));
        }
        settingsButton.setText(DrawableTextUtils.getDisplayString("content_Settings"));
        emptyHintText.setText(DrawableTextUtils.getDisplayString("content_The_device_isn_t_connected_to_the_internet"));
        // With no device selected, the offline notice keeps its layout visibility until a
        // TYPE_INTERNET_CHANGED message arrives.
        if (ZentaliaApplication.instance.currentDevice != null) {
            offlineLayout.setVisibility(View.GONE);
        }

        browseText = (TextView) rootView.findViewById(ResourceIds.browseText);
        searchText = (TextView) rootView.findViewById(ResourceIds.searchText);
        recentlyPlayedText = (TextView) rootView.findViewById(ResourceIds.recentlyPlayedText);
        likedSongsText = (TextView) rootView.findViewById(ResourceIds.likedSongsText);
        playlistsText = (TextView) rootView.findViewById(ResourceIds.playlistsText);
        stationsText = (TextView) rootView.findViewById(ResourceIds.stationsText);
        albumsText = (TextView) rootView.findViewById(ResourceIds.albumsText);
        artistsText = (TextView) rootView.findViewById(ResourceIds.artistsText);

        // Runs after every label lookup so that each non-null label receives its text; onResume
        // repeats it.
        refreshTexts();

        bindCategoryClicks(rootView);
    }

    @Override
    public void bindSlots() {
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 更新布局
     */
    @Override
    public void initUtils() {
        // Applies the skin across the whole root view, then hides the menu title bar.
        ViewUtils.applySkin(rootView, true);
        updateTheme();
    }

    /**
     * With no cached items, it asks MenuSlideManager to reload and sets no adapter here. Otherwise
     * it rebuilds an adapter from the cache. Taps then come through the ListView item listener,
     * which indexes menuItems by position, instead of the adapter's item listener. This adapter
     * gets no manage listener.
     */
    public void loadMenuItems() {
        if (menuItems == null || menuItems.size() == 0) {
            MenuSlideManager.getInstance().reload();
        } else {
            // back to menu
            clearFragmentStack();
            menuListView.setVisibility(View.VISIBLE);
            menuAdapter = new MenuSlideAdapter(getFragmentActivity());
            menuAdapter.setItems(menuItems);
            menuListView.setAdapter(menuAdapter);
            menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    loginPending = false;
                    onMenuItemClick(position, menuListView, menuItems.get(position));
                }
            });
            menuAdapter.setSourceClickListener(new MenuSlideAdapter.OnSourceClickListener() {
                @Override
                public void onSourceClicked(String item) {
                    onModeChanged(item);
                }
            });
            // This restores the highlight after the view is recreated, since selectedIndex
            // outlives the old adapter.
            if (selectedIndex != -1) {
                menuAdapter.setSelectedPosition(selectedIndex);
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * initiate fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view already added to a parent cannot be added to another. The kept rootView is
        // therefore removed from its old container before being returned. The init steps then run
        // on every call, so listeners and texts are bound again each time.
        if (null == rootView) {
            rootView = inflater.inflate(LayoutIds.fragMenuContent, null);
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        AppLogger.d("UI", "page=" + this.getClass().getSimpleName() + ":onCreate");
        // Order matters: initView looks up the views that bindSlots, initUtils and loadMenuItems
        // then use.
        initView();
        bindSlots();
        initUtils();
        loadMenuItems();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is stored after the superclass call and later read through
        // getFragmentActivity by every page switch.
        super.onAttach(activity);
        //
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops observer callbacks, which would otherwise keep posting work that touches this
        // fragment's views.
        MenuSlideManager.getInstance().deleteObserver(this);
        PlayViewMoreObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one sent by requestLocationPermission.
        if (requestCode == 1) {
            loadMusicServices();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads every display string and the browse typeface each time the fragment resumes.
        refreshTexts();
    }

    /**
     * Handles the reply for checkTidalLogin and hides the loading dialog on every path. On success
     * it opens FragTidalIndex. On failure with loginPending it sends the item through
     * postServiceRequest, and TidalLoginCallback opens FragTidalLogin on success. On failure
     * without loginPending it opens FragTidalLogin directly. onError only logs.
     */
    class ServiceLoginCallback implements AmazonTokenListener {
        final FragMenuContentLT fragment;
        final int index;
        final MenuSlideItem item;

        ServiceLoginCallback(FragMenuContentLT fragment, int index, MenuSlideItem item) {
            this.fragment = fragment;
            this.index = index;
            this.item = item;
        }

        @Override
        public void onFailure(String strData) {
            ZentaliaApplication.instance.toggleLoadingDialog(fragment.getActivity(), false, "");
            if (fragment.loginPending) {// login automatically
                UiUtils.hideLoading(fragment.getActivity());
                fragment.postServiceRequest(item, new TidalLoginCallback(this));
            } else {// show login page
                fragment.getHandler().post(new TidalLoginErrorRunnable(this));
            }
        }

        @Override
        public void onSuccess(String strData) {
            // go into module index page
            fragment.getHandler().post(new TidalIndexOpenRunnable(this));
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            AppLogger.d("MUZO-UI", "get user info error = " + e.getMessage());
            ZentaliaApplication.instance.toggleLoadingDialog(fragment.getActivity(), false, "");
        }

        /**
         * Same reset and replace sequence as openServiceFragment, reaching the fragment through
         * the stored callback; this path does not call FragMenuContentCT.setMenuShowing.
         */
        class TidalIndexOpenRunnable implements Runnable {
            final ServiceLoginCallback loginCallback;

            TidalIndexOpenRunnable(ServiceLoginCallback loginCallback) {
                this.loginCallback = loginCallback;
            }

            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(loginCallback.fragment.getActivity(), false, "");
                loginCallback.fragment.setSelectedIndex(loginCallback.index);
                loginCallback.fragment.getHandler().postDelayed(loginCallback.fragment.refreshRunnable, 0);
                PageNavigator.resetTransactions();
                PageNavigator.popAllBackStack(loginCallback.fragment.getActivity());
                PageNavigator.finishFragments(loginCallback.fragment.getActivity());
                // back to menu
                loginCallback.fragment.clearFragmentStack();
                FragmentNavigator.replaceFragment(loginCallback.fragment, new FragTidalIndex(), true);
                FragmentActivity fa = loginCallback.fragment.getFragmentActivity();
                if (fa instanceof RUDY_IndicatorFragmentActivity) {
                    RUDY_IndicatorFragmentActivity irfa = (RUDY_IndicatorFragmentActivity) fa;
                    irfa.contentChanged = true;
                    irfa.closeSlideMenu();
                }
            }
        }

        /**
         * Result handler for the login request. Only success leads anywhere, by posting
         * TidalLoginSuccessRunnable to the fragment's handler.
         */
        class TidalLoginCallback extends NoOpCallback {
            final ServiceLoginCallback loginCallback;

            TidalLoginCallback(ServiceLoginCallback loginCallback) {
                this.loginCallback = loginCallback;
            }

            @Override
            public void onError2(Exception exception) {
                super.onError2(exception);
            }

            @Override
            public void onSuccess2(Object result) {
                super.onSuccess2(result);
                loginCallback.fragment.getHandler().post(new TidalLoginSuccessRunnable(this));
            }

            /**
             * Reaches the fragment through two stored references, first the TIDAL callback and
             * then the login callback, and opens FragTidalLogin with the usual reset sequence.
             */
            class TidalLoginSuccessRunnable implements Runnable {
                final TidalLoginCallback tidalCallback;

                TidalLoginSuccessRunnable(TidalLoginCallback tidalCallback) {
                    this.tidalCallback = tidalCallback;
                }

                @Override
                public void run() {
                    tidalCallback.loginCallback.fragment.setSelectedIndex(tidalCallback.loginCallback.index);
                    tidalCallback.loginCallback.fragment.getHandler().postDelayed(tidalCallback.loginCallback.fragment.refreshRunnable, 0);
                    // show tidal login fragment
                    PageNavigator.resetTransactions();
                    PageNavigator.popAllBackStack(tidalCallback.loginCallback.fragment.getActivity());
                    PageNavigator.finishFragments(tidalCallback.loginCallback.fragment.getActivity());
                    // back to menu
                    tidalCallback.loginCallback.fragment.clearFragmentStack();
                    FragmentNavigator.replaceFragment(tidalCallback.loginCallback.fragment, new FragTidalLogin(), true);
                    FragMenuContentCT.setMenuShowing(false);
                    FragmentActivity fa = tidalCallback.loginCallback.fragment.getFragmentActivity();
                    if (fa instanceof RUDY_IndicatorFragmentActivity) {
                        RUDY_IndicatorFragmentActivity irfa = (RUDY_IndicatorFragmentActivity) fa;
                        irfa.contentChanged = true;
                        irfa.closeSlideMenu();
                    }
                }
            }
        }

        /**
         * Used when the check fails without loginPending. Besides opening FragTidalLogin, it also
         * hides the UiUtils loading indicator, which the success paths leave alone.
         */
        class TidalLoginErrorRunnable implements Runnable {
            final ServiceLoginCallback loginCallback;

            TidalLoginErrorRunnable(ServiceLoginCallback loginCallback) {
                this.loginCallback = loginCallback;
            }

            @Override
            public void run() {
                UiUtils.hideLoading(loginCallback.fragment.getActivity());
                loginCallback.fragment.setSelectedIndex(loginCallback.index);
                loginCallback.fragment.getHandler().postDelayed(loginCallback.fragment.refreshRunnable, 0);
                // show tidal login page
                PageNavigator.resetTransactions();
                PageNavigator.popAllBackStack(loginCallback.fragment.getActivity());
                PageNavigator.finishFragments(loginCallback.fragment.getActivity());
                // back to menu
                loginCallback.fragment.clearFragmentStack();
                FragmentNavigator.replaceFragment(loginCallback.fragment, new FragTidalLogin(), true);
                FragMenuContentCT.setMenuShowing(false);
                FragmentActivity fa = loginCallback.fragment.getFragmentActivity();
                if (fa instanceof RUDY_IndicatorFragmentActivity) {
                    RUDY_IndicatorFragmentActivity irfa = (RUDY_IndicatorFragmentActivity) fa;
                    irfa.contentChanged = true;
                    irfa.closeSlideMenu();
                }
            }
        }
    }

    /**
     * Returns true when no device is selected, so every capability gate passes then. Otherwise it
     * combines capability and plm_support with streamAll, or with streams when streamAll is -1.
     * The result is exactly what SourceMapper.hasOutput answers for the bit index. For example,
     * streamAll -1 with streams 5 builds the capabilities from 5.
     */
    public boolean isCapabilitySupported(int capabilityBitIndex) {
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        if(device == null){
            return true;
        }
        DeviceProperty devStatus = device.devStatus;
        int stream = devStatus.streams;
        int plm = devStatus.plm_support;
        int capability = devStatus.capability;
        int streamAll = devStatus.streamAll;

        if (streamAll != -1) {
            if (SourceMapper.hasOutput(new SourceCapabilities(capability, plm, streamAll), capabilityBitIndex)){
                return true;
            }
        } else if (SourceMapper.hasOutput(new SourceCapabilities(capability, plm, stream), capabilityBitIndex)){
            return true;
        }
        return false;
    }

    public void showFirmwareOutdatedToast() {
        String content = DrawableTextUtils.getDisplayString("content_Current_version_is_out_of_date__Please_upgrade_your_firmware_");
        // Uses the application context, so the toast does not depend on this fragment still being
        // attached.
        Toast.makeText(ZentaliaApplication.instance.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each label is checked for null because the layout may lack it. The skin is reapplied across
     * the root view only when the browse label exists.
     */
    public void refreshTexts() {
        if (browseText != null) {
            Typeface typeface = FontManager.getInstance().getTypeface(FontRes.browseFont);
            browseText.setTypeface(typeface);
            browseText.setText(DrawableTextUtils.getDisplayString("newtuneIn_Browse"));
            ViewUtils.applySkin(rootView, true);
        }
        if (searchText != null) {
            searchText.setText(DrawableTextUtils.getDisplayString("search_Search"));
        }
        if (recentlyPlayedText != null) {
            recentlyPlayedText.setText(DrawableTextUtils.getDisplayString("NewFavorite_Recently_played"));
        }
        if (likedSongsText != null) {
            likedSongsText.setText(DrawableTextUtils.getDisplayString("NewFavorite_Liked_Songs"));
        }
        if (playlistsText != null) {
            playlistsText.setText(DrawableTextUtils.getDisplayString("NewFavorite_Playlists"));
        }
        if (stationsText != null) {
            stationsText.setText(DrawableTextUtils.getDisplayString("NewFavorite_Stations"));
        }
        if (albumsText != null) {
            albumsText.setText(DrawableTextUtils.getDisplayString("search_Albums"));
        }
        if (artistsText != null) {
            artistsText.setText(DrawableTextUtils.getDisplayString("search_Artists"));
        }
    }

    @Override
    public void update(Observable observable, final Object arg) {
        // java.util.Observable calls observers on the notifying thread, so menu messages are
        // posted to the main handler before any view is touched. Arguments of any other type are
        // ignored.
        if (arg instanceof MessageMenuObject) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleMenuMessage((MessageMenuObject) arg);
                }
            });
        } else if (arg instanceof AlarmEvent) {
            onCustomEvent((AlarmEvent) arg);
        }

    }


}
