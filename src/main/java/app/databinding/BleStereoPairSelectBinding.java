/*
 * Binds the stereo-pair selection screen: a title, an icon, an action button, a device list and an
 * included bottom-tip layout, fed by five LiveData values from the fragment plus a key built by
 * the view model. Setters and LiveData callbacks only OR bits into dirtyFlags and request a
 * rebind. executeBindings later takes and clears the flags, then touches only the views whose bits
 * are set. The included tip binding is reset, given the lifecycle owner and executed together with
 * this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.btstereopair.BTStereoPairSelectAdapter;
import com.quavorio.btstereopair.BTStereoPairSelectBLEFragment;
import com.quavorio.btstereopair.BTStereoPairViewModel;
import com.quavorio.btstereopair.SelectDeviceUIModel;
import com.galsaza.view.component.ComponentButton;

import java.util.List;

public class BleStereoPairSelectBinding extends BTStereoPairSelectBleFragmentBinding implements ClickHandler.ClickListener {
    /**
     * Declares one included layout, the bottom-tip item, which sits inside the root (slot 0) and
     * is stored at bindings slot 5. The size 7 matches the array mapped in the public constructor.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Views that have an id but no binding expression: only the content container, stored at slot
     * 6.
     */
    private static final SparseIntArray viewsWithIds;
    private final ConstraintLayout rootLayout;
    private final TextBindingBase bottomTipBinding;
    private final View.OnClickListener clickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 128 straight
     * away.
     */
    private long dirtyFlags = -1L;

    static {
        ViewDataBinding.IncludedLayouts includes7 = new ViewDataBinding.IncludedLayouts(7);
        includes = includes7;
        includes7.setIncludes(0, new String[]{"mc_item_bottom_tip_ble_bt_stereo_pair"}, new int[]{5}, new int[]{ResourceIds2.mc_item_bottom_tip_ble_bt_stereo_pair});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(ResourceIds.stereo_pair_select_content, 6);
    }

    public BleStereoPairSelectBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree into a 7-slot array: the root at 0, the icon, title,
        // button and list at 1 to 4, the tip binding at 5 and the content container at 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private BleStereoPairSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed LiveData slots, matching localFieldId 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5, (ComponentButton) bindings[3], (ImageView) bindings[1], (ConstraintLayout) bindings[6], (RecyclerView) bindings[4], (TextView) bindings[2]);
        // Clears the layout's binding tags now that each view is held in a field.
        this.actionButton.setTag(null);
        this.iconView.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        TextBindingBase textBindingBase = (TextBindingBase) bindings[5];
        this.bottomTipBinding = textBindingBase;
        setContainedBinding(textBindingBase);
        this.deviceList.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // A single handler with source id 1 serves the action button, so onCallbackClick never
        // checks the id.
        this.clickListener = new ClickHandler(this, 1);
        // Sets bit 128 so the first executeBindings attaches the click listener and reads every
        // value.
        invalidateAll();
    }

    /**
     * Slot 2, the adapter LiveData, maps to bit 4. Returning true tells the base binding that a
     * rebind is needed. Any other fieldId is ignored and returns false.
     */
    private boolean onPairStateChanged(LiveData<BTStereoPairSelectAdapter> observable, int fieldId) {
        // LiveData observers report their changes with fieldId 0.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, the step LiveData, maps to bit 16, which only drives the button type.
     */
    private boolean onProgressChanged(LiveData<Integer> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds the LiveData from getEnableNextLiveData. Its bit 8 refreshes the visibility of
     * the button, the list and the tip.
     */
    private boolean onLoadingChanged(LiveData<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 holds the hint LiveData, and bit 1 only reruns the title text.
     */
    private boolean onTitleChanged(LiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, the device list LiveData, maps to bit 2.
     */
    private boolean onDevicesChanged(LiveData<List<SelectDeviceUIModel>> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reports pending work if this binding's own flags are nonzero or the included tip still has
     * some. The flags are read under the same lock that every writer uses.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.bottomTipBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns rather than ORs 128, because that bit alone matches every mask in executeBindings.
     * The tip binding is invalidated too, so both refresh on the same pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 128L;
        }
        this.bottomTipBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Routes a LiveData change by the slot that executeBindings gave it in
     * updateLiveDataRegistration. Slots outside 0 to 4 return false, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onTitleChanged((LiveData) object, fieldId);
        }
        if (localFieldId == 1) {
            return onDevicesChanged((LiveData) object, fieldId);
        }
        if (localFieldId == 2) {
            return onPairStateChanged((LiveData) object, fieldId);
        }
        if (localFieldId == 3) {
            return onLoadingChanged((LiveData) object, fieldId);
        }
        if (localFieldId != 4) {
            return false;
        }
        return onProgressChanged((LiveData) object, fieldId);
    }

    /**
     * The tip binding gets the same owner so that its own LiveData observers follow the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.bottomTipBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Reads the fragment at click time, so a click that arrives before setFragment does nothing.
     */
    @Override
    public final void onCallbackClick(int sourceId, View callbackArg_0) {
        BTStereoPairSelectBLEFragment fragment = this.fragment;
        if (fragment != null) {
            fragment.onClickNext2();
        }
    }

    /**
     * Bit 32 is part of every LiveData mask, so a new fragment makes all five LiveData sources be
     * fetched again and registered again.
     */
    @Override
    public void setFragment(BTStereoPairSelectBLEFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Bit 64 appears only in mask 192, so a new view model recomputes the group key and reloads
     * the icon, and nothing else.
     */
    @Override
    public void setViewModel(BTStereoPairViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 64L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    /**
     * Copies and zeroes the flags under the lock, so a change that arrives during the pass marks
     * fresh bits for the next pass instead of being lost. Each LiveData mask is 128 + 32 plus one
     * source bit; for example 161 = 128 + 32 + 1 covers the title.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String groupKey;
        boolean showBottomTip;
        BTStereoPairSelectBLEFragment fragment = this.fragment;
        BTStereoPairViewModel viewModel = this.viewModel;
        Boolean enableNext = null;

        String title = null;
        List<SelectDeviceUIModel> devices = null;
        BTStereoPairSelectAdapter stateLiveData = null;
        Integer step = null;

        // 191 is every bit except 64. When only the view model changed, the whole LiveData block
        // is skipped. The else branch defaults are then never applied, because masks 168 and 176
        // are also clear.
        if ((191 & dirtyFlags2) != 0) {
            if ((dirtyFlags2 & 161) != 0) {
                LiveData<String> hintLiveData = null;
                if (fragment != null) {
                    hintLiveData = fragment.getHintLiveData();
                }
                // Moves observation slot 0 to the current hint LiveData. When there is no fragment
                // it registers null, which drops the old observer and leaves the title null.
                updateLiveDataRegistration(0, hintLiveData);

                if (hintLiveData != null) {
                    title = hintLiveData.getValue();
                }
            }

            LiveData<List<SelectDeviceUIModel>> devicesLiveData = null;
            if ((dirtyFlags2 & 162) != 0) {
                if (fragment != null) {
                    devicesLiveData = fragment.getDevicesLiveData();
                }
                updateLiveDataRegistration(1, devicesLiveData);

                if (devicesLiveData != null) {
                    devices = devicesLiveData.getValue();
                }
            }

            LiveData<BTStereoPairSelectAdapter> stateLiveDataLocal = null;
            if ((dirtyFlags2 & 164) != 0) {
                if (fragment != null) {
                    stateLiveDataLocal = fragment.getStateLiveData();
                }
                updateLiveDataRegistration(2, stateLiveDataLocal);

                if (stateLiveDataLocal != null) {
                    stateLiveData = stateLiveDataLocal.getValue();
                }
            }

            LiveData<Boolean> enableNextLiveData = null;
            boolean enableNextBool = false;
            if ((dirtyFlags2 & 168) != 0) {
                if (fragment != null) {
                    enableNextLiveData = fragment.getEnableNextLiveData();
                }
                updateLiveDataRegistration(3, enableNextLiveData);

                if (enableNextLiveData != null) {
                    enableNext = enableNextLiveData.getValue();
                }
                // safeUnbox turns null into false. For example, a value that is not yet set gives
                // enableNextBool true, and so the tip is asked to show.
                enableNextBool = !ViewDataBinding.safeUnbox(enableNext);
            }

            LiveData<Integer> stepLiveData = null;
            if ((dirtyFlags2 & 176) != 0) {
                if (fragment != null) {
                    stepLiveData = fragment.getStepLiveData();
                }
                updateLiveDataRegistration(4, stepLiveData);

                if (stepLiveData != null) {
                    step = stepLiveData.getValue();
                }
            }
            showBottomTip = enableNextBool;
        } else {
            step = null;
            showBottomTip = false;
        }
        // The key stays null unless bit 64 or 128 is set and a view model exists. With a null view
        // model, the icon is still loaded with null.
        if ((192 & dirtyFlags2) == 0 || viewModel == null) {
            groupKey = null;
        } else {
            groupKey = viewModel.buildGroupKey();
        }

        // Attached only on a full refresh, because the listener object never changes.
        if ((dirtyFlags2 & 128) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags2 & 168) != 0) {
            // The button and the list receive the raw Boolean, while the tip receives its inverse.
            BindingAdapters.setVisibleIfTrue(this.actionButton, enableNext);
            BindingAdapters.setVisibleIfTrue(this.bottomTipBinding.getRoot(), showBottomTip);
            BindingAdapters.setVisibleIfTrue(this.deviceList, enableNext);
        }
        if ((dirtyFlags2 & 176) != 0) {
            // The step comes from slot 4 and may be null before that LiveData holds a value.
            BindingAdapters.setButtonType(this.actionButton, step);
        }
        if ((dirtyFlags2 & 192) != 0) {
            BindingAdapters.loadImagePath(this.iconView, groupKey);
        }
        if ((dirtyFlags2 & 164) != 0) {
            // On a full refresh the adapter is applied before the device items are handed to the
            // list.
            BindingAdapters.setAdapterIfPresent(this.deviceList, stateLiveData);
        }
        if ((dirtyFlags2 & 162) != 0) {
            BindingAdapters.setGenericListItems(this.deviceList, devices);
        }
        if ((dirtyFlags2 & 161) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        // Runs any pending bindings of the included tip after this binding's own views have been
        // updated, including the tip visibility set above.
        ViewDataBinding.executeBindingsOn(this.bottomTipBinding);
    }
}
