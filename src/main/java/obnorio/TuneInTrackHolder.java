/*
 * Binds a TuneIn tile showing an item's image and, unless the header asks for a brick layout, its
 * name. Tapping the tile hands the item's action to TuneInActions with an empty subtitle.
 */
package obnorio;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tuneinres.PlaceholderIds;
import tuneinres.ViewIds;

import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import app.image.ImageLoader;
import tunein.TuneInActions;
import ui.playlist.PlayMusicViewHolder;
import core.AppContext;

public class TuneInTrackHolder extends PlayMusicViewHolder {

    private Fragment fragment;
    private View itemView;
    private ImageView trackImage;
    private TextView trackName;

    public TuneInTrackHolder(Fragment fragment, View itemView){
        super(itemView);
        this.fragment = fragment;
        this.itemView = itemView;
        trackImage = itemView.findViewById(ViewIds.submenu_choice_image);
        trackName = itemView.findViewById(ViewIds.submenu_choice);
    }

    @Override
    public void bind(LPPlayMusicList data, int position) {
        if (data == null) {
            return;
        }
        final TuneInHeader header = (TuneInHeader) data.getHeader();
        final TuneInPlayItem item = (TuneInPlayItem) data.getList().get(position);
        ImageView imageView = trackImage;
        int defaultRes = PlaceholderIds.tunein_default_box;

        // A null header counts as non-brick. Brick tiles hide the name and size the image to half
        // the screen width by a quarter of it, for example 540 by 270 px on a 1080 px wide screen,
        // with the brick placeholder.
        if(header != null && header.isBrickLayout()){
            trackName.setVisibility(View.GONE);
            DisplayMetrics displayMetrics = AppContext.AppContextHolder.getDisplayMetrics();
            imageView.setLayoutParams(new FrameLayout.LayoutParams(displayMetrics.widthPixels/2,displayMetrics.widthPixels/4));
            defaultRes = PlaceholderIds.tunein_default_brick;
        }else{
            // Made visible again here because a recycled brick tile would still have it hidden.
            trackName.setVisibility(View.VISIBLE);
            trackName.setText(item.getTrackName());
        }
        ImageLoader.loadImage(imageView, item.getTrackImage(), defaultRes);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuneInActions.handleAction(fragment, item.getActionName(), "", item, header);
            }
        });
    }
}
