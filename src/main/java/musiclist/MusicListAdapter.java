package musiclist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import app.view.ViewResolver;
import ui.playlist.PlayMusicViewHolder;

/**
 * The rows of a favorites page: the items of one list, each bound against the whole list, in the
 * layout that the resolver gives for the layout name. Setting or adding data sends no change
 * notification.
 */
public class MusicListAdapter extends RecyclerView.Adapter<PlayMusicViewHolder> {
    private final ViewResolver resolver;
    private final String layoutName;
    private LPPlayMusicList data;

    public MusicListAdapter(ViewResolver resolver, String layoutName) {
        this.resolver = resolver;
        this.layoutName = layoutName;
    }

    public LPPlayMusicList getData() {
        return data;
    }

    /**
     * A null list empties the page.
     */
    public void setData(LPPlayMusicList data) {
        this.data = data;
    }

    /**
     * The next page's items, after those shown; with no list shown the page becomes the shown list.
     */
    public void addData(LPPlayMusicList more) {
        if (data == null || data.getList() == null) {
            data = more;
        } else if (more != null && more.getList() != null) {
            data.getList().addAll(more.getList());
        }
    }

    @NonNull
    @Override
    public PlayMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return resolver.getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayMusicViewHolder holder, int position) {
        holder.bind(data, position);
    }

    @Override
    public int getItemViewType(int position) {
        return resolver.getIdByName(layoutName);
    }

    @Override
    public int getItemCount() {
        return data == null || data.getList() == null ? 0 : data.getList().size();
    }
}
