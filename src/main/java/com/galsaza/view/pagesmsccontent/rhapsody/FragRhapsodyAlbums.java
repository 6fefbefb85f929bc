/*
 * Shows a two-column grid of albums and opens an album's detail page when one is tapped.
 * onCreateView builds the view once through initView, bindSlots and initUtils. onActivityCreated
 * then fills the adapter in one of three ways: from albums handed in through setAlbums, from a
 * general tagged-album request when no tag is set, or from a top-albums request for the tag's
 * first genre. Both callbacks write their result into the shared albums field and the adapter.
 * Clicks index into that same list.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.ListCallback;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.adapter.AlbumAdapter;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import ui.ViewUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pulltorefresh.library.view.PTRGridView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Tag;

import java.util.List;

public class FragRhapsodyAlbums extends FragRhapsodyBase {

    private AlbumAdapter adapter;
    /**
     * Either supplied by setAlbums before display or replaced by a callback result; a non-empty
     * list makes onActivityCreated skip the network, and grid clicks index into it by position.
     */
    private List<Album> albums = null;
    /**
     * Null selects the general tagged-album request; a non-null tag loads only through its first
     * genre, and a tag with an empty or null genre list triggers no request at all.
     */
    private Tag tag = null;
    AllAlbumsCallback allAlbumsCallback;
    GenreAlbumsCallback genreAlbumsCallback = null;

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    @Override
    public void bindSlots() {
        super.bindSlots();
        // Grid positions line up with albums because every path that fills the adapter passes it
        // this same list, so position 3 opens albums.get(3).
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    FragRhapsodyAlbumDetail nextFrag = new FragRhapsodyAlbumDetail();
                    nextFrag.setAlbum(albums.get(position));
                    FragmentNavigator.replaceFragment(FragRhapsodyAlbums.this, nextFrag, true);
            }
        });
    }

    @Override
    public void initUtils() {
        ViewUtils.applyWindowInsets(cview, true);
        super.initUtils();
    }

    @Override
    public void initView() {
        // The grid keeps two columns with horizontal gaps and side padding both set to the
        // gridSpacing dimension, and no vertical gap between rows.
        this.gridView = (PTRGridView) cview.findViewById(ResourceIds.albumGrid);
        this.gridView.getRefreshableView().setNumColumns(2);
        this.gridView.getRefreshableView().setHorizontalSpacing(resources.getDimensionPixelSize(LayoutIds.gridSpacing));
        this.gridView.getRefreshableView().setVerticalSpacing(0);
        this.gridView.setPadding(resources.getDimensionPixelSize(LayoutIds.gridSpacing), 0, resources.getDimensionPixelSize(LayoutIds.gridSpacing), 0);

        initPageView(cview);

        // The adapter starts empty; onActivityCreated or a callback supplies its albums later.
        adapter = new AlbumAdapter(this);
        adapter.setShowIndex(true);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(tag == null)
        {
            // Albums already present, for example from setAlbums or an earlier request, are shown
            // without a new request or loading dialog.
            if(albums != null && albums.size() != 0) {
                this.adapter.setAlbums(albums);
            }
            else {
                showLoadingDialog(
                        DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance,
                                0,
                                "torraria_Loading____"),
                        true,
                        5000);
                // The callback is created once and reused, so a repeated load goes through the
                // same instance.
                if (allAlbumsCallback == null)
                    allAlbumsCallback = new AllAlbumsCallback();
                RhapsodyApi.getTaggedAlbums(100, 0, allAlbumsCallback);
            }
        }
        else
        {
            if(tag.genres != null && tag.genres.size() > 0) {

                // Same reuse as in the untagged case; the early return also skips the loading
                // dialog.
                if(albums != null && albums.size() != 0) {
                    this.adapter.setAlbums(albums);
                    return;
                }

                showLoadingDialog(
                        DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance,
                        0,
                        "torraria_Loading____"),
                        true,
                        5000);

                if (genreAlbumsCallback == null) {
                    genreAlbumsCallback = new GenreAlbumsCallback();
                }
                // Only the first genre's id is used, even when the tag carries several genres.
                RhapsodyApi.getTopAlbumsByTag(tag.genres.get(0).id, 100, genreAlbumsCallback);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in cview, so a second onCreateView returns it without
        // rebuilding; initView must run before bindSlots because the click listener is attached to
        // the gridView that initView looks up.
        if (null == cview) {
            cview = inflater.inflate(
                    ResourceIdsMain.layoutAlbums, null);
            this.initView();
            this.bindSlots();
            this.initUtils();
        }
        return cview;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    class AllAlbumsCallback implements ListCallback<Album> {
        private int failureCount = 0;

        @Override
        public void onSuccess(List<Album> list) {
            // The loading dialog is closed on success and on error alike; the stored list is what
            // later clicks and later onActivityCreated calls read.
            ZentaliaApplication.instance.toggleLoadingDialog(FragRhapsodyAlbums.this.getActivity(), false, null);
            failureCount = 0;
            albums = list;
            adapter.setAlbums(albums);
        }

        @Override
        public void onError(Throwable t) {
            ZentaliaApplication.instance.toggleLoadingDialog(FragRhapsodyAlbums.this.getActivity(), false, null);
            failureCount++;
        }
    }

    class GenreAlbumsCallback implements ListCallback<Album> {
        private int failureCount = 0;

        @Override
        public void onSuccess(List<Album> list) {
            // Same handling as AllAlbumsCallback: close the dialog, keep the list in albums and
            // give it to the adapter.
            ZentaliaApplication.instance.toggleLoadingDialog(FragRhapsodyAlbums.this.getActivity(), false, null);
            failureCount = 0;
            albums = list;
            adapter.setAlbums(albums);
        }

        @Override
        public void onError(Throwable t) {
            ZentaliaApplication.instance.toggleLoadingDialog(FragRhapsodyAlbums.this.getActivity(), false, null);
            failureCount++;
        }
    }
}
