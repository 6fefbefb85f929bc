/*
 * Shows the details of one release item: its title, artist, bit depth and sample rate, a hi-res
 * badge, the release date with the label name coloured, the genre, and a link to a digital
 * booklet. The item is set with setReleaseItem and read by initView. initView runs only when the
 * view is first inflated, so a later change of item is not shown. getReleaseItem substitutes a
 * blank item when none is set, so the field reads in initView have an object to read from. The
 * back button pops the back stack, and the booklet text opens its URL in whatever app handles
 * ACTION_VIEW.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.AppContext;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailAlbumInfoItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.utils.DateTimeUtils;
import com.galsaza.utils.StringUtils;

import java.util.Observable;

import app.util.DrawableTextUtils;

import app.ui.nav.FragmentNavigator;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

import ui.ViewUtils;

public class FragVeltabexDescription extends FragVeltabexBase {
    private Handler handler = new Handler();
    private Resources resources;

    private TextView titleView = null;
    private Button backButton = null;
    private Button hideButton = null;

    private RelativeLayout hiResLayout = null;
    private TextView albumTitleView = null;
    private TextView artistView = null;
    private TextView qualityView = null;
    private TextView bitDepthView = null;
    private TextView releaseView = null;
    private TextView genreView = null;
    private TextView bookletView = null;

    private VeltabexNewReleasesItem releaseItem = null;

    /**
     * Creates a blank item and stores it, so after the first call releaseItem is never null and
     * later calls return the same object.
     */
    public VeltabexNewReleasesItem getReleaseItem() {
        if (null == releaseItem) {
            releaseItem = new VeltabexNewReleasesItem();
        }
        return releaseItem;
    }

    public void setReleaseItem(VeltabexNewReleasesItem releaseItem) {
        this.releaseItem = releaseItem;
    }

    @Override
    public void bindSlots() {
        backButton.setOnClickListener(view -> FragmentNavigator.popBackStack(this));

        bookletView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The booklet text is visible only when the URL was non-empty at view creation, so
                // taps normally arrive with a URL set.
                if (null == releaseItem) return;
                Uri uri = Uri.parse(releaseItem.goodies_original_url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initUtils() {
        ViewUtils.setStatusBarInset(cview, true);

        albumTitleView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
        artistView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryText));
        qualityView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
        bitDepthView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
        releaseView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
        genreView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
        bookletView.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
    }

    @Override
    public void initView() {
        resources = ZentaliaApplication.instance.getResources();

        titleView = (TextView) cview.findViewById(ResourceIds.titleText);
        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        // The header's more button is kept here only so it can be hidden further down.
        hideButton = (Button) cview.findViewById(ResourceIds.moreButton);
        albumTitleView = (TextView) cview.findViewById(ResourceIds.albumTitle);
        artistView = (TextView) cview.findViewById(ResourceIds.artistName);
        qualityView = (TextView) cview.findViewById(ResourceIds.qualityLabel);
        bitDepthView = (TextView) cview.findViewById(ResourceIds.bitDepthLabel);
        releaseView = (TextView) cview.findViewById(ResourceIds.releaseLabel);
        genreView = (TextView) cview.findViewById(ResourceIds.genreLabel);
        bookletView = (TextView) cview.findViewById(ResourceIds.bookletLabel);
        hiResLayout = (RelativeLayout) cview.findViewById(ResourceIds.hiResLayout);

        qualityView.setText(DrawableTextUtils.getDisplayString("HI-RES"));

        titleView.setText(((AlbumInfo) getReleaseItem()).title);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        bookletView.setText(DrawableTextUtils.getDisplayString("veltabex_See_digital_booklet"));
        String href = "";
        // getReleaseItem has already run for the title, so releaseItem is non-null here. An empty
        // booklet URL hides the booklet row.
        if (null != releaseItem) {
            href = releaseItem.goodies_original_url;
        }
        if (StringUtils.isEmpty(href)) {
            bookletView.setVisibility(View.GONE);
        } else {
            bookletView.setVisibility(View.VISIBLE);
        }

        albumTitleView.setText(((AlbumInfo) getReleaseItem()).title);
        artistView.setText(getReleaseItem().artist_name);

        String bitDepth = "";
        String sampleRate = "";

        // For example, a bit depth of 24 and a rate of 96 give "24 bits / 96 kHz - " followed by
        // the localised stereo word.
        bitDepth = getReleaseItem().maximum_bit_depth + " bits";

        sampleRate = getReleaseItem().maximum_sampling_rate + " kHz";
        bitDepth += " / " + sampleRate + " - " + DrawableTextUtils.getDisplayString("veltabex_Stereo");

        bitDepthView.setText(bitDepth);
        if (getReleaseItem().hires) {
            hiResLayout.setVisibility(View.VISIBLE);
        } else {
            hiResLayout.setVisibility(View.GONE);
        }

        // The text is laid out as "<Released> <date>", a line break, then "at <label>", so the
        // label name is always the last part.
        String rText = DrawableTextUtils.getDisplayString("veltabex_Released") + " " + DateTimeUtils.formatTimestamp(getReleaseItem().released_at, resources) + "\nat " + getReleaseItem().label_name;
        releaseView.setText(rText);
        // The span runs from where the label name starts to the end of the text. Since
        // the label ends the text, the span covers it.
        int indexOfLabelName = rText.length() - String.valueOf(getReleaseItem().label_name).length();
        // Built from the text just set, which is identical to rText, so the computed index applies
        // to it.
        SpannableString sp = new SpannableString(releaseView.getText().toString());
        // Colors the label name without underlining it.
        sp.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(resources.getColor(StringIds.highlightText));
                ds.setUnderlineText(false);
            }

            // Taps on the label do nothing; the span only changes how the label is drawn.
            @Override
            public void onClick(View v) {
            }
        }, indexOfLabelName, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        releaseView.setText(sp);

        genreView.setText(getReleaseItem().genre_name);

        // Hidden rather than removed, so the header keeps its layout.
        hideButton.setVisibility(View.INVISIBLE);

        initPageView(cview);
    }

    public void onAlbumInfo(NewReleaseDetailAlbumInfoItem item) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated once and cached. A fragment reused from the back stack keeps the item it first
        // displayed.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragVeltabexDescription, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
