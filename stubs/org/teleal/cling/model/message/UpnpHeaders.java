// Stand-in for Cling's UpnpHeaders (org.teleal.cling.model.message): HTTP headers of a UPnP message, a
// map from header name to its values (jUPnP's headers).
package org.teleal.cling.model.message;

public class UpnpHeaders extends org.jupnp.model.message.UpnpHeaders {
}
