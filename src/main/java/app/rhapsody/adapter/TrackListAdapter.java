/*
 * Shows tracks as compact rows with a numbered title, a duration and an action icon. When setQueue
 * has supplied a queue, each row's number comes from findQueueIndex, the track's place in that
 * queue matched by id, instead of its list position. The row for the track isCurrentTrack reports
 * is highlighted. The action icon passes the tapped position and the list to the inherited
 * listener, and is hidden while the inherited loading flag is set.
 */
package app.rhapsody.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.AppContext;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DlnaPlayerStatus;
import com.galsaza.model.rhapsody.Tracks;

import java.util.List;

public class TrackListAdapter extends BaseTrackAdapter {
    private List<Tracks> tracks;
    private LayoutInflater inflater;
    /**
     * Optional; when null or empty, rows are numbered by list position.
     */
    private List<Tracks> queue;

    public TrackListAdapter(){
        inflater = LayoutInflater.from(ZentaliaApplication.instance);
    }

    /**
     * Searches the queue linearly by id and returns the first match, falling back to index when
     * nothing matches. Example: tracks [A,B,C] and queue [X,C,A]: position 2 (C) gives 1, shown as
     * "2.", and position 1 (B) has no match, so it also gives 1 and shows "2.".
     */
    private int findQueueIndex(int index){

        // With no tracks, returns 0 without reading the list.
        if(tracks==null || tracks.size()==0)
            return 0;

        if(queue==null || queue.size()==0){
            return index;
        }

        Tracks tr = tracks.get(index);
        for(int i=0; i<queue.size(); i++){
            Tracks t = queue.get(i);
            if(t.id.equals(tr.id)){
                return i;
            }
        }
        return index;
    }

    @Override
    public int getCount() {
        if(tracks==null)
            return 0;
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
        TrackRowHolder holder = null;

        if(convertView==null){
            convertView = inflater.inflate(ResourceIdsMain.item_track_row, null);
            holder = new TrackRowHolder();
            holder.title = (TextView)convertView.findViewById(ResourceIds.item_name);
            holder.duration = (TextView)convertView.findViewById(ResourceIds.item_duration);
            holder.action = (ImageView)convertView.findViewById(ResourceIds.item_action);
            convertView.setTag(holder);
        }else{
            holder = (TrackRowHolder)convertView.getTag();
        }

        Tracks track = tracks.get(position);
        if(queue!=null && queue.size()>0){
            int qindex = this.findQueueIndex(position);
            // Adds one so the queue position is shown 1-based.
            holder.title.setText((qindex+1)+"."+track.name);
        }else{
            holder.title.setText((position+1)+"."+track.name);
        }
        if(isCurrentTrack(track.id)){
            holder.title.setTextColor(AppContext.resources.getColor(StringIds.text_highlight));
        }else{
            holder.title.setTextColor(AppContext.resources.getColor(StringIds.text_primary));
        }
        // DlnaPlayerStatus.getTimeTotal turns the track's duration into the displayed text.
        holder.duration.setText(DlnaPlayerStatus.getTimeTotal(track.duration));
        holder.duration.setTextColor(AppContext.resources.getColor(StringIds.text_secondary));

        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)
                    listener.onTracksLoaded(position, tracks);
            }
        });
        holder.action.setVisibility(loading?View.INVISIBLE:View.VISIBLE);

        return convertView;
    }

    /**
     * Despite the parameter name, this sets the queue, then refreshes so row numbers are
     * recomputed.
     */
    public void setQueue(List<Tracks> tracks){
        this.queue = tracks;
        notifyDataSetChanged();
    }

    public void setTracks(List<Tracks> tracks){
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    class TrackRowHolder {
        public TextView  title;
        public TextView  duration;
        ImageView action;
    }
}
