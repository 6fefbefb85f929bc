package com.ralteto.one.configuration.model;

import androidx.annotation.Nullable;

/**
 * An EQ category: the byte that the device sends and takes for it (value), and the id under which
 * the preset EQ config and the control pages name it (categoryId). The preset codes are those of
 * the v5 protocol's EQCategoryEnum; CUSTOM is 0xC1 there too, CUSTOM_FULL (the full custom EQ, with
 * sample rate and free bands) follows it.
 */
public enum EnumEQCategory {
    JAZZ((byte) 0x01),
    VOCAL((byte) 0x02),
    BASS((byte) 0x03),
    ROCK((byte) 0x04),
    PIANO((byte) 0x05),
    CLUB((byte) 0x06),
    STUDIO((byte) 0x07),
    EXTREME_BASS((byte) 0x08),
    EXTREME_BASS2((byte) 0x09),
    DIABLO((byte) 0x0A),
    ROCK2((byte) 0x0B),
    FUNK((byte) 0x0C),
    SIGNATURE((byte) 0x80),
    RELAXING((byte) 0x81),
    ENERGETIC((byte) 0x82),
    PARTY_EXTREME((byte) 0x83),
    MOVIE((byte) 0x84),
    CHILL((byte) 0x85),
    NATURAL((byte) 0x90),
    BRIGHT((byte) 0x91),
    POWERFUL((byte) 0x92),
    CUSTOM((byte) 0xC1),
    CUSTOM_FULL((byte) 0xC2),
    RESERVED_1((byte) 0xC3);

    public final byte value;
    public final String categoryId;

    EnumEQCategory(byte value) {
        this.value = value;
        this.categoryId = name();
    }

    /**
     * The value as an unsigned number, e.g. "193" for CUSTOM.
     */
    public String getUByteString() {
        return Integer.toString(value & 0xFF);
    }

    /**
     * The category of the unsigned byte value; null when none has it.
     */
    @Nullable
    public static EnumEQCategory fromCategoryId(int categoryId) {
        for (EnumEQCategory category : values()) {
            if ((category.value & 0xFF) == (categoryId & 0xFF)) return category;
        }
        return null;
    }

    @Nullable
    public static EnumEQCategory fromValue(int value) {
        return fromCategoryId(value);
    }

    /**
     * The category whose categoryId is id; null for null or an unknown id.
     */
    @Nullable
    public static EnumEQCategory fromValue(@Nullable String id) {
        if (id == null) return null;
        for (EnumEQCategory category : values()) {
            if (category.categoryId.equals(id)) return category;
        }
        return null;
    }

    @Nullable
    public static EnumEQCategory fromId(@Nullable String id) {
        return fromValue(id);
    }

    @Nullable
    public static EnumEQCategory fromId(@Nullable Integer value) {
        return value == null ? null : fromCategoryId(value);
    }
}
