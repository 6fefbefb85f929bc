// Stand-in for the DNS-SD library com.github.druk.dnssd: the engine bound to the system's mDNS service;
// here the same JmDNS engine, closed as soon as its last operation stops.
package com.github.druk.dnssd;

import android.content.Context;

public class DNSSDBindable extends DNSSD {

    public DNSSDBindable(Context context) {
        super(context, 0);
    }
}
