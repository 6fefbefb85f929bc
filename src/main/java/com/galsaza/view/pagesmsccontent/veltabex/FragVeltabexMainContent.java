/*
 * Hosts the main content screen of the music service area: a title bar with back and genres
 * buttons, a row of six radio tabs that swap child fragments into the content frame, and a
 * slide-out menu with five destinations plus a header showing the user name and a logout link.
 * onCreateView inflates the layout once and then runs initView, bindSlots and initUtils in that
 * order, because the listeners and styling need the views that initView looks up. Tab changes flow
 * from the RadioGroup listener into selectTab and updateTabHighlight, which share the static
 * selectedTab number. Logout runs confirmLogout, then requestUserInfo; on success the session user
 * info is cleared and a login fragment replaces this one through popAllAndReplaceFragment.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem;
import com.galsaza.model.veltabex.VeltabexSlideMenuItem;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.ActionDialog;
import com.galsaza.view.pagesmsccontent.veltabex.options.favorites.FragVeltabexFavorites;
import com.galsaza.view.pagesmsccontent.veltabex.options.playlist.FragOptionsPlaylist;
import com.galsaza.view.pagesmsccontent.veltabex.options.purchases.FragVeltabexPurchases;
import com.galsaza.view.pagesmsccontent.veltabex.options.search.FragVeltabexSearchMain;
import com.galsaza.view.pagesmsccontent.veltabex.options.streaming.FragStreaming;

import app.veltabex.adapter.SlideMenuAdapter;
import core.AppContext;
import app.ui.nav.FragmentNavigator;
import veltabex.VeltabexManager;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import ui.ViewUtils;
import app.util.DrawableTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FragVeltabexMainContent extends FragVeltabexBase
{
    /**
     * Number of the current tab, 1 for new releases through 6 for selected by the media, in the
     * order of the tab fields below. Being static, it is shared by every instance and outlives the
     * fragment; initUtils highlights tab 1 without resetting it.
     */
    public static int selectedTab = 1;
    private TextView titleView = null;
    private Button backButton = null;
    private Button genresButton = null;
    private TextView badgeCount = null;
    private RadioGroup tabGroup = null;
    private RadioButton newReleaseTab = null;
    private RadioButton playlistTab = null;
    private RadioButton streamingChartsTab = null;
    private RadioButton downloadChartsTab = null;
    private RadioButton selectedByVeltabexTab = null;
    private RadioButton selectedByMediaTab = null;
    private FrameLayout contentFrame = null;
    private LinearLayout slideMenuLayout = null;
    private PTRListView pullListView = null;
    private ImageView menuIcon = null;
    /**
     * Filled once in initView with five entries; the positions the adapter reports and
     * messageHandler receives are indexes into this list.
     */
    private List<VeltabexSlideMenuItem> menuItems = new ArrayList<VeltabexSlideMenuItem>();
    private SlideMenuAdapter menuAdapter = null;
    private TextView logoutView = null;
    private Resources resources = null;
    /**
     * Child fragments are created lazily the first time their tab is selected and then kept, so
     * selecting a tab again adds the same instance rather than a new one.
     */
    private FragVeltabexNewRelease newReleaseFragment = null;
    private FragVeltabexPlaylist playlistFragment = null;
    private FragStreamingCharts streamingChartsFragment = null;
    private FragDownloadCharts downloadChartsFragment = null;
    private FragSelectedByVeltabex selectedByVeltabexFragment = null;
    private FragSelectedByTheMedia selectedByMediaFragment = null;

    /**
     * Marks a slide menu entry as selected: the message code is the entry's position, looked up in
     * menuItems and passed to the adapter by name before the list is redrawn. The no-argument
     * Handler binds to the looper of the thread that constructs the fragment; the same handler
     * also carries the delayed loading dialog timeout and the post-logout navigation.
     */
    private Handler messageHandler = new Handler(){
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int at = msg.what;

            // A position outside 0 to menuItems.size() - 1 throws here; senders pass the adapter's
            // click position.
            VeltabexSlideMenuItem item = menuItems.get(at);
            String name = item.name;

            menuAdapter.setSelectedName(name);
            menuAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Clears web state before the web login is shown: removes all cookies, clears the WebView
     * cache including disk files through a throwaway WebView, then deletes files under the
     * app_webview folder beside the cache directory. Any exception is printed and swallowed so the
     * logout navigation still continues.
     */
    private void clearWebCache(){
        try {
            CookieManager.getInstance().removeAllCookies(null);
            // This WebView exists only to reach clearCache and is destroyed right after.
            WebView mWebview = new WebView(AppContext.context);
            mWebview.clearCache(true);
            mWebview.destroy();
            File file = new File(AppContext.context.getCacheDir().getParent() + "/app_webview");
            // Passing the current time as the cutoff means every file last modified before now
            // qualifies for deletion.
            deleteFilesOlderThan(file, System.currentTimeMillis());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Recursively deletes files and folders under dir whose modification time is earlier than
     * timeInMillis and returns how many deletions succeeded. A child directory is emptied first,
     * then deleted itself if its own time qualifies; a directory that is still not empty fails to
     * delete and is not counted. A null or non-directory dir returns 0.
     */
    private int deleteFilesOlderThan(File dir, long timeInMillis) {
        int deletedCount = 0;
        try {
            if (dir != null && dir.isDirectory()) {
                File[] files = dir.listFiles();
                // listFiles returns null on an I/O error; that throws here, is caught below, and
                // the count reached so far in this call is returned.
                Objects.requireNonNull(files);

                for (File file : files) {
                    // The time is read before recursing, so removing children, which can update a
                    // directory's own time, does not change whether the directory itself is
                    // deleted.
                    long modified = file.lastModified();
                    if (file.isDirectory()) {
                        deletedCount += deleteFilesOlderThan(file, timeInMillis);
                    }
                    if (modified < timeInMillis) {
                        if (file.delete()) {
                            deletedCount++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deletedCount;
    }


    /**
     * Shows the number of checked genres on the badge only when they are a proper subset of the
     * loaded genre list. For example, 3 checked ids out of 10 genres shows 3, while 10 of 10, no
     * checked ids, or an empty or missing genre list all hide the badge with empty text. The
     * checked ids come from the session as one comma-separated string.
     */
    private void updateBadge()
    {
        List<VeltabexBaseItem> genreList = VeltabexSession.getInstance().getGenres();
        if(genreList != null && genreList.size() > 0)
        {
            String checkIds = VeltabexSession.getInstance().getCheckedGenreIds();
            if(StringUtils.isEmpty(checkIds))
            {
                badgeCount.setText("");
                badgeCount.setVisibility(View.INVISIBLE);
                return;
            }

            // split never returns null, and for a non-empty string it yields length 0 only when
            // the string holds nothing but commas, which is the case that falls through below.
            String[] ids = checkIds.split(",");
            if(ids != null && ids.length > 0)
            {
                if(ids.length < genreList.size())
                {
                    badgeCount.setText(ids.length + "");
                    badgeCount.setVisibility(View.VISIBLE);
                }else{
                    badgeCount.setText("");
                    badgeCount.setVisibility(View.INVISIBLE);
                }
                return;
            }

            badgeCount.setText("");
            badgeCount.setVisibility(View.INVISIBLE);
            return;
        }

        badgeCount.setText("");
        badgeCount.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends the logout request: shows a loading dialog, schedules a 20-second fallback that hides
     * it, and calls VeltabexApi.logout. On success the stored user info is cleared and, on the
     * handler's thread, this fragment is replaced by the web login after clearing web data or by
     * the native login, depending on isNewVersion. On error only the dialog is hidden and the user
     * stays on this screen.
     */
    private void requestUserInfo() {
        final String please_wait = DrawableTextUtils.getDisplayString("veltabex_Please_wait");
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, please_wait);

        Handler handler = messageHandler;
        if (handler == null) {
            return;
        }
        // 20 * 1000 ms is 20 seconds; this fallback is not cancelled when a callback hides the
        // dialog first, so toggleLoadingDialog may be called with false twice.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }, 20 * 1000);
        String appId = "Veltabex";
        VeltabexApi.logout(appId, new VeltabexApi.UserInfoCallback() {
            @Override
            public void onError(Throwable error) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }

            @Override
            public void onSuccess(VeltabexGetUserInfoItem userInfoItem) {
                // Saving null clears the session's stored user info before navigating away.
                VeltabexSession.getInstance().saveUserInfo(null);
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                Handler handler = messageHandler;
                if (handler == null) {
                    return;
                }
                // Navigation is posted to messageHandler so it runs on that handler's thread
                // rather than on whichever thread delivers the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The web login path clears cookies and WebView data before the login
                        // fragment is created.
                        if(VeltabexManager.INSTANCE.isNewVersion()){
                            clearWebCache();

                            FragVeltabexLoginWeb login = new FragVeltabexLoginWeb();
                            FragmentNavigator.popAllAndReplaceFragment(FragVeltabexMainContent.this, login, true);
                        }else{
                            FragVeltabexLogin login = new FragVeltabexLogin();
                            FragmentNavigator.popAllAndReplaceFragment(FragVeltabexMainContent.this, login, true);
                        }

                    }
                });
                return;
            }
        });

    }

    /**
     * Opens the screen for a slide menu entry by comparing its name with the same display strings
     * used in initView, so the two lists must stay in step. Each destination is a new fragment
     * placed through replaceFragment with true as the last argument. A name matching none of the
     * five opens nothing.
     */
    private void openMenuItem(int at) {
        VeltabexSlideMenuItem item = menuItems.get(at);
        if (item.name.equals(DrawableTextUtils.getDisplayString("veltabex_Search"))) {
            FragVeltabexSearchMain searchFragment = new FragVeltabexSearchMain();
            FragmentNavigator.replaceFragment(this, searchFragment, true);
        } else if (item.name.equals(DrawableTextUtils.getDisplayString("veltabex_Playlists"))) {
            FragOptionsPlaylist playlistFragment = new FragOptionsPlaylist();
            FragmentNavigator.replaceFragment(this, playlistFragment, true);
        } else if (item.name.equals(DrawableTextUtils.getDisplayString("veltabex_Favorites"))) {
            FragVeltabexFavorites favoriteFragment = new FragVeltabexFavorites();
            FragmentNavigator.replaceFragment(this, favoriteFragment, true);
        } else if (item.name.equals(DrawableTextUtils.getDisplayString("veltabex_Purchases"))) {
            FragVeltabexPurchases fragment = new FragVeltabexPurchases();
            FragmentNavigator.replaceFragment(this, fragment, true);
        } else if (item.name.equals(DrawableTextUtils.getDisplayString("veltabex_Streaming"))) {
            FragStreaming fragment = new FragStreaming();
            FragmentNavigator.replaceFragment(this, fragment, true);
        }
    }

    /**
     * Called with the checked radio button id: closes the slide menu, records the tab number in
     * selectedTab, creates that tab's child fragment on first use and adds it to content_frame.
     * For example, checking the streaming charts button sets selectedTab to 3 and highlights
     * streamingChartsTab. An id matching no tab leaves selectedTab unchanged, and the highlight is
     * reapplied to the previous tab.
     */
    private void selectTab(int id) {
        slideMenuLayout.setVisibility(View.GONE);
        if (newReleaseTab.getId() == id) {
            selectedTab = 1;
            if (newReleaseFragment == null) {
                newReleaseFragment = new FragVeltabexNewRelease();
            }
            FragmentNavigator.addChildFragment(this, newReleaseFragment, ResourceIds.content_frame, false);

        } else if (playlistTab.getId() == id) {
            selectedTab = 2;
            if (playlistFragment == null) {
                playlistFragment = new FragVeltabexPlaylist();
            }
            FragmentNavigator.addChildFragment(this, playlistFragment, ResourceIds.content_frame, false);

        } else if (streamingChartsTab.getId() == id) {
            selectedTab = 3;
            if (streamingChartsFragment == null) {
                streamingChartsFragment = new FragStreamingCharts();
            }
            FragmentNavigator.addChildFragment(this, streamingChartsFragment, ResourceIds.content_frame, false);

        } else if (downloadChartsTab.getId() == id) {
            selectedTab = 4;
            if (downloadChartsFragment == null) {
                downloadChartsFragment = new FragDownloadCharts();
            }
            FragmentNavigator.addChildFragment(this, downloadChartsFragment, ResourceIds.content_frame, false);

        } else if (selectedByVeltabexTab.getId() == id) {
            selectedTab = 5;
            if (selectedByVeltabexFragment == null) {
                selectedByVeltabexFragment = new FragSelectedByVeltabex();
            }
            FragmentNavigator.addChildFragment(this, selectedByVeltabexFragment, ResourceIds.content_frame, false);

        } else if (selectedByMediaTab.getId() == id) {
            selectedTab = 6;
            if (selectedByMediaFragment == null) {
                selectedByMediaFragment = new FragSelectedByTheMedia();
            }
            FragmentNavigator.addChildFragment(this, selectedByMediaFragment, ResourceIds.content_frame, false);
        }
        updateTabHighlight(selectedTab);
    }

    /**
     * Asks for confirmation; the right button starts the logout request and dismisses the dialog,
     * the left button only dismisses it.
     */
    private void confirmLogout() {
        VeltabexDialogs.showDialogWithCallback(
                getActivity(),
                DrawableTextUtils.getDisplayString("veltabex_Logout"),
                DrawableTextUtils.getDisplayString("veltabex_Would_you_like_to_log_out_"),
                DrawableTextUtils.getDisplayString("veltabex_Cancel"),
                DrawableTextUtils.getDisplayString("veltabex_Logout"),
                new ActionDialog.DialogActionListener() {
                    @Override
                    public void onRightButtonClicked() {
                        // isMeLogout belongs to the base class and is set before the request
                        // starts.
                        isMeLogout = true;
                        requestUserInfo();
                        VeltabexDialogs.dismissDialog();
                    }

                    @Override
                    public void onLeftButtonClicked() {
                        VeltabexDialogs.dismissDialog();
                    }
                }
        );
    }

    /**
     * Takes a tab number from 1 to 6, not a view id. Clears the background of all six tabs and
     * sets the tinted highlight on the matching one; any other number leaves every tab plain. The
     * drawable is built lazily here as in initUtils, so this works whichever runs first.
     */
    private void updateTabHighlight(int id) {
        if (tabHighlight == null) {
            Drawable tab_h = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.tab_highlight_bg);
            tabHighlight = DrawableTextUtils.tintDrawableCopy(tab_h, AppContext.resources.getColor(StringIds.color_highlight));
        }

        newReleaseTab.setBackground(null);
        playlistTab.setBackground(null);
        streamingChartsTab.setBackground(null);
        downloadChartsTab.setBackground(null);
        selectedByVeltabexTab.setBackground(null);
        selectedByMediaTab.setBackground(null);
        // If building the tinted drawable failed, tabs stay plain instead of the method failing.
        if (tabHighlight == null) {
            return;
        }

        if (1 == id) {
            newReleaseTab.setBackground(tabHighlight);

        } else if (2 == id) {
            playlistTab.setBackground(tabHighlight);

        } else if (3 == id) {
            streamingChartsTab.setBackground(tabHighlight);

        } else if (4 == id) {
            downloadChartsTab.setBackground(tabHighlight);

        } else if (5 == id) {
            selectedByVeltabexTab.setBackground(tabHighlight);

        } else if (6 == id) {
            selectedByMediaTab.setBackground(tabHighlight);

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * The view is inflated once and cached in cview; when the fragment's view is recreated the
     * same view and listeners are returned and initView does not run again, so menuItems is not
     * filled twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(cview == null)
        {
            cview = inflater.inflate(ResourceIdsMain.frag_veltabex_main_content, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Refreshed on every resume so genre choices made in VeltabexGenresActivity appear when
        // returning.
        updateBadge();
    }

    /**
     * Attaches the shared click listener to the back, genres, slide menu and menu icon views and
     * routes tab checks to selectTab. Must run after initView, which assigns these fields;
     * logoutView gets its listener inside initView instead.
     */
    @Override
    public void bindSlots()
    {
        backButton.setOnClickListener(clickListener);
        genresButton.setOnClickListener(clickListener);
        slideMenuLayout.setOnClickListener(clickListener);
        menuIcon.setOnClickListener(clickListener);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectTab(checkedId);
            }
        });
    }

    /**
     * Tinted tab highlight drawable, built once; updateTabHighlight sets it on one tab at a time.
     */
    Drawable tabHighlight = null;

    /**
     * Applies colours: a checked colour list per tab so the checked tab's text uses the highlight
     * colour, the badge text colour, the initial tab highlight and a tinted menu icon. It expects
     * initView to have looked up every view it touches.
     */
    @Override
    public void initUtils()
    {
        ViewUtils.applyViewStyle(cview, true);
        badgeCount.setTextColor(AppContext.resources.getColor(StringIds.color_highlight));

        if (tabHighlight == null) {
            Drawable tab_h = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.tab_highlight_bg);
            tabHighlight = DrawableTextUtils.tintDrawableCopy(tab_h, AppContext.resources.getColor(StringIds.color_highlight));
        }

        newReleaseTab.setTextColor(DrawableTextUtils.createCheckedColorList(
                AppContext.resources.getColor(StringIds.color_tab_text), AppContext.resources.getColor(StringIds.color_highlight)));
        playlistTab.setTextColor(DrawableTextUtils.createCheckedColorList(
                AppContext.resources.getColor(StringIds.color_tab_text), AppContext.resources.getColor(StringIds.color_highlight)));
        streamingChartsTab.setTextColor(DrawableTextUtils.createCheckedColorList(
                AppContext.resources.getColor(StringIds.color_tab_text), AppContext.resources.getColor(StringIds.color_highlight)));
        downloadChartsTab.setTextColor(DrawableTextUtils.createCheckedColorList(
                AppContext.resources.getColor(StringIds.color_tab_text), AppContext.resources.getColor(StringIds.color_highlight)));
        selectedByVeltabexTab.setTextColor(DrawableTextUtils.createCheckedColorList(
                AppContext.resources.getColor(StringIds.color_tab_text), AppContext.resources.getColor(StringIds.color_highlight)));
        selectedByMediaTab.setTextColor(DrawableTextUtils.createCheckedColorList(
                AppContext.resources.getColor(StringIds.color_tab_text), AppContext.resources.getColor(StringIds.color_highlight)));

        // Highlights tab 1 to match the FragVeltabexNewRelease that initView adds as the first
        // content. The static selectedTab is not reset here.
        updateTabHighlight(1);

        if (menuIcon != null) {
            Drawable icon = DrawableTextUtils.getTintedDrawable("sourcemanage_veltabex_001_default",
                    AppContext.resources.getColor(StringIds.color_highlight));
            if (icon != null) {
                menuIcon.setBackground(icon);
            }
        }

    }

    /**
     * One listener for all clickable chrome, matched by view identity. Tapping the open slide
     * menu's own layout closes it and the menu icon toggles it. The genres button opens
     * VeltabexGenresActivity with genre type 3; onResume then refreshes the badge on return.
     */
    View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (backButton == v) {
                goBack();

            } else if (genresButton == v) {
                Intent intent = new Intent(getActivity(), VeltabexGenresActivity.class);
                intent.putExtra("VeltabexGenresActivity genre type", 3);
                startActivity(intent);

            } else if (slideMenuLayout == v) {
                slideMenuLayout.setVisibility(View.GONE);

            } else if (v == menuIcon) {
                if (slideMenuLayout.getVisibility() == View.VISIBLE) {
                    slideMenuLayout.setVisibility(View.GONE);
                } else {
                    slideMenuLayout.setVisibility(View.VISIBLE);
                }

            } else if (v == logoutView) {
                confirmLogout();
            }

        }
    };

    /**
     * Looks up every view, sets localized texts, styles the genres button, builds the five slide
     * menu entries and the header, attaches the adapter, and adds the new releases fragment as the
     * first content. Runs once per cached view, from onCreateView, before bindSlots and initUtils.
     */
    @Override
    public void initView()
    {
        resources = ZentaliaApplication.instance.getResources();
        titleView = (TextView) cview.findViewById(ResourceIds.title_text);
        backButton = (Button) cview.findViewById(ResourceIds.back_button);
        genresButton = (Button) cview.findViewById(ResourceIds.genres_button);
        badgeCount = (TextView) cview.findViewById(ResourceIds.badge_count);
        tabGroup = (RadioGroup) cview.findViewById(ResourceIds.tab_group);
        newReleaseTab = (RadioButton) cview.findViewById(ResourceIds.tab_new_release);
        playlistTab = (RadioButton) cview.findViewById(ResourceIds.tab_playlist);
        streamingChartsTab = (RadioButton) cview.findViewById(ResourceIds.tab_streaming_charts);
        downloadChartsTab = (RadioButton) cview.findViewById(ResourceIds.tab_download_charts);
        selectedByVeltabexTab = (RadioButton) cview.findViewById(ResourceIds.tab_selected_by_veltabex);
        selectedByMediaTab = (RadioButton) cview.findViewById(ResourceIds.tab_selected_by_media);
        contentFrame = (FrameLayout) cview.findViewById(ResourceIds.content_frame);
        slideMenuLayout = (LinearLayout) cview.findViewById(ResourceIds.slide_menu_layout);
        menuIcon = (ImageView) cview.findViewById(ResourceIds.menu_icon);
        pullListView = (PTRListView) cview.findViewById(ResourceIds.menu_list);
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setJustScrolling(true);

        newReleaseTab.setText(DrawableTextUtils.getDisplayString("veltabex_New_Releases"));
        playlistTab.setText(DrawableTextUtils.getDisplayString("veltabex_Veltabex_Playlist"));
        streamingChartsTab.setText(DrawableTextUtils.getDisplayString("veltabex_Streaming_charts"));
        downloadChartsTab.setText( DrawableTextUtils.getDisplayString("veltabex_Download_charts"));
        selectedByVeltabexTab.setText(DrawableTextUtils.getDisplayString("veltabex_Selected_by_Veltabex"));
        selectedByMediaTab.setText(DrawableTextUtils.getDisplayString("veltabex_Selected_by_the_Media"));
        titleView.setText(DrawableTextUtils.getDisplayString("veltabex_Veltabex"));

        initPageView(cview);

        genresButton.setVisibility(View.VISIBLE);
        Drawable normal = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.genres_button_bg);
        normal = DrawableTextUtils.mutateCopy(normal);
        ColorStateList normalList = DrawableTextUtils.createPressedColorList(AppContext.resources.getColor(StringIds.color_button_normal), AppContext.resources.getColor(StringIds.color_button_pressed));
        // The background is replaced only when both the drawable copy and the pressed colour list
        // exist; otherwise the layout's own background stays.
        if (normalList != null && normal != null) {
            normal = DrawableTextUtils.tintWithColorList(normal, normalList);
            genresButton.setBackground(normal);
        }

        // Entry names must equal the strings openMenuItem compares against; the order here is the
        // order shown and the positions messageHandler receives.
        VeltabexSlideMenuItem item = new VeltabexSlideMenuItem();
        item.name = DrawableTextUtils.getDisplayString("veltabex_Search");
        item.id_default = DrawableIds.menu_search_default;
        item.id_selected = DrawableIds.menu_search_selected;
        menuItems.add(item);

        item = new VeltabexSlideMenuItem();
        item.name = DrawableTextUtils.getDisplayString("veltabex_Playlists");
        item.id_default = DrawableIds.menu_playlists_default;
        item.id_selected = DrawableIds.menu_playlists_selected;
        menuItems.add(item);

        item = new VeltabexSlideMenuItem();
        item.name = DrawableTextUtils.getDisplayString("veltabex_Favorites");
        item.id_default = DrawableIds.menu_favorites_default;
        item.id_selected = DrawableIds.menu_favorites_selected;
        menuItems.add(item);

        item = new VeltabexSlideMenuItem();
        item.name = DrawableTextUtils.getDisplayString("veltabex_Purchases");
        item.id_default = DrawableIds.menu_purchases_default;
        item.id_selected = DrawableIds.menu_purchases_selected;
        menuItems.add(item);

        item = new VeltabexSlideMenuItem();
        item.name = DrawableTextUtils.getDisplayString("veltabex_Streaming");
        item.id_default = DrawableIds.menu_streaming_default;
        item.id_selected = DrawableIds.menu_streaming_selected;
        menuItems.add(item);

        View headerView = LayoutInflater.from(getActivity()).inflate(ResourceIdsMain.veltabex_menu_header, null);
        logoutView = (TextView) headerView.findViewById(ResourceIds.logout_text);
        TextView userNameView = headerView.findViewById(ResourceIds.user_name_text);
        // The user name is filled in only when a current device with extended info and a non-null
        // UUID exists; the username is then loaded from the session by that UUID.
        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        if(deviceItem != null){
            DeviceInfoExt deviceInfoExt = deviceItem.devInfoExt;
            if(deviceInfoExt != null){
                String deviceUUID = deviceInfoExt.getDeviceUUID();
                if(deviceUUID != null){
                    userNameView.setText(VeltabexSession.getInstance().loadUserInfo(deviceInfoExt.getDeviceUUID()).username);
                }
            }
        }
        logoutView.setText(DrawableTextUtils.getDisplayString("veltabex_logout"));
        // The header with the user name and logout link sits as a list header above the menu
        // entries.
        pullListView.getRefreshableView().addHeaderView(headerView);

        menuAdapter = new SlideMenuAdapter(mContext);
        menuAdapter.setItems(menuItems);
        pullListView.setAdapter(menuAdapter);

        logoutView.setOnClickListener(clickListener);
        // A tap first queues the selection mark through messageHandler, which applies it later on
        // its thread, then opens the destination at once.
        menuAdapter.setItemClickListener(new SlideMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int at) {
                messageHandler.sendEmptyMessage(at);
                openMenuItem(at);
            }
        });

        // Same lazy creation as selectTab, so this first content and later selections of tab 1
        // share one fragment instance.
        if (newReleaseFragment == null) {
            newReleaseFragment = new FragVeltabexNewRelease();
        }
        FragmentNavigator.addChildFragment(this, newReleaseFragment, ResourceIds.content_frame, false);
    }

}
