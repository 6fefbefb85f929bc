/*
 * Reads device data for group handling. From a DeviceItem it reads a Bluetooth MAC and a colour
 * value, and from the cached group info, keyed by CRC, it reads a group member and its channel.
 * The lookups return null at the first missing level instead of throwing, and isLeftChannel builds
 * on findGroupMember. One eagerly created instance is shared through getInstance.
 */
package com.quavorio.hkone;

import android.text.TextUtils;

import ble.bytes.ByteUtils;

import com.quavorio.discover.util.Tools;
import com.quavorio.hkone.model.GroupInfo;
import com.quavorio.hkone.model.HttpGroupInfo;
import com.quavorio.hkone.model.Member;
import com.galsaza.model.DeviceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.devicecache.AuthDeviceCache;

import logging.AppLogger;
public class GroupMemberHelper {

    private static GroupMemberHelper instance = new GroupMemberHelper();

    private GroupMemberHelper() {
    }

    public static GroupMemberHelper getInstance() {
        return instance;
    }

    /**
     * The BT_MAC entry is parsed into bytes and written back as lower-case hex using Locale.ROOT,
     * so the result does not depend on the device locale. Any missing or empty step leaves the
     * result null.
     */
    public String getBtMacAddress(DeviceItem deviceItem) {
        String mac = null;
        if (deviceItem != null && deviceItem.deviceInfoDictionary != null && deviceItem.deviceInfoDictionary.size() != 0
                && deviceItem.deviceInfoDictionary.get("BT_MAC") != null) {
            String macStr = (String) deviceItem.deviceInfoDictionary.get("BT_MAC");
            if (!TextUtils.isEmpty(macStr)) {
                byte[] bytes = Tools.INSTANCE.parseMacBytes(macStr);
                if (bytes != null && bytes.length != 0) {
                    String name = ByteUtils.toHexString(bytes);
                    mac = name.toLowerCase(Locale.ROOT);
                }
            }
        }
        return mac;
    }

    /**
     * Any exception, such as from a null item or malformed JSON, is swallowed and gives null. A
     * JSON object without hm_dev_color also gives null.
     */
    public String getDeviceColor(DeviceItem deviceItem){
        try {
            String statusData = deviceItem.devStatus.deviceStatus;
            JSONObject jsonObject = new JSONObject(statusData);
            if(jsonObject.has("hm_dev_color")){
                return jsonObject.getString("hm_dev_color");
            }
        }catch (Exception e){
         // do nothing
        }
        return null;
    }

    public Member findGroupMember(String crc, String id){
        if( TextUtils.isEmpty(crc) || TextUtils.isEmpty(id)){ return null; }
        // Group info is looked up only in AuthDeviceCache by CRC; this method makes no network
        // request.
        HttpGroupInfo httpGroupInfo = AuthDeviceCache.getInstance().getGroupInfo(crc);

        AppLogger.log("isLeftChannel getBatteryStatus crc= "+crc+"httpGroupInfo = "+httpGroupInfo );

        if (httpGroupInfo == null) return null;
        GroupInfo groupInfo = httpGroupInfo.getGroup_info();
        if (groupInfo == null) return null;
        ArrayList<Member> members = groupInfo.getMembers();
        if (members == null) return null;

        if(members.size() <= 0) return null;

        for (Member member: members) {
            // Ids are compared ignoring case, and the first matching member is returned.
            if(id.equalsIgnoreCase(member.getId())){
                return member;
            }
        }
        return null;
    }

    /* 查找当前设备是否左边通道 */
    public boolean isLeftChannel(String crc, String id){
        // Returns true when the member is missing, has no channel list or lists anything other
        // than exactly one channel, so a member with two channels counts as left. Only a single
        // channel is compared, ignoring case, with the Left channel value.
        AppLogger.log("isLeftChannel getBatteryStatus crc= "+crc+"id = "+id );
        Member member = findGroupMember(crc, id);
        if(member == null) { AppLogger.log("isLeftChannel getBatteryStatus return true 0 crc= "+crc+"id = "+id ); return true;  }
        List<String> channels = member.getChannel();
        if(channels == null) { AppLogger.log("isLeftChannel getBatteryStatus return true 1 crc= "+crc+"id = "+id ); return true;  }
        if(channels.size() != 1) { AppLogger.log("isLeftChannel getBatteryStatus return true 2 crc= "+crc+"id = "+id ); return true;   }
        String channel = channels.get(0);
        boolean result = Member.Channel.Left.getChannel().equalsIgnoreCase(channel);

        AppLogger.log("isLeftChannel getBatteryStatus  crc= "+crc+"id = "+id + " result = "+result);

        return result;
    }

}
