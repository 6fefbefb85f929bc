/*
 * Binds a list of Artist objects to grid cells that show an artist image and the artist's name.
 * setArtists stores the list and asks for a redraw; the grid then calls getCount and getView, and
 * getView reuses recycled cells through a holder kept in the view tag. Cells use their own grid
 * layout, with no numbering and no subtitle.
 */
package app.rhapsody.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Artist;

import java.util.List;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import core.AppContext;

public class ArtistGridAdapter extends BaseImageAdapter {

    private List<Artist> artists = null;
    private LayoutInflater inflater = null;
    private Fragment fragment = null;
    private int maxCount = -1;

    public ArtistGridAdapter(Fragment fragment) {
        super();
        inflater = LayoutInflater.from(ZentaliaApplication.instance);
        this.fragment = fragment;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<Artist> getArtists() {
        return artists;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, otherwise the list size, capped at maxCount when that is
        // positive.
        if (maxCount > 0) {
            if (artists == null) {
                return 0;
            } else {
                if (artists.size() > maxCount) {
                    return maxCount;
                } else {
                    return artists.size();
                }
            }
        } else {
            if (artists == null) {
                return 0;
            } else
                return artists.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ArtistGridViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIdsMain.artistGridItem, null);
            vh = new ArtistGridViewHolder();
            vh.image = (ImageView) convertView.findViewById(ResourceIds.coverImage);
            vh.title = (TextView) convertView.findViewById(ResourceIds.gridTitleText);

            convertView.setTag(vh);
        } else
            vh = (ArtistGridViewHolder) convertView.getTag();

        // Only positions below getCount reach here, so the list is non-null and the index in
        // range.
        Artist artist = artists.get(position);
        // Uses the same artist image URL as the numbered artist list.
        String url = String.format("https://api.torraria.com/imageserver/v2/artists/%s/images/633x422.jpg", artist.id);
        loadCoverImage(fragment, url, vh.image);
        // Color is set on each bind so recycled cells look the same as new ones.
        vh.title.setTextColor(AppContext.resources.getColor(StringIds.primaryText));
        vh.title.setText(artist.name);

        return convertView;
    }

    private class ArtistGridViewHolder {
        public ImageView image;
        public TextView title;
    }

}
