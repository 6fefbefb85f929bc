/*
 * Binds artist search results to list rows, reusing rows through an ArtistHolder stored as the
 * view tag. For each position it shows the name, a line made of the album count and a lowercased
 * singular or plural label, and the picture. Row taps are reported through the optional
 * ArtistClickListener. The list from setItems is used as given, and every element must be a
 * SearchArtistsItem.
 */
package app.veltabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.AppContext;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.DrawableTextUtils;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.search.SearchArtistsItem;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends VeltabexBaseAdapter {
  ArtistClickListener clickListener;
  private Context context = null;
  private Fragment fragment;
  private List<VeltabexBaseItem> items = new ArrayList();

  public ArtistAdapter(Context context, Fragment fragment) {
    this.context = context;
    this.fragment = fragment;
  }

  public List<VeltabexBaseItem> getItems() {
    return this.items;
  }

  public void setItems(List<VeltabexBaseItem> list) {
    this.items = list;
  }

  public void setOnItemClickListener(ArtistClickListener artistClickListener) {
    this.clickListener = artistClickListener;
  }

  @Override
  public int getCount() {
    List<VeltabexBaseItem> list = this.items;
    return list == null ? 0 : list.size();
  }

  @Override
  public Object getItem(int i) {
    // Gives back the position, not the artist; getItems gives access to the artist itself.
    return i;
  }

  @Override
  public long getItemId(int i) {
    return (long) i;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    int i;
    ArtistHolder artistHolder;
    // Inflated with a null parent, the row is built once and its three child views are cached in
    // the holder.
    if (view == null) {
      artistHolder = new ArtistHolder();
      view = LayoutInflater.from(this.context).inflate(LayoutIds.veltabex_artist_item, null);
      artistHolder.root = view;
      artistHolder.cover = (ImageView) view.findViewById(ResourceIds.item_cover);
      artistHolder.name = (TextView) view.findViewById(ResourceIds.text_line_1);
      artistHolder.albumCount = (TextView) view.findViewById(ResourceIds.text_line_2);
      view.setTag(artistHolder);
    } else {
      artistHolder = (ArtistHolder) view.getTag();
    }
    SearchArtistsItem searchArtistsItem = (SearchArtistsItem) this.items.get(position);
    artistHolder.name.setTextColor(AppContext.resources.getColor(ColorIds.text_primary));
    artistHolder.name.setText(searchArtistsItem.name);
    // albums_count is text. An empty value counts as 0, and any other value must parse as an int,
    // or parseInt throws NumberFormatException.
    if (!StringUtils.isEmpty(searchArtistsItem.albums_count)) {
      i = Integer.parseInt(searchArtistsItem.albums_count);
    } else {
      i = 0;
    }
    artistHolder.albumCount.setTextColor(AppContext.resources.getColor(ColorIds.text_secondary));
    StringBuilder append = new StringBuilder().append(i).append(" ");
    String albumLabel;
    // Counts of 0 and 1 take the singular key. For example, albums_count "12" gives i = 12, the
    // plural key, and the text "12 " followed by that label in lower case.
    if (i <= 1) {
      albumLabel = DrawableTextUtils.getDisplayString("veltabex_album").toLowerCase();
    } else {
      albumLabel = DrawableTextUtils.getDisplayString("veltabex_Albums").toLowerCase();
    }
    artistHolder.albumCount.setText(append.append(albumLabel).toString());
    loadIcon(this.fragment, artistHolder.cover, searchArtistsItem.picture);
    // Replaced on each bind so that a recycled row reports the position it now shows.
    artistHolder.root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (ArtistAdapter.this.clickListener != null) {
          ArtistAdapter.this.clickListener.onArtistClick(position);
        }
      }
    });
    return view;
  }

  public interface ArtistClickListener {
    void onArtistClick(int i);
  }

  public class ArtistHolder {
    public TextView albumCount = null;
    public ImageView cover;
    public TextView name = null;
    public View root = null;

    public ArtistHolder() {
    }
  }
}
