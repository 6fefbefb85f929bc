/*
 * Abstract data-binding base for the ambient sound transfer layout. It exposes a LinearLayout and
 * a ProgressBar as final fields and declares activity and view-model variables. The static inflate
 * methods pass the layout id to ViewDataBinding.inflateInternal, which builds the concrete
 * binding, and that concrete class supplies the abstract setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.AmbientSoundTransferActivity;
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.AmbientSoundTransferViewModel;

public abstract class AmbientSoundTransferBinding extends ViewDataBinding {

	public final LinearLayout layout;

	public final ProgressBar progressBar;

	protected AmbientSoundTransferActivity activity;

	protected AmbientSoundTransferViewModel viewModel;

	/**
	 * size goes to ViewDataBinding as its count of observed local fields; the two views are stored
	 * exactly as the subclass passes them.
	 */
	protected AmbientSoundTransferBinding(Object component, View root, int size, LinearLayout layout, ProgressBar progressBar) {
		super(component, root, size);
		this.layout = layout;
		this.progressBar = progressBar;
	}

	public abstract void setActivity(AmbientSoundTransferActivity activity);

	public abstract void setViewModel(AmbientSoundTransferViewModel viewModel);

	public static AmbientSoundTransferBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static AmbientSoundTransferBinding inflate(LayoutInflater inflater, Object component) {
		return ViewDataBinding.inflateInternal(inflater, LayoutIds.ambient_sound_transfer, null, false, component);
	}

    /**
     * Returns the protected field directly; no code here assigns it, so it is null unless a
     * subclass writes it.
     */
    public AmbientSoundTransferActivity getActivity() {
        return activity;
    }

    public AmbientSoundTransferViewModel getViewModel() {
        return viewModel;
    }
}
