/*
 * Binds a list of Playlists objects to rows showing a wide banner image, the playlist name, a line
 * of sample artist names and a line of tags. setPlaylists stores the list and redraws, and getView
 * reuses rows through a holder kept in the view tag. Each bind rewrites both text lines, using an
 * empty string when the data is missing, so recycled rows keep nothing from earlier playlists.
 */
package app.rhapsody.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Playlists;

import java.util.List;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;
import core.AppContext;

public class PlaylistAdapter extends BaseImageAdapter {

    private List<Playlists> playlists = null;
    private Fragment fragment = null;
    private LayoutInflater inflater = LayoutInflater.from(ZentaliaApplication.instance);

    class PlaylistViewHolder {
        public ImageView image;
        public TextView title;
        public TextView artists;
        public TextView tags;
    }

    public PlaylistAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setPlaylists(List<Playlists> playlists) {
        this.playlists = playlists;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        if (playlists == null)
            return 0;
        return playlists.size();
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
        PlaylistViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIdsMain.playlistItem, null);
            vh = new PlaylistViewHolder();
            vh.image = (ImageView) convertView.findViewById(ResourceIds.coverImage);
            vh.title = (TextView) convertView.findViewById(ResourceIds.titleText);
            vh.artists = (TextView) convertView.findViewById(ResourceIds.artistsText);
            vh.tags = (TextView) convertView.findViewById(ResourceIds.tagsText);

            convertView.setTag(vh);
        } else
            vh = (PlaylistViewHolder) convertView.getTag();

        // Only positions below getCount reach here, so the list is non-null and the index is
        // valid.
        Playlists playlist = playlists.get(position);
        // The playlist id fills the banner URL; the image is stretched to the view bounds with
        // FIT_XY and loaded through the second loader helper.
        String url = String.format("https://api.torraria.com/imageserver/v2/playlists/%s/artists/images/1200x400.jpg", playlist.id);
        vh.image.setScaleType(ImageView.ScaleType.FIT_XY);
        loadRoundImage(fragment, url, vh.image);

        vh.title.setText(playlist.name);
        vh.title.setTextColor(AppContext.resources.getColor(StringIds.primaryText));
        vh.artists.setTextColor(AppContext.resources.getColor(StringIds.secondaryText));
        vh.tags.setTextColor(AppContext.resources.getColor(StringIds.secondaryText));

        // Sample artists A and B give the display prefix, a space, then A, B.
        if (playlist.sampleArtists != null && playlist.sampleArtists.size() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append(DrawableTextUtils.getDisplayString("torraria_Including") + " ");
            for (int i = 0; i < playlist.sampleArtists.size(); i++) {
                sb.append(playlist.sampleArtists.get(i).name);
                // The separator is left off after the last name.
                if (i != playlist.sampleArtists.size() - 1) {
                    sb.append(", ");
                }
            }
            vh.artists.setText(sb.toString());
        } else {
            // Cleared explicitly, since a recycled row still holds the previous playlist's text.
            vh.artists.setText("");
        }

        // Tags are joined with no separator: tags rock and pop give #rock#pop.
        if (playlist.tags != null && playlist.tags.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < playlist.tags.size(); i++) {
                sb.append("#" + playlist.tags.get(i).name);
            }
            // The StringBuffer is passed as a CharSequence, so its current contents are shown.
            vh.tags.setText(sb);
        } else {
            vh.tags.setText("");
        }

        return convertView;
    }

}
