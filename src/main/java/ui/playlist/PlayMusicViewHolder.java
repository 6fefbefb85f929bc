/*
 * RecyclerView holder for a playlist row; bind receives an LPPlayMusicList model and its position
 * in the list.
 */
package ui.playlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

public class PlayMusicViewHolder extends RecyclerView.ViewHolder {

    public PlayMusicViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(LPPlayMusicList model, int position) {
    }

}
