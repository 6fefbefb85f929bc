/*
 * Abstract binding for a product list row that holds a View, an ImageView, a TextView and a
 * LinearLayout, with a fragment and a product item as variables. The constructor stores the views;
 * the abstract setters are left for subclasses, and only the fragment has a getter.
 */
package app.databinding;

import android.view.View;

public abstract class MyProductsBinding7 extends androidx.databinding.ViewDataBinding {

    public final android.view.View view;
    public final android.widget.ImageView imageView;
    public final android.widget.TextView textView;
    public final android.widget.LinearLayout linearLayout;
    protected com.quavorio.product.list.MyProductsFragment mFragment;
    /**
     * mProductItem has no getter here, so it can be read only from subclasses.
     */
    protected app.calvolin.ui.PartyLightGroupUIBean mProductItem;


    // methods
    public abstract void setFragment(com.quavorio.product.list.MyProductsFragment Fragment);
    public abstract void setProductItem(app.calvolin.ui.PartyLightGroupUIBean productItem);


    /**Just super calls and initialize variables from arguments*/
    protected MyProductsBinding7(Object bindingComponent, View root_,
                int localFieldCount
            ,android.view.View view, android.widget.ImageView imageView, android.widget.TextView textView, android.widget.LinearLayout linearLayout
            ) {
        super(bindingComponent, root_, localFieldCount
            );// initialize variables from arguments
        this.view = view;
        this.imageView = imageView;
        this.textView = textView;
        this.linearLayout = linearLayout;
    }

    /**
     * Returns mFragment, which stays null until a subclass's setFragment assigns it.
     */
    public com.quavorio.product.list.MyProductsFragment getFragment() {
        return mFragment;
    }
}
