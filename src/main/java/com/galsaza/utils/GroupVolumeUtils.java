/*
 * Shows the group-volume dialog for a device and works out a group's volume as the average of the
 * master and its matching slaves. Once the dialog is built and shown, the class keeps it only
 * through a weak reference, and isGroupVolumeDialogShowing reads that reference. No strong static
 * reference to the dialog or its context outlives showGroupVolumeDialog.
 */
package com.galsaza.utils;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

import com.galsaza.model.DeviceItem;
import com.galsaza.view.dlg.DlgOperateGroupDevice;

import java.util.ArrayList;
import java.util.List;

import app.upnp.DeviceManager;
import app.upnp.SlaveDeviceManager;
import app.util.DrawableTextUtils;

public class GroupVolumeUtils {
    private static Handler handler = new Handler();
    private static Context context;
    private static DlgOperateGroupDevice groupDialog = null;
    private static boolean groupDialogShown = false;
    /**
     * Null until the first dialog is shown, which makes isGroupVolumeDialogShowing report false.
     */
    private static WeakReference<DlgOperateGroupDevice> groupDialogRef = null;

    public static void showGroupVolumeDialog(Context context, DeviceItem device, DlgOperateGroupDevice.GroupTypeHolder type) {
        // The context is held in a static field only while the dialog is built.
        GroupVolumeUtils.context = context;

        groupDialog = null;
        groupDialog = new DlgOperateGroupDevice(GroupVolumeUtils.context);
        // Titles and button text are looked up by display-string key; the album title gets the
        // empty key.
        groupDialog.build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setAlbumTitle(DrawableTextUtils.getDisplayString(""))
                .setTitle(DrawableTextUtils.getDisplayString("content_Volume"))
                .setConfirmText(DrawableTextUtils.getDisplayString("setting_Done"))
                .setDevice(device)
                .setGroupType(type.groupType)
                .setDeviceSelectedListener(new DlgOperateGroupDevice.OnDeviceSelectedListener() {
                    @Override
                    public void onDeviceSelected(DeviceItem slave) {
                    }
                })
                .setActionListener(new DlgOperateGroupDevice.OnActionListener() {
                    @Override
                    public void onAction(String actTag) {
                    }
                }).show();
        groupDialogRef = new WeakReference<>(groupDialog);
        // Clearing both strong fields leaves the weak reference as the only link this class keeps
        // to the dialog.
        groupDialog = null;
        GroupVolumeUtils.context = null;
    }

    public static int getGroupVolume(DeviceItem masterDevice) {
        if (masterDevice == null)
            return 0;

        // Iterates over a local list holding the slaves SlaveDeviceManager returns for the
        // master's uuid.
        List<DeviceItem> slaveItems = new ArrayList<>();
        slaveItems.addAll(SlaveDeviceManager.getInstance().getDevicesByRouter(masterDevice.uuid));

        //get total volume of group
        int totalVolume = masterDevice.devInfoExt.getDlnaCurrentVolume();
        // Starts at 1 for the master, so the division below never divides by zero.
        int deviceCount = 1;
        for (int i=0; i<slaveItems.size(); i++) {
            DeviceItem slaveItem = slaveItems.get(i);
            String Router = masterDevice.uuid;
            // A slave counts only if it is marked "slave" and its Router matches the master's
            // uuid. Example: master at 40 and matching slaves at 50 and 65 give 155 / 3 = 51.
            if (slaveItem.pendSlave.equals("slave") && DeviceManager.getInstance().matchesRouter(slaveItem.Router, Router)) {
                    totalVolume += slaveItem.devInfoExt.getDlnaCurrentVolume();
                    deviceCount ++;
            }
            else if(slaveItem.pendSlave.equals("master"))
            {
                // The first item marked "master" ends the scan, so any slaves listed after it are
                // not counted.
                break;
            }

        }
        //get average volume of the group, rounded down
        return totalVolume/deviceCount;
    }

    public static boolean isGroupVolumeDialogShowing()
    {
        DlgOperateGroupDevice dialog = groupDialogRef != null ? groupDialogRef.get() : null;
        // True only while the dialog is still reachable and reports itself showing.
        return dialog != null?  dialog.isShowing() : false;
    }
}
