/*
 * Horizontal tab strip bound to a ViewPager. init inflates one child view per TabInfo and gives
 * each child an id counted up from BSSEEID, so a click can be mapped back to its index. Every
 * selection goes through setCurrentTab, whether it comes from a click, a focus change or a pager
 * switch. That method restyles the old and new child, moves the pager without animation, updates
 * backgrounds and sets the status bar color for the tab. mSelectedTab is the state these steps
 * share, and setCurrentTab relies on the pager stored by init.
 */
package com.galsaza.view.pagesmsccontent;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavorio.hkone.DisplayUtil;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.menuslide.MenuSlideManager;

import java.util.List;

import app.account.MusicSourceManager;
import app.ids.ResourceIds2;
import app.config2.ThemeColors;
import ids.LayoutIds;
import ids.ResourceIds;
import app.ids.StyleableRes;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import ui.ViewUtils;

public class RUDY_TitleIndicator extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "TitleFlowIndicator";
    /**
     * Base for child view ids: the child at index n gets BSSEEID + n, and onClick subtracts the
     * base to recover n.
     */
    private final int BSSEEID = 16776960;
    private boolean DEBUG = false;
    /**
     * Scroll offset in pixels, written by onScrolled and estimated once in onLayout.
     */
    private int mCurrentScroll = 0;
    private Paint mPaintFooterLine;
    private Paint mPaintFooterTriangle;
    private float mFooterLineHeight;
    private float mFooterTriangleHeight;
    private static final float FOOTER_LINE_HEIGHT = 4.0f;
    private static final float FOOTER_TRIANGLE_HEIGHT = 10.0f;
    private static final int FOOTER_COLOR = 0xffffc445;
    private Path mPath = new Path();
    /**
     * Index of the selected child. setCurrentTab reads the child at this index without checking
     * it, so the value must stay a valid child index.
     */
    private int mSelectedTab = 0;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<RUDY_IndicatorFragmentActivity.TabInfo> mTabs;
    /**
     * Together with mMenuSelectedCount this tracks repeated taps on the same tab. Both start at 1,
     * so if the very first tap lands on index 1 it already counts as a repeat and triggers the
     * refresh in onClick.
     */
    private int mLastSelectIndex = 1;
    public int mMenuSelectedCount = 1;
    private ViewPager mViewPager;
    private boolean mChangeOnClick = true;
    /**
     * Next id offset handed out by add; init resets it so ids start again at BSSEEID.
     */
    private int mCurrID = 0;
    /**
     * Sizes in pixels; zero leaves the size from the inflated layout untouched.
     */
    private float mTextSizeNormal;
    private float mTextSizeSelected;
    private int mPerItemWidth = 0;
    private int mTotal = 0;

    /**
     * Reads the footer color, text sizes and footer heights from the layout attributes. The
     * selected size falls back to the normal size, and a missing footer line height becomes 4
     * pixels.
     */
    public RUDY_TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The strip is focusable and is its own focus listener, so focus that lands on the strip
        // is handed to the selected tab.
        setFocusable(true);
        setOnFocusChangeListener(this);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.TitlePageIndicator);
        int footColor = ta.getColor(StyleableRes.TitlePageIndicator_footerColor,
                FOOTER_COLOR);
        mTextSizeNormal = ta.getDimension(StyleableRes.TitlePageIndicator_textSizeNormal, 0);
        mTextSizeSelected = ta.getDimension(StyleableRes.TitlePageIndicator_textSizeSelected, mTextSizeNormal);
        mFooterLineHeight = ta.getDimension(StyleableRes.TitlePageIndicator_footerLineHeight,
                FOOTER_LINE_HEIGHT);
        mFooterTriangleHeight = ta.getDimension(StyleableRes.TitlePageIndicator_footerTriangleHeight,
                FOOTER_TRIANGLE_HEIGHT);
        initDraw(mFooterLineHeight, footColor);
        // Recycled only after every attribute has been read; the array must not be used after
        // this.
        ta.recycle();
    }

    /**
     * Strip created in code: it is not focusable, uses the default footer color and line height,
     * and has zero text sizes, so tab text keeps its layout size.
     */
    public RUDY_TitleIndicator(Context context) {
        super(context);
        mContext = context;
        initDraw(FOOTER_LINE_HEIGHT, FOOTER_COLOR);
    }

    private int getIcon(int position) {
        if (mTabs != null && mTabs.size() > position) {
            return mTabs.get(position).getIcon();
        }
        return 0;
    }

    /**
     * Falls back to "title " followed by the index when no TabInfo exists at that position; in the
     * same case getIcon returns 0 and hasTips returns false.
     */
    private String getTitle(int position) {
        String title = "title " + position;
        if (mTabs != null && mTabs.size() > position) {
            title = mTabs.get(position).getTitle();
        }
        return title;
    }

    private boolean hasTips(int position) {
        boolean hasTips = false;
        if (mTabs != null && mTabs.size() > position) {
            hasTips = mTabs.get(position).hasTips;
        }
        return hasTips;
    }

    /**
     * Counts inflated child views, not entries of mTabs.
     */
    public int getTabCount() {
        return getChildCount();
    }

    /**
     * Restyles every child based on mSelectedTab. The selected child gets an enabled icon and the
     * checked drawable when that resource exists; all others get a disabled icon and a transparent
     * background. Each child must contain the cell image view.
     */
    public void setCurrBtnClick() {
        for (int i = 0; i < getTabCount(); i++) {
            View v = getChildAt(i);
            if (v != null) {
                if (i == mSelectedTab) {
                    ImageView icon = (ImageView)v.findViewById(ResourceIds.id_cell_image);
                    icon.setEnabled(true);
                    if (DrawableTextUtils.hasDrawableResource("global_table_item_checked")) {
                        v.setBackground(DrawableTextUtils.getDrawable("global_table_item_checked"));
                    }
                } else {
                    ImageView icon = (ImageView)v.findViewById(ResourceIds.id_cell_image);
                    icon.setEnabled(false);
                    v.setBackgroundColor(0x00000000);
                }
            }
        }
    }

    /**
     * Inflates one tab without attaching it, so the view gets LinearLayout parameters from this
     * strip, then fills in the view and appends it.
     */
    protected void add(int index, String title, int id, boolean hasTip) {
        View view = mInflater.inflate(LayoutIds.musiccontent_indicator_view, this, false);
        TextView textView = (TextView) view.findViewById(ResourceIds.id_cell_title);
        TextView textView2 = (TextView) view.findViewById(ResourceIds2.id_cell_enterpise);
        ImageView imageView = (ImageView) view.findViewById(ResourceIds.id_cell_image);
        ImageView imageViewHint = (ImageView) view.findViewById(ResourceIds.id_hint_dot);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ResourceIds.rl_layout);
        if (relativeLayout != null) {
            // The first three tabs override the centered content: index 0 is pinned right with a
            // 50 dp right margin, index 1 is pinned left with a 50 dp left margin, and index 2 is
            // pinned left with no margin. Later tabs stay centered.
            if (index == 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = DisplayUtil.dpToPx(mContext, 50f);
                relativeLayout.setLayoutParams(params);
            } else if (index == 1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.leftMargin = DisplayUtil.dpToPx(mContext, 50f);
                relativeLayout.setLayoutParams(params);
            } else if (index == 2) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                relativeLayout.setLayoutParams(params);
            }
        }
        if (mTextSizeNormal > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
        }

        // An empty or null title hides the text view instead of showing blank text.
        if (TextUtils.isEmpty(title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(id);
        // Post-increment: the third tab added after init gets BSSEEID + 2, and mCurrID becomes 3.
        view.setId(BSSEEID + mCurrID++);
        view.setOnClickListener(this);
        // The cast holds because inflating with this strip as parent gave the view LinearLayout
        // parameters.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(view);
    }

    public boolean getChangeOnClick() {
        return mChangeOnClick;
    }

    /**
     * Rebuilds the strip from tabs, which must not be null. mSelectedTab is reset to 0 first, so
     * setCurrentTab deselects a child that exists. An out-of-range initialSelection leaves no tab
     * selected and the pager untouched.
     */
    public void init(int initialSelection, List<RUDY_IndicatorFragmentActivity.TabInfo> tabs, ViewPager viewPager) {
        removeAllViews();
        mCurrID = 0;
        mSelectedTab = 0;

        mViewPager = viewPager;
        mTabs = tabs;
        mTotal = tabs.size();

        for (int i = 0; i < mTotal; i++) {
            add(i, getTitle(i), getIcon(i), hasTips(i));
        }

        setCurrentTab(initialSelection);
        invalidate();
    }

    @Override
    public void onClick(final View view) {
        // Taps are ignored while sTabsEnabled is false.
        if (RUDY_IndicatorFragmentActivity.sTabsEnabled == false) {
            return;
        }

        int selection = view.getId() - BSSEEID;
        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        if (deviceItem != null) {
            boolean isOuter = deviceItem.isOutdoorDevice;
        }
        // Trace starting from tab 0: a tap on tab 1 sets the index to 1 and the count to 1. A
        // second tap raises the count to 2, fires the refresh below and drops it back to 1, so
        // each further tap on tab 1 fires the refresh again.
        if (selection == mLastSelectIndex) {
            ++mMenuSelectedCount;
        } else {
            mMenuSelectedCount = 1;
            mLastSelectIndex = selection;
        }
        // The tab is selected before the repeat handling, so the tapped tab is shown even when the
        // refresh runs.
        setCurrentTab(selection);

        if (mMenuSelectedCount == 2) {
            mMenuSelectedCount = 1;
            // the second tab was tapped twice in a row
            int i = view.getId() - (BSSEEID + 1);
            // The value is zero only when the tapped view's id is BSSEEID + 1, so repeated taps on
            // any other tab do nothing more.
            if (i == 0) {

                RUDY_BaseFragment.bRefreshMenu = true;
                MenuSlideManager.getInstance().reload();
                // MusicContentPagersActivity.currentInstance must be set by the time this runs.
                MusicContentPagersActivity.currentInstance.clearFragmentBackStack();
                FragmentNavigator.popAllBackStack(MusicSourceManager.getInstance().getRootFragment());

            }
        }
    }

    /**
     * Prepares the footer paints in footColor and the inflater that add uses. Both constructors
     * call this, so add never sees a null inflater. The triangle height is then set to 5 dp,
     * replacing any value read from the attributes.
     */
    private void initDraw(float footerLineHeight, int footColor) {
        mPaintFooterLine = new Paint();
        mPaintFooterLine.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintFooterLine.setStrokeWidth(footerLineHeight);
        mPaintFooterLine.setColor(footColor);

        mPaintFooterTriangle = new Paint();
        mPaintFooterTriangle.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintFooterTriangle.setColor(footColor);

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mPerItemWidth = DisplayUtil.dpToPx(mContext, 14f);
        mFooterTriangleHeight = DisplayUtil.dpToPx(mContext, 5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the strip itself gains focus and has tabs, focus moves to the selected child.
        if (v == this && hasFocus && getTabCount() > 0) {
            getChildAt(mSelectedTab).requestFocus();
            return;
        }
        // A focused view that is one of the children selects that child's tab; any other view is
        // ignored.
        if (hasFocus) {
            int i = 0;
            int count = getTabCount();
            while (i < count) {
                if (getChildAt(i) == v) {
                    setCurrentTab(i);
                    break;
                }
                i++;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Estimates the scroll once, for a nonzero selection, before any scroll has been reported.
        // For example, tab 2 with a width of 1080 and a page margin of 0 gives 2160. mViewPager
        // must already be set at this point.
        if (mCurrentScroll == 0 && mSelectedTab != 0) {
            mCurrentScroll = mSelectedTab * (this.getWidth() + mViewPager.getPageMargin());
        }
    }

    public void onScrolled(int offset) {
        mCurrentScroll = offset;
        invalidate();
    }

    /**
     * Returns early for the page that is already selected, so a switch to the current page does
     * not redo the selection and move the pager again.
     */
    public synchronized void onSwitched(int position) {
        if (mSelectedTab == position) {
            return;
        }
        setCurrentTab(position);
        invalidate();
    }

    public synchronized void setCurrentTab(int position) {
        // Out-of-range positions are ignored, and that includes every position when there are no
        // tabs.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        boolean isOuter = false;
        if (deviceItem != null) {
            isOuter = deviceItem.isOutdoorDevice;
        }

        // Deselect the old view
        View oldSelected = getChildAt(mSelectedTab);
        // The old child is cleared before mSelectedTab changes; if the field were updated first,
        // the previous tab would keep its selected look.
        oldSelected.setSelected(false);
        setTabTextSize(oldSelected, false);
        ImageView hint1 = (ImageView) oldSelected.findViewById(ResourceIds.id_selected_mark);
        hint1.setVisibility(View.GONE);
        mSelectedTab = position;

        // Select the new view
        View newSelected = getChildAt(mSelectedTab);
        newSelected.setSelected(true);
        setTabTextSize(newSelected, true);
        ImageView hint2 = (ImageView) newSelected.findViewById(ResourceIds.id_cell_image);
        hint2.setVisibility(View.VISIBLE);
        ImageView hint3 = (ImageView) newSelected.findViewById(ResourceIds.id_selected_mark);
        hint3.setVisibility(View.VISIBLE);

        // Jumps to the page without a smooth scroll.
        mViewPager.setCurrentItem(mSelectedTab, false);

        // Runs after mSelectedTab is updated, because it styles the children from that field.
        setCurrBtnClick();

        // Tab 0 makes the call with false and -1, and tabs 1 and 2 use the theme status bar color;
        // any other position leaves the status bar as it is.
        if(mSelectedTab == 0) {
            ViewUtils.setStatusBarColor(MusicContentPagersActivity.currentInstance, false, -1);
        } else if(mSelectedTab == 1) {
            ViewUtils.setStatusBarColor(MusicContentPagersActivity.currentInstance, true, ThemeColors.statusBarColor);
        } else if(mSelectedTab == 2){
            ViewUtils.setStatusBarColor(MusicContentPagersActivity.currentInstance, true, ThemeColors.statusBarColor);
        }

        if (MusicContentPagersActivity.isActivityPaused) {} else {}

        invalidate();
    }

    public void setChangeOnClick(boolean changeOnClick) {
        mChangeOnClick = changeOnClick;
    }

    /**
     * Only stores the index, with no view or pager update and no range check; the next
     * setCurrentTab deselects the child at this index.
     */
    public void setDisplayedPage(int page) {
        mSelectedTab = page;
    }

    /**
     * Applies the selected or the normal size in pixels; a zero size leaves the text as it is. The
     * child must contain the title view.
     */
    private void setTabTextSize(View tabView, boolean isSelected) {
        TextView view = (TextView) tabView.findViewById(ResourceIds.id_cell_title);
        float size = isSelected ? mTextSizeSelected : mTextSizeNormal;
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Replaces the icon background of the child at selection with resource id. A missing child or
     * icon is skipped, but the strip still redraws.
     */
    public void setTabIconColor(int selection, int id) {
        View v = getChildAt(selection);
        if (v != null) {
            ImageView icon = (ImageView) v.findViewById(ResourceIds.id_cell_image);
            if (icon != null) {
                icon.setBackgroundResource(id);
            }
        }
        invalidate();
    }

    /**
     * Out-of-range or missing children are ignored. When enabled, the color list is built from
     * checkedColor twice, so every state shows that color; when disabled, it is built from the
     * default and checked title colors. The list tints the icon background and colors the title.
     */
    public void setItemEnableStatus(int selection, boolean isEnable) {
        if (selection >= 0 && selection < getTabCount()) {
            View v = getChildAt(selection);
            if (v != null) {
                ImageView icon = (ImageView) v.findViewById(ResourceIds.id_cell_image);
                TextView title = (TextView) v.findViewById(ResourceIds.id_cell_title);
                int titleDefaultColor = ThemeColors.titleDefaultColor;
                int titleCheckColor = ThemeColors.titleCheckedColor;
                int checkedColor = ThemeColors.checkedColor;
                ColorStateList iconColor = null;
                if (isEnable) {
                    iconColor = DrawableTextUtils.createPressedColorList(checkedColor, checkedColor);
                } else {
                    iconColor = DrawableTextUtils.createPressedColorList(titleDefaultColor, titleCheckColor);
                }
                if (iconColor != null) {
                    if (icon != null) {
                        icon.setBackgroundTintList(iconColor);
                    }
                    if (title != null) {
                        title.setTextColor(iconColor);
                    }
                }
                // postInvalidate schedules the redraw and may be called from a thread other than
                // the UI thread.
                this.postInvalidate();
            }
        }
    }

}
