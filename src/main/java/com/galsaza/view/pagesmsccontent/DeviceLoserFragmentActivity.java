/*
 * Hosts a phone-side volume overlay and listens for device, Wi-Fi, firmware and Bluetooth
 * broadcasts for a fragment activity that subclasses can extend. onCreate builds the volume
 * dialog, and its listener feeds each volume step into adjustVolume, which sends the level to the
 * current device and, for a master, to the devices grouped under it. A receiver registered in
 * onResume and unregistered in onStop routes broadcasts to overridable hooks, to an event-bus
 * post, or to a firmware-reset dialog that can lead to a delayed device refresh. The current
 * device comes from the shared application instance, so every path reads whatever device is
 * selected at that moment.
 */
package com.galsaza.view.pagesmsccontent;

import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.views.view.progress.VolumeProgressDialog;
import com.galsaza.action.DeviceRequests;
import com.galsaza.action.SlaveDeviceActions;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.EventMessageItem;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.utils.PermissionUtils;
import com.galsaza.view.dlg.RenameDeviceDialog;

import java.util.List;

import app.config2.ThemeColors;
import app.config2.UiDefaults;
import app.ids.DrawableRes;
import app.ids.ResourceIds2;
import ids.StringIds;
import logging.AppLogger;
import app.net.https.NoOpCallback;
import app.res.DrawableIds;
import app.upnp.AlarmService;
import app.upnp.DeviceManager;
import app.upnp.DlnaProviderPool;
import app.upnp.SlaveDeviceManager;
import app.util.DrawableTextUtils;

public class DeviceLoserFragmentActivity extends RUDY_IndicatorFragmentActivity {

    /**
     * Created in onCreate, so it is non-null for the activity's whole visible life;
     * handleVolumeKey still checks for null before using it.
     */
    protected VolumeProgressDialog progressDialog;
    /**
     * Built during field initialisation, so it takes the looper of the thread creating the
     * activity; rebootDevice uses it to delay UI work.
     */
    public Handler handler = new Handler();
    /**
     * Action strings here must match the filter built in onResume character for character,
     * including the double space in the Wi-Fi connected action, or the branch never fires.
     */
    BroadcastReceiver deviceEventReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    String action = intent.getAction();

                    if (action.equals("device losed")) {
                        onDeviceLost();
                    } else if (action.equals("wifi disconnected")) {
                        onWifiDisconnected();
                    } else if (action.equals("wifi  connected")) {
                        onWifiConnected();
                    } else if (action.equals("firmware upgrade success")) {
                        // Without a uuid extra, or when the uuid is unknown to DeviceManager, no
                        // dialog is shown.
                        String uuid = null;
                        if (intent.hasExtra("uuid")){
                            uuid = intent.getStringExtra("uuid");
                            DeviceItem deviceItem = DeviceManager.getInstance().getDevice(uuid);
                            if (deviceItem!=null)
                                showFirmwareResetDialog(deviceItem);
                        }
                    } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                        // The default of 0 matches neither listed state, so a broadcast without
                        // the extra posts nothing; the transitional turning-on and turning-off
                        // states are ignored too.
                        final int state = intent.getIntExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, 0);
                        switch (state) {
                            case android.bluetooth.BluetoothAdapter.STATE_OFF:
                            case android.bluetooth.BluetoothAdapter.STATE_ON:
                                // Only the message type is set, so subscribers learn that the
                                // adapter changed but must query its state themselves.
                                EventMessageItem item = new EventMessageItem();
                                item.setType(EventMessageItem.MessageType.BlueTooth_Type);
                                EventBus.getDefault().post(item);
                                break;
                        }
                    }
                }
            };

    /**
     * Guards against double registration when onResume runs again without an onStop in between,
     * and against unregistering a receiver that was never registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Empty hook for subclasses; called from the receiver on the main thread when the matching
     * broadcast arrives.
     */
    protected void onWifiDisconnected() {
    }

    protected void onWifiConnected() {
    }

    protected void onDeviceLost() {
    }

    /**
     * Returns false when no device is selected or the dialog is missing, so the caller can fall
     * back to default key handling. Otherwise it syncs the dialog with the device's cached volume
     * and name before passing the key on.
     */
    protected boolean handleVolumeKey(int keyCode, float amount, KeyEvent event) {

        DeviceItem slave = ZentaliaApplication.instance.currentDevice;
        if (slave != null) {
            int volume = slave.devInfoExt.getDlnaCurrentVolume();
            if (progressDialog != null) {
                progressDialog.updateVolume(volume);

                DeviceItem sdItem = ZentaliaApplication.instance.currentDevice;
                if (sdItem != null) {
                    String deviceName = sdItem.Name;
                    // Devices without a name are labelled by their Wi-Fi SSID instead.
                    if (TextUtils.isEmpty(deviceName)) {
                        deviceName = ZentaliaApplication.instance.currentDevice.devStatus.ssid;
                    }
                    progressDialog.getVolumeView().setTextLing(deviceName);
                }

                // The dialog's own return value decides whether the key counts as consumed.
                return progressDialog.onKeyEvent(keyCode, amount, event);
            }
        }

        return false;
    }

    @Override
    protected int getInitialTabIndex(List<TabInfo> tabs) {
        // Always opens on the first tab, whatever tabs are passed in.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Keeps reopening the location prompt with the same request code until location is
        // enabled, then asks for Bluetooth only if it is still off.
        if (requestCode == 30001) {
            if (!PermissionUtils.INSTANCE.isLocationEnabled(getApplicationContext())) {
                PermissionUtils.INSTANCE.enableGps(this, 30001);
            } else {
                if (!PermissionUtils.INSTANCE.isBluetoothEnabled()) {
                    PermissionUtils.INSTANCE.requestBluetoothEnable(this);
                }
            }
        }
    }

    /**
     * In relative mode a master gets delta, while each grouped device is stepped from its own
     * cached volume; otherwise every target gets delta as an absolute level. When inc is true the
     * grouped devices step down, matching onVolumeDown passing true.
     */
    private void adjustVolume(int delta, boolean inc) {
        // Relative volume decides whether grouped devices keep their own levels or are all forced
        // to the same one.
        if (MenuSlideManager.getInstance().getVolumeSettings().isRelativeVolume()) {
            DeviceItem slave = ZentaliaApplication.instance.currentDevice;

            if (slave != null) {
                String currentId = slave.uuid;
                AppLogger.info("MUZO-UI", "seekvol entry:" + slave);

                if (slave.pendSlave.equals("master")) {
                    AlarmService alarmProvider =
                            DlnaProviderPool.getInstance().getProvider(currentId);
                    if (alarmProvider != null) {
                        alarmProvider.setVolume(delta);
                        // Restarting the delay timer before storing the local value lets the
                        // cached volume stand for a while instead of being overwritten by a stale
                        // device report.
                        slave.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                        slave.devInfoExt.setDlnaCurrentVolumeByLocal(delta);

                        List<DeviceItem> slaveList = SlaveDeviceManager.getInstance()
                                .getDevicesByRouter(currentId);

                        // each slave is stepped from its own current volume
                        for (int i = 0; i < slaveList.size(); i++) {
                            DeviceItem item = slaveList.get(i);
                            if (item != null) {
                                int volume = item.devInfoExt.getDlnaCurrentVolume();
                                if (true == inc) {
                                    // Clamped to 0..100; with a step of 5, a volume of 3 going
                                    // down becomes 0 and 98 going up becomes 100.
                                    volume = (int) Math.max(volume - UiDefaults.defaultScale, 0);
                                } else {
                                    volume = (int) Math.min(volume + UiDefaults.defaultScale, 100);
                                }

                                // In the foreground the level is sent through the master with
                                // setSlaveVolume; in the background each grouped device's own
                                // provider from the pool is used, and a device without one is
                                // skipped.
                                if (ZentaliaApplication.instance.isForeground) {

                                    item.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                                    SlaveDeviceActions.setSlaveVolume(slave, item, volume);
                                    item.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                                    item.devInfoExt.setDlnaCurrentVolumeByLocal(volume);
                                } else {
                                    AlarmService alarm =
                                            DlnaProviderPool.getInstance().getProvider(item.uuid);
                                    if (alarm != null) {
                                        item.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                                        alarm.setVolume(volume);
                                        item.devInfoExt.setDlnaCurrentVolumeByLocal(volume);
                                        item.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                                    }
                                }
                            }
                        }
                    }
                } else if (slave.pendSlave.equals("slave")) {
                    // A slave in the background is driven straight through its own provider; in
                    // the foreground the command goes through its router, looked up by
                    // DeviceManager, and is dropped if that router is unknown.
                    if (!ZentaliaApplication.instance.isForeground) {
                        AlarmService alarmProvider =
                                DlnaProviderPool.getInstance().getProvider(currentId);
                        if (alarmProvider != null) {
                            alarmProvider.setVolume(delta);
                            slave.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                            slave.devInfoExt.setDlnaCurrentVolumeByLocal(delta);
                            slave.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                        }
                    } else {
                        DeviceItem masterDev = DeviceManager.getInstance().getDevice(slave.Router);
                        AppLogger.info("MUZO-UI", "masterDev=" + masterDev);
                        if (masterDev != null) {
                            SlaveDeviceActions.setSlaveVolume(masterDev, slave, delta);
                        }
                    }

                    // After either path, the matching entry held by SlaveDeviceManager gets the
                    // same local value so both registries show the new level.
                    DeviceItem master =
                            SlaveDeviceManager.getInstance().findDevice(slave.uuid);
                    if (master != null) {
                        master.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                        master.devInfoExt.setDlnaCurrentVolumeByLocal(delta);
                    }
                }
            }
        } else {
            DeviceItem item = ZentaliaApplication.instance.currentDevice;
            if (item != null) {
                // Uses the application's single provider rather than one looked up by uuid, so it
                // only drives the current device.
                AlarmService alarmProvider = ZentaliaApplication.instance.getServiceProvider();
                if (item.pendSlave.equals("master")) {
                    List<DeviceItem> slaves = SlaveDeviceManager.getInstance()
                            .getDevicesByRouter(item.uuid);

                    for (DeviceItem slave : slaves) {
                        SlaveDeviceActions.setSlaveVolume(item, slave, delta);
                        // Unlike the other paths this writes the volume without the local-override
                        // setter, and the timer is restarted after the value is set.
                        slave.devInfoExt.setDlnaCurrentVolume(delta);
                        slave.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                    }

                    if (alarmProvider != null) {
                        alarmProvider.setVolume(delta);
                    }

                    item.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                    item.devInfoExt.setDlnaCurrentVolumeByLocal(delta);
                } else {
                    // A non-master in the foreground is left untouched in this mode; only
                    // background changes are sent and cached.
                    if (!ZentaliaApplication.instance.isForeground) {
                        if (alarmProvider != null) {
                            alarmProvider.setVolume(delta);
                        }
                        item.devInfoExt.mVolumeDelayedTimer.updateStartTime();
                        item.devInfoExt.setDlnaCurrentVolumeByLocal(delta);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers in onResume but unregisters in onStop, so broadcasts are still received while
        // the activity is paused but visible.
        if (!receiverRegistered) {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("device losed");
            intentFilter.addAction("wifi disconnected");
            intentFilter.addAction("wifi  connected");
            intentFilter.addAction("firmware upgrade success");
            intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            // From Android 13, receivers registered at runtime must state whether they are
            // exported; this one is not, so only the app's own and system broadcasts reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                //For Android 13 we need to pass a flag to tell the OS that the receiver is exported or not exported
                registerReceiver(deviceEventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(deviceEventReceiver, intentFilter);
            }
            receiverRegistered = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Resetting the flag lets the next onResume register again.
        if (receiverRegistered) {
            unregisterReceiver(deviceEventReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Must run before handleVolumeKey or the listener can act; onCreate calls it after
     * super.onCreate so the activity context is ready.
     */
    private void initProgressDialog() {
        progressDialog = new VolumeProgressDialog(this);
        progressDialog.setup(ResourceIds2.volumeDialogLayout, StringIds.volumeDialogText);
        progressDialog.getVolumeView().setVolumeStyle(1);
        // The colour string's first byte is alpha, giving a semi-transparent black background.
        progressDialog.getVolumeView().setBGColor(Color.parseColor("#BC000000"));
        progressDialog.getVolumeView().setHintTextColor(ThemeColors.hintColor);
        progressDialog.getVolumeView().setProgressBGColor(ThemeColors.hintColor);
        progressDialog.getVolumeView().setProgressColor(ThemeColors.accentColor);
        // The label is set once here and refreshed on every key press in handleVolumeKey, since
        // the current device can change later.
        DeviceItem item = ZentaliaApplication.instance.currentDevice;
        if (item != null) {
            String deviceName = item.Name;
            if (TextUtils.isEmpty(deviceName)) {

                deviceName = ZentaliaApplication.instance.currentDevice.devStatus.ssid;
            }
            progressDialog.getVolumeView().setTextLing(deviceName);
        }
        progressDialog.getVolumeView().setStartAngel(270);
        progressDialog.getVolumeView().setImageResource(DrawableIds.volumeIcon);
        // Both callbacks pass the first argument through as the level and always report the change
        // as handled.
        progressDialog.setOnVolumeChangeListener(new VolumeProgressDialog.VolumeChangeListener() {
            @Override
            public boolean onVolumeUp(int max, int min) {
                adjustVolume(max, false);
                return true;
            }

            @Override
            public boolean onVolumeDown(int max, int min) {
                adjustVolume(max, true);
                return true;
            }
        });
    }

    /**
     * Shows a loading dialog and hides it on either outcome, so no path leaves it spinning.
     */
    private void rebootDevice(DeviceItem item) {
        ZentaliaApplication.instance.toggleLoadingDialog(DeviceLoserFragmentActivity.this, true, DrawableTextUtils.getDisplayString("devicelist_Please_wait"));


        // Despite the reboot framing, the only request made here is a raw status fetch; success is
        // what triggers the later refresh.
        DeviceRequests.getDeviceStatusRaw(item, new NoOpCallback() {
            @Override
            public void onError2(Exception e) {
                super.onError2(e);
                ZentaliaApplication.instance.toggleLoadingDialog(DeviceLoserFragmentActivity.this, false, null);
            }

            @Override
            public void onSuccess2(Object result) {
                super.onSuccess2(result);
                // The refresh runs 5000 ms after success, which gives the device time before its
                // state is read again. The handler posts to the activity's thread, so it still
                // runs if the activity has gone by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.upnpListener.refreshDevice(item.uuid);
                        ZentaliaApplication.instance.toggleLoadingDialog(DeviceLoserFragmentActivity.this, false, null);
                    }
                }, 5000L);
            }
        });
    }

    /**
     * Reuses the rename dialog as a confirm prompt: the input warning is hidden and the texts and
     * background are replaced with firmware-reset ones.
     */
    private void showFirmwareResetDialog(DeviceItem selDevItem) {
        RenameDeviceDialog _renameDeviceDialog = new RenameDeviceDialog(this);
        _renameDeviceDialog.hideWarning();
        _renameDeviceDialog.setNameText(DrawableTextUtils.getDisplayString("firmware_force_reset"));
        _renameDeviceDialog.setBackgroundRes(DrawableRes.firmwareResetBackground);
        _renameDeviceDialog.setExtraRowVisible(true);
        _renameDeviceDialog.setWarningVisible(false);
        _renameDeviceDialog.setConfirmText(DrawableTextUtils.getDisplayString("reset_firmware"));
        _renameDeviceDialog.setListener(new RenameDeviceDialog.RenameDialogListener() {
            @Override
            public void onPositive(Dialog dialog) {
                // Dismissing first keeps the reset prompt from staying on top of the loading
                // dialog that rebootDevice opens.
                dialog.dismiss();
                rebootDevice(selDevItem);
            }

            @Override
            public void onNegative(Dialog dialog) {
                // Only logs the device name; no request is sent when the user declines.
                AppLogger.debug("MUZO-UI", selDevItem.Name);
            }
        });

        _renameDeviceDialog.show();
    }

}
