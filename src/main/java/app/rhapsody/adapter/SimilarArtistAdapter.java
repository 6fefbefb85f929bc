/*
 * Groups similar artists into up to four categories and renders each category as a row holding a
 * title and a two-column grid of artists. The constructor calls buildCategories once, which
 * records the non-empty categories in a fixed order in categoryNames and maps each name to its
 * artist list in groups. getView looks up the row's name in groups, fills the grid with a new
 * ArtistAdapter, and forwards a grid tap to OnArtistClickListener with the tapped Artist. The data
 * is fixed at construction; no setter replaces it.
 */
package app.rhapsody.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.AppContext;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.SimilarArtist;
import com.galsaza.view.custom_view.ExpendGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimilarArtistAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Resources resources;

    private Fragment fragment = null;
    /**
     * Sets the row order: position n shows the n-th name added here.
     */
    private List<String> categoryNames = null;
    /**
     * Keyed by the same names as categoryNames; both are filled together in buildCategories.
     */
    private HashMap<String, List<Artist>> groups;

    public SimilarArtistAdapter(Fragment f, SimilarArtist similar){
        inflater = LayoutInflater.from(ZentaliaApplication.instance);
        resources = ZentaliaApplication.instance.getResources();
        this.fragment = f;
        buildCategories(similar);
    }

    /**
     * Categories are checked in the fixed order contemporaries, followers, influencers, related,
     * and a null or empty list is skipped. Example: if only followers and related have artists,
     * categoryNames is [followers, related] and position 1 shows related.
     */
    private void buildCategories(SimilarArtist similar){
        groups = new HashMap<>();
        categoryNames = new ArrayList<>();

        if(similar.contemporaries !=null && similar.contemporaries.size()>0){
            categoryNames.add("contemporaries");
            groups.put("contemporaries", similar.contemporaries);
        }

        if(similar.followers !=null && similar.followers.size()>0){
            categoryNames.add("followers");
            groups.put("followers", similar.followers);
        }

        if(similar.influencers !=null && similar.influencers.size()>0){
            categoryNames.add("influencers");
            groups.put("influencers", similar.influencers);
        }

        if(similar.related !=null && similar.related.size()>0){
            categoryNames.add("related");
            groups.put("related", similar.related);
        }

    }
    /**
     * Read when a grid cell is tapped, not when rows are bound, so setting it after rows appear
     * still takes effect.
     */
    private OnArtistClickListener artistListener;
    public void setOnArtistClickListener(OnArtistClickListener l){
        artistListener = l;
    }
    public interface OnArtistClickListener{
        public void onArtistClick(Artist artist);
    }


    @Override
    public int getCount() {
        // Equals categoryNames.size(), because every name goes into both collections and the four
        // keys are distinct.
        return groups.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CategoryHolder holder = null;
        if(convertView==null){
            convertView = inflater.inflate(ResourceIdsMain.item_similar_artist, null);
            holder = new CategoryHolder();
            holder.title = (TextView)convertView.findViewById(ResourceIds.category_title);
            holder.grid = (ExpendGridView)convertView.findViewById(ResourceIds.artist_grid);
            convertView.setTag(holder);
        }else{
            holder = (CategoryHolder)convertView.getTag();
        }

        String title = categoryNames.get(position);
        final List<Artist> artists = groups.get(title);

        holder.title.setTextColor(AppContext.resources.getColor(StringIds.text_primary));
        // The category key itself is shown as the title.
        holder.title.setText(title);

        // Grid layout is set on every bind because the row may be recycled.
        holder.grid.setNumColumns(2);
        holder.grid.setHorizontalSpacing(resources.getDimensionPixelSize(LayoutIds.grid_spacing));
        holder.grid.setVerticalSpacing(0);
        holder.grid.setPadding(resources.getDimensionPixelSize(LayoutIds.grid_spacing), 0, resources.getDimensionPixelSize(LayoutIds.grid_spacing), 0);

        // A new ArtistAdapter on every bind makes the grid show this row's artists, not those of
        // the row it was recycled from.
        ArtistAdapter adapter = new ArtistAdapter(fragment);
        adapter.setArtists(artists);
        holder.grid.setAdapter(adapter);
        // The handler captures this row's artists list, and the grid position i indexes into it.
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(artistListener!=null)
                    artistListener.onArtistClick(artists.get(i));
            }
        });

        return convertView;
    }

    private class CategoryHolder{
        public TextView title;
        public ExpendGridView grid;
    }
}
