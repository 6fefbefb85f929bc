package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.debug.DashboardDialogViewModel;
import com.quavorio.debug.DebugDashboardDialog;

/**
 * Base binding for the debug dashboard dialog. It holds root, title and subtitle views plus the
 * view model and dialog variables set through the abstract setters.
 */
public abstract class DebugDashboardDialogBinding4 extends ViewDataBinding {
    public final LinearLayout mRoot;
    public final TextView mTitle;
    public final TextView mSubtitle;
    protected DashboardDialogViewModel mViewModel;
    protected DebugDashboardDialog mDialog;

    protected DebugDashboardDialogBinding4(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            LinearLayout root,
            TextView title,
            TextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mRoot = root;
        this.mTitle = title;
        this.mSubtitle = subtitle;
    }

    public abstract void setViewModel(DashboardDialogViewModel ViewModel);

    public abstract void setDialog(DebugDashboardDialog Dialog);
}
