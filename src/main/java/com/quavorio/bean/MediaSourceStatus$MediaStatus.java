/*
 * Lists three playback states, each carrying the lowercase string that getStatus returns.
 */
package com.quavorio.bean;

public enum MediaSourceStatus$MediaStatus {

    Playing("playing"),
    Paused("paused"),
    Stopped("stopped");

    private String status;

    MediaSourceStatus$MediaStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
