package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.command.calvolin.gatt.radio.RadioInfo;

/**
 * Base for a radio station row binding. Subclasses pass views in constructor order (layout, image,
 * title, subtitle, detail), which differs from field order.
 */
public abstract class RadioStationBinding2 extends ViewDataBinding {

    public final ConstraintLayout layout;
    public final TextView titleView;
    public final ImageView imageView;
    public final TextView subtitleView;
    public final TextView detailView;
    protected RadioInfo.Station station;

    protected RadioStationBinding2(Object obj, View view, int i, ConstraintLayout constraintLayout, ImageView imageView2, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.layout = constraintLayout;
        this.imageView = imageView2;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.detailView = textView3;
    }
}
