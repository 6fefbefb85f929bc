/*
 * Provides a lazily created single Observable instance, plus a data holder that pairs a Bitmap
 * with one of two FuzzyBackGroundType values for observers.
 */
package com.galsaza.utils;

import android.graphics.Bitmap;

import java.util.Observable;

public class FuzzyBackground extends Observable {
    private static FuzzyBackground instance;

    public enum FuzzyBackGroundType {
        FULL_BACKGROUD,
        FOOT_BACKGROUD
    }

    /**
     * A plain holder with public fields; each field is null until a caller sets it.
     */
    public static class FuzzyBackgroundData {
        public Bitmap bitmap;
        public FuzzyBackGroundType type;
    }

    public static FuzzyBackground getInstance() {
        if (instance == null) {
            instance = new FuzzyBackground();
        }
        return instance;
    }

}
