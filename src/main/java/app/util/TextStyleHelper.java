/*
 * Sets text on text views and buttons, optionally with a typeface loaded from an app asset path.
 * setTextAndStyle sets the text and then calls applyStateStyle with a level; that method returns
 * at once because isStyleEnabled returns false. The font helpers change nothing for empty text and
 * set only the text for an empty path. When loading the asset fails, they keep the current
 * typeface.
 */
package app.util;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.utils.StringUtils;

public class TextStyleHelper {

    public static StyleHolder getPrimaryStyle() {
        return null;
    }

    public static StyleHolder getSecondaryStyle() {
        return null;
    }

    public static StyleHolder getTertiaryStyle() {
        return null;
    }

    static boolean isStyleEnabled() {
        return false;
    }

    public static void applyStateStyle(TextView textView, int level) {
        if (!isStyleEnabled() || textView == null) {
            return;
        }
        if (level == 0) {
            StyleHolder h = getPrimaryStyle();
        } else if (level == 1) {
            StyleHolder h = getSecondaryStyle();
        } else if (level == -1) {
            StyleHolder h = getTertiaryStyle();
        }
    }

    public static void setTextAndStyle(TextView textView, CharSequence text, int level) {
        if (textView == null) {
            return;
        }
        // The text is set before styling, so it is applied even when styling returns early.
        textView.setText(text);
        applyStateStyle(textView, level);

    }


    /**
     * 设置文本
     *
     * @param btn      button
     * @param text     button显示的文本
     * @param fontPath 字体的文件路径
     */
    public static void setButtonTextAndFont(Button btn, String text, String fontPath) {
        if (btn == null) {
            return;
        }
        // Empty text returns before anything is changed, so the font is not applied either.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        btn.setText(text);
        if (StringUtils.isEmpty(fontPath)) {
            return;
        }
        Typeface typeface = null;
        try {
            // A missing or unreadable asset throws. The exception is caught, and the button keeps
            // its current typeface.
            typeface = Typeface.createFromAsset(ZentaliaApplication.instance.getAssets(), fontPath);
        } catch (Exception e) {
        }
        if (typeface != null) {
            btn.setTypeface(typeface);
        }
    }

    /**
     * 设置文本
     *
     * @param textView textView
     * @param text     textView显示的文本
     * @param fontPath 字体的文件路径
     */
    public static void setTextViewAndFont(TextView textView, String text, String fontPath) {
        if (textView == null) {
            return;
        }
        if (StringUtils.isEmpty(text)) {
            return;
        }
        textView.setText(text);
        if (StringUtils.isEmpty(fontPath)) {
            return;
        }
        Typeface typeface = null;
        try {
            // Same font rule as setButtonTextAndFont: a failed load leaves the text view's
            // typeface unchanged.
            typeface = Typeface.createFromAsset(ZentaliaApplication.instance.getAssets(), fontPath);
        } catch (Exception e) {
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    static class StyleHolder {

    }
}
