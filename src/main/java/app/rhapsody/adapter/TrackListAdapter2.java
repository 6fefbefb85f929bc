/*
 * Shows a list of tracks, one row each with cover, title and artist, and caps the row count at
 * maxCount when that is positive. getView reuses rows through a holder kept in the view tag, and
 * it colors the title by whether isCurrentTrack reports the track as playing. getCount returns 0
 * until setTracks supplies a list.
 */
package app.rhapsody.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.AppContext;
import app.res.R;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.Tracks;

import java.util.List;

public class TrackListAdapter2 extends BaseTrackAdapter
{
    
    private List<Tracks> tracks;
    private int maxCount = -1;
    
    private Fragment fragment;
    private LayoutInflater inflater;

    /**
     * Caches the three child views found once per inflated row, so that rebinding a recycled row
     * skips findViewById.
     */
    class ViewHolder {
        public TextView artist;
        public ImageView cover;
        public TextView title;

        ViewHolder() {
        }
    }

    public TrackListAdapter2( Fragment fragment ) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from( ZentaliaApplication.instance );
    }

    /**
     * Returns 0 with no list, the full size when maxCount is not positive, and otherwise the
     * smaller of size and maxCount; with maxCount 10, 25 tracks give 10 and 6 tracks give 6.
     */
    public int getCount() {
        int i = 0;
        if ( this.maxCount <= 0 ) {
            if ( this.tracks != null ) {
                i = this.tracks.size();
            }
        } else if ( this.tracks == null ) {
        } else {
            if ( this.tracks.size() <= this.maxCount ) {
                i = this.tracks.size();
            } else {
                i = this.maxCount;
            }
        }
        return i;
    }

    public Object getItem( int position ) {
        return super.getItem( position );
    }

    public long getItemId( int position ) {

        return super.getItemId( position );
    }
    
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	ViewHolder holder = null;
        if (convertView == null) 
        { 
            convertView = this.inflater.inflate( R.layout.new_item_rhapsody_track2, null ); 
            holder = new ViewHolder(); 
            holder.cover = (ImageView) convertView.findViewById( R.id.cover ); 
            holder.title = (TextView) convertView.findViewById( R.id.title ); 
            holder.artist = (TextView) convertView.findViewById( R.id.artists ); 
            convertView.setTag( holder ); 
        } else { 
            holder = (ViewHolder) convertView.getTag(); 
        } 
        
        Tracks local = this.tracks.get( position );
        
        // The album id fills the single %s in the image address, so album must be non-null here.
        String cover = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1",local.album.id);
        
        loadCoverImage( this.fragment, cover, holder.cover ); 
        holder.title.setText( local.name );
        
        // Only the title color depends on the current track; the artist gets the same color in
        // both branches. Both are set every time because a recycled row still carries the previous
        // row's colors.
        if ( isCurrentTrack( local.id )){ 
            holder.title.setTextColor( AppContext.context.getColor( R.color.tx_cyan_n2)); 
            holder.artist.setTextColor( AppContext.context.getColor( R.color.false_main_border )); 
        } else { 
            holder.title.setTextColor( AppContext.context.getColor( R.color.light_white )); 
            holder.artist.setTextColor( AppContext.context.getColor( R.color.false_main_border )); 
        }
        
        // Clearing the text when there is no artist keeps a recycled row from showing the previous
        // row's artist.
        if (local.artist != null) 
        { 
	        Artist artist = local.artist;
	        if ( artist != null ) { 
	        	holder.artist.setText( artist.name ); 
	        } 
        } 
        else
        {
            holder.artist.setText( "" );
        }
        return convertView; 
    }

    public List<Tracks> getTracks() {
        return this.tracks;
    }

    /**
     * Keeps the given list reference and calls notifyDataSetChanged so the list view queries
     * getCount and getView again.
     */
    public void setTracks( List<Tracks> tracks ) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }
}
