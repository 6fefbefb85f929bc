package com.galsaza.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single-line text that scrolls when it doesn't fit, without needing the focus.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** The marquee runs only in a focused view, so this one always says it is focused. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
