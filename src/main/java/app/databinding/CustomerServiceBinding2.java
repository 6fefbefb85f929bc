/*
 * Abstract data-binding base for a customer service screen with five card items, two container
 * layouts and a title. It is bound to two variables: the hosting CustomerServiceActivity and its
 * CustomerServiceViewModel. Each variable has its own abstract setter and a concrete getter that
 * returns a protected field filled by subclasses. The inflate methods create the layout without a
 * parent through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.customer.service.CustomerServiceActivity;
import com.quavorio.customer.service.CustomerServiceViewModel;
import com.quavorio.widget.ComponentCardStandardItem;

public abstract class CustomerServiceBinding2 extends ViewDataBinding {
    public final ComponentCardStandardItem itemFeedback;
    public final ComponentCardStandardItem itemFaq;
    public final ComponentCardStandardItem itemContact;
    public final ComponentCardStandardItem itemAbout;
    public final ComponentCardStandardItem itemSettings;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    /**
     * The two variables are independent fields. Each getter simply returns its field, which is
     * null until a subclass stores a value.
     */
    protected CustomerServiceActivity activity;
    protected CustomerServiceViewModel viewModel;

    protected CustomerServiceBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            ComponentCardStandardItem itemFeedback, ComponentCardStandardItem itemFaq,
            ComponentCardStandardItem itemContact, ComponentCardStandardItem itemAbout,
            ComponentCardStandardItem itemSettings, ConstraintLayout headerLayout,
            ConstraintLayout contentLayout, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemFeedback = itemFeedback;
        this.itemFaq = itemFaq;
        this.itemContact = itemContact;
        this.itemAbout = itemAbout;
        this.itemSettings = itemSettings;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    public abstract void setActivity(CustomerServiceActivity activity);

    public abstract void setViewModel(CustomerServiceViewModel viewModel);

    /**
     * Uses the default binding component from DataBindingUtil.
     */
    public static CustomerServiceBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomerServiceBinding2 inflate(LayoutInflater inflater,
            Object component) {
        // With a null parent, the root's layout_ attributes that need a parent are not applied.
        // The caller adds getRoot() to its own hierarchy.
        return (CustomerServiceBinding2) ViewDataBinding.inflateInternal(inflater, ResourceIds2.customerService, null, false, component);
    }

    public CustomerServiceActivity getActivity() {
        return activity;
    }

    public CustomerServiceViewModel getViewModel() {
        return viewModel;
    }
}
