/*
 * Holds a group status reply: an error code, p2p_mac, a group_mode string compared against
 * GroupType values, the ids of members reported online, and a GroupInfo. Queries split
 * group_info's members into the member whose id equals the group id and the others. They then
 * return the getCrc values of those members, check them against online_devices, or map them to
 * DeviceItem entries. getMaster and getSalverList map members by comparing formatMac output with
 * each item's devStatus.mac, while getGcUuids uses GroupMemberHelper.getBtMacAddress. Most queries
 * return null or an empty list when group_info, its group, its id or its members are missing.
 */
package com.quavorio.hkone.model;

import android.text.TextUtils;
import android.util.Log;

import com.quavorio.hkone.GroupMemberHelper;
import com.galsaza.model.DeviceItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import app.devicecache.AuthDeviceCache;

import app.upnp.DeviceManager;

public class HttpGroupInfo implements Serializable {
    private static final long serialVersionUID = 2849776827445237233L;

    private String error_code;
    private String p2p_mac;
    private String group_mode;
    /**
     * Member ids; getOfflineMember and getOnlineGcCrc match them against Member.getId(), and
     * isBeforeGroup only counts them.
     */
    private List<String> online_devices;
    private GroupInfo group_info;

    /**
     * Wire values of group_mode; isSingle and isGrouped compare against them ignoring case.
     */
    public enum GroupType {
        Single("single"),
        BeforeGroup("before_group"),
        Group("group");

        private String type;

        GroupType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Used by both getMaster and getSalverList. Returns an empty list, never null, when the device
     * list is empty or group_info lacks a group, members or group id.
     */
    private List<DeviceItem> getDeviceItem(List<DeviceItem> deviceList, boolean isMaster) {
        if (deviceList == null || deviceList.size() == 0) {
            return Collections.emptyList();
        }

        GroupType singleGroupType = GroupType.Single;
        if (group_info != null) {
            singleGroupType.getType().equals(group_mode);
        }

        if (group_info == null
                || group_info.getGroup() == null
                || group_info.getMembers() == null
                || group_info.getMembers().size() == 0) {
            return Collections.emptyList();
        }

        String goCrc = group_info.getGroup().getId();
        if (goCrc == null) {
            return Collections.emptyList();
        }

        Collection<Member> list1 = group_info.getMembers();
        if (isMaster) {
            //主音箱
            Optional<String> first = list1.stream().filter(member -> {
                return goCrc.equals(member.getId());
            }).map(member -> {
                return AuthDeviceCache.getInstance().formatMac(member.getId());
            }).filter(Objects::nonNull).findFirst();

            if (!first.isPresent()) {
                return Collections.emptyList();
            }

            return deviceList.stream().filter(item -> first.get().equalsIgnoreCase(item.devStatus.mac)).collect(Collectors.toList());
        }

        //副通道成员
        List<String> gcCrcList = group_info.getMembers().stream().filter(member -> {
            return !goCrc.equals(member.getId());
        }).map(member -> {
            return AuthDeviceCache.getInstance().formatMac(member.getId());
        }).filter(Objects::nonNull).collect(Collectors.toList());

        List<DeviceItem> subDeviceItem = gcCrcList.stream().map(crc -> {
            Optional<DeviceItem> first = deviceList.stream().filter(item -> item.devStatus.mac.equalsIgnoreCase(crc)).findFirst();
            if (first.isPresent()) {
                return first.get();
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());

        return subDeviceItem;
    }

    public String getError_code() {
        return error_code;
    }

    /**
     * 获取副成员的crc列表
     */
    public List<String> getGcCrc() {
        if (group_info == null) {
            return null;
        }

        if (group_info.getGroup() == null) {
            return null;
        }

        if (group_info.getMembers() == null || group_info.getMembers().size() == 0) {
            return null;
        }

        // Returns null rather than an empty list when group_info, its group, its members or the
        // group id is missing or empty.
        String goCrc = group_info.getGroup().getId();
        if (TextUtils.isEmpty(goCrc)) {
            return null;
        }

        // Members are split by exact, case-sensitive comparison with the group id, and their
        // getCrc values are returned.
        List<String> gcCrcList = group_info.getMembers().stream().filter(member -> {
            return !goCrc.equals(member.getId());
        }).map(Member::getCrc).collect(Collectors.toList());

        return gcCrcList;
    }

    public List<String> getGcUuids() {
        List<String> gcs = getGcCrc();
        if (gcs == null || gcs.isEmpty()) {
            return null;
        }

        List<String> list = new ArrayList<>();
        // Every device item whose getBtMacAddress value equals a secondary crc ignoring case adds
        // its uuid, so one crc can yield several uuids or none; null comes back when there are no
        // secondary crcs.
        for (String gc : gcs) {
            for (DeviceItem item : DeviceManager.getInstance().getDeviceList()) {
                if (TextUtils.isEmpty(gc)) {
                    continue;
                }
                if (gc.equalsIgnoreCase(GroupMemberHelper.getInstance().getBtMacAddress(item))) {
                    list.add(item.uuid);
                }
            }
        }

        return list;
    }

    /**
     * 获取主成员的crc
     */
    public String getGoCrc() {
        if (group_info == null) {
            return null;
        }

        if (group_info.getGroup() == null) {
            return null;
        }

        if (group_info.getMembers() == null || group_info.getMembers().size() == 0) {
            return null;
        }

        String goCrc = group_info.getGroup().getId();
        if (TextUtils.isEmpty(goCrc)) {
            return null;
        }

        // The getCrc of the first member whose id equals the group id exactly, or null.
        String result = group_info.getMembers().stream().filter(member -> {
            return goCrc.equals(member.getId());
        }).findFirst().map(Member::getCrc).orElse(null);

        return result;
    }

    /**
     * @return 获取分组名,群组名称
     */
    public String getGroupName() {
        GroupInfo groupInfo = getGroup_info();
        if (groupInfo != null) {
            Group group = groupInfo.getGroup();
            if (group != null) {
                return group.getName();
            }
        }
        return null;
    }

    public GroupInfo getGroup_info() {
        return group_info;
    }

    public String getGroup_mode() {
        return group_mode;
    }

    /**
     * The first item of the primary lookup, or null; the whole match list is logged first.
     */
    public DeviceItem getMaster(List<DeviceItem> deviceList) {
        List<DeviceItem> masters = getDeviceItem(deviceList, true);
        Log.d(HttpGroupInfo.class.getSimpleName(), masters.toString());
        if (masters.size() > 0) {
            return masters.get(0);
        }

        return null;
    }

    /**
     * Returns a new empty list instead of null, and the result includes the primary member.
     */
    public List<String> getMemberCrcList() {
        if (group_info == null) {
            return new ArrayList<>();
        }

        if (group_info.getGroup() == null) {
            return new ArrayList<>();
        }

        if (group_info.getMembers() == null || group_info.getMembers().size() == 0) {
            return new ArrayList<>();
        }

        List<String> list = group_info.getMembers().stream().map(Member::getCrc)
                .collect(Collectors.toList());

        return list;
    }

    /**
     * 获取不在在线列表中的成员
     */
    public Member getOfflineMember() {
        if (group_info == null || group_info.getMembers() == null || group_info.getMembers().size() == 0) {
            Log.d(GroupInfo.class.getSimpleName(), "member list is empty");
            return null;
        }
        List<String> crcs = getOnline_devices();
        // With no online list at all every member counts as offline, so the first member is
        // returned.
        if (crcs == null || crcs.size() == 0) {
            Log.d(GroupInfo.class.getSimpleName(), "online list is empty");
            return group_info.getMembers().get(0);
        }

        // Returns the first member whose id is not in online_devices, or null when all are listed.
        return group_info.getMembers().stream().filter(member -> {
            return !crcs.contains(member.getId());
        }).filter(Objects::nonNull)
                .findFirst().orElse(null);
    }

    /**
     * 获取在线的副成员crc列表
     */
    public List<String> getOnlineGcCrc() {
        if (group_info == null) {
            return null;
        }

        if (group_info.getGroup() == null) {
            return null;
        }

        if (group_info.getMembers() == null || group_info.getMembers().size() == 0) {
            return null;
        }

        // A null online list gives null, while an empty one gives an empty result.
        List<String> onlineDevices = getOnline_devices();
        if (onlineDevices == null) {
            return null;
        }

        String goCrc = group_info.getGroup().getId();
        if (TextUtils.isEmpty(goCrc)) {
            return null;
        }

        List<String> gcCrcList = group_info.getMembers().stream().filter(member -> {
            // Keeps members other than the primary whose id appears in online_devices, and returns
            // their getCrc values.
            return !goCrc.equals(member.getId()) && onlineDevices.contains(member.getId());
        }).map(Member::getCrc).collect(Collectors.toList());

        return gcCrcList;
    }

    /**
     * 获取混音里面的在线的音箱
     */
    public List<String> getOnline_devices() {
        return online_devices;
    }

    public String getP2p_mac() {
        return p2p_mac;
    }

    public List<DeviceItem> getSalverList(List<DeviceItem> deviceList) {
        // Secondary device items, logged before they are returned; never null.
        List<DeviceItem> slavers = getDeviceItem(deviceList, false);
        Log.d(HttpGroupInfo.class.getSimpleName(), slavers.toString());

        return slavers;
    }

    /**
     * @return 当前混音数据状态是否应该继续组合，混音未组合完全返回true
     */
    public boolean isBeforeGroup() {
        GroupInfo groupInfo = getGroup_info();
        if (groupInfo == null) {
            return false;
        }

        ArrayList<Member> members = groupInfo.getMembers();
        if (members == null) {
            return false;
        }

        int size = members.size();
        if (size <= 0) {
            return false;
        }

        // Compares counts only: with 3 members, 2 online ids give true and 3 or more give false,
        // whichever ids they are. A missing or empty member list gives false.
        List<String> onlines = getOnline_devices();
        if (onlines == null || onlines.size() < size) {
            return true;
        }

        return false;
    }

    public boolean isGrouped() {
        // A null group_mode gives false here and in isSingle.
        return GroupType.Group.getType().equalsIgnoreCase(getGroup_mode());
    }

    public boolean isSingle() {
        return GroupType.Single.getType().equalsIgnoreCase(getGroup_mode());
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setGroup_info(GroupInfo group_info) {
        this.group_info = group_info;
    }

    public void setGroup_mode(String group_mode) {
        this.group_mode = group_mode;
    }

    public void setOnline_devices(List<String> online_devices) {
        this.online_devices = online_devices;
    }

    public void setP2p_mac(String p2p_mac) {
        this.p2p_mac = p2p_mac;
    }

    @Override
    public String toString() {
        return "HttpGroupInfo{" +
                "error_code='" + error_code + '\'' +
                ", p2p_mac='" + p2p_mac + '\'' +
                ", group_mode='" + group_mode + '\'' +
                ", online_devices=" + online_devices +
                ", group_info=" + group_info +
                '}';
    }
}
