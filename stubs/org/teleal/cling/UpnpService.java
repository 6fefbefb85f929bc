// Stand-in for Cling's UpnpService (org.teleal.cling), not served by any registry: hands on to jUPnP.
package org.teleal.cling;

import org.teleal.cling.transport.Router;

/** The running UPnP stack; the code reaches its message router through it. */
public interface UpnpService {

    Router getRouter();
}
