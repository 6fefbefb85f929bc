/*
 * Declares the view references and bound variables for a debug screen layout as an abstract
 * binding built on androidx ViewDataBinding. The constructor only stores the fifteen views it is
 * handed, so a generated subclass must first locate them in the inflated layout. The activity,
 * device bean and view model are held in protected fields that the getters return, while the
 * abstract setters are left for that subclass. Until a subclass assigns those fields, each getter
 * returns null.
 */
package app.databinding;

import android.view.View;

/**
 * Concrete subclasses supply the setters and pass the views in the exact parameter order of the
 * constructor below.
 */
public abstract class DebugActivityBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.ImageView firstImageView;
    public final android.widget.ImageView secondImageView;
    public final android.widget.ImageView thirdImageView;
    public final android.widget.ImageView fourthImageView;
    public final androidx.constraintlayout.widget.ConstraintLayout firstConstraintLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout secondConstraintLayout;
    public final android.widget.LinearLayout firstLinearLayout;
    public final android.widget.LinearLayout secondLinearLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout thirdConstraintLayout;
    public final android.widget.ImageView fifthImageView;
    public final android.widget.TextView firstTextView;
    public final android.widget.TextView secondTextView;
    public final android.widget.TextView thirdTextView;
    public final android.widget.TextView fourthTextView;
    public final android.widget.TextView fifthTextView;
    /**
     * The three protected fields are the binding variables; each getter below returns one of them
     * unchanged.
     */
    protected com.quavorio.debug.DebugActivity mActivity;
    protected com.quavorio.discover.bean.BaseDevice mBean;
    protected com.quavorio.debug.DebugActivityViewModel mViewModel;


    // methods
    public abstract void setActivity(com.quavorio.debug.DebugActivity activity);
    /**
     * Abstract, so whatever value getBean later returns depends only on whether the subclass
     * implementation stores it in mBean.
     */
    public abstract void setBean(com.quavorio.discover.bean.BaseDevice bean);
    public abstract void setViewModel(com.quavorio.debug.DebugActivityViewModel viewModel);


    /**Just super calls and initialize variables from arguments*/
    protected DebugActivityBinding(Object bindingComponent, View root_,
                int localFieldCount
            ,android.widget.ImageView firstImageView, android.widget.ImageView secondImageView, android.widget.ImageView thirdImageView, android.widget.ImageView fourthImageView, androidx.constraintlayout.widget.ConstraintLayout firstConstraintLayout, androidx.constraintlayout.widget.ConstraintLayout secondConstraintLayout, android.widget.LinearLayout firstLinearLayout, android.widget.LinearLayout secondLinearLayout, androidx.constraintlayout.widget.ConstraintLayout thirdConstraintLayout, android.widget.ImageView fifthImageView, android.widget.TextView firstTextView, android.widget.TextView secondTextView, android.widget.TextView thirdTextView, android.widget.TextView fourthTextView, android.widget.TextView fifthTextView
            ) {
        // localFieldCount goes straight to ViewDataBinding, which uses it to size the slots for
        // observed fields.
        super(bindingComponent, root_, localFieldCount
            );// initialize variables from arguments
        // Each view is assigned once here and is final, so these references cannot be swapped
        // after construction.
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.thirdImageView = thirdImageView;
        this.fourthImageView = fourthImageView;
        this.firstConstraintLayout = firstConstraintLayout;
        this.secondConstraintLayout = secondConstraintLayout;
        this.firstLinearLayout = firstLinearLayout;
        this.secondLinearLayout = secondLinearLayout;
        this.thirdConstraintLayout = thirdConstraintLayout;
        this.fifthImageView = fifthImageView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
    }

    public com.quavorio.debug.DebugActivity getActivity() {
        return mActivity;
    }

    public com.quavorio.discover.bean.BaseDevice getBean() {
        return mBean;
    }

    public com.quavorio.debug.DebugActivityViewModel getViewModel() {
        return mViewModel;
    }
}
