/*
 * Holds the view references of an OTA layout, along with the view model and activity variables
 * that a concrete binding fills in. Subclasses get the views already mapped and must implement
 * both setters.
 */
package app.databinding;

import androidx.annotation.Nullable;

/**
 * Base binding for the CalvoLin OTA screen with a text progress bar. Concrete subclasses implement
 * setViewModel and setActivity.
 */
abstract public class CalvoLinOtaBinding2 extends androidx.databinding.ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Every view field is final and is set once in the constructor, so a subclass must pass each
     * view in the parameter order below.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout buttonContainer;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView contentText;
    @androidx.annotation.NonNull
    public final com.galsaza.view.component.ComponentTextProgressBar progressBar;
    @androidx.annotation.NonNull
    public final android.widget.TextView versionText;
    // variables
    protected com.quavorio.ota.calvolin.CalvoLinOtaViewModel mViewModel;
    /**
     * The activity is marked nullable, but the view model field has no annotation.
     */
    @androidx.annotation.Nullable
    protected com.quavorio.ota.calvolin.CalvoLinOtaActivity mActivity;

    /**
     * localFieldCount goes to ViewDataBinding and sets how many observable fields the subclass can
     * watch.
     */
    protected CalvoLinOtaBinding2(Object bindingComponent, android.view.View root, int localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.LinearLayout buttonContainer
        , android.widget.TextView titleText
        , android.widget.TextView contentText
        , com.galsaza.view.component.ComponentTextProgressBar progressBar
        , android.widget.TextView versionText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.buttonContainer = buttonContainer;
        this.titleText = titleText;
        this.contentText = contentText;
        this.progressBar = progressBar;
        this.versionText = versionText;
    }
    /**
     * The setters take null, which lets a caller detach either variable.
     */
    public abstract void setViewModel(@Nullable com.quavorio.ota.calvolin.CalvoLinOtaViewModel ViewModel);
    public abstract void setActivity(@Nullable com.quavorio.ota.calvolin.CalvoLinOtaActivity Activity);
}
