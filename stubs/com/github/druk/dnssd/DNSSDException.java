// Stand-in for the DNS-SD library com.github.druk.dnssd (not served by any registry): mDNS on JmDNS.
package com.github.druk.dnssd;

public class DNSSDException extends Exception {

    public DNSSDException(String message, Throwable cause) {
        super(message, cause);
    }
}
