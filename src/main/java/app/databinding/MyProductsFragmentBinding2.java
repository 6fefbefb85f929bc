/*
 * Abstract base binding for the my-products layout. It exposes twelve views, two of them nested
 * bindings for included layouts, and keeps the fragment that a subclass's setFragment stores.
 * Unlike the create-password binding, inflate here takes no parent, so the root is inflated
 * detached.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;
import com.quavorio.product.list.MyProductsFragment;

/**
 ******************************************************************************
 * @file MyProductsFragmentBinding2.java
 * @brief generated class for MyProductsFragment layout
 ******************************************************************************
 */ 
public abstract class MyProductsFragmentBinding2 extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final AppCompatImageView appCompatImageView1;
    @NonNull
    public final AppCompatImageView appCompatImageView2;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * This field's type comes from the package databinding, not app.databinding, while
     * includeBinding2 uses this package's ProductsFragmentBinding.
     */
    @NonNull
    public final databinding.MyProductsFragmentBinding includeBinding1;
    @NonNull
    public final ProductsFragmentBinding includeBinding2;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;

    @Nullable
    protected MyProductsFragment mFragment;

    protected MyProductsFragmentBinding2(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView1
        , ImageView imageView2
        , AppCompatImageView appCompatImageView1
        , AppCompatImageView appCompatImageView2
        , ConstraintLayout rootLayout
        , databinding.MyProductsFragmentBinding includeBinding1
        , ProductsFragmentBinding includeBinding2
        , CardView cardView
        , FrameLayout frameLayout
        , RecyclerView recyclerView
        , TextView textView1
        , TextView textView2
    ) {
        // All fields are final and set once here, so the view references cannot change for the
        // life of the binding.
        super(bindingComponent, root, localFieldCount);
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.appCompatImageView1 = appCompatImageView1;
        this.appCompatImageView2 = appCompatImageView2;
        this.rootLayout = rootLayout;
        this.includeBinding1 = includeBinding1;
        this.includeBinding2 = includeBinding2;
        this.cardView = cardView;
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }
    public static MyProductsFragmentBinding2 inflate(@NonNull LayoutInflater inflater
            ) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MyProductsFragmentBinding2 inflate(LayoutInflater inflater, Object bindingComponent) {
        // With a null parent and attach false, the root view gets no parent and the caller must
        // add it to a container. Without a parent, LayoutInflater also ignores the layout
        // parameters on the root element.
        return (MyProductsFragmentBinding2)androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.fragmentMyProducts, null, false, bindingComponent);
    }
    public abstract void setFragment(@Nullable MyProductsFragment fragment);

    /**
     * Returns mFragment as stored, which is null if it was never given a value.
     */
    public MyProductsFragment getFragment() {
        return mFragment;
    }
}
