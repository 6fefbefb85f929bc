/*
 * Binds the party-light OTA screen to a PartyLightOtaViewModel, a list adapter and an activity.
 * Setters and LiveData change callbacks only set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, re-reads just the sources whose bits are set,
 * and pushes the results into the list, three visibilities, the device-count text and the button
 * listener. The type of the OTA state sets the visibility of titleText, bottomLayout and
 * statusText. Button clicks go to the activity held at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import app.callback.ClickHandler;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.PartyLightDevice;
import com.quavorio.ota.partylight.OtaState;
import com.quavorio.ota.partylight.PartyLightOtaActivity;
import com.quavorio.ota.partylight.PartyLightOtaListAdapter;
import com.quavorio.ota.partylight.PartyLightOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

import java.util.List;

public class PartyLightOtaBinding7 extends PartyLightOtaBinding6 implements ClickHandler.Listener {

    /**
     * No included sub-layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * contentFrame is located by its id and placed in slot 7 of the array mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.contentFrame, 7);
    }
    /**
     * Single click listener for starBtn, attached in executeBindings on a full rebind.
     */
    private final View.OnClickListener mCallback1;
    private final TextView mboundView4;
    private final ConstraintLayout mboundView0;
    private final RoundCornerButton starBtn;

    public PartyLightOtaBinding7(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 8 views into an array, and the private constructor casts its slots
        // to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PartyLightOtaBinding7(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots, matching cases 0 to 3 of onFieldChange.
        super(bindingComponent, root, 4
            , (RecyclerView) bindings[1]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[2]
            , (FrameLayout) bindings[7]
            , (TextView) bindings[5]
            );
        // Clearing the tags used to locate views during binding leaves no leftover tag on these
        // views.
        this.listView.setTag(null);
        this.titleText.setTag(null);
        this.bottomLayout.setTag(null);
        this.statusText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView4 holds slot 3; slot 4 is the star button.
        this.mboundView4 = (TextView) bindings[3];
        this.mboundView4.setTag(null);
        this.starBtn = (RoundCornerButton) bindings[4];
        this.starBtn.setTag(null);
        setRootTag(root);
        // ClickHandler is built with this binding and id 1; _internalCallbackOnClick here does not
        // branch on the id.
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs: 0x80 is part of every mask in executeBindings, so this bit
        // alone re-reads all sources and reattaches the listener.
        synchronized(this) {
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any set bit until executeBindings has taken and cleared the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(PartyLightOtaListAdapter Adapter) {
        this.adapter = Adapter;
        synchronized(this) {
            // 0x10 only matters to the 0x90 mask, so a new adapter is set on the list without
            // re-reading any LiveData.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setActivity(PartyLightOtaActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // 0x20 appears in no executeBindings mask; the activity is only read when the button
            // is clicked, so this rebind redraws nothing.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(PartyLightOtaViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is in every LiveData mask (0xc3, 0xc4, 0xc8), so a new view model re-fetches
            // all four LiveData and moves the registrations to them.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 and 1 are the two lists
        // read together, 2 is the state and 3 is the waiting-device list. Each handler marks one
        // bit, and a false return means nothing was marked.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDeviceListB((LiveData<List<PartyLightDevice>>) object, fieldId);
            case 1 :
                return onChangeViewModelDeviceListA((LiveData<List<PartyLightDevice>>) object, fieldId);
            case 2 :
                return onChangeViewModelState((LiveData<OtaState>) object, fieldId);
            case 3 :
                return onChangeViewModelDeviceListC((LiveData<List<PartyLightDevice>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDeviceListB(LiveData<List<PartyLightDevice>> ViewModelDeviceListB, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, marks a bit; slot 0 maps to 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceListA(LiveData<List<PartyLightDevice>> ViewModelDeviceListA, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelState(LiveData<OtaState> ViewModelState, int fieldId) {
        // Slot 2 maps to 0x4, which only the state mask 0xc4 tests, so a state change touches just
        // the three visibilities.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceListC(LiveData<List<PartyLightDevice>> ViewModelDeviceListC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and zeroed under the lock, so a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are read once, so one pass uses a single adapter and view model throughout.
        PartyLightOtaListAdapter adapter = this.adapter;
        PartyLightOtaViewModel viewModel = this.viewModel;
        int viewModelStateB = 0;
        int viewModelStateC = 0;
        int viewModelStateIdleVisibility = 0;
        List<PartyLightDevice> viewModelDeviceListGetValue = null;
        List<PartyLightDevice> viewModelDeviceListBGetValue = null;
        List<PartyLightDevice> viewModelDeviceListCGetValue = null;

        // 0xcf is the union of the three LiveData blocks below; an adapter-only (0x10) or
        // activity-only (0x20) change skips all of them.
        if ((dirtyFlags & 0xcfL) != 0) {

            // Both lists are fetched and re-registered together because either bit 0x1 or 0x2
            // leads to setOtaListItems, which takes both values.
            if ((dirtyFlags & 0xc3L) != 0) {
                LiveData<List<PartyLightDevice>> viewModelDeviceListA = null;
                LiveData<List<PartyLightDevice>> viewModelDeviceListB = null;

                // With a null view model both LiveData stay null, and setOtaListItems receives
                // null for both lists.
                if (viewModel != null) {
                    viewModelDeviceListA = viewModel.getDevices();
                    viewModelDeviceListB = viewModel.getCompleteDevices();
                }
                // Registering ties later value changes of getDevices to slot 0 and of
                // getCompleteDevices to slot 1.
                updateLiveDataRegistration(0, viewModelDeviceListA);
                updateLiveDataRegistration(1, viewModelDeviceListB);

                if (viewModelDeviceListA != null) {
                    viewModelDeviceListGetValue = viewModelDeviceListA.getValue();
                }
                if (viewModelDeviceListB != null) {
                    viewModelDeviceListBGetValue = viewModelDeviceListB.getValue();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData<OtaState> viewModelState = null;
                OtaState viewModelStateGetValue = null;

                if (viewModel != null) {
                    viewModelState = viewModel.getState();
                }
                updateLiveDataRegistration(2, viewModelState);

                if (viewModelState != null) {
                    viewModelStateGetValue = viewModelState.getValue();
                }

                // instanceof is false for null, so a null or unset state hides all three views.
                boolean viewModelStateIsStatusWorking = (viewModelStateGetValue) instanceof OtaState.WorkingState;
                boolean viewModelStateIsStatusComplete = (viewModelStateGetValue) instanceof OtaState.CompleteState;
                boolean viewModelStateIsIdle = (viewModelStateGetValue) instanceof OtaState.IdleState;
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelStateIsStatusWorking) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelStateIsStatusComplete) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelStateIsIdle) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // each view is VISIBLE only while the state has its matching type, GONE otherwise
                viewModelStateB = ((viewModelStateIsStatusWorking) ? (0) : (8));
                viewModelStateC = ((viewModelStateIsStatusComplete) ? (0) : (8));
                viewModelStateIdleVisibility = ((viewModelStateIsIdle) ? (0) : (8));
            }
            // The waiting-device list has its own slot 3 and bit 0x8, so a change there only
            // refreshes the count text.
            if ((dirtyFlags & 0xc8L) != 0) {
                LiveData<List<PartyLightDevice>> viewModelDeviceListC = null;

                if (viewModel != null) {
                    viewModelDeviceListC = viewModel.getWaitingDevices2();
                }
                updateLiveDataRegistration(3, viewModelDeviceListC);

                if (viewModelDeviceListC != null) {
                    viewModelDeviceListCGetValue = viewModelDeviceListC.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x90L) != 0) {
            // Runs for a new adapter or a full rebind.
            BindingAdapters.setOtaListAdapter(this.listView, adapter);
        }
        if ((dirtyFlags & 0xc3L) != 0) {
            // Passes both lists in that order, and either may be null.
            BindingAdapters.setOtaListItems(this.listView, viewModelDeviceListGetValue, viewModelDeviceListBGetValue);
        }
        // titleText follows the complete state, bottomLayout the idle state and statusText the
        // working state.
        if ((dirtyFlags & 0xc4L) != 0) {
            // Example: with a CompleteState, viewModelStateC is 0 and the other two are 8, so only
            // titleText is shown.
            this.titleText.setVisibility(viewModelStateC);
            this.bottomLayout.setVisibility(viewModelStateIdleVisibility);
            this.statusText.setVisibility(viewModelStateB);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            BindingAdapters.setDeviceCountText(this.mboundView4, viewModelDeviceListCGetValue);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // The listener is attached only on a full rebind; later partial passes leave it in
            // place.
            this.starBtn.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The activity is read at click time, so a later setActivity takes effect without a
        // rebind; with no activity set, the click is ignored.
        final PartyLightOtaActivity mActivity = this.activity;
        final boolean activityJavaLangObjectNull = (mActivity) != (null);

        if (activityJavaLangObjectNull) {
            mActivity.onPrimaryButtonClick();
        }
    }
    /**
     * Bit layout: 0x1 to 0x8 are LiveData slots 0 to 3, 0x10 is the adapter, 0x20 the activity,
     * 0x40 the view model and 0x80 a full rebind. The all-ones start value is replaced by
     * invalidateAll in the constructor.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
