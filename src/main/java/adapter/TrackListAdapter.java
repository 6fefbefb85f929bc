/*
 * Binds each entry of an item list to a reused or newly inflated track row, whose views are kept
 * in a Holder on the row's tag. Every entry gets its title. Entries that are
 * NewReleaseDetailTracks also get their performer and the hi-res badge. Each tap hands the
 * listener the row's position, not the entry.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.veltabex.adapter.VeltabexBaseAdapter;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks;

import java.util.ArrayList;
import java.util.List;

/**
 * Track rows of a release page. A tap on the row goes to OnPlayClickListener, and a tap on the more
 * button goes to OnMoreClickListener.
 */
public class TrackListAdapter extends VeltabexBaseAdapter {
    private OnPlayClickListener playClickListener;
    private OnMoreClickListener moreClickListener;
    private Context context;
    /**
     * Starts empty so that getCount works before setItems; a null list set later counts as zero
     * rows.
     */
    private List<VeltabexBaseItem> items = new ArrayList<>();

    public TrackListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list as it is and sends no change notification.
     */
    public void setItems(List<VeltabexBaseItem> items) {
        this.items = items;
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.playClickListener = listener;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        // Views are looked up once per inflated row; a recycled row gets its Holder back from the
        // tag.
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
        // Performer and badge are set only for this class; for any other entry only the title is
        // set.
        if (item instanceof NewReleaseDetailTracks) {
            NewReleaseDetailTracks track = (NewReleaseDetailTracks) item;
            holder.artist.setText(track.performer_name);
            holder.hiresBadge.setVisibility(track.hires ? View.VISIBLE : View.GONE);
        }
        // The more icon and both click listeners are set again on every bind, so a recycled row
        // reports its new position, not the one it was first bound at.
        holder.addButton.setImageResource(DrawableIds.icon_more);
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are read at tap time, so ones set after binding still get taps;
                // while unset, taps do nothing.
                if (moreClickListener != null) {
                    moreClickListener.onMoreClick(position);
                }
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onPlayClick(position);
                }
            }
        });
        return view;
    }

    static class Holder {
        View root;
        ImageView cover;
        TextView title;
        TextView artist;
        ImageView addButton;
        ImageView hiresBadge;
    }

    public interface OnPlayClickListener {
        void onPlayClick(int position);
    }

    public interface OnMoreClickListener {
        void onMoreClick(int position);
    }
}
