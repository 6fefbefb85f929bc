/*
 * Handles the slider callbacks of one volume row and forwards them to its owning dialog. A change
 * on the group row is throttled to one every 50 ms and posted as a VolumeStepTask that spreads the
 * step over the group; a change on a device row sets that device's volume directly. Tracking start
 * and stop update the owner's drag flags, which hold back EventBus volume refreshes meanwhile, and
 * switch the device's delayed volume timer.
 */
package com.galsaza.view.dlg;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;

import volume.VolumeChangeListener;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;

class VolumeSeekListener implements VolumeChangeListener {
    final DlgOperateGroupDevice owner;
    final ImageView iconView;
    final SeekBar seekBar;
    final DlgOperateGroupDevice.DeviceRow deviceRow;

    VolumeSeekListener(DlgOperateGroupDevice owner, DlgOperateGroupDevice.DeviceRow deviceRow, ImageView iconView, SeekBar seekBar) {
        this.owner = owner;
        this.deviceRow = deviceRow;
        this.iconView = iconView;
        this.seekBar = seekBar;
    }

    @Override
    public void onVolumeChanged(int volume) {
        if (deviceRow.device.pendSlave.equals("group volume")) {
            long currentTime = System.currentTimeMillis();
            // Changes within 50 ms of the last accepted one are dropped, not queued; the next
            // accepted change measures its delta from lastProgress, so it covers the skipped
            // values.
            if (currentTime - owner.lastVolumeTime < 50L)
                return;
            owner.lastVolumeTime = currentTime;
            owner.handler.post(new VolumeStepTask(this, volume));
        } else {
            owner.setDeviceVolume(deviceRow.device, volume);
        }
    }

    @Override
    public void onGroupTouch() {

        DeviceItem item = deviceRow.device;
        if (item != null) {
            item.devInfoExt.mVolumeDelayedTimer.setRefreshTime(true);
            item.devInfoExt.mVolumeDelayedTimer.updateStartTime();
        }

    }


    @Override
    public void onStartTracking() {
        DlgOperateGroupDevice.volumeDragState = 1;
        owner.dragging = true;
        owner.lastDragTime = System.currentTimeMillis();
        DeviceItem item = deviceRow.device;
        if (item != null) {
            item.devInfoExt.mVolumeDelayedTimer.setRefreshTime(true);
            item.devInfoExt.mVolumeDelayedTimer.updateStartTime();
        }


        DeviceItem groupItem = deviceRow.device;
        if (groupItem.pendSlave.equals("group volume")) {
            // The first group step of this drag measures from the thumb's position at touch down.
            owner.lastProgress = seekBar.getProgress();
        }

    }

    @Override
    public void onStopTracking() {
        owner.dragging = false;
        owner.lastDragTime = System.currentTimeMillis();

        DeviceItem item = deviceRow.device;
        if (item != null) {
            item.devInfoExt.mVolumeDelayedTimer.setRefreshTime(false);
            item.devInfoExt.mVolumeDelayedTimer.updateStartTime();
        }

        ZentaliaApplication.instance.sendBroadcast(new Intent("volume update "));
        ZentaliaApplication.instance.sendBroadcast(new Intent("volume button open and update infos"));
        DlgOperateGroupDevice.volumeDragState = 2;

    }
}
