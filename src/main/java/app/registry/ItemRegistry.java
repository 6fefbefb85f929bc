/*
 * Keeps a process-wide map from service name to discovered ServiceInfo. Every access holds the
 * class lock, so callers on any thread can add, read, list, clear or conditionally remove entries
 * without corrupting the HashMap.
 */
package app.registry;

import dnssd.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemRegistry {
    private static Map<String, ServiceInfo> cache = new HashMap();

    /**
     * Returns the entry that the id mapped to before this call, or null if the id had no entry.
     */
    public static ServiceInfo put(String id, ServiceInfo data) {
        ServiceInfo put;
        synchronized (ItemRegistry.class) {
            put = cache.put(id, data);
        }
        return put;
    }

    public static void clear() {
        synchronized (ItemRegistry.class) {
            cache.clear();
        }
    }

    public static ServiceInfo get(String id) {
        ServiceInfo serviceInfo;
        synchronized (ItemRegistry.class) {
            serviceInfo = cache.get(id);
        }
        return serviceInfo;
    }

    /**
     * Copies the values while the lock is held, so callers can iterate the returned list while
     * other threads change the map.
     */
    public static List<ServiceInfo> values() {
        List<ServiceInfo> arrayList;
        synchronized (ItemRegistry.class) {
            Set<Map.Entry<String, ServiceInfo>> entrySet = cache.entrySet();
            arrayList = new ArrayList();
            for (Map.Entry<String, ServiceInfo> entry : entrySet) {
                arrayList.add(entry.getValue());
            }
        }
        return arrayList;
    }

    public static void removeIfMatch(String serviceName, String ip) {
        synchronized (ItemRegistry.class) {
            // get takes the class lock a second time; Java monitors are reentrant, so this nested
            // call does not block.
            ServiceInfo serviceInfo = get(serviceName);
            // A missing entry or one with no ip is removed without comparing ips; otherwise the
            // entry is removed only when its ip equals the given one.
            if (serviceInfo == null || serviceInfo.getIp() == null) {
                cache.remove(serviceName);
            } else if (serviceInfo.getIp().equals(ip)) {
                cache.remove(serviceName);
            }
        }
    }
}
