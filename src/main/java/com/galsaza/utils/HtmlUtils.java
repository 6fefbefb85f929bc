/*
 * Helpers for Html-rendered text: a color-to-hex converter, an alarm hint whose inline img tag
 * carries a drawable resource id, and three ImageGetter factories that turn such an img src back
 * into a drawable. The getters differ only in what they do with the drawable: tint it with the
 * theme color, tint it with a given color, or give it a fixed size without a tint.
 */
package com.galsaza.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.galsaza.app.ZentaliaApplication;

import app.config2.ThemeColors;
import app.res.DrawableIds;
import app.util.DrawableTextUtils;

public class HtmlUtils {
    public static String colorToHex(int color) {
        // %x prints the int as unsigned hex, so an opaque color has 8 digits. Example: 0xFF336699
        // gives "#ff336699", and the next step trims it to "#336699".
        String s = String.format("#%x", color);
        if (!StringUtils.isBlank(s)) {
            // Only a 9-character result loses its alpha byte; an alpha below 0x10 yields fewer
            // digits and the string is kept as it is.
            if (s.length() == 9) {
                s = "#" + s.substring(3);
            }
        } else {
            s = "";
        }
        return s;
    }

    public static String getAlarmHintText() {
        String s = DrawableTextUtils.getDisplayString("alarm_Please_tap_the___button_to_add_one");
        // The localized string must contain one %s; the img src is the numeric resource id, which
        // the getters below parse back.
        s = String.format(s, " <img src='" + DrawableIds.alarmAddIcon + "'/> ");
        return s;
    }

    public static Html.ImageGetter createDrawableImageGetter(final Context context) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The src must be a decimal int, otherwise Integer.parseInt throws
                // NumberFormatException out of getDrawable.
                int resId = Integer.parseInt(source);
                Drawable drawable = context.getResources().getDrawable(resId);
                // Tinting uses the application instance rather than the passed context, which is
                // only used to load the resource.
                drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, ThemeColors.iconTintColor);
                if (drawable != null) {
                    // A drawable draws nothing with empty bounds, so it is sized to its intrinsic
                    // dimensions.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                return drawable;
            }
        };
        return imageGetter;
    }


    public static Html.ImageGetter createTintedImageGetter(final Context context, final int color) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int resId = Integer.parseInt(source);
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, color);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                return drawable;
            }
        };
        return imageGetter;
    }

    public static Html.ImageGetter createSizedImageGetter(final Context context, final boolean asDip, final int width, final int height) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int resId = Integer.parseInt(source);
                Drawable drawable = context.getResources().getDrawable(resId);
                if (drawable != null) {
                    // If either dimension is 0, the drawable keeps its intrinsic size; otherwise
                    // width and height are applied directly as bounds.
                    if (width == 0 || height == 0) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                    else {
                        drawable.setBounds(0, 0, width, height);
                    }
                }
                return drawable;
            }
        };
        return imageGetter;
    }
}
