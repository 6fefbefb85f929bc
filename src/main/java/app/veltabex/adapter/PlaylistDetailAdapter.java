/*
 * Builds the track rows of a list, reusing row views: getView inflates a row only when none is
 * passed in, caches its child views in a Holder stored as the view's tag, then fills title,
 * artist/album line, hi-res badge and cover from the item at that position. Rows come from the
 * list passed to setItems. Taps call the two listener interfaces with the row's position.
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

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.playlist.PlaylistDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Track rows of a playlist page. A tap on the row goes to PlayClickListener, and a tap on the more
 * button goes to MoreClickListener.
 */
public class PlaylistDetailAdapter extends VeltabexBaseAdapter {
  /**
   * The listeners are read when a tap happens, not when a row is bound, so setting them after the
   * rows exist still works; while one is null, its tap does nothing.
   */
  private PlayClickListener playClickListener;
  private MoreClickListener moreClickListener;
  private Context context;
  private Fragment fragment;
  /**
   * Starts empty, so getCount is 0 before setItems. setItems keeps the caller's list object
   * itself, so later changes to that list show on the next getView.
   */
  private List<? extends VeltabexBaseItem> items = new ArrayList<>();

  public PlaylistDetailAdapter(Context context, Fragment fragment) {
    this.context = context;
    this.fragment = fragment;
  }

  public void setItems(List<? extends VeltabexBaseItem> list) {
    this.items = list;
  }

  public void setPlayClickListener(PlayClickListener listener) {
    this.playClickListener = listener;
  }

  public void setMoreClickListener(MoreClickListener listener) {
    this.moreClickListener = listener;
  }

  @Override
  public int getCount() {
    // A null list from setItems counts as no rows.
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int i) {
    // Returns the position itself (boxed), not the track; callers look the track up in their own
    // list.
    return i;
  }

  @Override
  public long getItemId(int i) {
    // The id is the position, so a track's id changes when the list is reordered.
    return (long) i;
  }

  @Override
  public View getView(final int position, View view, ViewGroup viewGroup) {
    Holder holder;
    // Only a view with no row to reuse is inflated and searched with findViewById; a reused view
    // brings its Holder back through getTag.
    if (view == null) {
      holder = new Holder();
      view = LayoutInflater.from(this.context).inflate(LayoutIds.veltabex_track_item, null);
      holder.root = view;
      holder.cover = (ImageView) view.findViewById(ResourceIds.item_cover);
      holder.title = (TextView) view.findViewById(ResourceIds.text_line_1);
      holder.artist = (TextView) view.findViewById(ResourceIds.text_line_2);
      holder.addButton = (ImageView) view.findViewById(ResourceIds.more_button);
      holder.hiresBadge = (ImageView) view.findViewById(ResourceIds.hires_badge);
      view.setTag(holder);
    } else {
      holder = (Holder) view.getTag();
    }
    VeltabexBaseItem item = this.items.get(position);
    holder.title.setText(item.title);
    // Only a PlaylistDetailItem sets the artist line, badge and cover; any other item sets only
    // the title.
    if (item instanceof PlaylistDetailItem) {
      PlaylistDetailItem track = (PlaylistDetailItem) item;
      String str = track.album_artist_name;
      // An artist "A" with album "B" gives "A · B"; a null or empty artist gives just "B".
      if (TextUtils.isEmpty(str)) {
        holder.artist.setText(track.album_title);
      } else {
        holder.artist.setText(str + " · " + track.album_title);
      }
      holder.hiresBadge.setVisibility(track.hires ? View.VISIBLE : View.GONE);
      // The cover is loaded through the fragment given to the constructor.
      loadIcon(this.fragment, holder.cover, track.album_image_large);
    }
    holder.addButton.setImageResource(DrawableIds.icon_more);
    // New listeners are set on every bind, so a reused view reports the position it shows now
    // rather than the one it was made for.
    holder.addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (moreClickListener != null) {
          moreClickListener.onItemMore(position);
        }
      }
    });
    holder.root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (playClickListener != null) {
          playClickListener.onItemPlay(position);
        }
      }
    });
    return view;
  }

  /**
   * Holds one row's child views; it is stored as that row view's tag.
   */
  static class Holder {
    View root;
    ImageView cover;
    TextView title;
    TextView artist;
    ImageView addButton;
    ImageView hiresBadge;
  }

  /**
   * Gets the position of the row whose body was tapped.
   */
  public interface PlayClickListener {
    void onItemPlay(int position);
  }

  /**
   * Gets the position of the row whose more button was tapped.
   */
  public interface MoreClickListener {
    void onItemMore(int position);
  }
}
