package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The speakers' names, aliases and last status, kept by uuid, with where each entry came from
 * (for example "IP-Cache").
 */
public class DeviceNameCache {

    private static final DeviceNameCache INSTANCE = new DeviceNameCache();

    private final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>();

    public static DeviceNameCache getInstance() {
        return INSTANCE;
    }

    public boolean contains(String uuid) {
        return uuid != null && entries.containsKey(uuid);
    }

    public void remove(String uuid) {
        if (uuid != null) {
            entries.remove(uuid);
        }
    }

    public String getDeviceName(String uuid) {
        Entry entry = get(uuid);
        return entry == null ? null : entry.name;
    }

    public String getCachedAlias(String uuid) {
        Entry entry = get(uuid);
        return entry == null ? null : entry.alias;
    }

    public String getCachedSource(String uuid) {
        Entry entry = get(uuid);
        return entry == null ? null : entry.source;
    }

    public CachedStatusInfo getCachedStatus(String uuid) {
        Entry entry = get(uuid);
        return entry == null ? null : entry.status;
    }

    private Entry get(String uuid) {
        return uuid == null ? null : entries.get(uuid);
    }

    private static class Entry {
        String name;
        String alias;
        String source;
        CachedStatusInfo status;
    }

    /**
     * A speaker's last known status: its security is what the extended status query sends, its
     * addresses those it was last seen at.
     */
    public static class CachedStatusInfo {
        private final String security;
        private final java.util.List<String> ips;

        public CachedStatusInfo(String security, java.util.List<String> ips) {
            this.security = security;
            this.ips = ips;
        }

        public String getSecurity() {
            return security;
        }

        public java.util.List<String> getIps() {
            return ips;
        }
    }
}
