package com.zentalia.ota.model;

import java.io.Serializable;

/**
 * An OTA status that a speaker reports through its UPnP event subscription, posted on the EventBus
 * with the speaker's UUID.
 */
public class UPNPSubscribeOTAStatus implements Serializable {

    public OTAStatus otaStatus;
    public String UUID;
}
