/*
 * Shows an about page with a title, a logo, a note whose embedded link text opens a website in a
 * browser, a footer note and a close button that pops the back stack. onCreateView inflates the
 * layout once and reuses it, then runs initView, bindSlots and initUtils in that order, because
 * the later two use views that initView finds. Display texts come from DrawableTextUtils by key,
 * while the title comes from appResources, which must be set before initView runs.
 */
package com.galsaza.view.pagesdevcenter.local;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.pagesmsccontent.PageNavigator;

import res.ColorIds;
import res.LayoutIds;
import app.ids.ResourceIds;
import app.ids.StringIds;

import app.util.DrawableTextUtils;

import logging.AppLogger;

public class AboutCompanyFragment extends Fragment {
    private Resources appResources;
    private TextView footerText;
    private ImageView logoView;
    private TextView noteText;
    private View rootView;
    private TextView titleText;
    private ImageView closeButton;

    /**
     * Sends an ACTION_VIEW intent for the address string, and it needs the fragment to be
     * attached, because getActivity() is used unchecked.
     */
    private void openWebsite() {
        Intent website = new Intent();
        website.setAction("android.intent.action.VIEW");
        website.setData(Uri.parse(DrawableTextUtils.getDisplayString("ggmm_http___www_ggmm_com")));
        getActivity().startActivity(website);
    }

    private void setupNoteText() {
        if (this.noteText == null) {
            return;
        }
        // The span covers the first occurrence of the link text inside the full note. If the link
        // starts at index 10 and has 12 characters, the span runs from 10 to 22 with the end
        // excluded, so characters 10 to 21 are clickable.
        String fullText = DrawableTextUtils.getDisplayString("setting_About_ggmm_note_001");
        String link = DrawableTextUtils.getDisplayString("ggmm_www_ggmm_com");
        SpannableString spannableString = new SpannableString(fullText);
        spannableString.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View widget) {
                AboutCompanyFragment.this.openWebsite();
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super first applies the default link styling, and these two lines then override
                // its color and underline.
                ds.setColor(AboutCompanyFragment.this.appResources.getColor(ColorIds.linkText));
                ds.setUnderlineText(false);
            }
        }, fullText.indexOf(link), fullText.indexOf(link) + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.noteText.setText(spannableString);
        // Transparent, so tapping the link leaves no highlight behind.
        this.noteText.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not respond.
        this.noteText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateTheme() {
        this.footerText.setText(DrawableTextUtils.getDisplayString("setting_About_ggmm_note_002"));
    }

    public void bindSlots() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                PageNavigator.popBackStack(AboutCompanyFragment.this.getActivity());
            }
        });
    }

    public void initUtils() {
        updateTheme();
    }

    public void initView() {
        this.noteText = (TextView) this.rootView.findViewById(ResourceIds.aboutNoteText);
        this.footerText = (TextView) this.rootView.findViewById(ResourceIds.aboutFooterText);
        this.logoView = (ImageView) this.rootView.findViewById(ResourceIds.logoImage);
        this.closeButton = (ImageView) this.rootView.findViewById(ResourceIds.backButton);
        this.titleText = (TextView) this.rootView.findViewById(ResourceIds.titleText);
        this.titleText.setText(this.appResources.getString(StringIds.aboutTitle));
        // If no logo drawable comes back, the image from the layout stays.
        Drawable loadDrawable = DrawableTextUtils.getAppDrawable(ZentaliaApplication.instance, 0, "ggmm_logo");
        if (loadDrawable != null) {
            this.logoView.setImageDrawable(loadDrawable);
        }
        setupNoteText();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across calls. A reused view that still has its old parent must be
        // detached first, because a view can have only one parent.
        View view = this.rootView;
        if (view == null) {
            // Inflated with no parent; the fragment container attaches the returned view.
            View inflate = inflater.inflate(LayoutIds.fragmentAboutCompany, null);
            this.rootView = inflate;
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        // Must be set before initView, which reads it for the title; the link span also reads it
        // whenever it is drawn.
        this.appResources = ZentaliaApplication.instance.getResources();
        // These run on every call, including when the kept view is reused, so texts and listeners
        // are set again each time.
        initView();
        bindSlots();
        initUtils();
        AppLogger.d("UI", "page=" + getClass().getSimpleName() + ":onCreate");
        return this.rootView;
    }
}
