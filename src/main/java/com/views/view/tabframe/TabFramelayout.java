/*
 * A vertical layout with a row of equal-width, clickable tab labels above a content area that
 * holds one colored FrameLayout per tab. init builds both rows, fills the per-index
 * background-resource maps and attaches the click handlers. A click on tab n runs selectTabAtIndex
 * and then showTabFrameAtIndex. Label n gets the pressed background, the other labels get the
 * normal one, and only frame n stays visible. The index-keyed setters skip out-of-range indexes
 * and return the view, so calls can be chained.
 */
package com.views.view.tabframe;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import res.TabDrawables;
import res.TabStrings;

public class TabFramelayout extends LinearLayout {

    // ---------------------------------------------------------------
    // Inner interface

    public interface OnTabChangedListener {

    }

    /**
     * Fixes the number of tabs. The label and frame arrays are sized from it. The colors array in
     * init has exactly three entries, so a larger count would index past its end.
     */
    int tabCount = 3;
    /**
     * These three maps are keyed by tab index. Only setTabFocusedRes fills the focused map, while
     * init fills the pressed and normal maps for every index.
     */
    Map<Integer, Integer> tabFoucusedRes = new HashMap<Integer, Integer>();
    Map<Integer, Integer> tabPressedRes = new HashMap<Integer, Integer>();
    Map<Integer, Integer> tabStatusRes = new HashMap<Integer, Integer>();

    FrameLayout[] vtabFrames;
    LinearLayout vtabcontent;

    LinearLayout vtabheader;

    OnTabChangedListener onTabChangedListener;

    TextView[] vtabs;

    public TabFramelayout(Context context) {
        this(context, null);
    }

    public TabFramelayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int count = tabCount;

        vtabheader = new LinearLayout(context);
        // The weight sum is 3, and each label gets weight 1 and width 0, so every label takes one
        // third of the header width.
        vtabheader.setWeightSum(count * 1f);
        vtabheader.setOrientation(LinearLayout.HORIZONTAL);

        vtabheader.setBackgroundColor(Color.LTGRAY);

        vtabs = new TextView[count];
        vtabFrames = new FrameLayout[count];

        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < count; i++) {
            // The label must exist before setTabText below, which looks it up through
            // getTabViewAtIndex.
            vtabs[i] = new TextView(context);
            LayoutParams itemParams = new LayoutParams(0, 100);
            itemParams.weight = 1f;
            vtabheader.addView(vtabs[i], itemParams);

            vtabs[i].setTextColor(Color.RED);
            setTabText(i, TabStrings.tabTitle);
            setTabStatusRes(i, TabDrawables.tabNormal);
            setTabPressedRes(i, TabDrawables.tabPressed);

        }
        // The header is added before the content area, so with vertical orientation it sits above
        // it.
        addView(vtabheader);

        // The same params object is used for the content area and for each frame, so all of them
        // match their parent's size.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        vtabcontent = new LinearLayout(context);
        vtabcontent.setBackgroundColor(Color.MAGENTA);
        addView(vtabcontent, params);

        int colors[] = new int[3];
        colors[0] = Color.GRAY;
        colors[1] = Color.YELLOW;
        colors[2] = Color.GREEN;
        for (int i = 0; i < count; i++) {
            vtabFrames[i] = new FrameLayout(context);
            vtabcontent.addView(vtabFrames[i], params);
            vtabFrames[i].setBackgroundColor(colors[i]);
        }

        for (int i = 0; i < count; i++) {
            // A final copy of the loop index, for the click listener to capture.
            final int n = i;
            vtabs[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both methods return this, so the label update and the frame switch run as
                    // one chained call.
                    selectTabAtIndex(n).showTabFrameAtIndex(n);
                }
            });
        }

        invalidate();
    }

    private boolean isValidIndex(int index) {
        // Valid indexes run from 0 to tabCount - 1. With three tabs, for example, -1 and 3 are
        // rejected.
        if (index < 0 || index >= tabCount)
            return false;
        return true;
    }

    private boolean isValidResID(int resID) {
        if (resID <= 0)
            return false;
        return true;
    }

    /**
     * Before the first click every label shows its normal resource; after it exactly one label
     * shows the pressed resource. For example, index 1 sets labels 0 and 2 to normal and label 1
     * to pressed.
     */
    private TabFramelayout selectTabAtIndex(int index) {
        if (!isValidIndex(index))
            return this;

        for (int i = 0; i < tabCount; i++) {
            if (i != index) {
                // getTabStatusResID unboxes the map value, so a missing entry throws
                // NullPointerException. init has filled an entry for every index.
                vtabs[i].setBackgroundResource(getTabStatusResID(i));
            }
        }
        vtabs[index].setBackgroundResource(getTabPressedResID(index));
        return this;
    }

    /**
     * The chosen frame is made visible first. Every other visible frame is then set to GONE, so it
     * takes no space in the content row. Before the first click all frames are visible.
     */
    private TabFramelayout showTabFrameAtIndex(int index) {
        if (!isValidIndex(index)) {
            return this;
        }

        if (vtabFrames[index].getVisibility() != View.VISIBLE) {
            vtabFrames[index].setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < tabCount; i++) {
            if (i != index) {
                if (vtabFrames[i].getVisibility() == View.VISIBLE)
                    vtabFrames[i].setVisibility(View.GONE);
            }
        }
        return this;
    }

    int getTabCount() {
        return tabCount;
    }

    int getTabFocusedResID(int index) {
        // Unboxing a missing entry throws NullPointerException. For this map that stays true for
        // an index until setTabFocusedRes has been called for it.
        return tabFoucusedRes.get(index);
    }

    int getTabPressedResID(int index) {
        return tabPressedRes.get(index);
    }

    int getTabStatusResID(int index) {
        return tabStatusRes.get(index);
    }

    TextView getTabViewAtIndex(int index) {
        return vtabs[index];
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {

    }

    /**
     * Ignores the argument and always applies VERTICAL, including for the call made in init.
     */
    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * An out-of-range index is ignored without error. Any resID is stored, with no range check.
     */
    TabFramelayout setTabFocusedRes(int index, int resID) {
        if (!this.isValidIndex(index)) {
            return this;
        }
        tabFoucusedRes.put(index, resID);
        return this;
    }

    TabFramelayout setTabPressedRes(int index, int resID) {
        if (!this.isValidIndex(index)) {
            return this;
        }
        tabPressedRes.put(index, resID);
        return this;
    }

    TabFramelayout setTabStatusRes(int index, int resID) {
        if (!this.isValidIndex(index)) {
            return this;
        }
        tabStatusRes.put(index, resID);
        return this;
    }

    /**
     * resID is a string resource id; the String overload below sets literal text instead.
     */
    TabFramelayout setTabText(int index, int resID) {
        if (!this.isValidIndex(index)) {
            return this;
        }
        getTabViewAtIndex(index).setText(resID);
        return this;
    }

    TabFramelayout setTabText(int index, String text) {
        if (!this.isValidIndex(index)) {
            return this;
        }
        getTabViewAtIndex(index).setText(text);
        return this;
    }
}
