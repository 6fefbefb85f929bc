/*
 * Abstract binding for the music service list dialog layout, holding an image, an empty-state text
 * and a RecyclerView. It also has three bindable variables: a BindingListAdapter, a
 * MusicServiceListViewModel and a MusicServiceListDialog. Inflation goes through
 * ViewDataBinding.inflateInternal into a concrete subclass, which implements the three abstract
 * setters that store the variables. Each getter returns what the matching setter last stored, or
 * null before that.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

import com.quavorio.BindingListAdapter;
import com.quavorio.music.service.MusicServiceListDialog;
import com.quavorio.music.service.MusicServiceListViewModel;

public abstract class MusicServiceListBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    @Bindable
    protected BindingListAdapter appModel;
    @Bindable
    protected MusicServiceListViewModel listViewModel;
    @Bindable
    protected MusicServiceListDialog musicServiceItem;

    /**
     * The parameter order, image, RecyclerView, then empty text, differs from the field
     * declaration order; subclasses must follow the parameter order.
     */
    protected MusicServiceListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , RecyclerView recyclerView
        , TextView emptyView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }
    public abstract void setAppModel(@Nullable BindingListAdapter AppModel);
    public abstract void setListViewModel(@Nullable MusicServiceListViewModel ListViewModel);
    public abstract void setMusicServiceItem(@Nullable MusicServiceListDialog MusicServiceItem);
    @NonNull
    public static MusicServiceListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default DataBindingComponent, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MusicServiceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflated with no parent and not attached, so the caller is responsible for placing the
        // root view.
        return (MusicServiceListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_music_service_list, null, false, bindingComponent);
    }

    /**
     * Null until setAppModel is called on the concrete binding.
     */
    public BindingListAdapter getAppModel() {
        return appModel;
    }

    public MusicServiceListViewModel getListViewModel() {
        return listViewModel;
    }

    public MusicServiceListDialog getMusicServiceItem() {
        return musicServiceItem;
    }
}
