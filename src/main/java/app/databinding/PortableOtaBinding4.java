/*
 * Binds an OTA update screen to an activity and a view model. Each LiveData that executeBindings
 * reads is registered in a numbered slot, and a change in slot N reaches onFieldChange and sets
 * dirty bit 1<<N. setActivity sets bit 32, setViewModel sets bit 64 and invalidateAll sets bit
 * 128, and each of them schedules a rebind. executeBindings takes and clears the bits under the
 * lock, re-reads only the LiveData whose mask meets them, then writes the values into the views.
 * Two ClickHandler listeners send clicks back through onClick to the activity, which may be null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;

public class PortableOtaBinding4 extends ActivityBindingBase implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps two view ids to binding-array indices 6 and 7, so that mapBindings stores those views
     * where the private constructor casts them to LinearLayout and ConstraintLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.otaInfoContainer, 6);
        sViewsWithIds.put(ResourceIds.otaContentLayout, 7);
    }

    /**
     * Bits 1, 2, 4, 8 and 16 stand for LiveData slots 0–4, 32 for the activity, 64 for the view
     * model and 128 for a full refresh. It starts as all ones, but the constructor's invalidateAll
     * call replaces it with 128.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener callback2;
    @NonNull
    private final View.OnClickListener callback1;

    public PortableOtaBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 8 covers index 0, the root layout, up to index 7, the highest index
        // that any cast in the private constructor uses.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PortableOtaBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 5 matches the LiveData slots 0–4 that onFieldChange handles. The indices
        // pair each mapped view with the matching base-class constructor parameter.
        super(bindingComponent, root, 5
, (TextView) bindings[5], (ConstraintLayout) bindings[7], (LinearLayout) bindings[6], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[1], (TextView) bindings[4]
);
        // Clears the tag on every bound view after mapping, so none of them keeps the value that
        // mapBindings read.
        this.actionButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.whatsNewView.setTag(null);
        this.versionLabel.setTag(null);
        this.stateText.setTag(null);
        setRootTag(root);
        // listeners
        this.callback2 = new ClickHandler(this, 2);
        this.callback1 = new ClickHandler(this, 1);
        // Marks everything dirty, so the first executeBindings attaches the what's-new listener
        // and registers and reads every LiveData.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts, including bits set only by setActivity or setViewModel
            // before any LiveData exists.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because bit 128 is part of every mask that executeBindings
            // tests, so that bit alone re-runs every read and every write.
            mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings:
        // 0 is the version-notes LiveData, 1 the version, 2 the state, 3 the activity's
        // btEnabledState and 4 able-update. An unknown slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((LiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelSubtitle((LiveData<String>) object, fieldId);
            case 2:
                return onChangeViewModelCount((LiveData<Integer>) object, fieldId);
            case 3:
                return onChangeActivityFlag((LiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeViewModelFlag((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelFlag(LiveData<Boolean> flag, int fieldId) {
        // Only fieldId 0, a change of the value as a whole, marks slot 4 with bit 16. Returning
        // true tells the binding framework that a rebind is needed.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 16;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeActivityFlag(LiveData<Boolean> flag, int fieldId) {
        // Slot 3 holds the activity's btEnabledState, so its changes set bit 8. That bit falls
        // within mask 168, the only one that reads that LiveData.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 8;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelCount(LiveData<Integer> count, int fieldId) {
        // Slot 2 holds the state LiveData, and bit 4 re-runs the mask-196 read and the stateText
        // text write.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 4;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelTitle(LiveData<String> title, int fieldId) {
        // Slot 0 holds the version-notes LiveData, so bit 1 re-runs the mask-193 read and the
        // titleView text.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(LiveData<String> subtitle, int fieldId) {
        // Slot 1 holds the version LiveData, so bit 2 re-runs the mask-194 read and the
        // versionLabel write.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable PortableOtaActivity Activity) {
        // Bit 32 falls only within mask 168, so a new activity re-registers btEnabledState. Click
        // handling picks up the new field at the next click without any rebind.
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 32;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PortableOtaViewModel ViewModel) {
        // Bit 64 falls within masks 193, 194, 196 and 208, so a new view model re-registers all
        // four of its LiveData, or unregisters them when it is null.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 64;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public final void onClick(@NonNull int sourceId, @Nullable View callbackArg_0) {
        // A null activity turns either click into a no-op, so clicks that arrive before
        // setActivity are dropped.
        switch (sourceId) {
            case 2: {
                // activity
                PortableOtaActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.onUpdateBtnClick();
                }
                break;
            }
            case 1: {
                // activity
                PortableOtaActivity activity1 = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull1 = false;
                activityJavaLangObjectNull1 = (activity1) != (null);
                if (activityJavaLangObjectNull1) {
                    activity1.showWhatsNew();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means any change that arrives during this pass sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelVersionNotesLiveDataValue = null;
        java.lang.Boolean viewModelAbleUpdateLiveDataValue = null;
        java.lang.Boolean activityBtEnabledStateValue = null;
        java.lang.String viewModelVersionLiveDataValue = null;
        int javaLangObjectNullViewVISIBLEViewGONE = 0;
        int viewModelStateLiveDataValue = 0;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelAbleUpdateLiveDataValueInt0 = false;
        PortableOtaActivity activity = this.activity;
        PortableOtaViewModel viewModel = this.viewModel;

        // 168 = 128|32|8: a full refresh, a new activity or a btEnabledState change re-reads that
        // LiveData. A null activity registers null in slot 3, which stops observing whatever the
        // slot held before.
        if ((dirtyFlags & 168L) != 0) {


            // read activity.btEnabledState
            final LiveData<java.lang.Boolean> activityBtEnabledState = (activity != null) ? activity.getBtEnabledState() : null;

            updateLiveDataRegistration(3, activityBtEnabledState);


            if (activityBtEnabledState != null) {
                // read activity.btEnabledState.getValue()
                activityBtEnabledStateValue = activityBtEnabledState.getValue();
            }
        }
        // 215 is the union of the four view-model masks below, so this whole block is skipped when
        // none of them is dirty.
        if ((dirtyFlags & 215L) != 0) {


            // 193 = 128|64|1: a full refresh, a new view model or a slot-0 change. The value stays
            // null when there is no view model.
            if ((dirtyFlags & 193L) != 0) {

                    // read viewModel.getVersionNotesLiveData()
                    final LiveData<java.lang.String> viewModelVersionNotesLiveData = (viewModel != null) ? viewModel.getVersionNotesLiveData() : null;

                    updateLiveDataRegistration(0, viewModelVersionNotesLiveData);


                    if (viewModelVersionNotesLiveData != null) {
                        // read viewModel.getVersionNotesLiveData().getValue()
                        viewModelVersionNotesLiveDataValue = viewModelVersionNotesLiveData.getValue();
                    }
            }
            // 194 = 128|64|2. The version string stays null when there is no view model or no
            // LiveData.
            if ((dirtyFlags & 194L) != 0) {

                    // read viewModel.getVersionLiveData()
                    final LiveData<java.lang.String> viewModelVersionLiveData = (viewModel != null) ? viewModel.getVersionLiveData() : null;

                    updateLiveDataRegistration(1, viewModelVersionLiveData);


                    if (viewModelVersionLiveData != null) {
                        // read viewModel.getVersionLiveData().getValue()
                        viewModelVersionLiveDataValue = viewModelVersionLiveData.getValue();
                    }
            }
            // 196 = 128|64|4. safeUnbox turns a missing or null Integer into 0.
            if ((dirtyFlags & 196L) != 0) {

                    // read viewModel.getStateLiveData()
                    final LiveData<java.lang.Integer> viewModelStateLiveData = (viewModel != null) ? viewModel.getStateLiveData() : null;

                    updateLiveDataRegistration(2, viewModelStateLiveData);


                    // read safeUnbox(viewModel.getStateLiveData().getValue())
                    viewModelStateLiveDataValue = ViewDataBinding.safeUnbox((viewModelStateLiveData != null) ? viewModelStateLiveData.getValue() : null);
            }
            // 208 = 128|64|16. A null or missing able-update value unboxes to false. For example,
            // true gives GONE for stateText and false gives VISIBLE.
            if ((dirtyFlags & 208L) != 0) {

                    // read viewModel.getAbleUpdateLiveData()
                    final LiveData<java.lang.Boolean> viewModelAbleUpdateLiveData = (viewModel != null) ? viewModel.getAbleUpdateLiveData() : null;

                    updateLiveDataRegistration(4, viewModelAbleUpdateLiveData);


                    if (viewModelAbleUpdateLiveData != null) {
                        // read viewModel.getAbleUpdateLiveData().getValue()
                        viewModelAbleUpdateLiveDataValue = viewModelAbleUpdateLiveData.getValue();
                    }


                    // read safeUnbox(viewModel.getAbleUpdateLiveData().getValue())
                    androidDatabindingViewDataBindingSafeUnboxViewModelAbleUpdateLiveDataValueInt0 = ViewDataBinding.safeUnbox(viewModelAbleUpdateLiveDataValue);
                if ((dirtyFlags & 208L) != 0) {
                    if (androidDatabindingViewDataBindingSafeUnboxViewModelAbleUpdateLiveDataValueInt0) {
                            dirtyFlags |= 512L;
                    }
                    else {
                            dirtyFlags |= 256L;
                    }
                }


                    // read safeUnbox(viewModel.getAbleUpdateLiveData().getValue()) ? View.GONE : View.VISIBLE
                    javaLangObjectNullViewVISIBLEViewGONE = ((androidDatabindingViewDataBindingSafeUnboxViewModelAbleUpdateLiveDataValueInt0) ? (View.GONE) : (View.VISIBLE));
            }
        }

        if ((dirtyFlags & 208L) != 0) {

            // When able-update is true, the action button is enabled and clickable with callback2.
            // When it is false, the button is disabled and not clickable, and stateText is shown.
            this.actionButton.setEnabled(androidDatabindingViewDataBindingSafeUnboxViewModelAbleUpdateLiveDataValueInt0);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.actionButton, this.callback2, androidDatabindingViewDataBindingSafeUnboxViewModelAbleUpdateLiveDataValueInt0);
            this.stateText.setVisibility(javaLangObjectNullViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 193L) != 0) {
            // titleView takes the version-notes text from slot 0, not the version from slot 1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelVersionNotesLiveDataValue);
        }
        if ((dirtyFlags & 128L) != 0) {

            // Set only on a full refresh, because callback1 never changes after the constructor.
            this.whatsNewView.setOnClickListener(this.callback1);
        }
        if ((dirtyFlags & 168L) != 0) {

            // Passes the Boolean from btEnabledState as it is, null included, to decide
            // whatsNewView's visibility.
            BindingAdapters.setVisibleIfTrue(this.whatsNewView, activityBtEnabledStateValue);
        }
        if ((dirtyFlags & 194L) != 0) {

            BindingAdapters.setVersionLabel(this.versionLabel, viewModelVersionLiveDataValue);
        }
        if ((dirtyFlags & 196L) != 0) {

            // setText(int) treats the state value as a string resource id, not as text to show.
            this.stateText.setText(viewModelStateLiveDataValue);
        }
    }
}
