/*
 * Describes one member device of a speaker group: its id, names, color_id, crc string, volume,
 * latency and the list of channel roles it plays. Roles are stored as the raw strings from the
 * Channel enum. getChannelText turns them into one localized label through channelToString, which
 * reads strings from ZentaliaApplication.instance, so the application must be initialized before
 * any label is requested. Equality and hashing use the id alone.
 */
package com.quavorio.hkone.model;

import com.galsaza.app.ZentaliaApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import res.StringRes;

public class Member implements Serializable {

    private static final long serialVersionUID = 645141563273784490L;

    private String id;
    /**
     * Starts empty rather than null. addChannel replaces its contents in place, and getChannel
     * hands out this same list, so edits made by callers change the member itself.
     */
    private List<String> channel = new ArrayList<>();
    private String device_name;
    private int color_id;
    private String crc;
    private String friendly_name;

    private float volume;

    private float latency;

    /**
     * Maps each role to the wire string kept in channel; for example Left_Rear_Surround is stored
     * as back_left and Subwoofer as low_frequency.
     */
    public enum Channel {
        Left("front_left"),
        Right("front_right"),
        Side_Left("side_left"),
        Side_Right("side_right"),
        Left_Rear_Surround("back_left"),
        Right_Rear_Surround("back_right"),
        Subwoofer("low_frequency"),
        Center("center"),
        Front_Center("front_center");

        private String channel;

        Channel(String channel) {
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getColor_id() {
        return color_id;
    }

    public void setColor_id(int color_id) {
        this.color_id = color_id;
    }

    public String getFriendly_name() {
        return friendly_name;
    }

    public void setFriendly_name(String friendly_name) {
        this.friendly_name = friendly_name;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    /**
     * Clears before copying, so the call replaces the roles instead of appending to them; passing
     * an empty list leaves the member with no roles.
     */
    public void addChannel(List<String> channels) {
        channel.clear();
        channel.addAll(channels);
    }

    public List<String> getChannel() {
        return channel;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getLatency() {
        return latency;
    }

    public void setLatency(float latency) {
        this.latency = latency;
    }

    /**
     * Any string not matched above falls through to the center label, including center,
     * front_center and unknown roles.
     */
    private String channelToString(String channel) {
        if (Channel.Left.getChannel().equals(channel)) {
            return ZentaliaApplication.instance.getString(StringRes.channelLeft);
        } else if (Channel.Right.getChannel().equals(channel)) {
            return ZentaliaApplication.instance.getString(StringRes.channelRight);
        } else if (Channel.Side_Left.getChannel().equals(channel)) {
            return ZentaliaApplication.instance.getString(StringRes.channelSideLeft);
        } else if (Channel.Side_Right.getChannel().equals(channel)) {
            return ZentaliaApplication.instance.getString(StringRes.channelSideRight);
        } else if (Channel.Left_Rear_Surround.getChannel().equals(channel)) {
            return ZentaliaApplication.instance.getString(StringRes.channelRearLeft);
        } else if (Channel.Right_Rear_Surround.getChannel().equals(channel)) {
            return ZentaliaApplication.instance.getString(StringRes.channelRearRight);
        } else if (Channel.Subwoofer.getChannel().equals(channel)) {
            return ZentaliaApplication.instance.getString(StringRes.channelSubwoofer);
        }
        return ZentaliaApplication.instance.getString(StringRes.channelCenter);
    }

    /**
     * if device has only one role: label of that role
     * if several roles including center / front_center: center
     * other cases: label of the first role
     */
    public String getChannelText() {
        // For roles [front_left, center] the single-role check fails and the center test matches,
        // giving the center label; for [side_left, back_right] neither center string is present,
        // so the side-left label of the first entry is returned.
        List<String> roles = this.getChannel();
        if (roles == null || roles.isEmpty()) return null;
        if (roles.size() == 1) {
            return channelToString(roles.get(0));
        }
        if (roles.contains(Channel.Center.getChannel()) || roles.contains(Channel.Front_Center.getChannel())) {
            return ZentaliaApplication.instance.getString(StringRes.channelCenter);
        }
        return channelToString(roles.get(0));
    }

    @Override
    public String toString() {
        return "Member{" +
                "id='" + id + '\'' +
                ", channel=" + channel +
                ", device_name='" + device_name + '\'' +
                ", color_id=" + color_id +
                ", crc='" + crc + '\'' +
                ", friendly_name='" + friendly_name + '\'' +
                '}';
    }

    /**
     * Two members with the same id are equal even if their channels, names or volumes differ; id
     * must be non-null on this object for the comparison to run.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Member member = (Member) o;
        return id.equals(member.id);
    }

    @Override
    public int hashCode() {
        // Hashes only the id to stay consistent with equals, so members placed in hash sets and
        // maps collapse by id.
        return Objects.hash(id);
    }

}
