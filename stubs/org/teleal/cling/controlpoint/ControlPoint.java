// Stand-in for Cling's ControlPoint (org.teleal.cling.controlpoint): searches the network and runs
// action callbacks, through jUPnP's control point.
package org.teleal.cling.controlpoint;

import java.util.concurrent.Future;

public class ControlPoint {

    private final org.jupnp.controlpoint.ControlPoint controlPoint;

    public ControlPoint(org.jupnp.controlpoint.ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    /** Sends an SSDP search for all devices; the answers reach the registry's listeners. */
    public void search() {
        controlPoint.search();
    }

    /** Sends the callback's action to its device in the background; the callback hears the result. */
    public Future execute(ActionCallback callback) {
        return controlPoint.execute(callback.bind(controlPoint));
    }
}
