/*
 * Turns a list of setting entries into RecyclerView rows of two kinds. Entries whose item_type is
 * NONE become plain text headers. All other entries become content rows with an icon, a title, an
 * optional subtitle, an optional trailing icon and a click callback. The constructor builds four
 * backgrounds once, and onBindViewHolder picks one per row from the entry's strBGName so that
 * neighbouring rows can form one card. onCreateViewHolder and onBindViewHolder both rely on
 * getItemViewType to pair each view type with its holder class.
 */
package com.galsaza.view.pagesmsccontent.menu_settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.font.FontManager;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.utils.ViewTouchUtils;

import app.ids.DrawableIds;
import app.ids.FontRes;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.ids.StringIds;
import app.util.DrawableTextUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference; setItems replaces it, so later changes to the caller's list show up here
     * on the next bind.
     */
    List<ContentSettingItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Built once in the constructor and shared by every content row; all four use the same fill
     * colour and differ only in their corners.
     */
    private GradientDrawable topRoundedDrawable = null, plainDrawable = null, bottomRoundedDrawable = null, roundedDrawable = null;
    private Handler handler = new Handler();

    private void createPlainBackground() {
        // The null check makes each create method idempotent, so a second call keeps the existing
        // drawable instead of allocating a new one.
        if (plainDrawable != null) {
            return;
        }
        plainDrawable = new GradientDrawable();
        plainDrawable.setShape(GradientDrawable.RECTANGLE);
        plainDrawable.setColor(ZentaliaApplication.appResources.getColor(StringIds.c968698));
        plainDrawable.setCornerRadius(0);
    }

    private void createBottomRoundedBackground() {
        if (bottomRoundedDrawable != null) {
            return;
        }
        bottomRoundedDrawable = new GradientDrawable();
        bottomRoundedDrawable.setShape(GradientDrawable.RECTANGLE);
        bottomRoundedDrawable.setColor(ZentaliaApplication.appResources.getColor(StringIds.c968698));
        float radius = ZentaliaApplication.appResources.getDimension(DrawableIds.item_corner_radius);
        // Corner radii come as four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so with radius r the array {0,0,0,0,r,r,r,r} keeps the top square and
        // rounds only the bottom corners.
        bottomRoundedDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
    }

    private void createTopRoundedBackground() {
        if (topRoundedDrawable != null) {
            return;
        }
        topRoundedDrawable = new GradientDrawable();
        topRoundedDrawable.setShape(GradientDrawable.RECTANGLE);
        topRoundedDrawable.setColor(ZentaliaApplication.appResources.getColor(StringIds.c968698));
        float radius = ZentaliaApplication.appResources.getDimension(DrawableIds.item_corner_radius);
        // This is the mirror of the bottom shape: {r,r,r,r,0,0,0,0} rounds only the top-left and
        // top-right corners.
        topRoundedDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
    }

    private void createRoundedBackground() {
        if (roundedDrawable != null) {
            return;
        }
        roundedDrawable = new GradientDrawable();
        roundedDrawable.setShape(GradientDrawable.RECTANGLE);
        roundedDrawable.setColor(ZentaliaApplication.appResources.getColor(StringIds.c968698));
        // Uses the card radius rather than the item radius, since this shape stands alone with all
        // four corners rounded.
        float radius = ZentaliaApplication.appResources.getDimension(DrawableIds.card_corner_radius);
        roundedDrawable.setCornerRadius(radius);
    }


    public SettingsContentAdapter(Context ctx) {
        this.context = ctx;
        createTopRoundedBackground();
        createPlainBackground();
        createBottomRoundedBackground();
        createRoundedBackground();
    }

    @Override
    public int getItemCount() {
        // setItems may pass null, and reporting zero rows then keeps RecyclerView from calling
        // getItemViewType or onBindViewHolder, which index items with no null check.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    private final int VIEW_TYPE_TEXT = 0;
    private final int VIEW_TYPE_ITEM = 1;

    @Override
    public int getItemViewType(int position) {
        // Entries of type NONE carry only a title and get the header layout; every other type gets
        // the full content row.
        if (items.get(position).item_type == SETTING_ITEM_TYPE.NONE) {
            return VIEW_TYPE_TEXT;
        }
        return VIEW_TYPE_ITEM;
    }

    public void setItems(List<ContentSettingItem> items) {
        // Only swaps the reference and notifies nothing, so the caller must trigger a refresh
        // before the new list appears.
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentSettingItem item = items.get(position);
        // The holder class was chosen in onCreateViewHolder from getItemViewType, so the cast in
        // the else branch holds only while the two stay in step.
        if (holder instanceof TextViewHolder) {
            TextViewHolder tvh = (TextViewHolder) holder;
            tvh.titleView.setText(item.title);
            tvh.titleView.setTypeface(FontManager.getInstance().getTypeface(FontRes.body_font));
        } else {
            // Any strBGName other than -1, 0, 1 or 2 leaves the container background untouched, so
            // a recycled row keeps whatever shape it last showed.
            ContentItemViewHolder ch = (ContentItemViewHolder) holder;
            // strBGName selects the corner shape: -1 top, 0 none, 1 bottom, 2 all
            if (TextUtils.equals(item.strBGName, "-1")) {
                if (null != topRoundedDrawable) ch.container.setBackground(topRoundedDrawable);
            } else if (TextUtils.equals(item.strBGName, "0")) {
                if (null != plainDrawable) ch.container.setBackground(plainDrawable);
            } else if (TextUtils.equals(item.strBGName, "1")) {
                if (null != bottomRoundedDrawable)
                    ch.container.setBackground(bottomRoundedDrawable);
            } else if (TextUtils.equals(item.strBGName, "2")) {
                if (null != roundedDrawable) ch.container.setBackground(roundedDrawable);
            }
            Drawable tempDrawable = DrawableTextUtils.getDrawable(item.icon_name);
            int color = ZentaliaApplication.appResources.getColor(StringIds.c_202020);
            // The icon is tinted on a copy so the source drawable keeps its colour. If lookup or
            // tinting yields null, a recycled row keeps its previous image.
            Drawable calcDrawable = DrawableTextUtils.tintDrawableCopy(tempDrawable, color);
            if (null != calcDrawable) ch.iconView.setImageDrawable(calcDrawable);
            ch.titleView.setText(item.title);
            ch.titleView.setTypeface(FontManager.getInstance().getTypeface(FontRes.title_font));
            // An empty or null sub_desc hides the subtitle with GONE so it takes no space. The
            // text is also cleared so a recycled row does not carry an old subtitle.
            if (!TextUtils.isEmpty(item.sub_desc)) {
                ch.subtitleView.setVisibility(View.VISIBLE);
                ch.subtitleView.setText(item.sub_desc);
                ch.subtitleView.setTypeface(FontManager.getInstance().getTypeface(FontRes.body_font));
            } else {
                ch.subtitleView.setText("");
                ch.subtitleView.setVisibility(View.GONE);
            }
            // The trailing icon is hidden with INVISIBLE rather than GONE, so it still reserves
            // its width. When bvisibleMore is set but no drawable comes back, its visibility is
            // left as it was.
            if (item.bvisibleMore) {
                Drawable tempMoreDrawable = DrawableTextUtils.getDrawable(item.icon_more_name);
                Drawable calcMoreDrawable = DrawableTextUtils.tintDrawableCopy(tempMoreDrawable, color);
                if (null != calcMoreDrawable) {
                    ch.moreIconView.setVisibility(View.VISIBLE);
                    ch.moreIconView.setImageDrawable(calcMoreDrawable);
                }
            } else {
                ch.moreIconView.setVisibility(View.INVISIBLE);
            }
            ch.titleView.setTextColor(ZentaliaApplication.appResources.getColor(StringIds.c_202020));
            ViewTouchUtils.setPressAlphaFeedback(ch.itemView);
            // A new listener replaces the old one on every bind. It reports the position captured
            // at bind time, which can differ from the row's current position after inserts or
            // removals that are not followed by a rebind.
            ch.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers and content rows inflate different layouts; attachToRoot is false because
        // RecyclerView attaches the views itself.
        if (viewType == VIEW_TYPE_TEXT) {
            View item = LayoutInflater.from(context).inflate(ResourceIds2.listitem_jblone_settings_item_text, parent, false);
            return new TextViewHolder(item);
        }
        View item = LayoutInflater.from(context).inflate(ResourceIds2.listitem_jblone_settings_item_content, parent, false);
        return new ContentItemViewHolder(item);
    }


    /**
     * Looks up the content row's child views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    public static class ContentItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        RelativeLayout container;
        ImageView iconView;
        TextView titleView;
        TextView subtitleView;
        ImageView moreIconView;

        public ContentItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            container = itemView.findViewById(ResourceIds.container_group);
            iconView = itemView.findViewById(ResourceIds.image_icon);
            titleView = itemView.findViewById(ResourceIds.text_title);
            subtitleView = itemView.findViewById(ResourceIds.text_sub_title);
            moreIconView = itemView.findViewById(ResourceIds.image_more);
        }
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        TextView titleView;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(ResourceIds.text_title);
        }
    }

    /**
     * Receives the bind-time position and the bound entry when a content row is tapped; header
     * rows never call it.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ContentSettingItem item);
    }
}
