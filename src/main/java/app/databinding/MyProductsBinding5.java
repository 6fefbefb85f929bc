/*
 * Abstract binding base for a product list layout: it exposes twenty-four views as public final
 * fields and holds a MyProductsFragment. A subclass supplies the views through the constructor and
 * implements setFragment. getFragment returns the stored fragment, which stays null until a
 * subclass assigns it.
 */
package app.databinding;

import com.quavorio.product.list.MyProductsFragment;

public abstract class MyProductsBinding5 extends androidx.databinding.ViewDataBinding {
    /**
     * Stores each argument unchanged, null included. The parameters are positional and many share
     * a type: ten TextViews, five ImageViews, four ConstraintLayouts and three
     * ComponentSmallButtons. A swapped argument therefore compiles and puts the wrong view in a
     * field. localFieldCount goes to ViewDataBinding, which sizes its observed-field slots from
     * it.
     */
    protected MyProductsBinding5(Object bindingComponent, android.view.View root, int localFieldCount, com.quavorio.widget.ComponentSmallButton buttonBack, android.widget.TextView titleText, com.quavorio.widget.ComponentSmallButton buttonAdd, com.quavorio.widget.ComponentSmallButton buttonRemove, android.widget.ImageView productImage, android.widget.ImageView overlayImage, android.widget.ImageView imageBatteryView, android.widget.ImageView statusBackgroundImage, android.widget.ImageView statusImage, androidx.constraintlayout.widget.ConstraintLayout layoutBatteryStatusControl, androidx.constraintlayout.widget.ConstraintLayout layoutProductImage, androidx.constraintlayout.widget.ConstraintLayout layoutStatus, androidx.constraintlayout.widget.ConstraintLayout layoutWarnings, com.airbnb.lottie.LottieAnimationView lottieLayoutGradient, android.widget.LinearLayout productListBoxMsg, android.widget.TextView textBatteryPercentage, android.widget.TextView textBatteryStatus, android.widget.TextView textCastPlusPercentage, android.widget.TextView textCastPlusStatus, android.widget.TextView textCastPlusTitle, android.widget.TextView textStatusDefault, android.widget.TextView textStatusWarning1, android.widget.TextView textStatusWarning2, android.widget.TextView textStatusWarning3) {
        super(bindingComponent, root, localFieldCount);
        this.buttonBack = buttonBack;
        this.titleText = titleText;
        this.buttonAdd = buttonAdd;
        this.buttonRemove = buttonRemove;
        this.productImage = productImage;
        this.overlayImage = overlayImage;
        this.imageBatteryView = imageBatteryView;
        this.statusBackgroundImage = statusBackgroundImage;
        this.statusImage = statusImage;
        this.layoutBatteryStatusControl = layoutBatteryStatusControl;
        this.layoutProductImage = layoutProductImage;
        this.layoutStatus = layoutStatus;
        this.layoutWarnings = layoutWarnings;
        this.lottieLayoutGradient = lottieLayoutGradient;
        this.productListBoxMsg = productListBoxMsg;
        this.textBatteryPercentage = textBatteryPercentage;
        this.textBatteryStatus = textBatteryStatus;
        this.textCastPlusPercentage = textCastPlusPercentage;
        this.textCastPlusStatus = textCastPlusStatus;
        this.textCastPlusTitle = textCastPlusTitle;
        this.textStatusDefault = textStatusDefault;
        this.textStatusWarning1 = textStatusWarning1;
        this.textStatusWarning2 = textStatusWarning2;
        this.textStatusWarning3 = textStatusWarning3;
    }
    /**
     * The only setter declared here: the views are fixed at construction, while the fragment can
     * be replaced later.
     */
    public abstract void setFragment(final MyProductsFragment Fragment);

    /**
     * Protected so the subclass's setter and binding code use it directly; other callers read it
     * through getFragment.
     */
    protected MyProductsFragment fragment;
    /**
     * Public final view references, set once in the constructor, so callers reach these views
     * without findViewById.
     */
    public final com.quavorio.widget.ComponentSmallButton buttonBack;
    public final android.widget.TextView titleText;
    public final com.quavorio.widget.ComponentSmallButton buttonAdd;
    public final com.quavorio.widget.ComponentSmallButton buttonRemove;
    public final android.widget.ImageView productImage;
    public final android.widget.ImageView overlayImage;
    public final android.widget.ImageView imageBatteryView;
    public final android.widget.ImageView statusBackgroundImage;
    public final android.widget.ImageView statusImage;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutBatteryStatusControl;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutProductImage;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutStatus;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutWarnings;
    public final com.airbnb.lottie.LottieAnimationView lottieLayoutGradient;
    public final android.widget.LinearLayout productListBoxMsg;
    public final android.widget.TextView textBatteryPercentage;
    public final android.widget.TextView textBatteryStatus;
    public final android.widget.TextView textCastPlusPercentage;
    public final android.widget.TextView textCastPlusStatus;
    public final android.widget.TextView textCastPlusTitle;
    public final android.widget.TextView textStatusDefault;
    public final android.widget.TextView textStatusWarning1;
    public final android.widget.TextView textStatusWarning2;
    public final android.widget.TextView textStatusWarning3;

    /**
     * Plain read of the field, with no rebind and no null check.
     */
    public MyProductsFragment getFragment() {
        return fragment;
    }
}
