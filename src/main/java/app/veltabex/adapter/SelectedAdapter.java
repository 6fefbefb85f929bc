/*
 * Binds a ranked list of items to rows showing a rank number on a tinted background, a title, an
 * artist, a hi-res badge and a cover. The rank comes from the position alone, so the order of the
 * list given to setItems is the ranking. Rows are reused through a SelectedHolder stored as the
 * view tag. Row taps are passed out as positions through the optional SelectedClickListener.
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
import com.galsaza.model.veltabex.VeltabexSelectedByVeltabexItem;

import java.util.ArrayList;
import java.util.List;

public class SelectedAdapter extends VeltabexBaseAdapter {
  private Context context = null;
  private Fragment fragment;
  /**
   * Empty until setItems; a null list counts as zero rows.
   */
  private List<VeltabexBaseItem> items = new ArrayList();
  SelectedClickListener clickListener = null;

  public interface SelectedClickListener {
    void onItemClick(int i);
  }

  public SelectedAdapter(Context context, Fragment fragment) {
    this.context = context;
    this.fragment = fragment;
  }

  public void setItems(List<VeltabexBaseItem> list) {
    this.items = list;
  }

  public void setOnItemClickListener(SelectedClickListener selectedClickListener) {
    this.clickListener = selectedClickListener;
  }

  @Override
  public int getCount() {
    List<VeltabexBaseItem> list = this.items;
    return list == null ? 0 : list.size();
  }

  @Override
  public Object getItem(int i) {
    // Returns the position, not the item.
    return i;
  }

  @Override
  public long getItemId(int i) {
    return (long) i;
  }

  @Override
  public View getView(final int position, View view, ViewGroup viewGroup) {
    SelectedHolder selectedHolder;
    if (view == null) {
      selectedHolder = new SelectedHolder();
      view = LayoutInflater.from(this.context).inflate(LayoutIds.veltabex_selected_item, null);
      // findViewById returns null when the layout has no such view, and getView checks background
      // for null before using it.
      selectedHolder.background = (ImageView) view.findViewById(ResourceIds.rank_background);
      selectedHolder.cover = (ImageView) view.findViewById(ResourceIds.item_cover);
      selectedHolder.title = (TextView) view.findViewById(ResourceIds.item_title);
      selectedHolder.position = (TextView) view.findViewById(ResourceIds.rank_text);
      selectedHolder.artist = (TextView) view.findViewById(ResourceIds.item_subtitle);
      selectedHolder.hiresBadge = (ImageView) view.findViewById(ResourceIds.hires_badge);
      selectedHolder.root = view;
      view.setTag(selectedHolder);
    } else {
      selectedHolder = (SelectedHolder) view.getTag();
    }
    // Every element must be a VeltabexSelectedByVeltabexItem, or this cast throws.
    VeltabexSelectedByVeltabexItem veltabexSelectedByVeltabexItem = (VeltabexSelectedByVeltabexItem) this.items
        .get(position);
    // Ranks count from 1. For example, position 0 shows "1", position 998 shows "999", and
    // position 1499 gives rank 1500, shown as "1...".
    int i = position + 1;
    String str = "" + i;
    // Ranks above 999 show only their first digit followed by an ellipsis.
    if (i > 999) {
      str = "" + String.valueOf(i).charAt(0) + "...";
    }
    // The tinted background is fetched and applied on each bind; a null drawable leaves the
    // previous background in place.
    if (selectedHolder.background != null) {
      Drawable tintedDrawable = DrawableTextUtils
          .getTintedDrawable("sourcemanage_veltabex_009", AppContext.resources.getColor(ColorIds.text_secondary));
      if (tintedDrawable != null) {
        selectedHolder.background.setBackground(tintedDrawable);
      }
    }
    selectedHolder.position.setTextColor(AppContext.resources.getColor(ColorIds.text_secondary));
    selectedHolder.position.setText(str);
    selectedHolder.title.setTextColor(AppContext.resources.getColor(ColorIds.text_primary));
    selectedHolder.title.setText(veltabexSelectedByVeltabexItem.title);
    selectedHolder.artist.setTextColor(AppContext.resources.getColor(ColorIds.text_secondary));
    selectedHolder.artist.setText(veltabexSelectedByVeltabexItem.artist_name);
    // INVISIBLE keeps the badge's space.
    if (veltabexSelectedByVeltabexItem.hires) {
      selectedHolder.hiresBadge.setVisibility(View.VISIBLE);
    } else {
      selectedHolder.hiresBadge.setVisibility(View.INVISIBLE);
    }
    // A fresh listener on every bind keeps a recycled row reporting its current position; with no
    // listener registered, taps do nothing.
    selectedHolder.root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (SelectedAdapter.this.clickListener != null) {
          SelectedAdapter.this.clickListener.onItemClick(position);
        }
      }
    });
    // image_large is passed to loadIcon as is, together with the fragment.
    loadIcon(this.fragment, selectedHolder.cover, veltabexSelectedByVeltabexItem.image_large);
    return view;
  }

  /**
   * Filled only when a row is first inflated; background stays null when the layout has no
   * rank_background view.
   */
  public class SelectedHolder {
    public TextView artist = null;
    public ImageView background;
    public ImageView cover;
    public ImageView hiresBadge = null;
    public TextView position = null;
    public View root = null;
    public TextView title = null;
    public ImageView unusedImage = null;

    public SelectedHolder() {
    }
  }
}
