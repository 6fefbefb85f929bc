/*
 * Binds one TuneIn action row into a recycled row view. bind chooses a compact text-only layout
 * when the item has no image and an image layout when it has one. It colors the title by whether
 * the item is the current track. A play button appears only for followable Play actions while no
 * player is active. Row taps go to TuneInActions.handleAction and play taps to
 * TuneInActions.showPlayList, both with the item's subtitle.
 */
package obnorio;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tuneinres.ColorIds;
import tuneinres.DimenIds;
import tuneinres.PlaceholderIds;
import tuneinres.ViewIds;

import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import app.image.ImageLoader;
import com.zentalia.utils.UiUtils;
import tunein.TuneInActions;
import ui.playlist.PlayMusicViewHolder;
import core.AppContext;

public class TuneInActionHolder extends PlayMusicViewHolder {

    private Fragment fragment;
    private View itemView;
    private ImageView artImage;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView playButton;
    private ImageView moreButton;
    private View separator;
    private LinearLayout container;
    /**
     * Captured once in the constructor. bind replaces these params with a fixed-height set for
     * compact rows and restores them for image rows, since a recycled view keeps whatever was set
     * last.
     */
    private ViewGroup.LayoutParams containerParams;

    public TuneInActionHolder(Fragment fragment, View itemView){
        super(itemView);
        this.fragment = fragment;
        this.itemView = itemView;
        artImage = itemView.findViewById(ViewIds.tunein_action_image);
        titleText = itemView.findViewById(ViewIds.tunein_action_title);
        subtitleText = itemView.findViewById(ViewIds.tunein_action_subtitle);
        playButton = itemView.findViewById(ViewIds.tunein_action_play);
        moreButton = itemView.findViewById(ViewIds.tunein_action_more);
        separator = itemView.findViewById(ViewIds.tunein_action_separator);
        container = itemView.findViewById(ViewIds.tunein_action_container);
        containerParams = container.getLayoutParams();
    }

    @Override
    public void bind(LPPlayMusicList data, int position) {
        // A null list leaves the row showing its previous binding.
        if (data == null) {
            return;
        }
        final TuneInHeader header = (TuneInHeader) data.getHeader();
        // position must index data.getList(), and the header and item must be TuneIn types, or the
        // casts throw.
        final TuneInPlayItem item = (TuneInPlayItem) data.getList().get(position);
        String actionName = item.getActionName();
        // No image gives a compact single-line row with a height of dimen_40, the more arrow and
        // the separator.
        if (TextUtils.isEmpty(item.getTrackImage())) {
            artImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            titleText.setMaxLines(1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    AppContext.AppContextHolder.getDimensionPixelSize(DimenIds.dimen_40));
            container.setLayoutParams(layoutParams);
            // An empty action name is filled in for display only: Browse when a browse action
            // exists, else Profile when a profile action exists. The click handler still passes
            // the item's own action name.
            if(TextUtils.isEmpty(actionName)){
                if(item.getActions().getBrowse() != null){
                    actionName = "Browse";
                }else if (item.getActions().getProfile() != null){
                    actionName = "Profile";
                }
            }
        }else{
            moreButton.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            artImage.setVisibility(View.VISIBLE);
            // Null captured params leave the current params in place.
            if (containerParams != null) {
                container.setLayoutParams(containerParams);
            }
            ImageLoader.loadImage(artImage, item.getTrackImage(), PlaceholderIds.tunein_default_box);
            // The title gets three lines without a subtitle and two with one.
            if(TextUtils.isEmpty(item.getSubTitle())){
                subtitleText.setVisibility(View.GONE);
                titleText.setMaxLines(3);
            }else{
                subtitleText.setText(item.getSubTitle());
                subtitleText.setVisibility(View.VISIBLE);
                titleText.setMaxLines(2);
            }
        }
        titleText.setText(item.getTrackName());
        // Both branches set the color, so a recycled row never keeps the previous item's
        // highlight.
        if(TuneInActions.isSameTrack(header, item)){
            titleText.setTextColor(AppContext.AppContextHolder.getColor(ColorIds.color_red));
        }else{
            titleText.setTextColor(AppContext.AppContextHolder.getColor(ColorIds.white));
        }
        // Uses the possibly filled-in actionName, so a row given Browse or Profile above never
        // shows the play button.
        if ("Play".equalsIgnoreCase(actionName) && !AppContext.playerActive && TuneInActions.isFollowable(header, item)) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuneInActions.handleAction(fragment, item.getActionName(), item.getSubTitle(), item, header);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that UiUtils.isFastClick reports within 1000 ms are dropped.
                if (UiUtils.isFastClick(1000)) {
                    return;
                }
                TuneInActions.showPlayList(fragment, item.getSubTitle(), item, header);
            }
        });
    }
}
