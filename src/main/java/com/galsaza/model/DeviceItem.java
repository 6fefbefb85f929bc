/*
 * Describes one speaker on the network: its identity (uuid, names, IP), firmware, group and
 * playback state, plus several nested status objects, all as public mutable fields. Equality and
 * hashing use uuid alone, so two instances for the same speaker collapse into one entry in sets
 * and map keys even when their other fields differ. The constructor creates devStatus, devInfoExt
 * and the stream-services object, which withJsonConvert and convertToSlaveDevice then fill from
 * JSON. clear() nulls several of them again, so code run after clear() must not assume they exist.
 * updateChildDeviceArray also writes merged status JSON to preferences under the uuid.
 */
package com.galsaza.model;

import android.text.TextUtils;

import com.galsaza.action.PrefsFacade;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.utils.GsonUtils2;
import com.galsaza.view.pagesdevconfig.UpdateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class DeviceItem implements Serializable {
    /**
     * Values meant for mBtnOpenGroupStatus; that field starts at 0, the same value as
     * OPERATE_GROUP_OPEN.
     */
    public static final int OPERATE_GROUP_OPEN = 0;
    public static final int OPERATE_GROUP_CLOSE = 1;
    public static final int OPERATE_GROUP_NORMAL = -1;

    public String uuid;
    public String ssidName;
    public String Name;
    public String Router = "";
    public String RouterAlias = "";
    public String IP;
    public String pendMask = "mask";
    /**
     * Starts as "unkown"; withJsonConvert always sets it to "slave".
     */
    public String pendSlave = "unkown";
    public DeviceProperty devStatus;
    public int expired = 0;
    public String Version = "0.0";
    public int needremoved = 0;
    public String project;

    public String firmware_url = "";
    public String releaseNotes = "";

    public boolean needLoading = false;

    public int mBtnOpenGroupStatus = 0; // 标识发送开组还是退组指令

    public DeviceInfoExt devInfoExt;

    public boolean bSSDPOnline = false;

    public boolean isOldA31Device = false;

    public boolean checkAccessPin = true;

    public String slaveListJson = "";

    public boolean alexaIsLogin;

    /**
     * Drops the runtime state of the speaker but keeps uuid and names, so equality still matches
     * the same device. devInfoExt is cleared before it is dropped. devStatus, devInfoExt, Version
     * and several other fields become null, so any reader after this must check for null.
     */
    public void clear() {
        IP = "";
        if (devInfoExt != null) {
            devInfoExt.clear();
            devInfoExt = null;
        }
        devStatus = null;
        jalsalinUser = null;
        updateInfo = null;
        Version = null;
        Router = "";
        RouterAlias = null;
        firmware_url = null;
        radiodePlayingInfo = null;
        releaseNotes = null;
        streamPlayUri = null;
    }

    public int power_state = 0;

    public DevSleepTimerItem sleepTimerItem = null;// 定时关闭

    /**
     * Creates the status, extension and stream-services objects up front; withJsonConvert writes
     * into devStatus and devInfoExt and relies on them being present.
     */
    public DeviceItem() {
        devStatus = new DeviceProperty();
        devInfoExt = new DeviceInfoExt();
        mServicesCapability = new DeviceStreamServices();
    }

    private DeviceStreamServices mServicesCapability;

    /**
     * Creates the services object on first access if it was never set or was lost, so callers
     * always get a non-null value.
     */
    public DeviceStreamServices getServicesCapability() {
        if (mServicesCapability == null)
            mServicesCapability = new DeviceStreamServices();
        return mServicesCapability;
    }

    /**
     * A null argument is ignored, which keeps the non-null guarantee of the getter.
     */
    public void setServicesCapability(DeviceStreamServices mServicesCapability) {
        if (mServicesCapability != null) {
            this.mServicesCapability = mServicesCapability;
        }
    }

    public boolean usbMode = false;
    public boolean tfMode = false;
    public int bassValue = 0;
    public int trebleVlue = 0;
    public int enableVlue = 0;
    public int mValue = 0;
    public String usbResult = "";
    public String tfResult = "";

    /**
     * Uses Name when it is non-empty, otherwise ssidName, which may itself be null.
     */
    public String getSpeakerName() {
        if (TextUtils.isEmpty(Name)) {
            return ssidName;
        } else {
            return Name;
        }
    }

    public UpdateInfo updateInfo = new UpdateInfo();

    public long lastFirmUpdateTime = 0;

    public long lastTime_Heartbeat = 0;

    public String streamid = "";
    public String streamTitle = "";
    public String streamPlayUri = "";

    public long Radiode_Latest_Stream_PushTime = 0;

    public boolean Radiode_Played = false;

    /**
     * Shallow copy of identity and status fields: devStatus, devInfoExt and deviceInfoDictionary
     * are shared with the original, so changing them through either object affects both. Fields
     * not listed, such as power_state, updateInfo or the child group list, get fresh constructor
     * defaults.
     */
    public DeviceItem cloneVal() {
        DeviceItem item = new DeviceItem();
        item.devStatus = this.devStatus;
        item.expired = this.expired;
        item.IP = this.IP;
        item.Name = this.Name;
        item.pendMask = this.pendMask;
        item.Router = this.Router;
        item.RouterAlias = this.RouterAlias;
        item.ssidName = this.ssidName;
        item.uuid = this.uuid;
        item.Version = this.Version;
        item.pendSlave = this.pendSlave;
        item.devInfoExt = this.devInfoExt;
        item.mBtnOpenGroupStatus = mBtnOpenGroupStatus;
        item.bSSDPOnline = bSSDPOnline;
        item.bOnlineDevice = bOnlineDevice;
        item.bSupportRemoteController = bSupportRemoteController;
        item.bOfflineDevice = bOfflineDevice;
        item.isOutdoorDevice = isOutdoorDevice;
        item.deviceInfoDictionary = deviceInfoDictionary;
        return item;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceItem)) {
            return false;
        }
        DeviceItem item = (DeviceItem) obj;
        // TextUtils.equals treats two null uuids as equal, so two instances without a uuid compare
        // equal to each other.
        return TextUtils.equals(this.uuid, item.uuid);
    }

    @Override
    public int hashCode() {
        // Hashes uuid only, to stay consistent with equals; changing uuid while the object sits in
        // a hash set or map key leaves it unreachable there.
        return Objects.hash(uuid);
    }

    @Override
    public String toString() {
        return "DeviceItem [uuid=" + uuid + ", ssidName=" + ssidName + ", Name=" + Name + ", Router=" + Router
                + ", RouterAlias=" + RouterAlias + ", IP=" + IP + ", pendMask=" + pendMask + ", pendSlave=" + pendSlave
                + ", devStatus=" + devStatus + ", expired=" + expired + ", Version=" + Version + "]";
    }

    public boolean bAlexaLogin = false;
    public boolean bShowAlexaLogin = false;

    public String serialNum = "";

    public boolean bOnlineDevice = true;

    public boolean bOfflineDevice = false;

    public boolean bSupportRemoteController = false;

    public boolean isOutdoorDevice = false;

    public Map<String, Object> deviceInfoDictionary = new HashMap<>();

    /* HB Group 信息 */
    private List<Map<String, Object>> childDeviceArray = new ArrayList<>();

    private static final String HBGroup_Key = "HBGroup";

    /**
     * Builds a slave-device entry from a JSON object. Each key is optional and missing keys leave
     * defaults. Any parse exception is swallowed and the partly filled item is still returned, so
     * callers never get null here.
     */
    public static DeviceItem withJsonConvert(JSONObject json) {
        DeviceItem item = new DeviceItem();

        try {
            if (json.has("ip"))
                item.IP = json.getString("ip");

            // Only the exact string "0" maps to "unmask"; any other mask value, for example "1",
            // gives "mask".
            if (json.has("mask")) {
                if (json.getString("mask").equals("0"))
                    item.pendMask = "unmask";
                else
                    item.pendMask = "mask";
            }
            // Set whether or not the JSON has any keys, marking every item built here as a slave.
            item.pendSlave = "slave";

            int volume = 0;
            if (json.has("volume")) {
                volume = json.getInt("volume");
            }

            String mute = "";
            if (json.has("mute")) {
                mute = json.getString("mute");
            }

            int channel = 0;
            if (json.has("channel")) {
                channel = json.getInt("channel");
            }

            if (json.has("version"))
                item.Version = json.getString("version");
            if (json.has("uuid"))
                item.uuid = json.getString("uuid");
            if (json.has("name"))
                item.Name = json.getString("name");
            if (json.has("ssid"))
                item.ssidName = json.getString("ssid");
            if (json.has("battery")) {
                int v = json.getInt("battery");
                // Battery level goes into devInfoExt through setBatteryPercent with a first
                // argument of 0 and the parsed value.
                item.devInfoExt.setBatteryPercent(0, v);
            }
            if (json.has("project")) {
                item.devStatus.project = json.getString("project");
            }

            // A missing hm_product_name sets project to "" rather than leaving it null; the
            // separate project key goes to devStatus instead.
            if (json.has("hm_product_name")) {
                item.project = json.getString("hm_product_name");
            } else
                item.project = "";

            // These writes push uuid, volume (default 0), mute (default "") and channel (default
            // 0) into devInfoExt; they are skipped if an earlier getInt or getString threw.
            item.devInfoExt.setDeviceUUID(item.uuid);
            item.devInfoExt.setDlnaCurrentVolume(volume);
            item.devInfoExt.setDlnaDesireMute(mute);
            item.devInfoExt.setDlnaChannel(channel);

        } catch (Exception e) {
        }

        return item;
    }

    /**
     * Refreshes an existing item from a status JSON string: name, parsed status, raw status text
     * and a key/value dictionary. A null item is ignored. Text that is not a JSON object throws at
     * the first step, which is swallowed, so nothing changes.
     */
    public static void convertToSlaveDevice(DeviceItem deviceItem, String strContent) {
        if (deviceItem != null) {
            try {
                JSONObject json = new JSONObject(strContent);
                if (json.has("DeviceName")) {
                    deviceItem.Name = json.getString("DeviceName");
                }
                // devStatus is replaced by a new object, so references taken from the old
                // devStatus, for example through cloneVal, no longer see updates.
                deviceItem.devStatus = DeviceProperty.withJsonConvert(strContent);
                deviceItem.devStatus.deviceStatus = strContent;

                deviceItem.deviceInfoDictionary = GsonUtils2.parseJsonToMap2(strContent);
            } catch (Exception e) {
            }
        }

    }

    public List<Map<String, Object>> getChildDeviceArray() {
        return childDeviceArray;
    }

    /**
     * Stores the child list and persists it under the HBGroup key of the status JSON saved in
     * preferences for this uuid.
     */
    public void updateChildDeviceArray(List<Map<String, Object>> childDeviceArray) {
        this.childDeviceArray = childDeviceArray;

        String oldDeviceInfoStatus = PrefsFacade.getDeviceInfoStatus(this.uuid);
        if (TextUtils.isEmpty(oldDeviceInfoStatus)) {
            Map<String, Object> newMap = new HashMap<>();
            newMap.putAll(deviceInfoDictionary);
            // With no saved status yet, the stored JSON starts from this item's
            // deviceInfoDictionary plus the child list.
            newMap.put(HBGroup_Key, childDeviceArray);
            String jsonContent = GsonUtils2.mapToJson(newMap);
            PrefsFacade.setDeviceInfoStatus(uuid, jsonContent);

        } else {
            Map<String, Object> preMap = new HashMap<>();
            // With saved status, that stored JSON is kept and only its HBGroup entry is replaced,
            // so deviceInfoDictionary is not merged in on this path.
            preMap = GsonUtils2.parseJsonToMap2(oldDeviceInfoStatus);
            preMap.put(HBGroup_Key, childDeviceArray);
            String jsonContent = GsonUtils2.mapToJson(preMap);
            PrefsFacade.setDeviceInfoStatus(uuid, jsonContent);
        }
    }

    public String groupName;

    /**
     * Falls back through groupName, then Name, then ssidName, taking the first one that is
     * non-empty.
     */
    public String getGroupName() {
        if (TextUtils.isEmpty(groupName)) {
            return getSpeakerName();
        } else {
            return groupName;
        }
    }

    public boolean radiodeStartToPlay_PlaylogSent = false;

    public String radiodePlayingInfo = "";

    public int reconnect = 0;

    public NIHeartRadioGetUserInfoItem jalsalinUser = null;

    public boolean bUserPlayPauseAction = false;// 区分媒体播放暂停是否是用户触发

}
