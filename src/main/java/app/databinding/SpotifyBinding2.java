/*
 * Abstract binding base built from the ResourceLayouts.dialogTapConsent layout through the static
 * inflate methods. It keeps three views as public final fields and holds a TapConsentDialog stored
 * under the name viewModel.
 */
package app.databinding;

import app.ids.ResourceLayouts;
import com.quavorio.streaming.spotify.TapConsentDialog;

public abstract class SpotifyBinding2 extends androidx.databinding.ViewDataBinding {
    public static SpotifyBinding2 inflate(android.view.LayoutInflater inflater) {
        // Uses the app-wide default DataBindingComponent, which is null unless one has been set.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SpotifyBinding2 inflate(android.view.LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller has to place the binding's
        // root view itself.
        return (SpotifyBinding2) androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceLayouts.dialogTapConsent, null, false, bindingComponent);
    }
    protected SpotifyBinding2(Object bindingComponent, android.view.View root, int localFieldCount, com.galsaza.view.component.ComponentButton buttonConnect, android.widget.ImageView iconImage, android.widget.TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.buttonConnect = buttonConnect;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }
    public abstract void setViewModel(final com.quavorio.streaming.spotify.TapConsentDialog ViewModel);

    protected TapConsentDialog viewModel;
    public final com.galsaza.view.component.ComponentButton buttonConnect;
    public final android.widget.ImageView iconImage;
    public final android.widget.TextView labelText;


    public com.quavorio.streaming.spotify.TapConsentDialog getViewModel() {
        return viewModel;
    }
}
