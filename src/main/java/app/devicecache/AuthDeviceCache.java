/*
 * Caches devices and group records in two layers, an in-memory cache in front of a disk cache.
 * Both layers are written together. Reads check memory first, and a disk hit is copied back into
 * memory. A device is kept under its own CRC, and the known CRCs are held as one comma-joined
 * string under the key crc_list. A group is kept under a prefixed key, and removing a group can
 * also remove each of its member devices. getInstance must run before any other method, because it
 * creates the shared caches that every helper uses.
 */
package app.devicecache;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.quavorio.bean.AuthDevice;
import com.quavorio.hkone.model.HttpGroupInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class AuthDeviceCache {
    /**
     * Volatile and written last inside the lock, so a thread that sees it non-null also sees the
     * static caches assigned just before it.
     */
    private static volatile AuthDeviceCache instance;
    private static CacheMemoryUtils memoryCache;
    private static CacheDiskUtils diskCache;
    private static ExecutorService executor;
    /**
     * Seven days, which is 604800 seconds; save narrows this to int for the disk cache's lifetime
     * argument.
     */
    private static long expirySeconds;

    static {
        expirySeconds = TimeUnit.DAYS.toSeconds(7);
    }

    private AuthDeviceCache() {
    }

    public static AuthDeviceCache getInstance() {
        if (instance == null) {
            synchronized (AuthDeviceCache.class) {
                if (instance == null) {
                    // With a maximum entry count of Integer.MAX_VALUE, the memory layer keeps
                    // every entry put in it.
                    memoryCache = CacheMemoryUtils.getInstance(Integer.MAX_VALUE);
                    diskCache = CacheDiskUtils.getInstance();
                    executor = Executors.newCachedThreadPool();
                    instance = new AuthDeviceCache();
                }
            }
        }
        return instance;
    }

    /**
     * Member CRCs come from the cached group record; this returns null when no record is cached
     * for the group.
     */
    private List<String> getGroupMemberCrcs(String groupCrc) {
        HttpGroupInfo info = this.getGroupInfo(groupCrc);
        if (info == null) {
            return null;
        }
        return info.getMemberCrcList();
    }

    private String groupKey(String groupCrc) {
        return "group_key_" + groupCrc;
    }

    /**
     * A memory hit is returned directly. On a miss, the disk copy is promoted into memory so the
     * next read skips the disk.
     */
    private HttpGroupInfo loadGroupInfo(String key) {
        Object object = memoryCache.get(key);
        if (object == null && diskCache != null) {
            object = diskCache.getSerializable(key);
            if (object != null) {
                memoryCache.put(key, object);
                return (HttpGroupInfo) object;
            }
            return null;
        }
        return (HttpGroupInfo) object;
    }

    private String loadString(String key) {
        if (memoryCache == null) {
            if (diskCache != null) {
                Object object = diskCache.getSerializable(key);
                if (object != null) {
                    memoryCache.put(key, object);
                    return (String) object;
                }
                return null;
            }
            return null;
        }
        Object object = memoryCache.get(key);
        if (object == null) {
            if (diskCache != null) {
                object = diskCache.getSerializable(key);
                if (object != null) {
                    memoryCache.put(key, object);
                    return (String) object;
                }
            }
            return null;
        }
        return (String) object;
    }

    private AuthDevice loadDevice(String key) {
        return this.loadAuthDevice(key);
    }

    /**
     * Both layers receive the value, but only the disk copy is given the seven-day lifetime.
     */
    private void save(String key, Serializable object) {
        memoryCache.put(key, object);
        diskCache.put(key, object, (int) expirySeconds);
    }

    private void remove(String key) {
        memoryCache.remove(key);
        diskCache.remove(key);
    }


    /**
     * The CRC leaves the index first, and then the device entry stored under that same CRC is
     * deleted from both layers.
     */
    public void removeDevice(String crc) {
        this.removeFromCrcList(crc);
        this.remove(crc);
    }

    @Deprecated
    public void removeFromCrcList(String crc) {
        if (crc == null || crc.isEmpty()) {
            return;
        }
        // Example: a stored value of a,b,c with crc b is saved back as a,c. Removing the last CRC
        // saves an empty string, which loadCrcList reads as an empty list.
        List<String> crcList = this.loadCrcList();
        if (crcList.contains(crc)) {
            crcList.remove(crc);
            this.save("crc_list", crcList.stream().collect(Collectors.joining(",")));
        }
    }


    /**
     * The group record must be read for its member list before its own key is removed below,
     * because getGroupMemberCrcs reads that cached record.
     */
    public void removeGroup(String groupCrc, boolean removeDevice) {
        if (removeDevice) {
            List<String> memberCrcs = this.getGroupMemberCrcs(groupCrc);
            if (memberCrcs != null && !memberCrcs.isEmpty()) {
                Iterator<String> iterator = memberCrcs.iterator();
                while (iterator.hasNext()) {
                    this.removeDevice(iterator.next());
                }
            }
        }
        String groupKey = groupKey(groupCrc);
        if (TextUtils.isEmpty(groupKey)) {
            return;
        }
        this.remove(groupKey);
    }


    @Deprecated
    public List<String> loadCrcList() {
        List crcList = null;
        String crcListString = this.loadString("crc_list");
        // Null or empty stored text gives a new empty list; splitting an empty string would give a
        // one-element list holding an empty string.
        if (crcListString == null || crcListString.isEmpty()) {
            crcList = new ArrayList<String>();
        } else {
            crcList = Arrays.stream(crcListString.split(",")).collect(Collectors.toList());
        }
        return crcList;
    }

    @Deprecated
    public AuthDevice loadAuthDevice(String key) {
        Object object = memoryCache.get(key);
        if (object == null && diskCache != null) {
            object = diskCache.getSerializable(key);
            if (object != null) {
                memoryCache.put(key, object);
                return (AuthDevice) object;
            }
            return null;
        }
        return (AuthDevice) object;
    }

    @Deprecated
    public List<AuthDevice> loadAllDevices() {
        List<String> crcList = this.loadCrcList();
        if (crcList.size() == 0) {
            return new ArrayList<>();
        }
        // Each CRC is used as a device key. CRCs whose entry has expired from disk or was never
        // saved yield null and are filtered out.
        return crcList.stream().map(groupCrc -> this.loadDevice(groupCrc)).filter(Objects::nonNull).collect(Collectors.toList());
    }

    @Deprecated
    public AuthDevice getDevice(String crc) {
        if (crc == null || crc.isEmpty()) {
            return null;
        }
        // A device is returned only while its CRC is still in the index, even if its entry remains
        // in the cache.
        List<String> crcList = this.loadCrcList();
        if (!crcList.contains(crc)) {
            return null;
        }
        return this.loadAuthDevice(crc);
    }

    public HttpGroupInfo getGroupInfo(String groupCrc) {
        if (TextUtils.isEmpty(groupCrc)) {
            return null;
        }
        // Example: group CRC 1A2B is stored under group_key_1A2B.
        String groupKey = this.groupKey(groupCrc);
        if (TextUtils.isEmpty(groupKey)) {
            return null;
        }
        return this.loadGroupInfo(groupKey);
    }

    /*
     * 将  D4F13B5B2B41  格式化为 D4:F1:3B:5B:2B:41
     * */
    public String formatMac(String mac) {
        if (mac == null || mac.length() == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        char[] chars = mac.toCharArray();
        int len = chars.length;
        // Reads two characters per step and adds a colon after each pair except the last, so the
        // length must be even. For AB12: at i=0 it appends AB and a colon; at i=2, which equals
        // len-2, it appends 12 with no colon, giving AB:12.
        for (int i = 0; i < len; i += 2) {
            sb.append(chars[i]);
            sb.append(chars[i + 1]);
            if (i != len - 2) {
                sb.append(":");
            }
        }

        String newMac = sb.toString();
        Log.i("mac:", newMac);
        return newMac;
    }
}
