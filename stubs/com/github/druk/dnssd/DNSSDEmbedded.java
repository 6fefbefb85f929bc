// Stand-in for the DNS-SD library com.github.druk.dnssd: the engine that runs inside the app (JmDNS).
package com.github.druk.dnssd;

import android.content.Context;

public class DNSSDEmbedded extends DNSSD {

    /** stopDelayMs: how long the engine keeps running after its last operation stopped. */
    public DNSSDEmbedded(Context context, long stopDelayMs) {
        super(context, stopDelayMs);
    }
}
