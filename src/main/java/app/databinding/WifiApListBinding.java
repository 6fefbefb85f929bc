/*
 * Exposes the views of an access-point list layout (an icon, the root, a RecyclerView and an
 * empty-state text) together with four variables: a flow, a list adapter, a view model and a
 * dialog. A subclass implements the four setters. The getters return the protected fields as
 * stored, which are null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.oobe.wifi.APListAdapter;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public abstract class WifiApListBinding extends ViewDataBinding {
    public final ImageView mIcon;
    public final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    public final androidx.recyclerview.widget.RecyclerView mRecycler;
    public final TextView mEmptyText;
    protected WiFiOOBEFlowBase mFlow;
    protected APListAdapter mAdapter;
    protected WiFiOOBEViewModel mViewModel;
    protected WiFiOOBEDialog mDialog;

    protected WifiApListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView mIcon, androidx.constraintlayout.widget.ConstraintLayout mRoot,
        RecyclerView mRecycler, TextView mEmptyText) {
        // The views are fixed for the binding's lifetime; the local field count goes to the base
        // class for its observed-field table.
        super(_bindingComponent, _root, _localFieldCount);
        this.mIcon = mIcon;
        this.mRoot = mRoot;
        this.mRecycler = mRecycler;
        this.mEmptyText = mEmptyText;
    }
    public abstract void setFlow(WiFiOOBEFlowBase Flow);
    /**
     * This class never attaches the adapter to mRecycler itself; it only declares the variable.
     */
    public abstract void setAdapter(APListAdapter Adapter);
    public abstract void setViewModel(WiFiOOBEViewModel ViewModel);
    public abstract void setDialog(WiFiOOBEDialog Dialog);

    public WiFiOOBEFlowBase getFlow() {
        return mFlow;
    }

    public APListAdapter getAdapter() {
        return mAdapter;
    }

    public WiFiOOBEViewModel getViewModel() {
        return mViewModel;
    }

    public WiFiOOBEDialog getDialog() {
        return mDialog;
    }
}
