/*
 * A scroll view holding a vertical column of centered text rows: offset blank rows, one row per
 * item, then offset blank rows again. setOffset and setItems rebuild every row. setSeletion,
 * setTextColor and setSelectedTextColor recolor the rows so that only the selected item's row
 * takes the selected color. setSeletion also scrolls the selected row to sit just under the upper
 * blank rows, and tells the selection listener. When the view's size changes, it tells the size
 * listener where the row under the upper blanks begins and ends.
 */
package com.views.view.wheel;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Written from its one caller, DateWheelView, with only the members it calls: a vertical list of
 * text items with offset blank rows above and below, one of which is the selected row.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public interface WheelViewSizeChangedListener {
        void onWheelViewSizeChanged(Rect topRect, Rect bottomRect);
    }

    public static class DisplayUtil {
        public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Rounds to the nearest pixel for positive values: 3 dp at density 1.5 gives 4.5 + 0.5
            // = 5.0, which is cast to 5.
            return (int) (dpValue * scale + 0.5f);
        }
    }

    /**
     * Holds the rows; rebuild and refreshColors rely on every child being a TextView made by
     * createRow.
     */
    private final LinearLayout views;
    private final List<String> items = new ArrayList<String>();
    /**
     * The number of blank rows placed above the items and again below them.
     */
    private int offset;
    /**
     * An index into items, not into the rows; its row is child selectedIndex + offset.
     */
    private int selectedIndex;
    /**
     * Both colors start at 0, the transparent color int, until their setters run.
     */
    private int textColor;
    private int selectedTextColor;
    private OnWheelViewListener onWheelViewListener;
    private WheelViewSizeChangedListener sizeChangedListener;

    public WheelView(Context context) {
        super(context);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        rebuild();
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        rebuild();
    }

    public void setSeletion(int position) {
        // An out-of-range position, which is any position while items is empty, changes nothing
        // and fires no callback.
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        refreshColors();
        if (views.getChildCount() > 0) {
            // Posted so the scroll runs after layout has measured the rows; the first row's height
            // stands for every row. Example: offset 2, row height 40 and selectedIndex 3 scroll to
            // 120, so child 5 (at 200) shows at 80, just under the two blank rows.
            post(new Runnable() {
                @Override
                public void run() {
                    // Counted again because rebuild may have removed the rows before this runs.
                    int itemHeight = views.getChildCount() > 0 ? views.getChildAt(0).getMeasuredHeight() : 0;
                    smoothScrollTo(0, selectedIndex * itemHeight);
                }
            });
        }
        // Called at once, before the posted scroll, even when the position is the one already
        // selected.
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        refreshColors();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        refreshColors();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    public void setOnWheelViewSizeChanged(WheelViewSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    /**
     * selectedIndex is kept, so the same position is highlighted again after new items or a new
     * offset.
     */
    private void rebuild() {
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(createRow(""));
        }
        for (String item : items) {
            views.addView(createRow(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createRow(""));
        }
        refreshColors();
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        return row;
    }

    private void refreshColors() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView row = (TextView) views.getChildAt(i);
            // Blank rows map to indices below 0 or past the last item, so while the selection is
            // valid they take textColor.
            row.setTextColor(i - offset == selectedIndex ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both rectangles have zero height and mark the edges of the row under the upper blanks:
        // offset 2 and row height 40 give y 80 and y 120.
        if (sizeChangedListener != null && views.getChildCount() > 0) {
            int itemHeight = views.getChildAt(0).getMeasuredHeight();
            int top = itemHeight * offset;
            int bottom = itemHeight * (offset + 1);
            sizeChangedListener.onWheelViewSizeChanged(new Rect(0, top, w, top), new Rect(0, bottom, w, bottom));
        }
    }
}
