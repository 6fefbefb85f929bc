/*
 * Data binding for a setup dialog page that shows the current device's image above a one-shot
 * animation. setDialog sets bit 2 and invalidateAll sets bit 8. executeBindings reloads the device
 * image when either bit is set and starts the animation only on bit 8, so a later dialog change
 * updates the image without restarting the animation. Flow state and view model are stored without
 * triggering a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public class WifiOobeLottieBinding extends WifiOobeDialogBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The text view is found by id in slot 3; slots 1 and 2 are the image and the animation
        // view.
        sViewsWithIds.put(ResourceIds.oobeLottieText, 3);
    }

    private final ConstraintLayout mRoot;
    /**
     * All bits are set until invalidateAll assigns 8.
     */
    private long mDirtyFlags = -1L;

    public WifiOobeLottieBinding(@NonNull DataBindingComponent bindingComponent
            , @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes,
                sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed; bit 8 makes executeBindings run both the image step and
            // the animation step.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    private WifiOobeLottieBinding(DataBindingComponent bindingComponent, @NonNull View root,
                                  @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]
                , (LottieAnimationView) bindings[2]
                , (TextView) bindings[3]);
        this.imageView.setTag(null);
        this.animationView.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // The first pass therefore loads the image with whatever dialog is set, possibly none, and
        // starts the animation.
        invalidateAll();
    }

    @Override
    public void setDialog(@Nullable WiFiOOBEDialog dialog) {
        this.mDialog = dialog;
        synchronized (this) {
            // Bit 2 selects only the image reload in executeBindings.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlowState(@Nullable WiFiOOBEFlowBase flowState) {
        // Stored without a dirty bit or rebind, since no binding reads it.
        this.mFlowState = flowState;
    }

    @Override
    public void setViewModel(@Nullable WiFiOOBEViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock so bits set during binding wait for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WiFiOOBEDialog dialog = this.mDialog;
        CombinedDevice bodyGetDeviceModel = null;
        // Mask 10 is 8|2. Without a dialog the device stays null, and null is passed on to the
        // image adapter.
        if ((dirtyFlags & 10) != 0) {

                if (dialog != null) {
                    bodyGetDeviceModel = dialog.getCurrentDevice();
                }
        }

        if ((dirtyFlags & 10) != 0) {
            // Example: setDialog after the first bind leaves the flags at 2. 2 & 10 reloads the
            // image, while 2 & 8 is 0, so the animation is left as is.
            BindingAdapters.loadDeviceImage(this.imageView, bodyGetDeviceModel);
        }
        if ((dirtyFlags & 8) != 0) {
            BindingAdapters.setAnimationFile(this.animationView, "ble_connect_verify_success.json");
            // A repeat count of 0 plays the animation once without looping.
            this.animationView.setRepeatCount(0);
        }
    }
}
