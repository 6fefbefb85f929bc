/*
 * Abstract binding that holds five views of a radio-station row and a bindable station value, with
 * the views supplied by a concrete subclass through the constructor. mStation has no setter here,
 * so only subclasses assign it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.command.calvolin.gatt.radio.RadioInfo;

public abstract class RadioStationBinding3 extends ViewDataBinding {

    @Bindable
    protected RadioInfo.Station mStation;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView frequencyText;
    @NonNull
    public final TextView detailText;

    protected RadioStationBinding3(@NonNull final Object bindingComponent, @NonNull final View root
        , final int localFieldCount
        , @NonNull final ConstraintLayout rootLayout
        , @NonNull final ImageView logoImage
        , @NonNull final TextView nameText
        , @NonNull final TextView frequencyText
        , @NonNull final TextView detailText
    ) {
        // localFieldCount tells ViewDataBinding how many observable slots to reserve; each view
        // reference is stored as given.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.logoImage = logoImage;
        this.nameText = nameText;
        this.frequencyText = frequencyText;
        this.detailText = detailText;
    }
}
