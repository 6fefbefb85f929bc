/*
 * Builds a collapsing app bar by inflating a layout into itself and finding the collapsing layout,
 * cover image, toolbar, back and next images and menu layout. It then applies XML attributes, with
 * fallbacks, for the title, title styles, icons and cover size. After setup it registers an offset
 * listener that sorts each scroll offset into Expanded, Collapsed or Idle, and calls
 * onStateChanged only when that state changes. Clicks on the back and next images go through
 * onClick to an optional NavigationListener. enable turns collapsing on or off through the
 * collapsing layout's scroll flags, and the cover-height methods resize the cover in dp.
 */
package com.quavorio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quavorio.hkone.DisplayUtil;
import com.galsaza.action.lan.LocaleLan;
import com.galsaza.action.lan.LocaleLanConfigUtil;

import app.ids.DialogTheme;
import app.ids.DrawableRes;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.ids.StringIds;
import app.ids.StyleableRes;

import logging.AppLogger;

public class CollapsingToolBar extends AppBarLayout implements View.OnClickListener {

    /**
     * Kept so the cover-height methods can convert dp to pixels after construction.
     */
    private Context mContext;
    //定义三种当前的状态, 初始时为IDLE
    enum State {
        Expanded, //扩张
        Collapsed, //折叠
        Idle //停止不动的
    }

    /**
     * Holds the last state the offset listener reported. Because it starts as Idle, the first
     * offset of 0 reports Expanded.
     */
    private State currentState = State.Idle;

    private Toolbar toolbar;

    private CollapsingToolbarLayout collapsingToolbarLayout;

    private ImageView coverImageView;

    private ImageView backImageView;

    private ImageView nextImageView;

    private LinearLayout menuLayout;

    private CollapsingCallback callback;

    private NavigationListener navigationListener;

    /**
     * Passes null attributes, so init reads no XML values and falls back to the theme and to the
     * defaults it supplies, such as the back arrow.
     */
    public CollapsingToolBar(Context context) {
        this(context, null);
    }

    /**
     * init runs after super, so the AppBarLayout exists before the layout is inflated into it.
     */
    public CollapsingToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, attrs);
    }

    public void setCallback(CollapsingCallback callback) { }

    public ImageView getCoverImageView() {
        return coverImageView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public interface CollapsingCallback {
    }

    private void init(Context context, AttributeSet attrs) {
        // With attachToRoot set to true, inflate adds the layout as children of this bar and
        // returns this bar, so every findViewById below searches those children.
        View view = LayoutInflater.from(context).inflate(ResourceIds2.collapsingToolBar, this, true);
        collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(ResourceIds.collapsingToolbarLayout);
        coverImageView = (ImageView) view.findViewById(ResourceIds.coverImage);
        toolbar = (Toolbar) view.findViewById(ResourceIds.toolbar);

        backImageView = (ImageView) view.findViewById(ResourceIds.backImage);
        // Back and next share one handler, which tells them apart by view id.
        backImageView.setOnClickListener(this::onClick);

        nextImageView = (ImageView) view.findViewById(ResourceIds.nextImage);
        nextImageView.setOnClickListener(this::onClick);


        menuLayout = (LinearLayout) view.findViewById(ResourceIds.menuLayout);

        // The TypedArray must be recycled once reading is done, which happens after the last read
        // below.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.CollapsingToolBar);

        int backImageId; //backImage id
        int nextImageId; //nextImage id

        // A missing or empty title leaves the layout's own title unchanged.
        String titleText = array.getString(StyleableRes.CollapsingToolBar_titleText);//title content
        if (!TextUtils.isEmpty(titleText)) {
            collapsingToolbarLayout.setTitle(titleText);
        }

        //CollapsingToolbarLayout 上 title 在折叠状态下的 Style
        int collapsedTitleTextAppearance = array.getResourceId(StyleableRes.CollapsingToolBar_collapsedTitleTextAppearance, DialogTheme.collapsedTitleText); //标题收缩后的外观样式
        // getResourceId returns the DialogTheme style when the attribute is absent, and the zero
        // check keeps a zero id away from the setter.
        if (collapsedTitleTextAppearance != 0) {
            collapsingToolbarLayout.setCollapsedTitleTextAppearance(collapsedTitleTextAppearance);
        }

        //CollapsingToolbarLayout 上 title 在展开状态下的 Style
        int expandedTitleTextAppearance = array.getResourceId(StyleableRes.CollapsingToolBar_expandedTitleTextAppearance,DialogTheme.expandedTitleText); //标题扩展后的外观样式
        if (expandedTitleTextAppearance != 0) {
            collapsingToolbarLayout.setExpandedTitleTextAppearance(expandedTitleTextAppearance);
        }

        //backImage resource id
        backImageId = array.getResourceId(StyleableRes.CollapsingToolBar_backImage, DrawableRes.backArrow);
        // Defaults to the back-arrow drawable, so the back image gets an icon even when no
        // attribute is set.
        if (backImageId != 0) {
            backImageView.setImageResource(backImageId);
        }

        // The default of 0 means no icon, and the next image is shown only when an icon is given;
        // otherwise its visibility stays as the layout sets it.
        nextImageId = array.getResourceId(StyleableRes.CollapsingToolBar_nextImage, 0);
        if (nextImageId != 0) {
            nextImageView.setImageResource(nextImageId);
            nextImageView.setVisibility(View.VISIBLE);
        }

        //CollapsingToolbarLayout 上 image
        int coverImage = array.getResourceId(StyleableRes.CollapsingToolBar_coverImage, 0);
        // The cover is shown only when an image is given.
        if (coverImage != 0) {
            coverImageView.setVisibility(View.VISIBLE);
            coverImageView.setImageResource(coverImage);
        }

        //CollapsingToolbarLayout 上 image 的 height
        int coverHeight = array.getDimensionPixelSize(StyleableRes.CollapsingToolBar_coverHeight, 0);
        // A nonzero height replaces the cover's layout params with full width and this pixel
        // height. It also makes the cover visible even if no cover image was set.
        if (coverHeight != 0) {
            CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, coverHeight);
            coverImageView.setVisibility(View.VISIBLE);
            coverImageView.setLayoutParams(params);
        }
        // Recycled after the last attribute read; the array must not be used after this.
        array.recycle();

        // Context.getColor resolves this id as a color resource and paints it behind the whole
        // bar.
        int overlayColor = context.getColor(StringIds.toolbarBackground);
        setBackgroundColor(overlayColor);

        setElevation(0);

        // Field initializers run before the constructor body that calls init, so the listener
        // field is already assigned here.
        addOnOffsetChangedListener(onOffsetChangedListener);
    }

    /**
     * Uses the offset of the bar's content, which is 0 when fully open and negative while
     * scrolled. For example, with a total scroll range of 300, an offset of 0 gives Expanded, -120
     * gives Idle, and -300 gives Collapsed. A nonzero offset with a null bar changes nothing.
     */
    public AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (verticalOffset == 0) {
                //扩张时
                if (currentState != State.Expanded) {
                    // The callback fires only on a transition, but the state is stored every time,
                    // so repeated offsets of 0 report once.
                    onStateChanged(appBarLayout, State.Expanded);
                }
                currentState = State.Expanded;
            } else if (appBarLayout != null) {
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ) {
                    //折叠时
                    if (currentState != State.Collapsed) {
                        onStateChanged(appBarLayout, State.Collapsed);
                    }
                    currentState = State.Collapsed;

                } else {
                    //滑动中, 此时为Idle状态
                    if (currentState != State.Idle) {
                        onStateChanged(appBarLayout, State.Idle);
                    }
                    currentState = State.Idle;
                }
            }
        }
    };

    /**
     * Unlike init, there is no empty check here, so an empty or null title goes straight to the
     * layout.
     */
    public void setTitleText(String titleText){
        collapsingToolbarLayout.setTitle(titleText);
    }

    private void onStateChanged(AppBarLayout appBarLayout, State state){
    }


    /**
     * 判断当前语言是否是从右向左语言
     */
    public static boolean isRTL() {
        // True only when the default app language equals the value from getLanAr or getLanHe.
        String lan = LocaleLanConfigUtil.INSTANCE.getDefaultAppLan();
        LocaleLan.Companion companion = LocaleLan.Companion;
        return lan.equals(companion.getLanAr()) || lan.equals(companion.getLanHe());
    }

    private void setTitleCollapsedGravity(){
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
    }

    /**
     * In RTL mode, switches the collapsing layout to RTL and mirrors the expanded title's
     * horizontal gravity while keeping its vertical part. For example, START | BOTTOM becomes END
     * | BOTTOM. Outside RTL nothing changes.
     */
    private void setTitleExpandedGravity(){
        if (isRTL()) {
            collapsingToolbarLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            collapsingToolbarLayout.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);

            //依次判断扩展状态下Title的各种布局状态
            switch (collapsingToolbarLayout.getExpandedTitleGravity()){
                case Gravity.START:
                    AppLogger.log("CollapsingToolBar","Expanded Title Gravity: START");
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.END);
                    break;
                case Gravity.START | Gravity.TOP:
                    AppLogger.log("CollapsingToolBar","Expanded Title Gravity: START | TOP");
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.END | Gravity.TOP);
                    break;
                case Gravity.START | Gravity.BOTTOM:
                    AppLogger.log("CollapsingToolBar","Expanded Title Gravity: START | BOTTOM");
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.END | Gravity.BOTTOM);
                    break;
                case Gravity.END:
                    AppLogger.log("CollapsingToolBar","Expanded Title Gravity: END");
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START);
                    break;
                case Gravity.START | Gravity.CENTER_VERTICAL:
                    AppLogger.log("CollapsingToolBar","Expanded Title Gravity: START | CENTER_VERTICAL");
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    break;
                case Gravity.END | Gravity.TOP:
                    AppLogger.log("CollapsingToolBar","Expanded Title Gravity: END | TOP");
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);
                    break;
                case Gravity.END | Gravity.CENTER_VERTICAL:
                    AppLogger.log("CollapsingToolBar","Expanded Title Gravity: END | CENTER_VERTICAL");
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    break;
                case Gravity.END | Gravity.BOTTOM:
                    AppLogger.log("CollapsingToolBar","Expanded Title Gravity: END | BOTTOM");
                    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.BOTTOM);
                    break;
            }
        }
    }

    /**
     *  set cover image
     */
    public void setCoverImageView(Drawable drawable){
        if(coverImageView != null){
            coverImageView.setImageDrawable(drawable);
        }
    }

    /**
     *  collapsing height
     */
    public void collapsingCoverHeight(){
        // Sets the cover's height to 100dp by editing its current layout params in place; the
        // height takes effect the next time the cover is laid out.
        if(coverImageView != null){
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams)coverImageView.getLayoutParams();
            params.height = DisplayUtil.dpToPx(mContext,100);
        }
    }

    /**
     * Same as collapsingCoverHeight, but with a height of 130dp.
     */
    public void expendCoverHeight(){
        if(coverImageView != null){
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams)coverImageView.getLayoutParams();
            params.height = DisplayUtil.dpToPx(mContext,130);
        }
    }

    /**
     *  hide the back button
     */
    public void hideNavigateBack(){
        // INVISIBLE keeps the button's space, so the title and other items do not shift.
        backImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Clicks arriving while no listener is set are dropped.
        if (view.getId() == backImageView.getId() && navigationListener != null) {
            navigationListener.onBack();
        } else if (view.getId() == nextImageView.getId() && navigationListener != null){
            navigationListener.onNext();
        }
    }

    /**
     * onBack is called for the back image and onNext for the next image.
     */
    public interface NavigationListener {
        void onBack();
        void onNext();
    }

    /**
     * Passing null stops click forwarding.
     */
    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * When true, SCROLL with EXIT_UNTIL_COLLAPSED lets the collapsing layout scroll away until it
     * reaches its collapsed height; when false, flags of 0 keep it fixed. The cast requires the
     * collapsing layout to be a direct child of this bar.
     */
    public void enable(boolean is){
        setEnabled(is);
        collapsingToolbarLayout.setEnabled(is);
        ((LayoutParams)collapsingToolbarLayout.getLayoutParams())
                .setScrollFlags(is ?(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) : 0);
    }
}
