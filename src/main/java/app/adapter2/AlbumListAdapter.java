/*
 * Binds CustomRadioItem entries to list rows, reusing each inflated row through a view holder kept
 * in the row's tag. setAlbums supplies the list and triggers a redraw. getView fills title,
 * subtitle and cover, and highlights the title when isPlayingStation matches the item's trackId
 * against the current device's station. It also wires the row and its action button to the
 * listeners held by BaseListAdapter, which receive the clicked position and the album list.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsaza.app.ZentaliaApplication;

import java.util.List;

import app.iheart.items.CustomRadioItem;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.config2.ThemeColors;

public class AlbumListAdapter extends BaseListAdapter {

    private Fragment fragment;
    /**
     * Null until setAlbums runs; getCount reports 0 rows in that state, so the list asks for no
     * rows and getItem and getView are not reached.
     */
    private List<CustomRadioItem> albums = null;

    public AlbumListAdapter(Fragment context) {
        this.fragment = context;
    }

    public void setAlbums(List<CustomRadioItem> list) {
        albums = list;
        // Without this notification the list keeps drawing rows from the previous data.
        notifyDataSetChanged();
    }

    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    public Object getItem(int position) {
        return albums.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the item shown.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        // No recycled row is available, so one is inflated and its child views are cached in a
        // holder stored as the tag; later binds read the holder instead of repeating findViewById.
        if (convertView == null) {
            holder = new AlbumViewHolder();
            convertView = LayoutInflater.from(ZentaliaApplication.instance).inflate(ResourceIdsMain.resourceIdV0, null);

            holder.rowContainer = (RelativeLayout) convertView.findViewById(ResourceIds.resourceIdka);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(ResourceIds.resourceIdI7);
            holder.coverView = (ImageView) convertView.findViewById(ResourceIds.resourceIdq8);
            holder.titleView = (TextView) convertView.findViewById(ResourceIds.resourceIdga);
            holder.subtitleView = (TextView) convertView.findViewById(ResourceIds.resourceIdH7);
            holder.actionButton = (ImageView) convertView.findViewById(ResourceIds.resourceIda);

            holder.rootView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        // Listeners are replaced on every bind because a recycled row may have shown another
        // position. The position is captured at bind time, while albums is read from the field
        // when the click happens.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onActionClick(position, albums);
                }
            }
        });

        // Set on every bind so a recycled row never keeps the previous item's state; INVISIBLE
        // keeps the button's space in the layout, unlike GONE.
        holder.actionButton.setVisibility(hideButtons ? View.INVISIBLE : View.VISIBLE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowClickListener != null) {
                    rowClickListener.onRowClick(position, albums);
                }
            }
        });

        // Forces both containers visible on each bind, whatever state the inflated layout or a
        // recycled row left them in.
        holder.rowContainer.setVisibility(View.VISIBLE);
        holder.infoLayout.setVisibility(View.VISIBLE);

        CustomRadioItem item = albums.get(position);

        holder.titleView.setText(item.trackName);
        holder.subtitleView.setText(item.trackArtist);

        loadCover(fragment, holder.coverView, item.extraImage);

        // Both branches set a color so a recycled row cannot keep the highlight of the item it
        // showed before.
        if (isPlayingStation(item.trackId)) {
            holder.titleView.setTextColor(ThemeColors.colorHighlight);
        } else {
            holder.titleView.setTextColor(ThemeColors.colorNormal);
        }

        holder.subtitleView.setTextColor(ThemeColors.colorSecondary);

        return convertView;
    }

    public static class AlbumViewHolder {
        public View rootView;
        public ImageView actionButton;

        private ImageView coverView = null;
        private RelativeLayout rowContainer = null;
        private TextView titleView = null;
        private TextView subtitleView = null;
        private RelativeLayout infoLayout = null;
    }

}
