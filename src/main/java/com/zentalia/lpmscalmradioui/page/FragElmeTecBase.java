/*
 * Shared base for the ElmeTec pages that reacts to account notifications: it parses the payload as
 * an LPAccount and forwards a logout or an account change to the player manager, so each subclass
 * handles account updates the same way.
 */
package com.zentalia.lpmscalmradioui.page;

import com.zentalia.baseui.BaseFragment;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;
import core.AppContext;
import app.locale2.JsonUtils;

public abstract class FragElmeTecBase extends BaseFragment {
    @Override
    public synchronized void updateAccountStatus(LPNotification notification) {
        if (AppContext.playerManager != null) {
            LPAccount account = JsonUtils.fromJson(notification.getPayload(), LPAccount.class);
            // Payloads that fail to parse or that belong to another source are dropped, and the
            // source match ignores case.
            if (account == null || !"ElmeTec".equalsIgnoreCase(account.getSource())) {
                return;
            }
            if (notification.getType() == LPNotificationType.MUSIC_SOURCE_ACCOUNT_LOGOUT) {
                AppContext.playerManager.logoutAccount(this, notification.getUuid(), account);
            } else if (notification.getType() == LPNotificationType.MUSIC_SOURCE_ACCOUNT_CHANGE) {
                AppContext.playerManager.changeAccount(this, notification.getUuid(), account);
            }
        }
    }
}
