/*
 * Declares the binding type for the activity_language layout, exposing its listLayout,
 * recyclerView and titleView. It holds three variables: a LanguageActivity, a LanguageAdapter as
 * presenter and a LanguageViewModel. A subclass implements the three setters, which write the
 * protected fields the getters read back. Both inflate overloads end in inflateInternal with no
 * parent, and the one-argument form uses DataBindingUtil's default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.language.LanguageActivity;
import com.quavorio.language.LanguageAdapter;
import com.quavorio.language.LanguageViewModel;

import app.R;

public abstract class LanguageBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout listLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleView;

    /**
     * These three fields stay null until the matching setter is called, and the getters return
     * them exactly as stored.
     */
    protected LanguageActivity activity;

    protected LanguageAdapter presenter;

    protected LanguageViewModel viewModel;

    /**
     * Views are assigned as the subclass passes them, with no null checks here, so the subclass
     * must pass them in this parameter order.
     */
    protected LanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout listLayout, RecyclerView recyclerView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listLayout = listLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    public abstract void setActivity(@Nullable LanguageActivity activity);

    public abstract void setPresenter(@Nullable LanguageAdapter presenter);

    public abstract void setViewModel(@Nullable LanguageViewModel viewModel);

    @NonNull
    public static LanguageBinding inflate(@NonNull LayoutInflater inflater) {
        // getDefaultComponent returns whatever component was set globally on DataBindingUtil,
        // which is null if none was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LanguageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // No parent is given and nothing is attached, so the caller places the returned root.
        return ViewDataBinding.<LanguageBinding>inflateInternal(inflater, R.layout.activity_language, null, false, bindingComponent);
    }

    public LanguageActivity getActivity() {
        return activity;
    }

    public LanguageAdapter getPresenter() {
        return presenter;
    }

    public LanguageViewModel getViewModel() {
        return viewModel;
    }
}
