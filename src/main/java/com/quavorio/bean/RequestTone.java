package com.quavorio.bean;

import com.quavorio.command.one.bean.EnumVoiceSource;

/**
 * The voice request start/end tone of one voice source. Like VoiceLanguage, it starts with the
 * Alexa source; status is 1 for on and 0 for off.
 */
public class RequestTone {

    private String source = EnumVoiceSource.ALEXA.getValue();

    private int status;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
