/*
 * Lists input-source items in a RecyclerView and highlights the one that matches the current
 * playback state. On each bind, the item's type string is mapped to an integer and compared with
 * the current value from the slide-menu manager's observer helper. A match shows the indicator and
 * gives the title the accent color. Tapping a row's container passes the item's type to the
 * registered click listener.
 */
package app.menuslide;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.ThemeColors;
import app.ids.DrawableIds;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.util.DrawableTextUtils;

import audio.input.PlaybackStateHolder;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.MenuSlidePLMItem;
import com.galsaza.model.menuslide.MenuSlideManager;

import java.util.ArrayList;
import java.util.List;

public class    PlmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MenuSlidePLMItem> items = new ArrayList<>();
    private Context context;
    LayoutInflater inflater;
    private ItemClickListener listener;
    private  String selectedType = "";

    public PlmListAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }
    private void onItemClicked(String type, View view){
        if(listener != null){
            listener.onItemClick(type);
        }

    }


    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is replaced without notifying the RecyclerView, so callers must refresh it
     * themselves; null is allowed and gives zero rows.
     */
    public void setItems(List<MenuSlidePLMItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if(items == null){
            return 0;
        }
        else return items.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never reuses a
     * holder made for one position at another position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        PlaybackStateHolder observerHelper = MenuSlideManager.getInstance().getObserverHelper();
        MenuSlidePLMItem item = items.get(pos);
        // Read once per bind, so rows change only when they are rebound.
        int currentValue = observerHelper.getCurrentValue();
        // Types not matched below, including the cloud-play entry, keep this default and count as
        // selected whenever the current value equals it. For example, a "plm_bluetooth" item maps
        // to 2 and is highlighted only when getCurrentValue() returns 2. Matching is exact and
        // case-sensitive, so "PLM_HDMI" and "plm_hdmi" are different types.
        int currentStateValue = observerHelper.defaultValue();
        if(item.type.equals("plm_line-in")){
            currentStateValue = 1;
        }else if(item.type.equals("plm_radio")){
            currentStateValue = 7;
        }else if(item.type.equals("plm_line-in2")){
            currentStateValue = 8;
        } else if(item.type.equals("plm_bluetooth")){
            currentStateValue = 2;
        } else if(item.type.equals("plm_udisk")){
            currentStateValue = 9999;
        } else if(item.type.equals("plm_tfcard")){
            currentStateValue = 9998;
        } else if(item.type.equals("plm_optical")){
            currentStateValue = 4;
        } else if(item.type.equals("plm_ext_usb")){
            currentStateValue = 3;
        } else if(item.type.equals("plm_rca")){
            currentStateValue = 5;
        } else if(item.type.equals("plm_coaxial")){
            currentStateValue = 6;
        } else if(item.type.equals("plm_xlr")){
            currentStateValue = 9;
        } else if(item.type.equals("PLM_HDMI")){
            currentStateValue = 10;
        } else if(item.type.equals("PLM_CD")){
            currentStateValue = 11;
        } else if(item.type.equals("plm_phono")){
            currentStateValue = 16;
        } else if(item.type.equals("PLM_CLOUD_PLAY")){
            // cloud play keeps the default value
        } else if(item.type.equals("plm_optical2")){
            currentStateValue = 18;
        } else if(item.type.equals("plm_coaxial2")){
            currentStateValue = 19;
        }



        PlmViewHolder holder2 = (PlmViewHolder)holder;
        // Both views are looked up by id and may be missing from the layout; if either is null,
        // the title and selection styling are skipped.
        if(PlmViewHolder.getTitleView(holder2) != null
                && PlmViewHolder.getIconView(holder2) != null){
            PlmViewHolder.getTitleView(holder2).setText(item.title);
            if (currentValue == currentStateValue) {
                PlmViewHolder.getIconView(holder2).setVisibility(View.VISIBLE);
                // The indicator's background must be a GradientDrawable or this cast throws. Its
                // stroke and fill are recolored from the accent color with withAlpha factors of
                // 0.5 and 0.1.
                GradientDrawable backgroundGradient = (GradientDrawable)PlmViewHolder.getIconView(holder2).getBackground();
                int strokeColor = DrawableTextUtils.withAlpha(0.5f,ThemeColors.accentColor);
                int fillColor = DrawableTextUtils.withAlpha(0.1f,ThemeColors.accentColor);

                backgroundGradient.setStroke(ZentaliaApplication.appResources.getDimensionPixelSize(DrawableIds.plmItemStrokeWidth), strokeColor);
// Set the color of the drawable
                backgroundGradient.setColor(fillColor);

                PlmViewHolder.getTitleView(holder2).setTextColor(ThemeColors.accentColor);
            } else {
                PlmViewHolder.getIconView(holder2).setVisibility(View.GONE);



                PlmViewHolder.getTitleView(holder2).setTextColor(ThemeColors.textColor);
            }

        }
        // Each bind replaces the container's click listener with one that captures this item's
        // type; the container background is tinted from the text color.
        if(holder2.container != null){
            holder2.container.getBackground().setTint (DrawableTextUtils.withAlpha(0.1f, ThemeColors.textColor));
            holder2.container.setOnClickListener(view -> {
                onItemClicked(item.type, view);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = inflater.inflate(ResourceIds2.plmListItem, viewGroup,false);
        return new PlmViewHolder(v);
    }
    /**
     * Holds the container, title and indicator views found by id; any of them is null if the
     * layout lacks that id.
     */
    public static class PlmViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        private TextView titleView;
        private ImageView iconView;
        public PlmViewHolder(@NonNull View itemView) {
            super(itemView);
            container =  itemView.findViewById(ResourceIds.plmItemContainer);
            titleView =  itemView.findViewById(ResourceIds.plmItemTitle);
            iconView  = itemView.findViewById(ResourceIds.plmItemIndicator);
        }

        static TextView getTitleView(PlmViewHolder vh){
            return vh.titleView;
        }
        static ImageView getIconView(PlmViewHolder vh){
            return vh.iconView;
        }


    }
    /**
     * Receives the type string of the clicked item, for example "plm_radio".
     */
    public interface ItemClickListener{
        void onItemClick(String mode);

    }

}
