/*
 * Backs a RecyclerView list of string labels that, when the list is non-empty, ends with one extra
 * centred row whose text comes from AppContext. Each holder looks up the row, icon, label and
 * divider views in its inflated layout, and onBindViewHolder switches a row between the label form
 * and the extra-row form. Clicks go to a Listener that is read at click time, so it can be set or
 * replaced after rows are bound.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.FragmentLayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.util.List;

import core.AppContext;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ItemHolder> {

	public interface Listener {
		void onItemClick(int position);
		void onItemSelected(String str);
		void onMoreClick();
	}

	private Context context;
	private List<String> items;
	private Listener listener;

	public static class ItemHolder extends RecyclerView.ViewHolder {
		public View rowView;
		public TextView label;
		public ImageView icon;
		public View divider;

		public ItemHolder(View view) {
			super(view);
			this.rowView = view.findViewById(ViewIds.menuRow);
			this.icon = (ImageView)view.findViewById(ViewIds.menuIcon);
			this.label = (TextView)view.findViewById(ViewIds.menuLabel);
			this.divider = view.findViewById(ViewIds.menuDivider);
		}
	}

	public MenuAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, final int position) {
		// The first row has no divider above it, and every later row shows one.
		holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

		// Positions past the last label belong to the extra row that getItemCount adds; with items
		// [A, B], position 2 takes this branch.
		if (position >= items.size()) {
			holder.icon.setVisibility(View.GONE);
			holder.label.setGravity(Gravity.CENTER);
			holder.label.setText(AppContext.getString(StringIds.moreText));
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.label.setGravity(Gravity.START);
			holder.label.setText(items.get(position));


			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
		}

		holder.rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if(position >= items.size()) {
						listener.onMoreClick();
						return;
					}

					listener.onItemSelected(items.get(position));
				}
			}
		});
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		return new ItemHolder(view);
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		// Null or empty items give no rows at all, not even the extra one; otherwise one row is
		// added, so three labels give four rows.
		return items == null || items.isEmpty() ? 0 : items.size() + 1;
	}

	@Override
	public int getItemViewType(int i) {
		// The layout resource id also serves as the view type, and onCreateViewHolder inflates it
		// directly.
		return FragmentLayoutIds.menuItem;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}
}
