/*
 * Lists radio stations as rows with a cover image, a name, an artist line and an action icon.
 * setStations supplies the list, and getView binds each row, highlighting the name when
 * isCurrentStation finds that the current device is playing that station. The artistsVisible and
 * actionHidden flags change the row layout. Tapping the action icon passes the row position and
 * the full list to OnStationActionListener.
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
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rhapsody.Station;

import java.util.List;

public class StationAdapter extends BaseImageAdapter {
    private List<Station> stations;
    private LayoutInflater inflater;
    /**
     * Both flags are read only in getView, and their setters do not refresh, so set them before
     * setStations or before the next refresh.
     */
    private boolean artistsVisible = true;
    private boolean actionHidden   = false;
    private Fragment fragment;
    private OnStationActionListener actionListener;

    public StationAdapter(Fragment f){
        inflater = LayoutInflater.from(ZentaliaApplication.instance);
        this.fragment = f;
    }

    /**
     * Returns true only when a current device exists, its DLNA track source contains
     * getSourceName(), its album info is a RhapsodyAlbumInfo, and that info's StationId equals id;
     * every other case returns false.
     */
    private boolean isCurrentStation(String id){
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        if(device==null)
            return false;
        DeviceInfoExt dext = device.devInfoExt;
        // The source is checked first, so album info from another source is never compared with
        // the station id.
        if(dext.getDlnaTrackSource().contains(getSourceName())){
            AlbumInfo info = dext.albumInfo;
            if(info instanceof RhapsodyAlbumInfo){
                RhapsodyAlbumInfo rinfo = (RhapsodyAlbumInfo)info;
                if(rinfo!=null && rinfo.StationId.equals(id))
                    return true;
            }
        }
        return false;
    }

    public void setActionHidden(boolean hidden){
        actionHidden = hidden;
    }

    public void setArtistsVisible(boolean visible){
        artistsVisible = visible;
    }

    public void setOnStationActionListener(OnStationActionListener l){
        actionListener = l;
    }

    public interface OnStationActionListener{
        public void onStationAction(int index, List<Station> tracks);
    }

    public void setStations(List<Station> tracks){
        this.stations = tracks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(stations==null)
            return 0;
        return stations.size();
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
        StationHolder holder = null;

        if(convertView==null){
            convertView = inflater.inflate(ResourceIdsMain.item_station, null);
            holder = new StationHolder();
            holder.image = (ImageView)convertView.findViewById(ResourceIds.cover);
            holder.name = (TextView)convertView.findViewById(ResourceIds.item_name);
            holder.artists = (TextView)convertView.findViewById(ResourceIds.item_artists);
            holder.action = (ImageView)convertView.findViewById(ResourceIds.item_action);
            convertView.setTag(holder);
        }else{
            holder = (StationHolder)convertView.getTag();
        }

        // Both branches set visibility because a recycled row keeps its last setting.
        if(this.artistsVisible){
            holder.artists.setVisibility(View.VISIBLE);
        }else{
            // GONE removes the artist line from the layout entirely instead of leaving a blank
            // gap.
            holder.artists.setVisibility(View.GONE);
        }

        Station station = stations.get(position);
        // The large image variant is used for the cover.
        String imageUrl = station.images.large;


        loadCoverImage(fragment, imageUrl, holder.image);

        holder.name.setText(station.name);

        // Only the name's color changes with playback; the artist line uses the secondary color in
        // both branches.
        if(isCurrentStation(station.id)){
            holder.name.setTextColor(AppContext.resources.getColor(StringIds.text_highlight));
            holder.artists.setTextColor(AppContext.resources.getColor(StringIds.text_secondary));
        }else{
            holder.name.setTextColor(AppContext.resources.getColor(StringIds.text_primary));
            holder.artists.setTextColor(AppContext.resources.getColor(StringIds.text_secondary));
        }
        holder.artists.setText(station.artists);
        // A new listener on every bind captures this row's position; a listener left from an
        // earlier bind would report a different row.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(actionListener!=null)
                    actionListener.onStationAction(position, stations);
            }
        });
        // INVISIBLE keeps the icon's space, so the row layout does not shift when the action is
        // hidden.
        holder.action.setVisibility(actionHidden?View.INVISIBLE:View.VISIBLE);

        return convertView;
    }


    class StationHolder {
        public ImageView image;
        public TextView  name;
        public TextView  artists;
        ImageView action;
    }
}
