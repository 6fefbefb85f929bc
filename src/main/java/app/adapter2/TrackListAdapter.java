/*
 * Shows EpisodeItem rows with title, artist and a duration string, highlighting the track playing
 * on the current device. isPlayingTrack reads the same device album info as
 * BaseListAdapter.isPlayingStation, but requires station, song id, title and artist to match
 * together, which tells apart tracks of a single station. setTracks supplies the data and redraws.
 * Row clicks go to rowClickListener with the bound position and the track list.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;

import java.util.List;

import app.iheart.items.EpisodeItem;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import source.SourceTypeChecker;
import app.config2.ThemeColors;
import com.galsaza.model.DlnaPlayerStatus;

public class TrackListAdapter extends BaseListAdapter {

    /**
     * Null until setTracks runs; getCount then reports 0 rows.
     */
    private List<EpisodeItem> tracks;

    /**
     * Returns false when there is no current device, when SourceTypeChecker rejects the track
     * source, or when the album info is not a JalsaLinAlbumInfo. Otherwise all four fields must
     * match. song_id is turned into a string with + "", so a song_id of 42 matches a trackId of
     * "42" but not "042".
     */
    protected boolean isPlayingTrack(EpisodeItem item) {
        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        if (deviceItem == null) {
            return false;
        }
        DeviceInfoExt deviceInfoExt = deviceItem.devInfoExt;

        if (SourceTypeChecker.isSupported(deviceInfoExt.getDlnaTrackSource())) {
            JalsaLinAlbumInfo ihr;
            AlbumInfo info = deviceInfoExt.albumInfo;
            if (info instanceof JalsaLinAlbumInfo) {
                ihr = (JalsaLinAlbumInfo) info;
            } else {
                ihr = null;
            }
            // equals is called on the item's fields, so artistId, trackId, trackName and
            // trackArtist must be non-null for this test to run.
            if (ihr != null
                    && item.artistId.equals(ihr.StationID)
                    && item.trackId.equals(ihr.song_id + "")
                    && item.trackName.equals(ihr.title)
                    && item.trackArtist.equals(ihr.artist)) {
                return true;
            }
        }
        return false;
    }

    public int getCount() {
        return tracks == null ? 0 : tracks.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackViewHolder holder;
        if (convertView == null) {
            holder = new TrackViewHolder();
            // Inflates a different row layout from the album and station lists, so the holder here
            // reads another set of child ids.
            convertView = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.resourceIdT0, null);

            holder.titleView = (TextView) convertView.findViewById(ResourceIds.resourceIdS5);
            holder.artistView = (TextView) convertView.findViewById(ResourceIds.resourceIdK5);
            holder.durationView = (TextView) convertView.findViewById(ResourceIds.resourceIdg0);

            holder.rootView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (TrackViewHolder) convertView.getTag();
        }

        EpisodeItem item = tracks.get(position);
        holder.titleView.setText(item.trackName);
        holder.artistView.setText(item.trackArtist);
        holder.durationView.setText(DlnaPlayerStatus.getTimeTotal(item.index));

        // Both branches set a color so a recycled row cannot carry over the previous track's
        // highlight.
        if (isPlayingTrack(item)) {
            holder.titleView.setTextColor(ThemeColors.colorHighlight);
        } else {
            holder.titleView.setTextColor(ThemeColors.colorNormal);
        }

        holder.artistView.setTextColor(ThemeColors.colorSecondary);

        // The listener is attached only when rowClickListener is already set at bind time, so
        // setRowClickListener has to be called before rows are drawn for clicks to be reported.
        if (rowClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowClickListener.onRowClick(position, tracks);
                }
            });
        }
        return convertView;
    }

    /**
     * Replacing the list without notifyDataSetChanged would leave the old rows and count on
     * screen.
     */
    public void setTracks(List<EpisodeItem> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    class TrackViewHolder {
        View rootView;
        TextView titleView;
        TextView artistView;
        TextView durationView;
    }
}
