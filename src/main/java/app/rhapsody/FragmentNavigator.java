/*
 * Keeps the genre and tag lists that screens share, in one instance that is created eagerly.
 * loadTags fetches tags, keeps those after the first eight and passes them to the caller, setTags
 * replaces them directly, and clear drops both lists.
 */
package app.rhapsody;

import com.galsaza.model.rhapsody.Genre;
import com.galsaza.model.rhapsody.Tag;

import java.util.List;

public class FragmentNavigator {

    private static final FragmentNavigator instance = new FragmentNavigator();

    private List<Genre> genres = null;
    private List<Tag> tags = null;

    private FragmentNavigator() {

    }

    public static FragmentNavigator getInstance() {
        return instance;
    }

    public void clear() {
        // An empty list is not set to null, so the getter goes on returning that same empty list.
        if (genres != null && genres.size() > 0) {
            genres.clear();
            genres = null;
        }

        if (tags != null && tags.size() > 0) {
            tags.clear();
            tags = null;
        }
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void loadTags(final ListCallback callback) {
        RhapsodyApi.getGenres(new ListCallback<Tag>() {
            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(List<Tag> items) {
                // The first eight entries are skipped
                if (items != null && items.size() > 8) {
                    // subList returns a view over items, so a later clear() also removes these
                    // entries from that list. With 10 items, tags holds items 8 and 9. With eight
                    // or fewer items, neither callback method runs.
                    tags = items.subList(8, items.size());
                    if (callback != null) {
                        callback.onSuccess(tags);
                    }
                }
            }
        });
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}
