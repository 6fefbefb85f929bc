/*
 * Defines the abstract data-binding class for the ResourceIds2.purchaseSourceDialog layout. It
 * holds the root, a radio group with three radio buttons, a title and a divider, along with one
 * binding variable for the dialog fragment. inflate hands the layout id to
 * ViewDataBinding.inflateInternal and casts the result. The concrete subclass for that layout
 * fills the fields and implements setPurchaseSourceDialog.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds2;

import com.galsaza.view.account.PurchaseSourceDialogFragment;

/** Purchase source dialog layout. */
public abstract class PurchaseSourceDialogBinding extends androidx.databinding.ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final RadioGroup sourceGroup;
    public final RadioButton harmanAudioSource;
    public final RadioButton jblSource;
    public final RadioButton othersSource;
    public final TextView titleText;
    public final View divider;
    /**
     * The bound fragment. It stays null until the subclass setter stores one.
     */
    protected PurchaseSourceDialogFragment purchaseSourceDialog;

    /**
     * The three RadioButton parameters share a type, so their order alone decides which button
     * lands in which field.
     */
    protected PurchaseSourceDialogBinding(
            Object obj,
            View view,
            int i,
            ConstraintLayout constraintLayout,
            RadioGroup radioGroup,
            RadioButton radioButton,
            RadioButton radioButton2,
            RadioButton radioButton3,
            TextView textView,
            View view2) {
        // i is the count of observable local fields handed to ViewDataBinding.
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.sourceGroup = radioGroup;
        this.harmanAudioSource = radioButton;
        this.jblSource = radioButton2;
        this.othersSource = radioButton3;
        this.titleText = textView;
        this.divider = view2;
    }

    public static PurchaseSourceDialogBinding inflate(
            LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Uses the default component. A true z adds the view to viewGroup, which then must be
        // non-null.
        return inflate(layoutInflater, viewGroup, z, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PurchaseSourceDialogBinding inflate(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            boolean z,
            Object obj) {
        // The cast succeeds only if the binding registered for this layout id is a
        // PurchaseSourceDialogBinding subclass.
        return (PurchaseSourceDialogBinding)
                androidx.databinding.ViewDataBinding.inflateInternal(
                        layoutInflater,
                        ResourceIds2.purchaseSourceDialog,
                        viewGroup,
                        z,
                        obj);
    }

    /**
     * Implemented by the subclass, which is expected to store the fragment in
     * purchaseSourceDialog.
     */
    public abstract void setPurchaseSourceDialog(PurchaseSourceDialogFragment dialogFragment);
}
