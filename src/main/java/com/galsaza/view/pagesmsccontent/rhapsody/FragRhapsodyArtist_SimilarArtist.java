/*
 * Lists the artists similar to one artist and opens an artist detail page when one is tapped. The
 * tap comes through the adapter's own callback, not through an item listener on the list. The data
 * must arrive through setSimilarArtist before the view is first built. onPause saves the list's
 * scroll spot and onResume restores it, so the cached view reopens where it was left.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.nav.FragmentNavigator;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.SimilarArtist;

import app.rhapsody.adapter.SimilarArtistAdapter;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

public class FragRhapsodyArtist_SimilarArtist extends FragRhapsodyBase {

    private SimilarArtist similarArtist;

    private SimilarArtistAdapter adapter = null;

    public FragRhapsodyArtist_SimilarArtist() {
        similarArtist = null;
    }

    @Override
    public void bindSlots() {
    }

    @Override
    public void initUtils() {
    }

    @Override
    public void initView() {
        listView = (PTRListView) cview.findViewById(ResourceIds.vlist);
        listView.getRefreshableView().setDivider(new ColorDrawable(resources.getColor(StringIds.tran_white)));
        listView.getRefreshableView().setDividerHeight(0);
        initPageView(cview);

        // With no data, initView stops here and the list has no adapter, so it stays empty.
        if (similarArtist == null) {
            return;
        }

        adapter = new SimilarArtistAdapter(this, similarArtist);
        // Clicks are routed through the adapter, which is why bindSlots attaches nothing.
        adapter.setOnArtistClickListener(new SimilarArtistAdapter.OnArtistClickListener() {

            @Override
            public void onArtistClick(Artist artist) {
                FragRhapsodyArtistDetail f = new FragRhapsodyArtistDetail();
                f.setArtist(artist);
                FragmentNavigator.replaceFragment(FragRhapsodyArtist_SimilarArtist.this, f, true);
            }
        });

        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.frag_rhapsody_list, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    /**
     * Both fields start at 0, so a resume before any pause lands on the top row.
     */
    int scrollPosition2 = 0;
    int scrollOffset = 0;

    @Override
    public void onPause() {
        super.onPause();

        // Example: if row 5 is the first visible row and its top sits 40 pixels above the list
        // edge, 5 and -40 are stored, and onResume scrolls back to that partly hidden row.
        scrollPosition2 = listView.getRefreshableView().getFirstVisiblePosition();
        // An empty list has no child at 0, so an offset of 0 is stored.
        int firstItemPos = listView.getRefreshableView().getChildAt(0) == null ? 0 : listView.getRefreshableView().getChildAt(0).getTop();

        scrollOffset = firstItemPos;
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.getRefreshableView().setSelectionFromTop(scrollPosition2, scrollOffset);
    }

    public void setSimilarArtist(SimilarArtist similarArtist) {
        this.similarArtist = similarArtist;
    }
}
