/*
 * Builds and shows a bottom pop-up of song options for a fragment, then turns the user's pick into
 * an action on the selected album. The option list comes from one string-array resource, chosen by
 * a mode number: a default layout or one of three alternate layouts. Each entry gets a fixed
 * position and option type. Setters switch entries on or off by position before showDlg hands the
 * list to a SongOptionsDialog and attaches a listener for the current mode. The handlers, and the
 * subclass hooks they call, then act on the album at the dialog's stored position. The dialog, the
 * album helper and the list are built in onCreate only when hasMoreDialog returns true, so every
 * public entry point checks that flag first.
 */
package com.galsaza.view.pagesmsccontent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.galsaza.action.AlbumAction;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.SongOptionItem;
import com.galsaza.utils.WifiAddressUtils;
import com.galsaza.utils.source.SourceCurrentQueueItem;
import com.galsaza.view.dlg.SongOptionsDialog;
import app.res.DrawableIds;
import app.util.DrawableTextUtils;
import app.upnp.AlarmService;
import app.upnp.QueueActions;
import upnp.callback.ResultCallback;
import sources.SourceTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

/**
 * Subclasses must implement hasMoreDialog. They override the empty hooks (songOptionClicked,
 * optionPreset, the Tidal favorite hooks and the Rhapsody-named handlers) to act on the options
 * this class does not handle itself.
 */
public abstract class FragTabMoreDlgShower extends RUDY_BaseFragment{
	public boolean bShowDlg = false;

    protected AlbumAction albumAction;
    protected SongOptionsDialog dlgSongOptions = null;
    /**
     * Position i in this list always comes from entry i of the resource array. The position-based
     * setters below (0, 3, 4, 5, 6, 7) therefore depend on that array order. Each build reuses
     * this same list object.
     */
    public List<SongOptionItem> moptionList = new ArrayList<SongOptionItem>();
    /**
     * Holds the raw resource keys of the last array that was loaded. Each entry is turned into a
     * display title when its item is built.
     */
    public String[] strOptions;
    
    /**
     * Mode values for getSongOptionType. Any other value, including the initial 0, selects the
     * default option layout.
     */
    public static final int RHAPSODY_SONG_OPTIONS = 1;
    public static final int DEEZER_SONG_OPTIONS = 2;
    public static final int IHEARRADIO_SONG_OPTIONS = 4;
    /**
     * The current mode. It is read each time initOptionList or showDlg runs, never cached.
     */
    private int SONG_OPTIONS = 0;
    
    protected int getSongOptionType(){
    	return SONG_OPTIONS;
    }
    
    /**
     * onCreate builds the list once. If you change the mode after onCreate, call initOptionList
     * again, or the list keeps the previous layout while showDlg attaches the new mode's listener.
     */
    protected void setSONG_OPTIONS(int SONG_OPTIONS){
    	this.SONG_OPTIONS=SONG_OPTIONS;
    }
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(hasMoreDialog()){
            albumAction = new AlbumAction();
            initOptionList();
            dlgSongOptions = new SongOptionsDialog(getActivity());
        }
    }
    
    /**
     * Delegates to the layout for the current mode, or falls through to the default layout. A null
     * resource array returns early and leaves the previous list contents in place.
     */
    public void initOptionList(){
    	if(!hasMoreDialog()){
    		return;
    	}
    	
    	if(getSongOptionType() == this.RHAPSODY_SONG_OPTIONS){
    		initOptionListRhapsody();
    		return;
    	}
    	else if(getSongOptionType() == this.DEEZER_SONG_OPTIONS){
    		this.initOptionListDeezer();
    		return;
        }
    	else if(getSongOptionType() == this.IHEARRADIO_SONG_OPTIONS){
    		this.initOptionListJalsaLin();
    		return;
        }
    	
        // Default layout. Only positions 0 and 3 to 9 get real option types; any other position
        // becomes a disabled, hidden item with type -1.
        strOptions = DrawableTextUtils.getStringArray("song_options");
        if (strOptions == null) {
            return;
        }

        if (null != moptionList) {
            moptionList.clear();
        }

        // Example: a ten-entry array yields positions 0 to 9. Positions 1 and 2 hit the default
        // case and get type -1, which no listener handles, so they can never fire even if made
        // visible.
        for (int i = 0; i < strOptions.length; i++) {
            SongOptionItem item = new SongOptionItem();
            item.strTitle = DrawableTextUtils.getDisplayString(strOptions[i]);

            switch (i) {
                case 0:
                    // Delete starts hidden and only appears after setDelOption(true).
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 0;
                    item.icon_ID = DrawableIds.iconDelete;
                    break;
                case 3:
                    item.bVisible = true;
                    item.bEnable = true;
                    item.option_Type = 3;
                    item.icon_ID = DrawableIds.iconFavorite;
                    break;
                case 4:
                    item.bVisible = true;
                    item.bEnable = true;
                    item.option_Type = 4;
                    item.icon_ID = DrawableIds.iconAddToList;
                    break;
                case 5:
                    item.bVisible = true;
                    item.bEnable = true;
                    item.option_Type = 5;
                    item.icon_ID = DrawableIds.iconNextPlay;
                    break;
                case 6:
                    item.bVisible = true;
                    item.bEnable = true;
                    // Artist (6) and album (7) read bTidalInherit at build time. Calling
                    // setTidalInherit after the list is built does not change them;
                    // setSingerOption and setAlbumOption do.
                    if(!this.bTidalInherit)
                    {
                    	item.bVisible = false;
                    }
                    item.option_Type = 6;
                    item.icon_ID = DrawableIds.iconArtist;
                    break;
                case 7:
                    item.bVisible = true;
                    item.bEnable = true;
                    if(!this.bTidalInherit)
                    {
                    	item.bVisible = false;
                    }
                    item.option_Type = 7;
                    item.icon_ID = DrawableIds.iconAlbum;
                    break;
                // Unfavorite (8) and preset (9) start hidden. No setter in this class shows them,
                // so a subclass or the dialog must turn them on.
                case 8:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 8;
                    item.icon_ID = DrawableIds.iconUnfavorite;
                    break;
                case 9:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 9;
                    item.icon_ID = DrawableIds.iconPreset;
                    break;
                default:
                    item.bVisible = false;
                    item.bEnable = false;
                    item.option_Type = -1;
                    item.icon_ID = 0;
                    break;
            }

            moptionList.add(item);
        }
    }

    /* Rhapsody */
    private void initOptionListRhapsody(){
    	strOptions = DrawableTextUtils.getStringArray("torraria_song_options_array");
    	if (strOptions == null) {
            return;
        }

        if (null != moptionList) {
            moptionList.clear();
        }

        for (int i = 0; i < strOptions.length; i++) {
            SongOptionItem item = new SongOptionItem();
            item.strTitle = DrawableTextUtils.getDisplayString(strOptions[i]);

            switch (i) {
                case 0:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 0;
                    item.icon_ID = DrawableIds.iconSavePlaylist;
                    break;
                case 1:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 1;
                    item.icon_ID = DrawableIds.iconDelete;
                    break;
                case 2:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 2;
                    item.icon_ID = DrawableIds.iconAddToList;
                    break;
                case 3:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 3;
                    item.icon_ID = DrawableIds.iconDelete;
                    break;
                case 4:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 4;
                    item.icon_ID = DrawableIds.iconMyMusic;
                    break;
                case 5:
                	item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 5;
                    item.icon_ID = DrawableIds.iconMyMusic;
                    break;
                case 6:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 6;
                    item.icon_ID = DrawableIds.iconNextPlay;
                    break;
                case 7:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 7;
                    item.icon_ID = DrawableIds.iconFavorite;
                    break;
                case 8:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 8;
                    item.icon_ID = DrawableIds.iconDelete;
                    break;
                case 9:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 9;
                    item.icon_ID = DrawableIds.iconViewAlbum;
                    break;
                case 10:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 10;
                    item.icon_ID = DrawableIds.iconStation;
                    break;
                case 11:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 11;
                    item.icon_ID = DrawableIds.iconStation;
                    break;
                case 12:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 12;
                    item.icon_ID = DrawableIds.iconStation;
                    break;
                case 13:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 13;
                    item.icon_ID = DrawableIds.iconAddAll;
                    break;
                case 14:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 14;
                    item.icon_ID = DrawableIds.iconDelete;
                    break;
                default:
                    item.bVisible = false;
                    item.bEnable = false;
                    item.option_Type = -1;
                    item.icon_ID = 0;
                    break;
            }

            moptionList.add(item);
        }
    }

    /**
     * Sets the same visibility on each listed position. An index outside the list throws
     * IndexOutOfBoundsException from List.get.
     */
    public void setSongOptinoVisibilityRhapsody(boolean bVisible,int ...value){
        if(!hasMoreDialog()){
            return;
        }
        for(int i = 0; i < value.length; i++){
            moptionList.get(value[i]).bVisible = bVisible;
        }
    }
    
    /**
     * Sets the visibility of a single position. The position must exist in the current list.
     */
    public void setSongOptinoVisibilityRhapsody(int value,boolean bVisible){
        if(!hasMoreDialog()){
            return;
        }
        moptionList.get(value).bVisible = bVisible;
    }

    /**
     * bEnable is kept apart from bVisible. optionNextPlay, for example, checks bEnable even when
     * the item is shown.
     */
    public void setSongOptionEnableRhapsody(int value,boolean bEnable){
        if(!hasMoreDialog()){
            return;
        }
        moptionList.get(value).bEnable = bEnable;
    }

    /**
     * Maps each of the fifteen Rhapsody option types to its own overridable hook. Type -1 and
     * unknown types fall through and do nothing.
     */
    class RhapsodyOptionListener implements SongOptionsDialog.OnItemSelectListener{
        @Override
        public void onItemSelected(int index, List<SongOptionItem> options) {
            // The switch uses the chosen item's option_Type, not the raw index, so the handler
            // follows what the item is rather than where it sits.
            switch (options.get(index).option_Type) {
                case 0:
                    optionSavePlaylistRhapsody();
                    break;
                case 1:
                    optionDeletePlaylistRhapsody();
                    break;
                case 2:
                    optionAddToPlaylistRhapsody();
                    break;
                case 3:
                    optionRemoveFromPlaylistRhapsody();
                    break;
                case 4:
                    optionAddToMyMusicRhapsody();
                    break;
                case 5:
                    optionRemoveFromMyMusicRhapsody();
                    break;
                case 6:
                    optionNextToPlayRhapsody();
                    break;
                case 7:
                    optionAddToFavoritesRhapsody();
                    break;
                case 8:
                    optionRemoveFromFavoritesRhapsody();
                    break;
                case 9:
                    optionViewAlbumRhapsody();
                    break;
                case 10:
                    optionPlayTrackRadioRhapsody();
                    break;
                case 11:
                    optionAddToMyStationsRhapsody();
                    break;
                case 12:
                    optionRemoveFromMyStationsRhapsody();
                    break;
                case 13:
                    optionAddAllToMyMusicRhapsody();
                    break;
                case 14:
                    optionRemoveAllFromMyMusicRhapsody();
                    break;
            }
        }
    }

    /**
     * Deezer layout: nine typed positions (0 to 8), all starting hidden. Later positions become
     * disabled type -1 items.
     */
    private void initOptionListDeezer(){
    	strOptions = DrawableTextUtils.getStringArray("deezer_song_options_array");
    	if (strOptions == null) {
            return;
        }

        if (null != moptionList) {
            moptionList.clear();
        }

        for (int i = 0; i < strOptions.length; i++) {
            SongOptionItem item = new SongOptionItem();
            item.strTitle = DrawableTextUtils.getDisplayString(strOptions[i]);

            switch (i) {
                case 0:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 0;
                    item.icon_ID = DrawableIds.iconFavorite;
                    break;
                case 1:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 1;
                    item.icon_ID = DrawableIds.iconDelete;
                    break;
                case 2:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 2;
                    item.icon_ID = DrawableIds.iconAddToList;
                    break;
                case 3:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 3;
                    item.icon_ID = DrawableIds.iconDelete;
                    break;
                case 4:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 4;
                    item.icon_ID = DrawableIds.iconDelete;
                    break;
                case 5:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 5;
                    item.icon_ID = DrawableIds.iconNextPlay;
                    break;
                case 6:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 6;
                    item.icon_ID = DrawableIds.iconArtist;
                    break;
                case 7:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 7;
                    item.icon_ID = DrawableIds.iconViewAlbum;
                    break;
                case 8:
                	item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 8;
                    item.icon_ID = DrawableIds.iconPreset;
                 break;
                default:
                    item.bVisible = false;
                    item.bEnable = false;
                    item.option_Type = -1;
                    item.icon_ID = 0;
                    break;
            }

            moptionList.add(item);
        }
    }

    /**
     * Types 0 to 7 go to songOptionClicked with the same number, so a subclass tells them apart by
     * that number. Type 8 goes to optionPreset.
     */
    class DeezerOptionListener implements SongOptionsDialog.OnItemSelectListener{
        @Override
        public void onItemSelected(int index, List<SongOptionItem> options) {
            switch (options.get(index).option_Type){
                case 0:
                	songOptionClicked(0);
                    break;
                case 1:
                	songOptionClicked(1);
                    break;
                case 2:
                	songOptionClicked(2);
                    break;
                case 3:
                	songOptionClicked(3);
                    break;
                case 4:
                	songOptionClicked(4);
                    break;
                case 5:
                	songOptionClicked(5);
                    break;
                case 6:
                	songOptionClicked(6);
                    break;
                case 7:
                	songOptionClicked(7);
                    break;
                case 8:
                	optionPreset();
                    break;
            }
        }
    }

    /**
     * Three typed positions (0 to 2), all starting hidden. This is the layout used when the mode
     * is IHEARRADIO_SONG_OPTIONS.
     */
    private void initOptionListJalsaLin(){
    	strOptions = DrawableTextUtils.getStringArray("jalsalin_song_options_array");
    	if (strOptions == null) {
            return;
        }

        if (null != moptionList) {
            moptionList.clear();
        }

        for (int i = 0; i < strOptions.length; i++) {
            SongOptionItem item = new SongOptionItem();
            item.strTitle = DrawableTextUtils.getDisplayString(strOptions[i]);

            switch (i) {
                case 0:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 0;
                    item.icon_ID = DrawableIds.iconUnfavorite;
                    break;
                case 1:
                    item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 1;
                    item.icon_ID = DrawableIds.iconFavorite;
                    break;
                case 2:
                	item.bVisible = false;
                    item.bEnable = true;
                    item.option_Type = 2;
                    item.icon_ID = DrawableIds.iconPreset;
                    break;
                default:
                    item.bVisible = false;
                    item.bEnable = false;
                    item.option_Type = -1;
                    item.icon_ID = 0;
                    break;
            }

            moptionList.add(item);
        }
    }

    /**
     * Each of the three types goes to songOptionClicked with its own number.
     */
    class JalsaLinOptionListener implements SongOptionsDialog.OnItemSelectListener{
        @Override
        public void onItemSelected(int index, List<SongOptionItem> options) {
            switch (options.get(index).option_Type) {
                case 0:
                	songOptionClicked(0);
                    break;
                case 1:
                	songOptionClicked(1);
                    break;
                case 2:
                	songOptionClicked(2);
                    break;
            }
        }
    }

    /**
     * Stores the album list and the chosen index in the dialog before showing it. The handlers
     * later read the album from the dialog's albumList at its position.
     */
    protected void showDlg(View v, List<AlbumInfo> tmpAlbums, int index) {
        setAlbumInfos(tmpAlbums,index);
        showDlg(v);
    }
    
    /**
     * Shows the dialog with no dismiss listener of its own.
     */
    protected void showDlg(View v) {
    	showDlg(v,null);
	}
    
    /**
     * Refreshes the next-play state, pushes the option list, shows the pop-up at the bottom centre
     * of the given view's window, and then attaches the item listener for the current mode.
     */
    protected void showDlg(View v,PopupWindow.OnDismissListener listener) {
        
        if(!hasMoreDialog()){
            return;
        }
     
        // When getSongOptionType returns the stored field, only the Rhapsody mode skips this
        // refresh. The refresh writes position 5, so in other modes the list needs at least six
        // entries.
        if(this.getSongOptionType()!=RHAPSODY_SONG_OPTIONS && this.getSongOptionType()==this.SONG_OPTIONS)
        {
        	setNextPlayOptionStatus();
        }
        	
        // The list is handed over on every show, so setter changes made since the last show take
        // effect.
        dlgSongOptions.setVisibleOptions(moptionList);
        dlgSongOptions.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Cancel goes to the optionCancel hook, which does nothing unless a subclass overrides it.
        dlgSongOptions.setCancelListener(this::optionCancel);
        
        // A null listener leaves the dialog with whatever dismiss listener it already has.
        if(null != listener) {
        	dlgSongOptions.setOnDismissListener(listener);
        }
                
        // A new listener is made on each show, and the first matching mode returns early so the
        // default listener below is not installed.
        if(this.getSongOptionType() == this.RHAPSODY_SONG_OPTIONS){
        	dlgSongOptions.setItemListener(new RhapsodyOptionListener());
        	return;
        }
        else if(this.getSongOptionType() == this.DEEZER_SONG_OPTIONS){
        	dlgSongOptions.setItemListener(new DeezerOptionListener());
        	return;
        }
        else if(this.getSongOptionType() == this.IHEARRADIO_SONG_OPTIONS){
        	dlgSongOptions.setItemListener(new JalsaLinOptionListener());
        	return;
        }
        
        // Default mode: types 0 and 3 to 9 each go to a handler. Type -1 and unknown types do
        // nothing.
        dlgSongOptions.setItemListener(new SongOptionsDialog.OnItemSelectListener() {
        	
			@Override
			public void onItemSelected(int index, List<SongOptionItem> options) {
				switch(options.get(index).option_Type){
				case 0:
					optionDel();
					break;
				case 3:
					optionFavorite();
					break;
				case 4:
					optionCustomList();
					break;
				case 5:
					optionNextPlay();
					break;
				case 6:
					optionSinger();
					break;
				case 7:
					optionAlbum();
					break;
				case 8:
					optionUnfavorite();
					break;
				case 9:
					optionPreset();
					break;
				}
				
			}
		});

    }

    /**
     * Removes the selected album from favorites and then closes the dialog. Albums whose
     * sourceType is "Tidal" go to the delTidalFavorites hook instead. Any other album is removed
     * from folderName, or from a fixed default folder when no folder name has been set.
     */
    public void optionDel() {
        if(!hasMoreDialog()){
            return;
        }

        // sourceType is compared with equals, so the selected album must carry a non-null
        // sourceType.
        AlbumInfo tmp = dlgSongOptions.albumList.get(dlgSongOptions.position);

        if(tmp.sourceType.equals("Tidal"))
        {
        	delTidalFavorites();
        }
        else
        {
        	if(null==this.folderName)
        	{
        		albumAction.removeFavorite(tmp,"@Favorite5_@_2_@_0Default");
        	}
        	else
        	{
        		albumAction.removeFavorite(tmp,folderName);
        	}
            
        }
        


        dlgSongOptions.dismiss();
    }
    
    /**
     * Hook for removing a Tidal favorite. It is empty here.
     */
    public void delTidalFavorites()
    {
    	
    }
    
    /**
     * Adds the selected album to the fixed default favorites folder only when the album is not
     * already a favorite, and shows a success toast. If it already is one, it shows the failure
     * toast instead. Tidal albums go to the addTidalFavorites hook. The dialog is closed in both
     * cases.
     */
    public void optionFavorite() {
        if(!hasMoreDialog()){
            return;
        }

        AlbumInfo tmp = dlgSongOptions.albumList.get(dlgSongOptions.position);

        if(tmp.sourceType.equals("Tidal"))
        {
        	addTidalFavorites();
        }
        else
        {
        	boolean isExist = albumAction.isFavorite(tmp);

 	        if (!isExist) {
 	            albumAction.addFavorite(tmp,"@Favorite5_@_2_@_0Default");
 	            ZentaliaApplication.instance.showToast(getActivity(), true,
 	                    DrawableTextUtils.getDisplayString("content_Added_successfully"));
 	        } else {
 	            ZentaliaApplication.instance.showToast(getActivity(), true,
 	                    DrawableTextUtils.getDisplayString("content_Added_failed"));
 	        }
        }

        dlgSongOptions.dismiss();
    }
    
    /**
     * Hook for adding a Tidal favorite. It is empty here.
     */
    public void addTidalFavorites()
    {
    	
    }

    /**
     * Closes the dialog after the guard. It performs no list action in this class.
     */
    public void optionCustomList() {
    	
        if(!hasMoreDialog()){
            return;
        }
        
        AlbumInfo tmp = dlgSongOptions.albumList.get(dlgSongOptions.position);
            
        dlgSongOptions.dismiss();
    }

    
    
    private void optionSinger() {
		
	}

	private void optionAlbum() {
		
	}

	public void optionUnfavorite() {
		
	}

	/**
	 * Hook reached from default type 9 and Deezer type 8. It is empty here.
	 */
	public void optionPreset() {
    }

    /**
     * Queues the selected album to play next on the current device, through an asynchronous browse
     * of that device's queue. The early returns below happen before the dismiss at the end, so the
     * dialog stays open on those paths.
     */
    public void optionNextPlay() {
    	
        if(!hasMoreDialog()){
            return;
        }
        
        // Position 5 is the next-play item. setNextPlayOptionStatus() disables it when the device
        // is not in a song-list mode, and this check makes the handler a no-op in that case.
        if(moptionList.get(5).bEnable == false)
        {
        	return;
        }

        AlbumInfo aAlbumInfo = dlgSongOptions.albumList.get(dlgSongOptions.position);
       
       String hostIP = null;
       
       // Only local-music albums look up the phone's Wi-Fi address. The album is then rewritten
       // through QueueActions.passThroughAlbum using that host address. When no address is found,
       // the original album is kept.
       if(aAlbumInfo.sourceType.equals(SourceTypes.LOCAL_MUSIC)){
       	hostIP = WifiAddressUtils.getWifiIpAddress(ZentaliaApplication.instance);
       }
       
       if(null!=hostIP)
       {
       	AlbumInfo nAlbumInfo = QueueActions.passThroughAlbum(aAlbumInfo.sourceType, hostIP, aAlbumInfo);
       	
       	aAlbumInfo = nAlbumInfo;
       	
       }
       
       //本地列表播放下一首 Mode 给出提示
       
       DeviceItem curItem = ZentaliaApplication.instance.currentDevice;
       
       // Next-play is allowed only when the device's play medium contains "SONGLIST-NETWORK" or
       // "SONGLIST-LOCAL". Any other medium, or having no current device, shows the
       // unable-to-complete toast and returns.
       if(null!=curItem && (curItem.devInfoExt.getDlnaPlayMedium().contains("SONGLIST-NETWORK") || curItem.devInfoExt.getDlnaPlayMedium().contains("SONGLIST-LOCAL")))
       {
       		//歌单模式
       		AlbumInfo nAlbumInfo = ZentaliaApplication.instance.currentDevice.devInfoExt.getAlbumInfo();
       
       		// If the album matches the currently playing track on title, album and artist, a toast
       		// says it is already playing and nothing is queued.
       		if(nAlbumInfo.title.equals(aAlbumInfo.title)&&nAlbumInfo.album.equals(aAlbumInfo.album)&&nAlbumInfo.artist.equals(aAlbumInfo.artist))
       		{
       			ZentaliaApplication.instance.showToast(getActivity(), true,
       		             DrawableTextUtils.getDisplayString("content_The_music_is_playing"));
       		     
       			return;
       		}
       }
       else
       {
       		ZentaliaApplication.instance.showToast(getActivity(), true,
       		         DrawableTextUtils.getDisplayString("content_Unable_to_complete_this_operation"));
       		return;
       }
       
       // The loading dialog shown here is hidden again in every callback path below: on failure,
       // on success, and when the queue is empty.
       ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true,
               DrawableTextUtils.getDisplayString("content_Please_wait"));
       
       // aAlbumInfo is reassigned above, so it cannot be captured by the anonymous callbacks.
       // target is an effectively final copy they can use.
       AlbumInfo target = aAlbumInfo;
       
       
       // Fetches the device's current queue. The result arrives later, on a callback.
       QueueActions.browseCurrentQueue(new AlarmService.PlaylistErrorCallback() {

            @Override
            public void onFailure(Throwable aThrowable) {
                // UI work from this callback is posted to the main-thread handler.
                uihd.post(new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false,
                                null);
                        ZentaliaApplication.instance.showToast(getActivity(), true,
                                DrawableTextUtils.getDisplayString("content_Added_failed"));
                    }
                });
            }

            @Override
            public void onSuccess(SourceCurrentQueueItem aCurrentQueue) {
            
            	 // Rebuilds the shared currentQueueList from the device's track list. Earlier
            	 // contents are cleared first.
            	 if (null != currentQueueList) {
	                    currentQueueList.clear();
	                }
	                for (int i = 0; i < aCurrentQueue.tracksList.size(); i++) {
	                    AlbumInfo tmpInfo = aCurrentQueue.tracksList.get(i);
	                	
	                    // A track keeps its creator and artist if either one is set. Only when
	                    // both are empty are both set to "<unknown>".
	                    if(!TextUtils.isEmpty(tmpInfo.creator) || !TextUtils.isEmpty(tmpInfo.artist))
	                    {
	                    	//有creator和有artist的不处理
	                    }
	                    else
	                    {
	                    	tmpInfo.creator = "<unknown>";
	                    	tmpInfo.artist = "<unknown>";
	                    }
	                    
	                    currentQueueList.add(tmpInfo);
	                }
            	
            	 
            	 // An empty queue skips the search and takes the failure path at the end.
            	 if (null != currentQueueList && currentQueueList.size() > 0) {
            		 boolean bFind = false;
            		 // findIndex is 1-based. It counts up once for each entry that does not match,
            		 // so a match on the third entry leaves findIndex at 3.
            		 int findIndex = 1;
            		 
            		 for(AlbumInfo item : currentQueueList)
            		 {
            	
            			 // A match needs equal title and album, plus either an equal artist or an
            			 // equal creator.
            			 if(item.title.equals(target.title) && item.album.equals(target.album) && (item.artist.equals(target.artist) || item.creator.equals(target.creator)))
            			 {
            				 bFind = true;
            				 break;
            			 }
            			 
            			 findIndex++;
            		 }
            		 
            		 //当前列表存在队列歌曲中
            		 if(bFind)
            		 {
            			 // When the album is already in the queue, its one-entry range is browsed
            			 // first. The same playAlbumInQueue call then runs from that callback, so
            			 // the two device requests happen in order.
            			 QueueActions.browseQueueRange(findIndex, findIndex, new ResultCallback() {

            				 @Override
            				 public void onError(Throwable aThrowable) {
            					 uihd.post(new Runnable() {
            						 @Override
            						 public void run() {
            							 ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false,
            									 null);
            							 ZentaliaApplication.instance.showToast(getActivity(), true,
            									 DrawableTextUtils.getDisplayString("content_Added_failed"));
            						 }
            					 });
            				 }

            				 @Override
            				 public void onSuccess(Map responseStr) {
            					 // Describes the device's current queue as the source for the play
            					 // request. The same fields are built again in the not-found
            					 // branch.
            					 SourceItemBase aBase = new SourceItemBase();
            					 aBase.Name="CurrentQueue";
            					 aBase.Source="";
            					 aBase.SearchUrl="";
            					 aBase.isRadio = false;
            					 aBase.Quality="2";

            					 // The 1 passed here is used on both branches whether or not the
            					 // album was found, independent of findIndex. On success the toast
            					 // shows the next-to-play text followed by the album title.
            					 QueueActions.playAlbumInQueue(aBase, target, 1, new ResultCallback() {

            						 @Override
            						 public void onError(Throwable aThrowable) {
            							 ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false,
            									 null);
            							 ZentaliaApplication.instance.showToast(getActivity(), true,
            									 DrawableTextUtils.getDisplayString("content_Added_failed"));
            						 }

            						 @Override
            						 public void onSuccess(Map responseStr) {
            							 ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false,
            									 null);
            							 ZentaliaApplication.instance.showToast(getActivity(), true,
            									 DrawableTextUtils.getDisplayString("content_Next_To_Play") +" "+target.title);
            						 }
            					 });
            				 }
            			 });
            		 }
            		 else
            		 {
            			 
            			 	// The album is not in the queue yet, so it is sent directly with the
            			 	// same current-queue source description.
            			 	SourceItemBase aBase = new SourceItemBase();
        			     aBase.Name="CurrentQueue";
        			     aBase.Source="";
        			     aBase.SearchUrl="";
        			     aBase.isRadio = false;
        			     aBase.Quality="2";
        			     
        			    
        			     QueueActions.playAlbumInQueue(aBase, target, 1, new ResultCallback() {
        		        	
        					@Override
        		            public void onError(Throwable aThrowable) {
        					ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false,
        	                         null);
        	            	 ZentaliaApplication.instance.showToast(getActivity(), true,
		        	                DrawableTextUtils.getDisplayString("content_Added_failed"));
        	            }
        						
        					@Override
                                   	 public void onSuccess(Map responseStr) {              	
        					 ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false,
    		                         null);
        	            	 ZentaliaApplication.instance.showToast(getActivity(), true,
		        	                DrawableTextUtils.getDisplayString("content_Next_To_Play") +" "+target.title);
                                   	 }
        				});       			     
            		 }
            		 
            	 }
            	 else
            	 {
            		 // An empty queue is reported as a failed add.
            		 uihd.post(new Runnable() {
            			 @Override
            			 public void run() {
            				 ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false,
            						 null);
            				 ZentaliaApplication.instance.showToast(getActivity(), true,
            						 DrawableTextUtils.getDisplayString("content_Added_failed"));
            			 }
            		 });
            	 }
         
            }
        });
        

        // This runs as soon as the browse request is issued, so the dialog closes before any queue
        // result arrives.
        dlgSongOptions.dismiss();
    }

    /**
     * Receives the option type number from the Deezer and JalsaLin listeners. It is empty here.
     */
    protected void songOptionClicked(int songOptionType){
		
	}

    /**
     * Empty hooks for the fifteen Rhapsody option types, one per case of RhapsodyOptionListener. A
     * subclass overrides those it offers.
     */
    public void optionSavePlaylistRhapsody(){}
    public void optionDeletePlaylistRhapsody(){}
    public void optionAddToPlaylistRhapsody(){}
    public void optionRemoveFromPlaylistRhapsody(){}
    public void optionAddToMyMusicRhapsody(){}
    public void optionRemoveFromMyMusicRhapsody(){}
    public void optionNextToPlayRhapsody(){}
    public void optionAddToFavoritesRhapsody(){}
    public void optionRemoveFromFavoritesRhapsody(){}
    public void optionViewAlbumRhapsody(){}
    public void optionPlayTrackRadioRhapsody(){}
    public void optionAddToMyStationsRhapsody(){}
    public void optionRemoveFromMyStationsRhapsody(){}
    public void optionAddAllToMyMusicRhapsody(){}
    public void optionRemoveAllFromMyMusicRhapsody(){}
    /**
     * Called through the dialog's cancel listener, which showDlg sets.
     */
    public void optionCancel() {
    	
    }
    /**
     * Holds the queue copy from the most recent successful browse in optionNextPlay. Each browse
     * clears and refills it.
     */
    public List<AlbumInfo> currentQueueList = new ArrayList<AlbumInfo>();
    /**
     * Bound to the main looper so that callbacks arriving from queue requests can post toast and
     * loading-dialog updates.
     */
    Handler uihd = new Handler(Looper.getMainLooper());
    

    /**
     * Decides whether this fragment has the option dialog at all. When it returns false, onCreate
     * creates nothing, and every guarded method returns without doing anything.
     */
    public abstract boolean hasMoreDialog();

    /**
     * Passes the album list and selected position to the dialog. The handlers later read the album
     * from there.
     */
    protected void setAlbumInfos(List<AlbumInfo> tmpAlbums, int tmpPosition){
        if(!hasMoreDialog()){
            return;
        }
        dlgSongOptions.showAlbum(tmpAlbums, tmpPosition);
    }

    /**
     * Forwards the favorite flag straight to the dialog. It does not touch moptionList.
     */
    protected void setWiiMFavorite(boolean isFavorite){
        if(!hasMoreDialog()){
            return;
        }
        dlgSongOptions.setFavoriteVisible(isFavorite);
    }
    
    /**
     * Read by initOptionList when it builds default positions 6 and 7, and by setSingerOption and
     * setAlbumOption.
     */
    public boolean bTidalInherit = false;
    public void setTidalInherit(boolean bTidalInherit)
    {
    	this.bTidalInherit = bTidalInherit;
    }
    
    /**
     * Position 6 is shown only when bTidalInherit is true and bVisible is true. For example,
     * bTidalInherit false with bVisible true still hides it.
     */
    public void setSingerOption(boolean bVisible)
    {
    	if(!hasMoreDialog()){
            return;
        }
    	
    	// The ternary forces false whenever bTidalInherit is false; otherwise the result is
    	// bVisible.
    	if(true==(!this.bTidalInherit?false:bVisible))
    	{
    		 moptionList.get(6).bVisible = true;
    	}
    	else
    	{
    		moptionList.get(6).bVisible = false;
    	}
    	
    }
    
    public void setAlbumOption(boolean bVisible)
    {
    	if(!hasMoreDialog()){
            return;
        }
    	
    	
    	if(true==(!this.bTidalInherit?false:bVisible))
    	{
    		moptionList.get(7).bVisible = true;
    	}
    	else
    	{
    		moptionList.get(7).bVisible = false;
    	}
    }
    
    /**
     * Sets the visibility of position 0, the delete entry in the default layout.
     */
    public void setDelOption(boolean bVisible)
    {
    	if(!hasMoreDialog()){
            return;
        }
    	
    	if(true==(bVisible))
    	{
    		moptionList.get(0).bVisible = true;
    	}
    	else
    	{
    		moptionList.get(0).bVisible = false;
    	}
    }
    
    /**
     * Hides position 3 (add to favorites) when the selected album is already a favorite, and shows
     * it otherwise. setAlbumInfos must have been called first, because this reads the dialog's
     * album at its position.
     */
    public void setFavoriteOption()
    {
    	if(!hasMoreDialog()){
            return;
        }
    	
    	if(true==(albumAction.isFavorite(dlgSongOptions.albumList.get(dlgSongOptions.position))))
    	{
    		moptionList.get(3).bVisible = false;
    	}
    	else
    	{
    		 moptionList.get(3).bVisible = true;
    	}
    }
    
    /**
     * Sets the visibility of position 5. The no-argument overload sets whether position 5 is
     * enabled instead.
     */
    public void setNextPlayOptionStatus(boolean bVisible)
    {
    	if(!hasMoreDialog()){
            return;
        }
    	
    	if(bVisible){
    		
    		 moptionList.get(5).bVisible = true;
    		
    	}
    	else
    	{
    		moptionList.get(5).bVisible = false;
    		
    	}
    	
    }
    
    /**
     * Called by showDlg before each show outside the Rhapsody mode. It enables position 5 only
     * when the current device reports a song-list play medium; optionNextPlay then checks that
     * flag.
     */
    public void setNextPlayOptionStatus()
    {
    	
    	if(!hasMoreDialog()){
            return;
        }
    	
    	 DeviceItem curItem = ZentaliaApplication.instance.currentDevice;

    	 // Having no current device counts the same as a non-song-list medium: position 5 is
    	 // disabled.
    	 if (null != curItem) {
         	if(curItem.devInfoExt.getDlnaPlayMedium().contains("SONGLIST-NETWORK") || curItem.devInfoExt.getDlnaPlayMedium().contains("SONGLIST-LOCAL")
         			){
         		//当前是歌单模式
         		moptionList.get(5).bEnable = true;
         	}
         	else
         	{
         		moptionList.get(5).bEnable = false;
         	}
         }
         else
         {
         	 moptionList.get(5).bEnable = false;
         }
    	 
    
    	
    }
    
    
    /**
     * Sets the visibility of position 4, the add-to-list entry in the default layout.
     */
    public void setCustomListOption(boolean bVisible)
    {
    	if(!hasMoreDialog()){
            return;
        }
    	
    	moptionList.get(4).bVisible = bVisible;
    }

   
	    
	/**
	 * Favorites folder that optionDel removes from. Null means the fixed default folder.
	 */
	private String folderName = null;
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	
	public String getFolderName() {
		return this.folderName;
	}
}
