/*
 * Shows an artist biography given through setArtistBio. findViews puts the name in the title, and
 * loadData strips the link markup and loads the rest into the WebView as HTML.
 */
package com.zentalia.lpmstidalui.page;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import res.LayoutIds;
import res.ViewIds;

import app.ui.nav.FragmentNavigator;

/**
 * An artist's whole biography, as HTML in a web view, under the artist's name. The bio's
 * [wimpLink ...]name[/wimpLink] markup leaves the names as plain text.
 */
public class FragTidalArtistBioWeb extends FragTidalBase {
    private View backButton;
    private TextView titleText;
    private WebView webView;
    private String artistBio;
    private String artistName;

    /**
     * Must be called before the views are built, since findViews reads artistName and loadData
     * reads artistBio.
     */
    public void setArtistBio(String artistBio, String artistName) {
        this.artistBio = artistBio;
        this.artistName = artistName;
    }

    @Override
    protected void loadData() {
        // Opening and closing tags both go, with any attributes up to the first ']': [wimpLink
        // artistId="7"]Adele[/wimpLink] becomes Adele. A null bio loads an empty page.
        String html = artistBio == null ? "" : artistBio.replaceAll("\\[/?wimpLink[^\\]]*\\]", "");
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(v -> FragmentNavigator.popBackStack(this));
    }

    @Override
    protected void findViews() {
        backButton = rootView.findViewById(ViewIds.back);
        titleText = rootView.findViewById(ViewIds.title);
        webView = rootView.findViewById(ViewIds.bioWebView);
        titleText.setText(artistName);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragTidalArtistBioWeb;
    }
}
