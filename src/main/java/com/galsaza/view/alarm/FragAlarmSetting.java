/*
 * Lets the user create or edit an alarm on the current device by choosing a time on three scroll
 * pickers, repeat days, volume, duration and the music to play. onCreateView runs initView,
 * bindSlots, initUtils and updateTheme in that order, and initUtils fills the pickers before
 * loading the stored alarm from the host AlarmSettingMainActivity. Pressing done pushes the picked
 * time into an AlarmTimeBuilder and reads the device's date and time. prepareAlarmPlayback then
 * turns the chosen music context into a content string and, for most source types, a queue XML.
 * submitAlarm either creates that queue first or goes straight to saveAlarm, which assembles an
 * AlarmInfo and calls setAlarm; meanwhile the fragment observes PlayStatusNotifier and polls
 * device status while it lives.
 */
package com.galsaza.view.alarm;

import app.res.ResourceIdsMain;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.zentalia.lpmstidal.TidalManager;
import com.galsaza.action.DeviceRequests;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.AlarmInstance;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.albuminfo.MessageAlbumType;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.utils.SourceBuilder;
import com.galsaza.utils.PlaylistXmlBuilder;
import com.galsaza.view.MyScrollView;
import com.galsaza.view.alarm.bean.ItemPicker;
import com.galsaza.view.dlg.PresetPopup;
import com.galsaza.view.pagesmsccontent.PageNavigator;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import app.config2.ThemeColors;

import app.rhapsody.MusicServiceAccounts;

import app.tunein.TuneInManager;

import app.jalsalin.JalsaLinSession;

import app.upnp.AlarmService;
import app.upnp.QueueActions;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.DrawableTextUtils;

import upnp.callback.ResultCallback;

import playstatus.AlarmEvent;
import playstatus.PlayStatusNotifier;

import si.AlarmRepeatDays;
import si.AlarmTimeBuilder;

import listinfo.ListInfoItem;
import preset.PresetItem;
import sources.SourceTypes;

import logging.AppLogger;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;
import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmInfo;

/**
 * Clicks on the done, rate, duration and delete rows arrive through onClick, while the cancel
 * button has its own listener. The Observer side receives AlarmEvent objects from
 * PlayStatusNotifier; it is registered in onCreate and removed in onDestroy.
 */
public class FragAlarmSetting extends FragTabAlarmBase implements View.OnClickListener, Observer {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the fragment. It carries the save timeout, the preset-lookup fallback and UI
     * updates from callbacks; loadPresetName clears every callback and message on it, a pending
     * timeoutRunnable included.
     */
    Handler handler = new Handler();
    private PickerScrollView ampmPicker;
    private PickerScrollView hourPicker;
    private PickerScrollView minutePicker;
    private TextView titleView;
    private ImageView iconView;
    private Button doneButton;
    private Button cancelButton;
    /**
     * Receives the 24-hour hour and minute in pushTimeToFormatter and converts them to UTC in
     * saveAlarm relative to deviceDateTime; it is created in initUtils, so nothing may use it
     * before that runs.
     */
    private AlarmTimeBuilder alarmTimeFormatter;
    private RelativeLayout listLayout;
    private MyScrollView scrollView;
    private RelativeLayout optionLayout;
    private RelativeLayout sectionLayout;
    private RelativeLayout repeatDaysLayout;
    TextView musicLabel;
    TextView rateLabel;
    View divider1;
    View divider2;
    View divider3;
    private Switch repeatSwitch;
    private CheckBox tuesdayBox;
    private CheckBox mondayBox;
    private CheckBox wednesdayBox;
    private CheckBox thursdayBox;
    private CheckBox fridayBox;
    private CheckBox saturdayBox;
    private CheckBox sundayBox;
    private LinearLayout weekContainer;

    private RelativeLayout musicLayout;
    private RelativeLayout rateLayout;
    private RelativeLayout durationLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout extraLayout;
    private RelativeLayout footerLayout;
    private TextView deleteLabel;
    private TextView repeatSummary;
    private TextView musicNameView;
    TextView durationLabel;
    private TextView durationValueView;
    TextView volumeLabel;
    private TextView volumePercentView;
    private SeekBar volumeSeekBar;
    /**
     * These lists back the three pickers, and their order matters because selectAmPm, selectHour
     * and selectMinute select entries by index rather than by text.
     */
    private List<ItemPicker> ampmPickers;
    private List<ItemPicker> hourPickers;
    private List<ItemPicker> minutePickers;

    /**
     * Chooses which alarm and context the host activity supplies: 1 uses the context alarm info
     * and falls back to the source context, 2 uses the edited info and falls back to the pending
     * context, and any other value uses the plain alarm info with no fallback context.
     */
    private int slotType;
    private View rootView;
    /**
     * Read by initView, initUtils, selectHour and pushTimeToFormatter, so it has to be set through
     * setUse24Hour before the view is created; changing it afterwards does not rebuild the hour
     * list.
     */
    private boolean use24Hour = false;

    /**
     * Current picker choices, updated by the select listeners and by selectAmPm, selectHour and
     * selectMinute. pushTimeToFormatter parses the shown text of the hour and minute, so they must
     * hold numeric strings.
     */
    private ItemPicker selectedAmPm;
    private ItemPicker selectedHour;
    private ItemPicker selectedMinute;
    /**
     * Day names fetched in initView; updateRepeatChecks uses only the array's length to bound its
     * loop.
     */
    private String[] weekNames = null;
    /**
     * Localised AM and PM texts. pushTimeToFormatter tells the two apart by comparing with
     * amLabel, so any text other than amLabel counts as PM.
     */
    private String amLabel  = null;
    private String pmLabel  = null;
    /**
     * Queue XML built by prepareAlarmPlayback; when it is non-null, submitAlarm has the device
     * create a queue from it before the alarm itself is saved.
     */
    String playContent  = null;
    /**
     * The device's date and time joined by one space in onClick from a property request. saveAlarm
     * hands it to the formatter for the UTC conversion, and it stays empty until that request
     * succeeds.
     */
    private String deviceDateTime  = "";
    /**
     * Queue name derived from the stored context in loadAlarmInfo and used as the key under which
     * the fetched queue context is cached.
     */
    private String queueName;
    /**
     * Holds the status-polling subscriptions; startStatusPolling clears it before adding new ones
     * and onDestroy disposes it.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Switches the title, shows the delete row, and in prepareAlarmPlayback lets an alarm whose
     * music was not changed keep its stored context; set through setEditMode before the view is
     * created.
     */
    private boolean editMode = false;

    /**
     * Fallback for a save that never answers: submitAlarm posts it with a 12-second delay and each
     * result path removes it, so the loading dialog is hidden either by the result or by this
     * runnable.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }
    };

    /**
     * These fields carry state from prepareAlarmPlayback into submitAlarm and its callbacks: the
     * context name prefix, the content sent as the alarm context, the name written into queue
     * sources, and the failure text shown on error.
     */
    String contextPrefix  = null;
    String alarmContent  = null;
    String alarmDisplayName  = null;
    /**
     * Alarm play length in seconds, where 0 or less means no limit. It comes from the activity's
     * context title in loadAlarmInfo or from the duration chooser, and saveAlarm sends it as the
     * play time.
     */
    private int duration;
    String failMessage;

    /**
     * Index 0 is AM and 1 is PM, matching the order in buildAmPmPickers. The selection is rebuilt
     * as a new ItemPicker so pushTimeToFormatter sees the label even when no select listener
     * fires.
     */
    private void selectAmPm(int pickerIndex) {
        ampmPicker.setSelected(pickerIndex);
        final String content = (pickerIndex == 0) ? amLabel  : pmLabel;
        selectedAmPm = new ItemPicker(content);
    }

    /**
     * Takes a 24-hour hour string. In 12-hour mode "15" selects picker index 2, stores "3" and
     * selects PM, while "00" selects index 11, stores "12" and selects AM. A non-numeric string
     * throws NumberFormatException, which the caller in loadAlarmInfo catches.
     */
    private void selectHour(String hourStr) {
        int hour = Integer.valueOf(hourStr);
        hourPicker.setSelected(toPickerIndex(hour));
        if (use24Hour) {
            // In 24-hour mode the string is stored exactly as given, without zero padding, and
            // AM/PM is left untouched.
            selectedHour = new ItemPicker(String.valueOf(hourStr));
            return;
        }
        selectedHour = toDisplayHour(hour);
        if (hour >= 12) {
            selectAmPm(1);
        } else {
            selectAmPm(0);
        }
    }

    private void selectMinute(String minuteStr) {
        int val = Integer.valueOf(minuteStr);
        minutePicker.setSelected(val);
        // Pads to two characters so "5" becomes "05", matching the minute labels. The picker index
        // equals the minute because buildMinutePickers lists 00 to 59 in order.
        String formatted = String.format("%2s", minuteStr).replace(" ", "0");
        selectedMinute = new ItemPicker(formatted);
    }

    /**
     * Cuts at the first "_#~" marker, so "Morning_#~x" gives "Morning"; a value without the marker
     * is returned unchanged, and a null value throws.
     */
    private String stripContextSuffix(String value) {
        if (value.contains("_#~")) {
            return value.substring(0, value.indexOf("_#~"));
        }
        return value;
    }

    /**
     * Takes seconds and drops leftover seconds. For example 3700 gives "1 hour 1 min", 7200 gives
     * "2 hours 0 min", 90 gives "1 min" and 30 gives "0 min"; zero or a negative value gives the
     * localised no-limit text.
     */
    private String formatDuration(long totalSeconds) {
        if (totalSeconds <= 0) {
            return DrawableTextUtils.getDisplayString("alarm_No_limit");
        }
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        if (hours > 0) {
            return hours + " hour" + (hours > 1 ? "s" : "") + " " + minutes + " min";
        }
        return minutes + " min";
    }

    /**
     * Tints the "more" arrow with the label colour and places it at the end of the repeat and
     * music rows.
     */
    private void tintArrowIcons() {
        Drawable arrow = DrawableTextUtils.getDrawable("devicelist_settings_more_default");
        arrow = DrawableTextUtils.tintWithColorList(arrow, ColorStateList.valueOf(ThemeColors.labelColor));
        repeatSummary.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        musicNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    /**
     * Events that arrive before the view exists are dropped. A repeat-days payload refreshes the
     * summary from the activity's current settings and stops there, while a context item updates
     * the music name through handler.post, so that text is set on the handler's thread.
     */
    private void handleAlarmMessage(AlarmEvent event) {
        if (rootView == null) {
            return;
        }
        if (event.getType() == MessageAlbumType.TYPE_ALARM_CONTEXT_CHANGED) {
            final Object payload = event.getData();
            if (payload != null) {
                // The return sits inside the activity check, so a repeat payload with no activity
                // falls through to the context-item test, which it does not match, and nothing
                // changes.
                if (payload instanceof AlarmRepeatDays && repeatSummary != null) {
                    AlarmSettingMainActivity activity = (AlarmSettingMainActivity) getActivity();
                    if (activity != null) {
                        repeatSummary.setText(describeRepeat(activity.getAlarmSettings()));
                        return;
                    }
                }
                if (payload instanceof AlarmContextItem) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AlarmContextItem item = (AlarmContextItem) payload;
                            String cleaned = PresetPopup.parseDisplayName(item.getName());
                            musicNameView.setText(stripContextSuffix(cleaned));
                        }
                    });
                }
            }
        }
    }

    /**
     * Replaces the seek bar track with flat colour layers. The layer ids tell the SeekBar which
     * layer is the background, the secondary progress and the progress. Gravity 3 is Gravity.LEFT,
     * so the scaled fill grows from the left as the level rises, and the -1 vertical scale leaves
     * its height unscaled.
     */
    private void styleVolumeSeekBar() {
        if (volumeSeekBar == null) {
            return;
        }
        ColorDrawable bgTrack = new ColorDrawable(ZentaliaApplication.appResources.getColor(StringIds.seekBarTrack));
        ColorDrawable bufferTrack = new ColorDrawable(ZentaliaApplication.appResources.getColor(StringIds.seekBarTrack));
        ColorDrawable progressFill = new ColorDrawable(ThemeColors.progressColor);
        ScaleDrawable scaledProgress = new ScaleDrawable(progressFill, 3, 1.0f, -1.0f);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgTrack, bufferTrack, scaledProgress});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        // The old drawable's bounds are copied onto the new one so it draws at the current size
        // before the next layout pass.
        Rect oldBounds = volumeSeekBar.getProgressDrawable().getBounds();
        volumeSeekBar.setProgressDrawable(layerDrawable);
        volumeSeekBar.getProgressDrawable().setBounds(oldBounds);
    }

    /**
     * Two-step save: the device first creates a queue from the queue XML passed as playUrl, and
     * only on success is the alarm written, with the queue method. On failure the label, which
     * holds the failure text, is shown and the timeout and dialog are cleared here, because
     * saveAlarm is never reached.
     */
    private void fetchAndSaveAlarm(final AlarmService alarmService, final String playUrl,
            final String contextName, final String content, final String label) {
        alarmService.createQueue(playUrl, new ResultCallback() {
            @Override
            public void onSuccess(Map result) {
                saveAlarm(alarmService, contextName, content, false, label);
            }

            @Override
            public void onError(Throwable e) {
                ZentaliaApplication.instance.showToast(null, true, label);
                handler.removeCallbacks(timeoutRunnable);
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        });
    }

    /**
     * Resolves what the alarm will play. It picks the context, builds alarmContent as the context
     * name, an underscore and the title, and then, by the context's type string, builds
     * playContent and calls submitAlarm. Branches that expect a given extras class submit nothing
     * when extras are missing or of another class; in that case no dialog or timeout starts, since
     * submitAlarm begins both.
     */
    private void prepareAlarmPlayback() {
        // Clears any timeout left from an earlier save before a new one can be posted.
        handler.removeCallbacks(timeoutRunnable);
        failMessage = DrawableTextUtils.getDisplayString("alarm_Set_fail");
        String alarmType;

        AlarmSettingMainActivity activity = (AlarmSettingMainActivity) getActivity();
        if (activity == null) {
            return;
        }
        AlarmContextItem updatedContext = activity.getUpdatedContext();
        if (slotType == 1 && updatedContext == null) {
            updatedContext = activity.getSourceContext();
        } else if (slotType == 2 && updatedContext == null) {
            updatedContext = activity.getPendingContext();
        }
        contextPrefix = activity.getContextName();
        String rawTitle = "";
        // Titles that start with "clock_" and are longer than 8 characters lose their first 8
        // characters, which is the prefix plus two more: "clock_1_Morning" becomes "Morning". A
        // missing or empty name yields an empty title.
        if (updatedContext == null || TextUtils.isEmpty(updatedContext.getName())) {
            rawTitle = "";
        } else {
            rawTitle = updatedContext.getName();
            if (rawTitle.startsWith("clock_") && rawTitle.length() > 8) {
                rawTitle = rawTitle.substring(8);
            }
        }
        String formattedTitle = rawTitle;
        // Editing without a newly chosen context keeps the alarm's stored context string
        // unchanged, whereas creating an alarm with no context shows a toast and stops before
        // anything is sent.
        if (isEditMode()) {
            if (updatedContext != null) {
                alarmContent = contextPrefix + "_" + formattedTitle;
            } else {
                alarmContent = activity.getAlarmInfo().getContext();
            }
        } else if (updatedContext != null) {
            alarmContent = contextPrefix + "_" + formattedTitle;
        } else {
            String emptyContent = DrawableTextUtils.getDisplayString("alarm_Content_is_empty__please_choose_a_valid_music");
            ZentaliaApplication.instance.showToast(getActivity(), true, emptyContent);
            return;
        }
        alarmDisplayName = alarmContent;
        if (updatedContext != null) {
            alarmType = updatedContext.getType();
        } else {
            alarmType = null;
        }
        // With no type, content of at most two characters is taken as a preset number and saved
        // with the key-map method, while longer content is saved as a queue name. For example, a
        // stored context "3" goes out as preset 3.
        if (alarmType == null) {
            boolean isPreset = (alarmContent != null && alarmContent.length() <= 2);
            submitAlarm(isPreset);
            return;
        }
        // A slot-type-1 context that carries a queue source item reuses that item: it is renamed
        // to the display name, marked as a custom list and turned into queue XML, and the type
        // branches below are skipped.
        if (slotType == 1 && updatedContext.getExtras() != null && updatedContext.getExtras() instanceof SourceItemBase) {
            SourceItemBase sourceItem = (SourceItemBase) updatedContext.getExtras();
            sourceItem.Name = alarmDisplayName;
            // && binds tighter than ||, so for the first compared type the album infos are always
            // dropped, and for the second only when the item was not already a custom list.
            if (alarmType.equalsIgnoreCase("Tidal") || alarmType.equalsIgnoreCase("newTuneIn") && !sourceItem.bCustomList) {
                sourceItem.albumInfos = null;
            }
            sourceItem.bCustomList = true;
            playContent = SourceBuilder.buildAlbumInfosList(sourceItem);
            // For ElmeTec, this replaces the queue XML built just above.
            if (alarmType.equalsIgnoreCase("ElmeTec")) {
                playContent = SourceBuilder.buildElmeTecList(sourceItem);
            }
            submitAlarm(false);
            return;
        }
        // Each branch below handles one source type and builds queue XML from extras of the class
        // that source supplies.
        if (alarmType.equals(SourceTypes.LIST_SOURCE)) {
            String searchUrl = updatedContext.getSearchUrl();
            if (updatedContext.getExtras() != null) {
                // Here the extras are taken as the list of preset items that fills the custom
                // queue, which is named by the display name and carries the context's search URL.
                List presetItems = (List) updatedContext.getExtras();
                ListInfoItem presetInfo = new ListInfoItem(alarmDisplayName, SourceTypes.LIST_SOURCE, searchUrl);
                playContent = PlaylistXmlBuilder.buildCustomQueueContext(presetInfo, presetItems);
                submitAlarm(false);
            }
        }else if(alarmType.equals("MyFavouriteQueue")){
            if(updatedContext.getExtras() instanceof AlbumInfo){
                AlbumInfo albumInfo = (AlbumInfo)updatedContext.getExtras();
                List<AlbumInfo> infoList = new ArrayList<>();
                infoList.add(albumInfo);
                ListInfoItem listInfoItem = new ListInfoItem(alarmDisplayName,"MyFavouriteQueue",albumInfo.playUri);
                playContent = PlaylistXmlBuilder.buildOtherCustomQueueContext(listInfoItem,infoList);
                submitAlarm(false);
            }
        }
        else if (alarmType.equals("PresetSongs")) {
            // This branch sends no queue XML; the content becomes the preset index, and
            // submitAlarm(true) saves it with the key-map method.
            playContent = null;
            alarmContent = String.valueOf(updatedContext.getPresetIndex());
            submitAlarm(true);
        } else if (alarmType.equals("jalsaLin")) {
            if (updatedContext.getExtras() instanceof JalsaLinAlbumInfo) {
                JalsaLinAlbumInfo info = (JalsaLinAlbumInfo)updatedContext.getExtras();
                ListInfoItem item = new ListInfoItem(alarmDisplayName, "jalsaLin", info.presetSearchUrl);
                // The user name comes from the session for the current device's uuid and is stored
                // on the list item before the XML is built.
                item.userName = JalsaLinSession.getInstance().getUserInfo(ZentaliaApplication.instance.currentDevice.uuid).name;
                playContent = PlaylistXmlBuilder.buildDefaultQueueContext(item);
                submitAlarm(false);
            }
        } else if (alarmType.equals("TuneIn")) {
            // Only an ArrayList in extras is accepted. The resulting queue is marked as a radio
            // custom list and its XML starts at track 0.
            if (updatedContext.getExtras() != null && updatedContext.getExtras() instanceof ArrayList) {
                List albumInfos = (List) updatedContext.getExtras();
                SourceItemBase sourceItem = new SourceItemBase();
                sourceItem.Name = alarmContent;
                sourceItem.Source = "TuneIn";
                sourceItem.SearchUrl = updatedContext.getSearchUrl();
                sourceItem.isRadio = true;
                sourceItem.bCustomList = true;
                playContent = SourceBuilder.buildKeyedTrackList(sourceItem, albumInfos, 0);
                submitAlarm(false);
            }
        } else {
            if (alarmType.equals("newTuneIn")) {
                SourceItemBase sourceItem = new SourceItemBase();
                sourceItem.Name = alarmContent;
                sourceItem.Source = "newTuneIn";
                // A missing search URL becomes an empty string. When the manager prefers plain
                // HTTP, every "https" in the URL is replaced, so a URL beginning with https is
                // sent beginning with http. Extras that are not an ArrayList leave the item list
                // null.
                String url = (updatedContext.getSearchUrl() != null) ? updatedContext.getSearchUrl() : "";
                String playUrl;
                if (TuneInManager.INSTANCE.preferHttp() && url.startsWith("https")) {
                    playUrl = url.replace("https", "http");
                } else {
                    playUrl = url;
                }
                List items = null;
                Object extras = updatedContext.getExtras();
                if (extras instanceof ArrayList) {
                    items = (List)extras;
                }
                sourceItem.SearchUrl = playUrl;
                sourceItem.bCustomList = true;
                playContent = SourceBuilder.buildKeyedTrackList(sourceItem, items, 0);
                submitAlarm(false);
            } else if (alarmType.equals("Veltabex")) {
                // In these branches the extras are AlarmInstance objects, and their source item is
                // renamed to the alarm content before the XML is built.
                if (updatedContext.getExtras() != null && updatedContext.getExtras() instanceof AlarmInstance) {
                    AlarmInstance alarmInstance = (AlarmInstance) updatedContext.getExtras();
                    SourceItemBase sourceItem = alarmInstance.source;
                    sourceItem.Name = alarmContent;
                    sourceItem.bCustomList = false;
                    playContent = SourceBuilder.buildVeltabexList(sourceItem, true, -1);
                    submitAlarm(false);
                }
            } else if (alarmType.equals("Qingtingfm")) {
                if (updatedContext.getExtras() != null && updatedContext.getExtras() instanceof AlarmInstance) {
                    AlarmInstance alarmInstance = (AlarmInstance) updatedContext.getExtras();
                    SourceItemBase sourceItem = alarmInstance.source;
                    sourceItem.Name = alarmContent;
                    sourceItem.bCustomList = true;
                    playContent = SourceBuilder.buildKeyedTrackList(sourceItem, alarmInstance.items, 0);
                    submitAlarm(false);
                }
            } else if (alarmType.equals("Douban")) {
                // This branch sends no queue XML and uses the bare context name, not the prefixed
                // content, as the alarm context.
                playContent = null;
                alarmContent = updatedContext.getName();
                submitAlarm(false);
            } else if (alarmType.equals("Rhapsody")) {
                if (updatedContext.getExtras() != null && updatedContext.getExtras() instanceof ListInfoItem) {
                    ListInfoItem listInfoItem = (ListInfoItem) updatedContext.getExtras();
                    listInfoItem.name = alarmDisplayName;
                    listInfoItem.source = "Rhapsody";
                    // The account user name is looked up for the current device and this service
                    // type and is set before the queue XML is built.
                    listInfoItem.userName = MusicServiceAccounts.getInstance().getAccount(ZentaliaApplication.instance.currentDevice.uuid, "Rhapsody").username;
                    listInfoItem.customList = true;
                    playContent = PlaylistXmlBuilder.buildRhapsodyQueue(listInfoItem, null);
                    submitAlarm(false);
                }
            } else if (alarmType.equalsIgnoreCase("Tidal")) {
                if (updatedContext.getExtras() != null && updatedContext.getExtras() instanceof ListInfoItem) {
                    ListInfoItem listInfoItem = (ListInfoItem) updatedContext.getExtras();
                    listInfoItem.name = alarmDisplayName;
                    listInfoItem.source = "Tidal";
                    listInfoItem.userName = TidalManager.getInstance().getAccount().getUserName();
                    listInfoItem.customList = true;
                    playContent = PlaylistXmlBuilder.buildTidalQueueContext(listInfoItem, null);
                    submitAlarm(false);
                }
            } else if (alarmType.equalsIgnoreCase("Ximalaya") || alarmType.equalsIgnoreCase("QQFM")) {
                if (updatedContext.getExtras() != null && updatedContext.getExtras() instanceof AlarmInstance) {
                    AlarmInstance alarmInstance = (AlarmInstance) updatedContext.getExtras();
                    SourceItemBase sourceItem = alarmInstance.source;
                    sourceItem.Name = alarmContent;
                    sourceItem.bCustomList = true;
                    playContent = SourceBuilder.buildKeyedTrackList(sourceItem, alarmInstance.items, 0);
                    submitAlarm(false);
                }
            } else if (alarmType.equalsIgnoreCase("Prime")) {
                if (updatedContext.getExtras() != null && updatedContext.getExtras() instanceof AlarmInstance) {
                    AlarmInstance alarmInstance = (AlarmInstance) updatedContext.getExtras();
                    SourceItemBase sourceItem = alarmInstance.source;
                    sourceItem.Name = alarmContent;
                    sourceItem.bCustomList = false;
                    playContent = SourceBuilder.buildTypedRadioList(sourceItem);
                    submitAlarm(false);
                }
            } else if (alarmType.equalsIgnoreCase("ElmeTec")) {
                if (updatedContext.getExtras() != null && updatedContext.getExtras() instanceof AlarmInstance) {
                    AlarmInstance alarmInstance = (AlarmInstance) updatedContext.getExtras();
                    SourceItemBase sourceItem = alarmInstance.source;
                    sourceItem.Name = alarmContent;
                    sourceItem.bCustomList = false;
                    playContent = SourceBuilder.buildElmeTecList(sourceItem);
                    submitAlarm(false);
                }
            } else if (alarmType.equalsIgnoreCase("UPnPServer")) {
                if (updatedContext.getExtras() != null && updatedContext.getExtras() instanceof AlarmInstance) {
                    AlarmInstance alarmInstance = (AlarmInstance) updatedContext.getExtras();
                    SourceItemBase sourceItem = alarmInstance.source;
                    // Here the source item's own name gets the context prefix, and the preset
                    // index becomes both the last played index and the start index of the built
                    // queue.
                    sourceItem.Name = contextPrefix + "_" + sourceItem.Name;
                    sourceItem.bCustomList = true;
                    sourceItem.LastPlayIndex = String.valueOf(updatedContext.getPresetIndex());
                    playContent = SourceBuilder.buildKeyedTrackList(sourceItem, alarmInstance.items, updatedContext.getPresetIndex());
                    submitAlarm(false);
                }
            }
        }
    }

    /**
     * The order fixes the index meaning used by selectAmPm, 0 for AM and 1 for PM. The labels must
     * already be loaded by initView.
     */
    private List<ItemPicker> buildAmPmPickers() {
        List<ItemPicker> pickers = new ArrayList<>();
        pickers.add(new ItemPicker(amLabel));
        pickers.add(new ItemPicker(pmLabel));
        return pickers;
    }

    /**
     * Converts a 24-hour value to 12-hour text: 0 and 12 give "12", 13 gives "1" and 9 gives "9".
     * AM or PM is chosen separately by selectHour.
     */
    private ItemPicker toDisplayHour(int rawHour) {
        String displayVal;
        if (rawHour >= 12) {
            if (rawHour == 12) {
                displayVal = "12";
            } else {
                displayVal = String.valueOf(rawHour - 12);
            }
        } else if (rawHour == 0) {
            displayVal = "12";
        } else {
            displayVal = String.valueOf(rawHour);
        }
        return new ItemPicker(displayVal);
    }

    /**
     * 24-hour mode lists "00" to "23". 12-hour mode lists "1" to "12", so position 0 is 1 o'clock
     * and position 11 is 12 o'clock, which toPickerIndex relies on.
     */
    private List<ItemPicker> buildHourPickers() {
        List<ItemPicker> pickers = new ArrayList<>();
        if (use24Hour) {
            for (int i = 0; i < 24; i++) {
                String h = String.format("%2s", i).replace(" ", "0");
                pickers.add(new ItemPicker(h));
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                pickers.add(new ItemPicker(String.valueOf(i)));
            }
        }
        return pickers;
    }

    /**
     * Sixty entries "00" to "59", so each entry's index equals its minute.
     */
    private List<ItemPicker> buildMinutePickers() {
        List<ItemPicker> pickers = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10 && i >= 0) {
                pickers.add(new ItemPicker("0" + i));
            } else {
                pickers.add(new ItemPicker("" + i));
            }
        }
        return pickers;
    }

    /**
     * Resolves a preset-number context to a display name by browsing the device's queues. If
     * neither callback comes, the loading dialog is hidden after 10 seconds; both callbacks clear
     * all pending handler work, which also removes that fallback.
     */
    private void loadPresetName(final AlarmInfo info) {
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }, 10000L);
        QueueActions.browseQueue(ZentaliaApplication.instance.currentDevice, new QueueActions.BrowseCallback() {
            @Override
            public void onError(Throwable throwable) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onSuccess(final List<PresetItem> originalList) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                if (handler == null) {
                    return;
                }
                handler.removeCallbacksAndMessages(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The preset key count is capped at 11 before the list is padded. The
                        // context is a 1-based preset number, so "3" reads entry 2 and "0" is
                        // clamped to entry 0. Any parse or index error is swallowed and leaves the
                        // music name as loadAlarmInfo set it.
                        int presetKey = ZentaliaApplication.instance.currentDevice.devStatus.preset_key;
                        if (presetKey > 11) {
                            presetKey = 11;
                        }
                        List<PresetItem> presets = PresetPopup.padPresetList(originalList, presetKey);
                        try {
                            int idx = Integer.parseInt(info.getContext()) - 1;
                            if (idx < 0) {
                                idx = 0;
                            }
                            PresetItem item = presets.get(idx);
                            String name = PresetPopup.parseDisplayName(item.name);
                            musicNameView.setText(stripContextSuffix(name));
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the repeat summary: the localised once or everyday text, or else the enabled days
     * separated by spaces, with the trailing space removed. Day indices run from 0, which
     * saveAlarm fills from mondayBox, to 6, filled from sundayBox. The string array lists day 6
     * first, so day i reads entry i+1 and day 6 reads entry 0; with days 0 and 6 enabled the text
     * is entry 1, then entry 0.
     */
    public static String describeRepeat(AlarmRepeatDays data) {
        StringBuffer result = new StringBuffer();
        if (data.isOnce()) {
            result.append(DrawableTextUtils.getDisplayString("alarm_Once"));
        } else if (data.isEveryday()) {
            result.append(DrawableTextUtils.getDisplayString("alarm_Everyday"));
        } else {
            String[] weeks = DrawableTextUtils.getStringArray("alarm_Rate_Weeks");
            for (int i = 0; i < weeks.length; i++) {
                if (data.isDayEnabled(i)) {
                    if (i < 6) {
                        String dayName = DrawableTextUtils.getDisplayString(weeks[i + 1]) + " ";
                        result.append(dayName);
                    } else {
                        String dayName = DrawableTextUtils.getDisplayString(weeks[0]) + " ";
                        result.append(dayName);
                    }
                }
            }
            int lastIndex = result.length();
            result.deleteCharAt(lastIndex - 1);
        }
        return result.toString();
    }

    // Maps a 24-hour value to its position in the hour picker.
    private int toPickerIndex(int rawHour) {
        // 24-hour mode uses the hour itself as the index. In 12-hour mode 0 and 12 go to 11 (label
        // "12"), 13 goes to 0 (label "1"), 23 goes to 10 (label "11") and 7 goes to 6 (label "7").
        if (use24Hour) {
            return rawHour;
        }
        int offset;
        if (rawHour >= 12) {
            if (rawHour == 12) {
                offset = 11;
            } else {
                offset = rawHour - 13;
            }
        } else if (rawHour == 0) {
            offset = 11;
        } else {
            offset = rawHour - 1;
        }
        return offset;
    }

    /**
     * Starts from the device's current volume, or 0 without a device, and replaces it with the
     * alarm's stored volume when that parses as an integer. A null or non-numeric stored value
     * keeps the fallback.
     */
    private int readVolume(AlarmInfo info) {
        DeviceItem activeDevice = ZentaliaApplication.instance.currentDevice;
        int vol;
        if (activeDevice != null) {
            vol = activeDevice.devInfoExt.getDlnaCurrentVolume();
        } else {
            vol = 0;
        }
        try {
            vol = Integer.parseInt(info.getVolume());
        } catch (Exception ignored) {
        }
        return vol;
    }

    /**
     * Fills the controls from the stored alarm that slotType selects: repeat summary, volume,
     * duration, music name and time, and it also starts a queue-context lookup. An exception in
     * the block shows a failure toast and leaves the later fields unfilled. It runs from initUtils
     * after the pickers have data, so the selections it makes replace the defaults.
     */
    private void loadAlarmInfo() {
        AlarmSettingMainActivity activity = (AlarmSettingMainActivity) getActivity();
        if (activity == null) {
            return;
        }
        AlarmInfo info = activity.getAlarmInfo();
        if (slotType == 1) {
            info = activity.getContextAlarmInfo();
        } else if (slotType == 2) {
            info = activity.getEditedInfo();
        }
        try {
            AlarmRepeatDays repeat = activity.getAlarmSettings();
            repeatSummary.setText(describeRepeat(repeat));
            int vol = readVolume(info);
            volumePercentView.setText(vol + "%");
            volumeSeekBar.setProgress(vol);

            // The activity's context title is read as a duration in seconds. A non-numeric title
            // is logged and the current duration is kept.
            if (!TextUtils.isEmpty(activity.getContextTitle())) {
                try {
                    duration = Integer.parseInt(activity.getContextTitle());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            if (durationValueView != null) {
                if (duration > 0) {
                    durationValueView.setText(formatDuration(duration));
                } else {
                    durationValueView.setText(DrawableTextUtils.getDisplayString("alarm_No_limit"));
                }
            }
            // The display name drops "clock_", one digit and an optional underscore, so
            // "clock_1_Morning" shows "Morning". The queue name on the next line drops only
            // "clock_" and the digit, which gives "_Morning".
            musicNameView.setText(stripContextSuffix(info.getContext().replaceAll("clock_\\d[_]?", "")));

            ZentaliaApplication.appVersion = queueName = info.getContext().replaceAll("clock_\\d", "");
            AppLogger.d("ALARM-UI", "current queueName= " + queueName);
            // The lookup is asynchronous. On success the queue context string is cached under
            // queueName in the application map; failures are only logged.
            QueueActions.getQueueContext(ZentaliaApplication.instance.currentDevice, queueName, new QueueActions.QueueContextCallback() {
                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    AppLogger.d("ALARM-UI", "queueName_queueContext browseQueue   onFailed  " + throwable.getMessage());
                }

                @Override
                public void onSuccess(String s) {

                    ZentaliaApplication.queueContextMap.put(queueName, s);
                    AppLogger.d("ALARM-UI", "save queueName   queueContext = " + queueName + "    ");
                }
            });
            // Expects the time as the second space-separated token. A token "07:30:00" selects
            // hour "07" and minute "30"; values without a space or a colon leave the pickers at
            // their defaults.
            String locTime = info.getLocalTime();
            AppLogger.d("ALARM-UI", "ALARM locTime: " + locTime);
            String delim = String.valueOf(' ');
            if (locTime != null && locTime.contains(delim) && locTime.contains(":")) {
                String[] parts = locTime.split(delim);
                String timePart = parts[1];
                String[] timeSegments = timePart.split(":");
                String hourValue = timeSegments[0];
                selectHour(hourValue);
                String minuteValue = timeSegments[1];
                selectMinute(minuteValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ZentaliaApplication.instance.showToast(null, true, DrawableTextUtils.getDisplayString("alarm_Fail"));
        }
        // A context of one or two characters is a preset number, and its name has to be fetched
        // from the device.
        if (editMode && info.getContext() != null && info.getContext().length() <= 2) {
            loadPresetName(info);
        }
        // This call sits outside the try, so the repeat switch and day boxes are synced even when
        // loading failed.
        updateRepeatChecks();
    }

    private boolean isEditMode() {
        return editMode;
    }

    /**
     * Deletes by alarm name through the current device's alarm service. On success it notifies
     * alarm listeners, clears the activity's chosen context and leaves the page; on failure it
     * shows a toast and hides the dialog. Without an alarm service nothing happens.
     */
    private void deleteAlarm(AlarmInfo info) {
        AlarmService alarmService = AlarmSettingMainActivity.currentDeviceAlarms();
        if (alarmService != null) {
            String msg = DrawableTextUtils.getDisplayString("alarm_Deleting____");
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, msg);
            alarmService.deleteAlarm(info.getName(), new ResultCallback() {
                @Override
                public void onSuccess(Map result) {
                    String successMsg = DrawableTextUtils.getDisplayString("alarm_Delete_success");
                    ZentaliaApplication.instance.showToast(getActivity(), true, successMsg);
                    PlayStatusNotifier.getInstance().notifyAlarmChanged();
                    AlarmSettingMainActivity activity = (AlarmSettingMainActivity) getActivity();
                    activity.resetContext();
                    PageNavigator.popBackStack(activity);
                }

                @Override
                public void onError(Throwable e) {
                    String failMsg = DrawableTextUtils.getDisplayString("alarm_Delete_fail");
                    ZentaliaApplication.instance.showToast(getActivity(), true, failMsg);
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
        }
    }

    /**
     * Assembles the AlarmInfo from the controls and sends it. playFile picks the key-map method,
     * used for a preset number, over the queue method, and a slider at 0 is sent as 50. The
     * trigger is Once when the repeat switch is off and EveryDay when it is on, and the day bits
     * come from the boxes in both cases.
     */
    private void saveAlarm(AlarmService alarmService, String name, String context, boolean playFile, final String failMsg) {
        if ((AlarmSettingMainActivity) getActivity() == null) {
            return;
        }

        AlarmInfo info = new AlarmInfo();
        info.setName(name);
        if (playFile) {
            info.setMethod(AlarmInfo.AlarmMethod.PlayKeyMap);
        } else {
            info.setMethod(AlarmInfo.AlarmMethod.PlayQueue);
        }
        int sliderVal = volumeSeekBar.getProgress();
        AppLogger.d("ALARM-UI", "ALARM Progress: " + sliderVal);
        info.setVolume(sliderVal == 0 ? 50 : sliderVal);
        info.setPlayTime(duration + "");
        info.setEnable(AlarmInfo.AlarmEnable.Enable);
        info.setContext(context);

        AlarmRepeatDays repeat = new AlarmRepeatDays();
        if (!repeatSwitch.isChecked()) {
            info.setTrigger(AlarmInfo.AlarmTrigger.Once);
        } else {
            info.setTrigger(AlarmInfo.AlarmTrigger.EveryDay);
        }

        // Day bit indices run from Monday at 0 to Sunday at 6, the same mapping describeRepeat and
        // updateRepeatChecks use.
        if (sundayBox.isChecked()) {
            repeat.enableDay(6);
        } else {
            repeat.disableDay(6);
        }

        if (saturdayBox.isChecked()) {
            repeat.enableDay(5);
        } else {
            repeat.disableDay(5);
        }

        if (fridayBox.isChecked()) {
            repeat.enableDay(4);
        } else {
            repeat.disableDay(4);
        }

        if (thursdayBox.isChecked()) {
            repeat.enableDay(3);
        } else {
            repeat.disableDay(3);
        }

        if (wednesdayBox.isChecked()) {
            repeat.enableDay(2);
        } else {
            repeat.disableDay(2);
        }

        if (tuesdayBox.isChecked()) {
            repeat.enableDay(1);
        } else {
            repeat.disableDay(1);
        }

        if (mondayBox.isChecked()) {
            repeat.enableDay(0);
        } else {
            repeat.disableDay(0);
        }

        info.setDaysSpecial(repeat.getDaysSpecial());
        // The formatter converts its hour and minute to UTC with deviceDateTime as the reference
        // date and time.
        String sendTime = alarmTimeFormatter.toUtcTime(ZentaliaApplication.instance, deviceDateTime);
        AppLogger.d("ALARM-UI", "ALARM sendTime: " + sendTime);
        info.setUTCTime(sendTime);

        if (alarmService != null) {
            // Both outcomes clear the timeout and leave the page, but only success notifies alarm
            // listeners. With no alarm service the failure text is shown and the page stays open.
            alarmService.setAlarm(info, new ResultCallback() {
                @Override
                public void onSuccess(Map result) {
                    handler.removeCallbacks(timeoutRunnable);
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                    String successMsg = DrawableTextUtils.getDisplayString("alarm_Successfully_Set");
                    ZentaliaApplication.instance.showToast(getActivity(), true, successMsg);
                    PageNavigator.popBackStack(getActivity());
                    PlayStatusNotifier.getInstance().notifyAlarmChanged();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    handler.removeCallbacks(timeoutRunnable);
                    ZentaliaApplication.instance.showToast(getActivity(), true, failMsg);
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                    PageNavigator.popBackStack(getActivity());
                }
            });
        } else {
            handler.removeCallbacks(timeoutRunnable);
            ZentaliaApplication.instance.showToast(getActivity(), true, failMsg);
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }
    }

    /**
     * Applies theme colours. The icon drawable is mutated before tinting, so the tint stays on
     * this copy. The labels end up in the picker text colour, because the second set of
     * assignments overrides the first.
     */
    private void updateTheme() {
        Drawable base = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.alarmIcon);
        base = DrawableTextUtils.mutateCopy(base);
        int accent = ThemeColors.iconColor;
        ColorStateList stateList = DrawableTextUtils.createCheckedColorList(accent, accent);
        base = DrawableTextUtils.tintWithColorList(base, stateList);
        if (iconView != null && base != null) {
            iconView.setImageDrawable(base);
        }
        if (musicLabel != null) {
            musicLabel.setTextColor(ThemeColors.labelColor);
        }
        if (rateLabel != null) {
            rateLabel.setTextColor(ThemeColors.labelColor);
        }
        if (volumeLabel != null) {
            volumeLabel.setTextColor(ThemeColors.labelColor);
        }
        if (durationLabel != null) {
            durationLabel.setTextColor(ThemeColors.labelColor);
        }
        styleVolumeSeekBar();
        tintArrowIcons();
        View borderView = rootView.findViewById(ResourceIds.timePickerBackground);
        if (borderView != null) {
            borderView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (hourPicker != null) {
            hourPicker.setTextColor(ThemeColors.pickerTextColor);
        }
        if (minutePicker != null) {
            minutePicker.setTextColor(ThemeColors.pickerTextColor);
        }
        if (ampmPicker != null) {
            ampmPicker.setTextColor(ThemeColors.pickerTextColor);
        }
        if (musicLabel != null) {
            musicLabel.setTextColor(ThemeColors.pickerTextColor);
        }
        if (rateLabel != null) {
            rateLabel.setTextColor(ThemeColors.pickerTextColor);
        }
        if (volumeLabel != null) {
            volumeLabel.setTextColor(ThemeColors.pickerTextColor);
        }
        if (durationLabel != null) {
            durationLabel.setTextColor(ThemeColors.pickerTextColor);
        }
        Drawable arrow = DrawableTextUtils.getDrawable("devicelist_settings_more_default");
        arrow = DrawableTextUtils.tintWithColorList(arrow, ColorStateList.valueOf(ThemeColors.labelColor));
        repeatSummary.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        musicNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        if (durationValueView != null) {
            durationValueView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        }
        // divider1 and divider2 are used without a null check, so the layout must contain both;
        // divider3 is optional.
        divider1.setBackgroundColor(ZentaliaApplication.appResources.getColor(StringIds.dividerColor));
        divider2.setBackgroundColor(ZentaliaApplication.appResources.getColor(StringIds.dividerColor));
        if (divider3 != null) {
            divider3.setBackgroundColor(ZentaliaApplication.appResources.getColor(StringIds.dividerColor));
        }
    }

    /**
     * Starts the 12-second timeout and the loading dialog, then either creates a queue from
     * playContent before saving, through fetchAndSaveAlarm, or saves directly with useContent as
     * the key-map flag. useContent plays no part on the queue path. A synchronous exception shows
     * the failure text, hides the dialog, leaves the page and notifies listeners.
     */
    private void submitAlarm(boolean useContent) {
        final AlarmService alarmService = AlarmSettingMainActivity.currentDeviceAlarms();
        handler.postDelayed(timeoutRunnable, 12000L);
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, null);
        try {
            if (playContent != null) {
                fetchAndSaveAlarm(alarmService, playContent, contextPrefix, alarmContent, failMessage);
            } else {
                saveAlarm(alarmService, contextPrefix, alarmContent, useContent, failMessage);
            }
        } catch (Exception ex) {
            ZentaliaApplication.instance.showToast(getActivity(), true, failMessage);
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            PageNavigator.popBackStack(getActivity());
            PlayStatusNotifier.getInstance().notifyAlarmChanged();
        }
    }

    // Converts the selected 12-hour time to 24-hour values for the formatter.
    private void pushTimeToFormatter() {
        int hourInt = Integer.valueOf(selectedHour.getShowContent());
        int minuteInt = Integer.valueOf(selectedMinute.getShowContent());
        // In 12-hour mode 12 AM becomes 0, 7 AM stays 7, 12 PM stays 12 and 5 PM becomes 17; in
        // 24-hour mode the picked hour passes through. Minutes are passed as integers, so "05"
        // becomes "5".
        if (!use24Hour) {
            String amPmText = selectedAmPm.getShowContent();
            if (amPmText.equals(amLabel)) {
                if (hourInt == 12) {
                    hourInt = 0;
                }
            } else {
                if (hourInt == 12) {
                    hourInt = 12;
                } else {
                    hourInt += 12;
                }
            }
        }
        AppLogger.d("ALARM-UI", "ALARM hour: " + hourInt + "  minute:" + minuteInt);
        alarmTimeFormatter.setHour(String.valueOf(hourInt));
        alarmTimeFormatter.setMinute(String.valueOf(minuteInt));
    }

    /**
     * Must be set before the view is created, since loadAlarmInfo and prepareAlarmPlayback read
     * it.
     */
    public void setSlotType(int type) {
        slotType = type;
    }

    /**
     * Wires all listeners. It needs the views that initView found, so it runs after initView.
     */
    @Override
    public void bindSlots() {
        if (mondayBox != null) {
            mondayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
        }
        if (tuesdayBox != null) {
            tuesdayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
        }
        if (wednesdayBox != null) {
            wednesdayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
        }
        if (thursdayBox != null) {
            thursdayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
        }
        if (fridayBox != null) {
            fridayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
        }
        if (saturdayBox != null) {
            saturdayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
        }
        if (sundayBox != null) {
            sundayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
        }
        // doneButton, musicLayout and rateLayout are used without null checks, so the layout must
        // contain them; the duration and delete rows are optional.
        doneButton.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        if (durationLayout != null) {
            durationLayout.setOnClickListener(this);
        }
        if (deleteLayout != null) {
            deleteLayout.setOnClickListener(this);
        }
        // Turning repeat on shows the day row and checks all seven days, and turning it off hides
        // the row and unchecks them all. updateRepeatChecks depends on this when it toggles the
        // switch.
        if (repeatSwitch != null) {
            repeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (repeatDaysLayout != null) {
                            repeatDaysLayout.setVisibility(View.VISIBLE);
                            mondayBox.setChecked(true);
                            tuesdayBox.setChecked(true);
                            wednesdayBox.setChecked(true);
                            thursdayBox.setChecked(true);
                            fridayBox.setChecked(true);
                            saturdayBox.setChecked(true);
                            sundayBox.setChecked(true);
                        }
                    } else {
                        if (repeatDaysLayout != null) {
                            repeatDaysLayout.setVisibility(View.GONE);
                            mondayBox.setChecked(false);
                            tuesdayBox.setChecked(false);
                            wednesdayBox.setChecked(false);
                            thursdayBox.setChecked(false);
                            fridayBox.setChecked(false);
                            saturdayBox.setChecked(false);
                            sundayBox.setChecked(false);
                        }
                    }
                }
            });
        }
        // Returning true consumes every touch on the root, so touches do not pass through to views
        // beneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The picker listeners store the chosen item directly, and this is how a user's scroll
        // reaches pushTimeToFormatter.
        ampmPicker.setOnSelectListener(new PickerScrollView.SelectListener() {
            @Override
            public void onSelect(ItemPicker pickers, int index) {
                selectedAmPm = pickers;
            }
        });
        hourPicker.setOnSelectListener(new PickerScrollView.SelectListener() {
            @Override
            public void onSelect(ItemPicker pickers, int index) {
                selectedHour = pickers;
            }
        });
        minutePicker.setOnSelectListener(new PickerScrollView.SelectListener() {
            @Override
            public void onSelect(ItemPicker pickers, int index) {
                selectedMinute = pickers;
            }
        });
        // The percent label changes only when a drag ends. saveAlarm reads the progress itself, so
        // what is sent does not depend on the label.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                volumePercentView.setText(seekBar.getProgress()+"%");
            }
        });
        // Cancel discards the activity's chosen context and leaves the page without sending
        // anything to the device.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmSettingMainActivity activity = (AlarmSettingMainActivity) getActivity();
                activity.resetContext();
                PageNavigator.popBackStack(activity);
            }
        });
    }

    /**
     * Lists are built after initView has loaded the AM/PM labels. Each picker then gets its data
     * and a middle default: PM, hour index 12 ("12") in 24-hour mode or 6 ("7") in 12-hour mode,
     * and minute 30. loadAlarmInfo then replaces these from the stored alarm.
     */
    @Override
    public void initUtils() {
        ampmPickers = buildAmPmPickers();
        hourPickers = buildHourPickers();
        minutePickers = buildMinutePickers();
        alarmTimeFormatter = new AlarmTimeBuilder();
        ampmPicker.setData(ampmPickers);
        hourPicker.setData(hourPickers);
        minutePicker.setData(minutePickers);
        ampmPicker.setSelected(ampmPickers.size() / 2);
        hourPicker.setSelected(hourPickers.size() / 2);
        minutePicker.setSelected(minutePickers.size() / 2);
        loadAlarmInfo();
    }

    /**
     * Finds the views and sets localised texts. It reads editMode and use24Hour, so both setters
     * must be called first, and it hands the root to initPageView once most controls exist.
     */
    @Override
    public void initView() {
        amLabel  = DrawableTextUtils.getDisplayString("alarm_AM");
        pmLabel  = DrawableTextUtils.getDisplayString("alarm_PM");
        musicLabel = rootView.findViewById(ResourceIds.musicLabel);
        if (musicLabel != null) {
            musicLabel.setText(DrawableTextUtils.getDisplayString("alarm_Music"));
        }
        rateLabel = rootView.findViewById(ResourceIds.rateLabel);
        if (rateLabel != null) {
            rateLabel.setText(DrawableTextUtils.getDisplayString("alarm_Rate"));
        }
        volumeLabel = rootView.findViewById(ResourceIds.volumeLabel);
        durationLabel = rootView.findViewById(ResourceIds.durationLabel);
        if (volumeLabel != null) {
            volumeLabel.setText(DrawableTextUtils.getDisplayString("alarm_Volume"));
        }
        if (durationLabel != null) {
            durationLabel.setText(DrawableTextUtils.getDisplayString("alarm_Duration"));
        }
        iconView = rootView.findViewById(ResourceIds.iconView);
        ampmPicker = rootView.findViewById(ResourceIds.ampmPicker);
        // The AM/PM picker is made non-clickable; its value still changes through selectAmPm and
        // the select listener.
        ampmPicker.setClickable(false);
        hourPicker = rootView.findViewById(ResourceIds.hourPicker);
        minutePicker = rootView.findViewById(ResourceIds.minutePicker);
        doneButton = rootView.findViewById(ResourceIds.doneButton);
        cancelButton = rootView.findViewById(ResourceIds.cancelButton);
        titleView = rootView.findViewById(ResourceIds.titleView);
        durationValueView = rootView.findViewById(ResourceIds.durationValue);
        cancelButton.setText(DrawableTextUtils.getDisplayString("alarm_Cancel"));
        doneButton.setText(DrawableTextUtils.getDisplayString("alarm_Done"));
        doneButton.setVisibility(View.VISIBLE);

        scrollView = rootView.findViewById(ResourceIds.scrollView);
        listLayout = rootView.findViewById(ResourceIds.listLayout);
        if (scrollView != null && listLayout != null) {
            scrollView.setListView(listLayout);
        }
        divider1 = rootView.findViewById(ResourceIds.divider1);
        divider2 = rootView.findViewById(ResourceIds.divider2);
        divider3 = rootView.findViewById(ResourceIds.divider3);
        mondayBox = rootView.findViewById(ResourceIds.mondayBox);
        tuesdayBox = rootView.findViewById(ResourceIds.tuesdayBox);
        wednesdayBox = rootView.findViewById(ResourceIds.wednesdayBox);
        thursdayBox = rootView.findViewById(ResourceIds.thursdayBox);
        fridayBox = rootView.findViewById(ResourceIds.fridayBox);
        saturdayBox = rootView.findViewById(ResourceIds.saturdayBox);
        sundayBox = rootView.findViewById(ResourceIds.sundayBox);
        weekNames = DrawableTextUtils.getStringArray("alarm_Rate_Weeks");
        optionLayout = rootView.findViewById(ResourceIds.optionLayout);
        sectionLayout = rootView.findViewById(ResourceIds.sectionLayout);
        repeatDaysLayout = rootView.findViewById(ResourceIds.repeatDaysLayout);
        weekContainer = rootView.findViewById(ResourceIds.weekContainer);
        repeatSwitch = rootView.findViewById(ResourceIds.repeatSwitch);
        if (!editMode) {
            titleView.setText(DrawableTextUtils.getDisplayString("alarm_New_Clock"));
        } else {
            titleView.setText(DrawableTextUtils.getDisplayString("alarm_Edit_clock"));
        }
        initPageView(rootView);
        cancelButton.setBackground(null);
        doneButton.setBackground(null);
        musicLayout = rootView.findViewById(ResourceIds.musicLayout);
        rateLayout = rootView.findViewById(ResourceIds.rateLayout);
        durationLayout = rootView.findViewById(ResourceIds.durationLayout);
        deleteLayout = rootView.findViewById(ResourceIds.deleteLayout);
        deleteLabel = rootView.findViewById(ResourceIds.deleteLabel);
        if (deleteLabel != null) {
            deleteLabel.setText(DrawableTextUtils.getDisplayString("alarm_setting_delete"));
        }
        volumePercentView = rootView.findViewById(ResourceIds.volumePercent);
        volumeSeekBar = rootView.findViewById(ResourceIds.volumeSeekBar);
        repeatSummary = rootView.findViewById(ResourceIds.repeatSummary);
        musicNameView = rootView.findViewById(ResourceIds.musicName);
        if (editMode && deleteLayout != null) {
            deleteLayout.setVisibility(View.VISIBLE);
        }
        // This code only makes the AM/PM picker visible, in 12-hour mode; in 24-hour mode it keeps
        // the visibility the layout gives it.
        if (!use24Hour) {
            ampmPicker.setVisibility(View.VISIBLE);
        }
        // All three pickers get the same maximum and minimum text size from resources.
        float maxSize = ZentaliaApplication.instance.getResources().getDimension(LayoutIds.pickerMaxTextSize);
        ampmPicker.setmMaxTextSize(maxSize);
        float minSize = ZentaliaApplication.instance.getResources().getDimension(LayoutIds.pickerMinTextSize);
        ampmPicker.setmMinTextSize(minSize);
        hourPicker.setmMaxTextSize(maxSize);
        hourPicker.setmMinTextSize(minSize);
        minutePicker.setmMaxTextSize(maxSize);
        minutePicker.setmMinTextSize(minSize);
        extraLayout = rootView.findViewById(ResourceIds.extraLayout);
        footerLayout = rootView.findViewById(ResourceIds.footerLayout);
    }

    @Override
    public void onClick(View v) {
        AlarmSettingMainActivity activity = (AlarmSettingMainActivity) getActivity();
        // The picked time goes to the formatter before the device request. The device's date and
        // time are then read, because saveAlarm converts relative to them. Without a device nothing
        // happens. If the request fails, the failure text is shown.
        if (v == doneButton) {
            pushTimeToFormatter();
            DeviceItem device = ZentaliaApplication.instance.currentDevice;
            if (device != null) {
                DeviceRequests.fetchDeviceProperty(device, new DeviceRequests.PropertyCallback() {
                    @Override
                    public void onSuccess(String result, DeviceProperty prop) {
                        deviceDateTime = prop.date + " " + prop.time;
                        prepareAlarmPlayback();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("alarm_Set_fail"));
                    }
                });
            }
        } else if (v == musicLayout) {
        } else if (v == rateLayout) {
            // The rate chooser opens on the activity's current repeat settings, and the summary
            // here is refreshed by handleAlarmMessage when a repeat payload is posted.
            if (activity != null) {
                FragAlarmRateChooser chooser = new FragAlarmRateChooser();
                chooser.applySettings(activity.getAlarmSettings());
                PageNavigator.addFragment(activity, ResourceIds.fragmentContainer, chooser, true);
            }
        } else if (v == durationLayout) {
            if (activity != null) {
                FragAlarmDuration durationChooser = new FragAlarmDuration();
                // The chooser reports seconds through this listener. The new value updates the row
                // and is what saveAlarm sends as the play time.
                durationChooser.setOnDurationChangedListener(new FragAlarmDuration.OnDurationChangedListener() {
                    @Override
                    public void onDurationChanged(int seconds) {
                        duration = seconds;
                        if (durationValueView != null) {
                            if (seconds > 0) {
                                durationValueView.setText(formatDuration(duration));
                            } else {
                                durationValueView.setText(DrawableTextUtils.getDisplayString("alarm_No_limit"));
                            }
                        }
                    }
                });
                durationChooser.setDuration(duration);
                PageNavigator.addFragment(activity, ResourceIds.fragmentContainer, durationChooser, true);
            }
        } else if (v == deleteLayout) {
            // Deletes the alarm the activity holds, not any context chosen on this page.
            AlarmSettingMainActivity alarmActivity = (AlarmSettingMainActivity) getActivity();
            if (alarmActivity != null) {
                deleteAlarm(alarmActivity.getAlarmInfo());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Observer registration and polling start before any view exists; onDestroy undoes both.
        super.onCreate(savedInstanceState);
        PlayStatusNotifier.getInstance().addObserver(this);
        startStatusPolling();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation and detached from its previous parent
        // before reuse. initView and the steps after it run again on each call and rebind the
        // listeners.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIdsMain.fragAlarmSetting, null);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        initView();
        bindSlots();
        initUtils();
        updateTheme();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: the observer is removed and the polling subscriptions are disposed if
        // still active.
        PlayStatusNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Mirrors the activity's repeat settings onto the switch and the day boxes. Setting the switch
     * fires its listener when the state changes, so checking it ticks all seven boxes and the loop
     * then sets each box to its stored state; for a once alarm the listener clears them. Without
     * an activity the switch is disabled.
     */
    public void updateRepeatChecks() {
        AlarmSettingMainActivity activity = (AlarmSettingMainActivity) getActivity();
        if (activity != null) {
            repeatSwitch.setEnabled(true);
            AlarmRepeatDays data = activity.getAlarmSettings();
            if (data.isOnce()) {
                repeatSwitch.setChecked(false);
                repeatDaysLayout.setVisibility(View.GONE);
                return;
            }
            repeatSwitch.setChecked(true);
            repeatDaysLayout.setVisibility(View.VISIBLE);
            // The loop is bounded by the day-name array, and only indices 0 to 6 map to boxes.
            for (int i = 0; i < weekNames.length; i++) {
                if (i <= 6) {
                    if (data.isDayEnabled(i)) {
                        if (i == 0) {
                            mondayBox.setChecked(true);
                        }
                        if (i == 1) {
                            tuesdayBox.setChecked(true);
                        }
                        if (i == 2) {
                            wednesdayBox.setChecked(true);
                        }
                        if (i == 3) {
                            thursdayBox.setChecked(true);
                        }
                        if (i == 4) {
                            fridayBox.setChecked(true);
                        }
                        if (i == 5) {
                            saturdayBox.setChecked(true);
                        }
                        if (i == 6) {
                            sundayBox.setChecked(true);
                        }
                    } else {
                        if (i == 0) {
                            mondayBox.setChecked(false);
                        }
                        if (i == 1) {
                            tuesdayBox.setChecked(false);
                        }
                        if (i == 2) {
                            wednesdayBox.setChecked(false);
                        }
                        if (i == 3) {
                            thursdayBox.setChecked(false);
                        }
                        if (i == 4) {
                            fridayBox.setChecked(false);
                        }
                        if (i == 5) {
                            saturdayBox.setChecked(false);
                        }
                        if (i == 6) {
                            sundayBox.setChecked(false);
                        }
                    }
                }
            }
        } else {
            repeatSwitch.setEnabled(false);
        }
    }

    /**
     * Only AlarmEvent payloads are handled; any other notifier data is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof AlarmEvent) {
            handleAlarmMessage((AlarmEvent) data);
        }
    }

    /**
     * Two polls run on the io scheduler: five ticks one second apart starting at once, then one
     * tick every 15 seconds starting after 15 seconds. A tick polls only when the app is in the
     * foreground, the network is connected and the status service exists. clear() runs first, so a
     * repeated call replaces the subscriptions instead of adding more.
     */
    public void startStatusPolling() {
        disposables.clear();
        disposables.add(Flowable.intervalRange(0L, 5L, 0L, 1L, TimeUnit.SECONDS, Schedulers.io())
                .filter(timestamp -> com.blankj.utilcode.util.AppUtils.isAppForeground())
                .filter(timestamp -> NetworkUtils.isConnected())
                .filter(timestamp -> ZentaliaApplication.instance.statusService != null)
                .subscribe(timestamp -> ZentaliaApplication.instance.statusService.getPoller().poll()));
        disposables.add(Flowable.interval(15L, 15L, TimeUnit.SECONDS, Schedulers.io())
                .filter(timestamp -> com.blankj.utilcode.util.AppUtils.isAppForeground())
                .filter(timestamp -> NetworkUtils.isConnected())
                .filter(timestamp -> ZentaliaApplication.instance.statusService != null)
                .subscribe(timestamp -> ZentaliaApplication.instance.statusService.getPoller().poll()));
    }

    /**
     * Read during view creation, so a later change does not rebuild the pickers.
     */
    public void setUse24Hour(boolean value) {
        use24Hour = value;
    }

    /**
     * Read by initView and loadAlarmInfo, so it must be set before the view is created.
     */
    public void setEditMode(boolean value) {
        editMode = value;
    }
}
