/*
 * Binds a WiFi OOBE step layout to a WiFiOOBEStateSource. Its progress, enabled and busy LiveData
 * are registered in slots 0 to 2. Their change callbacks and the step setter mark bits in
 * dirtyFlags, and executeBindings re-reads only the marked sources to set the primary button's
 * enabled flag and end icon and the secondary button's visibility. Clicks on icon, primaryButton
 * and secondaryButton are routed by id to onRefresh, onCreateView and onDestroyView of the step
 * source held at click time.
 */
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

import app.callback.ClickHandler;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.wifi.WiFiOOBEStateSource;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.quavorio.widget.ComponentSmallButton;

public class WiFiOobeBinding5 extends WiFiOOBEStepBinding3 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Five views are found by id and placed in slots 4 to 8 of the 9-slot array.
        sViewsWithIds.put(ResourceIds.titleText, 4);
        sViewsWithIds.put(ResourceIds.contentLayout, 5);
        sViewsWithIds.put(ResourceIds.stepImage, 6);
        sViewsWithIds.put(ResourceIds.descriptionText, 7);
        sViewsWithIds.put(ResourceIds.footerLayout, 8);
    }
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final ConstraintLayout mboundView0;

    public WiFiOobeBinding5(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WiFiOobeBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots, matching cases 0 to 2 of onFieldChange.
        super(bindingComponent, root, 3
            , (ImageView) bindings[1]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[7]
            , (ComponentSmallButton) bindings[2]
            , (ComponentSmallButton) bindings[3]
            , (TextView) bindings[4]
            );
        // Tags are cleared only on the root and on the views this binding writes to.
        this.icon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        setRootTag(root);
        // Ids 1 to 3 select the branch in _internalCallbackOnClick; executeBindings decides which
        // view gets which listener.
        mCallback3 = new ClickHandler(this, 3);
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 appears in every mask of executeBindings, so this bit alone re-reads all
                // three LiveData and reattaches the listeners.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFlow(WiFiOOBEFlowBase Flow) {
        // Sets no dirty bit and requests no rebind, since nothing in this binding reads flow.
        this.flow = Flow;
    }
    @Override
    public void setStepViewModel(WiFiOOBEStateSource StepViewModel) {
        this.stepViewModel = StepViewModel;
        synchronized(this) {
            // 0x8 is in all three LiveData masks, so a new step source re-fetches and re-registers
            // the progress, enabled and busy state.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setViewModel(WiFiOOBEViewModel ViewModel) {
        // Like setFlow, stored without a rebind; viewModel is not read here.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is progress (bit 0x1), slot 1 the enabled state (0x2) and slot 2 the busy state
        // (0x4); a fieldId other than 0 marks nothing and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeStepViewModelProgressState((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeStepViewModelSwitchChecked((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeStepViewModelSwitchEnabled((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStepViewModelProgressState(LiveData<Integer> StepViewModelProgressState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStepViewModelSwitchChecked(LiveData<Boolean> StepViewModelSwitchChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStepViewModelSwitchEnabled(LiveData<Boolean> StepViewModelSwitchEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock, so changes made during the pass wait for
        // the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean stepViewModelEnabledStateGetValue = null;
        WiFiOOBEStateSource stepViewModel = this.stepViewModel;
        boolean stepViewModelBusyStateGetValueBooleanUnboxStepViewModelBusyState = false;
        Integer stepViewModelProgressStateGetValue = null;

        // 0x4f is the union of the three LiveData masks below.
        if ((dirtyFlags & 0x4fL) != 0) {

            if ((dirtyFlags & 0x49L) != 0) {
                LiveData<Integer> stepViewModelProgressState = null;

                // With no step source the LiveData stays null, and so does the progress value
                // handed to setEndIconRes.
                if (stepViewModel != null) {
                    stepViewModelProgressState = stepViewModel.getProgressState();
                }
                updateLiveDataRegistration(0, stepViewModelProgressState);

                if (stepViewModelProgressState != null) {
                    stepViewModelProgressStateGetValue = stepViewModelProgressState.getValue();
                }
            }
            if ((dirtyFlags & 0x4aL) != 0) {
                LiveData<Boolean> stepViewModelEnabledState = null;

                if (stepViewModel != null) {
                    stepViewModelEnabledState = stepViewModel.getEnabledState();
                }
                updateLiveDataRegistration(1, stepViewModelEnabledState);

                if (stepViewModelEnabledState != null) {
                    stepViewModelEnabledStateGetValue = stepViewModelEnabledState.getValue();
                }
            }
            if ((dirtyFlags & 0x4cL) != 0) {
                LiveData<Boolean> stepViewModelBusyState = null;

                if (stepViewModel != null) {
                    stepViewModelBusyState = stepViewModel.getBusyState();
                }
                updateLiveDataRegistration(2, stepViewModelBusyState);

                // A null source or a null value unboxes to false.
                stepViewModelBusyStateGetValueBooleanUnboxStepViewModelBusyState = safeUnbox(stepViewModelBusyState != null ? stepViewModelBusyState.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Listeners are attached only on a full rebind: icon gets id 1, primaryButton id 2 and
            // secondaryButton id 3.
            this.icon.setOnClickListener(mCallback1);
            this.primaryButton.setOnClickListener(mCallback2);
            this.secondaryButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            // The enabled flag is the busy value itself. Example: busy true enables the button,
            // while false, null or no source disables it.
            this.primaryButton.setEnabled(stepViewModelBusyStateGetValueBooleanUnboxStepViewModelBusyState);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // The Integer is passed boxed and may be null.
            BindingAdapters.setEndIconRes(this.primaryButton, stepViewModelProgressStateGetValue);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            // Receives the enabled-state value as a Boolean that may be null.
            BindingAdapters.setVisibleIfTrue(this.secondaryButton, stepViewModelEnabledStateGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The step source is read at click time, so it can be replaced without a rebind; with none
        // set, the click is ignored. Example: a tap on icon arrives as id 1 and calls onRefresh.
        switch(sourceId) {
            case 3: {
                final WiFiOOBEStateSource mStepViewModel = this.stepViewModel;
                final boolean stepViewModelJavaLangObjectNull = (mStepViewModel) != (null);

                if (stepViewModelJavaLangObjectNull) {
                    mStepViewModel.onDestroyView();
                }
                break;
            }
            case 1: {
                final WiFiOOBEStateSource mStepViewModel11 = this.stepViewModel;
                final boolean stepViewModelJavaLangObjectNull11 = (mStepViewModel11) != (null);

                if (stepViewModelJavaLangObjectNull11) {
                    mStepViewModel11.onRefresh();
                }
                break;
            }
            case 2: {
                final WiFiOOBEStateSource mStepViewModel21 = this.stepViewModel;
                final boolean stepViewModelJavaLangObjectNull21 = (mStepViewModel21) != (null);

                if (stepViewModelJavaLangObjectNull21) {
                    mStepViewModel21.onCreateView();
                }
                break;
            }
        }
    }
    /**
     * Bits 0x1 to 0x4 are LiveData slots 0 to 2, 0x8 is the step source and 0x40 a full rebind;
     * invalidateAll in the constructor replaces the all-ones start value.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
