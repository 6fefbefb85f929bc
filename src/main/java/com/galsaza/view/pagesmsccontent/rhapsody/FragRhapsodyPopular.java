/*
 * Hosts three tabs (tracks, albums, artists), each showing its own child fragment in the tab
 * content container. The radio group's listener creates each child on first selection, hands it
 * the tag (and for albums the preset list), and adds it to the container. Later selections re-add
 * the cached child. selectTab moves one tinted background onto the active tab, while
 * updateTabColors gives checked tabs the theme text color. initUtils shows the tracks tab first.
 * setTag, setAlbums and setHeaderHidden must be called before onCreateView, since initView and the
 * children read them only at creation.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import ui.ViewUtils;
import core.AppContext;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Tag;

import java.util.List;

public class FragRhapsodyPopular extends FragRhapsodyBase {
	
	private Tag tag = null;
	private List<Album> albums = null;
	
	private TextView titleText;
	private View headerView;
	private TextView tabTitleText;
	private Button backButton;
	private Button searchButton;
	private RadioGroup tabGroup;
	private RadioButton tracksTab;
	private RadioButton albumsTab;
	private RadioButton artistsTab;
	
	private FragRhapsodyTracks tracksFragment;
	private FragRhapsodyAlbums albumsFragment;
	private FragRhapsodyArtists artistsFragment;
	
	/**
	 * Read only once, in initView; setting it after the view exists has no effect.
	 */
	private boolean headerHidden;
	
	/**
	 * Built on the first selectTab call and reused. Only one tab holds it at a time.
	 */
	Drawable tabDrawable = null;

	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}
	
	public void setHeaderHidden(boolean isHidden) {
		this.headerHidden = isHidden;
	}
	
	public void setTag(Tag tag) {
		this.tag = tag;
	}

    //讲Tab图标的颜色设置为Theme色
    private void updateTabColors()
    {
    	 // Each color list uses the theme color for the checked state and the normal text color
    	 // otherwise, so the checked tab's text follows the selection.
    	 tracksTab.setTextColor(DrawableTextUtils.createCheckedColorList(AppContext.skinResources.getColor(ColorIds.textNormal), AppContext.skinResources.getColor(ColorIds.themeColor)));
    	 albumsTab.setTextColor(DrawableTextUtils.createCheckedColorList(AppContext.skinResources.getColor(ColorIds.textNormal), AppContext.skinResources.getColor(ColorIds.themeColor)));
    	 artistsTab.setTextColor(DrawableTextUtils.createCheckedColorList(AppContext.skinResources.getColor(ColorIds.textNormal), AppContext.skinResources.getColor(ColorIds.themeColor)));
    	 titleText.setTextColor(AppContext.skinResources.getColor(ColorIds.textNormal));
    }
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backButton) {
				FragmentNavigator.popBackStack(FragRhapsodyPopular.this);
			} else if (v == searchButton) {
				FragRhapsodySearch search = new FragRhapsodySearch();
				FragmentNavigator.replaceFragment(FragRhapsodyPopular.this, search, true);
			}
		}
		
	};
	
    /**
     *选中颜色
     * @param index
     */
    private void selectTab(int index)
    {
    	// The tinted drawable is built once and kept, so later tab switches do not reload or
    	// re-tint the resource.
    	if (tabDrawable==null) {
    		tabDrawable = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.tabSelectedBackground);
    		tabDrawable = DrawableTextUtils.mutateCopy(tabDrawable);
        	tabDrawable = DrawableTextUtils.tintDrawableCopy(tabDrawable, AppContext.skinResources.getColor(ColorIds.themeColor));
		}

    	// Clearing all three first ensures only the chosen tab keeps a background. An index
    	// outside 0 to 2 leaves every tab plain. For example, selectTab(1) clears all three and
    	// then gives the albums tab the drawable.
    	tracksTab.setBackground(null);
    	albumsTab.setBackground(null);
    	artistsTab.setBackground(null);
    	
    	if (tabDrawable != null) {
    		if(index == 0) {
    			tracksTab.setBackground(tabDrawable);
    		} else if(1 == index) {
    			albumsTab.setBackground(tabDrawable);
    		} else if(2 == index) {
    			artistsTab.setBackground(tabDrawable);
    		}
    	}
    }
    
    private void updateTheme(){
    	updateTabColors();    	
    	// Tab 0 is marked to match initUtils, which shows the tracks fragment first.
    	selectTab(0);
    }

    @Override
    public void bindSlots() {
    	tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == ResourceIds.radioTracks) {
					selectTab(0);
					tabTitleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Tracks"));
					// The child is created once, so tag and albums reach it only on creation.
					// Later changes through the setters do not reach an existing child.
					if (tracksFragment == null) {
						tracksFragment = new FragRhapsodyTracks();
						if (null != tag) tracksFragment.setTag(tag);
					}
					FragmentNavigator.addChildFragment(FragRhapsodyPopular.this, tracksFragment, ResourceIds.layoutTabContent, false);
				} else if (checkedId == ResourceIds.radioAlbums) {
					selectTab(1);
					tabTitleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Albums"));
					if (albumsFragment == null) {
						albumsFragment = new FragRhapsodyAlbums();
						if (null != tag) albumsFragment.setTag(tag);
						// Only the albums child receives the preset album list.
						if (null != albums) albumsFragment.setAlbums(albums);
					}
					FragmentNavigator.addChildFragment(FragRhapsodyPopular.this, albumsFragment, ResourceIds.layoutTabContent, false);
				} else if (checkedId == ResourceIds.radioArtists) {
					selectTab(2);
					tabTitleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Artists"));
					if (artistsFragment == null) {
						artistsFragment = new FragRhapsodyArtists();
						if (null != tag) artistsFragment.setTag(tag);
					}
					FragmentNavigator.addChildFragment(FragRhapsodyPopular.this, artistsFragment, ResourceIds.layoutTabContent, false);
				}
			}
    		
    	});
    	backButton.setOnClickListener(clickListener);
    	searchButton.setOnClickListener(clickListener);
    }

    @Override
    public void initUtils() {
        ViewUtils.applyLayout(cview, true);
        updateTheme();
        
        // The tracks child is created here rather than lazily, so the tracks branch of the
        // listener reuses this instance instead of making a new one.
        tracksFragment = new FragRhapsodyTracks();
        if (null != tag) tracksFragment.setTag(tag);
        FragmentNavigator.addChildFragment(this, tracksFragment, ResourceIds.layoutTabContent, false);
    }

    @Override
    public void initView() {
    	titleText = (TextView)cview.findViewById(ResourceIds.textTagName);
    	headerView = cview.findViewById(ResourceIds.layoutTopBar);
    	tabTitleText = (TextView)cview.findViewById(ResourceIds.textTitle);
    	tabTitleText.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Tracks"));
    	backButton = (Button)cview.findViewById(ResourceIds.buttonBack);
    	searchButton = (Button)cview.findViewById(ResourceIds.buttonSearch);
    	searchButton.setVisibility(View.INVISIBLE);
    	initPageView(cview);
    	
    	tabGroup = (RadioGroup)cview.findViewById(ResourceIds.radioGroupTabs);
    	tracksTab = (RadioButton)cview.findViewById(ResourceIds.radioTracks);
    	albumsTab = (RadioButton)cview.findViewById(ResourceIds.radioAlbums);
    	artistsTab = (RadioButton)cview.findViewById(ResourceIds.radioArtists);
    	tracksTab.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Tracks"));
    	albumsTab.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Albums"));
    	artistsTab.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Artists"));
    	
    	// The title text keeps its layout default unless a tag is set, in which case it shows the
    	// tag's name.
    	if (headerHidden) headerView.setVisibility(View.GONE);
    	if (null != tag) {
    		titleText.setVisibility(View.VISIBLE);
    		titleText.setText(tag.name);
    	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once, and the cached view is returned on later
        // calls.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.layoutPopular, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }
    
}
