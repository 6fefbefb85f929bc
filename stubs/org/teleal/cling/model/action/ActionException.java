// Stand-in for Cling's ActionException (org.teleal.cling.model.action): why an action failed, with the
// UPnP error code.
package org.teleal.cling.model.action;

public class ActionException extends Exception {

    private final int errorCode;

    public ActionException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
