/*
 * Builds the rows of a slide-out menu list from a list of MenuSlideItem entries, with a different
 * row layout for each item's slideGroup. getItemViewType reports that group's ordinal, so the list
 * only hands back a recycled row of the same kind, and getView passes it to the matching create
 * method, which inflates a fresh row or reuses the ViewHolder stored in the row's tag.
 * Input-source rows are drawn as selected or not by comparing each item's mode value with the
 * current value from MenuSlideManager's PlaybackStateHolder. Taps are passed on to three optional
 * listeners: one for row clicks, one for sources picked in the nested grid, and one for "Manage"
 * buttons. The item list and listeners must be set before the list asks for rows, and setItems
 * only stores the list, so the caller has to refresh the list itself after changing it.
 */
package app.menuslide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import commonids.DrawableIds;
import commonids.ViewIds;
import core.AppContext;
import ids.DimenIds;
import ids.ResourceIds;
import app.ids.ResourceIds2;
import app.ids.StringIds;
import audio.input.PlaybackStateHolder;
import app.util.DrawableTextUtils;

import com.galsaza.action.AppFirstTimeSessions;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.MenuSlideItem;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.view.custom_view.GradientDrawableFactory;

import java.util.List;

import pw.xiaohaozi.bubbleview.BubbleView;

/**
 * A BaseAdapter for a ListView-style menu; rows are bound afresh on every getView call, so each
 * create method has to set every visual state it uses, or a recycled row keeps the previous row's
 * look.
 */
public class MenuSlideAdapter extends BaseAdapter {
    /**
     * Stored by reference from setItems; null is allowed and makes getCount report zero rows.
     */
    List<MenuSlideItem> items;
    Context mContext;
    /**
     * -1 means no selection; the value is only stored and returned, and none of the row-drawing
     * code reads it.
     */
    int selectedPosition = -1;
    /**
     * All three listeners are optional; every call site checks for null before use.
     */
    OnSourceClickListener itemOnSourceClickListener;
    OnItemClickListener itemOnItemClickListener;
    OnManageClickListener itemOnManageClickListener;

    public MenuSlideAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The item is not passed in, so only the title colour is bound here; the title text is
     * whatever the inflated layout holds.
     */
    private View createTopTitleView(View view) {
        ItemViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            // Inflating with a null parent means the row's root layout params from the XML are not
            // applied against the list.
            view = LayoutInflater.from(mContext).inflate(ResourceIds2.topTitleItem, null);
            viewHolder.title = view.findViewById(ResourceIds.topTitle);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }
        // findViewById gives null if the layout lacks the id, so each holder field is checked
        // before use; the same pattern runs through every create method.
        if (null != viewHolder.title) {
            viewHolder.title.setTextColor(AppContext.resources.getColor(StringIds.textPrimary));
        }
        return view;
    }

    // The split row is always inflated anew, the recycled view is not reused
    private View createBottomSplitView(View view) {
        return LayoutInflater.from(mContext).inflate(ResourceIds2.bottomSplitItem, null);
    }

    /**
     * Header row of a boxed section with a bordered "Manage" button; the button's click reports
     * item.type to the manage listener.
     */
    private View createBoxManageTopTitleView(final MenuSlideItem item, View view) {
        ItemViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResourceIds2.boxManageTopTitleItem, null);
            viewHolder.title = view.findViewById(ResourceIds.boxTitle);
            viewHolder.subtitle = view.findViewById(ResourceIds.boxManageButton);
            viewHolder.background = view.findViewById(ResourceIds.itemBackground);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        if (null != viewHolder.title) {
            viewHolder.title.setText(item.title);
            viewHolder.title.setTextColor(AppContext.resources.getColor(StringIds.textPrimary));
        }

        if (null != viewHolder.subtitle) {
            // Rounded outlined background for the button: corner radius and stroke width come from
            // dimension resources, the stroke colour is textPrimary passed through withAlpha at
            // 0.3, and the last three arguments go to the factory unchanged.
            GradientDrawable bg = new GradientDrawableFactory().createBackground((int) ZentaliaApplication.appResources.getDimension(DimenIds.manageButtonRadius),
                    DrawableTextUtils.withAlpha(0.3F, AppContext.resources.getColor(StringIds.textPrimary)),
                    (int) ZentaliaApplication.appResources.getDimension(DimenIds.manageButtonStroke), false, -1, 255);
            viewHolder.subtitle.setBackground(bg);
            viewHolder.subtitle.setTextColor(AppContext.resources.getColor(StringIds.textPrimary));
            viewHolder.subtitle.setText("Manage");
            // The button is styled and wired but always left hidden, so its click listener cannot
            // fire while this line stands.
            viewHolder.subtitle.setVisibility(View.GONE);

            // A new listener is attached on each bind so it captures the item of the row being
            // drawn, not the one a recycled row last showed.
            if (null != itemOnManageClickListener) {
                viewHolder.subtitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemOnManageClickListener.onManageClicked(item.type);
                    }
                });
            }
        }

        if (null != viewHolder.background) {
            // Applied on every bind, so a recycled header gets its faint background colour again.
            viewHolder.background.setBackgroundColor(DrawableTextUtils.withAlpha(0.04F, AppContext.resources.getColor(StringIds.textPrimary)));
        }

        return view;
    }

    /**
     * Top cap of a boxed section; it has no text and only tints the background drawable supplied
     * by the layout.
     */
    private View createBoxTopView(View view) {
        ItemViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResourceIds2.boxTopItem, null);
            viewHolder.background = view.findViewById(ResourceIds.boxTopBackground);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }
        if (null != viewHolder.background) {
            // getBackground() must be non-null here, so the boxTopBackground view in the layout
            // needs a background set.
            viewHolder.background.getBackground().setTint(DrawableTextUtils.withAlpha(0.04F, AppContext.resources.getColor(StringIds.textPrimary)));
        }
        return view;
    }

    /**
     * Like the manage header, but the hidden button uses the accent colour as plain text with no
     * custom background.
     */
    private View createBoxTopTitleView(final MenuSlideItem item, View view) {
        ItemViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResourceIds2.boxTopTitleItem, null);
            viewHolder.title = view.findViewById(ResourceIds.boxTitle);
            viewHolder.subtitle = view.findViewById(ResourceIds.boxManageButton);
            viewHolder.background = view.findViewById(ResourceIds.itemBackground);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        if (null != viewHolder.title) {
            viewHolder.title.setText(item.title);
            viewHolder.title.setTextColor(AppContext.resources.getColor(StringIds.textPrimary));
        }

        if (null != viewHolder.subtitle) {
            // Hidden before it is styled, so the row never shows the button, whatever state a
            // recycled view was in.
            viewHolder.subtitle.setVisibility(View.GONE);
            viewHolder.subtitle.setTextColor(AppContext.resources.getColor(StringIds.accent));
            viewHolder.subtitle.setText("Manage");
            if (null != itemOnManageClickListener) {
                viewHolder.subtitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemOnManageClickListener.onManageClicked(item.type);
                    }
                });
            }
        }

        return view;
    }

    /**
     * Shared by separator and coming-soon rows. The holder stored here keeps no views, so
     * bindIconAndTitle finds nothing to bind, and the icon is looked up with findViewById on every
     * bind instead.
     */
    private View createSeparatorView(MenuSlideItem item, int position, View view, ViewGroup parent) {
        ItemViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResourceIds2.separatorItem, null);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }
        bindIconAndTitle(viewHolder, item);
        ImageView theIcon = view.findViewById(ResourceIds.itemIcon);
        // The icon is set as the view background, not as the image, so it is stretched to the
        // view's bounds.
        theIcon.setBackgroundResource(item.iconID);
        return view;
    }

    /**
     * Draws one input-source row in one of three states: nothing selected, this source selected,
     * or another source selected. Each branch sets the icon, title colour, background and check
     * mark, so a recycled row never keeps an old state.
     */
    private View createPlmSwitchModeView(MenuSlideItem item, int position, View view, ViewGroup parent) {
        ItemViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResourceIds2.plmSwitchModeItem, null);
            viewHolder.icon = view.findViewById(ResourceIds.itemIcon);
            viewHolder.title = view.findViewById(ResourceIds.itemTitle);
            viewHolder.checkMark = view.findViewById(ResourceIds.itemCheckMark);
            viewHolder.background = view.findViewById(ResourceIds.itemBackground);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        // Click handling and default icon and title are bound first; the state branches below then
        // override icon and colours.
        bindRowClick(position, item, viewHolder);
        bindIconAndTitle(viewHolder, item);
        PlaybackStateHolder oh = MenuSlideManager.getInstance().getObserverHelper();
        // currentValue is the mode now active and the default value marks the case where none of
        // the listed sources is selected; both are read on every bind, so rows redrawn after a
        // mode change show the new state.
        int currentValue = oh.getCurrentValue();
        int bluetoothdefaultvalue = oh.defaultValue();
        int currentIconID = 0;

        // Mode value and selected-state icon of each input source
        int ctrlMode = bluetoothdefaultvalue;
        // Type strings are compared case-sensitively and exactly, so entries such as "PLM_HDMI"
        // and "PLM_CD" must arrive in upper case. A type not in this chain keeps ctrlMode equal to
        // the default value and can therefore never reach the selected branch.
        if (item.type.equals("plm_line-in")) {
            ctrlMode = 1;
            currentIconID = DrawableIds.lineIn;

        } else if (item.type.equals("plm_radio")) {
            ctrlMode = 7;
            currentIconID = DrawableIds.radio;

        } else if (item.type.equals("plm_line-in2")) {
            ctrlMode = 8;
            currentIconID = DrawableIds.lineIn2;

        } else if (item.type.equals("plm_bluetooth")) {
            ctrlMode = 2;
            currentIconID = DrawableIds.bluetooth;

        } else if (item.type.equals("plm_udisk")) {
            ctrlMode = 9999;
            currentIconID = DrawableIds.udisk;

        } else if (item.type.equals("plm_tfcard")) {
            ctrlMode = 9998;
            currentIconID = DrawableIds.tfCard;

        } else if (item.type.equals("plm_optical")) {
            ctrlMode = 4;
            currentIconID = DrawableIds.optical;

        } else if (item.type.equals("plm_optical2")) {
            // The second optical and coaxial entries reuse the first entries' icons and differ
            // only in mode value.
            ctrlMode = 18;
            currentIconID = DrawableIds.optical;

        } else if (item.type.equals("plm_coaxial2")) {
            ctrlMode = 19;
            currentIconID = DrawableIds.coaxial;

        } else if (item.type.equals("plm_ext_usb")) {
            ctrlMode = 3;
            currentIconID = DrawableIds.udisk;

        } else if (item.type.equals("plm_rca")) {
            ctrlMode = 5;
            currentIconID = DrawableIds.rca;
        } else if (item.type.equals("plm_coaxial")) {
            ctrlMode = 6;
            currentIconID = DrawableIds.coaxial;

        } else if (item.type.equals("plm_xlr")) {
            ctrlMode = 9;
            currentIconID = DrawableIds.xlr;

        } else if (item.type.equals("PLM_HDMI")) {
            ctrlMode = 10;
            currentIconID = DrawableIds.hdmi;

        } else if (item.type.equals("PLM_CD")) {
            ctrlMode = 11;
            currentIconID = DrawableIds.cd;

        } else if (item.type.equals("plm_phono")) {
            ctrlMode = 16;
            currentIconID = DrawableIds.phono;

        } else if (item.type.equals("PLM_CLOUD_PLAY")) {
            // Cloud play keeps the default value as its mode, so it is highlighted only in the
            // first branch below, when no listed source is active.
            ctrlMode = bluetoothdefaultvalue;
            currentIconID = DrawableIds.cloudPlay;
        }

        // Checked before the ctrlMode match, so the default value always means "none selected".
        // For example, if the default value is 0 and currentValue is 0, every row is drawn
        // unselected except the cloud-play row.
        if (currentValue == bluetoothdefaultvalue) {
            int colorBBase = ZentaliaApplication.instance.getResources().getColor(StringIds.menuItemBackground);
            int colorBChoosed = AppContext.resources.getColor(StringIds.accent);

            viewHolder.icon.setImageResource(item.iconID);
            viewHolder.title.setTextColor(mContext.getResources().getColor(StringIds.menuItemTextNormal));
            // The RCA icon is shown as its raw resource; every other icon is replaced by a copy
            // tinted with textPrimary when one can be built, and the raw resource set just above
            // remains if loading or tinting returns null.
            if (!item.type.equals("plm_rca")) {
                Drawable theIcon = ZentaliaApplication.instance.getResources().getDrawable(item.iconID);
                if (theIcon != null) {
                    Drawable newIcon = DrawableTextUtils.tintDrawableCopy(theIcon, AppContext.resources.getColor(StringIds.textPrimary));
                    if (newIcon != null) {
                        viewHolder.icon.setImageDrawable(newIcon);
                    }
                }
            }
            viewHolder.title.setTextColor(mContext.getResources().getColor(StringIds.menuItemTextNormal));
            // Background built from two named drawables with the base menu colour and the accent
            // colour for its states; which state is shown is decided by the helper, not by this
            // method.
            Drawable bgDrawable = DrawableTextUtils.createStateDrawableFromNames(ZentaliaApplication.instance, "icon_menu_choosed_none", colorBBase, "icon_menu_choosed", colorBChoosed);
            view.setBackground(bgDrawable);
            viewHolder.checkMark.setVisibility(View.INVISIBLE);
            // Cloud play overrides the unselected look set above: active icon, selected text
            // colour and a visible check mark.
            if (item.type.equals("PLM_CLOUD_PLAY")) {
                viewHolder.icon.setImageResource(DrawableIds.cloudPlayActive);
                viewHolder.title.setTextColor(mContext.getResources().getColor(StringIds.menuItemTextSelected));
                viewHolder.checkMark.setVisibility(View.VISIBLE);
            }
            return view;
        } else if (currentValue == ctrlMode) {
            int colorBBase = ZentaliaApplication.instance.getResources().getColor(StringIds.menuItemBackground);
            int colorBChoosed = AppContext.resources.getColor(StringIds.accent);

            // The per-type selected icon is set here, but for every type except plm_rca the tinted
            // copy of item.iconID set below replaces it whenever it loads.
            viewHolder.icon.setImageResource(currentIconID);
            viewHolder.title.setTextColor(mContext.getResources().getColor(StringIds.menuItemTextSelected));

            viewHolder.icon.setImageResource(currentIconID);
            viewHolder.title.setTextColor(mContext.getResources().getColor(StringIds.menuItemTextSelected));
            if (!item.type.equals("plm_rca")) {
                Drawable theIcon = ZentaliaApplication.instance.getResources().getDrawable(item.iconID);
                if (theIcon != null) {
                    Drawable newIcon = DrawableTextUtils.tintDrawableCopy(theIcon, AppContext.resources.getColor(StringIds.textPrimary));
                    if (newIcon != null) {
                        viewHolder.icon.setImageDrawable(newIcon);
                    }
                }
            }
            Drawable bgDrawable = DrawableTextUtils.createStateDrawableFromNames(ZentaliaApplication.instance, "icon_menu_choosed_none", colorBBase, "icon_menu_choosed", colorBChoosed);
            view.setBackground(bgDrawable);
            // Only this branch and the cloud-play case make the check mark visible; every other
            // path sets it to INVISIBLE, which keeps its space in the layout.
            viewHolder.checkMark.setVisibility(View.VISIBLE);
            return view;
        } else {
            int colorBBase = ZentaliaApplication.instance.getResources().getColor(StringIds.menuItemBackground);
            int colorBChoosed = AppContext.resources.getColor(StringIds.accent);

            viewHolder.icon.setImageResource(item.iconID);
            viewHolder.title.setTextColor(mContext.getResources().getColor(StringIds.menuItemTextNormal));
            if (!item.type.equals("plm_rca")) {
                Drawable theIcon = ZentaliaApplication.instance.getResources().getDrawable(item.iconID);
                if (theIcon != null) {
                    Drawable newIcon = DrawableTextUtils.tintDrawableCopy(theIcon, AppContext.resources.getColor(StringIds.textPrimary));
                    if (newIcon != null) {
                        viewHolder.icon.setImageDrawable(newIcon);
                    }
                }
            }

            viewHolder.title.setTextColor(mContext.getResources().getColor(StringIds.menuItemTextNormal));
            Drawable bgDrawable = DrawableTextUtils.createStateDrawableFromNames(ZentaliaApplication.instance, "icon_menu_choosed_none", colorBBase, "icon_menu_choosed", colorBChoosed);
            view.setBackground(bgDrawable);
            viewHolder.checkMark.setVisibility(View.INVISIBLE);

            return view;
        }
    }

    /**
     * Bottom cap of a boxed section, tinted like the top cap; its layout also needs a background
     * drawable on boxBottomBackground.
     */
    private View createBoxBottomView(View view) {
        ItemViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResourceIds2.boxBottomItem, null);
            viewHolder.background = view.findViewById(ResourceIds.boxBottomBackground);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }
        if (null != viewHolder.background) {
            viewHolder.background.getBackground().setTint(DrawableTextUtils.withAlpha(0.04F, AppContext.resources.getColor(StringIds.textPrimary)));
        }

        return view;
    }

    /**
     * General menu row with icon, title, optional song count and arrow. The "add_musice_service"
     * type is special-cased three times: it gets the first-run hint bubble, loses the arrow, and
     * gets a narrower bordered background.
     */
    private View createContentView(final MenuSlideItem item, final int position, View view, ViewGroup parent) {
        final ItemViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResourceIds2.contentItem, null);
            viewHolder.icon = view.findViewById(ResourceIds.itemIcon);
            viewHolder.title = view.findViewById(ResourceIds.itemTitle);
            viewHolder.background = view.findViewById(ResourceIds.itemBackground);
            viewHolder.arrowIcon = view.findViewById(ResourceIds.itemArrow);
            viewHolder.countText = view.findViewById(ResourceIds.itemCount);
            viewHolder.extraText = view.findViewById(ViewIds.itemExtraText);
            viewHolder.divider = view.findViewById(ResourceIds.itemDivider);
            viewHolder.promptBubble = view.findViewById(ResourceIds.promptBubble);
            viewHolder.promptText = view.findViewById(ResourceIds.promptText);
            viewHolder.promptClose = view.findViewById(ResourceIds.promptClose);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        // First-run hint pointing at the "add music service" row
        if (AppFirstTimeSessions.getDisplayPromptInformation(1)) {
            // Both visibility states are set so a recycled row that once showed the bubble hides
            // it when it now holds another item.
            if (null != viewHolder.promptBubble) {
                if (TextUtils.equals(item.type, "add_musice_service")) {
                    viewHolder.promptBubble.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.promptBubble.setVisibility(View.GONE);
                }
                viewHolder.promptBubble.setBubbleColor(ZentaliaApplication.appResources.getColor(StringIds.bubbleBackground));
                viewHolder.promptBubble.setIndicatorLocation(BubbleView.IndicatorLocation.CENTRE);
                viewHolder.promptBubble.setIndicatorDirection(BubbleView.IndicatorDirection.TOP);
                // The cast assumes the bubble's parent is a RelativeLayout; the right-alignment
                // rule is swapped for centring on each bind, so a recycled row ends up the same
                // either way.
                RelativeLayout.LayoutParams bubbleLayoutParams = (RelativeLayout.LayoutParams) viewHolder.promptBubble.getLayoutParams();
                bubbleLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                bubbleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewHolder.promptBubble.setLayoutParams(bubbleLayoutParams);

            }

            if (null != viewHolder.promptText) {
                viewHolder.promptText.setTextColor(AppContext.resources.getColor(StringIds.textPrimary));
                viewHolder.promptText.setText(DrawableTextUtils.getDisplayString("jbl_Add_music_service_here"));
            }

            if (null != viewHolder.promptClose) {
                Drawable closeDrawable = DrawableTextUtils.getTintedDrawable("jbl_display_information_close",
                        AppContext.resources.getColor(StringIds.textPrimary));
                viewHolder.promptClose.setImageDrawable(closeDrawable);
                // Closing clears flag 1 so later binds take the else branch, and hides this row's
                // bubble at once without waiting for a redraw.
                viewHolder.promptClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppFirstTimeSessions.setDisplayPromptInformation(1, false);
                        viewHolder.promptBubble.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // With the hint turned off, the bubble is hidden on every row, including any recycled
            // row that last showed it.
            if (null != viewHolder.promptBubble) {
                viewHolder.promptBubble.setVisibility(View.GONE);
            }
        }

        // Row click is bound before the holder's other views are restyled; bindRowClick also
        // clears the hint when the add-service row is tapped.
        bindRowClick(position, item, viewHolder);
        bindIconAndTitle(viewHolder, item);
        if (null != viewHolder.extraText) {
            viewHolder.extraText.setVisibility(View.GONE);
        }

        // Only "favorite" rows show a count. A count of 0 or 1 uses the singular string, so 1
        // gives "1 " plus content__Song and 3 gives "3 " plus content__Songs.
        if (null != viewHolder.countText) {
            if (item.type.equals("favorite")) {
                viewHolder.countText.setVisibility(View.VISIBLE);
                String menuDesc = item.getCounts() + " ";
                if (item.getCounts() <= 1) {
                    menuDesc = menuDesc + DrawableTextUtils.getDisplayString("content__Song");
                } else {
                    menuDesc += DrawableTextUtils.getDisplayString("content__Songs");
                }
                viewHolder.countText.setText(menuDesc);
                viewHolder.countText.setTextColor(AppContext.resources.getColor(StringIds.textSecondary));
            } else {
                viewHolder.countText.setVisibility(View.GONE);
            }
        }

        // The arrow drawable is reloaded and tinted with textPrimary at 0.3 alpha on each bind; if
        // the lookup returns null the previous image stays.
        if (null != viewHolder.arrowIcon) {
            if (TextUtils.equals(item.type, "add_musice_service")) {
                viewHolder.arrowIcon.setVisibility(View.GONE);
            } else {
                viewHolder.arrowIcon.setVisibility(View.VISIBLE);
            }
            Drawable temp = DrawableTextUtils.getTintedDrawable("component_svg_icon_arrow_forward_square",
                    DrawableTextUtils.withAlpha(0.3F, AppContext.resources.getColor(StringIds.textPrimary)));
            if (null != temp) {
                viewHolder.arrowIcon.setImageDrawable(temp);
            }
        }

        if (null != viewHolder.title) {
            viewHolder.title.setTextColor(AppContext.resources.getColor(StringIds.textPrimary));
        }

        // Width and height are set in both branches because rows are recycled: without the else
        // branch, a row that once held the add-service item would keep its wrap-content width and
        // shorter height.
        if (null != viewHolder.background) {
            ViewGroup.LayoutParams layoutParams = viewHolder.background.getLayoutParams();
            if (TextUtils.equals(item.type, "add_musice_service")) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ZentaliaApplication.appResources.getDimensionPixelSize(DimenIds.manageServiceHeight);
                viewHolder.background.setLayoutParams(layoutParams);
                // A new GradientDrawable is built on each bind, so the two kinds of row never
                // share one background object.
                viewHolder.background.setBackground(createManageServiceBackground());
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ZentaliaApplication.appResources.getDimensionPixelSize(DimenIds.menuItemHeight);
                viewHolder.background.setLayoutParams(layoutParams);
                viewHolder.background.setBackground(createBrowseSourceBackground());
            }
        }

        if (null != viewHolder.divider) {
            viewHolder.divider.setBackgroundColor(DrawableTextUtils.withAlpha(0.04F, AppContext.resources.getColor(StringIds.textPrimary)));
        }

        return view;
    }

    /**
     * Search entry row: its click goes straight to the item listener, bypassing bindRowClick, so
     * no hint handling happens here.
     */
    private View createSearchView(final MenuSlideItem item, int position, View view, ViewGroup parent) {
        ItemViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResourceIds2.searchItem, null);
            viewHolder.background = view.findViewById(ResourceIds.searchBackground);
            viewHolder.icon = view.findViewById(ResourceIds.searchIcon);
            viewHolder.title = view.findViewById(ResourceIds.searchText);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        if (null != viewHolder.background) {
            // Tints the background drawable defined in the search layout; the icon view below also
            // needs a background drawable for its own tint.
            viewHolder.background.getBackground().setTint(DrawableTextUtils.withAlpha(0.1F, AppContext.resources.getColor(StringIds.textPrimary)));
            viewHolder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemOnItemClickListener) {
                        itemOnItemClickListener.onItemClicked(position, item);
                    }
                }
            });
        }
        if (null != viewHolder.icon) {
            viewHolder.icon.getBackground().setTint(DrawableTextUtils.withAlpha(0.8F, AppContext.resources.getColor(StringIds.textPrimary)));
        }
        if (null != viewHolder.title) {
            viewHolder.title.setText(DrawableTextUtils.getDisplayString("search_Search"));
            viewHolder.title.setTextColor(DrawableTextUtils.withAlpha(0.6F, AppContext.resources.getColor(StringIds.textPrimary)));
        }
        return view;
    }

    /**
     * Row holding a nested grid of device sources. Its holder is a GridViewHolder, which the cast
     * below relies on; only container rows share this view type.
     */
    private View createPlmContainerView(MenuSlideItem item, View view) {
        GridViewHolder viewHolder;
        if (view == null) {
            viewHolder = new GridViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResourceIds2.plmContainerItem, null);
            viewHolder.deviceList = view.findViewById(ResourceIds.plmList);
            viewHolder.background = view.findViewById(ResourceIds.itemBackground);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) view.getTag();
        }
        // A new PlmListAdapter and layout manager are built on every bind, so the grid always
        // shows this item's current sources, at the cost of redoing them each time the row is
        // drawn.
        final PlmListAdapter adapter = new PlmListAdapter(mContext);
        adapter.setItems(item.getDevicesources());
        // Four columns; for example, six sources lay out as a row of four and a row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        if (null != viewHolder.deviceList) {
            viewHolder.deviceList.setLayoutManager(layoutManager);
            viewHolder.deviceList.setAdapter(adapter);
        }

        if (null != viewHolder.background) {
            viewHolder.background.setBackgroundColor(DrawableTextUtils.withAlpha(0.04F, AppContext.resources.getColor(StringIds.textPrimary)));
        }

        // The grid reports the tapped source string, which is passed on only if a source listener
        // is set when the tap happens, not when the row was bound.
        adapter.setOnItemClickListener(new PlmListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String source) {
                if (null != itemOnSourceClickListener) {
                    itemOnSourceClickListener.onSourceClicked(source);
                }
            }
        });

        return view;
    }

    /**
     * Attaches the row tap to the holder's background view; a row whose layout lacks
     * itemBackground gets no click handling at all.
     */
    private void bindRowClick(final int position, final MenuSlideItem item, ItemViewHolder holder) {
        if (holder == null)
            return;
        if (null == holder.background)
            return;
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the add-service row counts as seeing the hint: flag 1 is cleared and the
                // bubble hidden before the tap is reported.
                if (TextUtils.equals(item.type, "add_musice_service")) {
                    if (null != holder.promptBubble) {
                        AppFirstTimeSessions.setDisplayPromptInformation(1, false);
                        holder.promptBubble.setVisibility(View.GONE);
                    }
                }

                if (null != itemOnItemClickListener) {
                    itemOnItemClickListener.onItemClicked(position, item);
                }
            }
        });
    }

    /**
     * The cast requires the named drawable to be a GradientDrawable; the fill colour is set on the
     * copy that mutateCopy returns.
     */
    private GradientDrawable createBrowseSourceBackground() {
        GradientDrawable ret = (GradientDrawable) DrawableTextUtils.mutateCopy(DrawableTextUtils.getDrawable("browse_music_source_bg"));
        ret.setColor(AppContext.resources.getColor(StringIds.sourceBackground));
        return ret;
    }

    private GradientDrawable createManageServiceBackground() {
        GradientDrawable ret = (GradientDrawable) DrawableTextUtils.mutateCopy(DrawableTextUtils.getDrawable("browse_manage_service_bg"));
        // setStroke takes its width in pixels, so the border is 2 px whatever the screen density.
        ret.setStroke(2, AppContext.resources.getColor(StringIds.manageServiceStroke));
        ret.setColor(AppContext.resources.getColor(StringIds.manageServiceBackground));
        return ret;
    }

    /**
     * Skips any view the holder does not have, so it can be used by rows that have only an icon,
     * only a title, or neither.
     */
    private void bindIconAndTitle(ItemViewHolder holder, MenuSlideItem item) {

        if (null != holder.icon) {
            holder.icon.setImageResource(item.iconID);
        }

        if (null != holder.title) {
            holder.title.setText(item.title);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * A null list gives an empty menu instead of a crash.
     */
    @Override
    public int getCount() {
        if (items == null)
            return 0;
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
     * Each slideGroup ordinal is a view type, and must stay below getViewTypeCount. A null list, a
     * null item or a missing group all fall back to the separator type.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() == 0)
            return MenuSlideItem.EnumSlideGroup.TYPE_SEPERATOR_GROUP.ordinal();
        MenuSlideItem item = items.get(position);
        if (item == null)
            return MenuSlideItem.EnumSlideGroup.TYPE_SEPERATOR_GROUP.ordinal();
        if (item.slideGroup == null)
            return MenuSlideItem.EnumSlideGroup.TYPE_SEPERATOR_GROUP.ordinal();
        return item.slideGroup.ordinal();
    }

    /**
     * Dispatches on slideGroup in step with getItemViewType, so the recycled view passed in was
     * built by the same create method and its tag has the holder class that method casts to.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MenuSlideItem item = items.get(position);
        if (item == null)
            return null;
        if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_TOP_TITLE) {
            return createTopTitleView(view);
        } else if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_SEARCH_ITEM) {
            return createSearchView(item, position, view, parent);
        } else if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_CONTENT_GROUP) {
            return createContentView(item, position, view, parent);
        } else if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_PLM_SWITCHMODE_GROUP) {
            return createPlmSwitchModeView(item, position, view, parent);
        } else if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_SEPERATOR_GROUP) {
            return createSeparatorView(item, position, view, parent);
        } else if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_PLM_COMING_SOON) {
            return createSeparatorView(item, position, view, parent);
        } else if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_BOX_TOP) {
            return createBoxTopView(view);
        } else if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_BOX_BOTTOM) {
            return createBoxBottomView(view);
        } else if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_BOX_TOP_TITLE) {
            return createBoxTopTitleView(item, view);
        } else if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_PLM_CONTAINER) {
            return createPlmContainerView(item, view);
        } else if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_BOTTOM_SPILT) {
            return createBottomSplitView(view);
        } else if (item.slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_BOX_MANAGE_TOP_TITLE) {
            return createBoxManageTopTitleView(item, view);
        } else
            return null;
    }

    /**
     * One view type per enum value, matching the ordinals that getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return MenuSlideItem.EnumSlideGroup.values().length;
    }

    public List<MenuSlideItem> getItems() {
        return items;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only separator rows are disabled, so the list neither highlights them nor reports taps
        // on them; every other row defers to BaseAdapter, which enables it.
        if (items != null && items.get(position).slideGroup == MenuSlideItem.EnumSlideGroup.TYPE_SEPERATOR_GROUP) {
            return false;
        }
        return super.isEnabled(position);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Only replaces the reference; the list does not redraw until the caller calls
     * notifyDataSetChanged.
     */
    public void setItems(List<MenuSlideItem> items) {
        this.items = items;
    }

    public void setSourceClickListener(OnSourceClickListener listener) {
        itemOnSourceClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemOnItemClickListener = listener;
    }

    public void setManageClickListener(OnManageClickListener listener) {
        itemOnManageClickListener = listener;
    }

    /**
     * Per-row cache of looked-up views, kept in the row's tag. Each create method fills only the
     * fields its layout has, and the rest stay null for the null checks above.
     */
    class ItemViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public TextView countText;
        public TextView extraText;
        public ImageView checkMark;
        ImageView arrowIcon;
        RelativeLayout background;
        View divider;
        BubbleView promptBubble;
        TextView promptText;
        ImageView promptClose;
    }

    /**
     * Holder for container rows only; its separate class is why those rows need a view type of
     * their own.
     */
    class GridViewHolder {
        RecyclerView deviceList;
        RelativeLayout background;
    }

    /**
     * Receives the source string reported by the nested device grid.
     */
    public interface OnSourceClickListener {
        void onSourceClicked(String source);
    }

    /**
     * Receives the type of the section whose Manage button was tapped.
     */
    public interface OnManageClickListener {
        void onManageClicked(String type);
    }

    /**
     * Receives a tapped row's position and item, from the row background or the search field.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position, MenuSlideItem item);
    }
}
