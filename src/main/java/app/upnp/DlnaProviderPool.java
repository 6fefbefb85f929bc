/*
 * Keeps one AlarmService per uuid in a process-wide singleton, with every method synchronized on
 * that instance. A provider is started when first added and has its progress timer stopped when
 * removed.
 */
package app.upnp;

import java.util.LinkedHashMap;

import logging.AppLogger;
public class DlnaProviderPool {
    private DlnaProviderPool() {
    }

    public static final DlnaProviderPool instance = new DlnaProviderPool();

    public static DlnaProviderPool getInstance() {
        return instance;
    }

    LinkedHashMap<String, AlarmService> providers = new LinkedHashMap<String ,AlarmService>();

    public synchronized void addProvider(String uuid, AlarmService provider) {
        // A second add for a known uuid is ignored: the new provider is neither stored nor
        // started, and the first one stays in place.
        if (!providers.containsKey(uuid)) {
            AppLogger.log("APP-UI", "DlnaServiceProviderPool.addDlnaHelper:" + uuid);
            providers.put(uuid, provider);
            provider.start();
        }
    }

    public synchronized AlarmService getProvider(String uuid) {
       return providers.get(uuid);
    }

    public synchronized void removeProvider(String uuid) {
        if (providers.containsKey(uuid)) {
            AlarmService provider = providers.remove(uuid);
            if (provider != null) {
                AppLogger.log("APP-UI", "DlnaServiceProviderPool.removeDlnaHelper:" + uuid);
                // The provider's timer stops while the pool lock is held; the speaker's playback
                // goes on.
                provider.stopProgressTimer();
            }
        }
    }

}
