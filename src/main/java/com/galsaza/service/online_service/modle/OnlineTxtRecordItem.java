package com.galsaza.service.online_service.modle;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The TXT record of a resolved speaker service: its entries (uuid, security, bootid, ...) by key.
 */
public class OnlineTxtRecordItem implements Serializable {
    public Map<String, String> entries = new LinkedHashMap<>();

    @Override
    public String toString() {
        return "txtRecord=" + entries;
    }
}
