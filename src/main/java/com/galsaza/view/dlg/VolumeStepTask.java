/*
 * Applies one group slider step on the handler's thread. The step is the slider's movement since
 * lastProgress, enlarged by computeVolumeShare to make up for devices stuck at a limit, and is
 * added to the master and each device listed under it, each result clamped to 0..100 and sent
 * through setDeviceVolume. A slider at 0 or 100 sets every device to that value instead. Example:
 * lastProgress 40, target 50, master at 30 and devices at 60 and 100 give a share of 15, so the
 * master goes to 45, the second device to 75 and the third stays at 100.
 */
package com.galsaza.view.dlg;

import android.graphics.drawable.Drawable;

import app.upnp.SlaveDeviceManager;

import com.galsaza.model.DeviceItem;

import java.util.List;

class VolumeStepTask implements Runnable {
    final int targetVolume;
    final VolumeSeekListener listener;

    VolumeStepTask(VolumeSeekListener listener, int targetVolume) {
        this.listener = listener;
        this.targetVolume = targetVolume;
    }

    @Override
    public void run() {
        DlgOperateGroupDevice owner = listener.owner;
        int delta = this.targetVolume - owner.lastProgress;
        int volumeShare = owner.computeVolumeShare(owner.selectedDevice, delta);
        int masterVolume = owner.selectedDevice.devInfoExt.getDlnaCurrentVolume() + volumeShare;

        if (masterVolume <= 0) {
            masterVolume = 0;
        } else if (masterVolume >= 100) {
            masterVolume = 100;
        }

        if (this.targetVolume <= 0) {
            owner.setDeviceVolume(owner.selectedDevice, 0);
        } else if (this.targetVolume >= 100) {
            owner.setDeviceVolume(owner.selectedDevice, 100);
        } else {
            owner.setDeviceVolume(owner.selectedDevice, masterVolume);
        }
        // This loop applies the share to every non-null device listed under the master, without
        // the role and Router checks used to compute it.
        List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(owner.selectedDevice.devStatus.uuid);

        if (slaves != null && slaves.size() > 0) {
            int i = 0;
            for (int size = slaves.size(); i < size; i++) {
                DeviceItem future = slaves.get(i);
                if (future != null) {
                    int jVolumeShare = future.devInfoExt.getDlnaCurrentVolume() + volumeShare;
                    if (jVolumeShare <= 0) {
                        jVolumeShare = 0;
                    } else if (jVolumeShare >= 100) {
                        jVolumeShare = 100;
                    }
                    if (this.targetVolume <= 0) {
                        owner.setDeviceVolume(future, 0);
                    } else if (this.targetVolume >= 100) {
                        owner.setDeviceVolume(future, 100);
                    } else {
                        owner.setDeviceVolume(future, jVolumeShare);
                    }
                }
            }
        }
        // Recording the target makes the next step relative to this one.
        owner.lastProgress = this.targetVolume;
        if (this.targetVolume <= 0) {
            Drawable muteIcon = owner.muteIcon;
            if (muteIcon != null) {
                listener.iconView.setImageDrawable(muteIcon);
            }
        } else {
            Drawable volumeIcon = owner.volumeIcon;
            if (volumeIcon != null) {
                listener.iconView.setImageDrawable(volumeIcon);
            }
        }
    }
}
