/*
 * Binds an OTA screen where one text view shows the release notes and another shows the target
 * version through a version-label adapter, both LiveData taken from the view model. Setting the
 * view model, or a change in either LiveData, marks bits in __dirtyFlags. executeBindings takes
 * and clears the bits and refreshes only the text whose bits are set, re-registering its LiveData
 * as observed slot 0 or 1. The activity is only stored.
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

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;

public class OneOtaBinding4 extends OneOtaActivityBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts EMPTY_INCLUDE = null;
    @Nullable
    private static final SparseIntArray sparseIds;
    @NonNull
    private final ConstraintLayout root20;
    /**
     * Bits: 0x1 release-notes value, 0x2 target-version value, 0x8 view model replaced, 0x10 full
     * invalidation.
     */
    private long __dirtyFlags = -1L;

    static {
        // Maps four view ids to slots 3 to 6 of the seven-slot binding array.
        sparseIds = new SparseIntArray();
        sparseIds.put(ResourceIds.otaInfoLayout, 3);
        sparseIds.put(ResourceIds.otaContentLayout, 4);
        sparseIds.put(ResourceIds.otaNoteText, 5);
        sparseIds.put(ResourceIds.otaActionText, 6);
    }

    public OneOtaBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(
            bindingComponent, view, 7,
            EMPTY_INCLUDE,
            sparseIds));
    }
    private OneOtaBinding4(@NonNull DataBindingComponent bindingComponent,
            @NonNull final View view,
            @NonNull final Object[] bindings) {
        // Two observed slots: local id 0 for the release notes and 1 for the target version,
        // matching the cases in onFieldChange.
        super(bindingComponent, view, 2
        , (TextView) bindings[6]
        , (ConstraintLayout) bindings[4]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (TextView) bindings[5]
        );
        this.root20 = (ConstraintLayout) bindings[0];
        this.root20.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return __dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in every mask executeBindings tests, so a full invalidation refreshes
                // both texts.
                __dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Slot 0 is the LiveData from getReleaseNotes, registered in executeBindings; a
                // change of its value sets bit 0x1.
                return onChangeVersion((LiveData<String>) object, fieldId);
            }
            case 1: {
                // Slot 1 is the LiveData from getTargetVersion; a change of its value sets bit
                // 0x2.
                return onChangeStatus((LiveData<String>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeVersion(LiveData<String> Version, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                __dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatus(LiveData<String> Status, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                __dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable OneOtaActivity Activity) {
        // Only stores the activity; no dirty bit is set and executeBindings never reads it.
        this.activity = Activity;
    }

    @Override
    public void setViewModel(@Nullable OneOtaViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            __dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = __dirtyFlags;
            __dirtyFlags = 0;
        }
        java.lang.String viewModelVersionGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelVersion = null;
        java.lang.String viewModelStatusGetValue = null;
        OneOtaViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelStatus = null;

        // 0x1b is 0x1|0x2|0x8|0x10, so any bit that matters opens this block.
        if ((dirtyFlags & 0x1bL) != 0) {



                // 0x19 is 0x1|0x8|0x10. Example: when only the target version changes, the flags
                // are 0x2, 0x2&0x19 is 0, and the release notes are neither re-read nor re-set.
                if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModel != null) {
                            viewModelVersion = viewModel.getReleaseNotes();
                        }
                        // Registers even a null LiveData, so slot 0 tracks the current view
                        // model's release notes.
                        this.updateLiveDataRegistration(0, viewModelVersion);


                        if (viewModelVersion != null) {
                            viewModelVersionGetValue = viewModelVersion.getValue();
                        }
                }
                // 0x1a is 0x2|0x8|0x10; with flags 0x2, 0x2&0x1a is 0x2, so only this branch runs.
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (viewModel != null) {
                            viewModelStatus = viewModel.getTargetVersion();
                        }
                        this.updateLiveDataRegistration(1, viewModelStatus);


                        if (viewModelStatus != null) {
                            viewModelStatusGetValue = viewModelStatus.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Null when there is no view model, no LiveData or no value yet, and passed to setText
            // as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, viewModelVersionGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The target version goes through BindingAdapters.setVersionLabel rather than plain
            // setText.
            BindingAdapters.setVersionLabel(this.secondText, viewModelStatusGetValue);
        }
    }
}
