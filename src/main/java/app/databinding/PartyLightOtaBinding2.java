/*
 * Binds the party-light OTA screen, a root ConstraintLayout with a status icon, an action text and
 * two included bindings (a loading layout and a list layout), to an activity, a list adapter and a
 * view model. Each setter and the observed LiveData set one bit in dirtyFlags and request a
 * rebind. executeBindings takes a snapshot of those bits and updates only the views whose mask
 * matches. The activity's view-style LiveData chooses which included layout is visible.
 * Invalidation, pending checks, lifecycle owner and execution all cascade into both included
 * bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.ota.partylight.PartyLightListState;
import com.quavorio.ota.partylight.PartyLightOtaActivity;
import com.quavorio.ota.partylight.PartyLightOtaListAdapter;
import com.quavorio.ota.partylight.PartyLightOtaViewModel;

public class PartyLightOtaBinding2 extends PartyLightOtaBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        // Both includes sit inside the view at index 0 and land at indices 3 and 4 of the mapped
        // array, which the constructor casts to the included binding types.
        INCLUDES.setIncludes(0, new String[] {"layout_partylight_ota_loading", "layout_partylight_ota_list"}, new int[] {3, 4}, new int[] {ResourceIds2.resIdLowerTa, ResourceIds2.resIdLowerSa});
        VIEWS_WITH_IDS = new SparseIntArray();
        // Index 5 is the id-bearing ConstraintLayout passed to the superclass constructor.
        VIEWS_WITH_IDS.put(ResourceIds.resIdLowerYb, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    private final PartyLightOtaBinding8 loadingLayout;
    @NonNull
    private final PartyLightOtaBinding6 listLayout;
    @NonNull
    private final ImageView statusIcon;
    @NonNull
    private final TextView actionText;
    // listeners
    private final View.OnClickListener backListener;
    private final View.OnClickListener retryListener;
    // dirty flags: 0x1 ui state, 0x2 adapter, 0x4 activity, 0x8 view model, 0x10 all
    private long dirtyFlags = -1L;
    public PartyLightOtaBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }
    private PartyLightOtaBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 provides slot 0, which holds the view-style LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[5]
            );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.loadingLayout = (PartyLightOtaBinding8) bindings[3];
        // Marks the included binding as contained by this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.loadingLayout);
        this.listLayout = (PartyLightOtaBinding6) bindings[4];
        setContainedBinding(this.listLayout);
        this.statusIcon = (ImageView) bindings[1];
        this.statusIcon.setTag(null);
        this.actionText = (TextView) bindings[2];
        this.actionText.setTag(null);
        setRootTag(root);
        // listeners
        this.backListener = new ClickHandler(this, 1);
        // Ids 1 and 2 select the back and retry branches in onClick.
        this.retryListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough, because 0x10 is part of every mask checked
                // in executeBindings.
                dirtyFlags = 0x10L;
        }
        loadingLayout.invalidateAll();
        listLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags may be clear while an included binding still has work, so both
        // included bindings are asked too.
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        if (listLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

        public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered LiveData, so any other slot returns false and
                // triggers no rebind.
                return onChangeUiState((LiveData<PartyLightListState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiState(LiveData<PartyLightListState> UiState, int fieldId) {
        // Field id 0 means the LiveData value changed; returning true lets the base class schedule
        // a rebind with 0x1 set.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets LiveData inside the included layouts be observed on the same
        // lifecycle.
        loadingLayout.setLifecycleOwner(lifecycleOwner);
        listLayout.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
                switch(sourceId)
                {
                    case 1:
                    {
                        // The activity is read at click time, so the listener attached on the full
                        // pass reaches whatever activity is current; with none set, the click does
                        // nothing.
                        PartyLightOtaActivity activity = mActivity;
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                        break;
                    }
                    case 2:
                    {
                        PartyLightOtaActivity activity = mActivity;
                        if (activity != null) {
                            activity.onRetryClick();
                        }
                        break;
                    }
                }
    }
    @Override
    public void setActivity(@Nullable PartyLightOtaActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable PartyLightOtaListAdapter Adapter) {
        // Example: setAdapter alone sets 0x2, which matches only the 0x12 mask, so the next pass
        // just hands the adapter to listLayout.
        this.mAdapter = Adapter;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable PartyLightOtaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PartyLightOtaListAdapter Adapter = mAdapter;
        PartyLightOtaActivity Activity = mActivity;
        PartyLightOtaViewModel ViewModel = mViewModel;
        int loadingVisibility = 0;
        int listVisibility;

        if ((dirtyFlags & 0x10L) != 0) {
                dirtyFlags |= 0x20L;
        }

        // The 0x15 mask covers a full pass, a new activity or a new view-style value. The LiveData
        // is fetched again from the activity and re-registered in slot 0, which replaces the
        // observer on any earlier LiveData.
        if ((dirtyFlags & 0x15L) != 0) {
                PartyLightListState UiState = null;
                LiveData<PartyLightListState> ActivityViewStyle;
                if (Activity != null) {
                    ActivityViewStyle = Activity.getViewStyle();
                }
                else {
                    ActivityViewStyle = null;
                }
                updateLiveDataRegistration(0, ActivityViewStyle);

                if (ActivityViewStyle != null) {
                    UiState = ActivityViewStyle.getValue();
                }

                // A null activity, LiveData or value fails both instanceof checks, so both
                // included layouts become GONE. LoadingContent shows only the loading layout, and
                // ListContent shows only the list.
                boolean isLoading = UiState instanceof PartyLightListState.LoadingContent;
                boolean isList = UiState instanceof PartyLightListState.ListContent;
                dirtyFlags |= isLoading ? 0x100L : 0x80L;
                if ((dirtyFlags & 0x15L) != 0) {
                    dirtyFlags |= isList ? 0x400L : 0x200L;
                }

                loadingVisibility = isLoading ? View.VISIBLE : View.GONE;
                listVisibility = isList ? View.VISIBLE : View.GONE;
        }
        else {
            // Both visibility locals are read only under the same 0x15 mask, where the branch
            // above has assigned them, so these defaults never reach a view.
            listVisibility = 0;
        }

        if ((dirtyFlags & 0x15L) != 0) {
            this.loadingLayout.getRoot().setVisibility(loadingVisibility);
            this.listLayout.getRoot().setVisibility(listVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.loadingLayout.setActivity(Activity);
            this.listLayout.setActivity(Activity);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.listLayout.setAdapter(Adapter);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.listLayout.setViewModel(ViewModel);
        }
        // Only a full pass attaches both click listeners and hides the action text; later setter
        // calls leave them unchanged.
        if ((dirtyFlags & 0x10L) != 0) {
            this.statusIcon.setOnClickListener(backListener);
            this.actionText.setVisibility(View.GONE);
            this.actionText.setOnClickListener(retryListener);
        }
        // Runs the included bindings' pending work now, including the activity, adapter and view
        // model just passed to them.
        executeBindingsOn(loadingLayout);
        executeBindingsOn(listLayout);
    }

}
