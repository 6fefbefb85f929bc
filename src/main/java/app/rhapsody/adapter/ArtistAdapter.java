/*
 * Binds a list of Artist objects to numbered list rows showing an artist image and name, with the
 * subtitle line hidden. setArtists stores the list and asks for a redraw; getCount limits the row
 * count by maxCount when it is positive, and getView fills recycled rows through a holder stored
 * in the view tag. The first two positions get a top padding taken from a dimension resource, and
 * every other position is reset to none.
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

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import core.AppContext;

public class ArtistAdapter extends BaseImageAdapter {

    private Fragment fragment = null;
    private List<Artist> artists = null;
    private LayoutInflater inflater = null;
    /**
     * Maximum rows; -1 by default, and any value of zero or below shows the whole list.
     */
    private int maxCount = -1;

    public ArtistAdapter(Fragment fragment) {
        super();
        inflater = LayoutInflater.from(ZentaliaApplication.instance);
        this.fragment = fragment;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
        this.notifyDataSetChanged();
    }

    /**
     * Takes effect on the next redraw, since no notify call is made here.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // A cap of 5 with 12 artists returns 5, a cap of 5 with 3 artists returns 3, and a null
        // list returns 0.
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
        ArtistViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIdsMain.imageListItem, null);
            vh = new ArtistViewHolder();
            vh.image = (ImageView) convertView.findViewById(ResourceIds.coverImage);
            vh.name = (TextView) convertView.findViewById(ResourceIds.titleText);
            vh.subtitle = (TextView) convertView.findViewById(ResourceIds.subtitleText);
            convertView.setTag(vh);
        } else
            vh = (ArtistViewHolder) convertView.getTag();

        // getView is only asked for positions below getCount, so the list is non-null and the
        // index valid.
        Artist artist = artists.get(position);
        // The artist id is placed into the artist image URL.
        String url = String.format("https://api.torraria.com/imageserver/v2/artists/%s/images/633x422.jpg", artist.id);
        loadCoverImage(fragment, url, vh.image);
        vh.name.setTextColor(AppContext.resources.getColor(StringIds.primaryText));
        vh.subtitle.setTextColor(AppContext.resources.getColor(StringIds.secondaryText));

        // Numbering is one-based and always on: position 0 with name A shows 1.A.
        vh.name.setText((position + 1) + "." + artist.name);
        // Hidden on every bind, so this layout, shared with the album list rows, shows only the
        // name here.
        vh.subtitle.setVisibility(View.GONE);

        // the first row gets extra top padding
        if (position == 0 || position == 1) {
            convertView.setPadding(0, ZentaliaApplication.instance.getResources().getDimensionPixelSize(LayoutIds.topPadding), 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    private class ArtistViewHolder {
        public ImageView image;
        public TextView name;
        public TextView subtitle;
    }

}
