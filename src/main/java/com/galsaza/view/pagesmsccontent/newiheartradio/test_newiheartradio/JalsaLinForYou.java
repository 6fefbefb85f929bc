/*
 * Shows a grid of recommended radio items fetched from JalsaLinApi and lets the user play one,
 * save it as an alarm source, or add or remove it as a favorite. onCreateView inflates the layout
 * once and wires it up, and onActivityCreated starts the fetch when no items are held yet.
 * ForYouListListener stores the result in forYouItems, fills in cached artist titles, hands the
 * list to the adapter, then requests the missing titles, which come back through
 * ArtistTitleCallback. Grid taps go to onItemClicked, while the per-item action button opens the
 * options dialog whose favorite and unfavorite choices land in optionFavorite and
 * optionUnfavorite.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.pulltorefresh.library.view.PTRGridView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import app.adapter2.BaseListAdapter;
import app.adapter2.StationListAdapter;
import app.cache.MusicDirectoryCache;
import app.iheart.items.FavoriteItem;
import app.iheart.items.ForYouItem;
import app.jalsalin.JalsaLinSession;
import app.login.PlayListBuilder;
import app.parser.ApiEndpoints;
import app.parser.JalsaLinApi;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import ui.ViewUtils;

public class JalsaLinForYou extends JalsaLinBase{
	/**
	 * Positions from grid clicks index into this list, and it is the list the adapter shows; a
	 * successful fetch replaces it and arriving artist titles change its items in place.
	 */
	private List<ForYouItem> forYouItems = new ArrayList<ForYouItem>();
	private StationListAdapter stationAdapter = null;
	private RelativeLayout headerLayout = null;

	
	/**
	 * These listeners are created lazily on first use and then reused, so repeated requests share
	 * one instance.
	 */
	ArtistTitleCallback artistTitleCallback = null;
	StationActionListener actionListener = null;
	ForYouListListener forYouListener = null;

	
    /**
     * Converts the whole adapter list, not just the tapped item, so the dialog's albumList and
     * position line up with the grid; e.g. acting on the third item passes pos 2, and
     * optionFavorite later reads albumList.get(2).
     */
    class StationActionListener implements BaseListAdapter.ActionClickListener<ForYouItem>
    {
        @Override
        public void onActionClick(int pos, List<ForYouItem> data)
        {
        	List<AlbumInfo> array = new ArrayList<AlbumInfo>();
        	for(int i = 0; i < data.size(); i++)
        	{
        		AlbumInfo item = JalsaLinAlbumInfo.convert(data.get(i));
        		array.add(item);
        	}
        	
        	setAlbumInfos(array, pos);
        	setWiiMFavorite(true);
        	
        	ForYouItem item = data.get(pos);
        	// The dialog is first prepared from the cached favorites, then
        	// loadFavoritesAndShowDialog refreshes it once a fresh favorites fetch returns.
        	refreshFavoriteState(item);
        	loadFavoritesAndShowDialog(item);
        	
        	hidePresetOption();
        	showDlg(headerLayout);
        }
    }
    
	private void addFavorite(final ForYouItem item)
	{
    	if(favoriteCallback == null)
    		favoriteCallback = new FavoriteCallback();
    	
    	// The LIVE test runs first, so a typeKey containing both words is treated as live; a type
    	// matching neither branch sends no request.
    	if(item.typeKey.toUpperCase().contains("LIVE"))
    	{
    		JalsaLinApi.addToFavorites(item.trackId, favoriteCallback);
    	}
    	else if(item.typeKey.toUpperCase().contains("ARTIST"))
    	{
        	// Artist items are not added directly; their station id is fetched first and the
        	// result goes to radioCallback.
        	fetchArtistStation(item.trackId);
    	}
	}
	
	private void fetchArtistStation(String artistId)
	{
    	if(radioCallback == null)
    		radioCallback = new RadioStationCallback();
    	
    	JalsaLinApi.fetchRadioStationId(artistId, null, null, radioCallback);
	}
	
	/**
	 * Sets the dialog's two favorite options to opposite visibility from one flag: option 0 shows
	 * when the item is already a favorite, option 1 when it is not. A null or empty cache leaves
	 * the flag false.
	 */
	private void refreshFavoriteState(final ForYouItem item)
	{
    	boolean favorite = false;
    	
    	List<FavoriteItem> favoriteItems = JalsaLinApi.readCachedFavoriteStations(selectedUUID);
    	if(favoriteItems != null && favoriteItems.size() != 0)
    	{
        	for(int i = 0; i < favoriteItems.size(); i++)
        	{
        		FavoriteItem fitem = favoriteItems.get(i);
        		// A live item matches a favorite whose stationType contains LR or DL and whose
        		// liveId equals the item's trackId; an artist item matches an ARTIST typeFilter
        		// with the same artistId.
        		if(item.typeKey.toUpperCase().contains("LIVE")
        				&& (fitem.stationType.toUpperCase().contains("LR") || fitem.stationType.toUpperCase().contains("DL")))
        		{
            		if(item.trackId.equals(fitem.liveId))
            		{
            			favorite = true;
            			break;
            		}
        		}
        		else if(item.typeKey.toUpperCase().contains("ARTIST") && fitem.typeFilter.toUpperCase().contains("ARTIST"))
        		{
            		if(item.trackId.equals(fitem.artistId))
            		{
            			favorite = true;
            			break;
            		}
        		}
        	}
    	}

    	setOptionsVisible(favorite, 0);
    	
    	setOptionsVisible(!favorite, 1);
	}
	
	
	private void loadFavoritesAndShowDialog(final ForYouItem item)
	{
    	// The returned list is not used directly; refreshFavoriteState reads the favorites cache
    	// again. On failure nothing changes.
    	JalsaLinApi.fetchFavoriteStations(selectedUUID, 999, 0, false, new JalsaLinApi.ListListener<FavoriteItem>()
            {
                @Override
                public void onSuccess(List<FavoriteItem> items, boolean bCache)
                {
                	// The refresh only runs when the dialog is missing or still open, so a dialog
                	// the user already dismissed is not reopened.
                	if(dlgSongOptions == null || dlgSongOptions.isShowing())
                    {
                		refreshFavoriteState(item);
                		showDlg(headerLayout);
                    }
                }

                @Override
                public void onFailure(Throwable error)
                {
                }
            });
	}
	
	private void onItemClicked(int position)
	{
		ForYouItem item = forYouItems.get(position);
		
        // In alarm mode a tap picks the item as the alarm source instead of playing it.
        if(bAlarmMode)
        	setAlarmItem(item);
        else
        {
        	playItem(item);
        }
	}
	
	private void playItem(final ForYouItem item)
	{
		NIHeartRadioGetUserInfoItem userInfo = JalsaLinSession.getInstance().getCurrentUserInfo();
		// When the user's customRadio value is "0", items whose subtitle contains CR are blocked
		// and the explicit-content dialog is shown instead.
		if(userInfo != null && userInfo.customRadio.equals("0") && item.subtitle != null && item.subtitle.toUpperCase().contains("CR"))
		{
			showExplicitContentDialog();
			return;
		}
		
    	// Tapping the station that is already playing only clears the timed loading indicator.
    	if(isStationPlaying(item.trackId))
    	{
    		showTimedLoading(false);
    		return;
    	}
		
	   	// LINK items open their description as a URI in another app, and only when some activity
	   	// can handle the intent; with no handler nothing opens.
	   	if(item.typeKey.toUpperCase().contains("LINK"))
	   	{
	   		if(handler != null)
	   		{
		   		handler.post(new Runnable() {
					    	
		            @Override
				        public void run() {
			    			Uri uri=Uri.parse(item.description);
						   	Intent it=new Intent(Intent.ACTION_VIEW);
						   	it.setData(uri);
						   	if (it.resolveActivity(mContext.getPackageManager()) != null) {
						   	   startActivity(it);
						   	}
						} 
					});
	   		}
	   		return;
	   	}
	   	else if(item.typeKey.toUpperCase().contains("ARTIST"))
	   	{
			// The artist and live branches build the same SourceItemBase apart from the search URL
			// format and isRadio; the trackId fills the format's placeholder.
			SourceItemBase sourceItemBase = new SourceItemBase();
			sourceItemBase.Name = item.trackName;
			sourceItemBase.Source = "jalsaLin";
			sourceItemBase.SearchUrl = String.format(ApiEndpoints.getArtistSearchUrlFormat(), item.trackId);
			sourceItemBase.isRadio = false;
			sourceItemBase.Quality = "0";
			sourceItemBase.hasMedia = false;
			
	    	userInfo = JalsaLinSession.getInstance().getCurrentUserInfo();
	    	// Only a session whose msg is "Auto_Define" is marked as logged in and passes its name
	    	// as userID.
	    	if(userInfo != null && userInfo.msg != null && userInfo.msg.equals("Auto_Define"))
	    	{
	        	sourceItemBase.isLogin = 1;
	        	sourceItemBase.userID = userInfo.name;
	    	}
	    	else
	    	{
	        	sourceItemBase.isLogin = 0;
	    	}
	    	
	    	// The item is recorded under "Recently played" before queueing. The queue gets one
	    	// empty AlbumInfo at index 0, and what plays is described by sourceItemBase.
	    	MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(item));
           	QueueActions.playAlbumList(sourceItemBase, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
           	
    		showTimedLoading(true);
    		return;
	   	}
	   	else if(item.typeKey.toUpperCase().contains("LIVE"))
   		{
			SourceItemBase sourceItemBase = new SourceItemBase();
			sourceItemBase.Name = item.trackName;
			sourceItemBase.Source = "jalsaLin";
			sourceItemBase.SearchUrl = String.format(ApiEndpoints.getLiveSearchUrlFormat(), item.trackId);
			sourceItemBase.isRadio = true;
			sourceItemBase.Quality = "0";
			sourceItemBase.hasMedia = false;
			
	    	userInfo = JalsaLinSession.getInstance().getCurrentUserInfo();
	    	if(userInfo != null && userInfo.msg != null && userInfo.msg.equals("Auto_Define"))
	    	{
	        	sourceItemBase.isLogin = 1;
	        	sourceItemBase.userID = userInfo.name;
	    	}
	    	else
	    	{
	        	sourceItemBase.isLogin = 0;
	    	}
	    	
	    	MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(item));
           	QueueActions.playAlbumList(sourceItemBase, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
           	
    		showTimedLoading(true);
   		}
	}
	
	/**
	 * Receives the recommended list. On failure it shows a localized error toast and hides the
	 * loading dialog.
	 */
	class ForYouListListener implements JalsaLinApi.ListListener<ForYouItem>
	{
        @Override
        public void onFailure(Throwable error)
        {
    		String info = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Fail");
			ZentaliaApplication.instance.showToast(itemInfo.getFragmentActivity(), true, info);
			ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
        }

        @Override
        public void onSuccess(List<ForYouItem> items, boolean bCache)
        {
        	// An empty or null result clears the grid and shows the no-results label but leaves
        	// forYouItems at its previous value.
        	if(items == null || items.size() == 0)
        	{
        		stationAdapter.setStations(null);
        	    setLabelVisibility(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
        	    ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
        		return;
        	}
        	forYouItems = items;
        	setLabelVisibility(cview, false, null);
        	// Cached titles are applied before setStations so the first render already has them;
        	// loadArtistTitles then requests only the ones still missing.
        	applyCachedArtistTitles();
        	stationAdapter.setStations(forYouItems);
        	loadArtistTitles();
        	// The loading dialog is hidden 300 ms after the list is handed to the adapter.
        	handler.postDelayed(new Runnable() {
				@Override
				public void run() {
		            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
				}
			}, 300);
        }
	}
	
	/**
	 * The key is the trackId passed to fetchArtistSublabel; an empty result is dropped, and
	 * failures are ignored.
	 */
	class ArtistTitleCallback implements JalsaLinApi.KeyedResultListener<String>
	{
        @Override
        public void onSuccess(String key, String result, boolean bCache)
        {
        	if(StringUtils.isEmpty(result))
        		return;
        	
        	updateArtistTitle(key, result);
        }

		@Override
		public void onFailure(Throwable error, String key) {
		}
	}
	
	/**
	 * Requests a title for each item whose subtitle contains CR and whose trackArtist is empty,
	 * one request per item, so two items with the same trackId send two requests.
	 */
	private void loadArtistTitles() {
		if(forYouItems != null && forYouItems.size() > 0) {
			for(int i = 0; i < forYouItems.size(); i ++) {
				ForYouItem item = forYouItems.get(i);
				if(StringUtils.isEmpty(item.subtitle))
					continue;
				if(!item.subtitle.contains("CR"))
					continue;
				if(item.trackArtist == null || item.trackArtist.length() <= 0) {
					if(artistTitleCallback == null)
						artistTitleCallback = new ArtistTitleCallback();
					JalsaLinApi.fetchArtistSublabel(item.trackId, false, artistTitleCallback);
				}
			}
		}
	}
	
	/**
	 * Uses the same filter as loadArtistTitles but reads the cache synchronously, writing any
	 * title found straight into the item.
	 */
	private void applyCachedArtistTitles() {
		if(forYouItems != null && forYouItems.size() > 0) {
			for(int i = 0; i < forYouItems.size(); i ++) {
				ForYouItem item = forYouItems.get(i);
				if(StringUtils.isEmpty(item.subtitle))
					continue;
				if(!item.subtitle.contains("CR"))
					continue;
				if(item.trackArtist == null || item.trackArtist.length() <= 0) {
					String title = JalsaLinApi.readCachedArtistSublabel(item.trackId);
					if(!StringUtils.isEmpty(title)) {
						item.trackArtist = title;
						forYouItems.set(i, item);
					}
				}
			}
		}
	}
	
	private void loadForYou()
	{
		showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Loading____"), true, 10000);

		// Reusing a single listener means overlapping fetches report into the same object, and
		// each success replaces forYouItems.
		if(forYouListener == null)
			forYouListener = new ForYouListListener();
    	JalsaLinApi.fetchForYou(selectedUUID, 0, 100, true, forYouListener);
	}
	
	/**
	 * Wraps the converted item with source "jalsaLin" and hands it to the hosting activity, using
	 * the preset name as the alarm name.
	 */
	private void setAlarmItem(ForYouItem item) {
		AlbumInfo albumInfo = JalsaLinAlbumInfo.convert(item);
		AlarmContextItem alarm=new AlarmContextItem("jalsaLin", albumInfo);
		// This cast needs convert to return an JalsaLinAlbumInfo. The next cast needs the host
		// to be an AlarmMusicSelectActivity.
		alarm.setName(((JalsaLinAlbumInfo)albumInfo).presetName);
		((AlarmMusicSelectActivity) itemInfo.getFragmentActivity()).saveAlarmContext(alarm);
	}
	
	/**
	 * 将获取到的标题写入所有匹配的艺人电台条目，并刷新列表
	 */
	private void updateArtistTitle(String artistID, String title) {
		// An item is updated only when its trackId equals artistID and its typeKey contains
		// ARTIST; e.g. two artist items sharing id "42" both get the title, and the adapter is
		// refreshed once after the loop.
		if(forYouItems == null || forYouItems.size() == 0)
			return;
		
		for(int i = 0; i < forYouItems.size(); i++) {
			ForYouItem item = forYouItems.get(i);
			if(item.trackId.equals(artistID) && item.typeKey.toUpperCase().contains("ARTIST")) {
				item.trackArtist = title;
				forYouItems.set(i, item);
			}
		}
		
		stationAdapter.setStations(forYouItems);
	}
	
    /**
     * The result of the station update is reported to selectionListener, which is created lazily.
     */
    private void updateRadioFavorite(String favoriteKey, String liveID) {
		if(selectionListener == null)
			selectionListener = new NumberSelectionListener();
        JalsaLinApi.updateStation(favoriteKey, liveID, selectionListener);
    }
	
	@Override
	public void bindSlots() {
		// The grid position is passed as is, so it must match the index in forYouItems given to
		// the adapter.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	onItemClicked(position);
            }
        });
		
    	if(actionListener == null)
    		actionListener = new StationActionListener();
		stationAdapter.setActionListener(actionListener);
	}

	@Override
	public void initUtils() {
		ViewUtils.applyTopInset(cview, true);
	}

	@Override
	public void initView() {
		// Runs only after cview is inflated, and must come before bindSlots, which uses gridView
		// and stationAdapter.
		headerLayout = (RelativeLayout) cview.findViewById(ResourceIds.forYouHeader);
		gridView = (PTRGridView) cview.findViewById(ResourceIds.forYouGrid);
		
		stationAdapter = new StationListAdapter(this);
    	// In alarm mode the adapter hides its buttons, so the action listener is not reached from
    	// the grid.
    	stationAdapter.setHideButtons(bAlarmMode);
		gridView.setAdapter(stationAdapter);
		
		// The side padding and the horizontal spacing between cells both use the grid spacing
		// dimension, while vertical spacing is zero.
		gridView.setPadding((int)(resources.getDimension(LayoutIds.gridSpacing)), 0, (int)(resources.getDimension(LayoutIds.gridSpacing)), 0);
		gridView.getRefreshableView().setVerticalSpacing(0);
		gridView.getRefreshableView().setHorizontalSpacing(resources.getDimensionPixelSize(LayoutIds.gridSpacing));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Only an empty list triggers a fetch, so a recreated page that still holds items keeps
		// them.
		if(forYouItems == null || forYouItems.size() == 0)
			loadForYou();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept, so the setup chain runs once even when the fragment's view is
		// requested again.
		if (cview == null) {
			cview = inflater.inflate(ResourceIdsMain.layoutForYou, null);
			initView();
			bindSlots();
			initUtils();
			initPageView(cview);
		}
		return cview;
	}

	
	@Override
	public void optionFavorite()
	{
		// Acts on the item the options dialog was opened for; anything other than a
		// JalsaLinAlbumInfo is ignored before any loading is shown.
		if(!hasMoreDialog())
			return;
		
		AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
		if(albumInfo == null || !(albumInfo instanceof JalsaLinAlbumInfo))
            return;

		String info = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Adding____");
		showLoading(info, true, 5000L);

		ForYouItem item = ((JalsaLinAlbumInfo)albumInfo).ForYouItem;
        // A JalsaLinAlbumInfo without a ForYouItem hides the loading dialog at once, since no
        // request follows.
        if(item != null)
        	addFavorite(item);
        else
        	(ZentaliaApplication.instance).toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
	}

	@Override
	public void optionUnfavorite()
	{
		if(!hasMoreDialog())
			return;
		
		AlbumInfo albumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
		if(albumInfo == null || !(albumInfo instanceof JalsaLinAlbumInfo))
            return;

		String info = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Deleting____");
		showLoading(info, true, 5000L);

		ForYouItem item = ((JalsaLinAlbumInfo)albumInfo).ForYouItem;
        if(item != null)
        {
        	// Live items are removed with key "LR" and their trackId, artist items with key "CR"
        	// and the live id looked up for that artist.
        	if(item.typeKey.toUpperCase().contains("LIVE"))
        		updateRadioFavorite("LR", item.trackId);
        	else if(item.typeKey.toUpperCase().contains("ARTIST"))
        		updateRadioFavorite("CR", findLiveIdByArtist(item.trackId));
        }
        else
        	ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
	}
	
	
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);

		// When a fragment-hide menu message arrives, the grid is redrawn on the handler's thread.
		if (data instanceof MessageMenuObject) {
			MessageMenuObject ao = (MessageMenuObject) data;
			if (ao.getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
				handler.post(new Runnable() {
                    @Override
                    public void run() {
				    	if(stationAdapter != null)
				    		stationAdapter.notifyDataSetChanged();
                    }
				});
			}
		}
	}
}
