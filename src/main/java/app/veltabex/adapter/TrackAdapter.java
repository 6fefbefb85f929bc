/*
 * Binds track search results to rows with a title, an artist-and-album line, a hi-res badge, a
 * cover and a more button, reusing rows through a TrackHolder kept as the view tag. Two optional
 * listeners split taps: the more button reports the position to TrackClickListener, and the rest
 * of the row reports it to TrackSelectListener. When the application has a current device, the
 * title of the track that isCurrentTrack matches is drawn in the highlight color. Every element of
 * the list from setItems must be a SearchTracksItem.
 */
package app.veltabex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.AppContext;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.search.SearchTracksItem;

import java.util.ArrayList;
import java.util.List;

public class TrackAdapter extends VeltabexBaseAdapter {
  TrackClickListener clickListener;
  TrackSelectListener selectListener;
  private Context context = null;
  private Fragment fragment;
  /**
   * The wildcard lets callers pass a list of any VeltabexBaseItem subtype. getView still requires
   * every element to be a SearchTracksItem.
   */
  private List<? extends VeltabexBaseItem> items = new ArrayList();

  public TrackAdapter(Context context, Fragment fragment) {
    this.context = context;
    this.fragment = fragment;
  }

  public List<? extends VeltabexBaseItem> getItems() {
    return this.items;
  }

  /**
   * Returns null instead of throwing when the list is null or i is at or past its end; for
   * example, with 3 items getItemAt(3) gives null.
   */
  public VeltabexBaseItem getItemAt(int i) {
    if (this.items == null || this.items.size() <= i) {
      return null;
    }
    return this.items.get(i);
  }

  public void setItems(List<? extends VeltabexBaseItem> list) {
    this.items = list;
  }

  public void setOnTrackClickListener(TrackClickListener trackClickListener) {
    this.clickListener = trackClickListener;
  }

  public void setOnTrackSelectListener(TrackSelectListener trackSelectListener) {
    this.selectListener = trackSelectListener;
  }

  @Override
  public int getCount() {
    List<? extends VeltabexBaseItem> list = this.items;
    return list == null ? 0 : list.size();
  }

  @Override
  public Object getItem(int i) {
    // Returns the position, not the track; use getItemAt for the track.
    return i;
  }

  @Override
  public long getItemId(int i) {
    return (long) i;
  }

  @Override
  public View getView(final int position, View view, ViewGroup viewGroup) {
    TrackHolder trackHolder;
    if (view == null) {
      trackHolder = new TrackHolder();
      view = LayoutInflater.from(this.context).inflate(LayoutIds.veltabex_track_item, null);
      trackHolder.root = view;
      trackHolder.cover = (ImageView) view.findViewById(ResourceIds.item_cover);
      trackHolder.title = (TextView) view.findViewById(ResourceIds.text_line_1);
      trackHolder.artist = (TextView) view.findViewById(ResourceIds.text_line_2);
      trackHolder.extraText1 = (TextView) view.findViewById(ResourceIds.text_line_3);
      trackHolder.extraText2 = (TextView) view.findViewById(ResourceIds.text_line_4);
      trackHolder.extraText3 = (TextView) view.findViewById(ResourceIds.text_line_5);
      trackHolder.addButton = (ImageView) view.findViewById(ResourceIds.more_button);
      trackHolder.hiresBadge = (ImageView) view.findViewById(ResourceIds.hires_badge);
      view.setTag(trackHolder);
    } else {
      trackHolder = (TrackHolder) view.getTag();
    }
    SearchTracksItem searchTracksItem = (SearchTracksItem) this.items.get(position);
    trackHolder.title.setTextColor(AppContext.resources.getColor(ColorIds.text_primary));
    trackHolder.title.setText(searchTracksItem.title);
    trackHolder.artist.setTextColor(AppContext.resources.getColor(ColorIds.text_secondary));
    String str = searchTracksItem.album_artist_name;
    // TextUtils.isEmpty is true for both null and "", so a missing album artist leaves only the
    // album title; otherwise the line reads artist, a middle dot, then album title.
    if (TextUtils.isEmpty(str)) {
      trackHolder.artist.setText(searchTracksItem.album_title);
    } else {
      trackHolder.artist.setText(str + " · " + searchTracksItem.album_title);
    }
    // GONE frees the badge's space when the track is not hi-res.
    if (searchTracksItem.hires) {
      trackHolder.hiresBadge.setVisibility(View.VISIBLE);
    } else {
      trackHolder.hiresBadge.setVisibility(View.GONE);
    }
    loadIcon(this.fragment, trackHolder.cover, searchTracksItem.album_image_large);
    // Highlight the track that is currently playing on the connected device.
    if (ZentaliaApplication.instance.currentDevice != null) {
      // Inside this block the title color is set again, to either highlight or primary; with no
      // current device the block is skipped and the primary color set above stays.
      int color = this.context.getColor(ColorIds.text_highlight);
      if (isCurrentTrack(searchTracksItem)) {
        trackHolder.title.setTextColor(color);
      } else {
        trackHolder.title.setTextColor(AppContext.resources.getColor(ColorIds.text_primary));
      }
    }
    // The icon is set on every bind, so the layout's own image for more_button is always replaced.
    trackHolder.addButton.setImageResource(DrawableIds.icon_more);
    // A tap on the more button is handled by this listener and goes to clickListener, while taps
    // elsewhere on the row go to selectListener. Both handlers are replaced on each bind so that a
    // recycled row reports its current position.
    trackHolder.addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (TrackAdapter.this.clickListener != null) {
          TrackAdapter.this.clickListener.onTrackClick(position);
        }
      }
    });
    trackHolder.root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (TrackAdapter.this.selectListener != null) {
          TrackAdapter.this.selectListener.onTrackSelect(position);
        }
      }
    });
    return view;
  }

  public interface TrackClickListener {
    void onTrackClick(int i);
  }

  public interface TrackSelectListener {
    void onTrackSelect(int i);
  }

  /**
   * Filled only when a row is first inflated; getView reads its views on every later bind of that
   * row.
   */
  public class TrackHolder {
    public TextView artist = null;
    public ImageView addButton;
    public ImageView cover;
    public TextView extraText1 = null;
    public TextView extraText2 = null;
    public TextView extraText3 = null;
    public ImageView hiresBadge;
    public View root = null;
    public TextView title = null;

    public TrackHolder() {
    }
  }
}
