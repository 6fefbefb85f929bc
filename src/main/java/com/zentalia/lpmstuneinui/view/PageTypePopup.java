/*
 * A focusable popup lets the user pick one of five page types from radio buttons. The constructor
 * inflates the layout and labels four of the buttons from string resources. It shows the custom
 * button only when TuneInUtils.popupShown is set, and checks the button that matches the given
 * PageType. A click calls the matching PageTypeListener method and then closes the popup. Both
 * steps happen only if setListener has been called first, so with no listener a click neither
 * reports anything nor closes the popup.
 */
package com.zentalia.lpmstuneinui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import core.AppContext;

import res.FragmentLayoutIds;
import res.StringIds;
import res.ViewIds;

import com.zentalia.lpmstuneinui.PageType;

import tunein.TuneInUtils;

public class PageTypePopup extends PopupWindow {
    private RadioButton homeRadio, browseRadio, favoriteRadio, settingRadio, customRadio;
    /**
     * Stays null until setListener is called. Each click handler reads it at click time, so it can
     * be set after construction.
     */
    private PageTypeListener listener;

    /**
     * One callback for each radio button. A single click triggers exactly one of them.
     */
    public interface PageTypeListener {

        void onHome();

        void onBrowse();

        void onFavorite();

        void onSetting();

        void onCustom();
    }

    /**
     * pageType may be null, and then no button starts checked.
     */
    public PageTypePopup(Context context, PageType pageType) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(FragmentLayoutIds.popupPageType, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key events such as Back while it is showing.
        setFocusable(true);

        homeRadio = contentView.findViewById(ViewIds.rbHome);
        browseRadio = contentView.findViewById(ViewIds.rbBrowse);
        favoriteRadio = contentView.findViewById(ViewIds.rbFavorite);
        settingRadio = contentView.findViewById(ViewIds.rbSetting);
        customRadio = contentView.findViewById(ViewIds.rbCustom);
        homeRadio.setText(AppContext.getString(StringIds.home));
        browseRadio.setText(AppContext.getString(StringIds.browse));
        favoriteRadio.setText(AppContext.getString(StringIds.favorite));
        settingRadio.setText(AppContext.getString(StringIds.setting));
        // The code only ever makes the custom button visible. When the flag is off, it keeps
        // whatever visibility the layout gives it.
        if (TuneInUtils.popupShown) {
            customRadio.setVisibility(View.VISIBLE);
        }
        if (pageType != null) {
            switch (pageType) {
                case HOME:
                    homeRadio.setChecked(true);
                    break;
                case BROWSE:
                    browseRadio.setChecked(true);
                    break;
                case FAVORITE:
                    favoriteRadio.setChecked(true);
                    break;
                case SETTING:
                    settingRadio.setChecked(true);
                    break;
                case CUSTOM:
                    customRadio.setChecked(true);
                    break;
            }
        }
        // Every handler below follows the same pattern: notify first, then dismiss, and do both
        // only when a listener exists.
        homeRadio.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onHome();
                            dismiss();
                        }
                    }
                });
        browseRadio.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onBrowse();
                            dismiss();
                        }
                    }
                });
        favoriteRadio.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onFavorite();
                            dismiss();
                        }
                    }
                });
        settingRadio.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSetting();
                            dismiss();
                        }
                    }
                });
        customRadio.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onCustom();
                            dismiss();
                        }
                    }
                });
    }

    /**
     * Replaces any earlier listener. Passing null turns the click handlers back into no-ops.
     */
    public void setListener(PageTypeListener listener) {
        this.listener = listener;
    }
}
