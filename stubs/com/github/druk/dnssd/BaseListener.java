// Stand-in for the DNS-SD library com.github.druk.dnssd: what every operation's listener hears.
package com.github.druk.dnssd;

public interface BaseListener {

    void operationFailed(DNSSDService service, int errorCode);
}
