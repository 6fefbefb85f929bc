/*
 * Binds the multichannel grouping layout to a MultichannelViewModel. Speaker labels drive the
 * speaker view's device images, and two view-model values drive the progress bar's maximum and its
 * progress. Both LiveData values are observed, in slots 0 and 1. Their changes and setViewModel
 * only set bits in mDirtyFlags and request a rebind, and executeBindings then applies only the
 * parts whose bits are set. Bit 0x1 is progress, 0x2 speakers, 0x8 the view model and 0x10 a full
 * invalidation.
 */
package app.databinding;

import android.view.View;

public class MultichannelGroupingBinding2 extends MultichannelGroupingBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        android.util.SparseIntArray sparse = new android.util.SparseIntArray();
        sViewsWithIds = sparse;
        // Views with these ids fill slots 3 and 4; slots 0 to 2 hold the views found by layout
        // tag.
        sparse.put(app.ids.ResourceIds.grouping_content_layout, 3);
        sparse.put(app.ids.ResourceIds.grouping_message_text, 4);
    }

    // views
    private final android.widget.LinearLayout container;

    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public MultichannelGroupingBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private MultichannelGroupingBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (com.quavorio.hkone.MultiChannelSpeakerView) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ProgressBar) bindings[2]
                , (android.widget.TextView) bindings[4]
        );
        this.speakerView.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // invalidate all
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
                // 0x10 is part of every mask in executeBindings, so this bit alone rebinds
                // everything.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    private boolean onChangeSpeakers(androidx.lifecycle.LiveData<java.util.List<android.util.Pair<java.lang.String, java.lang.String>>> speakers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(androidx.lifecycle.LiveData<java.lang.Integer> progress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeSpeakers((androidx.lifecycle.LiveData<java.util.List<android.util.Pair<java.lang.String, java.lang.String>>>) object, fieldId);
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int progressValueInt = 0;
        androidx.lifecycle.LiveData<java.util.List<android.util.Pair<java.lang.String, java.lang.String>>> speakers = null;
        androidx.lifecycle.LiveData<java.lang.Integer> progress = null;
        com.quavorio.multichannel.MultichannelViewModel viewModel = this.viewModel;
        java.util.List<android.util.Pair<java.lang.String, java.lang.String>> speakersValueList = null;
        int viewModelDeviceCount = 0;
        java.lang.Integer progressValue = null;

        // 0x1b is the union of the three inner masks, so the whole read step is skipped when only
        // unrelated bits are set.
        if ((dirtyFlags & 0x1bL) != 0) {


            // For example, when only the progress LiveData emits, the bits are 0x1: this block and
            // the setProgress call run, while the speaker images and the maximum are left
            // untouched.
            if ((dirtyFlags & 0x19L) != 0) {


                    if (viewModel != null) {
                        // The progress value comes from getDeviceCount, and the maximum further
                        // below comes from getMaxProgress.
                        progress = viewModel.getDeviceCount();
                    }
                updateLiveDataRegistration(0, progress);


                if (progress != null) {
                    progressValue = progress.getValue();
                }
            // safeUnbox turns a missing value into 0, so the bar shows no progress until the
            // LiveData holds a value, and also when no view model is set.
            progressValueInt = androidx.databinding.ViewDataBinding.safeUnbox(progressValue);
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        speakers = viewModel.getLabels();
                    }
                updateLiveDataRegistration(1, speakers);


                if (speakers != null) {
                    speakersValueList = speakers.getValue();
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {
                if (viewModel != null) {
                    viewModelDeviceCount = viewModel.getMaxProgress();
                }
            }
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            com.quavorio.BindingAdapters.setDeviceImagesFromPairs(this.speakerView, speakersValueList);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The maximum is set before the progress because ProgressBar clamps progress to its
            // current maximum. In the reverse order, a new progress above the old maximum would be
            // cut down.
            this.progressBar.setMax(viewModelDeviceCount);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.progressBar.setProgress(progressValueInt);
        }
    }
    @Override
    public void setFragment(com.quavorio.multichannel.MultichannelGroupingFragment Fragment) {
        // Only stores the fragment: no bit is set, no rebind follows, and executeBindings does not
        // read it.
        this.fragment = Fragment;
    }
    @Override
    public void setViewModel(com.quavorio.multichannel.MultichannelViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies property id 54 for this variable before scheduling the rebind.
        notifyPropertyChanged(54);
        super.requestRebind();
    }
}
