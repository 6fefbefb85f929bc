// Stand-in for Cling's Router (org.teleal.cling.transport), handed on to jUPnP's router: the code feeds
// it datagrams (search responses that it builds itself) as if they came from the network.
package org.teleal.cling.transport;

import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.transport.RouterImpl;

public class Router extends RouterImpl {

    public Router(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory) {
        super(configuration, protocolFactory);
    }
}
