// Stand-in for the DNS-SD library com.github.druk.dnssd: hears the answer to a DNS record query.
package com.github.druk.dnssd;

public interface QueryListener extends BaseListener {

    void queryAnswered(DNSSDService query, int flags, int ifIndex, String fullName, int rrtype, int rrclass,
                       byte[] rdata, int ttl);
}
