/*
 * Binds a list of album search results to list rows. getView inflates a row or reuses one, caches
 * its child views in an AlbumHolder kept as the view tag, then fills title, artist, hi-res badge
 * and cover from the SearchAlbumsItem at that position. Row taps are passed out as the position
 * through the optional AlbumClickListener. Every element of the list given to setItems must be a
 * SearchAlbumsItem.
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
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.search.SearchAlbumsItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends VeltabexBaseAdapter {
  AlbumClickListener clickListener;
  private Context context = null;
  private Fragment fragment;
  /**
   * Starts empty, so getCount is 0 before setItems; setItems may replace it with null, which
   * getCount also reports as 0.
   */
  private List<VeltabexBaseItem> items = new ArrayList();

  public AlbumAdapter(Context context, Fragment fragment) {
    this.context = context;
    this.fragment = fragment;
  }

  public List<VeltabexBaseItem> getItems() {
    return this.items;
  }

  public void setItems(List<VeltabexBaseItem> list) {
    this.items = list;
  }

  public void setOnItemClickListener(AlbumClickListener albumClickListener) {
    this.clickListener = albumClickListener;
  }

  @Override
  public int getCount() {
    List<VeltabexBaseItem> list = this.items;
    return list == null ? 0 : list.size();
  }

  @Override
  public Object getItem(int i) {
    // Returns the position itself, boxed as an Integer, not the album; callers read the album
    // through getItems.
    return i;
  }

  @Override
  public long getItemId(int i) {
    return (long) i;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    AlbumHolder albumHolder;
    // A null view means there is no row to recycle, so one is inflated and its children are looked
    // up once; a recycled row gets its holder back from the tag.
    if (view == null) {
      albumHolder = new AlbumHolder();
      view = LayoutInflater.from(this.context).inflate(LayoutIds.veltabex_album_item, null);
      albumHolder.root = view;
      albumHolder.cover = (ImageView) view.findViewById(ResourceIds.item_cover);
      albumHolder.title = (TextView) view.findViewById(ResourceIds.text_line_1);
      albumHolder.artist = (TextView) view.findViewById(ResourceIds.text_line_2);
      albumHolder.hiresBadge = (ImageView) view.findViewById(ResourceIds.hires_badge);
      view.setTag(albumHolder);
    } else {
      albumHolder = (AlbumHolder) view.getTag();
    }
    SearchAlbumsItem searchAlbumsItem = (SearchAlbumsItem) this.items.get(position);
    albumHolder.title.setTextColor(AppContext.resources.getColor(ColorIds.text_primary));
    albumHolder.title.setText(searchAlbumsItem.title);
    albumHolder.artist.setTextColor(AppContext.resources.getColor(ColorIds.text_secondary));
    albumHolder.artist.setText(searchAlbumsItem.artist_name);
    // INVISIBLE rather than GONE keeps the badge's space, so the row layout is the same whether or
    // not the album is hi-res.
    if (searchAlbumsItem.hires) {
      albumHolder.hiresBadge.setVisibility(View.VISIBLE);
    } else {
      albumHolder.hiresBadge.setVisibility(View.INVISIBLE);
    }
    loadIcon(this.fragment, albumHolder.cover, searchAlbumsItem.image_large);
    // A new listener is set on every bind so that a recycled row reports its current position, not
    // the one it was first built for.
    albumHolder.root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (AlbumAdapter.this.clickListener != null) {
          AlbumAdapter.this.clickListener.onAlbumClick(position);
        }
      }
    });
    return view;
  }

  public interface AlbumClickListener {
    void onAlbumClick(int i);
  }

  public class AlbumHolder {
    public ImageView cover;
    public TextView artist = null;
    public TextView extraText1 = null;
    public TextView extraText2 = null;
    public ImageView hiresBadge;
    public View root = null;
    public TextView title = null;

    public AlbumHolder() {
    }
  }
}
