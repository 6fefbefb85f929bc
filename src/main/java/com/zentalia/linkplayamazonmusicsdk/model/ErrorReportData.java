package com.zentalia.linkplayamazonmusicsdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * What Amazon Music says when an item can't be played or browsed: a short title, an explanation,
 * and the options it offers (each a label and the address it opens).
 */
public class ErrorReportData implements Serializable {
    private String brief;
    private String explanation;
    private List<OptionsBean> options;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public static class OptionsBean implements Serializable {
        private String label;
        private String uri;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
