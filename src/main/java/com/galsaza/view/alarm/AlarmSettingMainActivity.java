package com.galsaza.view.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.alarm.AlarmContextItem;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;
import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmInfo;

import app.res.ResourceIds;
import app.ui.nav.FragmentNavigator;
import app.upnp.AlarmService;
import si.AlarmRepeatDays;

/**
 * The alarms of the selected speaker: the list (FragAlarmLists) and the editor (FragAlarmSetting)
 * in one container, and what the editor works on: the alarm, its repeat days, its name and
 * duration, and the music chosen for it. Extras: "sourcItemBase" (the music playing now, a
 * SourceItemBase: alarms start from it) or "presetalarmItem" (the music can only be a preset: the
 * preset list opens).
 */
public class AlarmSettingMainActivity extends AppCompatActivity {

    /** The music picked in AlarmMusicSelectActivity for the alarm being edited. */
    private static AlarmContextItem updatedContext;

    private AlarmContextItem sourceContext;
    private AlarmContextItem pendingContext;
    private AlarmInfo alarmInfo = new AlarmInfo();
    private AlarmInfo editedInfo = new AlarmInfo();
    private AlarmRepeatDays alarmSettings = new AlarmRepeatDays();
    private String contextName = "";
    private String contextTitle = "";

    /** The alarm service of the speaker the alarms are set on (the selected one, else the current one). */
    public static AlarmService currentDeviceAlarms() {
        ZentaliaApplication app = ZentaliaApplication.instance;
        DeviceItem device = app.selectedDevice != null ? app.selectedDevice : app.currentDevice;
        return app.getServiceProviderFor(device);
    }

    /** Kept as the alarm's music until the editor is reset. */
    static void setUpdatedContext(AlarmContextItem context) {
        updatedContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(ResourceIds.fragmentContainer);
        setContentView(container);

        int mode = 0;
        Intent intent = getIntent();
        Object source = intent.getSerializableExtra("sourcItemBase");
        if (source instanceof SourceItemBase) {
            SourceItemBase item = (SourceItemBase) source;
            sourceContext = new AlarmContextItem(item.Source, item);
            sourceContext.setName(item.Name);
            sourceContext.setSearchUrl(item.SearchUrl);
            mode = 1;
        } else if (intent.hasExtra("presetalarmItem")) {
            mode = 2;
        }
        resetContext();
        FragAlarmLists lists = new FragAlarmLists();
        lists.setMode(mode);
        FragmentNavigator.showFragmentInActivity(this, lists, ResourceIds.fragmentContainer, false, false);
    }

    /**
     * Starts a new alarm: no music picked, a fresh alarm (whose music is the music playing when the
     * alarms were opened, if any) and repeat days, no name or duration.
     */
    public void resetContext() {
        updatedContext = null;
        pendingContext = null;
        alarmInfo = new AlarmInfo();
        if (sourceContext != null) alarmInfo.setContext(sourceContext.getName());
        editedInfo = new AlarmInfo();
        alarmSettings = new AlarmRepeatDays();
        contextName = "";
        contextTitle = "";
    }

    public AlarmContextItem getUpdatedContext() {
        return updatedContext;
    }

    /** The music that was playing when the alarms were opened, if any. */
    public AlarmContextItem getSourceContext() {
        return sourceContext;
    }

    public AlarmContextItem getPendingContext() {
        return pendingContext;
    }

    public void setPendingContext(AlarmContextItem pendingContext) {
        this.pendingContext = pendingContext;
    }

    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    /** The alarm of the playing music is the alarm being edited. */
    public AlarmInfo getContextAlarmInfo() {
        return alarmInfo;
    }

    /** The alarm of a preset. */
    public AlarmInfo getEditedInfo() {
        return editedInfo;
    }

    public void setEditedInfo(AlarmInfo editedInfo) {
        this.editedInfo = editedInfo;
    }

    public AlarmRepeatDays getAlarmSettings() {
        return alarmSettings;
    }

    public void setAlarmSettings(AlarmRepeatDays alarmSettings) {
        this.alarmSettings = alarmSettings;
    }

    public String getContextName() {
        return contextName;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    /** The alarm's duration in seconds, as text. */
    public String getContextTitle() {
        return contextTitle;
    }

    public void setContextTitle(String contextTitle) {
        this.contextTitle = contextTitle;
    }
}
