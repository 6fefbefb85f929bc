/*
 * Base binding for the radio station list screen. It holds direct references to seven views of the
 * radio_station_list layout and a protected activity variable. The static inflate methods build
 * the bound view through the data-binding framework, and a subclass provides setActivity.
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

import app.ids.ResourceIds2;

import com.quavorio.radio.RadioStationListActivity;

public abstract class RadioStationListBinding extends ViewDataBinding {

    @NonNull
    public final ImageView stationIcon;
    @NonNull
    public final ConstraintLayout stationLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView stationList;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView statusText;
    // variables
    protected RadioStationListActivity activity;

    /**
     * localFieldCount is the number of observable slots the subclass tracks. The view arguments
     * come from that subclass's mapped bindings array.
     */
    protected RadioStationListBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView stationIcon,
            ConstraintLayout stationLayout,
            ProgressBar progressBar,
            RecyclerView stationList,
            TextView titleText,
            TextView subtitleText,
            TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.stationIcon = stationIcon;
        this.stationLayout = stationLayout;
        this.progressBar = progressBar;
        this.stationList = stationList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
    }

    @NonNull
    public static RadioStationListBinding inflate(LayoutInflater inflater) {
        // Uses the app-wide default DataBindingComponent, which is null when none has been set.
        return RadioStationListBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RadioStationListBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to its container. The cast depends on the layout being bound to a subclass of this
        // type.
        return (RadioStationListBinding) inflateInternal(inflater, ResourceIds2.radio_station_list, null, false, bindingComponent);
    }

    public abstract void setActivity(@Nullable RadioStationListActivity activity);

    /**
     * Returns whatever a subclass last stored in the protected field, which is null until
     * something is assigned.
     */
    public RadioStationListActivity getActivity() {
        return activity;
    }
}
