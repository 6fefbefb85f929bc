package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;
import com.galsaza.view.component.ComponentTextProgressBar;

/**
 * Binds the portable OTA layout to a PortableOtaViewModel. Two LiveData values drive the
 * remaining-minutes view and the progress bar.
 */
public class PortableOtaBindingImpl extends PortableOtaBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;

    static {
        viewsWithIds.put(ResourceIds.otaInfoLayout, 3);
        viewsWithIds.put(ResourceIds.otaHintText, 4);
        viewsWithIds.put(ResourceIds.otaContainer, 5);
        viewsWithIds.put(ResourceIds.otaImage, 6);
        viewsWithIds.put(ResourceIds.otaLabelText, 7);
    }

    public PortableOtaBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: 0 is the root, 1-2 are the bound views and 3-7 come from viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    private PortableOtaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData slots, ids 0 and 1.
        super(bindingComponent, root, 2
            , (ImageView) bindings[6]
            , (ConstraintLayout) bindings[5]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[1]
            , (ComponentTextProgressBar) bindings[2]
            , (TextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Sets only the full-rebind bit over the -1 initial value, so the first pass sets both
        // views.
        invalidateAll();
    }

    // Bits 0x1 and 0x2 mark the observed LiveData, 0x8 the view model, 0x10 a full rebind.
    private long mDirtyFlags = -1L;

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot used in updateLiveDataRegistration. True tells the base
        // class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onModelStatusChanged((LiveData<Integer>) object, fieldId);
            case 1 :
                return onModelProgressChanged((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onModelStatusChanged(LiveData<Integer> ModelStatus, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a whole-value change, marks the view dirty.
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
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
    public void setActivity(PortableOtaActivity Activity) {
        // No dirty bit is set here because executeBindings never reads the mActivity.
        this.mActivity = Activity;
    }
    @Override
    public void setViewModel(PortableOtaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a change during this pass schedules a new
            // pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Integer> ModelStatus = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ModelProgress = null;
        java.lang.Integer ModelStatusGet = null;
        com.quavorio.ota.portable.PortableOtaViewModel viewModel = this.mViewModel;
        java.lang.Integer ModelProgressGet = null;


        // 0x1b is 0x1 | 0x2 | 0x8 | 0x10, every bit that can require a LiveData read.
        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19 covers the progress LiveData, a new view model and a full rebind. Registering
            // slot 0 again follows the view model's current LiveData, and a null view model leaves
            // nothing observed.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        ModelStatus = viewModel.getProgressLiveData();
                    }
                    updateLiveDataRegistration(0, ModelStatus);


                // A missing view model or LiveData leaves the value null, and the adapter receives
                // null.
                if (ModelStatus != null) {
                    ModelStatusGet = ModelStatus.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        ModelProgress = viewModel.getRemainMinutesLiveData();
                    }
                    updateLiveDataRegistration(1, ModelProgress);


                if (ModelProgress != null) {
                    ModelProgressGet = ModelProgress.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            BindingAdapters.setRemainTime(this.contentText, ModelProgressGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            BindingAdapters.setProgress(this.progressBar, ModelStatusGet);
        }
    }
}
