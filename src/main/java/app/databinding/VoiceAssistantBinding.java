/*
 * Base binding for a voice assistant action layout that has confirm and skip buttons and a message
 * text. Its one variable is an action dialog used as the view model. The static inflate helpers
 * inflate the layout through ViewDataBinding.inflateInternal with no parent and cast the result to
 * this type.
 */
package app.databinding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract public class VoiceAssistantBinding extends androidx.databinding.ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final com.galsaza.view.component.ComponentButton confirmButton;
    /**
     * The confirm and skip buttons share one type, so swapping their constructor arguments
     * compiles without error.
     */
    @androidx.annotation.NonNull
    public final com.galsaza.view.component.ComponentButton skipButton;
    @androidx.annotation.NonNull
    public final android.widget.TextView messageText;
    // variables
    protected com.quavorio.va.ActionDialog mViewModel;

    /**
     * localFieldCount sets how many observable fields ViewDataBinding tracks for the subclass.
     */
    protected VoiceAssistantBinding(Object bindingComponent, android.view.View root, int localFieldCount
        , com.galsaza.view.component.ComponentButton confirmButton
        , com.galsaza.view.component.ComponentButton skipButton
        , android.widget.TextView messageText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.skipButton = skipButton;
        this.messageText = messageText;
    }
    /**
     * Takes null, which clears the view model.
     */
    public abstract void setViewModel(@Nullable com.quavorio.va.ActionDialog ViewModel);
    @NonNull
    public static VoiceAssistantBinding inflate(@NonNull LayoutInflater inflater) {
        // This uses the default component from DataBindingUtil.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static VoiceAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The result is inflated with no parent and not attached. The cast fails if the layout's
        // binding is not this type.
        return (VoiceAssistantBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.ids.ResourceIds2.voiceAssistantLayout,
                null, false, component);
    }
}
