/*
 * Shows a grid of artists and opens an artist detail page when one is tapped. With no tag it loads
 * the service's top artists; with a tag it loads the artists of the tag's first genre. initView
 * builds the grid with an empty adapter. onActivityCreated then either hands an already loaded
 * list to the adapter or starts a request under a loading dialog. Each callback closes the dialog,
 * stores its result in the shared artists field and passes it to the adapter, so the click handler
 * and the grid read the same list.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.RhapsodyApi;
import app.rhapsody.ListCallback;

import app.rhapsody.adapter.ArtistAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.ui.nav.FragmentNavigator;

import com.pulltorefresh.library.view.PTRGridView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.Tag;

import java.util.List;

import ui.ViewUtils;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;

import app.util.DrawableTextUtils;

public class FragRhapsodyArtists extends FragRhapsodyBase {

    /**
     * Holds the last successful result, so a later onActivityCreated reuses it instead of
     * requesting again.
     */
    private List<Artist> artists;

    private ArtistAdapter artistAdapter;
    /**
     * Null selects the top-artists request. It must be set through setTag before
     * onActivityCreated.
     */
    private Tag tag = null;

    public FragRhapsodyArtists() {
        super();
    }

    @Override
    public void bindSlots() {
        super.bindSlots();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragRhapsodyArtistDetail f = new FragRhapsodyArtistDetail();
                // The position is used directly as the index into the list the adapter shows.
                f.setArtist(artists.get(position));
                FragmentNavigator.replaceFragment(FragRhapsodyArtists.this, f, true);
            }
        });
    }

    @Override
    public void initUtils() {
        // The view style is applied before the base class initUtils runs.
        ViewUtils.applyViewStyle(cview, true);
        super.initUtils();
    }

    @Override
    public void initView() {
        gridView = (PTRGridView) cview.findViewById(ResourceIds.vgv);
        gridView.getRefreshableView().setNumColumns(2);
        gridView.getRefreshableView().setHorizontalSpacing(resources.getDimensionPixelSize(LayoutIds.grid_spacing));
        gridView.getRefreshableView().setVerticalSpacing(0);
        gridView.setPadding(resources.getDimensionPixelSize(LayoutIds.grid_spacing), 0, resources.getDimensionPixelSize(LayoutIds.grid_spacing), 0);
        initPageView(cview);

        artistAdapter = new ArtistAdapter(this);
        gridView.setAdapter(artistAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No tag: the top artists are loaded, or the stored list is reused.
        if (tag == null) {
            if (artists == null || artists.size() == 0) {
                String message = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____");
                showLoadingDialog(message, true, 5000L);
                // The callback is made once and reused by later loads, so its failure count
                // carries over between them.
                if (rawCallback == null)
                    rawCallback = new RawCallback();
                RhapsodyApi.getTopArtists(100, 0, rawCallback);
            } else {
                artistAdapter.setArtists(artists);
            }
            return;
        }
        // A tag without genres loads nothing, and the grid stays empty.
        if (tag.genres != null && tag.genres.size() > 0) {

            if (artists == null || artists.size() == 0) {
                String message = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____");
                showLoadingDialog(message, true, 5000L);
                if (artistsCallback == null)
                    artistsCallback = new ArtistsCallback();
                // Only the first genre's id is used, with 100 as the other argument.
                RhapsodyApi.getArtistsByGenre(tag.genres.get(0).id, 100, artistsCallback);
            } else {
                artistAdapter.setArtists(artists);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.frag_rhapsody_grid, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    /**
     * Handles genre requests. A success resets failureCount to 0 and fills the grid. An error adds
     * one to the count and only closes the dialog, so the grid keeps what it showed before.
     */
    class ArtistsCallback implements ListCallback<Artist> {
        private int failureCount = 0;

        @Override
        public void onSuccess(List<Artist> result) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            failureCount = 0;
            artists = result;
            artistAdapter.setArtists(artists);
        }

        @Override
        public void onError(Throwable error) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            failureCount++;
        }
    }

    RawCallback rawCallback = null;

    /**
     * Takes the same steps as ArtistsCallback, but for the top-artists request. It implements the
     * raw ListCallback type, so its result list is assigned to artists without a type check.
     */
    class RawCallback implements ListCallback {
        private int failureCount = 0;

        @Override
        public void onSuccess(List result) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            failureCount = 0;
            artists = result;
            artistAdapter.setArtists(artists);
        }

        @Override
        public void onError(Throwable error) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            failureCount++;
        }
    }

    /**
     * Made on the first genre request and reused afterwards.
     */
    ArtistsCallback artistsCallback = null;

}
