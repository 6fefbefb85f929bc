/*
 * Base binding for an OTA layout that has two buttons in a container, a root constraint layout and
 * a message text. It also holds a view model and an activity for a concrete subclass to bind. The
 * subclass supplies the views already mapped and implements both setters.
 */
package app.databinding;

import androidx.annotation.Nullable;

abstract public class OneOtaBinding extends androidx.databinding.ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final com.galsaza.view.component.ComponentButton firstButton;
    /**
     * Both buttons have the same type, so a subclass that swaps the first and second arguments
     * still compiles but wires the wrong button.
     */
    @androidx.annotation.NonNull
    public final com.galsaza.view.component.ComponentButton secondButton;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout buttonContainer;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView messageText;
    // variables
    protected com.quavorio.ota.one.OneOtaViewModel mViewModel;
    /**
     * The activity is marked nullable, but the view model field has no annotation.
     */
    @androidx.annotation.Nullable
    protected com.quavorio.ota.one.OneOtaActivity mActivity;

    protected OneOtaBinding(Object bindingComponent, android.view.View root, int localFieldCount
        , com.galsaza.view.component.ComponentButton firstButton
        , com.galsaza.view.component.ComponentButton secondButton
        , android.widget.LinearLayout buttonContainer
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView messageText
        ) {
        // localFieldCount sets how many observable fields the base ViewDataBinding tracks for the
        // subclass.
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.buttonContainer = buttonContainer;
        this.rootLayout = rootLayout;
        this.messageText = messageText;
    }
    /**
     * Both setters accept null, which lets a caller detach either variable.
     */
    public abstract void setViewModel(@Nullable com.quavorio.ota.one.OneOtaViewModel ViewModel);
    public abstract void setActivity(@Nullable com.quavorio.ota.one.OneOtaActivity Activity);
}
