package com.zentalia.lpmstuneinui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text (a station's description) shown in its first lines, ending in an ellipsis; a tap shows
 * it whole, another tap folds it again.
 */
public class MoreTextView extends TextView {
    private static final int FOLDED_LINES = 3;
    private boolean expanded;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fold();
        setOnClickListener(v -> {
            expanded = !expanded;
            if (expanded) {
                setMaxLines(Integer.MAX_VALUE);
                setEllipsize(null);
            } else {
                fold();
            }
        });
    }

    private void fold() {
        setMaxLines(FOLDED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
