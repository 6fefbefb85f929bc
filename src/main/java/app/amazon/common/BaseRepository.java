package app.amazon.common;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the Amazon Music repositories: requests run on the io scheduler and answer on the main
 * thread; texts come from the context's resources.
 */
public class BaseRepository {
    private final Context context;

    public BaseRepository(Context context) {
        this.context = context;
    }

    protected <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }
}
