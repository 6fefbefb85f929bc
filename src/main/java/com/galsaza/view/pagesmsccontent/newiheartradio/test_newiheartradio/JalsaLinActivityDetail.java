/*
 * Shows one category's stations as a grouped list and handles row taps and the station options
 * dialog. onCreateView inflates the layout only once and then runs initView, bindSlots and
 * initUtils in that order, because bindSlots uses the buttons and the adapter that initView
 * creates. A row tap either passes the station to the alarm screen or builds a playback source and
 * queues it. The action button converts the whole section into album infos and opens the options
 * dialog. Favorite and unfavorite requests depend on whether the station type contains "live" or
 * "featured"; a featured station may first need a looked-up custom radio id, which a callback then
 * uses for the real request.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.dlg.SongOptionsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import app.adapter2.BaseListAdapter;
import app.adapter2.GridSectionAdapter;

import app.net.https.NoOpCallback;
import app.net.https.HttpResult;

import app.iheart.items.FavoriteItem;
import app.iheart.items.IHeartStation;
import app.iheart.items.SectionList;
import app.iheart.items.StationSection;

import app.parser.ApiEndpoints;
import app.parser.JalsaLinApi;

import app.login.PlayListBuilder;
import app.jalsalin.JalsaLinSession;
import app.cache.MusicDirectoryCache;
import app.res.DrawableIds;
import resources.LayoutIds;
import app.res.ResourceIds;
import app.util.DrawableTextUtils;
import app.upnp.QueueActions;

import ui.ViewUtils;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class JalsaLinActivityDetail extends JalsaLinBase{
	
	private Button closeButton = null;
	private Button searchButton = null;
	private TextView titleView = null;
	/**
	 * Must be set through setCategoryInfo before the view is created, since initView reads its
	 * title and sections without a null check.
	 */
	private SectionList categoryInfo;
	
	private GridSectionAdapter stationAdapter = null;
	/**
	 * Both row listeners are created lazily in bindSlots and reused after that.
	 */
	StationClickListener stationClickListener = null;
	StationLongClickListener stationLongClickListener  = null;
	
	public void setCategoryInfo(SectionList category){
		categoryInfo = category;
	}

	/**
	 * One listener serves the close and search buttons and chooses the action by comparing
	 * references; search opens a new search page that carries the current itemInfo.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View btn) {
			if(btn == closeButton){
				FragmentNavigator.popBackStack(JalsaLinActivityDetail.this);
			}
			else if (btn == searchButton){
				JalsaLinBase search = new JalsaLinSearch();
				search.setItemInfo(itemInfo);
				FragmentNavigator.replaceFragment(JalsaLinActivityDetail.this, search, true);
			}
		}
	};
	
	@Override
	public void bindSlots() {
		searchButton.setOnClickListener(buttonClickListener);
		
		closeButton.setOnClickListener(buttonClickListener);
		
		if (stationClickListener == null)
			stationClickListener = new StationClickListener();
		stationAdapter.setRowClickListener(stationClickListener);
		
		if (stationLongClickListener == null)
			stationLongClickListener = new StationLongClickListener();
		stationAdapter.setActionListener(stationLongClickListener );
	}

	@Override
	public void initUtils() {
		ViewUtils.applyTheme(cview, true);
		updateTheme();
	}
	
	private void updateTheme(){
	}
	
	View headerView;
	@Override
	public void initView() {
		headerView = cview.findViewById(ResourceIds.id_header_view);
		closeButton = (Button)cview.findViewById(ResourceIds.header_btn_close);
		titleView = (TextView)cview.findViewById(ResourceIds.header_title);
		listView = (PTRListView)cview.findViewById(ResourceIds.vgroup);
		searchButton = (Button)cview.findViewById(ResourceIds.header_searchbtn);
		searchButton.setBackgroundResource(DrawableIds.header_search_icon);
		searchButton.setVisibility(View.VISIBLE);
		
		// Throws if categoryInfo was never set.
		titleView.setText(categoryInfo.title);
				
		stationAdapter = new GridSectionAdapter(this);
		// In alarm mode the adapter is told to hide its buttons; a row tap then goes to addToAlarm
		// instead of playing.
		stationAdapter.setHideButtons(bAlarmMode);
		// Sections with no stations are dropped. For example, sections with 3, 0 and null stations
		// leave only the first. A null or empty section list makes the adapter receive null.
		List<StationSection> displayList = filterNonEmptyGroups(categoryInfo.sections);
		stationAdapter.setItems(displayList);
		listView.setAdapter(stationAdapter);
	}
	
	/**
	 * Returns null, not an empty list, when the input is null or empty; otherwise it returns a new
	 * list that keeps the original order.
	 */
	private List<StationSection> filterNonEmptyGroups(List<StationSection> list){
		if (list == null  || list.size() == 0){
			return null;
		}
		else{
			List<StationSection> filtered = new ArrayList<>();
			for (int i = 0; i < list.size(); i++){
				StationSection sec = list.get(i);
				List<IHeartStation> stations = sec.stations;
				if (stations != null  && stations.size() > 0){
					filtered.add(sec);
				}
			}
			return filtered;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once and later calls return the same cview, so widgets and
		// listeners survive when the fragment view is recreated.
		if (cview == null) {
			cview = inflater.inflate(LayoutIds.jalsalin_category_list, null);
			initView();
			bindSlots();
			initUtils();
			
			initPageView(cview);
		}
		return cview;
	}
	
	@Override
	public void optionFavorite(){
		if (!hasMoreDialog())
			return;
		
		final IHeartStation targetStation;
		final SongOptionsDialog rdlg = dlgSongOptions;
		AlbumInfo info = rdlg.albumList.get(rdlg.position);
		 if (info != null && info instanceof JalsaLinAlbumInfo){
			 showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Adding____"), true, 5000);
			 targetStation = ((JalsaLinAlbumInfo) info).StationItem;
			 if (targetStation != null){
				 addStation(targetStation);
			 }
			 else{
				 ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
			 }
		 }
	}
	
	/**
	 * Live stations are favorited directly by trackId. Featured stations first fetch their custom
	 * radio id, and AddStationCallback finishes the work. Any other type sends no request and
	 * leaves the loading indicator as it is.
	 */
	private void addStation(IHeartStation targetStation){
		if (targetStation == null)
			return;
		
		// The type match is a case-insensitive substring test, so "LiveStation" counts as live; a
		// null typeKey would throw.
		if (targetStation.typeKey.toLowerCase().contains("live")){
			if (favoriteCallback == null){
				favoriteCallback = new FavoriteCallback();
			}
						
			JalsaLinApi.addToFavorites(targetStation.trackId, favoriteCallback);
			
		}
		else if (targetStation.typeKey.toLowerCase().contains("featured")){
			// featured stations need their custom radio id before they can be added
			if (addCallback == null)
				addCallback = new AddStationCallback();
			JalsaLinApi.fetchFeaturedRadioStationId(targetStation.trackId, addCallback);
		}
	}
	
	private void removeStation(IHeartStation targetStation){
		// Created before either branch so that RemoveStationCallback can rely on it after the id
		// lookup.
		if (selectionListener == null){
			selectionListener = new NumberSelectionListener();
		}
		
		if (targetStation.typeKey.toLowerCase().contains("live")){
			
			// Live stations are removed as type "LR" using their own trackId.
			JalsaLinApi.updateStation("LR", targetStation.trackId, selectionListener);
			
		}
		else if (targetStation.typeKey.toLowerCase().contains("featured")){
			// use the cached id when known, otherwise look it up first
			String staionId= findMoodStationId(targetStation.trackId);
			// A cached id skips the network lookup; findMoodStationId returns null when nothing
			// matches, which isNotEmpty rejects.
			if (StringUtils.isNotEmpty(staionId)){
				JalsaLinApi.updateStation("CR", staionId, selectionListener);
				return;
			}
			
			if (removeCallback == null)
				removeCallback = new RemoveStationCallback();
			JalsaLinApi.fetchFeaturedRadioStationId(targetStation.trackId, removeCallback);
		}
	}

	@Override
	public void optionUnfavorite(){
		if (!hasMoreDialog())
			return;
		
		final IHeartStation targetStation;
		final SongOptionsDialog rdlg = dlgSongOptions;
		AlbumInfo info = rdlg.albumList.get(rdlg.position);
		 if (info != null && info instanceof JalsaLinAlbumInfo){
			 showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Deleting____"), true, 5000);
			 targetStation = ((JalsaLinAlbumInfo) info).StationItem;
			 if (targetStation != null){
				 removeStation(targetStation);
			 }
			 else{
				 ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
			 }
		 }
	}
	
	RemoveStationCallback removeCallback = null;
	/**
	 * Finishes a featured-station removal once the custom radio id lookup returns. On error it
	 * hides the loading indicator, shows the delete-failed toast and closes the options dialog if
	 * it is open.
	 */
	class RemoveStationCallback extends NoOpCallback{		
		@Override
		public void onError2(Exception e) {
			ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
			ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Delete_fail"));
			
			if (dlgSongOptions != null && dlgSongOptions.isShowing()){
				dlgSongOptions.dismiss();
			}
			
		}

		@Override
		public void onSuccess2(Object obj) {
			// A non-empty body is taken as the custom radio id and removed as a "CR" station.
			// selectionListener is already set, because removeStation creates it before starting this
			// lookup. An empty body stops here with no request and no message.
			HttpResult result = (HttpResult)obj;
			if (result == null){
				onError2(new Exception("error"));
				return;
			}

			
			final String body = result.body;
			if (body == null || body.length() == 0)
				return;
			
			String userId = body;
			JalsaLinApi.updateStation("CR", userId, selectionListener);
		}
		
	}
	
	/**
	 * Finishes adding a featured station. The looked-up body is used as the custom radio id and
	 * sent with playStation as type "CR"; favoriteCallback is created here if addStation never
	 * made it.
	 */
	AddStationCallback addCallback = null;
	class AddStationCallback extends NoOpCallback{		
		@Override
		public void onError2(Exception e) {
			ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
			ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Added_fail"));
			
			if (dlgSongOptions != null && dlgSongOptions.isShowing()){
				dlgSongOptions.dismiss();
			}
			
		}

		@Override
		public void onSuccess2(Object obj) {
			HttpResult result = (HttpResult)obj;
			if (result == null){
				onError2(new Exception("error"));
				return;
			}

			
			final String body = result.body;
			// An empty body ends the flow with no request and no message, so the loading indicator
			// is not hidden here.
			if (body == null || body.length() == 0)
				return;
			
			String userId = body;
			if (favoriteCallback == null)
				favoriteCallback = new FavoriteCallback();
			
			JalsaLinApi.playStation("CR", userId, favoriteCallback);
		}
		
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		if (data instanceof MessageMenuObject) {
			if (((MessageMenuObject) data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (stationAdapter != null) {
							stationAdapter.notifyDataSetChanged();							
						}						
					}
				});
			}
		}
	}
	
	class StationClickListener implements BaseListAdapter.RowClickListener<IHeartStation>{

		@Override
		public void onRowClick(int listPosition, List<IHeartStation> internalList) {
			// Checks run in a fixed order: alarm mode, the custom-radio restriction, already
			// playing, and then the type-specific playback.
			IHeartStation st = internalList.get(listPosition);
			if (st != null){
				if (bAlarmMode){
					addToAlarm(st);
					return;
				}
					
				
				NIHeartRadioGetUserInfoItem userInfo = JalsaLinSession.getInstance().getCurrentUserInfo();
				// When the user's customRadio is "0", a station whose type is exactly "featured"
				// shows the explicit content dialog instead of playing. This test is an exact,
				// case-sensitive match, unlike the substring tests below.
				if (userInfo != null && userInfo.customRadio.equals("0")){
					if (st.typeKey.equals("featured")){
						showExplicitContentDialog();
						return;
					}
				}
				
				// Tapping the station that is already playing starts no new queue; it only calls
				// showTimedLoading with false.
				if (isStationPlaying(st.trackId)){					
					showTimedLoading(false);
					return;
				}
				
				if (st.typeKey.toLowerCase().contains("live")){
					SourceItemBase source = new SourceItemBase();
					source.Name = st.trackName;
					source.Source = "jalsaLin";
					// The station's trackId is formatted into the live search URL template; the
					// featured branch differs only in its template.
					source.SearchUrl = String.format(ApiEndpoints.getLiveSearchUrl(), st.trackId);
					source.isRadio = false;
					source.Quality = "0";
					source.hasMedia = false;
					
					NIHeartRadioGetUserInfoItem result = JalsaLinSession.getInstance().getCurrentUserInfo();
					// The source is marked as logged in only when the session message equals
					// "Auto_Define", and the user's name is then sent as userID.
					if (result != null && result.msg != null && result.msg.equals("Auto_Define")){
						source.isLogin = 1;
						source.userID = result.name;
					} else {
						source.isLogin = 0;
					}
				
					MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(st));				
					// The queued list holds one default AlbumInfo at index 0, so the station is
					// identified only through the source fields set above.
					QueueActions.playAlbumList(source, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
					showTimedLoading(true);
				}else if (st.typeKey.toLowerCase().contains("featured")){
					SourceItemBase source = new SourceItemBase();
					source.Name = st.trackName;
					source.Source = "jalsaLin";
					source.SearchUrl = String.format(ApiEndpoints.getFeaturedSearchUrl(), st.trackId);
					source.isRadio = false;
					source.Quality = "0";
					source.hasMedia = false;
					
					NIHeartRadioGetUserInfoItem result = JalsaLinSession.getInstance().getCurrentUserInfo();
					if (result != null && result.msg != null && result.msg.equals("Auto_Define")){
						source.isLogin = 1;
						source.userID = result.name;
					} else {
						source.isLogin = 0;
					}
				
					MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(st));				
					QueueActions.playAlbumList(source, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
					showTimedLoading(true);
				}
			}
		}	
	}
	
	/**
	 * Converts every station in the tapped section, so listPosition still points at the chosen
	 * station inside the dialog's list. The favorite buttons are set from the cache and the dialog
	 * is shown at once; loadSongsThenShowDialog shows it again after a fresh fetch.
	 */
	class StationLongClickListener implements BaseListAdapter.ActionClickListener<IHeartStation>{

		@Override
		public void onActionClick(int listPosition, List<IHeartStation> internalList) {
			List<AlbumInfo> list = new ArrayList<AlbumInfo>();
			for (int i = 0; i < internalList.size(); i++){
				 AlbumInfo albumInfo = JalsaLinAlbumInfo.convert(internalList.get(i), ZentaliaApplication.instance.currentDevice.uuid);
				 list.add(albumInfo);
			 }
			 setAlbumInfos(list, listPosition);
			 setWiiMFavorite(true);
			 
			 IHeartStation st = internalList.get(listPosition);
			 updateFavoriteButtons(st);
			 loadSongsThenShowDialog(st);
			 
			 hidePresetOption();
			 showDlg(cview);
		}
	}
	
	/**
	 * Option slot 0 is visible when the station is in the cached favorites and slot 1 when it is
	 * not; with an empty or missing cache only slot 1 shows.
	 */
	private void updateFavoriteButtons(IHeartStation stat){
		List<FavoriteItem> dock = JalsaLinApi.readCachedFavoriteStations(selectedUUID);
		if (dock == null || dock.size() == 0){		
			setOptionsVisible(false, 0);
			setOptionsVisible(true, 1);
		}
		else{
			boolean fav = false;
			for (int i = 0; i < dock.size(); i++){
				FavoriteItem item = dock.get(i);
				// live stations match by live id, featured stations by mood id
				if (stat.typeKey.toLowerCase().contains("live") && (item.stationType.toUpperCase().contains("LR") 
						|| item.stationType.toUpperCase().contains("DL"))
							? stat.trackId.equals(item.liveId)
							: stat.typeKey.toLowerCase().contains("featured") && item.typeFilter.toUpperCase().contains("MOOD") && stat.trackId.equals(item.moodId)){
					fav = true;
					break;
				}
			}
			
			setOptionsVisible(fav, 0);
			setOptionsVisible(!fav, 1);
		}
	}
	
	private void loadSongsThenShowDialog(final IHeartStation st){
		
		// Failures are ignored, so the dialog keeps the buttons that were computed from the cache
		// earlier.
		JalsaLinApi.fetchFavoriteStations(selectedUUID,999, 0, false, new JalsaLinApi.ListListener(){
			
			@Override
			public void onFailure(Throwable e){
			
			}
			
			@Override
			public void onSuccess5(List list, boolean result){
				// The result list is not read; the buttons are recomputed from the cached
				// favorites and the dialog is shown again only if it is null or still open.
				if (dlgSongOptions == null || dlgSongOptions.isShowing()){
					
					updateFavoriteButtons(st);
					showDlg(cview);
				}
			}
		});
	}
	
	/**
	 * Returns the liveId of the first cached favorite whose typeFilter contains "MOOD" and whose
	 * moodId equals the argument. The "MOOD" test is case-sensitive here, unlike in
	 * updateFavoriteButtons.
	 */
	private String findMoodStationId(String moodId){
		List<FavoriteItem> dock = JalsaLinApi.readCachedFavoriteStations(selectedUUID);
		if (dock == null)
			return null;
		for (int i = 0; i < dock.size(); i++){
			FavoriteItem item = dock.get(i);
			if (item.typeFilter.contains("MOOD") && item.moodId.equals(moodId))
				return item.liveId;
		}
		
		return null;
	}
	
	private void addToAlarm(IHeartStation st) {
		// Uses selectedDevice for the uuid, while the long-click path uses currentDevice.
		AlbumInfo info = JalsaLinAlbumInfo.convert(st, ZentaliaApplication.instance.selectedDevice.uuid);
		AlarmContextItem item = new AlarmContextItem("jalsaLin", info);
		// The cast on the next line requires the host activity to be AlarmMusicSelectActivity, the
		// alarm picker that shows this page in alarm mode.
		item.setName(((JalsaLinAlbumInfo) info).presetName);
		((AlarmMusicSelectActivity)getActivity()).saveAlarmContext(item);
	}
}
