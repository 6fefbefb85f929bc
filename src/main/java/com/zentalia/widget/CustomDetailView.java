/*
 * Builds a detail screen as a CoordinatorLayout whose collapsing app bar holds up to four cover
 * images, subtitle and detail-info rows, a toolbar and a row of menu buttons above a list and an
 * empty-state label. The constructor inflates the layout, binds every child, then attaches
 * listeners, and that order matters because the listeners dereference the bound views. Public
 * visibility setters store flags that the app bar offset listener rereads on every scroll step to
 * fade covers and show or hide rows and buttons. Cover URLs are loaded into the image views and
 * also fetched as a bitmap, which Palette reduces to one colour that setBGView paints, under a
 * black gradient, as the view's background. Menu taps are forwarded to a single
 * MenuItemClickListener.
 */
package com.zentalia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.async.BaseResultListener;
import androidx.palette.graphics.Palette;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zentalia.lpmsrecyclerview.Dimens;
import com.zentalia.lpmsrecyclerview.Drawables;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.lpmsrecyclerview.Layouts;
import com.zentalia.lpmsrecyclerview.ListImageConfig;
import com.zentalia.lpmsrecyclerview.ViewIds;
import com.zentalia.utils.UiUtils;
import androidx.core.content.ContextCompat;
import core.AppContext;
import app.image.ImageLoader;

public class CustomDetailView extends CoordinatorLayout {
    private View mContentView;

    private AppBarLayout mAppBar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    private View mCoverContainer;
    private ImageView mCover;
    private ImageView mCover1;
    private ImageView mCover2;
    private ImageView mCover3;

    private View mDetailInfoContainer;
    private TextView mDetailInfo;
    private TextView mDetailInfo1;
    private TextView mDetailInfo2;

    private Toolbar mToolbar;

    private View mSubTitleContainer;
    private TextView mSubTitle;
    private TextView mSubTitle1;
    private TextView mSubTitle2;

    private LPRecyclerView mRecyclerView;

    private View mMenuContainer;
    private View mMenuSetMoment;
    private ImageView mMenuOne;
    private ImageView mMenuTwo;
    private ImageView mMenuThree;
    private ImageView mMenuFour;
    private ImageView mMenuShuffle;
    private ImageView mMenuPlay;

    private TextView mEmptyView;

    /**
     * Caller-chosen visibility for each toggleable element; the offset listener reads these rather
     * than the views' current state, so scrolling back from collapsed restores exactly what the
     * caller asked for. They start false until the matching setter is called.
     */
    private boolean isMenuOneVisible;
    private boolean isMenuTwoVisible;
    private boolean isMenuThreeVisible;
    private boolean isMenuFourVisible;
    private boolean isSubTitleVisible;
    private boolean isDetailInfoVisible;

    // appbar动画相关
    private int mBackGroundColor;
    private float mCollapsedHeight;// toolbar的高度
    private float mExpandedHeight;// collapsingtoolbarlayout展开的高度
    private float mMaxOffset;// toolbar移动的最大高度
    private boolean isValuesCalculatedAlready;// mCollapsedHeight等值是否已经计算过了

    private MenuItemClickListener mOnMenuItemClickListener;

    /**
     * Code-only constructor; delegates with null attributes.
     */
    public CustomDetailView(Context context) {
        this(context, null);
    }

    /**
     * Inflates into this view, then binds children, then attaches listeners, then applies initial
     * menu visibility; initListener must follow initView since it calls methods on the bound
     * views.
     */
    public CustomDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(Layouts.customDetailView, this, true);
        initView(context, attrs);
        initListener();
        initData();
    }

    /**
     * Heights are read lazily from the first offset callback because getHeight returns zero before
     * layout. Example: toolbar 56 px and app bar 456 px give mExpandedHeight and mMaxOffset of
     * 400.
     */
    private void calculateValues(AppBarLayout appBarLayout) {
        mCollapsedHeight = mToolbar.getHeight();
        mExpandedHeight = appBarLayout.getHeight() - mCollapsedHeight;
        mMaxOffset = mExpandedHeight;
    }

    /**
     * Debug builds hide the whole menu row and show the set-moment entry instead; other builds
     * reveal each of the four menu buttons whose flag is set, which at construction time is none.
     */
    private void initData() {
        if (AppContext.isDebug) {
            if (null != mMenuContainer) {
                mMenuContainer.setVisibility(View.GONE);
            }
            if (null != mMenuSetMoment) {
                mMenuSetMoment.setVisibility(View.VISIBLE);
            }
        } else {
            if (isMenuOneVisible) {
                if (null != mMenuOne) {
                    mMenuOne.setVisibility(View.VISIBLE);
                }
            }
            if (isMenuTwoVisible) {
                if (null != mMenuTwo) {
                    mMenuTwo.setVisibility(View.VISIBLE);
                }
            }
            if (isMenuThreeVisible) {
                if (null != mMenuThree) {
                    mMenuThree.setVisibility(View.VISIBLE);
                }
            }
            if (isMenuFourVisible) {
                if (null != mMenuFour) {
                    mMenuFour.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initListener() {
        // The offset i is 0 when fully expanded and grows negative while collapsing, down to minus
        // the total scroll range.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            // Computed once, on the first callback, when the bars are laid out; later size changes
            // are not picked up.
            if (!isValuesCalculatedAlready) {
                calculateValues(appBarLayout);
                isValuesCalculatedAlready = true;
            }
            // The subtitle and detail rows appear only at the fully expanded position and only if
            // the caller enabled them.
            mSubTitleContainer.setVisibility(i == 0 && isSubTitleVisible ? View.VISIBLE : View.GONE);
            mDetailInfoContainer.setVisibility(i == 0 && isDetailInfoVisible ? View.VISIBLE : View.GONE);
            // Alpha falls linearly with scroll distance: with mMaxOffset 400, i = -100 gives 0.75,
            // i = -300 gives 0.25, and i = -350 gives 0.125, which setCoverImageSize rounds down
            // to 0.
            setCoverImageSize(1.0f - -i * 1.0f / mMaxOffset, i);

            // Fully collapsed: the four optional buttons are hidden regardless of their flags so
            // the toolbar stays clear.
            if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                if (null != mMenuOne) {
                    mMenuOne.setVisibility(GONE);
                }
                if (null != mMenuTwo) {
                    mMenuTwo.setVisibility(GONE);
                }
                if (null != mMenuThree) {
                    mMenuThree.setVisibility(GONE);
                }
                if (null != mMenuFour) {
                    mMenuFour.setVisibility(GONE);
                }
            } else {
                // Any position short of fully collapsed re-shows only the buttons the caller
                // enabled; disabled ones are left as they are.
                if (isMenuOneVisible) {
                    if (null != mMenuOne) {
                        mMenuOne.setVisibility(VISIBLE);
                    }
                }
                if (isMenuTwoVisible) {
                    if (null != mMenuTwo) {
                        mMenuTwo.setVisibility(VISIBLE);
                    }
                }
                if (isMenuThreeVisible) {
                    if (null != mMenuThree) {
                        mMenuThree.setVisibility(VISIBLE);
                    }
                }
                if (isMenuFourVisible) {
                    if (null != mMenuFour) {
                        mMenuFour.setVisibility(VISIBLE);
                    }
                }
            }
        });

        // Taps made before setOnMenuItemClickListener is called are dropped by the null check.
        mMenuOne.setOnClickListener(v -> {
            if (null != mOnMenuItemClickListener) {
                mOnMenuItemClickListener.onMenuOneClick();
            }
        });
        mMenuTwo.setOnClickListener(v -> {
            if (null != mOnMenuItemClickListener) {
                mOnMenuItemClickListener.onMenuTwoClick();
            }
        });
        mMenuThree.setOnClickListener(v -> {
            if (null != mOnMenuItemClickListener) {
                mOnMenuItemClickListener.onMenuThreeClick();
            }
        });
        mMenuFour.setOnClickListener(v -> {
            if (null != mOnMenuItemClickListener) {
                mOnMenuItemClickListener.onMenuFourClick();
            }
        });
        mMenuShuffle.setOnClickListener(v -> {
            if (null != mOnMenuItemClickListener) {
                mOnMenuItemClickListener.onMenuShuffleClick();
            }
        });
        // Play and set-moment are the only two actions gated by UiUtils.isFastClick(1000L); when
        // it reports true the tap is ignored.
        mMenuPlay.setOnClickListener(v -> {
            if (!UiUtils.isFastClick(1000L)) {
                if (null != mOnMenuItemClickListener) {
                    mOnMenuItemClickListener.onMenuPlayClick();
                }
            }
        });
        mMenuSetMoment.setOnClickListener(v -> {
            if (!UiUtils.isFastClick(1000L)) {
                if (null != mOnMenuItemClickListener) {
                    mOnMenuItemClickListener.onMenuSetMomentClick();
                }
            }
        });
    }

    private void initView(Context context, AttributeSet attrs) {
        // Every lookup assumes Layouts.customDetailView contains these ids; initListener
        // dereferences the app bar and all menu buttons without null checks.
        mAppBar = mContentView.findViewById(ViewIds.appBar);
        mCollapsingToolbarLayout = mContentView.findViewById(ViewIds.collapsingToolbar);
        // 上部专辑封面
        mCoverContainer = mContentView.findViewById(ViewIds.coverContainer);
        mCover = mContentView.findViewById(ViewIds.cover);
        mCover1 = mContentView.findViewById(ViewIds.cover1);
        mCover2 = mContentView.findViewById(ViewIds.cover2);
        mCover3 = mContentView.findViewById(ViewIds.cover3);
        // 详细信息
        mDetailInfoContainer = mContentView.findViewById(ViewIds.detailInfoContainer);
        mDetailInfo = mContentView.findViewById(ViewIds.detailInfo);
        mDetailInfo1 = mContentView.findViewById(ViewIds.detailInfo1);
        mDetailInfo2 = mContentView.findViewById(ViewIds.detailInfo2);
        // toolbar
        mToolbar = mContentView.findViewById(ViewIds.toolbar);
        // titleContainer
        mSubTitleContainer = mContentView.findViewById(ViewIds.subTitleContainer);
        mSubTitle = mContentView.findViewById(ViewIds.subTitle);
        mSubTitle1 = mContentView.findViewById(ViewIds.subTitle1);
        mSubTitle2 = mContentView.findViewById(ViewIds.subTitle2);
        // menu
        mMenuContainer = mContentView.findViewById(ViewIds.menuContainer);
        mMenuOne = mContentView.findViewById(ViewIds.menuOne);
        mMenuTwo = mContentView.findViewById(ViewIds.menuTwo);
        mMenuThree = mContentView.findViewById(ViewIds.menuThree);
        mMenuFour = mContentView.findViewById(ViewIds.menuFour);
        mMenuShuffle = mContentView.findViewById(ViewIds.menuShuffle);
        mMenuPlay = mContentView.findViewById(ViewIds.menuPlay);
        mMenuSetMoment = mContentView.findViewById(ViewIds.menuSetMoment);
        // emptyview
        mEmptyView = mContentView.findViewById(ViewIds.emptyView);
        // The cast to CoordinatorLayout.LayoutParams requires the empty view's parent to be a
        // CoordinatorLayout, or it throws ClassCastException.
        LayoutParams emptyViewLayoutParams = (LayoutParams) mEmptyView.getLayoutParams();
        // Doubles the configured top margin by editing the existing params object, which the next
        // layout pass reads.
        emptyViewLayoutParams.topMargin = AppContext.resources.getDimensionPixelSize(Dimens.emptyViewTopMargin) * 2;
        // recyclerview
        mRecyclerView = mContentView.findViewById(ViewIds.recyclerView);
    }

    /**
     * Only res's width, height and config are used, never its pixels. The new bitmap is filled
     * with bgColor, then a vertical gradient is drawn over it. Any exception, such as a null res,
     * is printed and leaves the background unchanged.
     */
    public void setBGView(Bitmap res, int bgColor, int startGradientColor, int midGradientColor, int endGradientColor) {
        try {
            Paint mPaint = new Paint();
            int height = res.getHeight();
            // 线形渐变
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, height,
                    new int[]{startGradientColor, midGradientColor, endGradientColor}, new float[]{0.4f, 0.6f, 1},
                    Shader.TileMode.CLAMP);

            mPaint.setShader(mLinearGradient);
            mPaint.setStrokeWidth(res.getWidth());

            Bitmap mBitmap = Bitmap.createBitmap(res.getWidth(), res.getHeight(), res.getConfig());
            Canvas mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(bgColor);

            mCanvas.drawRect(0, 0, res.getWidth(), res.getHeight(), mPaint);

            // 100M Limit
            if (mBitmap.getByteCount() > 100 * 1024 * 1024) {
                return;
            }
            setBackground(new BitmapDrawable(AppContext.resources, mBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two independent requests: one puts the image into mCover, the other fetches a bitmap only to
     * derive the background colour. On failure the default cover resource is decoded so a
     * background is still painted.
     */
    public void setCover(String cover) {
        ImageLoader.loadImage(mCover, cover, ListImageConfig.defaultCover);
        ImageLoader.loadBitmapWithDefaultRetry(cover, new BaseResultListener<Bitmap>() {
            @Override
            public void onFailure(Throwable status) {
                setBitmapColor(BitmapFactory.decodeResource(getContext().getResources(), ListImageConfig.defaultCover));
            }

            @Override
            public void onSuccess(Bitmap result) {
                setBitmapColor(result);
            }
        });
    }

    /**
     * Index 0 takes the full single-cover path including the background colour; indexes 1 to 3
     * only reveal and fill the extra image views, and entries past index 3 are ignored. A null or
     * empty array still goes through the single-URL overload, with an empty string as the URL.
     */
    public void setCover(String[] coverUrls) {
        if (null != coverUrls && coverUrls.length > 0) {
            for (int i = 0; i < coverUrls.length; i++) {
                if (i == 0) {
                    setCover(coverUrls[0]);
                } else if (i == 1) {
                    if (null != mCover1) {
                        mCover1.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(mCover1, coverUrls[1], ListImageConfig.defaultCover);
                    }
                } else if (i == 2) {
                    if (null != mCover2) {
                        mCover2.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(mCover2, coverUrls[2], ListImageConfig.defaultCover);
                    }
                } else if (i == 3) {
                    if (null != mCover3) {
                        mCover3.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(mCover3, coverUrls[3], ListImageConfig.defaultCover);
                    }
                }
            }
        } else {
            setCover("");
        }
    }

    /**
     * Posted to the main thread because it touches views. Bitmaps at or above 100 MiB are replaced
     * in the image view by the default cover, but the original bitmap is still handed to
     * setBitmapColor.
     */
    private void setCover(Bitmap result) {
        UiUtils.runOnMainThread(() -> {
            if (null != mCover) {
                if (result.getByteCount() < 100 * 1024 * 1024) {
                    mCover.setImageDrawable(new BitmapDrawable(AppContext.resources, result));
                } else {
                    Bitmap mBitmap = BitmapFactory.decodeResource(getContext().getResources(), ListImageConfig.defaultCover);
                    Drawable drawable = new BitmapDrawable(AppContext.resources, mBitmap);
                    mCover.setImageDrawable(drawable);
                }
            }
            setBitmapColor(result);
        });
    }

    /**
     * Palette.from(...).generate(listener) computes the swatches off the main thread and delivers
     * the result through the listener. The null check returns early and leaves the background
     * untouched.
     */
    private void setBitmapColor(Bitmap res) {
        UiUtils.runOnMainThread(() -> {
            Palette.from(res).generate(palette -> {
                if (null == palette) {
                    return;
                }
                Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                Palette.Swatch domainSwatch = palette.getDominantSwatch();
                Palette.Swatch darkSwatch = palette.getDarkVibrantSwatch();
                // Reset first so a bitmap with no usable swatch yields -1 rather than the previous
                // cover's colour.
                mBackGroundColor = -1;
                // Fallback order: vibrant, then muted, then dominant, then dark vibrant; the first
                // non-null swatch wins.
                if (vibrantSwatch != null) {
                    // 有活力
                    mBackGroundColor = vibrantSwatch.getRgb();
                } else if (mutedSwatch != null) {
                    // 有内容的
                    mBackGroundColor = mutedSwatch.getRgb();
                } else if (domainSwatch != null) {
                    // 显性颜色
                    mBackGroundColor = domainSwatch.getRgb();
                } else if (darkSwatch != null) {
                    mBackGroundColor = darkSwatch.getRgb();
                }

                // The three gradient colours are black at rising opacity, ending fully opaque at
                // the bottom edge.
                setBGView(res, mBackGroundColor, Color.parseColor("#88000000"), Color.parseColor("#CC000000"), Color.parseColor("#FF000000"));
            });
        });
    }

    /**
     * Ratio 0 to 1 becomes the alpha of the cover and detail-info containers. Anything below 0.2
     * snaps to 0 so they vanish before the bar fully collapses, and anything above 1 is capped.
     */
    public void setCoverImageSize(float ratio, int offset) {
        if (ratio < 0.2) {
            ratio = 0;
        } else if (ratio > 1.0) {
            ratio = 1.0f;
        }
        mCoverContainer.setAlpha(ratio);
        mDetailInfoContainer.setAlpha(ratio);
    }

    /**
     * Hides the whole menu row; the offset listener only toggles individual buttons, never the
     * container, so it stays hidden while scrolling.
     */
    public void hideMenu() {
        if (null != mMenuContainer) {
            mMenuContainer.setVisibility(GONE);
        }
    }

    /**
     * Stores the flag for the offset listener and applies it at once; the next three setters work
     * the same way for their buttons.
     */
    public void setMenuOneVisible(boolean menuOneVisible) {
        isMenuOneVisible = menuOneVisible;
        if (null != mMenuOne) {
            mMenuOne.setVisibility(menuOneVisible ? VISIBLE : GONE);
        }
    }

    public void setMenuTwoVisible(boolean menuTwoVisible) {
        isMenuTwoVisible = menuTwoVisible;
        if (null != mMenuTwo) {
            mMenuTwo.setVisibility(menuTwoVisible ? VISIBLE : GONE);
        }
    }

    public void setMenuThreeVisible(boolean menuThreeVisible) {
        isMenuThreeVisible = menuThreeVisible;
        if (null != mMenuThree) {
            mMenuThree.setVisibility(menuThreeVisible ? VISIBLE : GONE);
        }
    }

    public void setMenuFourVisible(boolean menuFourVisible) {
        isMenuFourVisible = menuFourVisible;
        if (null != mMenuFour) {
            mMenuFour.setVisibility(menuFourVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Same pattern for the subtitle row, whose flag the offset listener also checks, so it shows
     * only while fully expanded.
     */
    public void setSubTitleVisible(boolean subTitleVisible) {
        isSubTitleVisible = subTitleVisible;
        if (null != mSubTitleContainer) {
            mSubTitleContainer.setVisibility(subTitleVisible ? VISIBLE : GONE);
        }
    }

    public void setDetailInfoVisible(boolean detailInfoVisible) {
        isDetailInfoVisible = detailInfoVisible;
        if (null != mDetailInfoContainer) {
            mDetailInfoContainer.setVisibility(detailInfoVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Enabled state is applied directly and not stored, and the offset listener does not touch it,
     * so it survives scrolling.
     */
    public void setMenuOneEnable(boolean enable) {
        if (null != mMenuOne) {
            mMenuOne.setEnabled(enable);
        }
    }

    public void setMenuTwoEnable(boolean enable) {
        if (null != mMenuTwo) {
            mMenuTwo.setEnabled(enable);
        }
    }

    public void setMenuThreeEnable(boolean enable) {
        if (null != mMenuThree) {
            mMenuThree.setEnabled(enable);
        }
    }

    public void setMenuFourEnable(boolean enable) {
        if (null != mMenuFour) {
            mMenuFour.setEnabled(enable);
        }
    }

    /**
     * Shuffle and play are never toggled by the offset listener, so this visibility holds at every
     * scroll position.
     */
    public void setMenuShuffleVisible(boolean visible) {
        if (null != mMenuShuffle) {
            mMenuShuffle.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setMenuPlayVisible(boolean visible) {
        if (null != mMenuPlay) {
            mMenuPlay.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setMenuOneImage(int resID) {
        if (null != mMenuOne) {
            mMenuOne.setImageResource(resID);
        }
    }

    public void setMenuTwoImage(int resID) {
        if (null != mMenuTwo) {
            mMenuTwo.setImageResource(resID);
        }
    }

    public void setMenuThreeImage(int resID) {
        if (null != mMenuThree) {
            mMenuThree.setImageResource(resID);
        }
    }

    public void setMenuFourImage(int resID) {
        if (null != mMenuFour) {
            mMenuFour.setImageResource(resID);
        }
    }

    /**
     * Switches the shuffle icon between its two drawables; the click is still forwarded whichever
     * icon shows.
     */
    public void setMenuShuffleState(boolean mode) {
        if (null != mMenuShuffle) {
            if (mode) {
                mMenuShuffle.setImageResource(Drawables.shuffleOn);
            } else {
                mMenuShuffle.setImageResource(Drawables.shuffleOff);
            }
        }
    }

    /**
     * The title is drawn by CollapsingToolbarLayout, which scales it between the expanded area and
     * the toolbar.
     */
    public void setTitle(String title) {
        if (null != mCollapsingToolbarLayout) {
            mCollapsingToolbarLayout.setTitle(title);
        }
    }

    /**
     * An iconID of 0 or below sets only the text and leaves any earlier left-hand icon in place; a
     * positive id replaces it at its intrinsic size.
     */
    public void setSubTitle(String subTitle, int iconID) {
        if (null != mSubTitle) {
            mSubTitle.setText(subTitle);
            if (iconID > 0) {
                mSubTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AppContext.context, iconID), null, null, null);
            }
        }
    }

    /**
     * Text only; the existing compound drawable is kept.
     */
    public void setSubTitle(String subTitle) {
        if (null != mSubTitle) {
            mSubTitle.setText(subTitle);
        }
    }

    /**
     * Same icon rule as setSubTitle with an icon, applied to the second subtitle view.
     */
    public void setSubTitle1(String subTitle1, int iconID) {
        if (null != mSubTitle1) {
            mSubTitle1.setText(subTitle1);
            if (iconID > 0) {
                mSubTitle1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AppContext.context, iconID), null, null, null);
            }
        }
    }

    /**
     * Same icon rule again, for the third subtitle view.
     */
    public void setSubTitle2(String subTitle2, int iconID) {
        if (null != mSubTitle2) {
            mSubTitle2.setText(subTitle2);
            if (iconID > 0) {
                mSubTitle2.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AppContext.context, iconID), null, null, null);
            }
        }
    }

    /**
     * Only the first detail line has a setter; the other two are exposed below so callers can
     * style and fill them directly.
     */
    public void setDetailInfo(String info) {
        if (null != mDetailInfo) {
            mDetailInfo.setText(info);
        }
    }

    /**
     * Returns the inflated view itself; any changes the caller makes show up immediately.
     */
    public TextView getDetailInfo1() {
        return mDetailInfo1;
    }

    public TextView getDetailInfo2() {
        return mDetailInfo2;
    }

    /**
     * The listener is attached to the first subtitle view only, not to the whole subtitle row.
     */
    public void setOnSubTitleClickListener(OnClickListener onClickListener) {
        if (null != mSubTitle) {
            mSubTitle.setOnClickListener(onClickListener);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns all menu callbacks into no-ops.
     */
    public void setOnMenuItemClickListener(MenuItemClickListener onItemClickListener) {
        this.mOnMenuItemClickListener = onItemClickListener;
    }

    /**
     * The list is owned by the inflated layout; callers attach their own adapter and layout
     * manager.
     */
    public LPRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Whether the empty label is visible is left to the caller; this view only sets its top
     * margin.
     */
    public TextView getEmptyView() {
        return mEmptyView;
    }

    /**
     * Exposed so a host screen can install it as its action bar or attach navigation handling.
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Each method is called from a click listener on the main thread. Play and set-moment are
     * additionally gated by the fast-click check.
     */
    public interface MenuItemClickListener {
        void onMenuOneClick();

        void onMenuTwoClick();

        void onMenuThreeClick();

        void onMenuFourClick();

        void onMenuPlayClick();

        void onMenuSetMomentClick();

        void onMenuShuffleClick();
    }
}
