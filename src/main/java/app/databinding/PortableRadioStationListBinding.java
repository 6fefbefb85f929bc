/*
 * Abstract data binding for the portable radio station list layout. It exposes a background image,
 * a progress bar, a RecyclerView, three text views, the content layout and an activity variable.
 * The static inflate methods produce the concrete subclass through
 * ViewDataBinding.inflateInternal. setActivity is left to that subclass, and getActivity returns
 * whatever it stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.LayoutIds;

import com.quavorio.portable.radio.PortableRadioStationListActivity;

public abstract class PortableRadioStationListBinding extends ViewDataBinding {

    public final ImageView backgroundImage;

    public final ConstraintLayout contentView;

    public final ProgressBar loadingBar;

    public final RecyclerView stationList;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView statusView;

    protected PortableRadioStationListActivity activity;

    public abstract void setActivity(PortableRadioStationListActivity activity);

    protected PortableRadioStationListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backgroundImage, ConstraintLayout contentView, ProgressBar loadingBar
        , RecyclerView stationList, TextView titleText, TextView subtitleText, TextView statusView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.contentView = contentView;
        this.loadingBar = loadingBar;
        this.stationList = stationList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusView = statusView;
    }

    @NonNull
    public static PortableRadioStationListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the app-wide default DataBindingComponent registered through DataBindingUtil, which
        // is null if none was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PortableRadioStationListBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment. The cast holds because data binding maps this
        // layout id to a subclass of this type.
        return (PortableRadioStationListBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.activity_portable_radio_station_list, null, false, component);
    }

    /**
     * The field starts as null and stays so unless a subclass assigns it.
     */
    public PortableRadioStationListActivity getActivity() {
        return activity;
    }
}
