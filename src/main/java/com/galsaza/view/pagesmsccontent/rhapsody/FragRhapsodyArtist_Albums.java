/*
 * Shows a list of albums, passed in through setAlbums, as a two-column pull-to-refresh grid, and
 * opens an album detail page when a cell is tapped. onCreateView inflates the layout once, then
 * runs initView, bindSlots and initUtils in that order, so the grid exists before its click
 * listener is attached. The same list feeds the adapter and the click lookup, so a tapped position
 * maps straight to its album.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pulltorefresh.library.view.PTRGridView;
import com.galsaza.model.rhapsody.Album;

import java.util.List;

import app.rhapsody.adapter.AlbumAdapter;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;

import app.ui.nav.FragmentNavigator;

public class FragRhapsodyArtist_Albums extends FragRhapsodyBase {

    /**
     * Stays null until setAlbums is called, and it must be set before onCreateView first runs,
     * because initView reads it only once, when the view is built.
     */
    private List<Album> albums;

    private AlbumAdapter adapter = null;

    public FragRhapsodyArtist_Albums() {
        albums = null;
    }

    @Override
    public void bindSlots() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragRhapsodyAlbumDetail albumDetail = new FragRhapsodyAlbumDetail();
                // The position is used unchanged as the index into the same list the adapter
                // shows.
                albumDetail.setAlbum(albums.get(position));
                FragmentNavigator.replaceFragment(FragRhapsodyArtist_Albums.this, albumDetail, true);
            }
        });
    }

    @Override
    public void initUtils() {
    }

    @Override
    public void initView() {
        gridView = (PTRGridView) cview.findViewById(ResourceIds.vgv);
        gridView.getRefreshableView().setNumColumns(2);
        gridView.getRefreshableView().setHorizontalSpacing(resources.getDimensionPixelSize(LayoutIds.grid_spacing));
        gridView.getRefreshableView().setVerticalSpacing(0);
        gridView.setPadding(resources.getDimensionPixelSize(LayoutIds.grid_spacing), 0, resources.getDimensionPixelSize(LayoutIds.grid_spacing), 0);

        initPageView(cview);

        // With a null or empty list no adapter is set, so the grid stays empty.
        if (albums != null && albums.size() > 0) {
            adapter = new AlbumAdapter(this);
            adapter.setAlbums(albums);
            adapter.setShowIndex(true);
            adapter.setShowTags(true);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // cview is kept after the first call, so later calls return the same inflated view without
        // running the setup steps again.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.frag_rhapsody_grid, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    /**
     * The adapter is made only in initView, so calling this after the view exists does not change
     * what the grid shows.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

}
