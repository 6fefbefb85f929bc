/*
 * Builds and drives a bottom dialog that lists a selected device with its grouped devices, either
 * as tappable join/settings rows or as volume sliders topped off by a combined group slider.
 * build() inflates the views and creates the Dialog. show() snapshots the group's members, builds
 * the DeviceRow list, inflates one row view per entry in the same order, then applies visibility
 * and theme. Slider changes flow through VolumeSeekListener into setDeviceVolume, or through
 * VolumeStepTask for the group slider. Each change posts a refresh that rereads volumes into the
 * sliders by matching child index to row index, while EventBus events on the main thread refresh
 * volumes and channels or rebuild the list when group membership changes.
 */
package com.galsaza.view.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galsaza.action.SlaveDeviceActions;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.multidev.GroupVolumeEventItem;
import com.galsaza.model.multidev.MultiDeviceEventItem;
import com.galsaza.utils.StringUtils;
import com.galsaza.utils.VolumeController;
import com.galsaza.utils.ViewTouchUtils;
import com.galsaza.view.custom_view.MaxHeightScrollView;
import com.galsaza.view.pagesmsccontent.RUDY_ViewPagerCompat;

import app.async.BaseResultListener;
import cover.CoverPlaceholder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.net.https.HttpClient2;
import app.net.https.HttpResult;
import app.image.ImageLoader;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import volume.GroupSeekBarListener;
import app.config2.ThemeColors;
import app.config2.UiDefaults;
import app.upnp.AlarmService;
import app.upnp.DeviceManager;
import app.upnp.DlnaProviderPool;
import app.upnp.SlaveDeviceManager;
import app.util.DrawableTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom sheet listing a device and its group. Depending on GROUP_TYPE it shows checkable
 * join/settings rows, or one volume slider per device plus a group slider. Call build() before any
 * setter that touches the dialog or views, then show(). The instance registers with EventBus when
 * constructed and unregisters only in dismiss(), so every built dialog must be dismissed.
 */
public class DlgOperateGroupDevice {

    /**
     * Holds one inflated row view per entry of rows, in the same order; refreshVolumes and
     * refreshChannels rely on child i matching rows.get(i).
     */
    private LinearLayout deviceListLayout = null;
    private Context context = null;
    private LinearLayout groupLayout;
    private LinearLayout joinGroupLayout;
    private Dialog dialog = null;
    private LinearLayout contentLayout;
    private MaxHeightScrollView scrollView = null;
    private TextView albumTitleView = null;
    private TextView confirmButton = null;
    private ImageView albumArtView;
    /**
     * Its width becomes the minimum width of the inflated dialog view in build().
     */
    private Display display = null;
    /**
     * Rebuilt from the device managers by buildRows on every show and refresh, so entries hold the
     * device objects the managers have at that moment.
     */
    private List<DeviceRow> rows = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the dialog, so construction must happen on
     * the main thread for the posted view updates to run there; dismiss() drops everything still
     * queued.
     */
    Handler handler = new Handler();
    DeviceItem selectedDevice;
    /**
     * Group slider value at the last applied group step; VolumeStepTask measures the next delta
     * from it, and a group drag start resets it to the thumb position.
     */
    int lastProgress = 0;
    /**
     * Time of the last accepted group slider change; group changes arriving less than 50 ms after
     * it are dropped.
     */
    long lastVolumeTime = 0;
    /**
     * True between the start and release of any slider drag in this dialog; volume events are not
     * applied while it is set.
     */
    boolean dragging = false;
    private OnActionListener actionListener = null;
    /**
     * Shared by every volume row and by VolumeStepTask; muteIcon is the same image tinted with the
     * muted color.
     */
    Drawable volumeIcon;
    Drawable muteIcon;
    private View divider;

    public interface OnActionListener {
        void onAction(String action);
    }

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(DeviceItem item);
    }

    /**
     * Registering here rather than in show() means the subscriber methods can run before show();
     * they do nothing while no group type or device is set.
     */
    public DlgOperateGroupDevice(Context context) {
        this.context = context;
        // volumeDragState is static, so a new dialog resets whatever drag state an earlier
        // instance left behind.
        volumeDragState = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The null checks keep the icons from being rebuilt when show() runs again after a membership
     * change.
     */
    private void loadDefaultIcons() {
        if (muteIcon == null)
            muteIcon = DrawableTextUtils.getTintedDrawable("devicemanage_devicelist_008_default_an_muzo2", ThemeColors.mutedColor);
        if (volumeIcon == null)
            volumeIcon = DrawableTextUtils.getTintedDrawable("devicemanage_devicelist_008_default_an_muzo2", ThemeColors.primaryColor);
    }

    /**
     * Posts through handler so the image is set on the handler's thread even when the HTTP
     * callback runs elsewhere; a null bitmap, as when decoding fails, falls back to the
     * placeholder.
     */
    private void showBitmap(final Context context, final Bitmap finalBitmap, final ImageView imageView, final int defaultImageId) {
        if (imageView == null || context == null)
            return;

        handler.post(new Runnable() {
            @Override
            public void run() {

                if (finalBitmap == null) {
                    CoverPlaceholder.show(imageView, context, defaultImageId);
                } else {
                    imageView.setImageBitmap(finalBitmap);
                }
            }
        });

    }

    /**
     * Only URIs starting with "http", https included, are downloaded; anything else, empty or null
     * shows the placeholder at once. A result without bytes draws nothing and leaves the previous
     * image.
     */
    private void loadAlbumArt(final Context context, DeviceItem deviceItem, String metaAlbumArtUri, final ImageView imageView, final int defaultImageId) {
        if (!TextUtils.isEmpty(metaAlbumArtUri)
                && metaAlbumArtUri.startsWith("http")) {
            HttpClient2.getInstance()
                    .get(metaAlbumArtUri, new HttpClient2.ResultCallback() {
                        @Override
                        public void onSuccess2(Object value) {
                            if (value instanceof HttpResult) {
                                byte[] bytes = ((HttpResult) value).bytes;
                                if (bytes != null) {
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(
                                            bytes, 0, bytes.length);
                                    showBitmap(context, bitmap, imageView, defaultImageId);
                                }
                            }
                        }

                        @Override
                        public void onError2(Exception e) {
                            CoverPlaceholder.show(imageView, context, defaultImageId);
                        }
                    });
        } else {
            CoverPlaceholder.show(imageView, context, defaultImageId);
        }
    }

    /**
     * Selects both row layout and behaviour: JOIN_GROUP and SETTING_GROUP use checkable join rows,
     * the two VOLUME types use slider rows, and PLAY_CONTROL_VOLUME_GROUP also hides the title,
     * confirm button, divider and group layout.
     */
    public enum GROUP_TYPE {
        JOIN_GROUP, SETTING_GROUP, DEVICE_LIST_VOLUME_GROUP, PLAY_CONTROL_VOLUME_GROUP
    }

    /**
     * Shared by all instances: 0 after construction, 1 while a slider is being dragged, 2 after
     * release; onGroupDeviceEvent skips volume refreshes while it is 1.
     */
    public  static  int volumeDragState = 0;



    private GROUP_TYPE groupType;
    public OnDeviceSelectedListener deviceSelectedListener = null;

    /**
     * checked marks a device as selected in join mode; enabled set to false dims the checkbox and
     * blocks toggling.
     */
    public class DeviceRow {
        public DeviceItem device;
        public boolean checked = false;
        public boolean enabled = true;
    }

    private TextView titleView;
    private TextView artistView;

    /**
     * Routes the new volume by role: a master gets it through its own provider, and a slave
     * through its provider while the app is in the background, or through its router master's
     * slave action while in the foreground. The local volume is stored before each send, and for
     * slaves the copy held by SlaveDeviceManager too, so the refresh below reads the new value at
     * once. The "group volume" pseudo row matches neither role and only triggers the broadcast and
     * refresh.
     */
    final void setDeviceVolume(DeviceItem item, int targetProgress) {
        String currentUuid = item.uuid;
        if (item.pendSlave.equals("master")) {
            AlarmService mediaPlayer = DlnaProviderPool.getInstance().getProvider(currentUuid);
            if (mediaPlayer != null) {
                item.devInfoExt.setDlnaCurrentVolumeByLocal(targetProgress);
                mediaPlayer.setVolume(targetProgress);
            }
        } else if (item.pendSlave.equals("slave")) {
            if (!ZentaliaApplication.instance.isForeground) {
                AlarmService mediaPlayer = DlnaProviderPool.getInstance().getProvider(currentUuid);
                if (mediaPlayer != null) {
                    item.devInfoExt.setDlnaCurrentVolumeByLocal(targetProgress);
                    mediaPlayer.setVolume(targetProgress);

                }

            } else {
                // In the foreground the slave command is posted, so it runs after the current
                // slider callback returns; the master is looked up at run time from the slave's
                // Router, and nothing is sent if it is not found.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String routeUuid = item.Router;
                        DeviceItem masterItem = DeviceManager.getInstance().getDevice(routeUuid);
                        if (masterItem != null) {
                            item.devInfoExt.setDlnaCurrentVolumeByLocal(targetProgress);
                            SlaveDeviceActions.setSlaveVolume(masterItem, item, targetProgress);
                        }
                    }
                });
            }
            DeviceItem dd = SlaveDeviceManager.getInstance().findDevice(item.uuid);
            if (dd != null) {
                dd.devInfoExt.setDlnaCurrentVolumeByLocal(targetProgress);
            }
        }

        // The action string includes its trailing space, so receivers must match it exactly.
        ZentaliaApplication.instance.sendBroadcast(new Intent("volume update "));
        // Posted so it runs after any command posted above; it updates only this device's bar and
        // the group bar.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshVolumes(item);
            }
        });
    }

    /**
     * Rows always start with the selected device, checked and locked. In JOIN_GROUP the next rows
     * are every other master with no devices routed to it, unchecked and selectable. Slaves
     * follow: JOIN_GROUP scans all known slaves, the other modes fetch the selected device's own,
     * and only those routed to the selected device are kept. The volume modes end with a pseudo
     * "group volume" row. Example: selected A with slave C, master B alone and master D with slave
     * E gives A, B, C in JOIN_GROUP. With no device set nothing changes.
     */
    private void buildRows() {
        if (selectedDevice == null) return;
        if (rows == null) {
            rows = new ArrayList<>();
        } else {
            rows.clear();
        }
        DeviceRow masterRow = new DeviceRow();
        masterRow.device = selectedDevice;
        masterRow.checked = true;
        masterRow.enabled = false;
        rows.add(masterRow);

        if (groupType == GROUP_TYPE.JOIN_GROUP) {
            List<DeviceItem> masters = DeviceManager.getInstance().getAllDevices();
            if (masters != null) {
                for (DeviceItem master : masters) {
                    if (!DeviceManager.getInstance().isSameDevice(master.uuid, selectedDevice.uuid)) {
                        List<DeviceItem> subDevices = SlaveDeviceManager.getInstance().getDevicesByRouter(master.uuid);
                        if (subDevices == null || subDevices.size() == 0) {
                            DeviceRow row = new DeviceRow();
                            row.device = master;
                            row.checked = false;
                            row.enabled = true;
                            rows.add(row);
                        }
                    }
                }
            }
        }
        List<DeviceItem> slaveList = null;
        if (groupType == GROUP_TYPE.JOIN_GROUP) {
            slaveList = SlaveDeviceManager.getInstance().getAllDevices();
        } else if (groupType == GROUP_TYPE.DEVICE_LIST_VOLUME_GROUP ||
                groupType == GROUP_TYPE.SETTING_GROUP || groupType == GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP) {
            slaveList = SlaveDeviceManager.getInstance().getDevicesByRouter(selectedDevice.uuid);
        }
        if (slaveList != null) {
            for (DeviceItem slaveItem : slaveList) {
                DeviceRow slaveRow = new DeviceRow();
                slaveRow.device = slaveItem;
                // Slaves routed elsewhere are marked disabled and then not added, so every slave
                // row that reaches the list is checked and enabled.
                if (DeviceManager.getInstance().isSameDevice(slaveItem.Router, selectedDevice.uuid)) {
                    slaveRow.checked = true;
                    slaveRow.enabled = true;
                } else {
                    slaveRow.checked = false;
                    slaveRow.enabled = false;
                }
                if (slaveRow.enabled) {
                    rows.add(slaveRow);
                }
            }
        }
        if (groupType == GROUP_TYPE.DEVICE_LIST_VOLUME_GROUP ||
                groupType == GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP) {
            DeviceRow row = new DeviceRow();
            // The pseudo group row is recognised everywhere by this pendSlave value, not by any
            // real device identity.
            DeviceItem groupItem = new DeviceItem();
            groupItem.pendSlave = "group volume";
            groupItem.Name = DrawableTextUtils.getDisplayString("NewDeviceList_Group_volume");
            row.device = groupItem;
            row.checked = false;
            row.enabled = false;
            rows.add(row);
        }
    }

    /**
     * The content layout's background must be a GradientDrawable for the cast; its colors are
     * changed in place and set back on the layout.
     */
    private void applyGradient() {
        GradientDrawable gd = (GradientDrawable) contentLayout.getBackground();
        if (gd == null) return;
        gd.setColors(new int[]{ThemeColors.gradientStart, ThemeColors.gradientMid, ThemeColors.gradientEnd});
        contentLayout.setBackground(gd);
    }

    private void applyBackground() {
        if (contentLayout == null) return;
        // The play-control view shows no gradient, only a transparent background.
        if (groupType == GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP) {
            GradientDrawable gd = (GradientDrawable) contentLayout.getBackground();
            if (gd != null) gd.setColor(Color.TRANSPARENT);
        } else {
            applyGradient();
        }
    }

    /**
     * Serves both JOIN_GROUP and SETTING_GROUP rows. The name falls back from Name to ssidName to
     * an empty string.
     */
    private void bindJoinRow(final View view, final DeviceRow row) {
        final TextView name = view.findViewById(ResourceIds.deviceName);
        final ToggleButton checkbox = view.findViewById(ResourceIds.deviceCheckBox);
        final RelativeLayout row_layout_click = view.findViewById(ResourceIds.deviceRowLayout);
        if (name != null) {
            name.setVisibility(View.VISIBLE);
            name.setTextColor(ThemeColors.primaryColor);
            String nameStr = row.device.Name;
            if (TextUtils.isEmpty(nameStr)) {
                nameStr = row.device.ssidName;
                if (StringUtils.isEmpty(nameStr)) {
                    nameStr = "";
                }
            }
            name.setText(nameStr);
        }

        if (checkbox != null) {
            Drawable drawableByName = DrawableTextUtils.getAppDrawable(ZentaliaApplication.instance, 0, "select_icon_operate_device_checked");
            Drawable mDrawable = DrawableTextUtils.mutateCopy(drawableByName);

            // Disabled rows use the muted color for both entries, so the icon looks the same
            // checked or not; enabled rows pair the primary and secondary colors whatever their
            // checked state.
            int[] backtintArray = new int[2];
            backtintArray[1] = ThemeColors.secondaryColor;

            if (!row.enabled) {
                backtintArray[0] = ThemeColors.mutedColor;
                backtintArray[1] = ThemeColors.mutedColor;
            } else if (row.checked) {
                backtintArray[0] = ThemeColors.primaryColor;
            } else {
                backtintArray[0] = ThemeColors.primaryColor;
            }
            ColorStateList colorStateList = DrawableTextUtils.createCheckedColorList(backtintArray[0], backtintArray[1]);
            mDrawable = DrawableTextUtils.tintWithColorList(mDrawable, colorStateList);
            if (mDrawable != null) {
                checkbox.setBackground(mDrawable);
            }

            if (groupType == GROUP_TYPE.JOIN_GROUP) {
                checkbox.setChecked(row.checked);
                if (!row.enabled) {
                    checkbox.setAlpha(0.5f);
                    checkbox.setEnabled(false);
                } else {
                    checkbox.setEnabled(true);
                }
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Only presses on the button itself update row.checked; programmatic
                        // setChecked calls, such as the one in the row click handler below, are
                        // skipped.
                        if (!compoundButton.isPressed()) {
                            return;
                        }
                        if (!row.enabled) {
                            checkbox.setAlpha(0.5f);
                        } else {
                            row.checked = isChecked;
                        }
                    }
                });
            } else if (groupType == GROUP_TYPE.SETTING_GROUP) {
                // In SETTING_GROUP the checkbox only shows a settings icon; its checked state is
                // not set here.
                Drawable drawable = DrawableTextUtils.getTintedDrawable("devicelist_settings_more_default", ThemeColors.primaryColor);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    checkbox.setBackgroundDrawable(drawable);
                }
            }
        }
        if (row_layout_click != null) {
            row_layout_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In JOIN_GROUP a tap anywhere on the row toggles the selection; in
                    // SETTING_GROUP it reports the device and closes the dialog, whose dismiss
                    // listener then runs dismiss() for cleanup.
                    if (groupType == GROUP_TYPE.JOIN_GROUP) {
                        if (!row.enabled) {
                            checkbox.setAlpha(0.5f);
                        } else {
                            row.checked = !row.checked;
                            checkbox.setChecked(row.checked);
                        }
                    } else if (groupType == GROUP_TYPE.SETTING_GROUP) {
                        if (deviceSelectedListener != null) {
                            deviceSelectedListener.onDeviceSelected(row.device);

                        }
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The seek bar listener is wrapped so GroupSeekBarListener delivers callbacks to a
     * VolumeSeekListener bound to this row, its icon and its bar. Progress, thumb tint and icon
     * are set from the device's current volume.
     */
    private void bindVolumeRow(final View view, final DeviceRow row) {
        if (row == null || row.device == null) return;

        final TextView name = view.findViewById(ResourceIds.deviceName);
        final ImageView volumeIcon = view.findViewById(ResourceIds.volumeIcon);
        final SeekBar volumeSeekBar = view.findViewById(ResourceIds.volumeSeekBar);
        final ImageView channelIcon = view.findViewById(ResourceIds.channelIcon);
        if (name != null) {
            name.setVisibility(View.VISIBLE);
            name.setText(row.device.Name);
            name.setTextColor(ThemeColors.primaryColor);
        }

        // Create listener to handle volume changes
        final VolumeSeekListener listener = new VolumeSeekListener(DlgOperateGroupDevice.this, row, volumeIcon, volumeSeekBar);

        volumeSeekBar.setOnSeekBarChangeListener(new GroupSeekBarListener(listener));
        updateSeekBar(volumeSeekBar, row.device);
        styleSeekBar(volumeSeekBar);
        updateRowIcon(volumeIcon, row.device);
        // Only the device-list mode offers a channel button, and not on the group row; tapping it
        // cycles the channel and redraws the icon from the stored value.
        if (groupType == GROUP_TYPE.DEVICE_LIST_VOLUME_GROUP) {
            if (row.device.pendSlave.equals("group volume")) {
                channelIcon.setVisibility(View.INVISIBLE);
            } else {
                channelIcon.setVisibility(View.VISIBLE);
                updateChannelIcon(channelIcon, row.device);
            }
            channelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleChannel(row);
                    updateChannelIcon(channelIcon, row.device);
                }
            });
        } else if (groupType == GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP) {
            channelIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps channel 0, 1 and 2 to their icons and tints a copy in the primary color, leaving the
     * shared resource drawable untouched.
     */
    private void updateChannelIcon(ImageView imageView, DeviceItem item) {
        int channel = item.devInfoExt.getDlnaChannel();
        int channelIcon = 0;
        if (channel == 0) {
            channelIcon = DrawableIds.channelIcon0;
        } else if (channel == 1) {
            channelIcon = DrawableIds.channelIcon1;
        } else if (channel == 2) {
            channelIcon = DrawableIds.channelIcon2;
        }
        Drawable drawable;
        drawable = ZentaliaApplication.appResources.getDrawable(channelIcon);
        if (drawable != null) {
            Drawable tintedDrawable = DrawableTextUtils.tintDrawableCopy(drawable, ThemeColors.primaryColor);
            imageView.setImageDrawable(tintedDrawable);
        }
    }

    /**
     * Rebuilds rows from current device data, then updates channel icons by position; the loop
     * stops at the first child without a matching row, so views and rows must be created in the
     * same order.
     */
    private void refreshChannels() {
        buildRows();
        for (int i = 0; i < deviceListLayout.getChildCount(); i++) {
            View v = deviceListLayout.getChildAt(i);
            ImageView manageDeviceListCustomSettingIcon = v.findViewById(ResourceIds.channelIcon);
            //Ensure correspondence with rows
            if (i >= rows.size()) break;
            DeviceRow r = rows.get(i);

            DeviceItem item = r.device;
            if (manageDeviceListCustomSettingIcon != null) {
                updateChannelIcon(manageDeviceListCustomSettingIcon, item);
            }
        }
    }

    /**
     * A volume of 0 or less gets the muted thumb tint. Progress is left alone while the bar is
     * pressed so an incoming refresh does not move the thumb under the user's finger.
     */
    private void updateSeekBar(SeekBar seekBar, DeviceItem item) {
        int progress = item.devInfoExt.getDlnaCurrentVolume();
        if (seekBar != null) {
            if (progress > 0) {
                ColorStateList colorStateList = volumeTint(false);
                if (colorStateList != null)
                    seekBar.setThumbTintList(colorStateList);
            } else {
                ColorStateList colorStateList = volumeTint(true);
                if (colorStateList != null)
                    seekBar.setThumbTintList(colorStateList);
                seekBar.invalidate();
            }
            if (!seekBar.isPressed()) {
                seekBar.setProgress(progress);
            }
        }
    }

    /**
     * With a device given, only that device's bar and the group bar are updated; with null, as
     * from an EventBus volume event, every bar is. Rows are rebuilt first so values are read from
     * the devices the managers hold now.
     */
    private void refreshVolumes(DeviceItem item) {
        buildRows();
        for (int i = 0; i < deviceListLayout.getChildCount(); i++) {
            View v = deviceListLayout.getChildAt(i);
            SeekBar manageDeviceCustomVolumeControlSeekbar = v.findViewById(ResourceIds.volumeSeekBar);
            //Ensure correspondence with rows
            if (i >= rows.size()) break;
            DeviceRow r = rows.get(i);
            DeviceItem item_ = r.device;
            if (manageDeviceCustomVolumeControlSeekbar != null) {
                if (item != null) {
                    if ((r.device).pendSlave.equals("group volume")) {
                        updateSeekBar(manageDeviceCustomVolumeControlSeekbar, item_);
                    } else if (DeviceManager.getInstance().isSameDevice(item.uuid, item_.uuid)) {
                        updateSeekBar(manageDeviceCustomVolumeControlSeekbar, item_);
                    }
                } else {
                    updateSeekBar(manageDeviceCustomVolumeControlSeekbar, item_);
                }
            }
        }
    }

    /**
     * Called only in JOIN_GROUP. The title is replaced only when non-empty, the artist view is
     * hidden when empty, and the cover is loaded from the album art URI.
     */
    private void updateAlbumInfo() {
        if (selectedDevice == null || selectedDevice.devInfoExt == null) return;
        DeviceInfoExt extInfo = selectedDevice.devInfoExt;
        AlbumInfo albumInfo = extInfo.albumInfo;

        if (albumInfo == null) return;

        if (albumTitleView != null && !TextUtils.isEmpty(albumInfo.title)) {
            albumTitleView.setText(albumInfo.title);
        }
        if (artistView != null) {
            String artistInfo = albumInfo.artist;
            if (!TextUtils.isEmpty(artistInfo)) {
                artistView.setVisibility(View.VISIBLE);
                artistView.setText(artistInfo);
            } else {
                artistView.setVisibility(View.GONE);
            }
        }
        String metaAlbumArtUri = albumInfo.albumArtURI;
        loadCover(metaAlbumArtUri);
    }

    /**
     * An empty URL shows the placeholder at once. When isROON() is true the image is fetched by
     * loadAlbumArt from the stored album art URI; other URLs go through ImageLoader with retries.
     */
    private void loadCover(String coverUrl) {
        final int defaultAlbumId = DrawableIds.placeholderIcon;

        if (TextUtils.isEmpty(coverUrl)) {
            albumArtView.setImageResource(defaultAlbumId);
            return;
        }

        if (selectedDevice != null && selectedDevice.devInfoExt != null && selectedDevice.devInfoExt.isROON()) {
            loadAlbumArt(context, selectedDevice, selectedDevice.devInfoExt.albumInfo.albumArtURI, albumArtView, defaultAlbumId);
            return;
        }

        // Cover URLs on these hosts are rewritten to api.torraria.com before loading.
        if (coverUrl != null && (coverUrl.contains("direct.rhapsody.com") || coverUrl.contains("direct.torraria.com") || coverUrl.contains("direct-ns.rhapsody.com"))) {
            coverUrl = coverUrl.replace("direct.rhapsody.com", "api.torraria.com").replace("direct.torraria.com", "api.torraria.com").replace("direct-ns.rhapsody.com", "api.torraria.com");
        }

        // Both callbacks post through the Activity, so context must be an Activity; once dismiss()
        // has cleared context they return without touching the view.
        ImageLoader.loadBitmapWithDefaultRetry(coverUrl, new BaseResultListener<Bitmap>() {
            @Override
            public void onFailure(Throwable e) {
                DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
                if (currentDevice == null) {
                    return;
                }
                String uuid = currentDevice.uuid;
                // Failure keeps the current image when there is no current device or either UUID
                // is empty.
                if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(selectedDevice.uuid)) {
                    return;
                }
                if (context == null || (Activity) context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        albumArtView.setImageResource(defaultAlbumId);
                    }
                });
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
                if (selectedDevice == null || currentDevice == null) {
                    return;
                }

                Activity activity = (Activity) context;
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        albumArtView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Only JOIN_GROUP shows the join layout; PLAY_CONTROL_VOLUME_GROUP also hides the surrounding
     * chrome so only the sliders remain.
     */
    private void updateGroupVisibility() {
        if (groupType == GROUP_TYPE.JOIN_GROUP) {
            if (joinGroupLayout != null) {
                joinGroupLayout.setVisibility(View.VISIBLE);
            }
        } else if (groupType == GROUP_TYPE.SETTING_GROUP) {
            if (joinGroupLayout != null) {
                joinGroupLayout.setVisibility(View.GONE);
            }
        } else if (groupType == GROUP_TYPE.DEVICE_LIST_VOLUME_GROUP) {
            if (joinGroupLayout != null) {
                joinGroupLayout.setVisibility(View.GONE);
            }
        } else if (groupType == GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP) {
            if (joinGroupLayout != null) {
                joinGroupLayout.setVisibility(View.GONE);
            }
            if (groupLayout != null) {
                groupLayout.setVisibility(View.GONE);
            }
            if (confirmButton != null) {
                confirmButton.setVisibility(View.GONE);
            }
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the bar's progress drawable with flat color layers whose ids tell SeekBar which
     * layer is background, secondary progress and progress. The ScaleDrawable scales only
     * horizontally from the left, a scaleHeight of -1 meaning no vertical scaling, so the progress
     * layer widens with the level SeekBar sets.
     */
    private void styleSeekBar(SeekBar seekBar) {
        if (seekBar == null) return;

        ZentaliaApplication.appResources.getColor(StringIds.colorIdDim);
        ZentaliaApplication.appResources.getColor(StringIds.colorIdDim);
        int progressColor = ThemeColors.seekBarColor;
        int bgColor = ZentaliaApplication.appResources.getColor(StringIds.colorIdTrack);
        int secondaryColor = ZentaliaApplication.appResources.getColor(StringIds.colorIdTrack);

        ColorDrawable backgroundDrawable = new ColorDrawable(bgColor);
        ColorDrawable secondProgressDrawable = new ColorDrawable(secondaryColor);
        ScaleDrawable progressScale = new ScaleDrawable(
                new ColorDrawable(progressColor), Gravity.LEFT, 1.0f, -1.0f);

        LayerDrawable progressDrawable = new LayerDrawable(
                new Drawable[]{backgroundDrawable, secondProgressDrawable, progressScale});
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.secondaryProgress);
        progressDrawable.setId(2, android.R.id.progress);

        // The new drawable has no bounds yet, so the old bounds are copied to keep the track drawn
        // at its existing size before the next layout.
        Rect originalBounds = seekBar.getProgressDrawable().getBounds();
        seekBar.setProgressDrawable(progressDrawable);
        seekBar.getProgressDrawable().setBounds(originalBounds);

        ViewTouchUtils.expandSeekBarTouchArea(seekBar);
    }

    private void applyTheme() {
        if (titleView != null) {
            titleView.setTextColor(ThemeColors.secondaryColor);
        }
        if (albumTitleView != null) {
            albumTitleView.setTextColor(ThemeColors.primaryColor);
        }
        if (artistView != null) {
            artistView.setTextColor(ThemeColors.mutedColor);
        }

        if (confirmButton != null) {
            Drawable drawable = DrawableTextUtils.getDrawable("btn_background");
            drawable = DrawableTextUtils.mutateCopy(drawable);
            ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(ThemeColors.buttonNormal, ThemeColors.buttonPressed);
            drawable = DrawableTextUtils.tintWithColorList(drawable, colorStateList);
            if (drawable != null) {
                confirmButton.setBackground(drawable);
            }
            confirmButton.setTextColor(ThemeColors.buttonTextColor);
        }

        applyBackground();
    }

    /**
     * Chooses the volume or mute icon from the device's current volume; 0 or less counts as muted.
     */
    private void updateRowIcon(ImageView imageView, DeviceItem item) {
        if (imageView != null) {
            int currentProgress = item.devInfoExt.getDlnaCurrentVolume();
            if (currentProgress > 0) {
                if (volumeIcon != null) {
                    imageView.setImageDrawable(volumeIcon);
                }
            } else {
                if (muteIcon != null) {
                    imageView.setImageDrawable(muteIcon);
                }
            }
        }
    }

    /**
     * Views are added in row order, which the refresh methods rely on; each row gets the join or
     * volume layout by group type, and a null group type adds no views.
     */
    private void populateList() {
        if (deviceListLayout != null) {
            deviceListLayout.removeAllViews();
        }

        int rowCount = rows.size();

        for (int i = 0; i < rowCount; i++) {
            DeviceRow row = rows.get(i);

            if (groupType == GROUP_TYPE.SETTING_GROUP || groupType == GROUP_TYPE.JOIN_GROUP) {
                View view = LayoutInflater.from(context).
                        inflate(ResourceIdsMain.joinRowLayout, null);
                bindJoinRow(view, row);
                deviceListLayout.addView(view);
            } else if (groupType == GROUP_TYPE.DEVICE_LIST_VOLUME_GROUP ||
                    groupType == GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP) {
                View view = LayoutInflater.from(context).
                        inflate(ResourceIdsMain.volumeRowLayout, null);
                bindVolumeRow(view, row);
                deviceListLayout.addView(view);
            }
        }
    }

    // Spreads a group volume delta over the grouped devices that can still move in that direction.
    final int computeVolumeShare(final DeviceItem deviceItem, int progress) {
        // count is the master plus each slave routed to it; volumeCount is those not stuck at 0
        // for a rise or 100 for a fall, and devices between always count. The delta is scaled by
        // count over volumeCount so movable devices make up for stuck ones. Example: delta 10,
        // master at 30, slaves at 60 and 100 gives count 3, volumeCount 2 and 3 * 10 / 2 = 15. If
        // none can move, the delta is returned unchanged.
        int deviceCurrentVolume = deviceItem.devInfoExt.getDlnaCurrentVolume();
        int count = 1;
        int volumeCount = 0;
        if (deviceCurrentVolume <= 0) {
            if (progress > 0) {
                volumeCount = 1;
            }
        } else if (deviceCurrentVolume >= 100) {
            if (progress < 0) {
                volumeCount = 1;
            }
        } else {
            volumeCount = 1;
        }

        // The scan stops at the first listed device whose role is master; slaves routed elsewhere
        // are neither counted nor scaled.
        List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(deviceItem.devStatus.uuid);
        for (int i = 0; i < slaves.size(); i++) {
            DeviceItem slave = slaves.get(i);
            if (slave.pendSlave.equals("slave")
                    && DeviceManager.getInstance().isSameDevice(slave.Router, deviceItem.devStatus.uuid)) {
                int curVol = slave.devInfoExt.getDlnaCurrentVolume();
                if (curVol <= 0) {
                    if (progress > 0) {
                        volumeCount = volumeCount + 1;
                    }
                } else if (curVol >= 100) {
                    if (progress < 0) {
                        volumeCount = volumeCount + 1;
                    }
                } else {
                    volumeCount = volumeCount + 1;
                }
                count = count + 1;
            } else if (slave.pendSlave.equals("master")) {
                break;
            }
        }
        if (volumeCount != 0) {
            return (int) (count * progress / (volumeCount) + (progress > 0 ? 0.5 : -0.5));
        }
        return progress;
    }

    /**
     * Cycles 0 to 1, 1 to 2 and 2 back to 0; other values are sent unchanged. Routing mirrors
     * setDeviceVolume, except the foreground slave command is sent immediately instead of posted.
     * The value is stored on the row's device last so updateChannelIcon shows it at once.
     */
    private void toggleChannel(DeviceRow row) {
        DeviceItem item = row.device;
        int channel = item.devInfoExt.getDlnaChannel();
        if (channel == 0) {
            channel = 1;
        } else if (channel == 1) {
            channel = 2;
        } else if (channel == 2) {
            channel = 0;
        }
        String currentUuid = item.uuid;
        if (row.device.pendSlave.equals("master")) {
            AlarmService mediaPlayer = DlnaProviderPool.getInstance().getProvider(currentUuid);
            if (mediaPlayer != null) {
                mediaPlayer.setChannel(channel);
            }
        } else if (row.device.pendSlave.equals("slave")) {
            if (!ZentaliaApplication.instance.isForeground) {
                AlarmService mediaPlayer = DlnaProviderPool.getInstance().getProvider(currentUuid);
                if (mediaPlayer != null) {
                    mediaPlayer.setChannel(channel);
                }
            } else {
                String routeUuid = row.device.Router;
                DeviceItem masterItem = DeviceManager.getInstance().getDevice(routeUuid);
                if (masterItem != null) {
                    SlaveDeviceActions.setSlaveChannel(masterItem, row.device, channel);
                }
            }
            DeviceItem dd = SlaveDeviceManager.getInstance().findDevice(row.device.uuid);
            if (dd != null) {
                dd.devInfoExt.setDlnaChannel(channel);
            }
        }
        row.device.devInfoExt.setDlnaChannel(channel);
    }

    private ColorStateList volumeTint(boolean muted) {
        int defaultColor, hintColor;

        if (muted) {
            defaultColor = ThemeColors.mutedColor;
            hintColor = ThemeColors.mutedColor;
        } else {
            defaultColor = ThemeColors.mutedColor;
            hintColor = ThemeColors.primaryColor;
        }

        int[] colors = new int[]{
                defaultColor,
                hintColor
        };

        // The first matching state wins and the empty set matches everything, so pressed must come
        // first; the thumb is muted while pressed and primary otherwise unless muted.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{},
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        return colorStateList;
    }

    public static class GroupTypeHolder {
        public GROUP_TYPE groupType;
    }

    /**
     * UUIDs of the selected master's devices as of the last show() or membership change;
     * onGroupVolumeEvent compares the current list against it.
     */
    private List<String> slaveUuids = new ArrayList();

    /**
     * Needs selectedDevice; replaces the snapshot with the UUIDs currently listed under the
     * selected master, or leaves it empty if none are.
     */
    private void snapshotSlaves() {
        if (slaveUuids == null) {
            slaveUuids = new ArrayList();
        }
        if (slaveUuids != null) {
            slaveUuids.clear();
        }
        List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(selectedDevice.devStatus.uuid);
        if (slaves != null && slaves.size() != 0) {
            if (slaveUuids.size() == 0) {
                for (DeviceItem item : slaves) {
                    slaveUuids.add(item.devStatus.uuid);
                }
            }
        }
    }

    /**
     * False before build() and after dismiss(), since dialog is null then.
     */
    public boolean isShowing() {
        if (this.dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    public DlgOperateGroupDevice setCancelable(boolean cancel) {

        dialog.setCancelable(cancel);

        return this;
    }

    public DlgOperateGroupDevice setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * An empty or null text keeps the layout's label.
     */
    public DlgOperateGroupDevice setConfirmText(String text) {

        if (!TextUtils.isEmpty(text))

            confirmButton.setText(text);
        return this;
    }

    public DlgOperateGroupDevice setActionListener(OnActionListener callback) {
        this.actionListener = callback;
        return this;
    }

    public DlgOperateGroupDevice setDeviceSelectedListener(OnDeviceSelectedListener listener) {
        this.deviceSelectedListener = listener;
        return this;
    }

    /**
     * Must be set before show(); snapshotSlaves and buildRows read it.
     */
    public DlgOperateGroupDevice setDevice(DeviceItem item) {
        selectedDevice = item;
        return this;
    }

    /**
     * Ignored when the title view is not found.
     */
    public DlgOperateGroupDevice setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }

        return this;
    }

    /**
     * An empty title collapses the view by removing its minimum height and padding without hiding
     * it; a non-empty one also makes it visible.
     */
    public DlgOperateGroupDevice setAlbumTitle(String albumTitle) {
        if (StringUtils.isEmpty(albumTitle)) {
            albumTitleView.setMinHeight(0);
            albumTitleView.setPadding(0, 0, 0, 0);
            return this;
        }
        albumTitleView.setVisibility(View.VISIBLE);
        albumTitleView.setText(albumTitle);

        return this;
    }

    public DlgOperateGroupDevice setGroupType(GROUP_TYPE type) {
        this.groupType = type;
        return this;
    }

    /**
     * Steps run in a fixed order: snapshot, icons, album info for JOIN_GROUP only, rows, row
     * views, visibility, theme, then the dialog itself. onGroupVolumeEvent calls this again on
     * membership changes, so each step replaces rather than adds: rows and row views are cleared
     * first, and listeners are set again.
     */
    public void show() {
        snapshotSlaves();

        loadDefaultIcons();

        if (groupType == GROUP_TYPE.JOIN_GROUP) {
            updateAlbumInfo();
        }

        buildRows();
        populateList();
        updateGroupVisibility();
        applyTheme();

        dialog.show();
        // Any dismissal, including back or an outside touch, runs dismiss(), so the EventBus
        // registration and handler callbacks are released.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                DlgOperateGroupDevice.this.dismiss();
            }
        });

        if (groupType == GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP) {
            // Posted so the scroll happens after the dialog lays out, leaving the group slider,
            // which is the last row, in view.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollView != null)
                        scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
            // Back dismisses directly; other key-downs go to VolumeController, whose return
            // decides whether the dialog consumes them. All non-down events, key-ups included, are
            // consumed.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            DlgOperateGroupDevice.this.dismiss();
                            return true;
                        } else {
                            VolumeController vc = VolumeController.getInstance(context);
                            boolean consume = vc.handleKeyEvent(keyCode, UiDefaults.defaultScale, event);
                            return consume;
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Creates the view and Dialog without showing them; the view fields are looked up once here
     * and reused by every later call, and build() must run again before showing a dismissed
     * instance.
     */
    public DlgOperateGroupDevice build() {
        View view = LayoutInflater.from(context).inflate(ResourceIdsMain.dialogLayout, null);
        view.setMinimumWidth(display.getWidth());

        contentLayout = view.findViewById(ResourceIds.contentLayout);
        groupLayout = view.findViewById(ResourceIds.groupLayout);
        divider = view.findViewById(ResourceIds.divider);
        joinGroupLayout = view.findViewById(ResourceIds.joinGroupLayout);
        scrollView = view.findViewById(ResourceIds.scrollView);
        deviceListLayout = view.findViewById(ResourceIds.deviceListLayout);

        albumTitleView = view.findViewById(ResourceIds.albumTitle);
        artistView = view.findViewById(ResourceIds.albumArtist);
        confirmButton = view.findViewById(ResourceIds.confirmButton);
        albumArtView = view.findViewById(ResourceIds.albumArt);
        titleView = view.findViewById(ResourceIds.title);

        dialog = new Dialog(context, ResourceIdsFourth.dialogStyle);

        // The listener hears "ok" before the dialog closes, while its views still exist.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction("ok");
                }
                dismiss();
            }
        });

        dialog.setContentView(view);

        // Anchors the window at the bottom-left with no decor padding and a width taken from the
        // application's drawerSizeA value.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = ZentaliaApplication.instance.drawerSizeA;
        window.setAttributes(layoutParams);

        return this;
    }

    public void dismiss() {
        // Resets a static flag of the view pager compat class to false.
        RUDY_ViewPagerCompat.bScrollLeftRight = false;
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        // With context cleared, pending image callbacks return without touching views.
        context = null;
        if (handler != null) {
            // Drops queued refreshes, group volume steps and slave commands still waiting on the
            // handler.
            handler.removeCallbacksAndMessages(null);
        }

        // dialog.dismiss() fires the dismiss listener set in show(), which calls this method
        // again; every step here checks state first, so the repeat only re-runs the cleanup.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Only the volume modes react. Volume events are ignored during a drag and for 5000 ms after
     * the last drag start or release, so reported values do not overwrite sliders the user is
     * adjusting; channel events always refresh the icons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDeviceEvent(MultiDeviceEventItem item) {
        if (groupType == GROUP_TYPE.DEVICE_LIST_VOLUME_GROUP || groupType == GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP) {
            if (item.getType().equals("volume type")) {
                if (volumeDragState == 1 || dragging || System.currentTimeMillis() - lastDragTime < 5000) {
                    // NOP
                } else {
                    refreshVolumes(null);
                }
            } else if (item.getType().equals("channel type")) {
                refreshChannels();
            }
        }
    }

    /**
     * Set when a drag starts and again on release; the 5000 ms quiet period counts from it.
     */
    long lastDragTime = 0;

    /**
     * Detects a change in which devices are listed under the selected master and then re-runs
     * show() to rebuild the list. A different count, or any snapshotted UUID missing from the
     * current list, counts as a change; an empty or null current list is ignored and the old rows
     * stay. Example: snapshot B, C against current B, D has the same size but C is missing, so the
     * snapshot becomes B, D and the dialog is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupVolumeEvent(GroupVolumeEventItem item) {
        if (selectedDevice == null)
            return;
        if (groupType == GROUP_TYPE.DEVICE_LIST_VOLUME_GROUP || groupType == GROUP_TYPE.PLAY_CONTROL_VOLUME_GROUP) {

            List<DeviceItem> slaves = SlaveDeviceManager.getInstance().getDevicesByMaster(selectedDevice.devStatus.uuid);
            if (slaveUuids == null) {
                slaveUuids = new ArrayList();
            }

            // An empty snapshot is filled from the current list first, which then compares equal
            // and causes no rebuild.
            if (slaveUuids.size() == 0 && slaves != null) {
                for (DeviceItem slave : slaves) {
                    slaveUuids.add(slave.devStatus.uuid);
                }
            }
            if (slaves == null || slaves.size() == 0) {
                return;
            }
            if (slaveUuids.size() != slaves.size()) {
                slaveUuids.clear();
                for (DeviceItem future : slaves) {
                    slaveUuids.add(future.devStatus.uuid);
                }
                show();
            } else {
                for (String uuid : slaveUuids) {
                    boolean f = false;
                    for (DeviceItem future : slaves) {
                        if (DeviceManager.getInstance().isSameDevice(uuid, future.devStatus.uuid)) {
                            f = true;
                            break;
                        }
                    }
                    if (!f) {
                        slaveUuids.clear();
                        for (DeviceItem future : slaves) {
                            slaveUuids.add(future.devStatus.uuid);
                        }
                        show();
                        break;
                    }
                }
            }

        }
    }
}
