/*
 * Base for TuneIn pages that handles music source account notifications. It ignores a notification
 * when AppContext.PlayerManager is null, when the payload does not parse to an LPAccount, or when
 * the account's source is not "newTuneIn" (ignoring case).
 */
package com.zentalia.lpmstuneinui.page;

import com.zentalia.baseui.BaseFragment;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;

import app.locale2.JsonUtils;

import core.AppContext;

public abstract class FragTuneInBase extends BaseFragment {

    /**
     * Synchronized, so notifications reaching this fragment are handled one at a time. A logout is
     * passed to PlayerManager.logout and an account change to accountChanged, both with the
     * notification's uuid and the parsed account; other types do nothing.
     */
    @Override
    public synchronized void updateAccountStatus(LPNotification object) {
        if (AppContext.PlayerManager != null) {
            LPAccount account = JsonUtils.fromJson(object.getPayload(), LPAccount.class);
            if (account == null || !"newTuneIn".equalsIgnoreCase(account.getSource())) {
                return;
            }
            if (object.getType() == LPNotificationType.MUSIC_SOURCE_ACCOUNT_LOGOUT) {
                AppContext.PlayerManager.logout(this, object.getUuid(), account);
            } else if (object.getType() == LPNotificationType.MUSIC_SOURCE_ACCOUNT_CHANGE) {
                AppContext.PlayerManager.accountChanged(this, object.getUuid(), account);
            }
        }
    }
}
