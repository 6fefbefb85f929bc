/*
 * Abstract data-binding holder for a setup dialog layout. It keeps the layout's four views as
 * public final fields, plus a protected dialog variable that a subclass fills through setDialog
 * and that getDialog reads back.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.streaming.amazon.AmazonAlexaSetupDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class AmazonAlexaSetupBinding extends ViewDataBinding {
    public final ImageView closeButton;
    public final ComponentButton nextButton;
    public final ImageView logoImage;
    public final TextView titleText;

    protected AmazonAlexaSetupDialog dialog;

    protected AmazonAlexaSetupBinding(Object bindingComponent, View root, int fieldCount, ImageView closeButton, ComponentButton nextButton, ImageView logoImage, TextView titleText) {
        super(bindingComponent, root, fieldCount);
        this.closeButton = closeButton;
        this.nextButton = nextButton;
        this.logoImage = logoImage;
        this.titleText = titleText;
    }

    public abstract void setDialog(AmazonAlexaSetupDialog dialog);

    /**
     * Returns the protected field as it is, which stays null until something assigns it.
     */
    public AmazonAlexaSetupDialog getDialog() {
        return dialog;
    }
}
