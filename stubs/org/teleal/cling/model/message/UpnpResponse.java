// Stand-in for Cling's UpnpResponse (org.teleal.cling.model.message): the HTTP status of a failed action.
package org.teleal.cling.model.message;

public class UpnpResponse {

    private final org.jupnp.model.message.UpnpResponse response;

    public UpnpResponse(org.jupnp.model.message.UpnpResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.getStatusCode();
    }

    public String getStatusMessage() {
        return response.getStatusMessage();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
