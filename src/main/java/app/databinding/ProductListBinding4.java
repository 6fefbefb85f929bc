/*
 * Declares typed fields for a product list layout with two lists, two images, two panels and three
 * text views, and lets callers create the view tree through the static inflate methods. The class
 * is abstract with a protected constructor, so a subclass supplies every field once, and none can
 * be reassigned because each is final.
 */
package app.databinding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;

public abstract class ProductListBinding4 extends androidx.databinding.ViewDataBinding {

    public final RecyclerView recyclerFirst;

    public final ImageView imageFirst;

    public final ImageView imageSecond;

    public final ConstraintLayout panelFirst;

    public final ConstraintLayout panelSecond;

    public final RecyclerView recyclerSecond;

    public final TextView textFirst;

    public final TextView textSecond;

    public final TextView textThird;

    protected ProductListBinding4(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerFirst
        , ImageView imageFirst
        , ImageView imageSecond
        , ConstraintLayout panelFirst
        , ConstraintLayout panelSecond
        , RecyclerView recyclerSecond
        , TextView textFirst
        , TextView textSecond
        , TextView textThird
    ) {
        // The superclass receives the binding component, the root view and the count of observed
        // local fields before any child field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerFirst = recyclerFirst;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.panelFirst = panelFirst;
        this.panelSecond = panelSecond;
        this.recyclerSecond = recyclerSecond;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
    }

    @NonNull
    public static ProductListBinding4 inflate(@NonNull LayoutInflater inflater) {
        // Uses whatever component DataBindingUtil currently holds as its default, so replacing
        // that default changes what every caller of this overload gets.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProductListBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the returned root is detached and the caller
        // must add it to a hierarchy itself.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.product_list, null, false, component);
    }
}
