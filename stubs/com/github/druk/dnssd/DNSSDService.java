// Stand-in for the DNS-SD library com.github.druk.dnssd: a running browse, resolve or query.
package com.github.druk.dnssd;

public interface DNSSDService {

    /** Ends the operation; its listener hears nothing more. */
    void stop();
}
