/*
 * Concrete binding for a language list screen. It ties a view model's title and language-list
 * LiveData, an adapter, and an activity's item decoration to a title TextView and a RecyclerView,
 * and routes the icon's click to the activity. Each setter stores its variable, sets a dirty bit,
 * notifies listeners and requests a rebind. LiveData changes arrive through onFieldChange, which
 * sets 0x1 for the title and 0x2 for the list. executeBindings then updates only the views whose
 * masks intersect the snapshot, and bit 0x20 from invalidateAll is in every mask, so a full
 * invalidate rebinds everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.language.LanguageActivity;
import com.quavorio.language.LanguageAdapter;
import com.quavorio.language.LanguageItem;
import com.quavorio.language.LanguageItemDecoration;
import com.quavorio.language.LanguageViewModel;

import java.util.List;

public class LanguageBindingImpl extends LanguageBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the title bar is looked up by id. Slots 0 to 3 come from binding tags.
        sViewsWithIds.put(ResourceIds.titleBarLayout, 4);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ImageView actionIcon;
    @NonNull
    private final android.view.View.OnClickListener actionClickListener;
    private long mDirtyFlags = -1L;

    public LanguageBindingImpl(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, includedLayouts, sViewsWithIds));
    }

    private LanguageBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // Two local fields: slot 0 is the title LiveData and slot 1 the list LiveData. These match
        // the slot numbers used with updateLiveDataRegistration and in onFieldChange.
        super(dataBindingComponent, view, 2
                , (androidx.constraintlayout.widget.ConstraintLayout) objects[4]
                , (androidx.recyclerview.widget.RecyclerView) objects[3]
                , (android.widget.TextView) objects[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.actionIcon = (android.widget.ImageView) objects[1];
        this.actionIcon.setTag(null);
        this.recyclerView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        // listeners
        actionClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x20 alone rather than -1. 0x20 is the bit that every mask in executeBindings
            // includes.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true marks the binding dirty so a rebind is scheduled. Returning false ignores
        // the change.
        switch (localFieldId) {
            case 0: {
                return onTitleChanged((LiveData<String>) object, fieldId);
            }
            case 1: {
                return onLanguageListChanged((LiveData<List<LanguageItem>>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onTitleChanged(LiveData<String> Title, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the whole-object id that LiveData updates report. Any other id is
            // ignored.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLanguageListChanged(LiveData<List<LanguageItem>> LanguageList, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int callbackId, android.view.View view) {
        // The activity is read at click time, so setActivity needs no listener rebind. If the
        // activity is null, the click does nothing.
        LanguageActivity activityActivity = this.activity;
        if ((activityActivity) != (null)) {
            activityActivity.finishOrShowHome();
        }
    }

    @Override
    public void setActivity(@Nullable LanguageActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable LanguageAdapter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LanguageViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<LanguageItem> viewModelLanguageListValue = null;
        java.lang.String viewModelTitleValue = null;
        LanguageAdapter presenter = this.presenter;
        LanguageActivity activity = this.activity;
        LanguageViewModel viewModel = this.viewModel;
        // Stays null when the activity is null. It is still passed on to addItemDecoration in that
        // case.
        LanguageItemDecoration activityItemDecoration = null;

        // Example: setActivity sets 0x8. 0x8 & 0x28 is nonzero, so the decoration is read here and
        // added below, while the title and list are skipped because 0x8 & 0x33 is 0.
        if ((dirtyFlags & 0x28L) != 0 && activity != null) {
            // read activity.itemDecoration
            activityItemDecoration = activity.getItemDecoration();
        }
        // 0x33 combines the title, list, view-model and full-invalidate bits. A new view model
        // (0x10) refreshes both LiveData sources, because 0x10 is in both 0x31 and 0x32.
        if ((dirtyFlags & 0x33L) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<String> viewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitleLiveData();
                }
                // Moves the observer in slot 0 onto the current LiveData, or stops observing when
                // it is null. Without this call, title changes would never reach onTitleChanged.
                updateLiveDataRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.title.getValue()
                    viewModelTitleValue = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<List<LanguageItem>> viewModelLanguageList = null;
                if (viewModel != null) {
                    // read viewModel.languageList
                    viewModelLanguageList = viewModel.getLanguageListLiveData();
                }
                // Same as slot 0 but for the list, so later list updates come back through
                // onLanguageListChanged with bit 0x2.
                updateLiveDataRegistration(1, viewModelLanguageList);

                if (viewModelLanguageList != null) {
                    // read viewModel.languageList.getValue()
                    viewModelLanguageListValue = viewModelLanguageList.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            this.actionIcon.setOnClickListener(actionClickListener);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // A presenter change (0x4) resets the adapter, and a null presenter is passed on as
            // is.
            this.recyclerView.setAdapter(presenter);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // Runs again each time bit 0x8 or 0x20 is set, each time with the current decoration.
            com.quavorio.BindingAdapters.addItemDecoration(this.recyclerView, activityItemDecoration);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The list may be null when the view model, its LiveData or the LiveData's value is
            // null.
            com.quavorio.BindingAdapters.setGenericListItems(this.recyclerView, viewModelLanguageListValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Only a title, view-model or full-invalidate bit reaches here. An activity or
            // presenter change leaves the text alone.
            TextViewBindingAdapter.setText(this.titleView, viewModelTitleValue);
        }
    }
}
