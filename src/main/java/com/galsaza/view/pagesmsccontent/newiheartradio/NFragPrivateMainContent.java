/*
 * Runs the main jalsaLin page from one cached view, cview. On first creation onCreateView inflates
 * it, then runs initView, bindSlots and initUtils in that order (each needs the fields set by the
 * one before), and requests the live-radio, custom-radio and podcast genre lists. Every child or
 * next page gets the same itemInfo that this page holds. Tab changes swap reused child fragments
 * in place. A tap on a menu row replaces this page with Live Radio, Custom Radio or a Settings
 * page, and Settings gets rows built at that moment from JalsaLinSession. When dialogs are
 * cleared, the logged-out notice appears unless ApiEndpoints.userLoggedOut marks the logout as the
 * user's own.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.dlg.ActionDialog;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinBase;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinCustomRadio;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinForYou;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinLiveRadio;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinMyStations1;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinPerfectFor;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinPodcasts;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import adapter.MenuAdapter;

import app.jalsalin.JalsaLinSession;

import model.MenuItem;
import model.SettingsItem;

import app.parser.ApiEndpoints;
import app.parser.JalsaLinApi;

import app.res.DrawableIds;
import res.R;
import app.res.ResourceIdsFourth;
import app.res.StringIds;

import app.util.DrawableTextUtils;

import ui.ViewUtils;

import app.config2.ThemeColors;


/**
 * Main jalsaLin page. Tab fragments are shown in R.id.vcontent, a menu overlay can be toggled,
 * and a notice appears when the account is logged out.
 */
public class NFragPrivateMainContent extends JalsaLinBase implements Observer {
    private Button backButton = null;
    private Button searchButton = null;
    private TextView titleText = null;
    private ImageView menuIcon = null;
    private LinearLayout menuLayout = null;
    private PTRListView stationList = null;
    private MenuAdapter menuAdapter = null;
    private RadioGroup tabGroup = null;
    private RadioButton forYouTab = null;
    private RadioButton myStationsTab = null;
    private RadioButton perfectForTab = null;
    private JalsaLinForYou forYouFragment;
    private JalsaLinMyStations1 myStationsFragment;
    private JalsaLinPerfectFor perfectForFragment;
    /**
     * Static, so it is shared by all instances and outlives this one; this class writes 0, 1 or 2
     * on a tab change but never reads it.
     */
    public static int selectedTabIndex;

    // Tab Wrapper
    protected FrameLayout fragmentContainer;
    private LinearLayout footerLayout = null;
    /**
     * setupMenuItems appends to this list instead of replacing it, so it is only called from
     * initUtils, which runs once per inflated view.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    View bodyView;
    RelativeLayout headerLayout;

    /**
     * Tells the sources apart by identity. A tap on the menu mask hides the menu overlay and a tap
     * on the menu icon shows it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onClick(View v) {
            // Navigate Back
            if (v == backButton) {
                goBack();
            }
            // Navigate to Search
            else if (v == searchButton) {
                JalsaLinBase searchFragment = new JalsaLinSearch();
                // The search page gets the same itemInfo as this page.
                searchFragment.setItemInfo(itemInfo);
                FragmentNavigator.replaceFragment(NFragPrivateMainContent.this, searchFragment, true);
            }
            // Toggable Menu
            else if (v == menuLayout) {
                menuLayout.setVisibility(View.GONE);
            } else if (v == menuIcon) {
                menuLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    // Tab Selector
    RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

        // The menu overlay is hidden first, so any tab change also closes an open menu.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // For You Tab Selected
            menuLayout.setVisibility(View.GONE);
            // Each tab fragment is created once and reused when its tab is chosen again. My
            // Stations gets its itemInfo only when it is created, the other two every time.
            if (forYouTab.getId() == checkedId) {
                // Index 0 is For You, 1 is My Stations and 2 is Perfect For; initView hides the
                // Perfect For tab.
                selectedTabIndex = 0;
                if (forYouFragment == null) {
                    forYouFragment = new JalsaLinForYou();
                }
                forYouFragment.setItemInfo(itemInfo);
                // The last argument is false here, the same value used when initUtils adds the
                // first For You child.
                FragmentNavigator.addChildFragment(NFragPrivateMainContent.this, forYouFragment, R.id.vcontent, false);
            }
            // My Stations Tab Selected
            else if (myStationsTab.getId() == checkedId) {
                selectedTabIndex = 1;
                if (myStationsFragment == null) {
                    myStationsFragment = new JalsaLinMyStations1();
                    myStationsFragment.setItemInfo(itemInfo);
                }
                FragmentNavigator.addChildFragment(NFragPrivateMainContent.this, myStationsFragment, R.id.vcontent, false);
            }
            // Perfect For Tab Selected
            else if (perfectForTab.getId() == checkedId) {
                selectedTabIndex = 2;
                if (perfectForFragment == null) {
                    perfectForFragment = new JalsaLinPerfectFor();
                }
                perfectForFragment.setItemInfo(itemInfo);
                FragmentNavigator.addChildFragment(NFragPrivateMainContent.this, perfectForFragment, R.id.vcontent, false);
            }
        }
    };

    /**
     * Builds seven rows in a fixed order: Account header, Logged In As, Options header, Explicit
     * Content, Legal header, Terms of Use, Privacy Policy. Type 0 rows are section headers with no
     * value; type 1 rows are entries whose third argument is the value shown with them.
     */
    private List<SettingsItem> buildSettingsItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();

        String accountStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Account");
        String optionsStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Options");
        String legalStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Legal");
        String loggedInAsStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Logged_In_As");
        String explicitContentStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Explicit_Content");
        String termsOfUseStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Terms_of_Use");
        String privacyPolicyStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Privacy_Policy");

        // ACCOUNT (Type 0)
        settingsItems.add(new SettingsItem(accountStr, 0, null));
        // ACCOUNT ENTRY (Type 1)- Logged In As
        String loggedInName = JalsaLinSession.getInstance().getUserInfo(selectedUUID).name;
        // A user with no name gets an empty value instead of null.
        if (loggedInName == null) {
            loggedInName = "";
        }
        settingsItems.add(new SettingsItem(loggedInAsStr, 1, loggedInName));
        // OPTIONS (Type 0)
        settingsItems.add(new SettingsItem(optionsStr, 0, null));
        // EXPLICIT CONTENT (Type 1)
        String explicitSubtitle = JalsaLinSession.getInstance().getUserInfo(selectedUUID).customRadio;
        String explicitValue = null;
        // customRadio "0" shows Off and "1" shows On; any other value, for example "2", leaves the
        // value null.
        if (explicitSubtitle.equals("0")) {
            explicitValue = DrawableTextUtils.getDisplayString("jalsalin_Off");
        } else if (explicitSubtitle.equals("1")) {
            explicitValue = DrawableTextUtils.getDisplayString("jalsalin_On");
        }
        settingsItems.add(new SettingsItem(explicitContentStr, 1, explicitValue));
        // Legal (Type 0)
        settingsItems.add(new SettingsItem(legalStr, 0, null));
        // TERMS (Type 1)
        settingsItems.add(new SettingsItem(termsOfUseStr, 1, null));
        // PRIVACY (Type 1)
        settingsItems.add(new SettingsItem(privacyPolicyStr, 1, null));
        return settingsItems;
    }

    /**
     * Fills the menu with Live Radio, Custom Radio and Settings, in that order.
     */
    private void setupMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }

        MenuItem liveRadio = new MenuItem();
        liveRadio.label = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Live_Radio");
        this.menuItems.add(liveRadio);

        MenuItem customRadio = new MenuItem();
        customRadio.label = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Custom_Radio");
        this.menuItems.add(customRadio);

        // The podcasts entry is built but not shown in the menu
        MenuItem podcasts = new MenuItem();
        podcasts.label = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Podcasts");

        MenuItem settings = new MenuItem();
        settings.label = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Settings");
        this.menuItems.add(settings);


        // The adapter needs the host activity. Without itemInfo or its activity the list gets no
        // adapter, and the item click handler reads menuAdapter.
        if (this.itemInfo != null && this.itemInfo.getFragmentActivity() != null) {
            this.menuAdapter = new MenuAdapter(this.itemInfo.getFragmentActivity());
            menuAdapter.setItems(menuItems);
            stationList.setAdapter(menuAdapter);
        }
    }
    /**
     * Kept in a field so that a second notice first dismisses the one on screen; this keeps at
     * most one notice open at a time.
     */
    ActionDialog logoutDialog = null;

    private void showHasLogoutDlg() {
        // Shows nothing when there is no host activity or it is finishing, since a dialog cannot
        // be attached to it.
        if (this.itemInfo.getFragmentActivity() != null && !this.itemInfo.getFragmentActivity().isFinishing()) {
            if (logoutDialog != null && logoutDialog.isShowing()) {
                logoutDialog.dismiss();
                logoutDialog = null;
            }
            logoutDialog = new ActionDialog(itemInfo.getFragmentActivity(), ResourceIdsFourth.dialogTheme);
            logoutDialog.show();
            logoutDialog.setTitle(null);
            logoutDialog.setMessage(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_jalsaLin_account_has_logout"));
            logoutDialog.setConfirmText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_I_got_it"));
            logoutDialog.setConfirmOnly(false);
            // With outside taps and back presses turned off, only the confirm button closes the
            // notice.
            logoutDialog.setCanceledOnTouchOutside(false);
            logoutDialog.setCancelable(false);
            // Confirming closes the notice. If mediaBridge does not allow the menu for this
            // activity, the user stays on this page. Otherwise the source change is reported and
            // the whole stack is replaced by NFragTabIndexPage, which gets this page's itemInfo.
            logoutDialog.setPrimaryClickListener(view -> {
                logoutDialog.dismiss();
                if (!ZentaliaApplication.instance.mediaBridge.canShowMenu(itemInfo.getFragmentActivity())) {
                    return;
                }
                ZentaliaApplication.instance.mediaBridge.onSourceChanged();
                final NFragTabIndexPage newFragment = new NFragTabIndexPage();
                newFragment.setItemInfo(itemInfo);
                FragmentNavigator.popAllAndReplaceFragment(NFragPrivateMainContent.this, newFragment, true);
            });
        }
    }

    /**
     * Reads widgets set by initView, so it must run after it; all three tabs get the text color,
     * including the hidden Perfect For tab.
     */
    private void updateTheme() {
        forYouTab.setTextColor(ThemeColors.textColor);
        myStationsTab.setTextColor(ThemeColors.textColor);
        perfectForTab.setTextColor(ThemeColors.textColor);
        titleText.setTextColor(ThemeColors.textColor);
        this.bodyView.setBackgroundColor(ThemeColors.backgroundColor);
    }

    /**
     * Every widget bound here comes from initView, so calling this first would hit null fields.
     */
    @Override
    public void bindSlots() {
        searchButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        menuIcon.setOnClickListener(clickListener);
        menuLayout.setOnClickListener(clickListener);
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
        stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The labels are resolved once, when the listener is created, with the same lookups
            // setupMenuItems uses for each entry's label, and a click matches an entry by string
            // equality.
            String liveRadioStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Live_Radio");
            String customRadioStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Custom_Radio");
            String podcastsStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Podcasts");
            String settingsStr = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Settings");

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a header row, so shift the position by one
                int menuSelectedPos = position;
                menuSelectedPos -= 1;
                // Drops clicks outside the item range. For example, position 0 (the header) gives
                // -1 and is ignored, and position 3 gives index 2, Settings.
                if (menuSelectedPos >= 0 && menuSelectedPos < menuAdapter.getItems().size()) {
                    MenuItem item = menuAdapter.getItems().get(menuSelectedPos);
                    // The adapter records the clicked label and then refreshes, so the highlight
                    // moves before the next page opens.
                    menuAdapter.setSelectedLabel(item.label);
                    menuAdapter.notifyDataSetChanged();
                    if (item.label.equals(liveRadioStr)) {
                        JalsaLinBase liveRadioFragment = new JalsaLinLiveRadio();
                        liveRadioFragment.setItemInfo(itemInfo);
                        FragmentNavigator.replaceFragment(NFragPrivateMainContent.this, liveRadioFragment, true);
                    } else if (item.label.equals(customRadioStr)) {
                        JalsaLinBase customRadio = new JalsaLinCustomRadio();
                        customRadio.setItemInfo(itemInfo);
                        FragmentNavigator.replaceFragment(NFragPrivateMainContent.this, customRadio, true);
                    } else if (item.label.equals(podcastsStr)) {
                        JalsaLinBase podcastRadio = new JalsaLinPodcasts();
                        podcastRadio.setItemInfo(itemInfo);
                        FragmentNavigator.replaceFragment(NFragPrivateMainContent.this, podcastRadio, true);
                    } else if (item.label.equals(settingsStr)) {
                        item.selected = true;
                        final NFragPrivateMainSettings fragment = new NFragPrivateMainSettings();
                        // The rows are built when the row is tapped, so Logged In As and Explicit
                        // Content show the session values at that moment.
                        fragment.setItems(buildSettingsItems());
                        fragment.setItemInfo(itemInfo);
                        FragmentNavigator.replaceFragment(NFragPrivateMainContent.this, fragment, true);
                    }
                }
            }
        });
    }

    @Override
    public boolean hasMoreDialog() {
        return false;
    }

    @Override
    public void initUtils() {
        // Styles the cached view, then applies the theme colors that updateTheme reads from
        // ThemeColors.
        ViewUtils.applyStyle(cview, true);

        updateTheme();

        // Setup Menu Items
        this.setupMenuItems();

        // Setup Initial State
        if (forYouFragment == null) {
            forYouFragment = new JalsaLinForYou();
        }

        forYouFragment.setItemInfo(itemInfo);
        FragmentNavigator.addChildFragment(NFragPrivateMainContent.this, forYouFragment, R.id.vcontent, false);
        // Back Button Icon Tint
        Drawable drawable = DrawableTextUtils.mutateCopy(this.resources.getDrawable(DrawableIds.backIcon));
        ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(this.resources.getColor(StringIds.backTint), this.resources.getColor(StringIds.backTintPressed));
        drawable = DrawableTextUtils.tintWithColorList(drawable, colorStateList);
        if (backButton != null && drawable != null) {
            backButton.setBackground(drawable);
        }

    }

    @Override
    public void initView() {
        // Every lookup runs against cview, so cview must be inflated first.
        fragmentContainer = (FrameLayout) cview.findViewById(R.id.vcontent);
        bodyView = cview.findViewById(R.id.vfront);
        backButton = (Button) cview.findViewById(R.id.vback);
        titleText = (TextView) cview.findViewById(R.id.vtitle);
        footerLayout = (LinearLayout) cview.findViewById(R.id.llfooter);
        tabGroup = (RadioGroup) cview.findViewById(R.id.nrgroup);
        forYouTab = (RadioButton) cview.findViewById(R.id.rb_foryou);
        myStationsTab = (RadioButton) cview.findViewById(R.id.rb_mysstations);
        perfectForTab = (RadioButton) cview.findViewById(R.id.rb_perfectfor);
        // The header's vmore button serves as the search button here: it gets the search icon and
        // is made visible.
        searchButton = (Button) cview.findViewById(R.id.vmore);
        searchButton.setBackgroundResource(DrawableIds.searchIcon);
        searchButton.setVisibility(View.VISIBLE);
        // The Perfect For tab is hidden, so only For You and My Stations can be chosen in this
        // page.
        perfectForTab.setVisibility(View.GONE);
        forYouTab.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_For_You"));
        myStationsTab.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_My_Stations"));
        perfectForTab.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Perfect_For"));
        menuIcon = (ImageView) cview.findViewById(R.id.vnight);
        headerLayout = (RelativeLayout) cview.findViewById(R.id.rlheader);
        menuLayout = (LinearLayout) cview.findViewById(R.id.moreListMask);
        stationList = (PTRListView) cview.findViewById(R.id.cl_morelist);
        stationList.setMode(PullToRefreshBase.Mode.BOTH);
        stationList.setJustScrolling(true);
        titleText.setText(DrawableTextUtils.getDisplayString("jalsalin_jalsaLin"));

    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.showContentView(true);
        // cview is cached, so the init steps and the three genre requests run only on the first
        // call; later calls return the same view and keep its tab and menu state.
        if (cview == null) {
            cview = layoutInflater.inflate(R.layout.l_jalsalin_main, null);
            initView();
            bindSlots();
            initUtils();
            initPageView(cview);
            JalsaLinApi.fetchLiveRadioGenres(false, null);
            JalsaLinApi.fetchCustomRadioGenres(false, null);
            // Only the podcast genre request is keyed by the selected device's UUID.
            JalsaLinApi.fetchPodcastGenres(selectedUUID, false, null);
        }
        return cview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void dismissAllDialogs() {
        super.dismissAllDialogs();
        // A logout the user started himself shows no notice
        if (ApiEndpoints.userLoggedOut) {
            // The flag is cleared here, so a user logout skips the notice just once and the next
            // call shows it again.
            ApiEndpoints.userLoggedOut = false;
            return;
        }
        showHasLogoutDlg();
    }
}
