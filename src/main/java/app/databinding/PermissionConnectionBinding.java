/*
 * Abstract binding for the permission-and-connection screen. It holds four permission card items,
 * the root layout and a title view, plus an activity variable that a subclass's setActivity fills.
 * Callers inflate the layout through the static methods, which return it detached, and then call
 * setActivity.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.activity.PermissionAndConnectionActivity;
import com.quavorio.widget.ComponentCardPermissionItem;

import app.R;

public abstract class PermissionConnectionBinding extends ViewDataBinding {
    public final ComponentCardPermissionItem permissionItem1;
    public final ComponentCardPermissionItem permissionItem2;
    public final ComponentCardPermissionItem permissionItem3;
    public final ComponentCardPermissionItem permissionItem4;
    public final ConstraintLayout rootLayout;
    public final TextView titleView;
    /**
     * The constructor never sets this field, so getActivity returns null until a setter has run.
     */
    protected PermissionAndConnectionActivity activity;

    protected PermissionConnectionBinding(Object localFieldObjects, View root,
                                          int localFieldCount, ComponentCardPermissionItem permissionItem1,
                                          ComponentCardPermissionItem permissionItem2, ComponentCardPermissionItem permissionItem3,
                                          ComponentCardPermissionItem permissionItem4, ConstraintLayout rootLayout,
                                          TextView titleView) {
        super( localFieldObjects, root, localFieldCount);
        this.permissionItem1 = permissionItem1;
        this.permissionItem2 = permissionItem2;
        this.permissionItem3 = permissionItem3;
        this.permissionItem4 = permissionItem4;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
    }

    public static PermissionConnectionBinding inflate(LayoutInflater inflater) {
        // This overload supplies the default binding component, which is null unless the app has
        // set one process-wide.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /** @deprecated */
    @Deprecated
    public static PermissionConnectionBinding inflate(LayoutInflater inflater, Object localFieldObjects){
        // The root comes back without a parent, and the caller attaches it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_permission_and_connection, null, false, localFieldObjects);
    }

    public abstract void setActivity(PermissionAndConnectionActivity activity);

    public PermissionAndConnectionActivity getActivity() {
        // The field is returned unchanged, with no null check.
        return activity;
    }
}
