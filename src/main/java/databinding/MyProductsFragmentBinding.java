/*
 * Abstract binding base for the product-list screen: it keeps the list, container, root layout,
 * empty view and nested mini-player binding as final fields, plus the fragment that a subclass's
 * setFragment stores and getFragment returns.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.MiniPlayerBinding6;

import com.quavorio.product.list.MyProductsFragment;

/**
 * Base binding for the product-list screen. miniPlayersBinding holds a nested MiniPlayerBinding6 rather
 * than a view.
 */
public abstract class MyProductsFragmentBinding extends ViewDataBinding {
    public final MiniPlayerBinding6 miniPlayersBinding;
    public final RecyclerView mList;
    public final FrameLayout mContainer;
    public final ConstraintLayout mRoot;
    public final View mEmptyView;
    protected MyProductsFragment mFragment;

    protected MyProductsFragmentBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            View emptyView,
            ConstraintLayout root,
            FrameLayout container,
            RecyclerView list,
            MiniPlayerBinding6 titleBar
    ) {
        // Parameter order differs from field order, so subclasses must pass views in parameter
        // order; the titleBar argument is the one stored as miniPlayersBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.mEmptyView = emptyView;
        this.mRoot = root;
        this.mContainer = container;
        this.mList = list;
        this.miniPlayersBinding = titleBar;
    }

    public abstract void setFragment(MyProductsFragment Fragment);

    public MyProductsFragment getFragment() {
        return mFragment;
    }
}
