/*
 * Gives every TIDAL page the same account handling. The payload is parsed as an LPAccount, and a
 * logout or account change for the Tidal source only is passed to AppContext.PlayerManager with
 * the notification's UUID.
 */
package com.zentalia.lpmstidalui.page;

import com.zentalia.baseui.BaseFragment;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;

import app.locale2.JsonUtils;
import core.AppContext;

/**
 * Base of the TIDAL pages. It passes account logout and change notifications of the TIDAL source
 * to the player manager.
 */
public abstract class FragTidalBase extends BaseFragment {

    /**
     * Synchronized on the fragment, so one page passes concurrent notifications on one at a time.
     */
    @Override
    public synchronized void updateAccountStatus(LPNotification notification) {
        if (AppContext.PlayerManager != null) {
            LPAccount account = JsonUtils.fromJson(notification.getPayload(), LPAccount.class);
            // A payload that does not parse, or an account of another source, is dropped; the
            // source name is compared without regard to case.
            if (account == null || !"Tidal".equalsIgnoreCase(account.getSource())) {
                return;
            }
            if (notification.getType() == LPNotificationType.MUSIC_SOURCE_ACCOUNT_LOGOUT) {
                AppContext.PlayerManager.logout(this, notification.getUuid(), account);
            } else if (notification.getType() == LPNotificationType.MUSIC_SOURCE_ACCOUNT_CHANGE) {
                AppContext.PlayerManager.accountChanged(this, notification.getUuid(), account);
            }
        }
    }
}
