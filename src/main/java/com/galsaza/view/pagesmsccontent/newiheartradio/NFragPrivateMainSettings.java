/*
 * Builds the settings screen, a pull-to-refresh list of rows, and acts on row taps by matching
 * each row's title against localized strings. Tapping the "logged in as" row opens a confirm
 * dialog. Confirming sets ApiEndpoints.loggingOut, shows a loading dialog and requests the login
 * status for a device. On success logoutCallback clears the saved user info and replaces this page
 * with the sign up and sign in index page; on failure it shows a toast and clears the flag.
 * onCreateView builds the views once, and setItems must run before that for the rows to reach the
 * adapter.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.view.dlg.ActionDialog;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinBase;

import java.util.List;

import adapters.SettingsAdapter;
import core.AppContext;
import sh.BaseResult;
import model.SettingsItem;
import app.jalsalin.JalsaLinApi;
import app.jalsalin.JalsaLinSession;
import app.ui.nav.FragmentNavigator;
import app.parser.ApiEndpoints;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.config2.ThemeColors;
import ui.ViewUtils;
import app.util.DrawableTextUtils;

/**
 * NFragPrivateMainSettings 页面: 设置页面
 */
public class NFragPrivateMainSettings extends JalsaLinBase {

    /**
     * Cached across onCreateView calls, so the layout is inflated and wired only on the first call
     * and later calls return the same view.
     */
    private View rootView = null;
    View headerView;

    private PTRListView listView;
    private SettingsAdapter adapter;
    /**
     * Read in onItemClick at the same index used for adapter.getItemViewType, so this list and the
     * adapter's rows are expected to line up one to one.
     */
    private List<SettingsItem> items;

    private Button backButton;
    private TextView titleView;
    private Button hiddenButton;

    /**
     * At most one logout dialog is tracked. showLogoutDialog, dismissAllDialogs and onDestroy each
     * dismiss it and set it back to null.
     */
    private ActionDialog logoutDialog = null;

    private void logout() {

        // The loading dialog stays up until logoutCallback hides it, or until the delayed hide
        // posted below runs.
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true,
                DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Logging_out___")
        );
        // Fallback hide after 20000 ms, in case the callback never arrives. It runs even after the
        // callback has already hidden the dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }, 20000);

        // When bAlarmMode is false the current device is used; when it is true the selected device
        // is used.
        DeviceItem item = (bAlarmMode == false ? ZentaliaApplication.instance.currentDevice : ZentaliaApplication.instance.selectedDevice);
        // The result goes to logoutCallback, which either navigates away or resets
        // ApiEndpoints.loggingOut.
        JalsaLinApi.getInstance().fetchLoginStatus(item, "jalsaLin", logoutCallback);
    }

    private void openExplicitContent() {
        NFragExplicitContent page = new NFragExplicitContent();
        // The explicit content page is given a reference to this fragment.
        page.setSettingsFragment(this);
        page.setPendingUpdate(true);
        FragmentNavigator.replaceFragment(this, page, true);
    }

    private void showLogoutDialog() {
        // Any dialog still showing is closed first, so only one logout dialog is ever on screen.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }

        logoutDialog = new ActionDialog(getActivity(), ResourceIdsFourth.dialogTheme);
        logoutDialog.show();
        logoutDialog.setTitle(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Logout"));
        logoutDialog.setMessage(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Would_you_like_to_log_out_"));
        logoutDialog.setLeftButtonTextAndColor(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Cancel"), AppContext.AppContextHolder.getColor(StringIds.dialogButtonColor));
        logoutDialog.setRightButtonTextAndColor(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Log_Out"), AppContext.AppContextHolder.getColor(StringIds.dialogButtonColor));
        logoutDialog.setConfirmOnly(true);
        // Taps outside the dialog do not close it, so it ends only through one of its two buttons.
        logoutDialog.setCanceledOnTouchOutside(false);
        logoutDialog.setActionListener(new ActionDialog.DialogActionListener() {
            @Override
            public void onRightButtonClicked() {
                // start logged out.
                ApiEndpoints.loggingOut = true;

                // The flag is set before the request starts, and only logoutCallback.onFailure
                // sets it back to false.
                logout();
                logoutDialog.dismiss();
            }

            @Override
            public void onLeftButtonClicked() {
                logoutDialog.dismiss();
            }
        });
    }

    private void openPrivacyPolicy() {

        // Sends an implicit ACTION_VIEW intent for a web address, so the system picks an app such
        // as a browser. Android's startActivity throws ActivityNotFoundException if no app can
        // handle it.
        Intent intent= new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri url = Uri.parse("https://www.iheart.com/content/privacy-and-cookie-notice/");
        intent.setData(url);
        startActivity(intent);
    }

    private void openTermsOfUse() {

        Intent intent= new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri url = Uri.parse("https://www.iheart.com/content/terms-of-use/");
        intent.setData(url);
        startActivity(intent);
    }

    /**
     * Receives the result of the request made in logout(). Both branches hide the loading dialog
     * first.
     */
    private JalsaLinApi.LoginCallback logoutCallback = new JalsaLinApi.LoginCallback() {
        @Override
        public void onSuccess(BaseResult result) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            // Replaces the stored user info with null and an empty string before navigating.
            JalsaLinSession.getInstance().saveUserInfo(null, "");
            // If the handler is gone, the session is still cleared but no navigation takes place.
            if (handler == null) return ;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    NFragTabIndexPage page = new NFragTabIndexPage();
                    page.setItemInfo(itemInfo);
                    // The index page receives this page's itemInfo and takes this page's place.
                    FragmentNavigator.popAllAndReplaceFragment(NFragPrivateMainSettings.this, page, true);
                }
            });
        }

        @Override
        public void onFailure(Throwable error) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Log_out_failed"));

            // Setting the flag back lets a later logout attempt start from the same state.
            ApiEndpoints.loggingOut = false;
        }
    };

    /**
     * The list reaches the adapter only if this runs before initView. onItemClick always reads
     * whichever list is stored here.
     */
    public void setItems(List<SettingsItem> items) {
        this.items = items;
    }

    @Override
    public void bindSlots() {
        backButton.setOnClickListener(v -> FragmentNavigator.popBackStack(NFragPrivateMainSettings.this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // These titles are looked up once, when the listener is created, and reused for every
            // tap.
            String loggedInAsText = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Logged_In_As");
            String explicitContentText = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Explicit_Content");
            String termsOfUseText = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Terms_of_Use");
            String privacyPolicyText = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Privacy_Policy");

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 belongs to the list's leading row, so position 1 maps to items[0]. A
                // tap on position 0 is ignored.
                int idx = position - 1;
                if (idx < 0) return ;
                int itemType = adapter.getItemViewType(idx);
                // Rows whose view type is 0 do nothing when tapped.
                if (itemType == 0) return ;
                SettingsItem item = items.get(idx);
                String settingTitle = item.title;
                // Routing depends only on title text. A title that matches none of the four
                // strings does nothing, and a null title would throw here.
                if (settingTitle.equals(loggedInAsText)) {
                    // 弹出logout
                    showLogoutDialog();
                } else if (settingTitle.equals(explicitContentText)) {
                    // 进入explicit content页面
                    openExplicitContent();
                } else if (settingTitle.equals(termsOfUseText)) {
                    // 进入Terms of use页面
                    openTermsOfUse();
                } else if (settingTitle.equals(privacyPolicyText)) {
                    // 进入Privacy Policy页面
                    openPrivacyPolicy();
                }
            }
        });
    }

    @Override
    public void initUtils() {
        ViewUtils.applyPageStyle(rootView, true);

        // Header and page backgrounds come from ThemeColors rather than from the layout.
        headerView.setBackgroundColor(ThemeColors.headerColor);
        rootView.setBackgroundColor(ThemeColors.pageBackground);

        Drawable backDrawable = resources.getDrawable(DrawableIds.backIcon);
        Drawable three2 = DrawableTextUtils.mutateCopy(backDrawable);
        // The color list gives the back icon one color when idle and another while pressed.
        ColorStateList bg2 = DrawableTextUtils.createPressedColorList(resources.getColor(StringIds.iconNormalColor),
                resources.getColor(StringIds.iconPressedColor));
        three2 = DrawableTextUtils.tintWithColorList(three2, bg2);

        // The back button keeps its layout background if the view or the tinted drawable is
        // missing.
        if (backButton != null && three2 != null) {
            backButton.setBackground(three2);
        }
    }

    @Override
    public void initView() {
        headerView = rootView.findViewById(ResourceIds.headerLayout);
        listView = (PTRListView)rootView.findViewById(ResourceIds.settingsListView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setJustScrolling(true);

        adapter = new SettingsAdapter(getActivity());
        // With no items set the adapter is attached empty.
        if (items != null) {
            adapter.setItems(items);
        }
        listView.setAdapter(adapter);

        backButton = (Button) rootView.findViewById(ResourceIds.backButton);

        titleView = (TextView)rootView.findViewById(ResourceIds.titleView);
        titleView.setTextColor(ThemeColors.titleColor);
        hiddenButton = (Button)rootView.findViewById(ResourceIds.rightButton);

        titleView.setText(DrawableTextUtils.getDisplayString("jalsalin_Settings"));
        // INVISIBLE, unlike GONE, keeps the right button's space in the header while hiding it.
        hiddenButton.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void dismissAllDialogs() {
        super.dismissAllDialogs();

        // The logout dialog closes with the page's other dialogs.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every onCreateView call, including those that return the cached view.
        showContentView(true);

        if (rootView == null) {
            rootView = inflater.inflate(ResourceIdsMain.privateMainSettingsLayout, null);

            // initView must come first, because bindSlots and initUtils use the views it looks up.
            initView();
            bindSlots();
            initUtils();
            initPageView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The logout dialog is closed when the fragment is destroyed, so it does not outlive the
        // page.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    // Shows the stored explicit content setting in the list.
    public void updateExplicitContentText() {

        // A stored value of "0" shows Off and "1" shows On. Any other non-empty value shows an
        // empty string, and an empty or null value leaves the row unchanged.
        String explicit = JalsaLinSession.getInstance().getLocalExplicit();
        if (TextUtils.isEmpty(explicit)) {
            return ;
        }

        String explicitText = "";
        if (explicit.equals("0")) {
            explicitText = DrawableTextUtils.getDisplayString("jalsalin_Off");
        } else if (explicit.equals("1")) {
            explicitText = DrawableTextUtils.getDisplayString("jalsalin_On");
        }
        // The adapter must already exist, which means onCreateView has run.
        adapter.setExplicitValue(explicitText);
        adapter.notifyDataSetChanged();
    }
}
