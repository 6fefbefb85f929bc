package com.zentalia.observer;

/**
 * The type of the observers that NotificationCenter keeps; those that are NotificationObservers
 * are handed each notification.
 */
public interface BelreNoSearch {
}
