package com.zentalia.observer;

/**
 * A notification between the music service pages: which service it concerns, what happened (a
 * number that each page reads) and its content, mostly an item as JSON.
 */
public class LPMSNotification {
    private final String source;
    private final int type;
    private final String payload;

    private LPMSNotification(Builder builder) {
        this.source = builder.source;
        this.type = builder.type;
        this.payload = builder.payload;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * The pages name the three values under several names: source/setSource/name,
     * type/setType/action and payload/message/content set the same value.
     */
    public static class Builder {
        private String source;
        private int type;
        private String payload;

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder setSource(String source) {
            return source(source);
        }

        public Builder name(String source) {
            return source(source);
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder setType(int type) {
            return type(type);
        }

        public Builder action(int type) {
            return type(type);
        }

        public Builder payload(String payload) {
            this.payload = payload;
            return this;
        }

        public Builder message(String payload) {
            return payload(payload);
        }

        public Builder content(String payload) {
            return payload(payload);
        }

        public LPMSNotification build() {
            return new LPMSNotification(this);
        }
    }
}
