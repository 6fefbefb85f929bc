/*
 * Shows the device presets in a full-screen popup with a swipe-to-delete list. setPresets pads the
 * supplied list to the current device's preset count and hands it to the shared adapter. Tapping
 * an empty slot reports it to the PresetSelectListener at once, while tapping a filled slot first
 * asks for confirmation through ConfirmDialog2. Deleting removes the preset through the device's
 * AlarmService, saves the whole list back with the matching slot blanked, and then clears the
 * adapter row on the handler's thread. The adapter's item list is the state all these paths read
 * and change, and a loading dialog stays up for the length of a delete.
 */
package com.galsaza.view.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.swipemenulistview.SwipeMenuListView;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuItem;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.utils.HtmlUtils;

import app.menuslide.PresetListAdapter;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;
import app.util.DrawableTextUtils;
import app.upnp.AlarmService;
import app.upnp.DlnaProviderPool;
import upnp.callback.ResultCallback;
import preset.PresetItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PresetPopup extends PopupWindow {
    View contentView;
    TextView titleText;
    LinearLayout titleLayout;
    TextView subtitleText;
    View divider;
    Button closeButton;
    TextView emptyText;
    Button editButton;
    private SwipeMenuListView listView = null;
    PresetListAdapter adapter;
    RelativeLayout touchLayout = null;
    Activity activity;
    /**
     * Bound to the thread that constructs the popup. setPresets and the save callback post adapter
     * changes through it, and deletePreset uses it for the loading-dialog timeout.
     */
    Handler handler = new Handler();
    PresetListAdapter.PresetSelectListener itemListener;
    // 创建ListView的ContextMenu
    com.swipemenulistview.SwipeMenuCreator menuCreator = new com.swipemenulistview.SwipeMenuCreator() {
        // Every row gets exactly one red Delete action, so it is always menu index 0 in the menu
        // click listener.
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem item = new SwipeMenuItem( activity );
            item.setBackground(new ColorDrawable(Color.RED));
            // The width comes from a dimension resource, truncated to whole pixels.
            int width = (int) activity.getResources().getDimension( LayoutIds.deleteButtonWidth );
            item.setWidth(width);
            item.setTitle(DrawableTextUtils.getDisplayString("preset_Delete"));
            item.setTitleColor(Color.WHITE);
            item.setTitleSize(18);
            menu.addMenuItem( item );
        }
    };

    public PresetPopup(Activity activity) {
        super( activity );
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from( activity );
        contentView = inflater.inflate( ResourceIdsMain.presetPopupLayout, null );
        this.setContentView( contentView );
        // The popup fills the screen; being focusable and outside-touchable lets it take key input
        // and receive touches outside its content.
        this.setWidth( WindowManager.LayoutParams.FILL_PARENT );
        this.setHeight( WindowManager.LayoutParams.FILL_PARENT );
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        Drawable d = ZentaliaApplication.appResources.getDrawable( DrawableIds.presetPopupBackground );
        // The background is set only when the app resources return a drawable.
        if (d != null)
            setBackgroundDrawable(d);
        setAnimationStyle( ResourceIdsFourth.popupAnimation );

        titleLayout = (LinearLayout) contentView.findViewById( ResourceIds.presetTitleLayout );
        titleText = (TextView) contentView.findViewById( ResourceIds.presetTitle );
        subtitleText = (TextView) contentView.findViewById( ResourceIds.presetSubtitle );
        listView = (SwipeMenuListView) contentView.findViewById( ResourceIds.presetListView );
        touchLayout = (RelativeLayout) contentView.findViewById( ResourceIds.presetTouchLayout );
        divider = contentView.findViewById( ResourceIds.presetDivider );
        closeButton = (Button) contentView.findViewById( ResourceIds.presetCloseButton );
        emptyText = (TextView) contentView.findViewById( ResourceIds.presetEmptyText );
        editButton = (Button) contentView.findViewById( ResourceIds.presetEditButton );

        // 按钮颜色
        editButton.setVisibility( View.INVISIBLE );

        Drawable buttonbg_ic_default;
        buttonbg_ic_default = activity.getResources().getDrawable(  DrawableIds.buttonBackground );
        int accentColor = ThemeColors.accentColor;
        int secondaryColor = ThemeColors.secondaryColor;

        buttonbg_ic_default = DrawableTextUtils.mutateCopy( buttonbg_ic_default );
        // The close button background is tinted through a pressed-state color list built from the
        // theme accent and secondary colors.
        buttonbg_ic_default = DrawableTextUtils.tintWithColorList( buttonbg_ic_default, DrawableTextUtils.createPressedColorList( accentColor, secondaryColor ) );
        Drawable button_bg = null;
        button_bg = buttonbg_ic_default;
        View button = closeButton;
        if ( button != null && button_bg != null ) {
            button.setBackground( button_bg );

        }

        // line
        divider.setBackgroundColor( ThemeColors.dividerColor );

        //empty text
        emptyText.setText( DrawableTextUtils.getDisplayString( "preset_Preset" ) );
        emptyText.setTextColor( ThemeColors.accentColor );

        initEmptyState();

        // list背景色
        touchLayout.setBackgroundColor( ThemeColors.panelColor );

        // The adapter starts without items; they arrive later through setPresets, replacePreset or
        // updatePreset.
        adapter = new PresetListAdapter( activity );
        listView.setAdapter( adapter );
        listView.setMenuCreator( menuCreator );


        // Any touch that reaches touchLayout, even the first down event, dismisses the popup;
        // returning false leaves the event unconsumed.
        touchLayout.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                dismiss();
                return false;
            }
        } );
        contentView.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                return false;
            }
        } );

        // 列表click
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                // The item is looked up by position in the adapter's current list, and that same
                // list is later passed to onSelect.
                final List<PresetItem> items = adapter.getItems();
                final PresetItem item = items.get( position );
                String name = getDisplayName( activity, item );

                // An unset slot has nothing to overwrite, so it is selected straight away without
                // confirmation.
                if ( item.isPresetSet() == false ) {
                    if ( itemListener != null ) {
                        itemListener.onSelect( position, items );
                    }
                    return;
                }

                // A filled slot would be overwritten, so the user confirms first. The dialog shows
                // the slot's display name, e.g. a source of Jazz_#~spotify appears as Jazz.
                ConfirmDialog2 dialog = new ConfirmDialog2( activity );
                dialog.setMessage( name );
                String[] buttonLabels = new String[] { DrawableTextUtils.getDisplayString( "preset_Cancel" ), DrawableTextUtils.getDisplayString( "preset_Confirm" ) };
                dialog.setButtonLabels( buttonLabels[ 0 ], buttonLabels[ 1 ] );
                dialog.setListener( new ConfirmDialog2.OnConfirmListener() {

                    @Override
                    public void onConfirm( Dialog dialog ) {
                        if ( itemListener != null ) {
                            itemListener.onSelect( position, items );
                        }
                        // ConfirmDialog2 cannot be cancelled and never closes itself, so both
                        // callbacks must dismiss it.
                        dialog.dismiss();

                    }

                    @Override
                    public void onCancel( Dialog dialog ) {
                        dialog.dismiss();

                    }
                } );
                dialog.show();
            }

        } );

        // 删除
        listView.setOnMenuItemClickListener( new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick( final int position, SwipeMenu menu, int index ) {

                // Index 0 is the only menu item that menuCreator adds.
                if ( index == 0 ) {
                    deletePreset( position );
                }


                return false;
            }
        } );

        // 滑动事件
        listView.setOnSwipeListener( new SwipeMenuListView.OnSwipeListener() {

            @Override public void onSwipeStart( int position ) {
            }

            @Override public void onSwipeEnd( int position ) {
            }
        } );

        // menu状态事件
        listView.setOnMenuStateChangeListener( new SwipeMenuListView.OnMenuStateChangeListener() {

            @Override public void onMenuOpen( int position ) {
            }

            @Override public void onMenuClose( int position ) {
            }
        } );
    }

    public PresetPopup(Activity activity, String headerText) {
        this(activity);
        // Two particular header values give the whole content view a dark background.
        if ( headerText.equals( "Rhapsody" ) || headerText.equals( "AldiLife" ) )
            contentView.setBackgroundColor( Color.parseColor( "#2a2a2a" ) );
    }

    private void deletePreset(final int position) {
        // Returns before showing any loading dialog when there is no handler, adapter or item
        // list.
        if ( handler == null || adapter == null || adapter.getItems() == null )
            return;
        PresetItem m = adapter.getItems().get( position );
        ZentaliaApplication.instance.toggleLoadingDialog( activity, true, DrawableTextUtils.getDisplayString( "preset_Deleting____" ) );
        // This fallback hides the loading dialog after 10000 ms in every case, including when no
        // AlarmService is found and no callback ever runs.
        handler.postDelayed( new Runnable() {
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog( activity, false, null );
            }
        }, 10000 );
        AlarmService service = DlnaProviderPool.getInstance().getProvider( ZentaliaApplication.instance.currentDevice.uuid );
        if ( service != null ) {
            service.removePreset( m.source, new ResultCallback() {

                @Override
                public void onError( Throwable error ) {
                    ZentaliaApplication.instance.toggleLoadingDialog( activity, false, null );
                }

                @Override
                public void onSuccess( Map result ) {
                    // Blanking source here matters for clearPreset, which blanks every row whose
                    // source equals this row's, now the empty string. With sources A, empty and C
                    // and position 0 deleted, the saved list is blank, blank, C.
                    adapter.getItems().get( position ).source = "";
                    adapter.getItems().get( position ).artUrl = "";

                    // The loading dialog stays up until the save started in clearPreset reports
                    // back.
                    clearPreset( position );

                }
            } );
        }
    }

    private void initEmptyState() {
    }

    /**
     * A null item yields an empty name; otherwise the item's source string is parsed into a
     * display name.
     */
    public static String getDisplayName(Context context, final PresetItem item) {
        if ( item == null )
            return "";
        String name = item.source;
        name = parseDisplayName( name );
        return name;

    }

    /**
     * Checks run in order and the first match wins. The three queue markers map to localized names
     * or a stripped custom-list name, and any source carrying a known marker, or failing that _#~,
     * is cut to the text before the marker's first occurrence. For example,
     * WiimuCustomList_Road_#~x becomes Road_#~x and then Road. A source with no marker is returned
     * unchanged.
     */
    public static String parseDisplayName(String name) {
        if ( name.contains( "RecentlyQueue" ) )
            return DrawableTextUtils.getDisplayString( "preset_Recently_Played" );
        else if ( name.contains( "WiimuCustomList" ) ) {
            name = name.replace( "WiimuCustomList_", "" );
            if ( name.contains( "_#~" ) ) {
                return name.split( "_#~" )[ 0 ];
            }
            return name;
        }
        else if ( name.contains( "MyFavouriteQueue" ) ) {
            return DrawableTextUtils.getDisplayString( "favorite_Favorites" );
        }
        else if ( name.contains( "_#~ttpodsearch" ) ) {

            return name.split( "_#~ttpodsearch" )[ 0 ];
        }

        else if ( name.contains( "_#~ttdt" ) ) {

            return name.split( "_#~ttdt" )[ 0 ];
        }
        else if ( name.contains( "_#~xmly" ) ) {

            return name.split( "_#~xmly" )[ 0 ];
        }

        else if ( name.contains( "_#~mytfcard" ) ) {

            return name.split( "_#~mytfcard" )[ 0 ];
        }

        else if ( name.contains( "_#~download" ) ) {

            return name.split( "_#~download" )[ 0 ];
        }
        else if ( name.contains( "_#~spotify" ) ) {

            return name.split( "_#~spotify" )[ 0 ];
        }
        else if ( name.contains( "_#~qingting" ) ) {

            return name.split( "_#~qingting" )[ 0 ];
        }
        else if ( name.contains( "_#~" ) ) {

            return name.split( "_#~" )[ 0 ];
        }
        else {
            return name;
        }
    }

    /**
     * Returns preset_key - 1 slots for any preset_key of at least 1, and an empty list below that;
     * the first entry of the input is always skipped. With 4 input items and a preset_key of 6,
     * entries 1 to 3 are kept, emptyCount is 1 and the loop adds 2 blanks, giving 5 slots.
     */
    public static List<PresetItem> padPresetList(List<PresetItem> list, int preset_key) {
        List<PresetItem> origin = list;
        List<PresetItem> target = new ArrayList<PresetItem>();

        if ( preset_key < 1 ) {
            return target;
        }

        if ( list.size() == 0 ) {

            int padSize = preset_key - 1;
            for ( int i = 0; i < padSize; i++ ) {
                target.add( new PresetItem() );
            }

            return target;
        }

        if ( list.size() > preset_key ) {
            // subList returns a view of the passed list, so the result shares its storage.
            target = origin.subList( 1, preset_key );
        } else {
            // Adding to this view writes the blank items through into the caller's list as well.
            origin = origin.subList( 1, list.size() );
            // When the list size equals preset_key, emptyCount is -1 and no blanks are added.
            int emptyCount = preset_key - ( list.size() + 1 );
            for ( int i = 0; i <= emptyCount; i++ ) {
                origin.add( new PresetItem() );
            }

            target = origin;
        }

        return target;

    }

    /**
     * Builds a replacement list and sends it to the device, leaving the adapter's list as it is
     * here. Every row whose source equals the target's, not only the row at position, becomes a
     * fresh blank item. ClearPresetRunnable blanks the row on screen after the save succeeds.
     */
    private void clearPreset(final int position) {
        List<PresetItem> items = adapter.getItems();
        if ( items == null )
            return;

        AlarmService service = DlnaProviderPool.getInstance().getProvider( ZentaliaApplication.instance.currentDevice.uuid );
        if ( service != null ) {

            PresetItem itemTocReplace = items.get( position );

            List<PresetItem> temp = new ArrayList<PresetItem>();
            for ( int i = 0; i < items.size(); i++ ) {
                PresetItem item = items.get( i );

                if ( item.source.equals( itemTocReplace.source ) ) {
                    PresetItem emptyItem = new PresetItem();
                    emptyItem.source = "";
                    emptyItem.title = "";
                    emptyItem.artUrl = "";

                    temp.add( emptyItem );
                } else {
                    temp.add( item );
                }
            }

            // When no AlarmService is found, nothing is saved and the loading dialog waits for its
            // 10000 ms timeout.
            service.savePresets( temp, new PresetSaveCallback( this, items, position ) );

        }
    }

    /**
     * A static nested class with an explicit reference to the popup. It keeps the adapter's list
     * and the position so the runnable can clear that exact row.
     */
    static class PresetSaveCallback implements ResultCallback{
        final PresetPopup outer;
        final List<PresetItem> items;
        final int position;
        PresetSaveCallback(PresetPopup outer, List<PresetItem> items, int position){
            this.outer = outer;
            this.items = items;
            this.position = position;
        }

        public void onSuccess(Map result){
            ZentaliaApplication.instance.toggleLoadingDialog(outer.activity, false, null);

            // The adapter is updated through the popup's handler rather than on the thread that
            // runs the callback.
            outer.handler.post( new ClearPresetRunnable( this ) );
        }
        public void onError(Throwable error){
            ZentaliaApplication.instance.toggleLoadingDialog(outer.activity, false, null);
        }
    }

    static class ClearPresetRunnable implements Runnable{
        final PresetSaveCallback callback;
        ClearPresetRunnable(PresetSaveCallback callback){
            this.callback = callback;
        }

        /**
         * Clears the row's title and source in the adapter's own list, then redraws the list if an
         * adapter exists.
         */
        public void run(){

            PresetItem itemTocReplace = this.callback.items.get( this.callback.position );
            itemTocReplace.title = "";
            itemTocReplace.source = "";

            if ( this.callback.outer.adapter == null )
                return;

            this.callback.outer.adapter.notifyDataSetChanged();

        }
    }

    public void checkSource(String source, String title) {

        // recently play
        if ( source.equals( "RecentlyQueue" ) ) {
            DrawableTextUtils.getDisplayString( "preset_Recently_Played" );
        }
        else if ( source.contains( "WiimuCustomList" ) ) {
            String ff = source.replace( "WiimuCustomList_", "" );
        }
        // Favorites
        else if ( source.contains( "MyFavouriteQueue" ) ) {
            DrawableTextUtils.getDisplayString( "favorite_Favorites" );
        }
        else if ( source.contains( "_#~ttpodsearch" ) ) {
            String ff = source.replace( "_#~ttpodsearch", "" );
        }
        // spotify
        else if ( source.contains( "SPOTIFY" ) ) {
            DrawableTextUtils.getDisplayString( "Spotify" );
        }
        else if ( source.contains( "_#~" ) ) {
            String ff = source.split( "_#~" )[ 0 ];
        }

    }
    /**
     * Writes into the adapter's own list and hands it back so the adapter refreshes. position must
     * lie within the list, and an empty or absent list is left alone.
     */
    public void replacePreset(final PresetItem item, final int position) {
        List<PresetItem> items = adapter.getItems();

        if ( items == null || items.size() == 0 )
            return;

        items.set( position, item );
        adapter.setItems( items );
    }

    /**
     * Replaces only the first row whose trimmed source matches, e.g. " Jazz" matches "Jazz ". With
     * no match, the list is set back unchanged.
     */
    public void updatePreset(final PresetItem item) {
        List<PresetItem> temp = adapter.getItems();
        for ( int i = 0; i < temp.size(); i++ ) {
            PresetItem t = temp.get( i );
            if ( t.source.trim().equals( item.source.trim() ) ) {
                temp.set( i, item );
                break;
            }
        }
        adapter.setItems( temp );
    }

    public void setHeaderText(String header) {
        // s is used as a format string: the header's display name, wrapped in a font tag in the
        // theme text color, is substituted into it, and the result is rendered as HTML.
        String s = DrawableTextUtils.getDisplayString( "preset_Preset____playlist_for_easy_access" );
        String s2 = DrawableTextUtils.getDisplayString( "preset_Access_your_favorite_music_from_the_relevant_buttons_on_the_remote_control_or_the_speaker" );
        String hexTextColor = HtmlUtils.colorToHex( ThemeColors.textColor );
        if ( titleText != null ) {
            titleText.setTextColor( ThemeColors.titleColor );
            titleText.setText( Html.fromHtml( String.format( s, "<font color=" + hexTextColor + ">" + parseDisplayName( header ) + "</font>" ) ) );
        }


        if ( subtitleText != null ) {
            subtitleText.setTextColor( ThemeColors.secondaryColor );
            subtitleText.setText( s2 );
        }

        // The close button gets its click handler only here, so it does nothing until
        // setHeaderText has been called.
        closeButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        } );
    }

    public void setPresets(final List<PresetItem> presets) {
        // Posted to the handler so the padding and adapter update run on its thread. Nothing
        // happens when there is no current device or device status.
        handler.post( new Runnable() {
            public void run() {
                int preset_key = 0;
                DeviceItem item = ZentaliaApplication.instance.currentDevice;
                if ( item == null || item.devStatus == null )
                    return;
                preset_key = item.devStatus.preset_key;
                // The count is capped at 11, so padding leaves at most 10 rows; e.g. a preset_key
                // of 15 becomes 11 and yields 10 rows.
                if ( preset_key > 11 ) {
                    preset_key = 11;
                }
                List<PresetItem> temp = padPresetList( presets, preset_key );
                adapter.setItems( temp );
            }
        } );
    }

    public void setItemListener(PresetListAdapter.PresetSelectListener l) {
        // The listener receives the position and the full item list; while it is null, selections
        // are silently skipped.
        itemListener = l;
    }
}
