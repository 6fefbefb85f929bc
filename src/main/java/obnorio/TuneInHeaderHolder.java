/*
 * Binds a section title row, hiding the whole row when the list, its header or the header title is
 * missing or empty.
 */
package obnorio;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import tuneinres.ViewIds;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import ui.playlist.PlayMusicViewHolder;

public class TuneInHeaderHolder extends PlayMusicViewHolder {

    private View itemView;
    private TextView headerText;

    public TuneInHeaderHolder(View itemView){
        super(itemView);
        this.itemView = itemView;
        headerText = itemView.findViewById(ViewIds.tunein_header_title);
    }

    @Override
    public void bind(LPPlayMusicList data, int position) {
        // Visibility is set on both branches, so a recycled row that was hidden becomes visible
        // again once it gets a title.
        if (data == null || data.getHeader() == null || TextUtils.isEmpty(data.getHeader().getHeadTitle())) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            headerText.setText(data.getHeader().getHeadTitle());
        }
    }
}
