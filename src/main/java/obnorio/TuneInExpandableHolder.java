/*
 * Binds a TuneIn program row that can expand to show details. bind fills the start time and
 * duration from the item's play action when there is one. It marks the current track's title in
 * red. It shows the play button under the same rule as the other TuneIn rows. The formatted start
 * time doubles as the subtitle passed to TuneInActions on row taps and play taps. Tapping the
 * header toggles the holder's expanded flag and swaps the details panel, the collapsed text and
 * the arrow icon.
 */
package obnorio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tuneinres.ColorIds;
import tuneinres.DrawableIds;
import tuneinres.StringIds;
import tuneinres.ViewIds;

import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import com.zentalia.utils.UiUtils;
import tunein.TuneInActions;
import tunein.TuneInUtils;
import ui.playlist.PlayMusicViewHolder;
import core.AppContext;

public class TuneInExpandableHolder extends PlayMusicViewHolder {

    private Fragment fragment;
    private View itemView;
    private TextView titleText;
    private TextView startTimeText;
    private TextView descriptionText;
    private TextView durationText;
    private TextView collapsedText;
    private ImageView playButton;
    private ImageView expandIcon;
    private LinearLayout expandHeader;
    private LinearLayout detailsPanel;
    /**
     * Expansion state belongs to the holder, not the item. bind never resets it or the panel
     * visibility, so the state carries over when the holder is rebound to another position.
     */
    private boolean expanded = false;
    public TuneInExpandableHolder(Fragment fragment, View itemView){
        super(itemView);
        this.fragment = fragment;
        this.itemView = itemView;
        titleText = itemView.findViewById(ViewIds.tunein_program_name);
        startTimeText = itemView.findViewById(ViewIds.tunein_program_start_time);
        descriptionText = itemView.findViewById(ViewIds.tunein_program_description);
        durationText = itemView.findViewById(ViewIds.tunein_program_duration);
        collapsedText = itemView.findViewById(ViewIds.tunein_program_item_collapsed);
        playButton = itemView.findViewById(ViewIds.tunein_program_play);
        expandIcon = itemView.findViewById(ViewIds.tunein_program_item_expand_or_collapse);
        expandHeader = itemView.findViewById(ViewIds.tunein_program_item_header);
        detailsPanel = itemView.findViewById(ViewIds.tunein_program_item_description);
    }

    @Override
    public void bind(LPPlayMusicList data, int position) {
        if (data == null) {
            return;
        }
        final TuneInHeader header = (TuneInHeader) data.getHeader();
        final TuneInPlayItem item = (TuneInPlayItem) data.getList().get(position);
        titleText.setText(item.getTrackName());
        if(TuneInActions.isSameTrack(header, item)){
            titleText.setTextColor(AppContext.AppContextHolder.getColor(ColorIds.color_red));
        }else{
            titleText.setTextColor(AppContext.AppContextHolder.getColor(ColorIds.white));
        }
        // Stays empty when the item has no actions or no play action, and is then also passed as
        // the subtitle.
        String startTimeStr = "";
        if(item.getActions() != null && item.getActions().getPlay() != null){
            startTimeStr = TuneInUtils.formatTime(item.getActions().getPlay().getStartTime());
        }
        startTimeText.setText(startTimeStr);
        // Like the start time, the duration is filled only when the item has a play action.
        if(item.getActions() != null && item.getActions().getPlay() != null){
            // The label string and the formatted duration are joined with a colon; the numeric
            // duration is turned into a string before formatting.
            durationText.setText(AppContext.getString(StringIds.tunein_duration)+":"+TuneInUtils.formatDuration(String.valueOf(item.getActions().getPlay().getDuration())));
        }else{
            durationText.setText("");
        }
        descriptionText.setText(item.getDescription());
        // Shown only for a Play action, while no player is active, and when
        // TuneInActions.isFollowable accepts the header and item.
        if ("Play".equalsIgnoreCase(item.getActionName()) && !AppContext.playerActive && TuneInActions.isFollowable(header, item)) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        // Copied into a final local so the listeners below can capture it.
        final String subTitle = startTimeStr;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuneInActions.handleAction(fragment, item.getActionName(), subTitle, item, header);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that UiUtils.isFastClick reports within 1000 ms are dropped.
                if (UiUtils.isFastClick(1000)) {
                    return;
                }
                TuneInActions.showPlayList(fragment, subTitle, item, header);
            }
        });
        expandHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag. The panel and the collapsed text always take opposite
                // visibilities, and the icon shows up when expanded and down when collapsed.
                expanded = !expanded;
                detailsPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
                collapsedText.setVisibility(expanded ? View.GONE : View.VISIBLE);
                expandIcon.setImageResource(expanded?DrawableIds.up:DrawableIds.down);
            }
        });
    }
}
