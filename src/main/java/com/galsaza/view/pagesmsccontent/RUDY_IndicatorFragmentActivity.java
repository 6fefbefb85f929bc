/*
 * Base activity for a swipeable tab screen: a ViewPager pages through fragments described by
 * TabInfo entries, and a RUDY_TitleIndicator follows the scroll. Subclasses fill the shared tab
 * list in getInitialTabIndex, and an intent extra can override the starting tab; the same list
 * object is held by the activity and by the pager adapter. Page changes update currentTab, reset
 * the empty view, the background and the icon colours, and push the new index into
 * ZentaliaApplication.appState and the MenuSlideManager tab state. The indicator background and
 * icon colours switch to a gradient style only while gradientEnabled is set and tab 1 is shown.
 */
package com.galsaza.view.pagesmsccontent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zentalia.baseui.RootFragment;
import com.zentalia.utils.UiUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.ContentSettingItemEvent;
import com.galsaza.model.menuslide.MenuSlideManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.account.MusicSourceManager;
import res.ColorIds;
import res.DimenIds;
import app.ids.DrawableRes;
import res.LayoutIds;
import app.ids.ResourceIds;
import app.util.DrawableTextUtils;

import logging.AppLogger;

import core.AppContext;

public abstract class RUDY_IndicatorFragmentActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener  {
    public static boolean sTabsEnabled            = true;
    /**
     * When true, tab 1 gets the gradient background and the gradient icon set instead of the
     * per-tab colours.
     */
    public boolean gradientEnabled = false ;
    /** Set when a menu choice has put new content on the page. */
    public boolean contentChanged = false;
    /**
     * Info about a tab
     */
    public static class TabInfo implements Parcelable {
        private int                    id;
        private String                 title        = "";
        private int                    iconColor;
        public  boolean                selectable   = false;
        public  Fragment               fragment     = null;
        public  boolean                pinned       = false;
        public  Class                  fragmentClass= null;
        // Read by the title strip; nothing sets them.
        private int                    icon;
        public  boolean                hasTips      = false;

        /**
         * Creates the fragment lazily through fragmentClass's public no-arg constructor. A
         * FragMenuContentLT is wrapped in a new RootFragment that is registered with
         * MusicSourceManager, and that wrapper is returned instead. Any failure, including a null
         * fragmentClass, is printed and leaves fragment null, so null is returned.
         */
        public Fragment getFragment() {
            if ( this.fragment == null ) {
                try {
                    this.fragment = (Fragment) this.fragmentClass.getConstructor().newInstance();
                    if (fragment instanceof FragMenuContentLT){
                        RootFragment rootFragment = new RootFragment();
                        rootFragment.setContentFragment(fragment);
                        MusicSourceManager.getInstance().setRootFragment(rootFragment);
                        return MusicSourceManager.getInstance().getRootFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return this.fragment;

        }

        public int getId() {
            return this.id;
        }

        public int getIcon() {
            return this.icon;
        }

        public int getIconColor() {
            return this.iconColor;
        }

        public String getTitle() {
            return this.title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.iconColor);
            dest.writeInt(this.pinned?1:0);
        }

        public static final Parcelable.Creator<TabInfo> CREATOR
                = new Parcelable.Creator<TabInfo>()
        {
            public TabInfo createFromParcel(Parcel in)
            {

                return new TabInfo(in);
            }

            public TabInfo[] newArray(int size)
            {
                return new TabInfo[size];
            }
        };

        public TabInfo(Parcel src){
            this.id = src.readInt();
            this.title = src.readString();
            this.iconColor = src.readInt();
            this.pinned = src.readInt()==1;
        }
    };

    protected int                 currentTab         = 0;
    protected int                 lastTab            = -1;
    protected ArrayList<TabInfo>  tabs               = new ArrayList<TabInfo>();
    protected TabPagerAdapter     pagerAdapter       = null;
    protected ViewPager           viewPager          = null;
    protected RUDY_TitleIndicator titleIndicator       = null;
    protected LinearLayout        tabBar             = null;

    private RelativeLayout        emptyView          = null;
    private TextView              emptyText          = null;
    private ImageView             emptyImage         = null;

    private Handler                   handler = new Handler();

    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list instance the activity passes in, so changes to the activity's tabs are
         * visible here without copying.
         */
        ArrayList<TabInfo> tabs;
        Context            context;

        public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<TabInfo> tabs) {
            super(fm);
            this.tabs = tabs;
            this.context = context;
        }

        @Override
        public int getCount() {
            if ( this.tabs != null ) {
                return this.tabs.size();
            }

            return 0;
        }

        /*
         * Invoked by the ViewPager when it needs to know the position of the
         * displayed pager. This gives us an opportunity to modify a fragment's
         * content.
         */
        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
            // keeping the old fragments.
            return POSITION_NONE;
        }

        /*
         * Invoked by the ViewPager to create the view for a particular page
         * index.
         */
        @Override
        public Fragment getItem(int position) {
            // Positions past the end and null entries yield null rather than throwing.
            if  ( this.tabs != null && position < this.tabs.size() ) {
                TabInfo tabInfo = this.tabs.get(position);
                if ( tabInfo == null ) {
                    return null;
                }
                return tabInfo.getFragment();
            }

            return null;
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TabInfo info = null;
            // The base adapter may hand back a fragment already held by the FragmentManager, for
            // example after recreation. Storing it in the TabInfo keeps getFragment returning the
            // instance that is actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            info = this.tabs.get(position);
            info.fragment = fragment;
            return fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLogger.d("UI","page=" + this.getClass().getSimpleName() + ":onCreate");

        initView();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Workaround entry for bug 19917.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Fills the given tab list and returns the index of the initial tab.
     */
    protected abstract int getInitialTabIndex(List<TabInfo> tabList);

    private void initView() {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(this.getLayoutResId());
        initTabs();
        // Spacing between pages comes from a dimension resource, and the gap is painted with the
        // page-margin colour.
        viewPager.setPageMargin(this.getResources().getDimensionPixelSize(DimenIds.page_margin));
        viewPager.setPageMarginDrawable(ColorIds.page_margin_color);
    }

    /**
     * Subclasses may override this to supply a layout, which must still contain the view pager,
     * title indicator, tab bar and empty view ids used in initTabs.
     */
    protected int getLayoutResId() {
        return LayoutIds.activity_indicator_pager;
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Call order matters here. The list is filled first and the start index chosen, then the
     * adapter and pager are wired, and only then is the indicator initialised and the pager moved.
     * An intent extra "tab" overrides the subclass's choice; for example, if the subclass returns
     * 0 and the extra is 2, the pager opens on tab 2.
     */
    private final void initTabs() {
        if (tabs == null)
            tabs = new ArrayList<TabInfo>();
        tabs.clear();
        currentTab = getInitialTabIndex(tabs);
        Intent intent = getIntent();
        if (intent != null) {
            currentTab = intent.getIntExtra("tab", currentTab);
        }
        AppLogger.log("DxFragmentActivity", "mTabs.size() == " + tabs.size() + ", cur: " + currentTab);

        if (pagerAdapter == null) {
            // The adapter is created only once and shares the tabs list, so clearing and refilling
            // the list is what changes its contents.
            pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabs);
        }

        viewPager = (ViewPager) findViewById(ResourceIds.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // An offscreen limit equal to the tab count keeps every page's fragment alive instead of
        // destroying distant ones while swiping.
        viewPager.setOffscreenPageLimit(tabs.size());
        initEmptyView();
        getSupportFragmentManager();

        titleIndicator = (RUDY_TitleIndicator) findViewById(ResourceIds.title_indicator);
        titleIndicator.init(currentTab, tabs, viewPager);

        tabBar = (LinearLayout) findViewById(ResourceIds.tab_bar);
        setTabBarVisible(true);

        viewPager.setCurrentItem(currentTab, false);
        resetTabState();

        // Starting with lastTab equal to currentTab means no switch is pending before the first
        // scroll.
        lastTab = currentTab;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // lastTab catches up only when scrolling settles, so during a swipe it still holds the tab
        // the swipe started from.
        if(state == ViewPager.SCROLL_STATE_IDLE){
            lastTab = currentTab;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            UiUtils.hideKeyboard(RUDY_IndicatorFragmentActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Converts the page position into an absolute horizontal offset for the indicator. For
        // example, with a width of 1080, a margin of 20, position 1 and 300 offset pixels, the
        // result is (1080+20)*1+300 = 1400.
        titleIndicator.onScrolled((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        titleIndicator.onSwitched(position);
        currentTab = position;

        setEmptyVisible(false);
        setIndicatorTransparent(false);
        updateTabIconColors(-1, false);

        if (currentTab == 2) {
            EventBus.getDefault().post(new ContentSettingItemEvent());
        }

        // Every tab except index 1 opens the menu on the concrete MusicContentPagersActivity.
        if (currentTab != 1){
            ((MusicContentPagersActivity) this).openMenu();
        }

        ZentaliaApplication.appState = currentTab;
        MenuSlideManager.getInstance().getTabState().setCurrentTab(position);
    }

    @Override
    protected void onDestroy() {
        // Releases the shared list before detaching the adapter, so a final notifyDataSetChanged
        // sees zero pages.
        if (tabs != null){
            tabs.clear();
            tabs = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter = null;
        }
        if ( this.viewPager != null ) {
            this.viewPager.setAdapter(null);
            this.viewPager = null;
        }
        super.onDestroy();
    }

    /** Closes the side menu over this page. */
    public void closeSlideMenu() {
        ZentaliaApplication.instance.mediaBridge.closeMenu(this);
    }

    /**
     * Scans every tab instead of stopping at the first match, so when ids repeat, the last
     * matching tab ends up selected. An id with no match leaves the pager where it is.
     */
    public void selectTabById(int id) {
        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            int tabId = tabs.get(i).getId();
            if (tabId == id) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    private void initEmptyView() {
        // Any of these views may be absent from the layout; the null checks below and in
        // setEmptyVisible allow for that.
        emptyView = (RelativeLayout) findViewById(ResourceIds.empty_view);
        emptyText = (TextView) findViewById(ResourceIds.empty_text);

        emptyImage = (ImageView) findViewById(ResourceIds.empty_image);

        if (emptyImage != null) {
            Drawable d = DrawableTextUtils.getDrawable("illustration_browse_no_product");
            if (d != null) {
                emptyImage.setImageDrawable(d);
            }
        }
    }

    /**
     * Show empty list text or image
     *
     * @param visible
     */
    private void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the tab bar. When called with false and the application has no
     * current device, a menu refresh is posted to the main thread.
     *
     * @param visible
     */
    public void setTabBarVisible(boolean visible) {
        // Does nothing before initTabs has looked up the tab bar.
        if (tabBar == null) {
            return;
        }
        resetTabState();
        if (visible) {
            tabBar.setVisibility(View.GONE);
            return;
        }
        // With no current device, RUDY_BaseFragment.bRefreshMenu is set and a MenuSlideManager
        // refresh is queued on the main thread.
        if (ZentaliaApplication.instance.currentDevice == null) {
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RUDY_BaseFragment.bRefreshMenu = true;
                    MenuSlideManager.getInstance().refresh();
                }
            });
        }
        tabBar.setVisibility(View.GONE);
    }

    /**
     * Passing false restores the normal or gradient background through updateTabBackground, rather
     * than a fixed colour.
     */
    public void setIndicatorTransparent(boolean isTransParent) {
        if (isTransParent)
            titleIndicator.setBackgroundColor(Color.TRANSPARENT);
        else
            updateTabBackground();
    }

    /**
     * Built on first use and then reused on every gradient refresh.
     */
    int[]                       gradientColors = null;
    GradientDrawable gradientDrawable = null;
    private void updateTabBackground() {
        // The gradient style applies only on tab 1; any other tab, or gradientEnabled false, falls
        // back to the plain tab bar colour and the indicator background drawable.
        if (gradientEnabled && currentTab == 1) {
            tabBar.setBackgroundColor(AppContext.resources.getColor(ColorIds.gradient_start));
            if (gradientColors == null)
                gradientColors = new int[]{AppContext.resources.getColor(ColorIds.gradient_start), AppContext.resources.getColor(ColorIds.gradient_center), AppContext.resources.getColor(ColorIds.gradient_end)};
            if (gradientDrawable == null)
                gradientDrawable = new GradientDrawable();

            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColors(gradientColors);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            titleIndicator.setBackground(gradientDrawable);
        } else {
            tabBar.setBackgroundColor(AppContext.resources.getColor(ColorIds.tab_bar_background));
            titleIndicator.setBackgroundResource(DrawableRes.indicator_background);
        }

    }

    /**
     * Public entry point for repainting the background and icons, for example after
     * gradientEnabled changes.
     */
    public void refreshTabColors() {
        updateTabBackground();
        updateTabIconColors(0, false);
    }

    /**
     * iconColor is used only when isLight is true, replacing the current tab's colour after each
     * tab has been given its own. In gradient mode only indices 0 and 1 are set, from drawable
     * resources.
     */
    private void updateTabIconColors(int iconColor, boolean isLight) {
        if (gradientEnabled && currentTab == 1) {
            titleIndicator.setTabIconColor(0, DrawableRes.tab_icon_gradient_first);
            titleIndicator.setTabIconColor(1, DrawableRes.tab_icon_gradient_second);
        } else {
            if (tabs != null) {
                for (int i = 0; i < tabs.size(); i++)
                    titleIndicator.setTabIconColor(i, tabs.get(i).getIconColor());
                if (isLight)
                    titleIndicator.setTabIconColor(currentTab, iconColor);
            }
        }
    }

    /**
     * Default visual state shared by setup and setTabBarVisible: empty view hidden, background
     * opaque, and per-tab icon colours applied.
     */
    private void resetTabState() {
        setEmptyVisible(false);
        setIndicatorTransparent(false);
        updateTabIconColors(-1, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public RUDY_TitleIndicator getTitleIndicator() {
        return titleIndicator;
    }
}
