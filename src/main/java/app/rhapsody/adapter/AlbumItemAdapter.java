/*
 * Binds a list of Album objects to grid cells showing a cover image, the album name, the artist
 * name and an optional badge. setAlbums stores the list and asks for a redraw, after which the
 * grid calls getCount and getView. Cells are recycled through a holder kept in the view tag, and
 * the badge follows the showIndicator flag, which is read again on each bind.
 */
package app.rhapsody.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Album;

import java.util.List;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import core.AppContext;

public class AlbumItemAdapter extends BaseImageAdapter {

    private Fragment fragment = null;
    private List<Album> albums = null;
    private LayoutInflater inflater = null;
    private int maxCount = -1;
    private boolean showIndicator = false;

    public AlbumItemAdapter(Fragment fragment) {
        super();
        inflater = LayoutInflater.from(ZentaliaApplication.instance);
        this.fragment = fragment;
    }

    /**
     * Returns the stored list itself, so changes made through it show only after the next
     * notifyDataSetChanged.
     */
    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list; otherwise the list size, capped at maxCount when that is
        // positive, so a cap of 8 with 20 albums gives 8.
        if (maxCount > 0) {
            if (albums == null) {
                return 0;
            } else {
                if (albums.size() > maxCount) {
                    return maxCount;
                } else {
                    return albums.size();
                }
            }
        } else {
            if (albums == null) {
                return 0;
            } else
                return albums.size();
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
        AlbumItemViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIdsMain.albumGridItem, null);
            vh = new AlbumItemViewHolder();
            vh.image = (ImageView) convertView.findViewById(ResourceIds.coverImage);
            vh.title = (TextView) convertView.findViewById(ResourceIds.gridTitleText);
            vh.subtitle = (TextView) convertView.findViewById(ResourceIds.gridSubtitleText);
            vh.badge = convertView.findViewById(ResourceIds.badgeImage);

            convertView.setTag(vh);
        } else
            vh = (AlbumItemViewHolder) convertView.getTag();

        // Visibility is written both ways on every bind so a recycled cell never keeps the badge
        // state of an earlier album.
        if (showIndicator)
            vh.badge.setVisibility(View.VISIBLE);
        else
            vh.badge.setVisibility(View.GONE);

        // The grid only asks for positions below getCount, so the list is non-null and the index
        // is in range.
        Album album = albums.get(position);
        // Builds the same square cover URL from the album id as the list-row album adapter.
        String url = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", album.id);
        loadCoverImage(fragment, url, vh.image);

        vh.title.setTextColor(AppContext.resources.getColor(StringIds.primaryText));
        vh.subtitle.setTextColor(AppContext.resources.getColor(StringIds.secondaryText));

        vh.title.setText(album.name);
        // album.artist must be non-null, as its name is read without a check.
        vh.subtitle.setText(album.artist.name);

        return convertView;
    }

    private class AlbumItemViewHolder {
        public ImageView image;
        public TextView title;
        public TextView subtitle;
        public ImageView badge;
    }

    /**
     * No redraw is requested; the new value applies to cells as they are next bound.
     */
    public void setShowIndicator(boolean show) {
        showIndicator = show;
    }

}
