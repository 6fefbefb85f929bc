/*
 * Binds playlist items to rows showing a name, an owner line, a track count, a total duration and
 * up to four cover images. The track count and duration each carry a tinted leading icon. Rows are
 * reused through a PlaylistHolder kept as the view tag, and each field is set again on every bind.
 * It has no click listener and no getter for its list; setItems only stores the list, and all of
 * its elements must be VeltabexPlaylistItem.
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
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.utils.DateTimeUtils;
import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter2 extends VeltabexBaseAdapter {
  private Context context = null;
  /**
   * Empty until setItems; getCount reports a null list as zero rows.
   */
  private List<VeltabexBaseItem> items = new ArrayList();
  private Fragment fragment;

  public PlaylistAdapter2(Context context, Fragment fragment) {
    this.context = context;
    this.fragment = fragment;
  }

  public void setItems(List<VeltabexBaseItem> list) {
    this.items = list;
  }

  @Override
  public int getCount() {
    int i = 0;
    List<VeltabexBaseItem> list = this.items;
    if (list != null) {
      i = list.size();
    }
    return i;
  }

  @Override
  public Object getItem(int i) {
    // Returns the position, not the playlist.
    return i;
  }

  @Override
  public long getItemId(int i) {
    return (long) i;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    PlaylistHolder playlistHolder;
    // Each layout lookup runs only when a new row is inflated; the holder then serves every later
    // bind of that row.
    if (view == null) {
      playlistHolder = new PlaylistHolder();
      view = LayoutInflater.from(this.context).inflate(LayoutIds.veltabex_playlist_item, null);
      playlistHolder.cover1 = (ImageView) view.findViewById(ResourceIds.playlist_cover_1);
      playlistHolder.cover2 = (ImageView) view.findViewById(ResourceIds.playlist_cover_2);
      playlistHolder.cover3 = (ImageView) view.findViewById(ResourceIds.playlist_cover_3);
      playlistHolder.cover4 = (ImageView) view.findViewById(ResourceIds.playlist_cover_4);
      playlistHolder.title = (TextView) view.findViewById(ResourceIds.item_title);
      playlistHolder.subtitle = (TextView) view.findViewById(ResourceIds.item_subtitle);
      playlistHolder.trackCount = (TextView) view.findViewById(ResourceIds.text_line_1);
      playlistHolder.duration = (TextView) view.findViewById(ResourceIds.text_line_2);
      view.setTag(playlistHolder);
    } else {
      playlistHolder = (PlaylistHolder) view.getTag();
    }
    // Every element must be a VeltabexPlaylistItem, or this cast throws ClassCastException.
    VeltabexPlaylistItem veltabexPlaylistItem = (VeltabexPlaylistItem) this.items.get(position);
    playlistHolder.title.setTextColor(AppContext.resources.getColor(ColorIds.text_primary));
    playlistHolder.title.setText(veltabexPlaylistItem.name);
    playlistHolder.subtitle.setTextColor(AppContext.resources.getColor(ColorIds.text_secondary));
    playlistHolder.subtitle.setText("By " + veltabexPlaylistItem.owner_name);
    // The icon is looked up by name and tinted with the primary text color; a null result leaves
    // the text without an icon.
    Drawable tintedDrawable = DrawableTextUtils
        .getTintedDrawable("sourcemanage_veltabex_015_default", AppContext.resources
            .getColor(ColorIds.text_primary));
    if (tintedDrawable != null) {
      // setCompoundDrawables draws a drawable within its current bounds, so they are set to its
      // minimum size first.
      tintedDrawable.setBounds(0, 0, tintedDrawable.getMinimumWidth(),
          tintedDrawable.getMinimumHeight());
      playlistHolder.trackCount.setCompoundDrawables(tintedDrawable, null, null, null);
    }
    playlistHolder.trackCount.setText(veltabexPlaylistItem.tracks_count);
    Drawable tintedDrawable2 = DrawableTextUtils
        .getTintedDrawable("sourcemanage_veltabex_016_default", AppContext.resources
            .getColor(ColorIds.text_primary));
    if (tintedDrawable2 != null) {
      tintedDrawable2.setBounds(0, 0, tintedDrawable2.getMinimumWidth(),
          tintedDrawable2.getMinimumHeight());
      playlistHolder.duration.setCompoundDrawables(tintedDrawable2, null, null, null);
    }
    // A duration of 0 shows empty text instead of a formatted zero, and this also clears text left
    // over from a recycled row.
    if (veltabexPlaylistItem.getDuration() != 0) {
      playlistHolder.duration.setText(DateTimeUtils.formatDuration(veltabexPlaylistItem.getDuration()));
    } else {
      playlistHolder.duration.setText("");
    }
    // With a null image array, no cover is touched.
    if (veltabexPlaylistItem.image_large != null) {
      // Index i picks the cover slot: 0 to 3 map to cover1 to cover4, and entries past index 3 are
      // skipped. An empty entry sets its slot to GONE so the space collapses. For example, the
      // array ["a", "", "c"] shows cover1 and cover3 and hides cover2.
      for (int i = 0; i < veltabexPlaylistItem.image_large.length; i++) {
        String str = veltabexPlaylistItem.image_large[i];
        if (i == 0) {
          if (StringUtils.isEmpty(str)) {
            playlistHolder.cover1.setVisibility(View.GONE);
          } else {
            playlistHolder.cover1.setVisibility(View.VISIBLE);
            loadIcon(this.fragment, playlistHolder.cover1, str);
          }
        } else if (i == 1) {
          if (StringUtils.isEmpty(str)) {
            playlistHolder.cover2.setVisibility(View.GONE);
          } else {
            playlistHolder.cover2.setVisibility(View.VISIBLE);
            loadIcon(this.fragment, playlistHolder.cover2, str);
          }
        } else if (i == 2) {
          if (StringUtils.isEmpty(str)) {
            playlistHolder.cover3.setVisibility(View.GONE);
          } else {
            playlistHolder.cover3.setVisibility(View.VISIBLE);
            loadIcon(this.fragment, playlistHolder.cover3, str);
          }
        } else if (i == 3) {
          if (StringUtils.isEmpty(str)) {
            playlistHolder.cover4.setVisibility(View.GONE);
          } else {
            playlistHolder.cover4.setVisibility(View.VISIBLE);
            loadIcon(this.fragment, playlistHolder.cover4, str);
          }
        }
      }
    }
    return view;
  }

  /**
   * Filled only in getView, when a row is first inflated.
   */
  public class PlaylistHolder {
    public ImageView cover1 = null;
    public ImageView cover2 = null;
    public TextView duration = null;
    public ImageView cover3 = null;
    public ImageView cover4 = null;
    public TextView subtitle = null;
    public ImageView extraImage = null;
    public TextView title = null;
    public TextView trackCount = null;

    public PlaylistHolder() {
    }
  }

}
