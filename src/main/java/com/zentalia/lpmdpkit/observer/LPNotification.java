/*
 * Carries one event's type, payload and uuid, read through getters. The nested builder fills a
 * NotificationItem through chained setters, and build wraps that item in a new LPNotification.
 */
package com.zentalia.lpmdpkit.observer;

import java.io.Serializable;

public class LPNotification implements Serializable {
    private NotificationItem notificationItem;

    private LPNotification(NotificationItem item) {
        notificationItem = new NotificationItem();
        notificationItem = item;
    }

    public LPNotificationType getType() {
        // Returns null if the builder never set a type.
        return notificationItem.type;
    }

    public String getPayload() {
        return notificationItem.payload;
    }

    public String getUuid() {
        return notificationItem.uuid;
    }

    public static class NotifiyBuilder {
        NotificationItem notificationItem;

        public NotifiyBuilder() {
            notificationItem = new NotificationItem();
        }

        public NotifiyBuilder setPayload(String message) {
            notificationItem.payload = message;
            return this;
        }

        public NotifiyBuilder setType(LPNotificationType type) {
            notificationItem.type = type;
            return this;
        }

        public NotifiyBuilder setUuid(String uuid) {
            notificationItem.uuid = uuid;
            return this;
        }

        /**
         * The builder passes its own item, not a copy, so later setter calls on the same builder
         * also change this notification.
         */
        public LPNotification build() {
            return new LPNotification(notificationItem);
        }
    }

    public static class NotificationItem implements Serializable {
        private LPNotificationType type;
        /**
         * Payload and uuid default to empty strings, so their getters return "" rather than null
         * unless the setters were given null.
         */
        private String payload = "";
        private String uuid = "";

        private NotificationItem() {
        }
    }
}
