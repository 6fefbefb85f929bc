/*
 * Holds the TWS layout's views as public final fields, plus the activity a concrete subclass binds
 * to them. The views come in through the constructor and cannot change afterwards. The protected
 * activity field is what getActivity returns, and it stays null until a subclass assigns it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.galsaza.view.component.ComponentButton;

public abstract class CalvoLinTwsBinding15 extends ViewDataBinding {

    public final androidx.constraintlayout.widget.Guideline guideline;

    public final android.widget.ImageView leftImage;

    public final android.widget.ImageView rightImage;

    public final androidx.constraintlayout.widget.ConstraintLayout firstLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout secondLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout thirdLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout fourthLayout;

    public final com.galsaza.view.component.ComponentButton actionButton;

    public final android.widget.TextView titleText;

    public final android.widget.TextView subtitleText;

    protected CalvoLinTwsActivity activity;

    /**
     * The caller must resolve every view before this runs, because the final fields are fixed for
     * the binding's lifetime. _localFieldCount tells the base class how many observable slots to
     * reserve.
     */
    protected CalvoLinTwsBinding15(Object _bindingComponent, View _root, int _localFieldCount,
        Guideline guideline, ImageView leftImage, ImageView rightImage,
        ConstraintLayout firstLayout, ConstraintLayout secondLayout, ConstraintLayout thirdLayout,
        ConstraintLayout fourthLayout, ComponentButton actionButton, TextView titleText,
        TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Left to the subclass, which decides how a new activity is stored and bound to the views.
     */
    public abstract void setActivity(CalvoLinTwsActivity activity);

    public CalvoLinTwsActivity getActivity() {
        return activity;
    }
}
