// Stand-in for Cling's DatagramProcessorImpl (org.teleal.cling.transport.impl): reads and writes SSDP
// datagrams through jUPnP's processor.
package org.teleal.cling.transport.impl;

import org.teleal.cling.transport.spi.DatagramProcessor;

public class DatagramProcessorImpl extends org.jupnp.transport.impl.DatagramProcessorImpl implements DatagramProcessor {
}
