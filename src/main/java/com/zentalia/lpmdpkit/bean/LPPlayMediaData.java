package com.zentalia.lpmdpkit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A play queue as sent to the speaker: the encoded play lists (the first plays, the others are
 * appended), the index to start at, the queue's name and its source.
 */
public class LPPlayMediaData implements Serializable {
    private String mediaSource;
    private List<String> playData;
    private int playIndex;
    private String queueName;
    private int appendCount;

    public String getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public List<String> getPlayData() {
        return playData;
    }

    public void setPlayData(List<String> playData) {
        this.playData = playData;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public int getAppendCount() {
        return appendCount;
    }

    public void setAppendCount(int appendCount) {
        this.appendCount = appendCount;
    }
}
