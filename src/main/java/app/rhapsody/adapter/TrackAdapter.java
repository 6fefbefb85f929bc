/*
 * Shows tracks as numbered rows with an album cover, name, artist, album and an action icon,
 * optionally capped at maxCount rows. setTracks replaces the list. getView builds each cover
 * request from the album id, highlights the track isCurrentTrack reports, and wires the action
 * icon to the listener inherited from BaseTrackAdapter. The inherited loading flag hides that icon
 * while it is set.
 */
package app.rhapsody.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.AppContext;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Tracks;

import java.util.List;

public class TrackAdapter extends BaseTrackAdapter {
    private List<Tracks> tracks;
    private LayoutInflater inflater;
    /**
     * Zero or below means no cap.
     */
    private int maxCount = -1;
    private Fragment fragment;

    public TrackAdapter(Fragment f){
        this.fragment = f;
        inflater = LayoutInflater.from(ZentaliaApplication.instance);
    }

    @Override
    public int getCount() {
        // Example: with 30 tracks, maxCount 0 or -1 gives 30 rows, 10 gives 10, and 50 gives 30.
        if(maxCount<=0){
            if(tracks==null)
                return 0;
            return tracks.size();
        }

        if(tracks==null)
            return 0;

        int count = tracks.size();
        if(count>maxCount)
            return maxCount;

        return tracks.size();
    }

    @Override
    public Object getItem(int i) {
        return super.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        TrackHolder holder = null;

        if(convertView==null){
            convertView = inflater.inflate(ResourceIdsMain.item_track, null);
            holder = new TrackHolder();
            holder.cover = (ImageView)convertView.findViewById(ResourceIds.cover);
            holder.index = (TextView)convertView.findViewById(ResourceIds.item_index);
            holder.name = (TextView)convertView.findViewById(ResourceIds.item_name);
            holder.artist = (TextView)convertView.findViewById(ResourceIds.item_artist);
            holder.album = (TextView)convertView.findViewById(ResourceIds.item_album);
            holder.action = (ImageView)convertView.findViewById(ResourceIds.item_action);
            convertView.setTag(holder);
        }else{
            holder = (TrackHolder)convertView.getTag();
        }

        Tracks track = tracks.get(position);

        // The cover request is built from the track's album id, so track.album must be set.
        String albumurl = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", track.album.id);
        loadCoverImage(fragment, albumurl, holder.cover);

        // Numbering is 1-based and follows list position: position 0 shows "1.".
        holder.index.setText((position+1)+".");
        holder.name.setText(track.name);
        // The index and name get the highlight; artist and album stay secondary in both branches,
        // set each time because rows are recycled.
        if(isCurrentTrack(track.id)){
            holder.index.setTextColor(AppContext.resources.getColor(StringIds.text_highlight));
            holder.name.setTextColor(AppContext.resources.getColor(StringIds.text_highlight));
            holder.artist.setTextColor(AppContext.resources.getColor(StringIds.text_secondary));
            holder.album.setTextColor(AppContext.resources.getColor(StringIds.text_secondary));
        }else{
            holder.index.setTextColor(AppContext.resources.getColor(StringIds.text_primary));
            holder.name.setTextColor(AppContext.resources.getColor(StringIds.text_primary));
            holder.artist.setTextColor(AppContext.resources.getColor(StringIds.text_secondary));
            holder.album.setTextColor(AppContext.resources.getColor(StringIds.text_secondary));
        }

        holder.artist.setText(track.artist.name);
        holder.album.setText(track.album.name);

        // Passes the tapped position together with the whole list rather than a single track.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)
                    listener.onTracksLoaded(position, tracks);
            }
        });
        // INVISIBLE keeps the icon's space, so the row layout does not shift while loading.
        holder.action.setVisibility(loading?View.INVISIBLE:View.VISIBLE);

        return convertView;
    }

    /**
     * Does not refresh the view; the new cap applies on the next notify or setTracks.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setTracks(List<Tracks> tracks){
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    class TrackHolder {
        public ImageView cover;
        public TextView  index;
        public TextView  name;
        public TextView  artist;
        public TextView  album;
        ImageView action;
    }
}
