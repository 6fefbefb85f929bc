/*
 * Abstract binding base that exposes sixteen layout entries as public final fields: fifteen views
 * and one nested WifiOtaBindingBase. It also holds four protected variables: a WiFiOOBEDialog, a
 * WiFiOOBEViewModel, a WiFiOOBEFlowBase and an OOBEOtaPageChangeCallback. Subclasses implement one
 * abstract setter per variable and decide what storing a value triggers; the getters only return
 * what is stored.
 */
package app.databinding;

import com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public abstract class WiFiOOBEBinding3 extends androidx.databinding.ViewDataBinding {
    /**
     * pagerBinding is a nested binding object, not a View. Parameters must arrive in this order;
     * several share a type, so a swap still compiles.
     */
    protected WiFiOOBEBinding3(Object bindingComponent, android.view.View root, int localFieldCount, com.galsaza.view.component.ComponentButton primaryButton, com.galsaza.view.component.ComponentButton secondaryButton, androidx.constraintlayout.widget.ConstraintLayout buttonsLayout, com.airbnb.lottie.LottieAnimationView lottieView, WifiOtaBindingBase pagerBinding, android.widget.ImageView deviceImage, android.widget.ImageView closeImage, android.widget.ImageView backImage, androidx.constraintlayout.widget.ConstraintLayout headerLayout, androidx.constraintlayout.widget.ConstraintLayout contentLayout, androidx.constraintlayout.widget.ConstraintLayout deviceLayout, androidx.constraintlayout.widget.ConstraintLayout footerLayout, com.quavorio.widget.ComponentButtonDoubleMini doubleButton, androidx.constraintlayout.widget.ConstraintLayout stepLayout, androidx.constraintlayout.widget.ConstraintLayout wifiLayout, android.widget.TextView titleText) {
        // Every argument is stored as given, null included. The parameters include six
        // ConstraintLayouts, three ImageViews and two ComponentButtons. localFieldCount goes
        // straight to ViewDataBinding, which sizes its table of observed fields from it.
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.buttonsLayout = buttonsLayout;
        this.lottieView = lottieView;
        this.pagerBinding = pagerBinding;
        this.deviceImage = deviceImage;
        this.closeImage = closeImage;
        this.backImage = backImage;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.deviceLayout = deviceLayout;
        this.footerLayout = footerLayout;
        this.doubleButton = doubleButton;
        this.stepLayout = stepLayout;
        this.wifiLayout = wifiLayout;
        this.titleText = titleText;
    }
    /**
     * One setter per protected variable; the subclass decides whether storing a value marks a
     * dirty bit and requests a rebind.
     */
    public abstract void setDialog(final com.quavorio.oobe.wifi.WiFiOOBEDialog Dialog);
    public abstract void setFlow(final com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase Flow);
    public abstract void setPageChangeCallback(final com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback PageChangeCallback);
    public abstract void setViewModel(final com.quavorio.oobe.wifi.WiFiOOBEViewModel ViewModel);

    /**
     * Protected so subclass binding code reads them directly; each stays null until a setter or
     * the subclass assigns it.
     */
    protected WiFiOOBEDialog dialog;
    protected WiFiOOBEViewModel viewModel;
    protected WiFiOOBEFlowBase flow;
    protected OOBEOtaPageChangeCallback pageChangeCallback;
    public final com.galsaza.view.component.ComponentButton primaryButton;
    public final com.galsaza.view.component.ComponentButton secondaryButton;
    public final androidx.constraintlayout.widget.ConstraintLayout buttonsLayout;
    public final com.airbnb.lottie.LottieAnimationView lottieView;
    /**
     * Final, so the nested binding stays the same object for this binding's whole lifetime.
     */
    public final WifiOtaBindingBase pagerBinding;
    public final android.widget.ImageView deviceImage;
    public final android.widget.ImageView closeImage;
    public final android.widget.ImageView backImage;
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout deviceLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;
    public final com.quavorio.widget.ComponentButtonDoubleMini doubleButton;
    public final androidx.constraintlayout.widget.ConstraintLayout stepLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout wifiLayout;
    public final android.widget.TextView titleText;

    /**
     * Plain reads with no rebind and no null check, so they may return null.
     */
    public com.quavorio.oobe.wifi.WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase getFlow() {
        return flow;
    }

    public com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback getPageChangeCallback() {
        return pageChangeCallback;
    }

    public com.quavorio.oobe.wifi.WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }
}
