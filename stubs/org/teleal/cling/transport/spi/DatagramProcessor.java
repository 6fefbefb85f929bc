// Stand-in for Cling's DatagramProcessor (org.teleal.cling.transport.spi): jUPnP's, under Cling's name.
package org.teleal.cling.transport.spi;

public interface DatagramProcessor extends org.jupnp.transport.spi.DatagramProcessor {
}
