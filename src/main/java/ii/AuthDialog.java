/*
 * Converts a resolved NsdServiceInfo into an OnlineResolvedServiceInfoItem and caches items by
 * uuid. The single instance is created eagerly and owns a ConcurrentHashMap, so items can be
 * cached from several threads at once.
 */
package ii;

import android.net.nsd.NsdServiceInfo;

import com.galsaza.service.online_service.modle.OnlineResolvedServiceInfoItem;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns a speaker service resolved over NSD into its item, reading the TXT record's "uuid",
 * "security" and "bootid" entries as BonjourManager does, and keeps the items by uuid.
 */
public class AuthDialog {
    private static final AuthDialog instance = new AuthDialog();

    private final Map<String, OnlineResolvedServiceInfoItem> items = new ConcurrentHashMap<>();

    private AuthDialog() {
    }

    public static AuthDialog getInstance() {
        return instance;
    }

    public OnlineResolvedServiceInfoItem toServiceItem(NsdServiceInfo serviceInfo) {
        OnlineResolvedServiceInfoItem item = new OnlineResolvedServiceInfoItem();
        item.ServiceName = serviceInfo.getServiceName();
        item.ServiceType = serviceInfo.getServiceType();
        item.port = serviceInfo.getPort();
        if (serviceInfo.getHost() != null) {
            item.host = serviceInfo.getHost().getHostAddress();
        }
        for (Map.Entry<String, byte[]> entry : serviceInfo.getAttributes().entrySet()) {
            byte[] value = entry.getValue();
            // A TXT key with no value gives a null byte array, which is stored as an empty string.
            // So a bare "security" key yields security "" rather than leaving the field unset.
            item.nsdTxtRecordItem.entries.put(entry.getKey(), value == null ? "" : new String(value, StandardCharsets.UTF_8));
        }
        Map<String, String> txt = item.nsdTxtRecordItem.entries;
        // These fields are set only for keys that are present; a missing key leaves the item's
        // default value.
        if (txt.containsKey("uuid")) item.uuid = txt.get("uuid");
        if (txt.containsKey("security")) item.security = txt.get("security");
        if (txt.containsKey("bootid")) item.bootid = txt.get("bootid");
        return item;
    }

    public void cacheServiceItem(OnlineResolvedServiceInfoItem item) {
        // ConcurrentHashMap rejects a null key, so an item without a uuid throws
        // NullPointerException. A second item with the same uuid replaces the first.
        items.put(item.uuid, item);
    }
}
