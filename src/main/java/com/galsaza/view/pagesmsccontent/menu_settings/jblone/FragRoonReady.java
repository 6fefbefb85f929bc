/*
 * Shows an info page with a logo and two tappable links under a collapsing toolbar whose back
 * action leaves the page. One link opens a web page through ACTION_VIEW. The other starts an
 * installed companion app through its launch intent and falls back to that app's store page when
 * no launch intent exists. The layout is inflated once and cached, then initView, bindSlots and
 * initUtils run in that order, because bindSlots attaches listeners to views that initView finds.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavorio.widget.CollapsingToolBar;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.utils.NavigationBarUtils;
import com.galsaza.utils.ViewTouchUtils;
import com.galsaza.view.pagesmsccontent.FragTabBackBase;
import com.galsaza.view.pagesmsccontent.PageNavigator;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import logging.AppLogger;

public class FragRoonReady extends FragTabBackBase {

    private View rootView;
    private CollapsingToolBar toolBar;

    private ImageView logoView;
    private RelativeLayout webLink;
    private LinearLayout appLink;

    private void updateTheme() {
    }

    /**
     * PackageManager returns null when the package is not installed or has no launch activity. The
     * app link's click handler relies on that null to choose the store fallback.
     */
    private Intent getLaunchIntent() {
        Context context = ZentaliaApplication.instance.getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getLaunchIntentForPackage("com.roon.mobile");
    }

    @Override
    public void bindSlots() {

        ViewTouchUtils.setPressAlphaFeedback(webLink);
        webLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(Uri.parse("https://roon.app/en/"));
                startActivity(it);
            }
        });

        ViewTouchUtils.setPressAlphaFeedback(appLink);
        appLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the installed Roon app, otherwise its store page
                Intent it = getLaunchIntent();
                if (it != null) {
                    startActivity(it);
                } else {
                    it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    it.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.roon.mobile"));
                    startActivity(it);
                }
            }
        });

    }

    @Override
    public void initUtils() {
        updateTheme();
    }

    @Override
    public void initView() {
        toolBar = rootView.findViewById(ResourceIds.collapsing_toolbar);
        toolBar.setNavigationListener(new CollapsingToolBar.NavigationListener() {
            @Override
            public void onNext() {

            }

            @Override
            public void onBack() {
                // The toolbar's back arrow goes through the same path as the hardware back key, so
                // both leave this page the same way.
                onBackKeyDown();
            }
        });

        logoView = rootView.findViewById(ResourceIds.image_logo);
        webLink = rootView.findViewById(ResourceIds.layout_web_link);
        appLink = rootView.findViewById(ResourceIds.layout_app_link);
    }

    @Override
    public void onBackKeyDown() {
        super.onBackKeyDown();
        // Pops the activity's page stack after the base class has handled the key, returning to
        // the previous page.
        PageNavigator.popBackStack(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing rootView keeps the view and its listeners when the view is requested again, so
        // the init steps run only for the first inflate.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds2.frag_roon_ready, null);
            AppLogger.d("UI", "page=" + getClass().getSimpleName() + ":onCreate");
            initView();
            bindSlots();
            initUtils();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the navigation bar colour is applied
        // again after returning from another page. The null check skips this while the fragment is
        // detached.
        if (getActivity() != null)
            NavigationBarUtils.INSTANCE.setNavigationBarColor(getActivity());
    }
}
