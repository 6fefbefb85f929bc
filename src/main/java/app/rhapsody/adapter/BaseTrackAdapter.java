package app.rhapsody.adapter;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rhapsody.Tracks;

import java.util.List;

/**
 * Base for track adapters. It adds a loading flag, a listener and a check for the track now
 * playing on the current device.
 */
public abstract class BaseTrackAdapter extends BaseImageAdapter
{
    protected boolean loading = false;
    protected TracksListener listener;

    /**
     * Returns true only when there is a current device, its DLNA track source contains
     * getSourceName(), its album info is a RhapsodyAlbumInfo, and that TrackId is not "0" and
     * equals the given id. With no current device it returns false.
     */
    protected boolean isCurrentTrack( String paramString ) {

        DeviceItem localDeviceItem = ZentaliaApplication.instance.currentDevice;
        boolean bool1 = false;
        if ( localDeviceItem == null ) {
            return bool1;
        }
        DeviceInfoExt localDeviceInfoExt = localDeviceItem.devInfoExt;
        bool1 = localDeviceInfoExt.getDlnaTrackSource().contains( getSourceName() );
        boolean bool2 = bool1;
        RhapsodyAlbumInfo localRhapsodyAlbumInfo;
        if ( bool1 ) {
            AlbumInfo localAlbumInfo = localDeviceInfoExt.albumInfo;
            bool2 = false;
            if ( !( localAlbumInfo instanceof RhapsodyAlbumInfo ) ) {
                return bool2;
            }
            localRhapsodyAlbumInfo = (RhapsodyAlbumInfo) localAlbumInfo;
            if ( localRhapsodyAlbumInfo != null ) {
                String str = localRhapsodyAlbumInfo.TrackId;
                // A TrackId of "0" never matches, even if the given id is "0".
                if ( !str.equals( "0" ) ) {
                    boolean bool3 = localRhapsodyAlbumInfo.TrackId.equals( paramString );
                    if ( !bool3 ) {
                    } else {
                        bool2 = true;
                    }
                }
            }
        }

        return bool2;
    }

    public void setLoading( boolean paramBoolean ) {
        this.loading = paramBoolean;
    }

    public void setListener( TracksListener paramTracksListener ) {
        this.listener = paramTracksListener;
    }

    /**
     * Receives a batch of loaded tracks together with the index passed by the caller.
     */
    public static abstract interface TracksListener {

        public abstract void onTracksLoaded( int index, List<Tracks> tracks );
    }
}
