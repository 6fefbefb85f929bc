/*
 * Holds the view references of a portable OTA layout and two variables, a view model and an
 * activity, for a concrete binding. Subclasses get the views already found in the layout, pass
 * them in the parameter order below, and implement both setters.
 */
package app.databinding;

import androidx.annotation.Nullable;

/**
 * Base binding for the portable OTA screen. It has the same views as the CalvoLin OTA binding plus
 * an icon view, and a nullable activity variable.
 */
abstract public class PortableOtaBinding extends androidx.databinding.ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconView;
    /**
     * All view fields are final and non-null, and each one is assigned exactly once in the
     * constructor.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout buttonContainer;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView contentText;
    /**
     * The progress bar has the same custom type that the CalvoLin OTA base uses.
     */
    @androidx.annotation.NonNull
    public final com.galsaza.view.component.ComponentTextProgressBar progressBar;
    @androidx.annotation.NonNull
    public final android.widget.TextView versionText;
    // variables
    protected com.quavorio.ota.portable.PortableOtaViewModel mViewModel;
    @androidx.annotation.Nullable
    protected com.quavorio.ota.portable.PortableOtaActivity mActivity;

    /**
     * Four parameters share TextView or layout types with their neighbours, so an argument in the
     * wrong position compiles and binds the wrong view.
     */
    protected PortableOtaBinding(Object bindingComponent, android.view.View root, int localFieldCount
        , android.widget.ImageView iconView
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.LinearLayout buttonContainer
        , android.widget.TextView titleText
        , android.widget.TextView contentText
        , com.galsaza.view.component.ComponentTextProgressBar progressBar
        , android.widget.TextView versionText
        ) {
        // localFieldCount sets how many observable fields ViewDataBinding tracks for the subclass.
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.buttonContainer = buttonContainer;
        this.titleText = titleText;
        this.contentText = contentText;
        this.progressBar = progressBar;
        this.versionText = versionText;
    }
    /**
     * Both setters take null, so a caller can clear either variable.
     */
    public abstract void setViewModel(@Nullable com.quavorio.ota.portable.PortableOtaViewModel ViewModel);
    public abstract void setActivity(@Nullable com.quavorio.ota.portable.PortableOtaActivity Activity);
}
