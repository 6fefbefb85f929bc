/*
 * Abstract base binding for a party-light OTA layout. It holds eight view references handed in at
 * construction, plus three protected variables for the device, view model and activity. The three
 * setters are abstract and the fields protected, so storing the values is left to a subclass. The
 * getters return the fields as they are, and each reads null until a value is stored.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.discover.bean.PartyLightDevice;
import com.quavorio.ota.partylight.PartyLightOtaActivity;
import com.quavorio.ota.partylight.PartyLightOtaViewModel;

public abstract class PartyLightOtaBinding3 extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.ImageView statusImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout progressLayout;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView percentText;
    @NonNull
    public final com.galsaza.view.component.CircleProgress progressView;
    protected PartyLightDevice mDevice;
    protected PartyLightOtaViewModel mViewModel;
    protected PartyLightOtaActivity mActivity;

    /**
     * Forwards the binding component, root and local-field count to ViewDataBinding. It then keeps
     * each view in a final public field, so the view references cannot change after construction.
     */
    protected PartyLightOtaBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nameText
        , android.widget.ImageView iconImage
        , android.widget.ImageView statusImage
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , androidx.constraintlayout.widget.ConstraintLayout progressLayout
        , android.widget.TextView statusText
        , android.widget.TextView percentText
        , com.galsaza.view.component.CircleProgress progressView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.iconImage = iconImage;
        this.statusImage = statusImage;
        this.contentLayout = contentLayout;
        this.progressLayout = progressLayout;
        this.statusText = statusText;
        this.percentText = percentText;
        this.progressView = progressView;
    }

    public abstract void setDevice(@Nullable PartyLightDevice Device);
    public abstract void setViewModel(@Nullable PartyLightOtaViewModel ViewModel);
    public abstract void setActivity(@Nullable PartyLightOtaActivity Activity);

    /**
     * Plain read of mDevice, with no null check.
     */
    public PartyLightDevice getDevice() {
        return mDevice;
    }

    public PartyLightOtaViewModel getViewModel() {
        return mViewModel;
    }

    public PartyLightOtaActivity getActivity() {
        return mActivity;
    }
}
