package app.iheart.items;

import android.text.TextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;

import source.SourceTypeChecker;

/**
 * Description : 收藏列表，最近播放电台等item
 */
public abstract class StationPlayItem {

    /**
     * True only when the current device's track source is iHeart and its album info is an
     * JalsaLinAlbumInfo whose StationID exactly equals this item's station id.
     */
    public boolean isPlaying() {
        String stationId = getStationId();
        // A null or empty id from getStationId always means not playing.
        if (TextUtils.isEmpty(stationId)) {
            return false;
        }
        DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        if (currentDevice == null) {
            return false;
        }
        DeviceInfoExt infoExt = currentDevice.devInfoExt;
        if (SourceTypeChecker.isIHeartSource(infoExt.getDlnaTrackSource())) {
            AlbumInfo currentAlbum = infoExt.albumInfo;
            JalsaLinAlbumInfo albumInfo = currentAlbum instanceof JalsaLinAlbumInfo ? (JalsaLinAlbumInfo) currentAlbum : null;
            if (albumInfo != null && albumInfo.StationID.equals(stationId)) {
                return true;
            }
        }
        return false;
    }

    protected abstract String getStationId();

    public abstract String getImageUrl();
}
