package com.galsaza.service;

/**
 * The device status poller that FragAlarmSetting asks ZentaliaApplication for. The tree gives the
 * call only, and nothing that starts such a service (README, "What the tree does not give"), so the
 * application's field stays null and the page's own null filter skips the poll.
 */
public interface StatusService {

    Poller getPoller();

    interface Poller {
        void poll();
    }
}
