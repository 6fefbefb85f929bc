/*
 * Shows a fixed grid of four labelled image tiles and reports taps by position to a listener.
 * Labels for positions 0 to 3 come from display strings looked up once in the constructor, while
 * image URLs arrive later through setImageUrl, which stores each by position and redraws. getView
 * fills recycled tiles through a holder in the view tag and attaches a fresh click handler on
 * every bind.
 */
package app.rhapsody.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsaza.app.ZentaliaApplication;

import java.util.HashMap;
import java.util.Map;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;
import core.AppContext;

public class MenuAdapter extends BaseImageAdapter {

    private Fragment fragment = null;
    /**
     * Keyed by tile position; empty until setImageUrl fills entries.
     */
    private Map<Integer, String> imageUrls = null;
    private Map<Integer, String> labels = null;
    private LayoutInflater inflater = LayoutInflater.from(ZentaliaApplication.instance);

    class MenuViewHolder {
        public ImageView image;
        public TextView title;
    }

    public MenuAdapter(Fragment fragment) {
        super();
        this.fragment = fragment;
        imageUrls = new HashMap<Integer, String>();

        labels = new HashMap<Integer, String>();
        labels.put(0, DrawableTextUtils.getDisplayString("torraria_NEW"));
        labels.put(1, DrawableTextUtils.getDisplayString("torraria_FEATURED"));
        labels.put(2, DrawableTextUtils.getDisplayString("torraria_POPULAR"));
        labels.put(3, DrawableTextUtils.getDisplayString("torraria_STATIONS"));
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A repeated position replaces its earlier URL; positions outside 0 to 3 are stored but never
     * shown, since getCount is fixed at 4.
     */
    public void setImageUrl(int position, String url) {
        imageUrls.put(position, url);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Fixed at four to match the four labels built in the constructor.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenuViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIdsMain.tileGridItem, null);
            vh = new MenuViewHolder();
            vh.image = (ImageView) convertView.findViewById(ResourceIds.tileImage);
            vh.title = (TextView) convertView.findViewById(ResourceIds.tileTitleText);

            convertView.setTag(vh);
        } else
            vh = (MenuViewHolder) convertView.getTag();

        // Until setImageUrl is called for this position the lookup yields null, and that null goes
        // to the loader.
        String url = imageUrls.get(position);
        loadCoverImage(fragment, url, vh.image);
        vh.title.setText(labels.get(position));
        vh.title.setTextColor(AppContext.resources.getColor(StringIds.primaryText));

        // A new handler is set on each bind so it captures this bind's position; otherwise a
        // recycled tile would report the position it had before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

}
