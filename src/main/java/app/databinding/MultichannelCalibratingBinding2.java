/*
 * Binds the calibrating screen: it shows device images on a MultiChannelSpeakerView from the view
 * model's label pairs and starts a spinner animation on the status icon. The labels arrive as
 * LiveData registered as local field 0. Each emission sets bit 0x1, setViewModel sets 0x4 and
 * invalidateAll sets 0x8. executeBindings re-reads and re-applies the labels whenever any of these
 * three bits (mask 0xd) is set. The spinner is applied only on an 0x8 pass, which the constructor
 * starts through invalidateAll.
 */
package app.databinding;

import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.hkone.MultiChannelSpeakerView;
import com.quavorio.multichannel.MultichannelCalibratingFragment;
import com.quavorio.multichannel.MultichannelViewModel;

import java.util.List;

public class MultichannelCalibratingBinding2 extends MultichannelCalibratingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only slots 3 and 4 are found by resource id. Slot 0 (the root), slot 1 (the speaker
        // view) and slot 2 (the status icon) have no entry.
        sViewsWithIds.put(ResourceIds.calibratingContainer, 3);
        sViewsWithIds.put(ResourceIds.multichannelTitle, 4);
    }
    // views
    private final LinearLayout mboundView0;

    public MultichannelCalibratingBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MultichannelCalibratingBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed field, the labels LiveData at local id 0.
        super(bindingComponent, root, 1
            , (MultiChannelSpeakerView) bindings[1]
            , (LinearLayout) bindings[3]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            );
        this.speakerView.setTag(null);
        this.statusIcon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast is unchecked. The object is whatever executeBindings last registered at
                // slot 0.
                return onChangeLiveData(((androidx.lifecycle.LiveData<List<Pair<String, String>>>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeLiveData(androidx.lifecycle.LiveData<List<Pair<String, String>>> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFragment(MultichannelCalibratingFragment Fragment) {
        // Stores the fragment only. No dirty bit is set and no rebind is requested, since
        // executeBindings never reads the fragment.
        this.fragment = Fragment;
    }
    @Override
    public void setViewModel(MultichannelViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Example: setViewModel alone gives 0x4. 0x4 & 0xd is nonzero, so the labels are
            // re-read and re-applied. 0x4 & 0x8 is zero, so the spinner is not set again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.getChannelLabels()
        androidx.lifecycle.LiveData<List<Pair<String, String>>> viewModelChannelLabels = null;
        // value held by viewModel.getChannelLabels()
        List viewModelChannelLabelsGetValue = null;
        // viewModel
        MultichannelViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // 0xd is 0x1 | 0x4 | 0x8: a labels emission, a new view model or a full rebind.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModelJavaLangObjectNull) {
                    // read viewModel.getChannelLabels()
                    viewModelChannelLabels = viewModel.getLabels();
                }
            // Registers the current LiveData at local id 0, or null when there is no view model,
            // in place of the previous one. Emissions from the new source then reach
            // onChangeLiveData.
            updateLiveDataRegistration(0, viewModelChannelLabels);

            // getValue is null until the LiveData holds a value, and that null is passed on to
            // setDeviceImagesFromPairs.
            if (viewModelChannelLabels != null) {
                // read the value of viewModel.getChannelLabels()
                viewModelChannelLabelsGetValue = viewModelChannelLabels.getValue();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            BindingAdapters.setDeviceImagesFromPairs(this.speakerView, viewModelChannelLabelsGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only a full rebind (0x8) reaches this, so the spinner is set once after construction
            // and again after each invalidateAll.
            BindingAdapters.setSpinnerAnimation(this.statusIcon, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.channelLabels
        flag 1 (0x2L): fragment
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
