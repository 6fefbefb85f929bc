/*
 * Ties a PhoneNumberDialog to a layout holding a recycler view and an empty-state text view, both
 * passed once to the protected constructor by a subclass. The static inflate methods inflate the
 * layout detached from any parent. setService is implemented by the subclass, and getService
 * returns what it stored, or null if nothing was stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;

import com.quavorio.customer.service.PhoneNumberDialog;

public abstract class ServiceListBinding extends ViewDataBinding {
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    protected PhoneNumberDialog service;

    public abstract void setService(PhoneNumberDialog phoneNumberDialog);

    /**
     * The arguments are recyclerView and then emptyText, each stored in the field of the same
     * name.
     */
    protected ServiceListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    public static ServiceListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ServiceListBinding inflate(LayoutInflater inflater, Object component) {
        return (ServiceListBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.serviceList, null, false, component);
    }

    public PhoneNumberDialog getService() {
        return service;
    }
}
