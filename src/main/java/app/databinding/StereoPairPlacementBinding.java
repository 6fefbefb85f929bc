/*
 * Keeps two LiveData values of the fragment on screen: a spannable summary observed in slot 0 and
 * a device list observed in slot 1. Bit 1 marks a summary change, 2 a device list change, 4 a new
 * fragment and 8 a full refresh. executeBindings clears the bits under the lock, registers and
 * reads again only the LiveData whose mask was hit, and passes each value to its view. The button
 * listener is attached only on a full refresh.
 */
package app.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.btstereopair.BTStereoPairPlacementFragment;
import com.quavorio.hkone.MultiChannelSpeakerView;
import com.galsaza.view.component.ComponentButton;

import java.util.List;

/**
 * Shows the fragment's summary in titleText and its device list in speakerView. The button calls
 * the fragment's onNextClick.
 */
public class StereoPairPlacementBinding extends MultichannelPlacementBinding implements app.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Container and image are found by id into slots 4 and 5, so the constructor clears tags
        // only for the tagged slots 0 to 3.
        viewsWithIds.put(ResourceIds.placementContainer, 4);
        viewsWithIds.put(ResourceIds.placementImage, 5);
    }

    private final FrameLayout container;
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1;

    public StereoPairPlacementBinding(DataBindingComponent bindingComponent, View root) {
        // 6 views in all, in slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }

    private StereoPairPlacementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the summary LiveData and 1 for the device list LiveData.
        super(bindingComponent, root, 2,
                (ComponentButton) bindings[1], (ImageView) bindings[5],
                (ConstraintLayout) bindings[4], (MultiChannelSpeakerView) bindings[2],
                (TextView) bindings[3]);
        this.button.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.speakerView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        this.clickListener = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Handles slot 1: a change of the list's value (fieldId 0) sets bit 2.
     */
    private boolean onChangeListData(LiveData data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 0: a change of the summary's value sets bit 1.
     */
    private boolean onChangeTitleData(LiveData<SpannableString> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by slot number, which must match the slots given to updateLiveDataRegistration in
        // executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeTitleData((LiveData) object, fieldId);
            case 1:
                return onChangeListData((LiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        boolean fragmentJavaLangObjectNull = false;

        BTStereoPairPlacementFragment fragment = this.mFragment;
        fragmentJavaLangObjectNull = (fragment) != (null);
        // The fragment is read at click time; without one the click does nothing.
        if (fragmentJavaLangObjectNull) {
            fragment.onNextClick();
        }
    }

    @Override
    public void setFragment(BTStereoPairPlacementFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            // Bit 4 falls in both 0xd and 0xe, so a new fragment registers both LiveData again and
            // refreshes the title and the speaker view.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SpannableString summaryLiveDataGetValue = null;
        List devicesLiveDataGetValue = null;
        LiveData fragmentDevicesLiveData = null;
        LiveData<SpannableString> fragmentSummaryLiveData = null;
        BTStereoPairPlacementFragment fragment = this.mFragment;

        // 0xf covers every bit; the inner masks decide which LiveData is read.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = 8 | 4 | 1. Example: only the summary emits, giving bit 1. 1 & 0xd = 1, so the
            // title is redone; 1 & 0xe = 0, so the device list is neither read nor bound.
            if ((dirtyFlags & 0xdL) != 0) {

                // fragment != null ? fragment.summaryLiveData : null

                fragmentSummaryLiveData = (fragment != null) ? fragment.getSummaryLiveData() : null;

                // Replaces the slot 0 observer with the current fragment's summary LiveData. With
                // null the slot is left unobserved and the title gets null.
                updateLiveDataRegistration(0, fragmentSummaryLiveData);


                if (fragmentSummaryLiveData != null) {
                    // read fragment.summaryLiveData.getValue()
                    summaryLiveDataGetValue = fragmentSummaryLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                // fragment != null ? fragment.devicesLiveData : null

                fragmentDevicesLiveData = (fragment != null) ? fragment.getDevicesLiveData() : null;

                // Does the same for slot 1 with the device list LiveData.
                updateLiveDataRegistration(1, fragmentDevicesLiveData);


                if (fragmentDevicesLiveData != null) {
                    // read fragment.devicesLiveData.getValue()
                    devicesLiveDataGetValue = (List) fragmentDevicesLiveData.getValue();
                }
            }
        }
        if ((dirtyFlags & 8L) != 0) {
            this.button.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A null fragment, LiveData or value passes null to the adapter.
            BindingAdapters.setDeviceImagesFromDevices(this.speakerView, devicesLiveDataGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.setSpannableText(this.titleText, summaryLiveDataGetValue);
        }
    }

}
