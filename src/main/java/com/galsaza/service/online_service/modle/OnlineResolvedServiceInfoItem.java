/*
 * A serializable record of one resolved network service, holding its name, type, host, port,
 * identifiers and a nested TXT-record item, with a short text form for logging.
 */
package com.galsaza.service.online_service.modle;

import java.io.Serializable;

public class OnlineResolvedServiceInfoItem implements Serializable {
    public String ServiceName = "";
    public String ServiceType = "";
    public String uuid = "";
    public String security = "https";
    public long port = 0;
    public String host = "";
    public String bootid = "";
    public String source = "";

    /**
     * Starts as a non-null item, so toString can call into it without a null check as long as no
     * caller sets it to null.
     */
    public OnlineTxtRecordItem nsdTxtRecordItem = new OnlineTxtRecordItem();

    /**
     * Leaves out uuid, security, bootid and source; only name, type, port, host and the TXT record
     * appear.
     */
    @Override public String toString() {
        return "ServiceName=" +ServiceName+",ServiceType="+ServiceType+",port="+port+",host="+host+","+nsdTxtRecordItem.toString();

    }
}
