package app.rhapsody;

import com.galsaza.model.rhapsody.Genre;
import com.galsaza.model.rhapsody.Tag;

import java.util.List;

/**
 * The Rhapsody pages' shared cache of genres and tags: the main page publishes its tags here, the
 * other pages read them or load them when none are kept, and the main page clears it when it goes.
 */
public class GenreTagCache {

    private static final GenreTagCache instance = new GenreTagCache();

    private List<Genre> genres;
    private List<Tag> tags;

    public static GenreTagCache getInstance() {
        return instance;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * Loads the tags from the service, keeps them and hands them to the callback.
     */
    public void loadTags(final ListCallback<Tag> callback) {
        RhapsodyApi.getGenres(new ListCallback<Tag>() {
            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(List<Tag> items) {
                tags = items;
                callback.onSuccess(items);
            }
        });
    }

    public void clear() {
        genres = null;
        tags = null;
    }
}
