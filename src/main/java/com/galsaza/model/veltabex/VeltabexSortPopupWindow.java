/*
 * Full-screen popup anchored to the bottom of a sort fragment. It shows only the options that fit
 * the given sort key and marks the row for the saved order. The static show method just constructs
 * it, because the constructor builds the views, wires the listeners, marks the current choice and
 * displays the popup. A click on an option saves its index and calls the fragment's onSortChanged;
 * cancel closes without saving. Both initData and onClick use the same index mapping: default 0,
 * release date 1, date added 2, alphabetical 3, artist 4.
 */
package com.galsaza.model.veltabex;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentalia.utils.UiUtils;
import com.galsaza.model.veltabex.utils.VeltabexSourceUtil;

import res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import res.StyleIds;
import res.ViewIds;

import androidx.core.content.ContextCompat;

import core.AppContext;

/**
 * Bottom popup for picking a sort order for one sort-type key. The chosen index is saved through
 * VeltabexSourceUtil and the fragment is notified.
 */
public class VeltabexSortPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Bound to the main looper, so a dismiss posted here runs on the UI thread whichever thread
     * handles the click.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private View mRootView;

    private TextView mSortDefault;
    private TextView mSortReleaseDate;
    private TextView mSortDateAdded;
    private TextView mSortAlphabetical;
    private TextView mSortArtist;
    private TextView mCancel;

    private FragVeltabexSortBase mSortFragment;

    private String mSortType;

    public VeltabexSortPopupWindow(FragVeltabexSortBase fragment, String sortType) {
        super(AppContext.context);

        mSortFragment = fragment;
        mSortType = sortType;

        // 加载popupView
        mRootView = LayoutInflater.from(AppContext.context).inflate(LayoutIds.veltabexSortPopup, null);
        // Bottom padding keeps the option rows clear of a navigation bar when the activity has
        // one.
        if (UiUtils.hasNavigationBar(fragment.getActivity())) {
            mRootView.setPadding(0, 0, 0, AppContext.resources.getDimensionPixelSize(DimenIds.bottomPadding));
        }
        setContentView(mRootView);
        setBackgroundDrawable(null);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setFocusable(true);

        // 样式
        setAnimationStyle(StyleIds.popupAnimation);

        // The order matters: initView looks up the rows that bindSlots and initData then use, so
        // either of those would fail on null views if it ran first.
        initView();
        bindSlots();
        initData();

        // The popup appears as soon as it is constructed, at the bottom of the fragment's root
        // view.
        showAtLocation(fragment.getView(), Gravity.BOTTOM, 0, 0);
    }

    private void bindSlots() {
        mSortDefault.setOnClickListener(this);
        mSortReleaseDate.setOnClickListener(this);
        mSortDateAdded.setOnClickListener(this);
        mSortAlphabetical.setOnClickListener(this);
        mSortArtist.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    private Drawable getSelectedDrawable() {
        return ContextCompat.getDrawable(AppContext.context, DrawableIds.sortSelected);
    }

    private void initData() {
        TextView selectedItem = mSortDefault;
        // The saved index picks the row to mark; an index outside 1 to 4 falls back to the default
        // row.
        int pos = VeltabexSourceUtil.getOrder(mSortType);
        if (pos == 1) {
            selectedItem = mSortReleaseDate;
        } else if (pos == 2) {
            selectedItem = mSortDateAdded;
        } else if (pos == 3) {
            selectedItem = mSortAlphabetical;
        } else if (pos == 4) {
            selectedItem = mSortArtist;
        }
        // The marker drawable goes in the end (right) position of the chosen row.
        selectedItem.setCompoundDrawablesWithIntrinsicBounds(null, null, getSelectedDrawable(), null);
    }

    private void initView() {
        mSortDefault = (TextView) mRootView.findViewById(ViewIds.sortDefault);
        mSortReleaseDate = (TextView) mRootView.findViewById(ViewIds.sortReleaseDate);
        mSortDateAdded = (TextView) mRootView.findViewById(ViewIds.sortDateAdded);
        mSortAlphabetical = (TextView) mRootView.findViewById(ViewIds.sortAlphabetical);
        mSortArtist = (TextView) mRootView.findViewById(ViewIds.sortArtist);
        mCancel = (TextView) mRootView.findViewById(ViewIds.sortCancel);

        // Only the rows for the given key are made visible, and an unrecognized key makes none
        // visible. The playlists key reuses the default and date-added rows with new labels, so
        // their indices stay 0 and 2.
        if ("veltabex_discography_order".equals(mSortType)) {
            mSortDefault.setVisibility(View.VISIBLE);
            mSortReleaseDate.setVisibility(View.VISIBLE);
        } else if ("veltabex_favorite_albums_order".equals(mSortType)) {
            mSortDateAdded.setVisibility(View.VISIBLE);
            mSortAlphabetical.setVisibility(View.VISIBLE);
            mSortArtist.setVisibility(View.VISIBLE);
        } else if ("veltabex_favorite_artists_order".equals(mSortType)) {
            mSortDateAdded.setVisibility(View.VISIBLE);
            mSortAlphabetical.setVisibility(View.VISIBLE);
        } else if ("veltabex_favorite_playlists_order".equals(mSortType)) {
            mSortDefault.setVisibility(View.VISIBLE);
            mSortDefault.setText("Custom order");
            mSortDateAdded.setVisibility(View.VISIBLE);
            mSortDateAdded.setText("Last update");
            mSortAlphabetical.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The new instance is not kept; the popup stays referenced through its own display until
     * dismissed.
     */
    public static void show(FragVeltabexSortBase fragment, String sortType) {
        new VeltabexSortPopupWindow(fragment, sortType);
    }

    private void uiThreadDismiss() {
        mHandler.post(this::dismiss);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The saved order is the starting value, so a click on a view that matches no option id
        // keeps the current order.
        int pos = VeltabexSourceUtil.getOrder(mSortType);
        if (id == ViewIds.sortDefault) {
            pos = 0;
        } else if (id == ViewIds.sortReleaseDate) {
            pos = 1;
        } else if (id == ViewIds.sortDateAdded) {
            pos = 2;
        } else if (id == ViewIds.sortAlphabetical) {
            pos = 3;
        } else if (id == ViewIds.sortArtist) {
            pos = 4;
        }
        // Any click other than cancel saves and notifies, so tapping Alphabetical saves 3 under
        // the current key and the fragment re-sorts. Cancel still falls through to dismiss.
        if (id != ViewIds.sortCancel) {
            VeltabexSourceUtil.saveOrder(mSortType, pos);
            mSortFragment.onSortChanged();
        }

        uiThreadDismiss();
    }
}
