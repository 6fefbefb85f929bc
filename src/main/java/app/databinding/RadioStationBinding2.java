/*
 * Abstract holder for a radio station row binding. It stores the row's layout and four child views
 * as public final fields, plus a protected station value for subclasses to set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.command.calvolin.gatt.radio.RadioInfo;

public abstract class RadioStationBinding2 extends ViewDataBinding {

    public final ConstraintLayout layout;
    public final TextView titleView;
    public final ImageView imageView;
    public final TextView subtitleView;
    public final TextView detailView;
    protected RadioInfo.Station station;

    /**
     * localFieldCount passes to ViewDataBinding unchanged and fixes how many observable slots a
     * subclass can register.
     */
    protected RadioStationBinding2(Object bindingComponent, View root, int localFieldCount, ConstraintLayout layout, ImageView imageView, TextView titleView, TextView subtitleView, TextView detailView) {
        super(bindingComponent, root, localFieldCount);
        this.layout = layout;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
    }
}
