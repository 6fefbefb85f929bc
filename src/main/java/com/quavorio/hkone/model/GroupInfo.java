/*
 * Models a speaker group as a Group record plus a list of Member entries, each with an id and a
 * list of channel strings. Lookups split the members into the one whose id equals the group id and
 * the rest. Other lookups pick members by left or right channel, falling back to list position, or
 * match whole channel sets. getOfflineMember checks members against the DeviceManager device list
 * after reformatting ids through AuthDeviceCache.
 */
package com.quavorio.hkone.model;

import android.text.TextUtils;
import android.util.Log;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ids.ResourceIds3;

import app.devicecache.AuthDeviceCache;

import app.upnp.DeviceManager;

public class GroupInfo implements Serializable {
    private static final long serialVersionUID = -8284027522072618506L;
    private boolean disabled;
    private Group group;
    private ArrayList<Member> members;

    /**
     * The left channel maps to one string resource, and every other value maps to a second one.
     */
    private String channelToString(String left) {
        if (Member.Channel.Left.getChannel().equals(left)) {
            return ZentaliaApplication.instance.getString(ResourceIds3.resourceIdD5);
        }

        return ZentaliaApplication.instance.getString(ResourceIds3.resourceIdC9);
    }

    /**
     * Compares as sets, so order and repeats are ignored: [L, R] matches [R, L] and [L] matches
     * [L, L]; a null list throws.
     */
    private boolean isSameChannel(List<String> list1, List<String> list2) {
        return list1.containsAll(list2) && list2.containsAll(list1);
    }

    /**
     * Case-insensitive id match that returns the first hit, or null when none matches.
     */
    public Member findMemberById(String id) {
        for (Member member : members) {
            if (member.getId().equalsIgnoreCase(id)) {
                return member;
            }
        }
        return null;
    }

    /**
     * 获取声道名描述
     */
    public String getChannelText(Member member) {
        if (members.size() == 2) {
            return member.getChannelText();
        } else {
            return member.getChannelText();
        }
    }

    /**
     * 获取副成员列表
     */
    public List<Member> getGCList() {
        if (group == null) {
            return null;
        }

        if (members == null || members.isEmpty()) {
            return null;
        }

        // Returns null when the group, its id or the member list is missing. Otherwise it returns
        // all members whose id differs from the group id ignoring case, which can be empty.
        String go = group.getId();
        if (TextUtils.isEmpty(go)) {
            return null;
        }

        List<Member> list = new ArrayList<>();
        for (Member member : members) {
            if (!go.equalsIgnoreCase(member.getId())) {
                list.add(member);
            }
        }

        return list;
    }

    /**
     * 获取组信息
     */
    public Group getGroup() {
        return group;
    }

    /**
     * 查找左通道成员
     */
    public Member getLeftMember() {
        if (members == null || members.size() == 0) {
            Log.d(GroupInfo.class.getSimpleName(), "member list is empty");
            return null;
        }

        // The first member whose channel list contains the left channel wins, and members with no
        // channel list are skipped. If none is tagged left, the first member is returned anyway.
        for (Member member : members) {
            if (member.getChannel() == null) {
                continue;
            }
            if (member.getChannel().contains(Member.Channel.Left.getChannel())) {
                return member;
            }
        }

        return members.get(0);
    }

    public String getMemberIdByChannel(List<String> channel) {
        if (members == null || members.isEmpty()) {
            return null;
        }

        if (channel == null || channel.isEmpty()) {
            return null;
        }

        // Needs an exact set match through isSameChannel, so every member must have a channel
        // list.
        for (Member member : members) {
            if (isSameChannel(channel, member.getChannel())) {
                return member.getId();
            }
        }

        return null;
    }

    /**
     * 获取成员信息列表
     */
    public ArrayList<Member> getMembers() {
        return members;
    }

    /**
     * 查找在设备列表中被标记为离线的成员
     */
    @Deprecated
    public Member getOfflineMember() {
        if (members == null || members.size() == 0) {
            Log.d(GroupInfo.class.getSimpleName(), "member list is empty");
            return null;
        }
        List<DeviceItem> onLineDevices = DeviceManager.getInstance().getDeviceList();
        // With an empty device list no member is reported offline.
        if (onLineDevices == null || onLineDevices.size() == 0) {
            Log.d(GroupInfo.class.getSimpleName(), "on line device list empty");
            return null;
        }

        // Reformats each member id with formatMac and returns the first member that matches,
        // ignoring case, the mac of a device item flagged as offline; null if none matches.
        return members.stream().filter(member -> {
            String crc = AuthDeviceCache.getInstance().formatMac(member.getId());
            return onLineDevices.stream().filter(item -> {
                return item.devStatus.mac.equalsIgnoreCase(crc) && item.bOfflineDevice;
            }).findFirst().isPresent();
        }).findFirst().orElse(null);
    }


    public Member getPrimaryMember() {
        if (group == null) {
            return null;
        }

        String go = group.getId();
        if (members == null || members.isEmpty()) {
            return null;
        }

        // Matches member ids to the group id ignoring case; a null group id matches nothing,
        // giving null.
        for (Member member : members) {
            if (member.getId().equalsIgnoreCase(go)) {
                return member;
            }
        }
        return null;
    }

    /**
     * 查找右通道成员
     */
    public Member getRightMember() {
        if (members == null || members.size() == 0) {
            Log.d(GroupInfo.class.getSimpleName(), "member list is empty");
            return null;
        }

        for (Member member : members) {
            if (member.getChannel() == null) {
                continue;
            }
            if (member.getChannel().contains(Member.Channel.Right.getChannel())) {
                return member;
            }
        }

        // Without a right-tagged member the second member stands in, or null is returned when
        // there is only one.
        if (members.size() >= 2) {
            return members.get(1);
        }

        return null;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setMembers(ArrayList<Member> members) {
        this.members = members;
    }

    @Override
    public String toString() {
        return "GroupInfo{" +
                "disabled=" + disabled +
                ", group=" + group +
                ", members=" + members +
                '}';
    }
}
