/*
 * Feeds a list view with the user's purchased tracks. Each row shows title, artist and album line,
 * genre, cover, hi-res badge and an availability label, with a separate action button. Rows are
 * built or recycled in getView through a tagged ViewHolder and then refilled from the item at that
 * position. The title is highlighted when the base adapter's isCurrentTrack matches the item, and
 * only when the application has a current device. Row taps and action-button taps go to two
 * separate listeners, each given just the position.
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

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.config2.ThemeColors;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesTrackItem;

import java.util.ArrayList;
import java.util.List;

public class PurchasedTracksAdapter extends VeltabexBaseAdapter {
    private Context context = null;
    private Fragment fragment;

    public PurchasedTracksAdapter(Context ctx, Fragment frg) {
        this.context = ctx;
        this.fragment = frg;
    }

    private List<VeltabexBaseItem> items = new ArrayList<>();

    /**
     * Returns null for a null list or a position at or past the end, e.g. size 3 and position 3
     * gives null; position must not be negative, since that reaches List.get.
     */
    public VeltabexBaseItem getItemAt(int position) {
        if(items == null || items.size() <=position) return null;
        return this.items.get(position);
    }

    /**
     * Stores the caller's list reference; null makes getCount return 0 and getItemAt return null.
     */
    public void setItems(List<VeltabexBaseItem> objs) {
        this.items = objs;
    }


    /**
     * Gets taps on the whole row; the action button has its own listener below, so one row can
     * trigger either.
     */
    ItemClickListener itemListener;
    public void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    ActionClickListener actionListener;
    public void setActionListener(ActionClickListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // Inflated with no parent, so the root's XML layout parameters are not applied.
            convertView = inflater.inflate(ResourceIdsMain.veltabexPurchasedTrackItem, null);
            holder.rootView = convertView;
            holder.cover = convertView.findViewById(ResourceIds.itemIcon);
            holder.title = convertView.findViewById(ResourceIds.itemName);
            holder.albumInfo = convertView.findViewById(ResourceIds.itemAlbumInfo);
            holder.availabilityLabel = convertView.findViewById(ResourceIds.itemStatus);
            holder.albumName = convertView.findViewById(ResourceIds.itemAlbumName);
            holder.genre = convertView.findViewById(ResourceIds.itemGenre);

            holder.actionButton = convertView.findViewById(ResourceIds.actionButton);
            holder.hiresBadge = convertView.findViewById(ResourceIds.hiresBadge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every element must be a VeltabexPurchasesTrackItem, or this cast throws ClassCastException.
        VeltabexPurchasesTrackItem info = (VeltabexPurchasesTrackItem) items.get(position);

        holder.title.setText(info.title);

        holder.albumInfo.setTextColor(ThemeColors.colorSubtitle);
        // Joins artist and album with a middle dot, e.g. "Artist · Album"; a null or empty artist
        // leaves just the album title.
        String artist = info.album_artist_name;
        String album = info.album_title;
        String name;
        if(TextUtils.isEmpty(artist)) name = album;
        else name = artist + " \u00b7 " + album;
        holder.albumInfo.setText(name);

        // Not being displayable wins over not being streamable, so an item with both flags false
        // shows the first label. Only a fully available item hides the label and clears its text.
        if(!info.displayable) {
            holder.availabilityLabel.setVisibility(View.VISIBLE);
            holder.availabilityLabel.setText("Unavailale");
        } else if(!info.streamable){
            holder.availabilityLabel.setVisibility(View.VISIBLE);
            holder.availabilityLabel.setText("Extract");
        } else {
            holder.availabilityLabel.setVisibility(View.GONE);
            holder.availabilityLabel.setText("");
        }

        if(info.hires) {
            holder.hiresBadge.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the badge's space, unlike INVISIBLE.
            holder.hiresBadge.setVisibility(View.GONE);
        }

        holder.genre.setText(info.album_genre_name);

        loadIcon(fragment, holder.cover, info.album_image_large);

        // With no current device the title colour is not set in this block.
        if(ZentaliaApplication.instance.currentDevice != null) {
            int textColor_selected = context.getResources().getColor(StringIds.colorSelected);
            if (isCurrentTrack(info)) {
                holder.title.setTextColor(textColor_selected);
            } else {
                holder.title.setTextColor(context.getResources().getColor(StringIds.colorDefault));
            }
        }

        // Both click listeners are replaced on every bind and capture this call's position, so
        // recycled rows report their current position; each listener field is read at click time.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null) {
                    actionListener.onActionClick(position);
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder { //the viewHolder will buffer the all found child view
        public View rootView = null;
        public ImageView cover = null; //image view
        public TextView title = null;
        public TextView albumInfo = null;
        public TextView availabilityLabel = null;
        public TextView albumName = null;
        public TextView genre = null;

        public ImageView actionButton;
        public ImageView hiresBadge;
    }

    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    public interface ActionClickListener {
        public void onActionClick(int position);
    }
}
