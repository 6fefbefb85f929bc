/*
 * Process-wide singleton that owns a volume dialog and sends the volume the dialog reports to the
 * current device and, when it is a group master, to its slaves. Dialog up/down callbacks go to
 * `adjustVolume`. That method uses `applyVolume` when the menu-slide observer helper is available.
 * Otherwise it sets every device in the group to the same target and posts a volume event on
 * `EventBus`. `handleKeyEvent` first loads the device's stored volume and name into the dialog,
 * then hands the key to it.
 */
package com.galsaza.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.views.view.progress.VolumeProgressDialog;
import com.galsaza.action.SlaveDeviceActions;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.model.multidev.MultiDeviceEventItem;

import java.util.List;

import app.config2.ThemeColors;
import app.config2.UiDefaults;
import org.greenrobot.eventbus.EventBus;
import logging.AppLogger;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.upnp.AlarmService;
import app.upnp.DeviceManager;
import app.upnp.DlnaProviderPool;
import app.upnp.SlaveDeviceManager;

public class VolumeController {
    /**
     * Taken from the first `getInstance` call; the context passed to later calls is ignored.
     */
    private Context context;
    private static VolumeController instance;
    /**
     * Stays null when the first context is null, in which case `handleKeyEvent` always returns
     * false.
     */
    protected VolumeProgressDialog volumeDialog;

    private VolumeController(Context context) {
        this.context = context;
        setupVolumeDialog(context);
    }
    /**
     * Fallback path when the observer helper is unavailable: a master and all its slaves get the
     * same absolute target. A non-master gets a volume only while the app is in the background.
     * The volume event is posted on every call, even when there is no current device.
     */
    private void adjustVolume(int targetVolume,boolean isVolumeDown) {
        if (MenuSlideManager.getInstance().getObserverHelper().isAvailable()) {
            applyVolume(targetVolume,isVolumeDown);
        }else {
            DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
            if (currentDevice != null) {
                AlarmService dlna = ZentaliaApplication.instance.getServiceProvider();
                if (currentDevice.pendSlave.equals("master")) {
                    SlaveDeviceManager slavemgr = SlaveDeviceManager.getInstance();
                    List<DeviceItem> slaveDevList = slavemgr.getDevicesByRouter(currentDevice.uuid);
                    // Each slave is sent the target through the master and its stored volume is
                    // set to match, before the master's own volume is changed.
                    for (DeviceItem slaveItem : slaveDevList) {
                        SlaveDeviceActions.setSlaveVolume(currentDevice, slaveItem, targetVolume);
                        slaveItem.devInfoExt.setDlnaCurrentVolume(targetVolume);
                        slaveItem.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                    }
                    // The master's own volume goes through the application's service provider and
                    // is skipped if that is null, but its stored volume is still updated locally
                    // below.
                    if (null != dlna) {
                        dlna.setVolume(targetVolume);
                    }
                    currentDevice.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                    currentDevice.devInfoExt.setDlnaCurrentVolumeByLocal(targetVolume);
                }else {
                    // A non-master device in the foreground receives no volume command on this
                    // path; only the event below is posted.
                    if (!ZentaliaApplication.instance.isForeground){
                        if (null != dlna) {
                            dlna.setVolume(targetVolume);
                        }
                        currentDevice.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                        currentDevice.devInfoExt.setDlnaCurrentVolumeByLocal(targetVolume);
                    }
                }
            }
            MultiDeviceEventItem event = new MultiDeviceEventItem();
            event.setType("volume type");
            EventBus.getDefault().post(event);

        }
    }

    /**
     * Lazy creation with a class-level lock and a second null check, so concurrent first calls
     * build only one instance.
     */
    public static VolumeController getInstance(Context context) {
        if (instance == null) {
            synchronized (VolumeController.class){
                if (instance == null) {
                    instance = new VolumeController(context);
                }
            }

        }
        return instance;
    }
    /**
     * Preferred path. A master gets the target through its provider from the pool, looked up by
     * UUID. Each slave is not set to the target but moved one `UiDefaults.defaultScale` step from
     * its own stored volume, clamped to 0–100. With a step of 5, a slave at 97 going up becomes
     * 100, and one at 3 going down becomes 0.
     */
    private void applyVolume(int targetVolume, boolean isVolumeDown) {
        DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        if (currentDevice != null) {
            String masterUUID = currentDevice.uuid;

            /*If current deivce is master in a multi-dev group,all it's slaves volume should be adjusted*/
            if (currentDevice.pendSlave.equals("master")) {
                AlarmService dlna = DlnaProviderPool.getInstance().getProvider(masterUUID);
                // If the master has no provider in the pool, nothing is sent to the master or the
                // slaves and no event is posted.
                if (dlna != null) {
                    dlna.setVolume(targetVolume);
                    currentDevice.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                    currentDevice.devInfoExt.setDlnaCurrentVolumeByLocal(targetVolume);

                    SlaveDeviceManager slavemgr = SlaveDeviceManager.getInstance();
                    List<DeviceItem> slaveDevList = slavemgr.getDevicesByRouter(masterUUID);
                    for (int i=0;i<slaveDevList.size();i++) {
                        DeviceItem slaveItem = slaveDevList.get(i);
                        if (slaveItem != null) {
                            int newVolume = slaveItem.devInfoExt.getDlnaCurrentVolume();
                            if (true == isVolumeDown) { // volume down
                                if (newVolume - UiDefaults.defaultScale < 0) {
                                    newVolume = 0;
                                }else {
                                    newVolume -= UiDefaults.defaultScale;
                                }
                            }else { // volume up
                                if (newVolume + UiDefaults.defaultScale > 100) {
                                    newVolume = 100;
                                }else {
                                    newVolume += UiDefaults.defaultScale;
                                }
                            }
                            // In the foreground, the slave's volume is sent through the master
                            // with `SlaveDeviceActions`. In the background, it goes to the slave's
                            // own pooled provider and is skipped if there is none.
                            if (ZentaliaApplication.instance.isForeground) {
                                slaveItem.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                                SlaveDeviceActions.setSlaveVolume(currentDevice, slaveItem, newVolume);
                                slaveItem.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                                slaveItem.devInfoExt.setDlnaCurrentVolumeByLocal(newVolume);
                            }else {
                                AlarmService slaveDlna = DlnaProviderPool.getInstance().getProvider(slaveItem.uuid);
                                if (slaveDlna != null) {
                                    slaveItem.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                                    slaveDlna.setVolume(newVolume);
                                    slaveItem.devInfoExt.setDlnaCurrentVolumeByLocal(newVolume);
                                    slaveItem.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                                }
                            }
                        }
                    }
                    MultiDeviceEventItem event = new MultiDeviceEventItem();
                    event.setType("volume type");
                    EventBus.getDefault().post(event);

                }
            } else if (currentDevice.pendSlave.equals("slave")) {
                if (!ZentaliaApplication.instance.isForeground) {
                    // `masterUUID` holds the current device's own UUID here, so in the background
                    // the slave is addressed through its own provider.
                    AlarmService dlna = DlnaProviderPool.getInstance().getProvider(masterUUID);
                    if (dlna != null) {
                        dlna.setVolume(targetVolume);
                        currentDevice.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                        currentDevice.devInfoExt.setDlnaCurrentVolumeByLocal(targetVolume);
                        currentDevice.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                    }

                }else {
                    // In the foreground, the slave's master is found by the slave's `Router`
                    // value, and the volume is sent through it; nothing is sent if no master is
                    // found.
                    DeviceItem masterDev = DeviceManager.getInstance().getMasterDevice(currentDevice.Router);
                    AppLogger.debug("PLAYER-UI","masterDev="+masterDev);
                    if (masterDev != null) {
                        SlaveDeviceActions.setSlaveVolume(masterDev, currentDevice, targetVolume);
                    }
                }
                // The stored volume of the matching slave record is updated to the target in both
                // branches, even if no command was sent.
                DeviceItem slaveDev = SlaveDeviceManager.getInstance().findDevice(currentDevice.uuid);
                if (slaveDev != null) {
                    slaveDev.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                    slaveDev.devInfoExt.setDlnaCurrentVolumeByLocal(targetVolume);
                }
            }
        }
    }
    private void setupVolumeDialog(Context context) {
        if (context == null)
            return ;
        volumeDialog = new VolumeProgressDialog(context);
        // Applies the dialog's layout and theme, then a dark translucent background, theme
        // colours, a start angle of 270 and the volume icon.
        volumeDialog.setup(ResourceIdsMain.volumeDialogLayout, ResourceIds.volumeDialogTheme);
        volumeDialog.getVolumeView().setVolumeStyle(1);
        volumeDialog.getVolumeView().setBGColor(Color.parseColor("#BC000000"));
        volumeDialog.getVolumeView().setHintTextColor(ThemeColors.mutedColor);
        volumeDialog.getVolumeView().setProgressBGColor(ThemeColors.mutedColor);
        volumeDialog.getVolumeView().setProgressColor(ThemeColors.accentColor);
        DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        if (currentDevice != null) {
            String name = currentDevice.Name;
            // Uses the device name, or the SSID when the name is empty.
            String ssid = TextUtils.isEmpty(name) ? ZentaliaApplication.instance.currentDevice.devStatus.ssid : name;
            volumeDialog.getVolumeView().setTextLing(ssid);
        }
        volumeDialog.getVolumeView().setStartAngel(270);
        volumeDialog.getVolumeView().setImageResource(DrawableIds.volumeIcon);

        // Both callbacks always report the event as handled; the limit argument is ignored.
        volumeDialog.setOnVolumeChangeListener(new VolumeProgressDialog.VolumeChangeListener() {
            @Override
            public boolean onVolumeUp(int volume,int limit) {
                adjustVolume(volume,false);
                return true;
            }

            @Override
            public boolean onVolumeDown(int volume, int limit) {
                adjustVolume(volume,true);
                return true;
            }
        });
    }
    /**
     * Returns false without touching the dialog when there is no current device or no dialog.
     * Otherwise it syncs the dialog with the device's stored volume and label, then returns
     * whatever the dialog's `onKeyEvent` returns. `newVolume` is forwarded unchanged.
     */
    public boolean handleKeyEvent(int keyCode, float newVolume, KeyEvent event) {

        DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        if (currentDevice != null) {
            int iVol = currentDevice.devInfoExt.getDlnaCurrentVolume();
            if (volumeDialog != null) {
                volumeDialog.updateVolume(iVol);
                // The current device is read again before the label is set, and the label falls
                // back to the SSID when the name is empty, as in `setupVolumeDialog`.
                DeviceItem currentDevice2 = ZentaliaApplication.instance.currentDevice;
                if (currentDevice2 != null) {
                    String name = currentDevice2.Name;
                    String ssid = TextUtils.isEmpty(name) ? ZentaliaApplication.instance.currentDevice.devStatus.ssid : name;
                    volumeDialog.getVolumeView().setTextLing(ssid);
                }
                return volumeDialog.onKeyEvent(keyCode, newVolume, event);
            }
        }
        return false;
    }
}
