/*
 * Binds a list of Album objects to list rows that show a cover image, a title and the artist name
 * as subtitle. setAlbums stores the list and asks for a redraw, after which the list widget calls
 * getCount for the row count and getView for each visible row. getView reuses recycled row views
 * through a holder kept in the view tag and rewrites every field on each bind, so nothing from an
 * earlier row survives. Flags set before binding add a one-based number to the title and append
 * the first tag.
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

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import core.AppContext;

public class AlbumAdapter extends BaseImageAdapter {

    /**
     * Kept by reference, not copied; null means no rows.
     */
    private List<Album> albums = null;
    private LayoutInflater inflater = null;
    private Fragment fragment = null;
    /**
     * Cap on rows shown; zero or any negative value means no cap.
     */
    private int maxCount = -1;
    private boolean showIndex = false;
    private boolean showTags = false;
    private boolean showTitle = true;
    private boolean showSubtitle = true;

    public AlbumAdapter(Fragment fragment) {
        super();
        inflater = LayoutInflater.from(ZentaliaApplication.instance);
        this.fragment = fragment;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        this.notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so a new cap shows only after the next redraw; setting
     * it before setAlbums avoids the wait.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // With maxCount 10, 25 albums give 10 rows and 6 albums give 6; with the default -1 every
        // album is shown, and a null list gives 0 in either branch.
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
        AlbumViewHolder vh;
        // Views are only inflated when the list has none to recycle; the holder saves repeated
        // findViewById lookups on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIdsMain.imageListItem, null);
            vh = new AlbumViewHolder();
            vh.image = (ImageView) convertView.findViewById(ResourceIds.coverImage);
            vh.title = (TextView) convertView.findViewById(ResourceIds.titleText);
            vh.subtitle = (TextView) convertView.findViewById(ResourceIds.subtitleText);

            convertView.setTag(vh);
        } else
            vh = (AlbumViewHolder) convertView.getTag();

        // getView is only called for positions below getCount, so albums is non-null here and the
        // index is within the list.
        Album album = albums.get(position);
        // The album id is inserted into a fixed square cover image URL on the image server.
        String url = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", album.id);
        loadCoverImage(fragment, url, vh.image);

        // Colors are set on every bind, not only at inflation, so every row, recycled or new, gets
        // the colors looked up at bind time.
        vh.title.setTextColor(AppContext.resources.getColor(StringIds.primaryText));
        vh.subtitle.setTextColor(AppContext.resources.getColor(StringIds.secondaryText));

        // With showIndex on, position 2 and name X give the title 3.X.
        if (showIndex) {
            vh.title.setText((position + 1) + "." + album.name);
        } else {
            vh.title.setText(album.name);
        }

        // Only the first tag is used, and it is appended with no space: name X and tag T give
        // X(T).
        if (showTags && album.tags != null && album.tags.tags != null && album.tags.tags.size() > 0) {
            vh.title.append("(" + album.tags.tags.get(0) + ")");
        }

        // album.artist must be non-null, since its name is read without a check.
        vh.subtitle.setText(album.artist.name);
        // the first row gets extra top padding
        if (position == 0 || position == 1) {
            convertView.setPadding(0, ZentaliaApplication.instance.getResources().getDimensionPixelSize(LayoutIds.topPadding), 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    private class AlbumViewHolder {
        public ImageView image;
        public TextView title;
        public TextView subtitle;
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    public void setShowTags(boolean showTags) {
        this.showTags = showTags;
    }

    /**
     * Kept as given; every row shows its title and subtitle.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

}
