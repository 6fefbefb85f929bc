/*
 * Declares the abstract base for a party light group OTA dialog binding. It keeps thirteen view
 * references and three variables: a dialog, an item and a view model. The views arrive through the
 * constructor in a fixed parameter order and stay final, while the variables are set only through
 * abstract setters that a subclass supplies. Each getter returns its field as it stands, null
 * until the matching setter has stored a value.
 */
package app.databinding;

public abstract class PartyLightGroupOtaDialogBinding extends androidx.databinding.ViewDataBinding {

    protected com.quavorio.PartyLightGroupOtaDialog mDialog;
    protected com.quavorio.discover.bean.PartyLightDevice mItem;
    protected com.quavorio.PartyLightGroupOtaDialogViewModel mViewModel;
    // views
    public final android.widget.ImageView imageOne;
    public final android.widget.ImageView imageTwo;
    public final android.widget.ImageView imageThree;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutOne;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutTwo;
    public final android.widget.LinearLayout linearOne;
    public final android.widget.LinearLayout linearTwo;
    public final android.widget.TextView textOne;
    public final android.widget.TextView textTwo;
    public final android.widget.TextView textThree;
    public final android.widget.TextView textFour;
    public final android.widget.TextView textFive;
    public final android.widget.TextView textSix;

    /**
     * The parameter order must match the order in which a subclass passes its cast views; swapping
     * two views of the same type still compiles but binds the wrong view.
     */
    protected PartyLightGroupOtaDialogBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.ImageView imageOne, android.widget.ImageView imageTwo, android.widget.ImageView imageThree, androidx.constraintlayout.widget.ConstraintLayout layoutOne, androidx.constraintlayout.widget.ConstraintLayout layoutTwo, android.widget.LinearLayout linearOne, android.widget.LinearLayout linearTwo, android.widget.TextView textOne, android.widget.TextView textTwo, android.widget.TextView textThree, android.widget.TextView textFour, android.widget.TextView textFive, android.widget.TextView textSix
        ) {
        // _localFieldCount is handed to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.linearOne = linearOne;
        this.linearTwo = linearTwo;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
    }
    // variables
    public abstract void setItem(com.quavorio.discover.bean.PartyLightDevice item);
    public abstract void setDialog(com.quavorio.PartyLightGroupOtaDialog dialog);
    public abstract void setViewModel(com.quavorio.PartyLightGroupOtaDialogViewModel viewModel);

    public com.quavorio.discover.bean.PartyLightDevice getItem() {
        return mItem;
    }

    public com.quavorio.PartyLightGroupOtaDialog getDialog() {
        return mDialog;
    }

    public com.quavorio.PartyLightGroupOtaDialogViewModel getViewModel() {
        return mViewModel;
    }
}
