// Stand-in for the DNS-SD library com.github.druk.dnssd: hears services of a type come and go.
package com.github.druk.dnssd;

public interface BrowseListener extends BaseListener {

    void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);

    void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);
}
