package com.galsaza.view.pagesdevconfig;

/**
 * The firmware update state that a DeviceItem carries; nothing reads its members yet.
 */
public class UpdateInfo {
}
