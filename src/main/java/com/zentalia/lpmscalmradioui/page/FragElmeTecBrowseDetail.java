/*
 * Shows the categories of one ElmeTec play item in a two-column grid under a collapsing toolbar
 * that carries the item's name and cover. setPlayItem must be called before the views are built,
 * because findViews and loadData both read it; with no item the list stays empty and no toolbar is
 * set up. findViews creates the list model and header adapter, and loadData later fills them on
 * the main thread.
 */
package com.zentalia.lpmscalmradioui.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import app.image.ImageLoader;
import app.ui.nav.FragmentNavigator;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable;
import com.zentalia.lpmscalmradio.bean.ElmeTecPlayItem;
import com.zentalia.lpmscalmradioui.R;
import com.zentalia.lpmscalmradioui.view.ElmeTecCategoriesTitleView;
import com.zentalia.lpmsrecyclerview.LPRecyclerView;
import com.zentalia.utils.UiUtils;
import model.MusicListModel;
import bridge.FragmentBridge;
import wrapper.HeaderWrapperAdapter;
import core.AppContext;

import java.util.Collections;
import java.util.List;

public class FragElmeTecBrowseDetail extends FragElmeTecBase implements LPDeviceMediaInfoObservable {
    private LPRecyclerView recyclerView;
    private MusicListModel browseModel;
    private HeaderWrapperAdapter adapter;
    private ElmeTecPlayItem playItem;
    /**
     * Main-thread handler, so list updates can be requested from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posts to the main thread, where it hides the loading indicator, swaps the model's data and
     * redraws the whole list.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showCategories(List<LPPlayMusicList> browseList) {
        handler.post(() -> {
            UiUtils.hideLoading(getActivity());
            browseModel.setData(browseList);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void loadData() {
        if (playItem != null) {
            // The item's categories object becomes the only entry of the list the model displays.
            showCategories(Collections.singletonList(playItem.getCategories()));
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void findViews() {
        recyclerView = rootView.findViewById(R.id.calm_radio_browse_list);
        browseModel = new MusicListModel(new FragmentBridge(this), "Browse");
        adapter = new HeaderWrapperAdapter(browseModel);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setArrowImageView(R.mipmap.icon_quality_performance_arrow);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);

        // The title view is added as a header of the wrapper adapter, so it sits above the grid
        // items.
        ElmeTecCategoriesTitleView titleView = new ElmeTecCategoriesTitleView(getActivity());
        adapter.addHeaderView(titleView);

        if (playItem != null) {
            // Setting the actionbar to the toolbar
            Toolbar toolbar = rootView.findViewById(R.id.calm_radio_browse_toolbar);
            CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(R.id.calm_radio_browse_collapse_toolbar);
            ImageView imageView = rootView.findViewById(R.id.calm_radio_browse_cover);
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                activity.setSupportActionBar(toolbar);
                // Needed so this fragment receives onOptionsItemSelected for the up button.
                setHasOptionsMenu(true);
                ActionBar actionBar = activity.getSupportActionBar();

                // Outside immersive mode the toolbar is pushed down by the status bar height so it
                // is not drawn under the status bar; only margin-based layout params can take that
                // offset.
                if (!AppContext.immersiveMode) {
                    ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        marginLayoutParams.setMargins(0, UiUtils.getStatusBarHeight(), 0, 0);
                        toolbar.requestLayout();
                    }
                }

                if (actionBar != null) {
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
            collapsingToolbar.setTitle(playItem.getTrackName());
            ImageLoader.loadImage(imageView, playItem.getTrackImage(), R.mipmap.calm_radio_home_icon);
        }
    }

    public void setPlayItem(ElmeTecPlayItem playItem) {
        this.playItem = playItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calm_radio_browse_detail;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button pops this page, but every item is reported as handled because the
        // method returns true.
        if (item.getItemId() == android.R.id.home) {
            FragmentNavigator.popBackStack(this);
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Outside immersive mode the root view's padding is cleared, which leaves the toolbar
        // margin set in findViews as the only status bar offset.
        if (!AppContext.immersiveMode) {
            view.setPadding(0, 0, 0, 0);
        }
    }
}
