/*
 * Shows albums in a two-column pull-to-refresh grid and opens an album's detail page when one is
 * tapped. onCreateView builds the view only once, running initView, then bindSlots, then
 * initUtils; bindSlots relies on the grid and buttons that initView looks up. onActivityCreated
 * uses albums passed in through setAlbums if there are any. Otherwise it requests them through
 * AlbumCallback, which stores the result in the same albums field the grid and its click handler
 * read. setAlbums and setTag must be called before the fragment's activity is created to have any
 * effect.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.ListCallback;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.adapter.AlbumAdapter;
import res.DimenIds;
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRGridView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Tag;

import java.util.List;

public class FragRhapsodyNewReleases extends FragRhapsodyBase {
	
	View headerView;
	private List<Album> albums = null;
	private AlbumAdapter adapter = null;
	
	private Tag tag;
	
    private RelativeLayout messageLayout = null;
    private TextView messageText = null;
    
    /**
     * Uses views looked up in initView, so it must not run before initView. Hiding uses GONE, so
     * the message area takes no space.
     */
    private void showMessage(boolean isShow, String text) {
        if (isShow) {
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText(text);
        } else {
            messageLayout.setVisibility(View.GONE);
        }
    }
	
	private Button backButton = null;
	private TextView titleText = null;
	private Button searchButton = null;

	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}
	
    public void setTag(Tag tag) {
    	this.tag = tag;
    }
	
	AlbumCallback callback = null;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backButton) {
				FragmentNavigator.popBackStack(FragRhapsodyNewReleases.this);
			} else if (v == searchButton) {
				FragRhapsodySearch search = new FragRhapsodySearch();
				FragmentNavigator.replaceFragment(FragRhapsodyNewReleases.this, search, true);
			}
		}
		
	};

    @Override
    public void bindSlots() {
    	backButton.setOnClickListener(clickListener);
    	searchButton.setOnClickListener(clickListener);
    	// The tapped position is used directly as an index into albums, which is the same list
    	// handed to the adapter.
    	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				FragRhapsodyAlbumDetail detailFrag = new FragRhapsodyAlbumDetail();
				detailFrag.setAlbum(albums.get(index));
				FragmentNavigator.replaceFragment(FragRhapsodyNewReleases.this, detailFrag, true);
			}
    		
    	});
    }

    @Override
    public void initUtils() {
        ViewUtils.applyLayout(cview, true);
    }

    @Override
    public void initView() {
    	messageLayout = (RelativeLayout)cview.findViewById(ResourceIds.layoutMessage);
    	messageText = (TextView)cview.findViewById(ResourceIds.textMessage);
    	headerView = cview.findViewById(ResourceIds.layoutHeader);
    	headerView.setVisibility(View.VISIBLE);
    	backButton = (Button)cview.findViewById(ResourceIds.buttonBack);
    	titleText = (TextView)cview.findViewById(ResourceIds.textTitle);
    	searchButton = (Button)cview.findViewById(ResourceIds.buttonSearch);
    	titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_New_Releases"));
    	// INVISIBLE hides the button but keeps its space in the header layout.
    	searchButton.setVisibility(View.INVISIBLE);
    	initPageView(cview);
    	
    	gridView = (PTRGridView)cview.findViewById(ResourceIds.gridAlbums);
    	gridView.getRefreshableView().setNumColumns(2);
    	gridView.getRefreshableView().setHorizontalSpacing(resources.getDimensionPixelSize(DimenIds.gridSpacing));
    	gridView.getRefreshableView().setVerticalSpacing(0);
    	gridView.getRefreshableView().setPadding(resources.getDimensionPixelSize(DimenIds.gridSpacing), 0, resources.getDimensionPixelSize(DimenIds.gridSpacing), 0);
    	adapter = new AlbumAdapter(this);
    	adapter.setShowTitle(true);
    	adapter.setShowSubtitle(true);
    	gridView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in cview and reused, so when the fragment is shown again the lookups
        // and listeners are not repeated.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.layoutNewReleases, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-empty preset list skips the network request; a null or empty list shows a loading
        // dialog with a 5000 argument and fetches.
        if (null == albums || albums.size() == 0) {
        	showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000);
    		// One callback instance is reused on later calls, so its failure count carries over
    		// between requests.
    		if (null == callback) {
    			callback = new AlbumCallback();				
    		}
    		// Without a tag it calls getTopAlbums with 20 and 0. With a tag it calls
    		// getFeaturedAlbums with the id of the tag's first genre and 100, so a tag needs at
    		// least one genre.
    		if (null == tag) {
	    		RhapsodyApi.getTopAlbums(20, 0, callback);
    		} else {
    			RhapsodyApi.getFeaturedAlbums(tag.genres.get(0).id, 100, callback);
    		}
        } else {
        	adapter.setAlbums(albums);
        }
    }
    
    /**
     * Receives list results from RhapsodyApi and updates the grid; it also counts consecutive
     * failures.
     */
    class AlbumCallback implements ListCallback<Album> {
		private int failureCount = 0;
		
		@Override
		public void onError(Throwable e) {
			ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
			// The message appears only from the third error in a row. For example, two errors
			// leave the page blank, and a third shows the no-result text.
			failureCount++;
			if (failureCount >= 3) {
				FragRhapsodyNewReleases.this.showMessage(true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_NO_Result"));
			}
		}

		@Override
		public void onSuccess(List<Album> albums) {
			ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
			failureCount = 0;
			FragRhapsodyNewReleases.this.showMessage(false, null);
			// Storing the list lets item taps index it and keeps a later onActivityCreated from
			// fetching again.
			FragRhapsodyNewReleases.this.albums = albums;
			FragRhapsodyNewReleases.this.adapter.setAlbums(FragRhapsodyNewReleases.this.albums);
		}
		
	}

}
