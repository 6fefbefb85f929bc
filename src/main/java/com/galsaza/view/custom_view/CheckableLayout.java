/*
 * A RelativeLayout that keeps a checked flag for the Checkable interface and repaints its own
 * background whenever the flag is set. The background is a rounded fill in one resource color when
 * checked and another when unchecked. toggle goes through setChecked, so both paths rebuild the
 * background.
 */
package com.galsaza.view.custom_view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import app.config2.ThemeColors;
import ids.DimenIds;
import app.ids.StringIds;

public class CheckableLayout extends RelativeLayout implements Checkable {

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLayout(Context context) {
        super(context);
    }

    /**
     * Starts false, and the constructors do not call setChecked, so the first background comes
     * from XML until setChecked or toggle runs.
     */
    private boolean mChecked;

    @Override
    public boolean isChecked() {

        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {

        mChecked = checked;

        int default_color = ThemeColors.b;
        int press_color = getResources().getColor(StringIds.y);

        // Two fresh drawables with the same corner radius are built on every call, and only the
        // one picked by checked is applied.
        GradientDrawable bg_border = new GradientDrawable();
        GradientDrawable bg_default = new GradientDrawable();
        bg_border.setCornerRadius(getResources().getDimension(DimenIds.E));
        bg_default.setCornerRadius(getResources().getDimension(DimenIds.E));
        int default_store_color = getResources().getColor(StringIds.s0);
        bg_border.setColor(press_color);
        bg_default.setColor(default_store_color);

        setBackground(checked ? bg_border : bg_default);
    }

    @Override
    public void toggle() {

        setChecked(!mChecked);
    }
}
