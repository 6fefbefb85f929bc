/*
 * Describes one speaker, either Wifi (its DeviceItem has an IP) or BLE. Its identity is the device
 * crc, taken from the Wifi device's BT_MAC when present and from the stored field otherwise;
 * equals and hashCode rest on it. Most group queries use that crc to look up an HttpGroupInfo in
 * the shared AuthDeviceCache and walk its group info, returning a default wherever a level is
 * null. Their results therefore follow the cache at call time. Name, colour and model come from
 * the DeviceItem.
 */
package com.quavorio.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.devicecache.AuthDeviceCache;
import com.quavorio.discover.util.Tools;
import com.quavorio.hkone.BravonixGlobals;
import com.quavorio.hkone.GroupMemberHelper;
import com.quavorio.hkone.ImageLoader;
import com.quavorio.hkone.model.Group;
import com.quavorio.hkone.model.GroupInfo;
import com.quavorio.hkone.model.HttpGroupInfo;
import com.quavorio.hkone.model.Member;
import com.galsaza.model.DeviceItem;
import com.galsaza.view.pagesdevcenter.devicesetting.JBLSmartConfigItem;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AuthDevice implements Serializable {

    private static final long serialVersionUID = -7094258044050891665L;
    /**
     * device crc; for a wifi AuthDevice, getDeviceCrc() returns the formatted deviceInfoDictionary[BT_MAC] instead.
     */
    @NonNull
    private String deviceCrc;
    private DeviceItem wifiDevice; // null or without IP means a ble device
    /**
     * Stale until getDeviceType runs, which rewrites it on each call.
     */
    private DeviceType deviceType = DeviceType.Wifi;
    private Status status;
    public boolean isWifiDeviceAuth;
    private String p2pMac;
    private String wlanMac;
    private boolean isDeviceOnline = false;
    private boolean name_editable = true;
    private JBLSmartConfigItem jblSmartConfigItem;
    // last device online time
    private long onlineTimeMillis;

    public AuthDevice(DeviceItem wifiDevice) {
        // A new device starts OFFLINE whatever DeviceItem it is given.
        status = Status.OFFLINE;
        this.wifiDevice = wifiDevice;
    }

    /**
     * Returns the cached group's type string, or null if the cache entry, its group info or its
     * group is missing.
     */
    private String getGroupType() {
        HttpGroupInfo httpGroupInfo = AuthDeviceCache.getInstance().getGroupInfo(getDeviceCrc());
        if (httpGroupInfo == null) return null;
        GroupInfo groupInfo = httpGroupInfo.getGroup_info();
        if (groupInfo == null) return null;
        Group group = groupInfo.getGroup();
        if (group == null) return null;
        return group.getType();
    }
    /**
     * Both affixes are empty strings, so getDisplayName adds nothing to names.
     */
    private String getPreString(){
        return "";
    }
    private String getSufString(){
        return "";
    }
    /**
     * Equal only when the other object is also an AuthDevice and both resolve the same non-empty
     * crc. Two distinct objects with an empty or null crc are never equal. Because the crc can
     * come from wifiDevice, replacing that DeviceItem can change equality and the hash code.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AuthDevice that = (AuthDevice) o;
        if (!TextUtils.isEmpty(this.getDeviceCrc()) && this.getDeviceCrc().equals(that.getDeviceCrc())) {
            return true;
        }
        return false;
    }

    /**
     * 校准时长
     * @return 校准时长
     */
    public int getCalibrationDuration(){
        // Returns 30 when no group info or no members are cached. If ImageLoader's model check
        // accepts the primary member's device name, the result is 45 plus 6 per extra member, or 6
        // plus 6 per extra member while the pendingUpdate flag is set. Any other group gets 6 per
        // member. With three members that gives 57, 18 and 18.
        HttpGroupInfo httpGroupInfo = AuthDeviceCache.getInstance().getGroupInfo(getDeviceCrc());
        if (httpGroupInfo == null) return 30;
        GroupInfo groupInfo = httpGroupInfo.getGroup_info();
        if(groupInfo == null) return 30;
        ArrayList<Member> members = groupInfo.getMembers();
        if (members == null || members.isEmpty()) return 30;

        Member primaryMember = groupInfo.getPrimaryMember();
        if (ImageLoader.INSTANCE.isJblBarModel(primaryMember.getDevice_name())) {
            if(BravonixGlobals.pendingUpdate){
                return 6 + 6 * (members.size() - 1);
            }
            return 45 + 6 * (members.size() - 1);
        }

        return 6 * members.size();
    }

    // 根据设备类型获取彩色标签字符串
    public String getColor() {
        // A Wifi device's colour comes from GroupMemberHelper for its DeviceItem; BLE devices get
        // null.
        if (getDeviceType() == AuthDevice.DeviceType.Wifi) {
            return GroupMemberHelper.getInstance().getDeviceColor(wifiDevice);
        }
        return null;
    }
    // 根据设备类型获取彩色标签
    public int getColorId() {
        if (getDeviceType() == AuthDevice.DeviceType.Wifi) {
            // Maps the same colour string to a code; BLE devices get 0.
            return BravonixGlobals.getColorCode(GroupMemberHelper.getInstance().getDeviceColor(wifiDevice));
        }
        return 0;
    }

    /**
     * A non-empty BT_MAC entry in the Wifi device's info dictionary wins and is normalised by
     * Tools.normalizeMacAddress. Without one, including for BLE devices, the stored deviceCrc is
     * returned, which may be null. A BT_MAC value that is not a String makes the cast throw
     * ClassCastException.
     */
    public String getDeviceCrc() {

        if (wifiDevice != null) {
            Map<String, Object> deviceInfo = wifiDevice.deviceInfoDictionary;
            if (deviceInfo != null) {
                String BT_MAC = (String)deviceInfo.get("BT_MAC");
                if (!TextUtils.isEmpty(BT_MAC)) {
                    String tmp = BT_MAC;
                    if (TextUtils.isEmpty(tmp)) {
                        return null;
                    }
                    return Tools.INSTANCE.normalizeMacAddress(tmp);
                }
            }
        }
        return deviceCrc;
    }

    public DeviceType getDeviceType() {
        // Wifi needs a non-null DeviceItem with a non-empty IP; anything else is Ble.
        deviceType = wifiDevice != null && !TextUtils.isEmpty(wifiDevice.IP) ? DeviceType.Wifi : DeviceType.Ble;
        return deviceType;
    }

    public String getDisplayName() {
        return getDisplayName(true,true);
    }
    @SuppressLint("MissingPermission")

    public String getFriendlyName() {
        // The speaker name from the DeviceItem for Wifi devices, null for BLE.
        if (getDeviceType() == DeviceType.Wifi) {
            return wifiDevice.getSpeakerName();
        } else {
            return null;
        }
    }

    public String getGoCrc() {
        // The go crc of the cached group info, or null when nothing is cached.
        HttpGroupInfo httpGroupInfo = AuthDeviceCache.getInstance().getGroupInfo(getDeviceCrc());
        if (httpGroupInfo == null) return null;
        return httpGroupInfo.getGoCrc();
    }

    public String getGroupName() {
        // Falls back to an empty string rather than null when any level is missing.
        HttpGroupInfo httpGroupInfo = AuthDeviceCache.getInstance().getGroupInfo(getDeviceCrc());
        if (httpGroupInfo != null) {
            GroupInfo groupInfo = httpGroupInfo.getGroup_info();
            if (groupInfo != null) {
                Group g = groupInfo.getGroup();
                if (null != g) {
                    return g.getName();
                }
            }
        }
        return "";
    }

    public String getInfo() {
        // Builds log text: crc, online flag and time without a DeviceItem; IP, WLAN MAC and crc
        // with one.
        if(getWifiDevice()==null){
            return "["+getDeviceCrc() + " "+isDeviceOnline+ " time:" + onlineTimeMillis+ "]";
        }else {
            return "["+getWifiDevice().IP + "  "+getWlanMac() + "  "+getDeviceCrc()+ "]";
        }
    }

    public JBLSmartConfigItem getJblSmartConfigItem() {
        return jblSmartConfigItem;
    }

    /**
     *
     * @return device names of the group members
     */
    public List<String> getModelList() {
        HttpGroupInfo httpGroupInfo = AuthDeviceCache.getInstance().getGroupInfo(getDeviceCrc());
        if (httpGroupInfo == null) return null;
        GroupInfo groupInfo = httpGroupInfo.getGroup_info();
        if(groupInfo == null) return null;
        ArrayList<Member> members = groupInfo.getMembers();
        if (members == null) return null;
        int size = members.size();
        // Gives null, not an empty list, when nothing is cached or the group has no members.
        if (size <= 0) return null;
        List<String> missingList = new ArrayList<>();
        for(Member member : members){
            missingList.add(member.getDevice_name());
        }
        return missingList;
    }

    public String getModelName() {
        if (getDeviceType() == DeviceType.Wifi) {
            // For Wifi the model comes from the DeviceItem's devStatus.project; BLE gets null.
            return wifiDevice.devStatus.project;
        } else {
            return null;
        }
    }

    public long getOnlineTimeMillis() {
        return onlineTimeMillis;
    }

    public String getP2pMac() {
        return p2pMac;
    }

    /**
     *
     * @return production missing
     */
    public int getProductMissingCount() {
        List<Member> members = getProductMissingList();
        // A null list from getProductMissingList counts as 0.
        if(members == null || members.isEmpty()) return 0;
        return  members.size();
    }

    /**
     *
     * @return 缺失成员
     */
    public List<Member> getProductMissingList(){
        HttpGroupInfo httpGroupInfo = AuthDeviceCache.getInstance().getGroupInfo(getDeviceCrc());
        if (httpGroupInfo == null) return null;
        GroupInfo groupInfo = httpGroupInfo.getGroup_info();
        if(groupInfo == null) return null;
        ArrayList<Member> members = groupInfo.getMembers();
        if (members == null) return null;
        int size = members.size();
        if (size <= 0) return null;
        // Members count as missing only when an online list exists and is shorter than the member
        // list; then each member whose id is absent from it is collected. For members a, b and c
        // with online ids a and b, the result is [c]. Equal lengths or no online list give null,
        // not an empty list.
        List<String> onLineList = httpGroupInfo.getOnline_devices();
        List<Member> missingList = null;
        if(onLineList != null && onLineList.size() < size){
            missingList = new ArrayList<>();
            for(Member member : members){
                if(!onLineList.contains(member.getId())){
                    missingList.add(member);
                }
            }
        }
        return missingList;
    }

    public String getSortInfo() {
        return "[ crc = " + getDeviceCrc() + " "+isDeviceOnline+ " time:" + onlineTimeMillis+ "]";
    }

    public Status getStatus() {
        return status;
    }

    public DeviceItem getWifiDevice() {
        return wifiDevice;
    }

    public String getWlanMac() {
        if (getDeviceType() == DeviceType.Wifi) {
            // Wifi devices report devStatus.mac; BLE devices get the stored wlanMac.
            return getWifiDevice().devStatus.mac;
        }
        return wlanMac;
    }

    @Override
    public int hashCode() {
        // Uses the same resolved crc as equals, so equal devices share a hash.
        return Objects.hash(getDeviceCrc());
    }

    public boolean isAnchorPoint() {
        HttpGroupInfo httpGroupInfo = AuthDeviceCache.getInstance().getGroupInfo(getDeviceCrc());
        if (httpGroupInfo == null) return false;
        GroupInfo groupInfo = httpGroupInfo.getGroup_info();
        if(groupInfo == null) return false;
        ArrayList<Member> members = groupInfo.getMembers();
        if (members == null || members.isEmpty()) return false;
        // The set gathers distinct device names while count tallies members. The result is true
        // only for more than three members that all share one name matching one fixed model name,
        // ignoring case. Four identical members can qualify; three cannot.
        Set<String> ps = new HashSet<>();
        int count = 0;
        for(Member member : members){
            ps.add(member.getDevice_name());
            count ++;
        }
        if(count > 3 && ps.size() == 1){
            return members.get(0).getDevice_name().equalsIgnoreCase("JBL Charge 5 Wi-Fi");
        }
        return false;
    }

    public boolean isBLEDevice() {
        return getDeviceType() == DeviceType.Ble;
    }

    public boolean isBeforeGroup() {
        HttpGroupInfo httpGroupInfo = AuthDeviceCache.getInstance().getGroupInfo(getDeviceCrc());
        if (httpGroupInfo == null) return false;
        // Compares the group mode with the BeforeGroup type case-sensitively, unlike isGroup and
        // isSingle.
        return HttpGroupInfo.GroupType.BeforeGroup.getType().equals(httpGroupInfo.getGroup_mode());
    }

    public boolean isDeviceOnline() {
        return isDeviceOnline;
    }

    public boolean isGroup() {
        HttpGroupInfo httpGroupInfo = AuthDeviceCache.getInstance().getGroupInfo(getDeviceCrc());
        if (httpGroupInfo == null) return false;
        // True only when a cache entry exists and its group mode matches Group, ignoring case.
        return HttpGroupInfo.GroupType.Group.getType().equalsIgnoreCase(httpGroupInfo.getGroup_mode());
    }

    public boolean isMultiChannel() {
        // Needs group mode and a multichannel group type; a null type gives false.
        return isGroup() && Group.Type.multichannel.getType().equalsIgnoreCase(getGroupType());
    }

    public boolean isName_editable() {
        return name_editable;
    }

    public boolean isPartyMode() {
        // Checks only the group type, not the group mode; a null type gives false.
        return Group.Type.partymode.getType().equalsIgnoreCase(getGroupType());
    }

    public boolean isProductMissing() {
        int productMissingCount = getProductMissingCount();
        return productMissingCount > 0;
    }

    public boolean isSingle() {
        HttpGroupInfo httpGroupInfo = AuthDeviceCache.getInstance().getGroupInfo(getDeviceCrc());
        // A device counts as single when nothing is cached, the mode is Single, or group info is
        // absent, so a device without a cache entry is never a group.
        if (httpGroupInfo == null) return true;
        return HttpGroupInfo.GroupType.Single.getType().equalsIgnoreCase(httpGroupInfo.getGroup_mode()) || null == httpGroupInfo.getGroup_info();
    }

    public boolean isStereo() {
        if (isGroup() && isMultiChannel()) {
            GroupInfo groupInfo = AuthDeviceCache.getInstance().getGroupInfo(getDeviceCrc()).getGroup_info();
            if (groupInfo == null) return false;
            ArrayList<Member> members = groupInfo.getMembers();
            // Stereo means a multichannel group of exactly two members whose device names match,
            // ignoring case.
            if (members == null || members.size() != 2) return false;
            return members.get(0).getDevice_name().equalsIgnoreCase(members.get(1).getDevice_name());
        }
        return false;
    }

    public void setDeviceCrc(String deviceCrc) {
        this.deviceCrc = deviceCrc;
    }

    public void setJblSmartConfigItem(JBLSmartConfigItem jblSmartConfigItem) {
        this.jblSmartConfigItem = jblSmartConfigItem;
    }

    public void setOnlineTimeMillis(long onlineTimeMillis) {
        this.onlineTimeMillis = onlineTimeMillis;
    }

    public void setP2pMac(String p2pMac) {
        this.p2pMac = p2pMac;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setWifiDevice(DeviceItem wifiDevice) {
        this.wifiDevice = wifiDevice;
    }

    public boolean supportMultiChannel() {
        boolean result = false;
        if (wifiDevice != null) {
            Map<String, Object> deviceInfo = wifiDevice.deviceInfoDictionary;
            if (deviceInfo != null && deviceInfo.get("support_multichannel") != null) {
                // The value is unboxed as a boolean: a missing key leaves false, and a non-Boolean
                // value throws ClassCastException.
                result = (boolean) wifiDevice.deviceInfoDictionary.get("support_multichannel");
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Prints the stored fields: deviceType shows the last value computed by getDeviceType, and
        // deviceCrc shows the field rather than the BT_MAC-derived crc.
        return "AuthDevice{" +
                "deviceCrc='" + deviceCrc + '\'' +
                ", wifiDevice=" + wifiDevice +
                ", deviceType=" + deviceType +
                ", status=" + status +
                ", isWifiDeviceAuth=" + isWifiDeviceAuth +
                ", p2pMac='" + p2pMac + '\'' +
                ", wlanMac='" + wlanMac + '\'' +
                ", isDeviceOnline=" + isDeviceOnline +
                ", onlineTimeMillis=" + onlineTimeMillis +
                '}';
    }

    public String getDisplayName(boolean hasPre, boolean hasSuf) {
        String name;
        // Single and before-group devices use the speaker name, which is null for BLE; other
        // groups use the cached group name. An affix is added only when both it and the name are
        // non-empty.
        if (isSingle() || isBeforeGroup()) {
            name = getFriendlyName();
        } else {
            name = getGroupName();
        }

        String pre = hasPre ? getPreString() : "";
        if(!TextUtils.isEmpty(pre) && !TextUtils.isEmpty(name))
            name = pre + name;

        String suf = hasSuf ? getSufString() : "";
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(suf))
            name = name + suf;

        return name;
    }

    public enum DeviceType {
        Wifi,
        Ble,
    }


    public enum Status {
        /**
         * Inside this class only the constructor sets a status (OFFLINE); every other value
         * arrives through setStatus.
         */
        IDLE, OFFLINE, ONLINE_WIFI, ONLINE_BLE_CRC_0000, ONLINE_BLE_CRC_FFFF, ONLINE_BLE_CRC_MATCH, ONLINE_BLE_CRC_NOT_MATCH, ONLINE_BLE_CONNECTED, ONLINE_BLE_CONNECT_FAIL, CLASSIC_NOT_CONNECTED
    }
}
