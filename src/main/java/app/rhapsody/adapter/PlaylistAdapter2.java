/*
 * Binds a list of playlists to rows that show a cover image and a name. setPlaylists replaces the
 * list and refreshes the view, and getCount reports the list's size. getView builds each cover
 * request from the playlist's id and loads it through loadCoverImage from BaseImageAdapter, tying
 * the load to the fragment given at construction.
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
import com.galsaza.model.rhapsody.Playlists;

import java.util.List;

public class PlaylistAdapter2 extends BaseImageAdapter {
    private LayoutInflater inflater;
    private List<Playlists> playlists = null;
    /**
     * Passed to loadCoverImage on every bind, so image loads are scoped to this fragment.
     */
    private Fragment fragment = null;

    public PlaylistAdapter2(Fragment f){
        inflater = LayoutInflater.from(ZentaliaApplication.instance);
        this.fragment = f;
    }

    public List<Playlists> getPlaylists() {
        return playlists;
    }

    /**
     * The list is kept by reference; a caller that changes it later must call this again, or
     * notify the adapter, before the rows reflect the change.
     */
    public void setPlaylists(List<Playlists> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setPlaylists is called, the adapter reports no rows.
        if(playlists==null)
            return 0;
        return playlists.size();    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed through the adapter; callers can use getPlaylists with the row
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PlaylistHolder holder = null;
        // The row's views are looked up once on inflation and cached in the tag; recycled rows
        // reuse them.
        if(convertView==null){
            convertView = inflater.inflate(ResourceIdsMain.item_playlist, null);
            holder = new PlaylistHolder();
            holder.cover = (ImageView)convertView.findViewById(ResourceIds.cover);
            holder.title = (TextView)convertView.findViewById(ResourceIds.playlist_title);
            convertView.setTag(holder);
        }else{
            holder = (PlaylistHolder)convertView.getTag();
        }

        Playlists playlist = playlists.get(position);

        // The cover request is built from the playlist id alone, so no image field on the model is
        // read.
        String albumurl = String.format("https://api.torraria.com/imageserver/v2/playlists/%s/albums/images/500x500.jpeg?montage=3x1", playlist.id);
        loadCoverImage(fragment, albumurl, holder.cover);
        holder.title.setTextColor(AppContext.resources.getColor(StringIds.text_primary));
        holder.title.setText(playlist.name);

        return convertView;
    }

    private class PlaylistHolder{
        public ImageView cover;
        public TextView  title;
    }
}
