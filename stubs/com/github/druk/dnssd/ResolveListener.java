// Stand-in for the DNS-SD library com.github.druk.dnssd: hears a service's host, port and TXT record.
package com.github.druk.dnssd;

import java.util.Map;

public interface ResolveListener extends BaseListener {

    void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName, String hostName, int port,
                         Map<String, String> txtRecord);
}
