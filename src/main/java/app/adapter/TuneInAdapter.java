/*
 * Adapts a list of LPPlayMusicList groups for a RecyclerView in one of two modes, chosen by
 * setData. In mixed mode each group is one row, bound to the group at its own position. Otherwise
 * only the first group counts: each of its items is a row, and every holder receives that whole
 * group plus its position. View types are layout ids looked up by name through the ViewResolver,
 * which also builds the holders.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.view.ViewResolver;

import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader;
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import java.util.List;

import ui.playlist.PlayMusicViewHolder;

public class TuneInAdapter extends RecyclerView.Adapter<PlayMusicViewHolder> {

	private ViewResolver factory;
	private List<LPPlayMusicList> data;
	private boolean mixed;

	public void appendList(LPPlayMusicList result) {
		// Appends to the first group's item list in place; data must already hold at least one
		// group, and no refresh is triggered here.
		data.get(0).getList().addAll(result.getList());
	}

	public TuneInHeader getHeader2() {
		if (data != null && !data.isEmpty() && data.get(0) != null) {

			return (TuneInHeader) data.get(0).getHeader();

		}

		return null;
	}

	public TuneInPlayItem getFirstItem() {
		if (data != null && !data.isEmpty() && data.get(0) != null && data.get(0).getList() != null && !data.get(0).getList().isEmpty()) {

			return  (TuneInPlayItem) data.get(0).getList().get(0);

		}

		return null;
	}

	public TuneInAdapter(ViewResolver factory) {
		this.factory = factory;
	}

	@Override
	public void onBindViewHolder(PlayMusicViewHolder holder, int position) {
		holder.bind(data.get(mixed ? position : 0), position);
	}

	@Override
	public PlayMusicViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int layoutId) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
				layoutId, viewGroup, false);
		return factory.getViewHolder(view, layoutId);
	}
	 
	public List<LPPlayMusicList> getData(){
		return data;
	}

	@Override
	public int getItemCount() {
		if(data == null) {
			return 0;
		}

		if(mixed) {
			return data.size();
		}

		if(data.isEmpty() || data.get(0) == null) {
			return 0;
		}

		if(data.get(0).getList() == null) {
			return 0;
		}

		return data.get(0).getList().size();
	}

	@Override
	public int getItemViewType(int i) {
		if(mixed) {
			return factory.getIdByName("MixedView");
		}
		// In non-mixed mode the layout comes from the first group's header, which must be a
		// TuneInHeader.
		return factory.getIdByName(((TuneInHeader) data.get(0).getHeader()).getLayout());
	}

	public void setData(List<LPPlayMusicList> data, boolean mixed) {
		this.data = data;
		this.mixed = mixed;
	}
}
