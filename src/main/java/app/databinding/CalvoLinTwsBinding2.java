package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavorio.discover.bean.CalvoLinDevice;
import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;

/**
 * Holds the views fixed at construction. The three variables are assigned only through the
 * subclass's setters.
 */
public abstract class CalvoLinTwsBinding2 extends androidx.databinding.ViewDataBinding {

    // views
    public final ImageView buttonPrimary;
    public final ImageView buttonSecondary;
    public final TextView titleText;
    // variables
    protected CalvoLinDevice device;
    protected CalvoLinTwsViewModel viewModel;
    protected CalvoLinTwsActivity activity;

    protected CalvoLinTwsBinding2(Object bindingComponent, View root, int localFieldCount
            , ImageView buttonPrimary, ImageView buttonSecondary, TextView titleText
    ) {
        // localFieldCount is passed to ViewDataBinding as the number of observable fields the
        // subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.buttonPrimary = buttonPrimary;
        this.buttonSecondary = buttonSecondary;
        this.titleText = titleText;
    }

    public abstract void setViewModel(CalvoLinTwsViewModel viewModel);


    public abstract void setActivity(CalvoLinTwsActivity activity);

    public abstract void setDevice(CalvoLinDevice device);

    public CalvoLinDevice getDevice() {
        return device;
    }

    public CalvoLinTwsViewModel getViewModel() {
        return viewModel;
    }

    public CalvoLinTwsActivity getActivity() {
        return activity;
    }

}
