package app.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;

import java.util.List;

import app.image.ImageLoader;
import app.parser.ApiEndpoints;
import source.SourceTypeChecker;

/**
 * Base adapter class providing common list adapter functionality
 * including image loading and click listener interfaces.
 */
public class BaseListAdapter extends BaseAdapter {

    protected boolean hideButtons = false;
    public ActionClickListener actionListener;
    public RowClickListener rowClickListener;

    /**
     * Loads a cover image into the given ImageView.
     *
     * @param fragment The fragment context for image loading
     * @param coverView The ImageView to load the image into
     * @param url The URL of the image to load
     */
    protected void loadCover(Fragment fragment, ImageView coverView, String url) {
        ImageLoader.loadImage(coverView, url, ApiEndpoints.defaultCover);
    }

    /**
     * Checks if the currently playing source matches a station ID.
     *
     * @param stationId The station ID to check
     * @return true if the station is currently playing
     */
    protected boolean isPlayingStation(String stationId) {
        // Returns false when there is no current device, the track source is not supported, or the
        // album info is not an JalsaLinAlbumInfo.
        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        if (deviceItem == null) {
            return false;
        }
        // devInfoExt is used without a null check, so it must be set whenever the device is.
        DeviceInfoExt deviceInfoExt = deviceItem.devInfoExt;

        if (SourceTypeChecker.isSupported(deviceInfoExt.getDlnaTrackSource())) {
            JalsaLinAlbumInfo ihr;
            AlbumInfo info = deviceInfoExt.albumInfo;
            if (info instanceof JalsaLinAlbumInfo) {
                ihr = (JalsaLinAlbumInfo) info;
            } else {
                ihr = null;
            }
            // equals is called on the playing station's id, so a null stationId simply gives
            // false.
            if (ihr != null && ihr.StationID.equals(stationId)) {
                return true;
            }
        }
        return false;
    }

    public void setHideButtons(boolean hideButtons) {
        this.hideButtons = hideButtons;
    }

    public void setRowClickListener(RowClickListener listener) {
        this.rowClickListener = listener;
    }

    public void setActionListener(ActionClickListener listener) {
        this.actionListener = listener;
    }

    /**
     * Listener interface for action button click events.
     * @param <T> The item type
     */
    public interface ActionClickListener<T> {
        /**
         * The listener gets the whole list plus the position and reads the item itself.
         */
        void onActionClick(int position, List<T> list);
    }

    /**
     * Listener interface for row click events.
     * @param <T> The item type
     */
    public interface RowClickListener<T> {
        void onRowClick(int position, List<T> list);
    }

    @Override
    public int getCount() {
        // These base versions show an empty list. Subclasses override all four methods.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
