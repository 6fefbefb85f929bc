package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galsaza.view.component.ComponentButton;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

/**
 * The binding of layout layout_wifi_oobe_permission_tip: its views are found by tag (binding_1 to binding_6) and handed to
 * WiFiOOBEDialogBinding12; the variables are kept for the screen that sets them. Its button is the tip's
 * enable button: it asks the current step for the location permission (the dialog's cancelFlow, which
 * PermissionTipFlow takes as its enable click).
 */
public class LayoutWifiOobePermissionTipBindingImpl extends WiFiOOBEDialogBinding12 {

    private long mDirtyFlags = -1L;

    public LayoutWifiOobePermissionTipBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private LayoutWifiOobePermissionTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ComponentButton) bindings[1], (ConstraintLayout) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        this.nextButton.setTag(null);
        this.contentLayout.setTag(null);
        this.iconView.setTag(null);
        this.logoView.setTag(null);
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        // the dialog is read at click time; a click before it is set does nothing
        this.nextButton.setOnClickListener(v -> {
            if (dialog != null) dialog.cancelFlow();
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setDialog(WiFiOOBEDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewModel(WiFiOOBEViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void setFlow(WiFiOOBEFlowBase flow) {
        this.flow = flow;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions: a pass only clears the pending flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
