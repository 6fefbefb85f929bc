/*
 * Binds a layout for one PartyLightDevice: an icon, a name, a status image, status text, percent
 * text and a CircleProgress. Values come from the device set directly and from five LiveData
 * streams taken from PartyLightOtaViewModel: progress, waiting devices, idle devices, complete
 * devices and the transfer device. Each stream change, each setter and invalidateAll sets a bit in
 * mDirtyFlags. executeBindings takes the bits, fetches again only the streams whose mask they hit
 * and reruns only the adapters that read them. A tap on nameText passes the current device to the
 * activity's onDeviceClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.R;
import app.callback.ClickHandler;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.PartyLightDevice;
import com.quavorio.ota.partylight.PartyLightOtaActivity;
import com.quavorio.ota.partylight.PartyLightOtaViewModel;
import com.galsaza.view.component.CircleProgress;

import java.util.List;

public class PartyLightOtaBinding4 extends PartyLightOtaBinding3 implements ClickHandler.Listener {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Views with IDs
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // infoLayout and statusLayout are found by id into slots 7 and 8 of the 9-slot array from
        // mapBindings. They take no bound values, so the constructor does not clear their tags.
        sViewsWithIds.put(R.id.infoLayout, 7);
        sViewsWithIds.put(R.id.statusLayout, 8);
    }

    // Views
    private final ConstraintLayout mRoot;

    // Updates
    private long mDirtyFlags = -1L;

    // Interaction Handlers
    private final View.OnClickListener mCallback;

    public PartyLightOtaBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x100 alone. Every mask in executeBindings includes it, so a full pass
            // fetches all five streams, reruns every adapter and reattaches the nameText listener.
            mDirtyFlags = 256L;
        }
        requestRebind();
    }
    /**
     * Handler for slot 0. Like the other four, it marks its stream's bit only on fieldId 0 (0x1
     * here, then 0x2, 0x4, 0x8 and 0x10 for slots 1 to 4) and returns true so a rebind is
     * scheduled.
     */
    private boolean onChangeStatusLiveData(LiveData<Integer> statusLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }
    private boolean onChangeDeviceListLiveData(LiveData<List<PartyLightDevice>> deviceListLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        return true;
    }
    private boolean onChangeFoundDevicesLiveData(LiveData<List<PartyLightDevice>> foundDevicesLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        return true;
    }
    private boolean onChangeSelectedListLiveData(LiveData<List<PartyLightDevice>> selectedListLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        return true;
    }
    private boolean onChangeSelectedDeviceLiveData(LiveData<PartyLightDevice> selectedDeviceLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        return true;
    }

    /**
     * Slot numbers are those passed to updateLiveDataRegistration: 0 progress, 1 waiting devices,
     * 2 idle devices, 3 complete devices and 4 transfer device.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStatusLiveData((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeDeviceListLiveData((LiveData<List<PartyLightDevice>>) object, fieldId);
            case 2 :
                return onChangeFoundDevicesLiveData((LiveData<List<PartyLightDevice>>) object, fieldId);
            case 3 :
                return onChangeSelectedListLiveData((LiveData<List<PartyLightDevice>>) object, fieldId);
            case 4 :
                return onChangeSelectedDeviceLiveData((LiveData<PartyLightDevice>) object, fieldId);
        }
        return false;
    }

    /**
     * Bit 0x40 is in no mask of executeBindings, so a new activity causes a pass that changes no
     * view. The activity is read only when nameText is tapped.
     */
    @Override
    public void setActivity(PartyLightOtaActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 0x20 is in every mask except the progress one. A new device therefore fetches four
     * streams again and reruns every adapter except bindProgress.
     */
    @Override
    public void setDevice(PartyLightDevice Device) {
        this.mDevice = Device;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Bit 0x80 is in all five stream masks, so a new view model moves every observer onto its
     * streams. A null view model unregisters them all and leaves every stream value null.
     */
    @Override
    public void setViewModel(PartyLightOtaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PartyLightDevice device = mDevice;
        PartyLightOtaViewModel viewModel = mViewModel;
        PartyLightDevice selectedDevice = null;
        Integer statusPercent = null;
        List<PartyLightDevice> onboardingList = null;
        List<PartyLightDevice> foundDeviceList = null;
        List<PartyLightDevice> successfulList = null;

        // Dirty flag handling
        //--------------------
        if ((dirtyFlags & 0x1bfL) != 0) {
            // Mask 0x181 covers the progress stream, the view model and a full invalidate.
            if ((dirtyFlags & 0x181L) != 0) {
                LiveData<Integer> statusPercentLiveData = null;
                // Observe LiveData
                //-----------------
                if (viewModel != null) {
                    statusPercentLiveData = viewModel.getProgress();
                }

                // Bind LiveData
                //--------------
                updateLiveDataRegistration(0, statusPercentLiveData);
                if (statusPercentLiveData != null) {
                    statusPercent = statusPercentLiveData.getValue();
                }
            }
            // The waiting and idle lists share mask 0x1a6, so a change in either reads both again.
            // Example: the waiting list emits and sets bit 0x2. This block runs and bindStatusText
            // reruns, while bindNameText does not, since 0x2 & 0x1a4 is 0.
            if ((dirtyFlags & 0x1a6L) != 0) {
                LiveData<List<PartyLightDevice>> onboardingListLiveData = null;
                LiveData<List<PartyLightDevice>> foundDeviceListLiveData = null;
                // Observe LiveData
                //-----------------
                if (viewModel != null) {
                    onboardingListLiveData = viewModel.getWaitingDevices2();
                    foundDeviceListLiveData = viewModel.getIdleDevices2();
                }

                // Bind LiveData
                //--------------
                updateLiveDataRegistration(1, onboardingListLiveData);
                updateLiveDataRegistration(2, foundDeviceListLiveData);
                if (onboardingListLiveData != null) {
                    onboardingList = onboardingListLiveData.getValue();
                }
                if (foundDeviceListLiveData != null) {
                    foundDeviceList = foundDeviceListLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x1a8L) != 0) {
                LiveData<List<PartyLightDevice>> successfulListLiveData = null;
                // Observe LiveData
                //-----------------
                if (viewModel != null) {
                    successfulListLiveData = viewModel.getCompleteDevices();
                }

                // Bind LiveData
                //--------------
                updateLiveDataRegistration(3, successfulListLiveData);
                if (successfulListLiveData != null) {
                    successfulList = successfulListLiveData.getValue();
                }
            }
            // The transfer device is fetched on its own bit, 0x10, or on a device, view model or
            // full change, matching the mask of bindProgressDevice.
            if ((dirtyFlags & 0x1b0L) != 0) {
                LiveData<PartyLightDevice> selectedDeviceLiveData = null;
                // Observe LiveData
                //-----------------
                if (viewModel != null) {
                    selectedDeviceLiveData = viewModel.getTransferDevice();
                }

                // Bind LiveData
                //--------------
                updateLiveDataRegistration(4, selectedDeviceLiveData);
                if (selectedDeviceLiveData != null) {
                    selectedDevice = selectedDeviceLiveData.getValue();
                }
            }
        }
        // Set only by invalidateAll
        if ((dirtyFlags & 0x100L) != 0) {
            // The listener is attached once per full invalidate. It reads the device and activity
            // at tap time, so later setters need no reattach.
            nameText.setOnClickListener(mCallback);
        }

        // Binding View Bindings
        //----------------------
        if ((dirtyFlags & 0x1a4L) != 0) {
            // Mask 0x1a4 lies inside 0x1a6, so whenever this runs foundDeviceList has just been
            // read in the same pass.
            BindingAdapters.bindNameText(nameText, device, foundDeviceList);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            // The icon and percent text depend only on the device (mask 0x120), so stream changes
            // never rerun them.
            BindingAdapters.bindIcon(iconImage, device);
            BindingAdapters.bindPercentText(percentText, device);
        }
        if ((dirtyFlags & 0x1a8L) != 0) {
            BindingAdapters.bindStatusImage(statusImage, device, successfulList);
        }
        if ((dirtyFlags & 0x1a6L) != 0) {
            BindingAdapters.bindStatusText(statusText, device, foundDeviceList, onboardingList);
        }
        // progressView can be updated twice in one pass, for example on a full invalidate: first
        // from the progress value, then from the device compared with the transfer device.
        if ((dirtyFlags & 0x181L) != 0) {
            BindingAdapters.bindProgress(progressView, statusPercent);
        }
        if ((dirtyFlags & 0x1b0L) != 0) {
            BindingAdapters.bindProgressDevice(progressView, device, selectedDevice);
        }
    }

    private PartyLightOtaBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed LiveData slots. The layouts at indices 7 and 8 go to the
        // superclass without a tag reset.
        super(bindingComponent, root, 5
            , (TextView) bindings[6]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (CircleProgress) bindings[4]
        );
        this.nameText.setTag(null);
        this.iconImage.setTag(null);
        this.statusImage.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.statusText.setTag(null);
        this.percentText.setTag(null);
        this.progressView.setTag(null);
        setRootTag(root);
        // Listeners
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , View view) {
        // localize variables for thread safety
        PartyLightOtaActivity activity = mActivity;
        PartyLightDevice device = mDevice;

        // Call
        if (activity != null) {
            // There is only one handler, so sourceId is not checked. The device may be null and is
            // passed as it is, while a null activity drops the tap.
            activity.onDeviceClick(device);
        }
    }
}
