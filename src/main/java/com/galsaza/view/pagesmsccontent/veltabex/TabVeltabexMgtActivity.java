/*
 * Reads a release item and its track list from serializable intent extras. When the activity is
 * created, it hands both to a new FragAddPlaylist shown in the playlist container.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.ui.nav.FragmentNavigator;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.view.pagesmsccontent.veltabex.playlist.FragAddPlaylist;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ui.ViewUtils;

public class TabVeltabexMgtActivity extends FragmentActivity {

	// -- data
	private VeltabexNewReleasesItem dataItem = null;
	/**
	 * Replaced in onCreate by the intent extra, which is null when the intent lacks it. So this
	 * empty default does not survive creation.
	 */
	private List<VeltabexBaseItem> tracks = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIdsMain.activityTabVeltabexMgt);

		// layout globally
		ViewUtils.setupActivityLayout(this);
		dataItem = (VeltabexNewReleasesItem) getIntent()
				.getSerializableExtra("TabVeltabexMgtActivity_data_item");
		tracks = (List<VeltabexBaseItem>) getIntent().getSerializableExtra("TabVeltabexMgtActivity_tracks");
		FragAddPlaylist mainTabFrag = new FragAddPlaylist();
		mainTabFrag.setReleaseItem(dataItem);
		mainTabFrag.setTracks(tracks);
		// The local mainTabFrag still holds a strong reference to the fragment, so get() returns
		// that same fragment.
		FragmentNavigator.showFragmentInActivity(this, new WeakReference<Fragment>(mainTabFrag).get(),
				ResourceIds.playlistContainer, false, false);
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
