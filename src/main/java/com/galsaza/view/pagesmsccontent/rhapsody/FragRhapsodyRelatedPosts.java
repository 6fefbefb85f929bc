/*
 * Shows a list of posts passed in through setPosts and opens a post's detail page on tap. It makes
 * no request of its own: onActivityCreated hands the list to the adapter only when it is
 * non-empty. As in the sibling pages, onCreateView builds the view once, running initView,
 * bindSlots and initUtils in that order.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.adapter.PostAdapter;
import res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import ui.ViewUtils;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Posts;

import java.util.List;

public class FragRhapsodyRelatedPosts extends FragRhapsodyBase {

	View headerView;
	PostAdapter adapter;
	private Button backButton = null;
    private TextView titleText = null;
    private Button searchButton = null;
    
    private List<Posts> posts = null;
    
    public void setPosts(List<Posts> posts) {
    	this.posts = posts;
    }
    
    /**
     * Does nothing; initUtils still calls it.
     */
    private void updateTheme() { }

    private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backButton) {
				FragmentNavigator.popBackStack(FragRhapsodyRelatedPosts.this);
			} else if (v == searchButton) {
				FragRhapsodySearch search = new FragRhapsodySearch();
				FragmentNavigator.replaceFragment(FragRhapsodyRelatedPosts.this, search, true);
			}
		}
		
	};
	
    @Override
    public void bindSlots() {
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				if (null != posts && posts.size() != 0) {
					// List positions are shifted by one from the posts list. Position 1 opens
					// posts.get(0), and positions 0 and size+1 or more are ignored.
					int i = index-1;
					if (i >= 0 && i < posts.size()) {
						FragRhapsodyPostDetail detailFrag = new FragRhapsodyPostDetail();
						detailFrag.setPost(posts.get(i));
						FragmentNavigator.replaceFragment(FragRhapsodyRelatedPosts.this, detailFrag, true);
					}
				}
			}

    	});
    	backButton.setOnClickListener(clickListener);
    	searchButton.setOnClickListener(clickListener);    	
    }

    @Override
    public void initUtils() {
    	// Unlike the sibling pages, this one runs the base class setup before applying the layout.
    	super.initUtils();
        ViewUtils.applyLayout(cview, true);
        updateTheme();
    }

    @Override
    public void initView() {
    	headerView = cview.findViewById(ResourceIds.layoutHeader);
    	headerView.setVisibility(View.VISIBLE);
    	backButton = (Button)cview.findViewById(ResourceIds.buttonBack);
    	titleText = (TextView)cview.findViewById(ResourceIds.textTitle);
    	searchButton = (Button)cview.findViewById(ResourceIds.buttonSearch);
    	searchButton.setVisibility(View.INVISIBLE);
    	initPageView(cview);
    	titleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Related_Posts"));
    	listView = (PTRListView)cview.findViewById(ResourceIds.listPosts);
    	adapter = new PostAdapter(this);
    	listView.setAdapter(adapter);
		listView.getRefreshableView().setDivider(new ColorDrawable(resources.getColor(ColorIds.dividerColor)));
		// The divider is colored but given zero height, so no line shows between rows.
		listView.getRefreshableView().setDividerHeight(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// A null or empty list leaves the adapter unchanged.
    	if (null != posts && posts.size() > 0) adapter.setPosts(posts);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing cview keeps the lookups and listeners from being repeated when the fragment is
        // shown again.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.layoutRelatedPosts, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }
}
