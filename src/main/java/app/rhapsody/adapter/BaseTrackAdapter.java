/*
 * Base for track list adapters. It holds a loading flag and a listener for loaded tracks, both set
 * from outside, and decides whether a track is the one now playing by checking the current
 * device's track source and then its album info.
 */
package app.rhapsody.adapter;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rhapsody.Tracks;

import java.util.List;

public abstract class BaseTrackAdapter extends BaseImageAdapter
{
    protected boolean loading = false;
    protected TracksListener listener;

    /**
     * Returns true only when a current device exists, its track source contains getSourceName(),
     * its album info is of the album-info subtype tested by instanceof, and that info's TrackId is
     * not "0" and equals trackId. For example, TrackId "0" with trackId "0" gives false.
     */
    protected boolean isCurrentTrack( String trackId ) {

        DeviceItem localDeviceItem = ZentaliaApplication.instance.currentDevice;
        boolean sourceMatches = false;
        if ( localDeviceItem == null ) {
            return sourceMatches;
        }
        DeviceInfoExt localDeviceInfoExt = localDeviceItem.devInfoExt;
        sourceMatches = localDeviceInfoExt.getDlnaTrackSource().contains( getSourceName() );
        boolean isCurrent = sourceMatches;
        RhapsodyAlbumInfo localRhapsodyAlbumInfo;
        if ( sourceMatches ) {
            AlbumInfo localAlbumInfo = localDeviceInfoExt.albumInfo;
            isCurrent = false;
            if ( !( localAlbumInfo instanceof RhapsodyAlbumInfo ) ) {
                return isCurrent;
            }
            localRhapsodyAlbumInfo = (RhapsodyAlbumInfo) localAlbumInfo;
            if ( localRhapsodyAlbumInfo != null ) {
                String str = localRhapsodyAlbumInfo.TrackId;
                if ( !str.equals( "0" ) ) {
                    boolean idMatches = localRhapsodyAlbumInfo.TrackId.equals( trackId );
                    if ( !idMatches ) {
                    } else {
                        isCurrent = true;
                    }
                }
            }
        }

        return isCurrent;
    }

    public void setLoading( boolean loading ) {
        this.loading = loading;
    }

    public void setListener( TracksListener listener ) {
        this.listener = listener;
    }

    /**
     * Callback that receives an index together with a loaded track list.
     */
    public static abstract interface TracksListener {

        public abstract void onTracksLoaded( int index, List<Tracks> tracks );
    }
}
