/*
 * Abstract binding base that holds the layout's one image view, plus a view model variable and an
 * activity variable. A concrete subclass implements the two setters, and the getters return
 * whatever mViewModel and mActivity currently hold.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CalvoLinTwsActivityBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageView imageView;
    // variables
    protected com.quavorio.calvolin.CalvoLinTwsViewModel mViewModel;
    protected com.quavorio.calvolin.CalvoLinTwsActivity mActivity;

    /**
     * Subclasses pass in the image view they located, and it is kept in a final field, so it
     * cannot change after construction.
     */
    protected CalvoLinTwsActivityBinding(Object bindingComponent, View root, int localFieldCount
                                        , android.widget.ImageView imageView ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }


    public abstract void setViewModel(com.quavorio.calvolin.CalvoLinTwsViewModel ViewModel);
    public abstract void setActivity(com.quavorio.calvolin.CalvoLinTwsActivity Activity);

    public com.quavorio.calvolin.CalvoLinTwsViewModel getViewModel() {
        return mViewModel;
    }

    public com.quavorio.calvolin.CalvoLinTwsActivity getActivity() {
        return mActivity;
    }
}
