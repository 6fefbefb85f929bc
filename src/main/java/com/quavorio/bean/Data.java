/*
 * Serializable holder that carries an AuthDevice together with two int values, intentFrom and
 * frameId.
 */
package com.quavorio.bean;

import java.io.Serializable;

public class Data implements Serializable {
    private static final long serialVersionUID = -7094995704316277404L;
    private AuthDevice authDevice;
    private int intentFrom;
    private int frameId;

    /**
     * Leaves intentFrom and frameId at 0 until their setters run.
     */
    public Data(AuthDevice authDevice) {
        this.authDevice = authDevice;
    }

    public AuthDevice getAuthDevice() {
        return authDevice;
    }

    public int getFrameId() {
        return frameId;
    }

    public int getIntentFrom() {
        return intentFrom;
    }

    public void setAuthDevice(AuthDevice authDevice) {
        this.authDevice = authDevice;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public void setIntentFrom(int intentFrom) {
        this.intentFrom = intentFrom;
    }

    /**
     * Sets the frame id at construction, while intentFrom still starts at 0.
     */
    public Data(AuthDevice authDevice, int frameId) {
        this.authDevice = authDevice;
        this.frameId = frameId;
    }
}
