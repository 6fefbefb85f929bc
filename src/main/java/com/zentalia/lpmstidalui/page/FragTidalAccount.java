/*
 * Shows the signed-in TIDAL user's name and the current audio quality, both read from TidalManager
 * each time loadData runs. findViews binds the views and sets the fixed title, label and button
 * texts. setListeners wires the back button, the quality row and the sign-out button. onResume
 * reloads the two values once the views exist.
 */
package com.zentalia.lpmstidalui.page;

import android.view.View;
import android.widget.TextView;

import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmstidal.TidalManager;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.tidal.ui.TidalHelper;
import app.ui.nav.FragmentNavigator;
import core.AppContext;

/**
 * The TIDAL account page: the signed-in user, the audio quality (FragTidalQuality changes it) and
 * the sign-out, which TidalHelper.confirmLogout asks about first.
 */
public class FragTidalAccount extends FragTidalBase {
    private View backButton;
    private TextView titleView;
    private TextView descView;
    private TextView userNameView;
    private View qualityRow;
    private TextView qualityView;
    private TextView accountButton;

    /**
     * Nothing is cached here, so a second call, as from onResume, shows whatever TidalManager
     * holds at that moment.
     */
    @Override
    protected void loadData() {
        LPAccount account = TidalManager.getInstance().getAccount();
        userNameView.setText(account.getUserName());
        qualityView.setText(TidalManager.getInstance().getQualityString());
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(v -> FragmentNavigator.popBackStack(this));
        qualityRow.setOnClickListener(v -> FragmentNavigator.replaceFragment(this, new FragTidalQuality(), true));
        accountButton.setOnClickListener(v -> TidalHelper.confirmLogout(this));
    }

    @Override
    protected void findViews() {
        backButton = rootView.findViewById(ViewIds.backButton);
        titleView = rootView.findViewById(ViewIds.titleText);
        descView = rootView.findViewById(ViewIds.descText);
        userNameView = rootView.findViewById(ViewIds.userNameText);
        qualityRow = rootView.findViewById(ViewIds.qualityRow);
        qualityView = rootView.findViewById(ViewIds.qualityValue);
        accountButton = rootView.findViewById(ViewIds.accountButton);
        // These three texts never change on this page, so they are set once here rather than in
        // loadData.
        titleView.setText(AppContext.getString(StringIds.settingsTitle));
        descView.setText(AppContext.getString(StringIds.accountLabel));
        accountButton.setText(AppContext.getString(StringIds.accountAction));
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragTidalAccount;
    }

    /**
     * The quality may have changed on FragTidalQuality.
     */
    @Override
    public void onResume() {
        super.onResume();
        // userNameView stays null until findViews has run, and loadData would dereference the null
        // views before then, so the reload waits until the views are bound.
        if (userNameView != null) {
            loadData();
        }
    }
}
