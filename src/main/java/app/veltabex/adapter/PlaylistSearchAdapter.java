/*
 * Binds playlist search results to rows showing name, owner, track count, duration and the first
 * cover image. Row taps are sent out as positions through the optional PlaylistClickListener. Rows
 * are reused through a PlaylistSearchHolder stored as the view tag. Every element of the list
 * given to setItems must be a SearchPlaylistsItem, or the cast in getView throws
 * ClassCastException.
 */
package app.veltabex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.galsaza.model.veltabex.search.SearchPlaylistsItem;
import com.galsaza.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSearchAdapter extends VeltabexBaseAdapter {
  PlaylistClickListener clickListener;
  private Context context = null;
  private Fragment fragment;
  /**
   * Empty until setItems; null is allowed and counts as no rows.
   */
  private List<VeltabexBaseItem> items = new ArrayList();

  public PlaylistSearchAdapter(Context context, Fragment fragment) {
    this.context = context;
    this.fragment = fragment;
  }

  public void setItems(List<VeltabexBaseItem> list) {
    this.items = list;
  }

  public void setOnItemClickListener(PlaylistClickListener playlistClickListener) {
    this.clickListener = playlistClickListener;
  }

  @Override
  public int getCount() {
    List<VeltabexBaseItem> list = this.items;
    return list == null ? 0 : list.size();
  }

  @Override
  public Object getItem(int i) {
    // Returns the position, not the playlist item.
    return i;
  }

  @Override
  public long getItemId(int i) {
    return (long) i;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    PlaylistSearchHolder playlistSearchHolder;
    // Only a new row looks up its five child views; recycled rows get them back from the tag.
    if (view == null) {
      playlistSearchHolder = new PlaylistSearchHolder();
      view = LayoutInflater.from(this.context).inflate(LayoutIds.veltabex_search_playlist_item, null);
      playlistSearchHolder.root = view;
      playlistSearchHolder.cover = (ImageView) view.findViewById(ResourceIds.item_cover);
      playlistSearchHolder.name = (TextView) view.findViewById(ResourceIds.text_line_1);
      playlistSearchHolder.owner = (TextView) view.findViewById(ResourceIds.text_line_2);
      playlistSearchHolder.tracksCount = (TextView) view.findViewById(ResourceIds.text_line_3);
      playlistSearchHolder.duration = (TextView) view.findViewById(ResourceIds.text_line_4);
      view.setTag(playlistSearchHolder);
    } else {
      playlistSearchHolder = (PlaylistSearchHolder) view.getTag();
    }
    SearchPlaylistsItem searchPlaylistsItem = (SearchPlaylistsItem) this.items.get(position);
    playlistSearchHolder.name.setText(searchPlaylistsItem.name);
    playlistSearchHolder.name.setTextColor(AppContext.resources.getColor(ColorIds.text_primary));
    playlistSearchHolder.owner.setText("By " + searchPlaylistsItem.owner_name);
    playlistSearchHolder.owner.setTextColor(AppContext.resources.getColor(ColorIds.text_secondary));
    playlistSearchHolder.tracksCount.setText(searchPlaylistsItem.tracks_count);
    playlistSearchHolder.tracksCount.setTextColor(AppContext.resources.getColor(ColorIds.text_secondary));
    // A zero duration gives empty text, which also clears a value left on a recycled row; any
    // other value goes through DateTimeUtils.formatDuration.
    if (searchPlaylistsItem.duration != 0) {
      playlistSearchHolder.duration.setText(DateTimeUtils.formatDuration(searchPlaylistsItem.duration));
    } else {
      playlistSearchHolder.duration.setText("");
    }
    playlistSearchHolder.duration.setTextColor(AppContext.resources.getColor(ColorIds.text_secondary));
    // Icons are looked up by name and tinted with the primary text color, while the texts beside
    // them use the secondary color. A null lookup leaves the text without an icon.
    Drawable tintedDrawable = DrawableTextUtils
        .getTintedDrawable("sourcemanage_veltabex_015_default", AppContext.resources
            .getColor(ColorIds.text_primary));
    if (tintedDrawable != null) {
      playlistSearchHolder.tracksCount.setCompoundDrawables(tintedDrawable, null, null, null);
    }
    Drawable tintedDrawable2 = DrawableTextUtils
        .getTintedDrawable("sourcemanage_veltabex_016_default", AppContext.resources
            .getColor(ColorIds.text_primary));
    if (tintedDrawable2 != null) {
      playlistSearchHolder.duration.setCompoundDrawables(tintedDrawable2, null, null, null);
    }
    // Only the first entry of image_300 is used; a null or empty array skips the image load for
    // this bind.
    if (searchPlaylistsItem.image_300 != null && searchPlaylistsItem.image_300.length > 0) {
      loadIcon(this.fragment, playlistSearchHolder.cover, searchPlaylistsItem.image_300[0]);
    }
    // Set again on every bind so that a recycled row reports the position it now shows; taps do
    // nothing until a listener has been registered.
    playlistSearchHolder.root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (PlaylistSearchAdapter.this.clickListener != null) {
          PlaylistSearchAdapter.this.clickListener.onPlaylistClick(position);
        }
      }
    });
    return view;
  }

  /**
   * Receives the tapped row's position; the caller maps it back to the list it passed to setItems.
   */
  public interface PlaylistClickListener {
    void onPlaylistClick(int i);
  }

  public class PlaylistSearchHolder {
    public ImageView cover;
    public TextView duration = null;
    public TextView name = null;
    public TextView owner = null;
    public View root = null;
    public TextView tracksCount = null;

    public PlaylistSearchHolder() {
    }
  }
}
