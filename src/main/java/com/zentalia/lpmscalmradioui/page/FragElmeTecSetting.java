/*
 * The calm radio settings page shows the user name of the account that ElmeTecManager builds. Its
 * back view pops the page, and its sign-out button passes the page to a separate
 * elmetec.ElmeTecManager.
 */
package com.zentalia.lpmscalmradioui.page;

import android.view.View;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmscalmradio.ElmeTecManager;
import com.zentalia.lpmscalmradioui.R;
import core.AppContext;

/**
 * Calm Radio settings page: the signed-in user and the sign-out, which
 * elmetec.ElmeTecManager.showLoginDialog asks about first and which then opens the login page.
 */
public class FragElmeTecSetting extends FragElmeTecBase {
    private View backView;
    private TextView userNameView;
    private TextView logoutButton;

    @Override
    protected void loadData() {
        // The name shown is read each time data loads, so it follows the current account.
        LPAccount account = ElmeTecManager.getInstance().buildAccount();
        userNameView.setText(account.getUserName());
    }

    @Override
    protected void setListeners() {
        backView.setOnClickListener(v -> FragmentNavigator.popBackStack(this));
        // This page hands itself to that manager, which then handles the dialog.
        logoutButton.setOnClickListener(v -> elmetec.ElmeTecManager.INSTANCE.showLoginDialog(this));
    }

    @Override
    protected void findViews() {
        backView = rootView.findViewById(R.id.calm_radio_back);
        TextView titleView = rootView.findViewById(R.id.title_view);
        titleView.setText(AppContext.getString(R.string.calm_radio_setting_title));
        userNameView = rootView.findViewById(R.id.calm_radio_setting_user);
        logoutButton = rootView.findViewById(R.id.calm_radio_setting_logout);
        logoutButton.setText(AppContext.getString(R.string.calm_radio_setting_logout));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calm_radio_setting;
    }
}
