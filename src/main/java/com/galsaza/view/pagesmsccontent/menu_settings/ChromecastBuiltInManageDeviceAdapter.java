/*
 * RecyclerView adapter for a settings list with two kinds of row, chosen by getItemViewType. Items
 * whose item_type is NONE become a header with a title and an optional description. The
 * description's tail is a tappable link that opens a URL read from ProjectConfig. All other items
 * become a switch row with an icon, a title, an optional description that can be clicked, and a
 * toggle. Callers supply the items and an OnItemActionListener, and receive toggle changes and
 * OPTION_2 description taps through it.
 */
package com.galsaza.view.pagesmsccontent.menu_settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.font.FontManager;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.utils.ProjectConfig;
import com.galsaza.utils.ViewTouchUtils;

import app.util.DrawableTextUtils;
import resources.Colors;
import resources.Dimens;
import resources.Fonts;
import resources.Ids;
import resources.Layouts;
import app.config2.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class ChromecastBuiltInManageDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setItems replaces this reference without notifying, so callers must call
     * notifyDataSetChanged themselves.
     */
    List<ContentSettingItem> items = new ArrayList<>();
    Context context;
    private OnItemActionListener listener;
    private GradientDrawable background = null;
    public ChromecastBuiltInManageDeviceAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ContentSettingItem> newItems) {
        this.items = newItems;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is reported as zero rows, so no binding happens until items are set.
     */
    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        else
            return items.size();
    }

    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;

    @Override
    public int getItemViewType(int position) {
        // Only the NONE item type maps to the header layout. Every other type, OPTION_2 included,
        // gets the switch layout.
        if (items.get(position).item_type == SETTING_ITEM_TYPE.NONE)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContentSettingItem item = items.get(position);
        if (holder instanceof LinkTextViewHolder) {
            final LinkTextViewHolder subViewHolder = (LinkTextViewHolder) holder;

            subViewHolder.titleView.setText(item.title);
            subViewHolder.titleView.setTypeface(FontManager.getInstance().getTypeface(Fonts.headerFont));

            // An empty or null description hides the view entirely instead of building spans.
            if (!TextUtils.isEmpty(item.sub_desc)) {
                subViewHolder.subDescView.setVisibility(View.VISIBLE);
                // For a 30-character description, both spans cover characters 20 to 30.
                SpannableStringBuilder builder = new SpannableStringBuilder(item.sub_desc);
                // The last ten characters of the description act as the link
                int start = item.sub_desc.length() - 10;
                // A ClickableSpan only receives taps when the TextView has LinkMovementMethod,
                // which is why the movement method is set below.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openLearnMoreUrl();
                    }
                }, start, item.sub_desc.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // This span's draw state paints the link range with Colors.learnMoreLink and turns
                // underlining off.
                builder.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setColor(context.getColor(Colors.learnMoreLink));
                        textPaint.setUnderlineText(false);
                    }
                }, start, item.sub_desc.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                subViewHolder.subDescView.setText(builder);
                subViewHolder.subDescView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                subViewHolder.subDescView.setVisibility(View.GONE);
                subViewHolder.clickArea.setOnClickListener(null);
            }


        } else {
            SwitchViewHolder subViewHolder = (SwitchViewHolder) holder;

            // A null drawable clears the icon, so a reused holder does not keep the previous row's
            // image.
            Drawable drawable = DrawableTextUtils.getMipmapDrawable(item.icon_name);
            if (drawable != null) {
                subViewHolder.iconView.setImageDrawable(drawable);
            } else {
                subViewHolder.iconView.setImageDrawable(null);
            }
            subViewHolder.titleView.setText(item.title);
            subViewHolder.titleView.setTypeface(FontManager.getInstance().getTypeface(Fonts.bodyFont));
            // A clickable item shows sub_desc in the clickable theme colour and hides extraView. A
            // non-clickable item hides the description and shows extraView instead.
            if (item.bEnableClick) {
                subViewHolder.subDescView.setVisibility(View.VISIBLE);
                subViewHolder.subDescView.setText(item.sub_desc);
                subViewHolder.subDescView.setTextColor(ThemeColors.clickableTextColor);
                subViewHolder.extraView.setVisibility(View.GONE);
            } else {
                subViewHolder.subDescView.setVisibility(View.GONE);
                subViewHolder.extraView.setVisibility(View.VISIBLE);
            }

            subViewHolder.subDescView.setTypeface(FontManager.getInstance().getTypeface(Fonts.bodyFont));
            // Only OPTION_2 rows get a description click listener. Other rows clear it, because
            // holders are reused across item types' rows. The click reports the position captured
            // when the row was bound.
            if (item.item_type == SETTING_ITEM_TYPE.OPTION_2) {
                ViewTouchUtils.setPressAlphaFeedback(subViewHolder.subDescView);
                subViewHolder.subDescView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemClick(position, item);
                    }
                });
            } else {
                subViewHolder.subDescView.setOnClickListener(null);
            }

            // The state is set with setChecked before a click listener is attached, not a
            // checked-change listener, so binding never fires the callback. On a click, isChecked
            // already reflects the new state after the switch toggled itself.
            subViewHolder.toggle.setChecked(item.optIn);
            subViewHolder.toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Switch aSwitch = (Switch) v;
                    boolean isOn = aSwitch.isChecked();
                    if (listener != null)
                        listener.onOptionChanged(isOn, item);
                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switch rows get equal top and bottom margins from Dimens.itemVerticalMargin. The cast
        // requires the container to carry RecyclerView.LayoutParams, which holds when it is the
        // inflated item's root.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(Layouts.chromecastHeaderItem, parent, false);
            return new LinkTextViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(Layouts.chromecastSwitchItem, parent, false);
            SwitchViewHolder viewHolder = new SwitchViewHolder(view);

            int topMargin = (int) ZentaliaApplication.appResources.getDimension(Dimens.itemVerticalMargin);
            ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) viewHolder.container.getLayoutParams();
            marginLayoutParams.topMargin = topMargin;
            marginLayoutParams.bottomMargin = topMargin;
            viewHolder.container.setLayoutParams(marginLayoutParams);

            return viewHolder;
        }
    }

    public static class LinkTextViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        View clickArea;
        TextView titleView;
        TextView subDescView;

        public LinkTextViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            clickArea = itemView.findViewById(Ids.container);
            titleView = itemView.findViewById(Ids.title);
            subDescView = itemView.findViewById(Ids.subDesc);

        }
    }

    public static class SwitchViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        View container;
        ImageView iconView;
        TextView titleView;
        TextView subDescView;
        Switch toggle;
        View extraView;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            container = itemView.findViewById(Ids.container);
            iconView = itemView.findViewById(Ids.icon);
            titleView = itemView.findViewById(Ids.title);
            subDescView = itemView.findViewById(Ids.subDesc);
            toggle = itemView.findViewById(Ids.switchButton);
            extraView = itemView.findViewById(Ids.extraView);
        }
    }

    public interface OnItemActionListener {
        void onItemClick(int position, ContentSettingItem item);

        void onOptionChanged(boolean isOn, ContentSettingItem item);

    }

    /**
     * Builds an ACTION_VIEW intent for the configured URL and starts it from the adapter's
     * context.
     */
    private void openLearnMoreUrl(){
        final Intent inetnt = new Intent();
        inetnt.setAction(android.content.Intent.ACTION_VIEW);
        inetnt.setData(Uri.parse(ProjectConfig.Companion.getInstance().getConfigValue("harmanbar_learn_more_url")));
        context.startActivity(inetnt);
    }

}
