/*
 * Callback pair that receives a device reply body or the failure.
 */
package com.galsaza.action;

public interface ActionCallback {
    void onSuccess(String result);
    void onFailure(Throwable t);
}
