/*
 * Binds playlist items to list rows in one of two layouts: a normal row with up to four cover
 * images, or an edit-mode row with one image and a delete label. The editMode flag picks the row
 * type for every position. getView inflates the matching layout and caches its children in a
 * PlaylistViewHolder on the view's tag. It then fills the name, owner, track count, duration and
 * images from the VeltabexPlaylistItem at that position. In edit mode, taps on the image, the
 * delete label and the whole row are forwarded by position to three optional listeners, each set
 * through its own setter.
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

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.utils.DateTimeUtils;
import com.galsaza.utils.StringUtils;

import core.AppContext;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends VeltabexBaseAdapter {
    private Context context = null;
    /**
     * Backing list shared by getCount, getItems and getView; setItems replaces the reference and
     * getItems returns that same list, so changes made through either one are seen on the next
     * bind.
     */
    private List<VeltabexBaseItem> items = new ArrayList<VeltabexBaseItem>();
    /**
     * Chooses the row layout for every position at once; see getItemViewType.
     */
    private boolean editMode = false;
    private Fragment fragment;

    OnPlaylistClickListener playlistClickListener;
    OnPlaylistItemClickListener itemClickListener;
    OnDeleteClickListener deleteListener;

    public PlaylistAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setItems(List<VeltabexBaseItem> items) {
        this.items = items;
    }

    public List<VeltabexBaseItem> getItems() {
        return items;
    }

    /**
     * Only records the flag; a row takes the new layout when getView is next called for it.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setPlaylistClickListener(OnPlaylistClickListener listener) {
        this.playlistClickListener = listener;
    }

    public void setItemClickListener(OnPlaylistItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDeleteListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types give the list separate recycle pools, so a row inflated from the normal layout is
     * never handed back as convertView for an edit-mode row, or the other way round.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on editMode, not on the item: 1 for the edit layout and 0 for the
        // normal one.
        if (editMode){
            return 1;
        }
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        PlaylistViewHolder viewHolder = null;
        int type = getItemViewType(position);

        if (convertView == null) {
            // Type 0 fills image1 to image4 and leaves deleteText null; type 1 fills only image1
            // among the images plus deleteText. The binding code below touches each of these
            // fields only for the type that fills it.
            switch (type) {
                case 0:
                    viewHolder = new PlaylistViewHolder();
                    View v = LayoutInflater.from(context).inflate(ResourceIdsMain.playlistItem, null);
                    viewHolder.itemView = v;
                    viewHolder.image1 = (ImageView) v.findViewById(ResourceIds.image1);
                    viewHolder.image2 = (ImageView) v.findViewById(ResourceIds.image2);
                    viewHolder.image3 = (ImageView) v.findViewById(ResourceIds.image3);
                    viewHolder.image4 = (ImageView) v.findViewById(ResourceIds.image4);
                    viewHolder.nameText = (TextView) v.findViewById(ResourceIds.titleText);
                    viewHolder.ownerText = (TextView) v.findViewById(ResourceIds.subtitleText);
                    viewHolder.trackCountText = (TextView) v.findViewById(ResourceIds.itemText1);
                    viewHolder.durationText = (TextView) v.findViewById(ResourceIds.itemText2);
                    convertView = v;
                    break;
                case 1:
                    viewHolder = new PlaylistViewHolder();
                    View v1 = LayoutInflater.from(context).inflate(ResourceIdsMain.playlistEditItem, null);
                    viewHolder.itemView = v1;
                    viewHolder.image1 = (ImageView) v1.findViewById(ResourceIds.image1);
                    viewHolder.nameText = (TextView) v1.findViewById(ResourceIds.titleText);
                    viewHolder.ownerText = (TextView) v1.findViewById(ResourceIds.subtitleText);
                    viewHolder.trackCountText = (TextView) v1.findViewById(ResourceIds.itemText1);
                    viewHolder.durationText = (TextView) v1.findViewById(ResourceIds.itemText2);
                    viewHolder.deleteText = (TextView) v1.findViewById(ResourceIds.itemText3);
                    convertView = v1;
                    break;
                default:
                    break;
            }
            // The holder travels with the view as its tag, so a recycled row can skip
            // findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlaylistViewHolder) convertView.getTag();
        }

        if (items != null) {
            // Every element must be a VeltabexPlaylistItem, or the cast throws ClassCastException.
            VeltabexPlaylistItem item = (VeltabexPlaylistItem) items.get(position);
            viewHolder.nameText.setText(item.name);
            viewHolder.nameText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryTextColor));
            viewHolder.ownerText.setText("By " + item.owner_name);
            viewHolder.ownerText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryTextColor));
            viewHolder.trackCountText.setText(item.tracks_count);

            // The icon is tinted with the primary text color. Bounds are set to the drawable's
            // minimum width and height before it is attached to the left of the text, because
            // setCompoundDrawables uses the bounds already on the drawable. A null result is
            // simply skipped.
            Drawable tintedDrawable = DrawableTextUtils.getTintedDrawable("sourcemanage_veltabex_015_default", AppContext.AppContextHolder.getColor(StringIds.primaryTextColor));
            if (tintedDrawable != null) {
                tintedDrawable.setBounds(0, 0, tintedDrawable.getMinimumWidth(), tintedDrawable.getMinimumHeight());
                viewHolder.trackCountText.setCompoundDrawables(tintedDrawable, null, null, null);
            }
            // A duration of 0 clears both the icon and the text, so a recycled row does not keep
            // the previous playlist's duration; any other value is formatted by
            // DateTimeUtils.formatDuration.
            if(item.getDuration() != 0) {
                Drawable tintedDrawable1 = DrawableTextUtils.getTintedDrawable("sourcemanage_veltabex_016_default", AppContext.AppContextHolder.getColor(StringIds.primaryTextColor));
                if (tintedDrawable1 != null) {
                    tintedDrawable1.setBounds(0, 0, tintedDrawable1.getMinimumWidth(), tintedDrawable1.getMinimumHeight());
                    viewHolder.durationText.setCompoundDrawables(tintedDrawable1, null, null, null);
                }
                viewHolder.durationText.setText(DateTimeUtils.formatDuration(item.getDuration()));
            } else {
                viewHolder.durationText.setCompoundDrawables(null, null, null, null);
                viewHolder.durationText.setText("");
            }

            // Images are bound only when image_large is non-null, and the edit-mode click handlers
            // below are attached inside this same check.
            if (item.image_large != null) {
                if (type == 0) {
                    // Array indices 0 to 3 go to image1 to image4 in order, and entries past index
                    // 3 are ignored. A URL that StringUtils.isEmpty reports as empty hides its
                    // slot with GONE instead of being loaded.
                    for (int i = 0; i < item.image_large.length; i++) {
                        String url = item.image_large[i];

                        if (i == 0) {
                            if (StringUtils.isEmpty(url)) {
                                viewHolder.image1.setVisibility(View.GONE);
                            } else {
                                viewHolder.image1.setVisibility(View.VISIBLE);
                                loadIcon(fragment, viewHolder.image1, url);
                            }
                        } else if (i == 1) {
                            if (StringUtils.isEmpty(url)) {
                                viewHolder.image2.setVisibility(View.GONE);
                            } else {
                                viewHolder.image2.setVisibility(View.VISIBLE);
                                loadIcon(fragment, viewHolder.image2, url);
                            }
                        } else if (i == 2) {
                            if (StringUtils.isEmpty(url)) {
                                viewHolder.image3.setVisibility(View.GONE);
                            } else {
                                viewHolder.image3.setVisibility(View.VISIBLE);
                                loadIcon(fragment, viewHolder.image3, url);
                            }
                        } else if (i == 3) {
                            if (StringUtils.isEmpty(url)) {
                                viewHolder.image4.setVisibility(View.GONE);
                            } else {
                                viewHolder.image4.setVisibility(View.VISIBLE);
                                loadIcon(fragment, viewHolder.image4, url);
                            }
                        }
                    }
                } else if (type == 1) {
                    // When bClickedDel is set, the delete label replaces the image; otherwise the
                    // image shows and the label is hidden. Both branches set both views because
                    // rows are recycled.
                    if (item.bClickedDel) {
                        viewHolder.image1.setVisibility(View.GONE);
                        viewHolder.deleteText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.image1.setVisibility(View.VISIBLE);
                        viewHolder.deleteText.setVisibility(View.GONE);
                    }
                    // New listeners are created on every bind and capture this call's final
                    // position, replacing any handler left from the row's previous use; each one
                    // forwards the tap only when its listener is non-null.
                    viewHolder.image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (playlistClickListener != null) {
                                playlistClickListener.onPlaylistClick(position);
                            }
                        }
                    });
                    viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteListener != null) {
                                deleteListener.onDeleteClick(position);
                            }
                        }
                    });
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(position);
                            }
                        }
                    });
                }
            }
        }

        return convertView;
    }

    /**
     * Called with the adapter position when the image of an edit-mode row is tapped.
     */
    public interface OnPlaylistClickListener {
        public void onPlaylistClick(int position);
    }

    /**
     * Called with the adapter position when an edit-mode row itself is tapped.
     */
    public interface OnPlaylistItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Called with the adapter position when the delete label of an edit-mode row is tapped.
     */
    public interface OnDeleteClickListener {
        public void onDeleteClick(int position);
    }

    /**
     * Child views cached for one inflated row; which fields are filled depends on the row type,
     * and the rest stay null.
     */
    public class PlaylistViewHolder {
        View itemView = null;
        public ImageView image1 = null;
        public ImageView image2 = null;
        public ImageView image3 = null;
        public ImageView image4 = null;
        public TextView nameText = null;
        public TextView ownerText = null;
        public ImageView extraImage = null;
        public TextView trackCountText = null;
        public TextView durationText = null;
        public TextView deleteText = null;

    }
}
