/*
 * Holds a toggle button with title and subtitle text views, plus one bindable
 * FragPrivacyDetailsTxT fragment. Subclasses implement setFragment to fill the protected field,
 * and getFragment returns that field, which is null until it is assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.zentalia.privacy.FragPrivacyDetailsTxT;

public abstract class PrivacyDetailsBinding extends ViewDataBinding
{

    public final ToggleButton toggleButton;
    public final TextView titleView;
    public final TextView subtitleView;

    // Bindable Fields
    protected FragPrivacyDetailsTxT mFragment;

    protected PrivacyDetailsBinding(Object bindingComponent, View root, int localFieldCount
        , ToggleButton toggleButton
        , TextView titleView
        , TextView subtitleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toggleButton = toggleButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    // Bind Field Setters
    public abstract void setFragment(FragPrivacyDetailsTxT Fragment);

    /**
     * There is no copy and no fallback, so callers must handle null before the first setFragment.
     */
    public FragPrivacyDetailsTxT getFragment() {
        return mFragment;
    }
}
