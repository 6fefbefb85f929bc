/*
 * Declares an abstract data-binding base for an OTA screen built around a RecyclerView list, with
 * a title, a bottom layout, a progress container and a status text. A generated subclass passes
 * those views to the constructor, which stores them as public final fields. Three variables, the
 * view model, the activity and the list adapter, live in protected fields written through abstract
 * setters and read through plain getters.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.ota.partylight.PartyLightOtaActivity;
import com.quavorio.ota.partylight.PartyLightOtaListAdapter;
import com.quavorio.ota.partylight.PartyLightOtaViewModel;

public abstract class PartyLightOtaBinding6 extends ViewDataBinding {

    // views
    public final RecyclerView listView;
    public final TextView titleText;
    public final LinearLayout bottomLayout;
    public final FrameLayout progressContainer;
    public final TextView statusText;
    // variables
    protected PartyLightOtaViewModel viewModel;
    protected PartyLightOtaActivity activity;
    /**
     * The adapter is a binding variable only; nothing in this class attaches it to listView.
     */
    protected PartyLightOtaListAdapter adapter;

    protected PartyLightOtaBinding6(Object _bindingComponent, View _root, int _localFieldCount,
                                    RecyclerView listView, TextView titleText,
                                    LinearLayout bottomLayout, FrameLayout progressContainer,
                                    TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.titleText = titleText;
        this.bottomLayout = bottomLayout;
        this.progressContainer = progressContainer;
        this.statusText = statusText;
    }

    public abstract void setViewModel(PartyLightOtaViewModel ViewModel);

    public abstract void setActivity(PartyLightOtaActivity Activity);

    public abstract void setAdapter(PartyLightOtaListAdapter Adapter);

    public PartyLightOtaViewModel getViewModel() {
        return viewModel;
    }

    public PartyLightOtaActivity getActivity() {
        return activity;
    }

    /**
     * Returns null while adapter is unassigned.
     */
    public PartyLightOtaListAdapter getAdapter() {
        return adapter;
    }
}
