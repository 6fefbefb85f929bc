/*
 * Base for the music pages that routes account notifications to the shared player manager.
 * updateAccountStatus parses the payload as an account and, only for a "Prime" source
 * (case-insensitive), forwards logout and change events with the notification's uuid and this
 * fragment; other types, sources or unparseable payloads do nothing. Synchronized, so
 * notifications reaching one fragment are handled one at a time.
 */
package com.zentalia.lpmsamazonmusicui.page;

import com.zentalia.baseui.BaseFragment;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;

import app.locale2.JsonUtils;

import core.AppContext;

public abstract class FragAMBase extends BaseFragment {

    @Override
    public synchronized void updateAccountStatus(LPNotification notification) {

        // With no player manager set, the payload is not even parsed and the event is dropped.
        if (AppContext.PlayerManager != null) {
            LPAccount account = JsonUtils.fromJson(notification.getPayload(), LPAccount.class);

            if (account != null) {
                if ("Prime".equalsIgnoreCase(account.getSource())) {
                    if (notification.getType() == LPNotificationType.MUSIC_SOURCE_ACCOUNT_LOGOUT) {
                        AppContext.PlayerManager.onAccountLogout(this, notification.getUuid(), account);
                    } else if (notification.getType() == LPNotificationType.MUSIC_SOURCE_ACCOUNT_CHANGE) {
                        AppContext.PlayerManager.onAccountChange(this, notification.getUuid(), account);
                    }

                }
            }
        }
    }

}
