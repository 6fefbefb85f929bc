package com.galsaza.service;

/**
 * The device status poller that FragAlarmSetting asks ZentaliaApplication for. Nothing starts such
 * a service, so the application's field stays null and the page's own null filter skips the poll.
 */
public interface StatusService {

    Poller getPoller();

    interface Poller {
        void poll();
    }
}
