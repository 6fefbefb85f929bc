package com.zentalia.lpmstidal.bean;

/**
 * The user's TIDAL subscription state: whether it gives premium access.
 */
public class TidalPremiumBean {
    private boolean premiumAccess;

    public boolean isPremiumAccess() {
        return premiumAccess;
    }
}
