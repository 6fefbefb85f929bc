/*
 * Binds the new-product screen: a root with an action button and a frame that hosts two included
 * layouts, one for the new-product step and one for authentication. Settings supplies two LiveData
 * sources, the current flow and the auth layout's visibility. These sit in local field slots 0 and
 * 1, so their updates set dirty bits through onFieldChange, while the presenter and settings
 * setters set their own bits. Each executeBindings pass takes a snapshot of the bits and pushes
 * values only into the views and included bindings whose bits are set. It then runs the included
 * bindings' own pending work. Invalidation, pending checks and the lifecycle owner are all
 * forwarded to both included bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds2;
import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.ble.flow.BaseAuthFlow;
import com.quavorio.oobe.ble.flow.FoundNewProductFlow;

public class FoundNewProductBinding extends ButtonFrameBinding  implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Creates five binding slots. Both includes sit inside the view in slot 1 and fill slots 3
        // and 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"layout_ble_oobe_new_product", "layout_ble_oobe_auth"},
            new int[] {3, 4},
            new int[] {ResourceIds2.layout_ble_oobe_new_product, ResourceIds2.layout_ble_oobe_auth});
        sViewsWithIds = null;
    }
    // 0x1: flow changed, 0x2: auth flow visibility changed, 0x4: player changed,
    // 0x8: settings changed, 0x10: everything invalidated
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final ConstraintLayout constraintRoot;
    @NonNull
    private final OobeBleFlowBinding authLayout;
    @NonNull
    private final BleFlowBinding2 newProductLayout;
    // listeners
    private final View.OnClickListener backClickListener;

    public FoundNewProductBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FoundNewProductBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable local fields: slot 0 holds the flow LiveData and slot 1 holds the auth
        // visibility LiveData.
        super(bindingComponent, root, 2
            , (Button) bindings[2]
            , (FrameLayout) bindings[1]
        );
        this.actionButton.setTag(null);
        this.frameLayout.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.newProductLayout = (BleFlowBinding2) bindings[3];
        // Once marked as contained, the included binding routes its rebind requests through this
        // binding.
        setContainedBinding(this.newProductLayout);
        this.authLayout = (OobeBleFlowBinding) bindings[4];
        setContainedBinding(this.authLayout);
        setRootTag(root);
        // listeners
        backClickListener = new ClickHandler(this, 1);
        // Sets 0x10 and requests the first pass, which registers both LiveData sources and
        // installs the click listener.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Invalidates the children as well, so a full rebind also refreshes both included layouts.
        newProductLayout.invalidateAll();
        authLayout.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in either included layout counts as pending here too.
        if (newProductLayout.hasPendingBindings()) {
            return true;
        }
        if (authLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the numbers passed to updateLiveDataRegistration. Any other slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeFlow((LiveData<BaseAuthFlow>) object, fieldId);
            case 1 :
                return onChangeLoading((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlow(LiveData<BaseAuthFlow> radioButton, int fieldId) {
        // Only the value-change callback, fieldId 0, marks the flow dirty. Returning true asks the
        // base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(LiveData<Boolean> radioButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on means LiveData inside the included layouts is observed against the
        // same lifecycle as this binding's.
        newProductLayout.setLifecycleOwner(lifecycleOwner);
        authLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * The source id is ignored because there is only one listener, the action button's. A click
     * calls onCancel when a presenter is set and otherwise does nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // player != null
        boolean playerJavaLangObjectNull = false;
        // player
        BleOobeDialog player = mPresenter;
        // player != null
        playerJavaLangObjectNull = (player) != (null);
        if (playerJavaLangObjectNull) {
            player.onCancel();
        }
    }
    @Override
    public void setPresenter(@Nullable BleOobeDialog Player) {
        // Bit 0x4 drives only the presenter that executeBindings pushes into both included
        // layouts.
        this.mPresenter = Player;
        synchronized(this) {
        mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setSettings(@Nullable BleOobeViewModel Settings) {
        // Bit 0x8 is in every mask that reads settings. Changing settings therefore refreshes the
        // flow, the auth visibility, the close button and both children.
        this.mSettings = Settings;
        synchronized(this) {
        mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // field variable
        BleOobeDialog Player = mPresenter;
        // field variable
        BleOobeViewModel Settings = mSettings;

        if ((dirtyFlags & 0x18L) != 0L) {
                if ((dirtyFlags & 0x18L) != 0L) {
                        dirtyFlags |= 0x20L;
                }
        }
        // visibility of the action button
        int actionButtonVisibility = 0;
        // value
        Boolean authFlowVisibleValue = null;
        // value
        BaseAuthFlow flowValue = null;
        // flow is FoundNewProductFlow
        boolean flowIsFoundNewProduct;
        // Mask 0x1b covers flow, auth visibility, settings and full invalidation. The inner masks
        // split it so each LiveData is reread only when its own bit, the settings bit or the
        // invalidation bit is set.
        if ((dirtyFlags & 0x1bL) != 0L) {
            if ((dirtyFlags & 0x19L) != 0L) {
                // settings != null ? settings.flow : null
                LiveData<BaseAuthFlow> flowLiveData = null;
                if (Settings != null) {
                    flowLiveData = Settings.getFlowLiveData();
                }
                // Registers again on every matching pass, so a new settings object moves slot 0 to
                // that object's flow LiveData. A null source leaves the slot unobserved.
                updateLiveDataRegistration(0, flowLiveData);
                if (flowLiveData != null) {
                    flowValue = flowLiveData.getValue();
                } else {
                    flowValue = null;
                }
                // For example, a FoundNewProductFlow value gives true and shows the new-product
                // layout. Any other value, or null, gives false.
                flowIsFoundNewProduct = flowValue instanceof FoundNewProductFlow;
            } else {
                flowIsFoundNewProduct = false;
                flowValue = null;
            }
            if ((dirtyFlags & 0x1aL) != 0L) {
                // settings != null ? settings.authFlowVisible : null
                LiveData<Boolean> authFlowVisible = null;
                if (Settings != null) {
                    authFlowVisible = Settings.getAuthFlowVisibleLiveData();
                }
                updateLiveDataRegistration(1, authFlowVisible);
                if (authFlowVisible != null) {
                    authFlowVisibleValue = authFlowVisible.getValue();
                }
            }
        } else {
            flowIsFoundNewProduct = false;
            authFlowVisibleValue = null;
        }
        // settings != null ? settings.showCloseAll : false
        boolean showCloseAll = false;
        // With no settings, showCloseAll keeps false, so the close button maps to GONE.
        if ((dirtyFlags & 0x18L) != 0L && Settings != null) {
            showCloseAll = Settings.isShowCloseAll();
        }
        // Whenever settings change or everything is invalidated, the action button is shown only
        // when the settings ask for the close button.
        if ((dirtyFlags & 0x18L) != 0L) {
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= 0x80L;
            }
            actionButtonVisibility = showCloseAll ? View.VISIBLE : View.GONE;
        }
        // batch bindings execution
        if ((dirtyFlags & 0x10L) != 0L) {
            // The listener is set only on a full invalidate. It reads mPresenter when clicked.
            actionButton.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            actionButton.setVisibility(actionButtonVisibility);
            // Both included layouts receive the settings object, even when it is null.
            newProductLayout.setBleStep(Settings);
            authLayout.setWifiSetupState(Settings);
        }
        // Mask 0x14 means a presenter change or a full invalidation.
        if ((dirtyFlags & 0x14L) != 0L) {
            newProductLayout.setBleState(Player);
            authLayout.setBleSetupState(Player);
        }
        // For example, a flow LiveData update sets only 0x1. 0x1 & 0x19 is nonzero, so the flow
        // views update, while 0x1 & 0x1a is 0, so the auth visibility keeps its last value.
        if ((dirtyFlags & 0x19L) != 0L) {
            newProductLayout.setBleFlow(flowValue);
            BindingAdapters.setVisible(newProductLayout.getRoot(), flowIsFoundNewProduct);
            authLayout.setFlow(flowValue);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            BindingAdapters.setVisible(authLayout.getRoot(), authFlowVisibleValue);
        }
        // Runs the included bindings' pending work inside this pass, after their variables have
        // been set above.
        ViewDataBinding.executeBindingsOn(newProductLayout);
        ViewDataBinding.executeBindingsOn(authLayout);
    }
}
