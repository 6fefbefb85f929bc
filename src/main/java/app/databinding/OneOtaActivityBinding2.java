/*
 * Abstract binding base for a layout with a title text, a root constraint layout, a button row and
 * three further text views, plus a view model variable and an activity variable. Subclasses locate
 * the views and pass them to the constructor, which keeps them in final public fields, and they
 * implement the two setters. The getters return whatever the protected viewModel and activity
 * fields currently hold.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class OneOtaActivityBinding2 extends ViewDataBinding {

    // views
    public final android.widget.TextView titleText;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.LinearLayout buttonLayout;
    public final android.widget.TextView firstText;
    public final android.widget.TextView secondText;
    public final android.widget.TextView thirdText;
    // variables
    protected com.quavorio.ota.one.OneOtaViewModel viewModel;
    protected com.quavorio.ota.one.OneOtaActivity activity;

    /**
     * Views arrive in parameter order and are stored as given. The local field count tells the
     * base class how many observables the subclass will track.
     */
    protected OneOtaActivityBinding2(Object bindingComponent, View root, int localFieldCount
                                    , android.widget.TextView titleText
                                    , androidx.constraintlayout.widget.ConstraintLayout rootLayout
                                    , android.widget.LinearLayout buttonLayout
                                    , android.widget.TextView firstText
                                    , android.widget.TextView secondText
                                    , android.widget.TextView thirdText ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.buttonLayout = buttonLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }


    public abstract void setViewModel(com.quavorio.ota.one.OneOtaViewModel ViewModel);
    public abstract void setActivity(com.quavorio.ota.one.OneOtaActivity Activity);

    public com.quavorio.ota.one.OneOtaViewModel getViewModel() {
        return viewModel;
    }

    public com.quavorio.ota.one.OneOtaActivity getActivity() {
        return activity;
    }
}
