/*
 * Concrete binding for a privacy-details screen that contains an included banner binding. It binds
 * a title text, a body text and the body's click listener, and it shows the banner root according
 * to a debug flag. setFragment stores the presenter and marks bit 0x8. executeBindings reads three
 * LiveData from the presenter into observer slots 0, 1 and 2 and applies their values. It then
 * passes the presenter to the included banner and runs the banner's pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner are forwarded to the banner so the two
 * bindings stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.zentalia.privacy.FragPrivacyDetailsTxT;

public class PrivacyDetailsBinding4 extends PrivacyDetailsBinding3 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // IncludedLayouts(7) matches the 7-slot bindings array. setIncludes on index 0 declares
        // one include inside the view at index 0, whose binding is stored in slot 4.
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        includedLayouts.setIncludes(0
                , new String[]{"layout_custom_user_id_banner"}
                , new int[]{4}
                , new int[]{ResourceIds2.layout_custom_user_id_banner}
        );
        // Slots 5 and 6 are filled from views found by id rather than by binding tag.
        viewIds = new SparseIntArray();
        viewIds.put(ResourceIds.layout_scroll_init, 5);
        viewIds.put(ResourceIds.tv_page_title, 6);
    }

    @NonNull
    private final PrivacyDetailsBinding userIdBanner;
    private final View.OnClickListener backClickListener;
    // bit 0x1: content text, 0x2: debugEnabled, 0x4: license text, 0x8: presenter, 0x10: full rebind
    private long dirtyFlags = -1L;

    public PrivacyDetailsBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
    }

    private PrivacyDetailsBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (NestedScrollView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.backIcon.setTag(null);
        // Slot 4 holds the binding that mapBindings created for the included banner layout, not a
        // plain view.
        this.userIdBanner = (PrivacyDetailsBinding) bindings[4];
        // Links the banner to this binding as its container, so a rebind requested inside the
        // banner goes through this binding.
        setContainedBinding(this.userIdBanner);
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.bodyText.setTag(null);
        setRootTag(root);
        // listeners
        this.backClickListener = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        // The banner is invalidated too, so a full rebind here also refreshes everything inside
        // it.
        userIdBanner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the banner counts as pending here, because executeBindings ends by
        // running the banner's bindings.
        if (userIdBanner.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that LiveData used inside the banner is observed under the same lifecycle
        // as this binding.
        userIdBanner.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setFragment(@Nullable FragPrivacyDetailsTxT Fragment) {
        this.presenter = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots match the updateLiveDataRegistration calls below: 0 is the title text, 1 the
        // debug flag, 2 the license text.
        switch (localFieldId) {
            case 0:
                return onChangeTitleText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeBannerVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeSubtitleText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleText(androidx.lifecycle.LiveData<java.lang.String> TitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBannerVisible(androidx.lifecycle.LiveData<java.lang.Boolean> BannerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitleText(androidx.lifecycle.LiveData<java.lang.String> SubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.click.MultiClickListener tvPrivacyDetailsBodyTextKtPresenterGetClickListener = null;
        java.lang.String pageTitleTvPageTitleValue = null;
        java.lang.Boolean presenterGetDebugEnabledGetValue = null;
        com.zentalia.privacy.FragPrivacyDetailsTxT presenter = this.presenter;
        androidx.lifecycle.LiveData<java.lang.String> titleText = null;
        androidx.lifecycle.LiveData<java.lang.String> subtitleText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> debugEnabled = null;
        java.lang.String bodyTextKtPresenterGetTitleTextValue = null;

        // Mask 0x18 (presenter or full rebind) guards the click listener; 0x19, 0x1a and 0x1c each
        // add one LiveData bit. For example, a debug-flag emission alone (0x2) passes 0x1a but
        // neither 0x19 nor 0x1c, so only the flag is reread.
        if ((dirtyFlags & 0x1fL) != 0) {
            // read presenter.getClickListener()
            if ((dirtyFlags & 0x18L) != 0) {
                if (presenter != null) {
                    // With a null presenter the listener stays null, and the body text's listener
                    // is cleared below.
                    tvPrivacyDetailsBodyTextKtPresenterGetClickListener = presenter.getClickListener();
                }
            }
            // read presenter.contentText
            if ((dirtyFlags & 0x19L) != 0) {
                // read presenter.getContentText()
                if (presenter != null) {
                    titleText = presenter.getTitleText();
                }
                // A null presenter registers null, which drops any earlier observer in slot 0 and
                // leaves the title text null.
                updateLiveDataRegistration(0, titleText);


                if (titleText != null) {
                    // read presenter.contentText.getValue()
                    pageTitleTvPageTitleValue = titleText.getValue();
                }
            }
            // read presenter.debugEnabled
            if ((dirtyFlags & 0x1aL) != 0) {
                // read presenter.getDebugEnabled()
                if (presenter != null) {
                    debugEnabled = presenter.getDebugEnabled();
                }
                updateLiveDataRegistration(1, debugEnabled);


                if (debugEnabled != null) {
                    // read presenter.debugEnabled.getValue()
                    presenterGetDebugEnabledGetValue = debugEnabled.getValue();
                }
            }
            // read presenter.licenseText
            if ((dirtyFlags & 0x1cL) != 0) {
                // read presenter.getLicenseText()
                if (presenter != null) {
                    subtitleText = presenter.getLicenseText();
                }
                updateLiveDataRegistration(2, subtitleText);


                if (subtitleText != null) {
                    // read presenter.licenseText.getValue()
                    bodyTextKtPresenterGetTitleTextValue = subtitleText.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Installed only on a full rebind. The handler reads the presenter at tap time, so it
            // does not need replacing when the presenter changes.
            this.backIcon.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The included banner gets the same presenter, on presenter or full-rebind changes
            // only.
            this.userIdBanner.setFragment(presenter);
            this.bodyText.setOnClickListener(tvPrivacyDetailsBodyTextKtPresenterGetClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Only the banner's root visibility is set here. The adapter receives null when the
            // presenter, the LiveData or its value is missing.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.userIdBanner.getRoot(), presenterGetDebugEnabledGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, pageTitleTvPageTitleValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, bodyTextKtPresenterGetTitleTextValue);
        }
        // Runs the banner's pending bindings in the same pass, after setFragment above has marked
        // them, so the banner is current when this method returns.
        executeBindingsOn(userIdBanner);
    }

    @Override
    public final void onClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        // tvPrivacyDetailsHeaderBackIcon.presenter != null
        boolean tvPrivacyDetailsHeaderBackIconPresenterJavaLangObjectNull = false;
        // tvPrivacyDetailsHeaderBackIcon.presenter
        com.zentalia.privacy.FragPrivacyDetailsTxT tvPrivacyDetailsHeaderBackIconPresenter = presenter;


        // A back-icon tap forwards to the presenter's onBackKeyDown; it is ignored when no
        // presenter is set.
        tvPrivacyDetailsHeaderBackIconPresenterJavaLangObjectNull = (tvPrivacyDetailsHeaderBackIconPresenter) != (null);
        if (tvPrivacyDetailsHeaderBackIconPresenterJavaLangObjectNull) {


            tvPrivacyDetailsHeaderBackIconPresenter.onBackKeyDown();
        }
    }
}
