/*
 * Shows playlists in a list whose rows carry a letter header, and implements SectionIndexer so
 * sections are tied to positions by each playlist's sort letters. getSectionForPosition turns a
 * row into the character code of its first sort letter, getPositionForSection scans for the first
 * row whose uppercased first letter equals that code, and getView shows the header only on the row
 * where the two agree. Every playlist must have non-empty sort letters, since the first character
 * is read without a check.
 */
package app.rhapsody.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galsaza.model.rhapsody.Playlists;

import java.util.List;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import core.AppContext;

public class PlaylistIndexAdapter extends BaseAdapter implements SectionIndexer {

    private List<Playlists> playlists;
    private Context context;

    public PlaylistIndexAdapter(Context context, List<Playlists> playlists) {
        super();
        this.context = context;
        // The list is kept by reference, not copied.
        this.playlists = playlists;
    }

    public void setPlaylists(List<Playlists> playlists) {
        this.playlists = playlists;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (playlists == null)
            return 0;
        return playlists.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the image adapters, returns the actual playlist and uses the position as its id.
        return playlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so it returns the first row of the section and -1 when no
        // row starts with that letter; getView calls it on every bind, so each bind costs one pass
        // over the list.
        for (int i = 0; i < this.getCount(); i++) {
            String sortStr = playlists.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the char code of the first sort letter, so B gives 66.
        return playlists.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Playlists playlist = playlists.get(position);
        SectionViewHolder vh;
        if (convertView == null) {
            vh = new SectionViewHolder();
            // Inflated from the context given at construction.
            convertView = LayoutInflater.from(context).inflate(ResourceIdsMain.sortedListItem, null);
            vh.nameView = (TextView) convertView.findViewById(ResourceIds.nameText);
            vh.letterView = (TextView) convertView.findViewById(ResourceIds.catalogText);
            convertView.setTag(vh);
        } else {
            vh = (SectionViewHolder) convertView.getTag();
        }
        int section = getSectionForPosition(position);

        // the letter header is shown only on the first item of its section
        if (position == getPositionForSection(section)) {
            vh.letterView.setVisibility(View.VISIBLE);
            vh.letterView.setText(playlist.getSortLetters());
        } else {
            vh.letterView.setVisibility(View.GONE);
        }
        vh.nameView.setTextColor(AppContext.resources.getColor(StringIds.primaryText));
        vh.letterView.setTextColor(AppContext.resources.getColor(StringIds.primaryText));
        vh.letterView.setBackgroundColor(AppContext.resources.getColor(StringIds.secondaryText));
        vh.nameView.setText(playlists.get(position).name);

        return convertView;
    }

    final static class SectionViewHolder {
        TextView nameView;
        TextView letterView;
    }

}
