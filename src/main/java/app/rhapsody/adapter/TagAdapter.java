/*
 * Shows a list of Tag objects as grid tiles with an image and an uppercase bold name. The list is
 * given once to the constructor and there is no setter, so the tiles change only if that list is
 * changed and the grid redraws. getView reuses tiles through a holder kept in the view tag and
 * takes each tile's image from the tag's first genre.
 */
package app.rhapsody.adapter;

import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Tag;

import java.util.List;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

public class TagAdapter extends BaseImageAdapter {

    private List<Tag> tags = null;
    private LayoutInflater inflater = LayoutInflater.from(ZentaliaApplication.instance);
    private Fragment fragment = null;

    class TagViewHolder {
        public ImageView image;
        public TextView title;
    }

    public TagAdapter(Fragment fragment, List<Tag> tags) {
        this.fragment = fragment;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        if (tags == null)
            return 0;
        return tags.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIdsMain.tileGridItem, null);
            vh = new TagViewHolder();
            vh.image = (ImageView) convertView.findViewById(ResourceIds.tileImage);
            vh.title = (TextView) convertView.findViewById(ResourceIds.tileTitleText);

            convertView.setTag(vh);
        } else
            vh = (TagViewHolder) convertView.getTag();

        Tag tag = tags.get(position);
        // the tile shows the image of the tag's first genre
        if (tag.genres != null && tag.genres.size() > 0) {
            String url = String.format("https://api.torraria.com/imageserver/images/%s/240x160.jpg", tag.genres.get(0).id);
            loadCoverImage(fragment, url, vh.image);
        } else {
            // Clearing the drawable keeps a recycled tile from showing the image of the tag it
            // held before.
            vh.image.setImageDrawable(null);
        }
        // Fake bold is set on the view's own paint, so it stays on that TextView across later
        // binds.
        TextPaint paint = vh.title.getPaint();
        paint.setFakeBoldText(true);
        // tag.name must be non-null because toUpperCase is called on it.
        vh.title.setText(tag.name.toUpperCase());
        // Color comes straight from the application's resources, unlike the AppContext lookups in
        // the other adapters.
        vh.title.setTextColor(ZentaliaApplication.instance.getResources().getColor(StringIds.tileText));

        return convertView;
    }

}
