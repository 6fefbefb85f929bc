/*
 * Holds the root ConstraintLayout of the party light OTA layout and three bindable variables: view
 * model, activity and list adapter. A subclass implements the setters. inflate builds the layout
 * through ViewDataBinding without a parent and casts the result to this type. The getters return
 * the stored fields, each null until its setter has run.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.quavorio.ota.partylight.PartyLightOtaActivity;
import com.quavorio.ota.partylight.PartyLightOtaListAdapter;
import com.quavorio.ota.partylight.PartyLightOtaViewModel;

public abstract class PartyLightOtaBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    // variables
    @Bindable
    protected PartyLightOtaViewModel mViewModel;

    @Bindable
    protected PartyLightOtaActivity mActivity;

    @Bindable
    protected PartyLightOtaListAdapter mAdapter;

    /**
     * Keeps the one root view. The local field count goes to ViewDataBinding unchanged.
     */
    protected PartyLightOtaBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    /**
     * Delegates with DataBindingUtil's default component.
     */
    @NonNull
    public static PartyLightOtaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PartyLightOtaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The layout id comes from app.ids.R. The cast needs that layout to produce a
        // PartyLightOtaBinding, or ClassCastException is thrown.
        return (PartyLightOtaBinding) ViewDataBinding.inflateInternal(inflater, app.ids.R.layout.activity_partylight_ota, null, false, component);
    }

    public abstract void setViewModel(@Nullable PartyLightOtaViewModel ViewModel);

    public abstract void setActivity(@Nullable PartyLightOtaActivity Activity);

    public abstract void setAdapter(@Nullable PartyLightOtaListAdapter Adapter);

    public PartyLightOtaViewModel getViewModel() {
        return mViewModel;
    }

    public PartyLightOtaActivity getActivity() {
        return mActivity;
    }

    public PartyLightOtaListAdapter getAdapter() {
        return mAdapter;
    }
}
