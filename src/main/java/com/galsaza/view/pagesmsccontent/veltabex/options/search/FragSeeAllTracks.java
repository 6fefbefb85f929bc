/*
 * Lists Veltabex track search results for the keyword set through setKeyword, loads them into the
 * inherited songList in pages of up to 500, and starts playback from a tapped row. The first page
 * is requested 100 ms after the entry animation ends, and another each time the list is pulled
 * from its end. TracksLoadCallback receives the results, appends them to songList, and shows
 * either the list or the empty view by posting to uiHandler2. Depending on the mode and the
 * account version, playback goes to the alarm setup, MusicSourceManager or QueueActions.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.search;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.utils.UiUtils;
import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.veltabex.search.SearchTracksItem;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;

import app.account.AccountManager;
import app.account.MusicSourceManager;
import app.veltabex.adapter.TrackAdapter;
import core.AppContext;
import app.ui.nav.FragmentNavigator;
import veltabex.VeltabexManager;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.veltabex.VeltabexUrls;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class FragSeeAllTracks extends FragVeltabexBase {
	/**
	 * TracksLoadCallback posts every list and empty-view update through this handler. It also runs
	 * the delayed first load and the redraw when the fragment is hidden.
	 */
	Handler uiHandler2 = new Handler();
	private TextView titleView = null;
	private Button backButton = null;
	private Button actionButton = null;

	private RelativeLayout emptyLayout = null;
	private TextView emptyText = null;
	
	TrackAdapter adapter = null;
	/**
	 * Start index passed to searchTracks and getSearchUrl. It is 0 for the first page and is moved
	 * to songList.size() before each pull-to-load.
	 */
	private int offset = 0;
	/**
	 * initView reads this only once, for the title, so setKeyword must be called before the view
	 * is created for the title to match the search.
	 */
	private String keyword = "";
	VeltabexApi.ItemsCallback tracksCallback = new TracksLoadCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bNPTRListViewRefresh = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once, and later calls return the cached cview, so
		// initView and bindSlots run a single time for each fragment instance.
		if (cview == null) {
			cview = inflater.inflate(ResourceIdsMain.fragSeeAllTracks, null);
			initView();
			bindSlots();
			initUtils();
		}
		return cview;
	}

	@Override
	public void initView() {
		emptyLayout = (RelativeLayout) cview.findViewById(ResourceIds.emptyLayout);
		emptyText = (TextView) cview.findViewById(ResourceIds.emptyText);
		
		titleView = (TextView) cview.findViewById(ResourceIds.titleText);
		backButton = (Button) cview.findViewById(ResourceIds.backButton);
		actionButton = (Button) cview.findViewById(ResourceIds.moreButton);

		mPTRListView = (PTRListView) cview.findViewById(ResourceIds.listView);
		mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.context.getColor(StringIds.loadingTextColor)));
		mPTRListView.getRefreshableView().setScrollingCacheEnabled(false);

		initPageView(cview);
		
		actionButton.setVisibility(View.INVISIBLE);
		actionButton.setBackgroundResource(DrawableIds.moreButtonBackground);

		// keyword starts as "" but setKeyword can store null, so a null keyword is shown as an
		// empty title.
		titleView.setText(null != keyword ? keyword : "");
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		
		setEmptyVisible(false);
		
		adapter = new TrackAdapter(getActivity(), this);
		mPTRListView.setAdapter(adapter);
	}

	/**
	 * Package-private so TracksLoadCallback can call it. true shows the localized no-results text,
	 * and false hides the empty layout entirely.
	 */
	final void setEmptyVisible(boolean visible) {
		if (visible) {
			emptyLayout.setVisibility(View.VISIBLE);
			String emptyContent = DrawableTextUtils.getDisplayString("veltabex_No_Results");
			emptyText.setText(emptyContent);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void bindSlots() {
		backButton.setOnClickListener(view -> {
            FragmentNavigator.popBackStack(FragSeeAllTracks.this);
        });

		// Pulling from the end loads the next page after the tracks already shown
		mPTRListView.setOnRefreshListener(base -> {
            // Example: with 500 tracks loaded, offset becomes 500 and the next request asks for
            // tracks from index 500 onward. With an empty list, offset keeps its previous value.
            if (null != songList && songList.size() > 0) {
                offset = songList.size();
            }
            loadTracks();
        });

		adapter.setOnTrackSelectListener(position -> playSongAt(position));
		adapter.setOnTrackClickListener(position -> {
            // Taps that UiUtils.isFastClick(1000L) flags are dropped, so one tap opens the
            // more-info view once.
            if (UiUtils.isFastClick(1000L)) {
                return;
            }
            mSelectSongOptionIndex = position;
            doSongMoreInfo();
        });
	}

	/**
	 * Builds a queue description from the tapped row and the current search, then hands it to one
	 * of three playback paths. Nothing happens when songList is null or empty.
	 */
	private void playSongAt(int position) {
		// This local copy gets "-" plus the track title appended, but only alarm mode uses it as
		// the name; the other paths use the plain field. Example: "jazz" and title "So What" give
		// "jazz-So What".
		String keyword = this.keyword;
		
		if (null != songList && songList.size() > 0) {
			SourceItemBase sourceItem = new SourceItemBase();
			LPPlayItem lpSong = null;
			SearchTracksItem item = songList.get(position);
			if (null != item) {
				lpSong = item.covert2PlayItem();
				sourceItem.PicUrl = item.album_image_large;
				keyword += "-" + item.title;
				// A track marked not displayable shows the formatted rights message with its
				// title, and the method returns before anything is queued.
				if (!item.displayable) {
					String string = DrawableTextUtils.getDisplayString("veltabex_Playing_____n_The_rights_holders_have_not_made_the_streaming_of_this_track_possible_n_The_righ");
					ZentaliaApplication.instance.showToast(getActivity(), true, String.format(string, item.title));
					return;
				}
			}
			sourceItem.Source = "Veltabex";
			sourceItem.Name = this.keyword;
			sourceItem.Quality = "" + VeltabexSession.getInstance().getStreamingQuality();
			VeltabexManager veltabexManager = VeltabexManager.INSTANCE;
			sourceItem.requestQuality = veltabexManager.getQualityCode();
			sourceItem.SearchUrl = getSearchUrl();
			if (VeltabexSession.getInstance().getUserInfo() != null) {
				sourceItem.userID = VeltabexSession.getInstance().getUserInfo().username;
				// isLogin is 1 only when user info exists and its msg equals "Auto_Define". Every
				// other case, including missing user info, gives 0.
				if (VeltabexSession.getInstance().getUserInfo().msg != null && VeltabexSession.getInstance().getUserInfo().msg.equals("Auto_Define")) {
					sourceItem.isLogin = 1;
				} else {
					sourceItem.isLogin = 0;
				}
			} else {
				sourceItem.isLogin = 0;
			}
			sourceItem.sourceVersion = "1.0";
			// One-based: tapping the first row, position 0, stores "1".
			sourceItem.LastPlayIndex = String.valueOf(position + 1);
			if (bAlarmMode) {
				sourceItem.Name = keyword;
                setAlarm(sourceItem);
                return;
            }
			// When the account supports version 1.2 and the tapped track was converted,
			// MusicSourceManager plays a search list built from that track and the queue path
			// below is skipped.
			if (AccountManager.INSTANCE.isVersionSupported("1.2") && lpSong != null) {
				MusicSourceManager.getInstance().playList(getActivity(), veltabexManager.createSearchMusicList(lpSong), lpSong.getTrackId());
				return;
			}

			// One default AlbumInfo is added per loaded track, so the list length equals
			// songList.size() and position indexes into it.
			List<AlbumInfo> albumList = new ArrayList<>();
			for (int i = 0; i < songList.size(); i++) {
				albumList.add(new AlbumInfo());
			}

			QueueActions.playAlbumList(sourceItem, albumList, position);
			withWaiting3sShowing();
		}
	}

	/**
	 * Shows the loading dialog, which TracksLoadCallback hides on both success and error, then
	 * requests up to 500 tracks starting at the current offset.
	 */
	private void loadTracks() {
		ZentaliaApplication app = ZentaliaApplication.instance;
		String tips = DrawableTextUtils.getDisplayString("veltabex_Loading____");
		app.toggleLoadingDialog(getActivity(), true, tips);
		
		VeltabexApi.searchTracks(keyword, offset, 500, tracksCallback);
	}

	public void setKeyword(String str) {
		keyword = str;
	}

	@Override
	protected String getSearchUrl() {
		return VeltabexUrls.getSearchTracksUrl(500, offset, keyword);
	}

	@Override
	protected void onFragAnimationEnd() {
		// The first page is requested with offset still at 0.
		uiHandler2.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadTracks();

			}
		}, 100);
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		if (data instanceof MessageMenuObject) {
			MessageMenuObject obj = (MessageMenuObject) data;
			if (obj.getType() == MessageMenuType.TYPE_FRAGMENT_HIDE && uiHandler2 != null) {
				uiHandler2.post(new Runnable() {

					@Override
					public void run() {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

					}
				});
			}
		}
	}
}
