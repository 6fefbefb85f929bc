/*
 * Shows new album releases as a two-column grid and opens an album's detail page when a cell is
 * tapped. onCreateView builds the view once through initView, bindSlots and initUtils.
 * onActivityCreated then either refills the adapter with albums already held or starts a request
 * through AlbumCallback. The callback fills the single adapter made in initView, or retries failed
 * requests until three failures in a row and then shows the empty-state text.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.RhapsodyApi;
import app.rhapsody.ListCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRGridView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Album;

import java.util.List;

import app.rhapsody.adapter.AlbumAdapter;

import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.LayoutIds;
import ui.ViewUtils;

public class FragRhapsodyStaffPicks extends FragRhapsodyBase {
    private List<Album> albums = null;
    private AlbumAdapter albumAdapter = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;

    /**
     * Shows the empty layout with the given text, or hides it; the text is ignored when hiding.
     */
    private void showEmptyState(boolean isShow, String stateText) {
        if (isShow) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(stateText);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /*
     * 绑定 事件
     */
    @Override
    public void bindSlots() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragRhapsodyAlbumDetail fr = new FragRhapsodyAlbumDetail();
                // The grid position is used directly as the index into albums, without the one-row
                // shift the list pages apply.
                fr.setAlbum(albums.get(position));
                FragmentNavigator.replaceFragment(FragRhapsodyStaffPicks.this, fr, true);
            }
        });
    }

    /*
     * 初始化 工具方法
     */
    @Override
    public void initUtils() {
        ViewUtils.initRootView(cview, true);
    }

    /*
     * 初始化 视图相关
     */
    @Override
    public void initView() {
        emptyLayout = (RelativeLayout) cview.findViewById(ResourceIds.emptyLayout);
        emptyText = (TextView) cview.findViewById(ResourceIds.emptyText);

        initPageView(cview);
        gridView = (PTRGridView) cview.findViewById(ResourceIds.gridView);

        // Two columns, with the same spacing between columns and as left and right padding, and no
        // gap between rows.
        gridView.getRefreshableView().setNumColumns(2);
        gridView.getRefreshableView().setHorizontalSpacing(resources.getDimensionPixelSize(LayoutIds.gridSpacing));
        gridView.getRefreshableView().setVerticalSpacing(0);
        gridView.setPadding(resources.getDimensionPixelSize(LayoutIds.gridSpacing), 0, resources.getDimensionPixelSize(LayoutIds.gridSpacing), 0);
        // The adapter is created once here; later loads only swap its data through setAlbums.
        albumAdapter = new AlbumAdapter(this);
        albumAdapter.setShowIndex(false);
        albumAdapter.setShowTags(true);
        gridView.setAdapter(albumAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // albums outlives the reused view, so coming back to the page refills the adapter without
        // another request.
        if (albums == null || albums.size() == 0) {
            showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
            if (albumCallback == null) {
                albumCallback = new AlbumCallback();
            }
            RhapsodyApi.getNewReleases(100, 0, albumCallback);
        } else {
            albumAdapter.setAlbums(albums);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragGridPage, null);
            this.initView();
            this.bindSlots();
            this.initUtils();
        }
        return cview;
    }

    AlbumCallback albumCallback = null;

    class AlbumCallback implements ListCallback<Album> {
        /**
         * Counts consecutive failures for this callback instance; because albumCallback is reused,
         * the count carries across retries.
         */
        private int failCount = 0;

        @Override
        public void onSuccess(List<Album> list) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            // A success clears the failure count and any empty-state message left by an earlier
            // run of failures.
            failCount = 0;
            showEmptyState(false, null);
            albums = list;
            albumAdapter.setAlbums(albums);
        }

        @Override
        public void onError(Throwable t) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            // Counting the first request, three tries are made: failures 1 and 2 re-request, and
            // failure 3 shows the "no result" text and stops.
            if (++failCount >= 3) {
                showEmptyState(true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_NO_Result"));
                return;
            }
            if (albumCallback == null) {
                albumCallback = new AlbumCallback();
            }
            RhapsodyApi.getNewReleases(100, 0, albumCallback);
        }

    }

}
