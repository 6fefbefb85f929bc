package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;
import com.galsaza.view.component.ComponentTextProgressBar;

/**
 * Binds the OTA layout to a CalvoLinOtaViewModel. Three LiveData values drive the status text, the
 * remaining-time view and the progress bar.
 */
public class LayoutPartyboxOtaTransBindingImpl extends CalvoLinOtaBinding2 {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;

    static {
        viewsWithIds.put(ResourceIds.otaInfoLayout, 4);
        viewsWithIds.put(ResourceIds.otaHintText, 5);
        viewsWithIds.put(ResourceIds.otaContainer, 6);
    }

    public LayoutPartyboxOtaTransBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 is the root, 1-3 are the bound views and 4-6 come from viewsWithIds
        // above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }

    private LayoutPartyboxOtaTransBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData slots, matching ids 0-2 in executeBindings.
        super(bindingComponent, root, 3
            , (ConstraintLayout) bindings[6]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (ComponentTextProgressBar) bindings[3]
            , (TextView) bindings[5]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.contentText.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Replaces the -1 initial value with only the full-rebind bit, so the first pass sets
        // every view.
        invalidateAll();
    }

    // Bits 0x1-0x4 mark the observed LiveData, 0x10 the view model, 0x20 a full rebind.
    private long mDirtyFlags = -1L;

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Returning true makes the
        // base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onModelStatusChanged((LiveData<Integer>) object, fieldId);
            case 1 :
                return onModelProgressChanged((LiveData<Integer>) object, fieldId);
            case 2 :
                return onModelTitleChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onModelStatusChanged(LiveData<Integer> ModelStatus, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a change of the whole value, marks the view dirty.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onModelProgressChanged(LiveData<Integer> ModelProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onModelTitleChanged(MutableLiveData<String> ModelTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(CalvoLinOtaActivity Activity) {
        // No dirty bit is set because no binding reads the mActivity, so replacing it redraws
        // nothing.
        this.mActivity = Activity;
    }
    @Override
    public void setViewModel(CalvoLinOtaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock. A change that arrives during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ModelTitleGet = null;
        java.lang.Integer ModelStatusGet = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ModelStatus = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ModelTitle = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ModelProgress = null;
        com.quavorio.ota.calvolin.CalvoLinOtaViewModel viewModel = this.mViewModel;
        java.lang.Integer ModelProgressGet = null;

        // 0x37 is the union of the three LiveData bits, the view-model bit 0x10 and the
        // full-rebind bit 0x20. Any of them means at least one LiveData has to be read.
        if ((dirtyFlags & 0x37L) != 0) {


            // 0x31 means the status LiveData changed, the view model was replaced, or a full
            // rebind is due. Registering slot 0 again moves the observer to the current LiveData,
            // and a null view model leaves nothing observed.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        ModelStatus = viewModel.getProgressLiveData();
                    }
                    updateLiveDataRegistration(0, ModelStatus);


                // With no view model or no LiveData the value stays null and is passed to the
                // adapter as null.
                if (ModelStatus != null) {
                    ModelStatusGet = ModelStatus.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        ModelProgress = viewModel.getUploadRemainLiveData();
                    }
                    updateLiveDataRegistration(1, ModelProgress);


                if (ModelProgress != null) {
                    ModelProgressGet = ModelProgress.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        ModelTitle = viewModel.getStatusTextLiveData();
                    }
                    updateLiveDataRegistration(2, ModelTitle);


                if (ModelTitle != null) {
                    ModelTitleGet = ModelTitle.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, ModelTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            BindingAdapters.setRemainTime(this.contentText, ModelProgressGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            BindingAdapters.setProgress(this.progressBar, ModelStatusGet);
        }
    }
}
