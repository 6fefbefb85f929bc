/*
 * A button with a fixed flat look: centered text, no elevation or press animation, a round-corner
 * background and zero padding. Its text color follows the enabled state, both at construction and
 * on every setEnabled call.
 */
package com.quavorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import app.ids.DrawableRes;
import app.ids.StringIds;

public class RoundCornerButton extends androidx.appcompat.widget.AppCompatButton {

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setElevation(0f);
        setStateListAnimator(null);
        setBackgroundResource(DrawableRes.bgRoundCorner);
        setPadding(0, 0, 0, 0);
        // The initial color is taken from the enabled state the base constructor already applied
        // from XML.
        if(isEnabled()) {
            setTextColor(context.getColor(StringIds.textEnabled));
        } else {
            setTextColor(context.getColor(StringIds.textDisabled));

        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Context ctx = getContext();
        // Without a context the enabled state still changes, but the text color is left as it was.
        if (ctx == null) {
            return;
        }
        if (enabled) {
            setTextColor(ctx.getColor(StringIds.textEnabled));
        } else {
            setTextColor(ctx.getColor(StringIds.textDisabled));
        }
    }
}
