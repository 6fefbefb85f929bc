/*
 * Shows one album's details and track list and lets the user play it, add it to a playlist, or
 * pick it as alarm music. onCreateView builds the view once: initView finds the title-bar views
 * and calls initHeaderViews, which attaches two header views and the track adapter, and then
 * bindSlots wires the clicks. When the enter animation ends, onFragAnimationEnd requests the album
 * detail after a short delay, and AlbumCallback passes the result to onAlbumLoaded. onAlbumLoaded
 * fills the headers and the adapter, fetches library tracks through TracksCallback in member mode,
 * scrolls to the preselected track and syncs the play icon with the current device. setAlbum must
 * supply an album with an id before the page is shown, because the delayed request reads album.id.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import core.AppContext;
import app.cache.MusicDirectoryCache;
import app.image.ImageLoader;
import app.login.PlayListBuilder;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.rhapsody.MusicServiceAccounts;
import app.rhapsody.PairCallback;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.RhapsodyApiUrls;
import app.rhapsody.ListCallback;
import app.rhapsody.adapter.BaseTrackAdapter;
import app.rhapsody.adapter.TrackListAdapter;
import app.ui.nav.FragmentNavigator;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import listinfo.ListInfoItem;
import ui.ViewUtils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.TorrariaSourceItem;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class FragRhapsodyAlbumDetail extends FragRhapsodyBase
{
	private Button backButton = null;
	private TextView titleView = null;
	private Button searchButton = null;
	
	/**
	 * Set through setAlbum before the view is created. onAlbumLoaded replaces it only when the
	 * loaded album has a non-empty name and id.
	 */
	private Album album = null;
	/**
	 * Id of the track to scroll to once tracks are known. Null or empty means no scrolling.
	 */
	private String selectedTrackId = null;
	
	/**
	 * When true, every search URL uses the library album endpoint and tracks are fetched from the
	 * user's library. It also decides whether onAlbumRemoved leaves the page.
	 */
	private boolean memberMode = false;
	/**
	 * Set by showAlbumOptionsDialog so that optionAddToPlaylistRhapsody adds the whole album. It
	 * is cleared by the per-track dialog and after the album is added.
	 */
	private boolean addToPlaylistMode = false;
	private FragRhapsodyMemberData memberData;
	
    private View headerView = null;
    private Button playButton = null;
    private Button presetButton = null;
    private ImageView playPauseButton = null;
    private ImageView coverImage = null;
    
    /**
     * Info header with the album text. It stays invisible until bindAlbumInfo fills it and is
     * hidden again when the library track request fails.
     */
    private View infoHeaderView = null;
    private TextView albumNameView = null;
    private TextView tagView = null;
    private ImageButton artistButton	 = null;
    private TextView artistNameView = null;
    private TextView releaseDateView = null;
    private TextView labelView = null;
    View pageView;
	
	private LayoutInflater inflater = null;
	private TrackListAdapter trackAdapter = null;
		
	/**
	 * The adapter calls this when a row's tracks are loaded. Every track is converted to an
	 * album-info entry, the one at index is selected, and the song option dialog is set up and
	 * shown for that single track.
	 */
	BaseTrackAdapter.TracksListener trackListCallback = new BaseTrackAdapter.TracksListener()
	{
		@Override
		public void onTracksLoaded(int index, List<Tracks> tracks)
		{
			// An empty result opens no dialog.
			if((tracks == null) || (tracks.size() == 0))
			{
				return;
			}

			//show add to playlist option
			List<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>();
			for(Tracks track : tracks)
			{
				RhapsodyAlbumInfo albumInfo = RhapsodyAlbumInfo.convert(track, getSourceName());
				albumInfos.add(albumInfo);
			}
			setAlbumInfos(albumInfos, index);
			setSongOptinoVisibilityRhapsody(2, true);
			//set favorite options
			updateTrackFavoriteOption(tracks.get(index));
			onTrackAdded(tracks.get(index));
			showTrackOptions(tracks.get(index));
			updateSonglistOption();
			setSongOptinoVisibilityRhapsody(9, false);
	    	setSongOptinoVisibilityRhapsody(10, true);
	    	setSongOptinoVisibilityRhapsody(13, false);
	    	setSongOptinoVisibilityRhapsody(14, false);

	    	// Clears album mode so that add-to-playlist acts on this track and not on the whole
	    	// album.
	    	addToPlaylistMode = false;
	    	showDlg(cview);
		}
	};
		
    /**
     * A single listener serves all title-bar and header buttons and tells them apart by comparing
     * the clicked view with each field.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
	     @Override
	     public void onClick(View v)
	     {
			 if(v == backButton)
			 {
				 FragmentNavigator.popBackStack(FragRhapsodyAlbumDetail.this);
			 }
			 else if(v == searchButton)
			 {
				 FragRhapsodySearch fragmentSearch = new FragRhapsodySearch();
				 FragmentNavigator.replaceFragment(FragRhapsodyAlbumDetail.this, fragmentSearch, true);
			 }
			 else if (v == artistButton)
			 {
				 // The artist page opens only when the album carries an artist.
				 if (album.artist != null)
				 {
					 FragRhapsodyArtistDetail fragmentArtist = new FragRhapsodyArtistDetail();
					 fragmentArtist.setArtist(album.artist);
					 FragmentNavigator.replaceFragment(FragRhapsodyAlbumDetail.this, fragmentArtist, true);
				 }
			 }
			 else if (v == playButton)
			 {
				 // The header play button opens the album options dialog and does not start
				 // playback.
				 showAlbumOptionsDialog();
			 }
			 else if (v == playPauseButton)
			 {
				 playAlbum();
			 }
			 else if (v == presetButton)
			 {
				 addToPreset();
			 }
	     }
    };
       
    /**
     * Starts the album from its first track on the current device, or toggles play and pause when
     * one of its tracks is already the playing one. In alarm mode it only stores the album as the
     * alarm's source.
     */
    private void playAlbum()
    {
    	if(bAlarmMode)
		{
    		if (album == null
    				|| album.tracks == null || album.tracks.size() == 0)
    		{
    			return ;
    		}
    		SourceItemBase pl = new SourceItemBase();
    		pl.Name = album.name;
    		// The cover address is built from the album id with the same pattern used by loadCover
    		// and addToPreset.
    		pl.PicUrl = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", album.id);
    		pl.Source = getSourceName();
    		if (memberMode)
    		{
    			// Member mode reads the tracks from the user's library. Otherwise the public album
    			// tracks URL is filled with the id and a fixed second argument, as in every other
    			// place that builds this URL.
    			pl.SearchUrl = String.format(RhapsodyApiUrls.getLibraryAlbumTracksUrl(), album.id);
    		}
    		else
    		{
    			pl.SearchUrl = String.format(RhapsodyApiUrls.getAlbumTracksUrl(), album.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
    		}
    		
			// Index 0 is saved as 1, because selectAlarmTrack stores a one-based index.
			selectAlarmTrack(pl, 0);
			return ;
		}
		
		DeviceItem item = ZentaliaApplication.instance.currentDevice;
		if (item != null)
		{
			DeviceInfoExt infoExt = item.devInfoExt;
			//a track of this album is the current one: toggle play/pause
		    if(this.checkDlnaPlaying(album.tracks))
		    {
		         String curStatus = infoExt.getDlnaPlayStatus();
		         
		         
		         // STOPPED and PAUSED_PLAYBACK resume playback and PLAYING pauses it. Any other
		         // status, for example TRANSITIONING, sends no command, but that status is still
		         // written back and the icon is refreshed.
		         if(curStatus.equals("STOPPED"))
		         {
		             ZentaliaApplication.instance.getServiceProvider().play();
		             curStatus = "PLAYING";
		         }
		         else if(curStatus.equals("PLAYING"))
		         {
		             ZentaliaApplication.instance.getServiceProvider().pause();
		             curStatus = "PAUSED_PLAYBACK";
		         }
		         else if(curStatus.equals("PAUSED_PLAYBACK"))
		         {
		             ZentaliaApplication.instance.getServiceProvider().play();
		             curStatus = "PLAYING";
		         }
		         //update play status
		         infoExt.setDlnaPlayStatusByLocal(curStatus);
		         updatePlayIcon(curStatus);
		         return;
		    }
		    
			// The subscription check guards only the start of new playback. Toggling a track of
			// this album that is already playing skips it.
			if (checkSubscriptionExpired())
			{
				return ;
			}
		    
			if (album ==null
				|| album.tracks == null || album.tracks.size() == 0)
			{
				return ;
			}
			
		    TorrariaSourceItem appplayInfo = new TorrariaSourceItem();
    		
		    appplayInfo.Name = album.name;
    		appplayInfo.Source = getSourceName();
			// The account is looked up by the selected device UUID and the source name, and its
			// username is sent with the request.
			String loginUserId = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
			appplayInfo.loginUserName = loginUserId;
			if (memberMode)
			{
	    		appplayInfo.SearchUrl = String.format(RhapsodyApiUrls.getLibraryAlbumTracksUrl(), album.id);
	    	}
	    	else
	    	{
	    		appplayInfo.SearchUrl = String.format(RhapsodyApiUrls.getAlbumTracksUrl(), album.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
	    	}
			
			RhapsodyGetUserInfoItem loginRespose = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
			// isLogin is 1 only when the stored user info carries the Auto_Define message. In that
			// case its username is sent as userID as well.
			if (loginRespose != null && loginRespose.msg != null && loginRespose.msg.equals("Auto_Define"))
			{
				appplayInfo.isLogin = 1;
				appplayInfo.userID = loginRespose.username;
			}
			else
			{
				appplayInfo.isLogin = 0;
			}
			
			// The album is recorded in the recently played directory before the queue request is
			// sent.
			MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played","favorite",PlayListBuilder.INSTANCE.buildRhapsodyList(album.covert2PlayItem(),appplayInfo.SearchUrl));
			// A one-element list of empty AlbumInfo is passed with start index 0. Tapping a row
			// instead passes one entry per track and that row's index.
			List<AlbumInfo> albumInfos = Arrays.asList(new AlbumInfo[]{new AlbumInfo()});
			QueueActions.playAlbumList(appplayInfo, albumInfos, 0);
			showLoadingIndicator(true);
		} //if item != null
    }
    
    /**
     * Builds a preset descriptor for the album from the same search URL and cover URL used for
     * playback and hands it to the preset helper. Search id and page fields are zeroed, the URL,
     * metadata and album list are left null, and the preset is marked as not a radio.
     */
    private void addToPreset()
    {
    	if (album == null)
		{
			return ;
		}
    	
    	PresetModeItem mode = new PresetModeItem();
    	mode.activity = getActivity();
		mode.parent = cview;
		mode.search_id = 0L;
		
		if (memberMode)
		{
			mode.searchUrl = String.format(RhapsodyApiUrls.getLibraryAlbumTracksUrl(), album.id);
    	}
    	else
    	{
    		mode.searchUrl = String.format(RhapsodyApiUrls.getAlbumTracksUrl(), album.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
    	}
		
		mode.title = album.name;
		mode.search_page = 0;
		mode.page_count = 0;
		mode.strImgUrl = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", album.id);
		
		mode.albumlist = null;	
		mode.queueName = album.name;
		mode.sourceType = this.getSourceName();
		
		mode.Url = null;
		mode.Metadata = null;
		
		mode.isRadio = false;
		
		String loginUserId = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
		mode.loginUserName = loginUserId;
		
		PubPresetFuc fuc = new PubPresetFuc();
	    fuc.doPresetRadios(mode);
    }

	/**
	 * Inflates the cover header and the info header, sizes the cover header to the drawer width
	 * and the configured height, and applies the theme colours and a tinted artist icon. When an
	 * album is set, it attaches both headers and the track adapter to the list and loads the
	 * cover.
	 */
	private void initHeaderViews()
    {
		headerView = inflater.inflate(ResourceIdsMain.albumDetailHeader, null);
		int width = ZentaliaApplication.instance.drawerSizeA;
		int height = resources.getDimensionPixelOffset(LayoutIds.albumHeaderHeight);
        // AbsListView layout params are used because the view becomes a list header.
        headerView.setLayoutParams(new AbsListView.LayoutParams(width, height));
        
        coverImage = (ImageView)headerView.findViewById(ResourceIds.albumCover);
        
        playButton = (Button)headerView.findViewById(ResourceIds.albumPlay);
        // The options button is hidden in alarm mode, where the album is chosen with the play
        // control or a row tap.
        playButton.setVisibility(bAlarmMode?View.INVISIBLE:View.VISIBLE);
        presetButton = (Button)headerView.findViewById(ResourceIds.albumPreset);
        playPauseButton =  (ImageView)headerView.findViewById(ResourceIds.albumPlayPause);
        
        // hide the preset button
        presetButton.setVisibility(View.GONE);

        infoHeaderView = inflater.inflate(ResourceIdsMain.albumDetailInfoHeader, null);
        infoHeaderView.setVisibility(View.INVISIBLE);
        
        albumNameView = (TextView)infoHeaderView.findViewById(ResourceIds.albumName);
        tagView = (TextView)infoHeaderView.findViewById(ResourceIds.albumTag);
        artistButton =  (ImageButton)infoHeaderView.findViewById(ResourceIds.artistButton);
        artistNameView = (TextView)infoHeaderView.findViewById(ResourceIds.artistName);
        releaseDateView = (TextView)infoHeaderView.findViewById(ResourceIds.releaseDate);
        labelView = (TextView)infoHeaderView.findViewById(ResourceIds.albumLabel);

        albumNameView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.textPrimary));
        tagView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.textSecondary));
        artistNameView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.textSecondary));
        releaseDateView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.textSecondary));
        labelView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.textSecondary));

        Drawable drawable = DrawableTextUtils.getAppDrawable(ZentaliaApplication.instance, 0, "sourcehome_raphsody_002");
        if (drawable != null)
        {
        	drawable = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, drawable, AppContext.AppContextHolder.getColor(StringIds.iconTint));
        	// If tinting returns null, the artist button keeps its default background.
        	if (drawable != null)
            {
        		artistButton.setBackground(drawable);
            }
        }
        
        // Without an album, no headers are attached and trackAdapter stays null, so the later
        // adapter calls depend on an album having been set.
        if (album == null)
        {
        	return ;
        }
        
        //header
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().addHeaderView(infoHeaderView);
        
        trackAdapter = new TrackListAdapter();
        trackAdapter.setLoading(bAlarmMode);
        trackAdapter.setListener(trackListCallback);
        listView.setAdapter(trackAdapter);
        
        loadCover();
	} //initHeaderViews()

	private void loadCover()
	{
		if (album == null)
		{
			return ;
		}	
		String imgUrl = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", album.id);
		this.loadThumbnail(coverImage, imgUrl);
	}
	
	/**
	 * Formats epoch milliseconds with English month names. For example, 0 in a UTC time zone gives
	 * "January 1,1970", with no space after the comma.
	 */
	private String formatReleaseDate(long time)
	{
		SimpleDateFormat df = new SimpleDateFormat("MMMM d,yyyy", Locale.ENGLISH);
		return df.format(new Date(time));
	}
	

	/**
	 * Returns true when the current device plays from this source and one of the given tracks is
	 * the one playing, and sets the play icon to the device's status. If the source matches but
	 * the track list is empty, it shows the stopped icon and returns false.
	 */
	private boolean checkDlnaPlaying(List<Tracks> tracks)
	{
		DeviceItem item = ZentaliaApplication.instance.currentDevice;
		if (item == null)
		{
			return false;
		}
		
		DeviceInfoExt infoExt = item.devInfoExt;
		// If the device's track source does not contain this source's name, the icon is left as it
		// is.
		if(!infoExt.getDlnaTrackSource().contains(this.getSourceName()))
		{
			return false;
		}
	
		if (tracks == null || tracks.size() == 0)
		{
			updatePlayIcon("STOPPED");
			return false;
		}
		
		for (int i = 0; i < tracks.size(); ++i)
	    {
			Tracks track = tracks.get(i);
			// The first matching track wins. The icon reflects whatever status the device reports,
			// which need not be PLAYING.
			if (isTrackPlaying(track.id))
			{
				String playStatus = infoExt.getDlnaPlayStatus();
				updatePlayIcon(playStatus);
				return true;
			}
	    }
		
		return false;
	}
	
	TracksCallback tracksCallback = null;
	/**
	 * Receives library tracks in member mode. On success it replaces album.tracks, refreshes the
	 * list, the scroll position and the icon, and hides the no-result banner. On error it hides
	 * the info header and shows the banner.
	 */
	class TracksCallback implements ListCallback<Tracks>
	{
		private int failCount = 0;
		
		@Override
		public void onSuccess(List<Tracks> response)
		{
			// The loading dialog is closed on both outcomes.
			ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
			failCount = 0;
			setBannerText(cview,
					  	  false,
					  	  DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_NO_Result"));
			album.tracks = response;
			trackAdapter.setTracks(album.tracks);
			scrollToSelectedTrack(album);
			checkDlnaPlaying(album.tracks);
		}

		@Override
		public void onError(Throwable error)
		{
			ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
			++failCount;
			
			infoHeaderView.setVisibility(View.INVISIBLE);
			setBannerText(cview, 
					 	  true,
					 	  DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_NO_Result"));
		}
	}

	/**
	 * Hands the tracks to the adapter's queue setter. onAlbumLoaded calls it in member mode while
	 * the library request is still running.
	 */
	private void setTracks(List<Tracks> tracks)
	{
		trackAdapter.setQueue(tracks);
	}
	
	/**
	 * Opens the song option dialog for the whole album and sets addToPlaylistMode so that the add
	 * action covers every track.
	 */
	private void showAlbumOptionsDialog()
	{
		if (album == null)
		{
			return ;
		}
    					
		//show add to playlist option
		List<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>();
		RhapsodyAlbumInfo albumInfo = RhapsodyAlbumInfo.convert(album);
		albumInfos.add(albumInfo);
		
		setAlbumInfos(albumInfos, 0);
		setSongOptinoVisibilityRhapsody(2, true);
    	
    	updateAlbumOptions(album);
    	showAlbumOptions(album);

    	// Hides slots 0, 1 and 3 to 12. Because this runs after updateAlbumOptions, it overrides
    	// that method for these slots, while slot 2, made visible above, stays visible.
    	setSongOptinoVisibilityRhapsody(false,
    			0,  1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
    	
    	addToPlaylistMode = true;
    	showDlg(cview);
	}
	
	/**
	 * Saves the chosen album or track as alarm music through the host activity. The cast requires
	 * that activity to be an AlarmMusicSelectActivity.
	 */
	private void selectAlarmTrack(SourceItemBase track, int trackIndex)
	{
		ListInfoItem aItem1 = new ListInfoItem();
		aItem1.searchUrl = track.SearchUrl;
		// The stored index is one-based, so row 0 is saved as 1.
		aItem1.index = trackIndex + 1;
		AlarmContextItem aItem = new AlarmContextItem(getSourceName(), aItem1);
		aItem.setName(track.Name);
		aItem.setAlbum_Cover(track.PicUrl);
		AlarmMusicSelectActivity alarmActivity = (AlarmMusicSelectActivity)getActivity();
		alarmActivity.saveAlarmContext(aItem);
	}
	
	/**
	 * Fills the page title and the info header. Only the first tag is shown, the tag line stays
	 * hidden when there are no tags, and a null label prints as an empty value after its caption.
	 */
	private void bindAlbumInfo(Album album)
	{        
		titleView.setText(album.name);
        
        albumNameView.setText(album.name);
        
        tagView.setVisibility(View.GONE);
        if (album.tags != null && album.tags.tags != null)
        {
            if (album.tags.tags.size() > 0)
            {
            	tagView.setText(album.tags.tags.get(0));
            	tagView.setVisibility(View.VISIBLE);
            }
        }
        
        if (album.artist != null)
        {
           	artistNameView.setText(album.artist.name);
        }
        // released is treated as epoch milliseconds by formatReleaseDate.
        releaseDateView.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Release_Date") + ": " + formatReleaseDate(album.released));
        String label = album.label;
        if (label == null)
        {
        	label = "";
        }
        labelView.setText(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Label") + ": " + label);

        // The header becomes visible only after all of its text is set.
        infoHeaderView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Closes the loading dialog and keeps the loaded album only if it has a non-empty name and id;
	 * otherwise the album from setAlbum stays. In member mode it requests the library tracks and
	 * shows the current ones at once; otherwise it fills the adapter from the album.
	 */
	private void onAlbumLoaded(Album album)
	{
		showLoadingDialog(null, false, 0L);
		
		if (album != null && !TextUtils.isEmpty(album.name) && !TextUtils.isEmpty(album.id))
		{
			this.album = album;
		}
        
        if (memberMode)
        {
        	if (tracksCallback == null)
        	{
        		tracksCallback = new TracksCallback();
        	}
            
            // The result arrives in tracksCallback, which replaces this.album.tracks.
            RhapsodyApi.getAlbumTracksInLibrary(selectedUUID, this.album.id, true, tracksCallback);   
            setTracks(this.album.tracks);
        }
        else
        {
        	 trackAdapter.setTracks(this.album.tracks);
        }
        
        bindAlbumInfo(this.album);
        
        // Scrolling and the icon use the tracks known at this point. TracksCallback repeats both
        // when the library tracks arrive.
        scrollToSelectedTrack(this.album);
        checkDlnaPlaying(this.album.tracks);
	}
	
	AlbumCallback albumCallback = null;	
	
	/**
	 * An error still calls onAlbumLoaded with the current album, so the page falls back to the
	 * data passed to setAlbum.
	 */
	class AlbumCallback implements PairCallback<Album, String>
	{
		private int retryCount = 0;

		@Override
		public void onSuccess(Album response, String id)
		{
			retryCount = 0;
			onAlbumLoaded(response);
		}

		@Override
		public void onError(Throwable error, String id)
		{
			++retryCount;
			
			onAlbumLoaded(album);
		}
	}
		
	/**
	 * Maps the device status to the play control. PLAYING shows pause, TRANSITIONING shows an
	 * animated loading image on its own background, and every other status, including STOPPED and
	 * PAUSED_PLAYBACK, shows play. Alarm mode leaves the control unchanged.
	 */
	private void updatePlayIcon(String iconPath)
	{
		if (bAlarmMode)
		{
			return ;
		}
		// Clearing the background first removes the loading background left by an earlier
		// TRANSITIONING state.
		playPauseButton.setBackground(null);
		if(iconPath.equals("STOPPED"))
        {
		    playPauseButton.setImageResource(DrawableIds.iconPlay);
		}
        else if(iconPath.equals("PLAYING"))
        {
            playPauseButton.setImageResource(DrawableIds.iconPause);
        }
        else if(iconPath.equals("TRANSITIONING"))
        {
        	ImageLoader.loadGif(playPauseButton, DrawableIds.loadingGif, -1, -1);
        	playPauseButton.setBackgroundResource(DrawableIds.loadingBackground);
        } 
        else
        {
            playPauseButton.setImageResource(DrawableIds.iconPlay);
        }
	}
	
	public void setAlbum(Album album)
	{
		this.album = album;
	}
	
	/**
	 * Requires initView to have run, because it uses the buttons found there and in
	 * initHeaderViews.
	 */
	@Override
	public void bindSlots()
	{
		backButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		artistButton.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);
		playPauseButton.setOnClickListener(clickListener);
		presetButton.setOnClickListener(clickListener);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
            	
            	if (checkSubscriptionExpired())
    			{
    				return ;
    			}
    			
        		// List positions include the header views. With only the two headers from
        		// initHeaderViews, position 2 maps to track 0.
        		int currentIndex = position - listView.getRefreshableView().getHeaderViewsCount();
        		
        		if (album == null
        				|| album.tracks == null || album.tracks.size() == 0)
        		{
        			return ;
        		}
        		
        		// Header taps give a negative index and are ignored, as are positions past the
        		// last track.
        		if (currentIndex < 0 || currentIndex >= album.tracks.size())
        		{
        			return ;
        		}
                
        		TorrariaSourceItem pl = new TorrariaSourceItem();
        		pl.Name = album.name;
        		pl.Source = getSourceName();
				String loginUserId = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
				pl.loginUserName = loginUserId;
				if (memberMode)
				{
	        		pl.SearchUrl = String.format(RhapsodyApiUrls.getLibraryAlbumTracksUrl(), album.id);
	        	}
	        	else
	        	{
	        		pl.SearchUrl = String.format(RhapsodyApiUrls.getAlbumTracksUrl(), album.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
	        	}
				
        		// Alarm mode saves this track as alarm music instead of playing it, so the login
        		// fields below are not filled.
        		if (bAlarmMode)
        		{
        			pl.PicUrl = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", album.id);
        			selectAlarmTrack(pl, currentIndex);
        			return ;
        		}
                
                RhapsodyGetUserInfoItem loginRespose = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
    			if (loginRespose != null && loginRespose.msg != null && loginRespose.msg.equals("Auto_Define"))
    			{
    				pl.isLogin = 1;
    				pl.userID = loginRespose.username;
    			}
    			else
    			{
    				pl.isLogin = 0;
    			}
    			
    			// One placeholder is added per track so that currentIndex lies within the list
    			// passed to playAlbumList.
    			List<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>();
    			for (int i = 0; i < album.tracks.size(); ++i)
    			{
    				albumInfos.add(new AlbumInfo());
    			}
    			MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played","favorite",PlayListBuilder.INSTANCE.buildRhapsodyList(album.covert2PlayItem(),pl.SearchUrl));
    			QueueActions.playAlbumList(pl, albumInfos, currentIndex);
    			showLoadingIndicator(true);
            }
		});
	}
	
	/**
	 * Must be called before the album loads, because memberMode chooses both the track request and
	 * the URL form.
	 */
	public void setMemberData(boolean memberMode, FragRhapsodyMemberData memberData)
	{
		this.memberMode = memberMode;
		this.memberData = memberData;
	}
	
	/**
	 * Should be set before the tracks load so that scrollToSelectedTrack can position the list.
	 */
	public void setSelectedTrackId(String id)
	{
		selectedTrackId = id;
	}
	
	/***
	 * move the listview to selected track
	 * **/
	public void scrollToSelectedTrack(Album album)
	{
		if (StringUtils.isEmpty(selectedTrackId))
		{
			return ;
		}
		
		if (album == null
				|| album.tracks == null || album.tracks.size() == 0)
		{
			return ;
		}
		
		// -1 marks "not found" and leaves the scroll position unchanged.
		int itemIndex = -1;
		for (int i = 0; i < album.tracks.size(); ++i)
		{
			Tracks track = album.tracks.get(i);
			if (selectedTrackId.equals(track.id))
			{
				itemIndex = i;
				break;
			}
		}
		
		if (itemIndex != -1)
		{
			// setSelection takes list positions, so the header count is added. For example, track
			// 3 with two headers becomes position 5.
			listView.getRefreshableView().setSelection(itemIndex + listView.getRefreshableView().getHeaderViewsCount());
		}
		
	}

	@Override
	public void initUtils()
	{
		ViewUtils.initRootView(cview, true);
	}
	
	/**
	 * Finds the title-bar views and list, then builds the headers. The title is empty when no
	 * album is set yet.
	 */
	@Override
	public void initView()
	{
		pageView = cview.findViewById(ResourceIds.pageHeader);
		pageView.setVisibility(View.VISIBLE);
		
		backButton = (Button)cview.findViewById(ResourceIds.backButton);
        titleView = (TextView)cview.findViewById(ResourceIds.titleText);
        titleView.setText(album == null?"":album.name);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        searchButton = (Button)cview.findViewById(ResourceIds.searchButton);
        searchButton.setVisibility(View.INVISIBLE);
        
		initPageView(cview);
		
		listView = (PTRListView)cview.findViewById(ResourceIds.trackList);
		listView.getRefreshableView().setDivider(new ColorDrawable(resources.getColor(StringIds.dividerColor)) );
		// A divider height of 0 means the divider drawable set above takes up no space.
		listView.getRefreshableView().setDividerHeight(0);
		
		initHeaderViews();
	}
	
	/**
	 * A fragment-hide message triggers a refresh of the rows and the play icon. The work is posted
	 * to the handler, so it runs on the handler's thread whatever thread sends the notification.
	 */
	@Override
    public void update(Observable observable, Object data)
    {
		super.update(observable, data);
		if (data instanceof MessageMenuObject
				&& ((MessageMenuObject)data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE)
		{
			if (handler != null)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (trackAdapter != null)
						{
							trackAdapter.notifyDataSetChanged();
						}
						checkDlnaPlaying(album.tracks);
					}
				});
			}
		}
    }
	

	/**
	 * Acts only in member mode. It leaves this page and passes the removed album to the member
	 * data if that is set.
	 */
	@Override
    protected void onAlbumRemoved(Album album)
	{
		if (memberMode)
		{
			FragmentNavigator.popBackStack(this);
			if (memberData != null)
			{
				memberData.onAlbumRemoved(album);
			}
		}
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	/**
	 * The view is built once and reused when onCreateView runs again, which keeps the loaded list.
	 * The inflater is saved for initHeaderViews.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (cview == null)
		{
			cview = inflater.inflate(ResourceIdsMain.fragRhapsodyAlbumDetail, null);
			this.inflater = LayoutInflater.from(getActivity());
			
			initView();
			bindSlots();
			
			initUtils();
		}
		
		return cview;
	}
	
	/**
	 * Loading starts only after the enter animation. It shows a loading dialog with a 15000 ms
	 * argument and requests the album detail 150 ms later, reusing a single AlbumCallback across
	 * calls.
	 */
	@Override
	protected void onFragAnimationEnd()
	{
		super.onFragAnimationEnd();
		showLoadingDialog(
				DrawableTextUtils.getLocalizedString
				(ZentaliaApplication.instance, 0, "torraria_Loading____"), 
				true, 15000L);
		handler.postDelayed(new Runnable(){
			@Override
			public void run()
			{
				if (albumCallback == null)
				{
					albumCallback = new AlbumCallback();
				}
				
				// request album detail info
				RhapsodyApi.getAlbumDetail(FragRhapsodyAlbumDetail.this.album.id, albumCallback);
			}						
		}, 150L);
	}
	
	/**
	 * In album mode, opens the playlist picker with the whole album as pending item type 2, then
	 * clears the mode and closes the options dialog. Otherwise the base class handles the single
	 * track.
	 */
	@Override
	public void optionAddToPlaylistRhapsody()
	{
		if (!addToPlaylistMode)
		{
			super.optionAddToPlaylistRhapsody();
			return ;
		}
		
		// An album whose tracks have not loaded is not sent to the picker.
		if (album.tracks == null || album.tracks.size() == 0)
		{
			return ;
		}
		
    	FragRhapsodyMyPlaylists  fragment = new FragRhapsodyMyPlaylists();
		fragment.setPendingItem(2, null, album);
        FragmentNavigator.replaceFragment(this, fragment, true);
    	
        addToPlaylistMode = false;
        if (dlgSongOptions != null && dlgSongOptions.isShowing())
        {
        	dlgSongOptions.dismiss();
        }
	}	
}
