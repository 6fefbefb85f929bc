package com.quavorio.hkone.model;

import java.io.Serializable;

/**
 * A speaker's "setCastGroup" notify, posted on the EventBus: the speaker's UUID and the group it
 * now reports.
 */
public class SetCastGroupNotify implements Serializable {

    public String UUID;
    public HttpGroupInfo httpGroupInfo;
}
