package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.R;
import app.callback.ClickHandler;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

/**
 * Dialog binding with three click targets. Each one dispatches to the flow by its source id.
 */
public class WifiOobeDialogBinding extends WiFiOobeDialogBinding2 implements ClickHandler.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout8;
    @NonNull
    private final View.OnClickListener firstClickListener;
    @NonNull
    private final View.OnClickListener secondClickListener;
    @NonNull
    private final View.OnClickListener thirdClickListener;
    /**
     * Bits: 2 = flow set, 8 = full rebind. Only bit 8 is read in executeBindings.
     */
    private long dirtyFlags = -1L;

    public WifiOobeDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        // Seven slots: 0 is the root, 1 to 3 are the clickable views, and 4 to 6 are found by id.
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 7, sIncludes, sViewsWithIds));
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setDialog(@Nullable WiFiOOBEDialog dialog) {
        // Stores only. No dirty bit, notification or rebind is raised, and nothing in
        // executeBindings reads it.
        this.mDialog = dialog;
    }

    public void setFlow(@Nullable WiFiOOBEFlowBase flow) {
        this.mFlow = flow;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public final void onClick(int sourceId, View callbackArg_0) {
        // 1 calls onRetry3, 2 calls onSuccess, 3 calls onPause. Other ids do nothing. A null flow
        // ignores every click.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId == 3) {
                    WiFiOOBEFlowBase flow = this.mFlow;
                    if (flow != null) {
                        flow.onPause();
                    }
                }
            } else {
                WiFiOOBEFlowBase flow2 = this.mFlow;
                if (flow2 != null) {
                    flow2.onSuccess();
                }
            }
        } else {
            WiFiOOBEFlowBase flow3 = this.mFlow;
            if (flow3 != null) {
                flow3.onRetry3();
            }
        }
    }

    public void setViewModel(@Nullable WiFiOOBEViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 8) != 0) {
            // The listener to view pairing gives this result: positiveButton uses id 3 (onPause),
            // negativeButton id 2 (onSuccess), rightImage id 1 (onRetry3).
            this.positiveButton.setOnClickListener(this.secondClickListener);
            this.negativeButton.setOnClickListener(this.firstClickListener);
            this.rightImage.setOnClickListener(this.thirdClickListener);
        }
    }

    static {
        SparseIntArray sparseArray = new SparseIntArray();
        sViewsWithIds = sparseArray;
        sparseArray.put(R.id.wifiOobeContent, 4);
        sViewsWithIds.put(R.id.wifiOobeTitle, 5);
        sViewsWithIds.put(R.id.wifiOobeImage, 6);
    }

    private WifiOobeDialogBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView, 0, (ComponentButton) bindings[3], (ComponentButton) bindings[2], (ImageView) bindings[6], (ImageView) bindings[1], (ConstraintLayout) bindings[4], (TextView) bindings[5]);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.rightImage.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout8 = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(rootView);
        // These ids must match the branches in onClick. Changing one here re-routes that view's
        // click.
        this.firstClickListener = new ClickHandler(this, 2);
        this.secondClickListener = new ClickHandler(this, 3);
        this.thirdClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }
}
