/*
 * Entry page with two buttons, sign up and log in. Sign up shows a loading dialog for up to 15000
 * ms, fetches the default location config and opens the sign up page whether the fetch succeeds or
 * fails. Log in opens the login request page right away. Each new page receives this page's
 * itemInfo and a null result before it replaces this one. The first time the view is built on a
 * device, checkFirstLaunch uses a shared-preferences counter to register the radio client.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.JalsaLinBase;

import iheartmodel.ClientInfo;
import app.jalsalin.JalsaLinApi;
import logging.AppLogger;
import app.ui.nav.FragmentNavigator;
import radioapi.JalsaLinService;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.config2.ThemeColors;
import ui.ViewUtils;
import app.util.DrawableTextUtils;

/**
 * NFragTabIndexPage 页面: Sign Up & Sign In 首页
 */
public class NFragTabIndexPage extends JalsaLinBase {

    private TextView titleView;
    private Button backButton;
    private Button skipButton;

    private Button signUpButton;
    private Button loginButton = null;

    /**
     * Set in onCreate from the activity's application context. checkFirstLaunch needs it and runs
     * later, in onCreateView.
     */
    private Context appContext;

    // Registers the radio client only the first time this page is created.
    private void checkFirstLaunch() {

        SharedPreferences prefs = appContext.getSharedPreferences("index", Context.MODE_PRIVATE);
        // On a fresh install the counter reads the default 0, so it is written as 1 and the client
        // is registered. Any later call reads 1 and returns.
        int index = prefs.getInt("index", 0);
        if (index != 0) {
            return ;
        }

        SharedPreferences.Editor ed = prefs.edit();

        index += 1;
        ed.putInt("index", index);
        // commit writes synchronously before registration starts, so the counter is set even if
        // registration fails. Both listener methods are empty, so a failed registration is not
        // retried.
        ed.commit();

        JalsaLinService.registerRadioClient(new JalsaLinService.RegistrationListener() {
            @Override
            public void onSuccess(ClientInfo clientInfo) {

            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }


    @Override
    public void bindSlots() {
        bindSlotsForBackView(backButton);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog is dismissed in both callback branches before navigation.
                ZentaliaApplication.instance.showLoadingDialog(getActivity(), 15000, null);

                JalsaLinService.fetchDefaultLocationConfig(new JalsaLinApi.UserInfoCallback() {
                    @Override
                    public void onFailure(Throwable e) {

                        // Only the failure path logs anything. Otherwise both branches navigate
                        // the same way.
                        AppLogger.d("MUZO-UI", "getLocationConfig Signup onFailure: "+e.getMessage());

                        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false,  null);

                        NFragTabSignUp page = new NFragTabSignUp();
                        page.setItemInfo(itemInfo);
                        // The sign up page starts with a null login result in both branches.
                        page.onLoginResult(null);
                        FragmentNavigator.replaceFragment(NFragTabIndexPage.this, page, true);
                    }

                    @Override
                    public void onSuccess(NIHeartRadioGetUserInfoItem nJalsaLinGetUserInfoItem) {

                        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false,  null);

                        NFragTabSignUp page = new NFragTabSignUp();
                        page.setItemInfo(itemInfo);
                        page.onLoginResult(null);
                        FragmentNavigator.replaceFragment(NFragTabIndexPage.this, page, true);
                    }
                });
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NFragTabLoginRequestPage page = new NFragTabLoginRequestPage();
                page.setItemInfo(itemInfo);
                // The login request page starts with a null account.
                page.onAccountLoaded(null);
                FragmentNavigator.replaceFragment(NFragTabIndexPage.this, page, true);
            }
        });
    }


    @Override
    public void initUtils() {
        // The parent's setup runs before this page styles its own root view and back icon.
        super.initUtils();
        ViewUtils.applyPageStyle(cview, true);

        Drawable backDrawable = resources.getDrawable(DrawableIds.backIcon);
        Drawable three2 = DrawableTextUtils.mutateCopy(backDrawable);
        ColorStateList bg2 = DrawableTextUtils.createPressedColorList(resources.getColor(StringIds.iconNormalColor),
                resources.getColor(StringIds.iconPressedColor));
        three2 = DrawableTextUtils.tintWithColorList(three2, bg2);

        if (backButton != null && three2 != null) {
            backButton.setBackground(three2);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView() {
        View headerLayout = cview.findViewById(ResourceIds.headerLayout);
        // Clearing the header's background lets the page background show through behind it.
        headerLayout.setBackground(null);

        titleView = (TextView) cview.findViewById(ResourceIds.titleView);
        titleView.setTextColor(ThemeColors.titleColor);
        titleView.setText("");

        backButton = (Button)cview.findViewById(ResourceIds.backButton);
        skipButton = (Button)cview.findViewById(ResourceIds.rightButton);
        // INVISIBLE hides the skip button but keeps its space in the header.
        skipButton.setVisibility(View.INVISIBLE);

        signUpButton = (Button)cview.findViewById(ResourceIds.signUpButton);
        loginButton = (Button)cview.findViewById(ResourceIds.loginButton);

        signUpButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Sign_Up"));
        loginButton.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Have_an_account__Log_in"));
    }

    @Override
    protected void onRefreshContent() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is attached by onCreate, so the application context is ready before
        // onCreateView.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cview is built once. If inflate throws, cview stays null and the next call tries again.
        if (cview == null) {
            try {
                cview = inflater.inflate(ResourceIdsMain.tabIndexLayout, null);
                initView();
                bindSlots();
                initUtils();
                initPageView(cview);
                // Runs last, so an exception in any earlier step skips registration for that call.
                // Every exception is caught and printed, so a partly built cview can still be
                // returned.
                checkFirstLaunch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
