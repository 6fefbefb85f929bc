/*
 * Holds the six views of the Alexa setup dialog layout and one dialog variable, which a subclass
 * stores through setDialog. getDialog returns it and gives null until it is set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.galsaza.view.component.ComponentButton;
import com.quavorio.streaming.amazon.AmazonAlexaSetupDialog;

/**
 * The base of the AlexaSetupDialogBinding binding: its views and variables; AlexaSetupDialogBinding sets them.
 */
public abstract class AmazonAlexaSetupBinding2 extends ViewDataBinding {
    public final ImageView logoView;
    public final ComponentButton continueButton;
    public final ImageView alexaImage;
    public final TextView alexaInfoText;
    public final TextView alexaMessageText;
    public final TextView titleText;

    /**
     * Protected so the subclass's setDialog can write it directly, and getDialog reads it as is.
     */
    protected AmazonAlexaSetupDialog dialog;

    /**
     * Keeps each view the subclass passes in, after ViewDataBinding takes the component, root and
     * local field count.
     */
    protected AmazonAlexaSetupBinding2(Object bindingComponent, View root, int localFieldCount, ImageView logoView, ComponentButton continueButton, ImageView alexaImage, TextView alexaInfoText, TextView alexaMessageText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.logoView = logoView;
        this.continueButton = continueButton;
        this.alexaImage = alexaImage;
        this.alexaInfoText = alexaInfoText;
        this.alexaMessageText = alexaMessageText;
        this.titleText = titleText;
    }

    public abstract void setDialog(AmazonAlexaSetupDialog dialog);

    public AmazonAlexaSetupDialog getDialog() {
        return dialog;
    }
}
