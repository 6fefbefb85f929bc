/*
 * Shows the alarm list read from the device and routes the user into the alarm editor, either to
 * add a new entry or to edit a tapped one. onCreateView builds the views and wires the listeners,
 * then initUtils starts the load. loadAlarmList asks the device's AlarmService for "AlarmContext"
 * and hands the result to the adapter through the shared handler. When mode is 2, add and edit
 * first go through fetchPresetItems and then PresetLoadCallback, PresetFetchCallback and
 * PresetApplyTask, which read this fragment's handler, adapter, is24Hour and mode fields directly.
 * Between onCreate and onDestroy the fragment observes PlayStatusNotifier and reloads the list
 * when an alarm-main-changed event arrives.
 */
package com.galsaza.view.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.utils.HtmlUtils;
import app.ui.nav.FragmentNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmInfo;

import preset.PresetItem;
import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;
import si.AlarmRepeatDays;
import ui.alarm.AlarmListAdapter;
import app.config2.ThemeColors;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.upnp.AlarmService;
import app.upnp.DlnaProviderPool;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import upnp.callback.ResultCallback;
import logging.AppLogger;

public class FragAlarmLists extends FragTabAlarmBase implements Observer {
    /**
     * Kept across onCreateView calls, so the inflated tree is reused when the fragment's view is
     * recreated.
     */
    private View rootView;
    RelativeLayout headerLayout;
    RelativeLayout footerLayout;
    private TextView titleView, emptyTextView, tipView, descView, descView2;
    private ListView alarmListView;
    private Button backButton;
    private Button addButton;
    private ImageView iconView;
    private LinearLayout emptyView;

    private List<AlarmInfo> alarmList;
    AlarmListAdapter alarmAdapter;

    /**
     * Names given to new entries, in order: nextPresetName picks the first unused one, and
     * PresetLoadCallback maps each name to a queue slot. The four names match the cap of four
     * entries enforced by the add button.
     */
    public static String[] presetNames = new String[]{"clock_1", "clock_2", "clock_3", "clock_4"};
    /**
     * Created with the fragment. Device callbacks post their view work here, and
     * PresetFetchCallback also posts PresetApplyTask to it.
     */
    Handler handler = new Handler();
    /**
     * Refreshed from the system setting in onResume, then passed to the adapter and to each
     * FragAlarmSetting opened from here.
     */
    boolean is24Hour = false;
    /**
     * Set through setMode before use. A value of 2 sends add and edit through fetchPresetItems;
     * any other value opens the clock editor directly. The value is also passed on as the editor's
     * slot type.
     */
    int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(LayoutIds.alarmListsLayout, null);
        else {
            // A reused root may still be attached to the previous container. Removing it first
            // avoids the framework error for adding a view that already has a parent.
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null)
                vp.removeView(rootView);
        }

        // The order matters, because bindSlots and initUtils use the views and the adapter created
        // in initView.
        initView();
        bindSlots();
        initUtils();

        return rootView;
    }

    @Override
    public void initView() {
        titleView = (TextView) rootView.findViewById(ResourceIds.alarmTitle);
        emptyTextView = (TextView) rootView.findViewById(ResourceIds.alarmEmptyText);
        alarmListView = (ListView) rootView.findViewById(ResourceIds.alarmListView);
        backButton = (Button) rootView.findViewById(ResourceIds.backButton);
        addButton = (Button) rootView.findViewById(ResourceIds.addButton);
        iconView = (ImageView) rootView.findViewById(ResourceIds.alarmIconView);
        // add button always visible
        addButton.setVisibility(View.VISIBLE);

        // The adapter starts with an empty list, and loadAlarmList later replaces it with the
        // device's list.
        alarmList = new ArrayList<AlarmInfo>();
        alarmAdapter = new AlarmListAdapter(getActivity(), handler);
        alarmAdapter.setAlarms(alarmList);
        alarmListView.setAdapter(alarmAdapter);

        // get references to the no-item views
        emptyView = (LinearLayout) rootView.findViewById(ResourceIds.emptyLayout);
        tipView = (TextView) rootView.findViewById(ResourceIds.emptyTipText);
        descView = (TextView) rootView.findViewById(ResourceIds.emptyDescText);
        descView2 = (TextView) rootView.findViewById(ResourceIds.listDescText);
        // The hint is rendered from HTML, and images in it are resolved by the helper's image
        // getter.
        tipView.setText(Html.fromHtml(HtmlUtils.getAlarmHintText(), HtmlUtils.createDrawableImageGetter(getActivity()), null));
        emptyTextView.setText(DrawableTextUtils.getDisplayString("alarm_You_haven_t_set_up_any_alarms_yet"));
        titleView.setText(DrawableTextUtils.getDisplayString("alarm_Alarm_Clock"));
        descView.setText(DrawableTextUtils.getDisplayString("alarm_Automatically_play_music_at_a_specified_time"));
        descView2.setText(DrawableTextUtils.getDisplayString("alarm_Automatically_play_music_at_a_specified_time"));

        initPageView(rootView);

        headerLayout = (RelativeLayout) rootView.findViewById(ResourceIds.headerLayout);
        footerLayout = (RelativeLayout) rootView.findViewById(ResourceIds.footerLayout);

        // add no-item views to the list view
        alarmListView.setEmptyView(emptyView);
    }

    @Override
    public void bindSlots() {

        // touch outside the form, to close any swipe-visible buttons in the list
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Consumes every touch on the root, so swipe-revealed buttons close whenever the
                // user touches outside the list.
                alarmAdapter.closeAllItems();
                return true;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmAdapter.closeAllItems();

                // Four entries is the cap: at or above it, the click only closes swiped items.
                if (alarmAdapter.getCount() >= 4) {
                    return;
                }

                // add button clicked - create new alarm
                if (mode == 2) {
                    // for presets - read the alarm context from the device first
                    refreshAlarmFromDevice(getActivity());

                } else {
                    // for alarms - open the clock editor
                    FragAlarmSetting setting = new FragAlarmSetting();
                    setting.setEditMode(false);
                    setting.setUse24Hour(is24Hour);
                    setting.setSlotType(mode);

                    AlarmSettingMainActivity mainAcy = (AlarmSettingMainActivity) getActivity();
                    mainAcy.resetContext();


                    // Default volume for a new alarm when no device is selected; otherwise the
                    // alarm starts at the device's current DLNA volume.
                    int volume = 50;
                    DeviceItem device = ZentaliaApplication.instance.selectedDevice;
                    if (device != null) {
                        volume = device.devInfoExt.getDlnaCurrentVolume();
                    }
                    mainAcy.getAlarmInfo().setVolume(volume);
                    // The new alarm takes the first free name from presetNames; for example, with
                    // clock_1 and clock_3 in the list it gets clock_2.
                    mainAcy.setContextName(nextPresetName(alarmAdapter.getAlarms()));

                    FragmentNavigator.showFragmentInActivity(mainAcy, setting, ResourceIds.fragmentContainer, true, true);
                }
            }
        });

        // touch over the list view, to close any swipe-visible buttons
        alarmListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                alarmAdapter.closeAllItems();
                // Returning false leaves the event to the list view, so scrolling and item clicks
                // still work after swiped items are closed.
                return false;
            }
        });

        // clicked alarm/preset item to arrive at the detail editor
        alarmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> ada, View v, int idx, long id) {

                // if swipe-buttons are visible, rather than view the selected alarm/preset,
                // just hide all the buttons, and do nothing else
                boolean swipeOpen = alarmAdapter.hasOpenItems();
                // A tap while any item is swiped open only closes it, so the first tap after a
                // swipe never opens the editor.
                if (swipeOpen) {
                    alarmAdapter.closeAllItems();
                    return;
                }

                // clicked a list item - edit the alarm/preset
                final AlarmInfo info = alarmAdapter.getAlarms().get(idx);
                if (mode == 2) {
                    // Preset flow: reload true and the tapped index tell PresetApplyTask to open
                    // the editor on this entry once the device has taken the updated queue.
                    fetchPresetItems(getActivity(), info.getName(), true, idx);

                } else {
                    AlarmSettingMainActivity mainAcy = (AlarmSettingMainActivity) getActivity();

                    // The editor gets the object returned by deepCopy, not the adapter's own
                    // instance, while the repeat days are read from the original entry.
                    AlarmInfo copyInfo = info.deepCopy();
                    mainAcy.setAlarmInfo(copyInfo);

                    AlarmRepeatDays settings = new AlarmRepeatDays();
                    settings.setDays(info.getDaysSpecial());
                    mainAcy.setAlarmSettings(settings);
                    mainAcy.setContextName(copyInfo.getName());
                    mainAcy.setContextTitle(copyInfo.getPlayTime());

                    FragAlarmSetting setting = new FragAlarmSetting();
                    setting.setEditMode(true);
                    setting.setUse24Hour(is24Hour);
                    setting.setSlotType(mode);
                    FragmentNavigator.showFragmentInActivity(getActivity(), setting, ResourceIds.fragmentContainer, true, true);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back button click - finish the activity
                getActivity().finish();
            }
        });
    }

    @Override
    public void initUtils() {
        // The theme and the loading dialog are set up before the request, so the dialog is showing
        // while loadAlarmList waits; each branch of loadAlarmList ends in dismissLoading.
        updateTheme();

        // show the loading dialog while the alarm list is fetched
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, null);

        loadAlarmList();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with deleteObserver in onDestroy. In between, any AlarmEvent of the main-changed
        // type triggers loadAlarmList through update.
        PlayStatusNotifier.getInstance().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so a change to the system clock format made while the fragment was
        // paused shows up in the list.
        is24Hour = is24HourFormat();
        // Null until onCreateView has run initView.
        if (alarmAdapter != null) {
            alarmAdapter.setUse24Hour(is24Hour);
            alarmAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab closes swiped items, so they are not still open when the user comes
        // back.
        if (!isVisibleToUser) {
            if (alarmAdapter != null) {
                alarmAdapter.closeAllItems();
            }
        }
    }

    @Override
    public void onPause() {
        if (alarmAdapter != null) {
            alarmAdapter.closeAllItems();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        PlayStatusNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Fetches the device's alarm list, then on the handler fills the adapter, switches the empty
     * layout, and enables and tints the add button according to the count.
     */
    private void loadAlarmList() {
        AppLogger.d("ZentaliaALARM", "获取Alarmlist");
        // Without a provider no request can be made, so the loading dialog is dismissed at once.
        AlarmService provider = AlarmSettingMainActivity.currentDeviceAlarms();
        if (provider == null) {
            AppLogger.d("ZentaliaALARM","获取Alarmlist provider为空");
            dismissLoading();
            return;
        }

        provider.requestAlarmContext(new ResultCallback() {
                    @Override
                    public void onSuccess(Map result) {
                        try {
                            // The device result is read under the "AlarmContext" key. If the cast
                            // throws, the error is logged and the list stays as it was.
                            final List alarms = (List) result.get("AlarmContext");
                            // All view and adapter changes run on the handler's thread rather than
                            // on the callback's thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    alarmAdapter.setAlarms(alarms);

                                    // A missing or empty list shows the empty layout and hides the
                                    // second description; a non-empty list does the reverse.
                                    if (alarms == null || alarms.size() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                        descView2.setVisibility(View.GONE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                        descView2.setVisibility(View.VISIBLE);
                                    }

                                    // all preset slots filled? disable "add preset" button
                                    boolean enablePlus = alarmAdapter.getCount() < 4;
                                    addButton.setEnabled(enablePlus);
                                    int darkBlue = ThemeColors.primaryColor;
                                    int grey = ThemeColors.secondaryColor;
                                    int color = enablePlus ? darkBlue : grey;

                                    // color the "add preset" button to match visibility flag
                                    ColorStateList states = DrawableTextUtils.createPressedColorList(color, grey);
                                    android.graphics.drawable.Drawable drawable = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.addButtonBackground);
                                    // mutable copy of the drawable before tinting
                                    drawable = DrawableTextUtils.mutateCopy(drawable);
                                    drawable = DrawableTextUtils.tintWithColorList(drawable, states);

                                    if (drawable != null && addButton != null) {
                                        addButton.setBackground(drawable);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.d("ZentaliaALARM", "e=" + e);
                        }

                        // Runs after both the post and the catch, so the dialog is dismissed even
                        // when reading the result failed.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        AppLogger.d("ZentaliaALARM", "e=" + ex);
                        dismissLoading();
                    }
                });
    }

    /**
     * Add path for the preset flow: shows a loading dialog, reads the alarm list from the selected
     * device, picks the first free name and passes it to fetchPresetItems. With no selected device
     * or no provider, nothing happens.
     */
    private void refreshAlarmFromDevice(final Activity activity) {

        // query - get alarm context from service
        DeviceItem device = ZentaliaApplication.instance.selectedDevice;
        if (device != null) {
            AlarmService provider = DlnaProviderPool.getInstance().getProvider(device.uuid);
            if (provider != null) {
                ZentaliaApplication.instance.showLoadingDialog(activity, 15000L, null);
                provider.requestAlarmContext(new ResultCallback() {
                    @Override
                    public void onSuccess(Map result) {
                        try {
                            // The name is chosen from the list just returned by the device, not
                            // from the adapter's copy.
                            List alarms = (List) result.get("AlarmContext");
                            String name = nextPresetName(alarms);
                            // reload false and position -1 mark the add path; PresetApplyTask does
                            // not read position on that path.
                            fetchPresetItems(activity, name, false, -1);
                        } catch (Exception e) {
                            // Any failure here closes the dialog opened above. On success it stays
                            // open until PresetLoadCallback or PresetFetchCallback closes it.
                            e.printStackTrace();
                            ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
                    }
                });
            }
        }
    }

    private void dismissLoading() {
        // The loading dialog closes 500 ms after the request ends. getActivity is read when the
        // task runs, not when it is posted.
        handler.postDelayed(new Runnable() {
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }, 500L);
    }

    private void fetchPresetItems(Activity activity, String name, boolean reload, int position) {
        // Uses currentDevice, not the selectedDevice read elsewhere in this class; when it is
        // null, nothing is fetched.
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        if (device == null) {
            return;
        }
        // Starts the chain: PresetLoadCallback gets the queue, updates one slot and writes the
        // list back, then PresetFetchCallback posts PresetApplyTask to open the editor.
        QueueActions.browseQueueOfCurrentDevice(new PresetLoadCallback(this, activity, name, device, reload, position));
    }

    /**
     * Drops the first entry of the list and pads the rest with empty presets,
     * so the returned list has {@code desiredSize - 1} entries.
     * <p>
     * A list that is longer than {@code desiredSize} is cut off at the end.
     * </p>
     *
     * @param presetItems presets read from the device
     * @param desiredSize size the preset list is padded to
     */
    public static List<PresetItem> padPresetList(List<PresetItem> presetItems, int desiredSize) {
        List<PresetItem> presets = new ArrayList<PresetItem>();
        // A size of zero or less gives an empty list without reading presetItems.
        if (desiredSize < 1)
            return presets;

        int currentSize = presetItems.size();
        if (currentSize == 0) {
            for (int i = 0; i < desiredSize - 1; i++) {
                presets.add(new PresetItem());
            }
            return presets;
        }

        // For a longer input, 25 items with desiredSize 21 give items 1 to 20, which is twenty
        // entries.
        if (presetItems.size() > desiredSize) {
            // too many presets in the list - cut off the end of the list
            return presetItems.subList(1, desiredSize);
        }

        // The result is a subList view, so the padding below is also written into the caller's
        // list after its last element.
        presets = presetItems.subList(1, presetItems.size());

        // needed is one less than the shortfall, and the loop runs needed + 1 times. For example,
        // 5 items with size 21 keep four, needed is 15 and sixteen blanks are added, twenty
        // entries in all.
        int needed = (desiredSize - (currentSize + 1));
        for (int i = 0; i <= needed; i++) {
            presets.add(new PresetItem());
        }
        return presets;
    }


    private boolean is24HourFormat() {
        return DateFormat.is24HourFormat(getActivity());
    }

    /**
     * Returns the first entry of presetNames that no alarm in the list uses.
     */
    final String nextPresetName(List<AlarmInfo> alarms) {
        // Returned only when every name in presetNames is already in use.
        String result = presetNames[0];
        for (String presetName : presetNames) {
            boolean found = false;
            // is this preset name taken?
            for (AlarmInfo alarm : alarms) {
                // The match is exact and case-sensitive, and every alarm in the list must have a
                // non-null name.
                if (alarm.getName().equals(presetName)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                // if not, then use it
                return presetName;
            }
        }

        return result;
    }

    private void onAlarmEvent(AlarmEvent event) {
        // alarm main page changed - reload the list
        if (event.getType() == MessageAlbumType.TYPE_ALARM_MAIN_CHANGED) {
            loadAlarmList();
        }
    }

    private void updateTheme() {
        // color the "add preset" button
        {
            int PRIMARY_COLOR = ThemeColors.primaryColor;
            int SECONDARY_COLOR = ThemeColors.secondaryColor;
            // The normal state gets the primary color and the pressed state the secondary one.
            // loadAlarmList repaints the button once the count is known.
            ColorStateList states = DrawableTextUtils.createPressedColorList(PRIMARY_COLOR, SECONDARY_COLOR);
            android.graphics.drawable.Drawable drawable = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.addButtonBackground);
            // mutable copy of the drawable before tinting
            drawable = DrawableTextUtils.mutateCopy(drawable);
            drawable = DrawableTextUtils.tintWithColorList(drawable, states);

            if (drawable != null && addButton != null) {
                addButton.setBackground(drawable);
            }
        }

        // tint the icon glyph
        {
            int color = ThemeColors.iconTint;
            android.graphics.drawable.Drawable drawable = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.alarmIcon);
            drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, color);

            if (drawable != null && iconView != null) {
                iconView.setImageDrawable(drawable);
            }
        }

        // set text color
        {
            if (emptyTextView != null) {
                emptyTextView.setTextColor(ThemeColors.primaryText);
            }

            if (emptyTextView != null) {
                emptyTextView.setTextColor(ThemeColors.secondaryText);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The notifier may deliver other payloads; only an AlarmEvent is acted on.
        if (data instanceof AlarmEvent) {
            onAlarmEvent((AlarmEvent) data);
        }
    }

}
