/*
 * Base fragment that logs each view creation and gives subclasses a title helper. setTitleText
 * looks up the title view by its primary id, falls back to a second id, then writes the
 * title-cased text in the app's title color and applies the title font style.
 */
package com.zentalia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalsabex.font.LPFontUtils;
import com.galsaza.app.ZentaliaApplication;

import ids.ColorIds;
import app.ids.ResourceIds;

import app.util.DrawableTextUtils;

import logging.AppLogger;

public class LPFragment extends Fragment {
    protected void setTitleText(View root, String tx) {
        if (root == null) {
            return;
        }
        TextView titleView = (TextView) root.findViewById(ResourceIds.titleView);
        // The fallback id is searched only when the primary title id is not found under root.
        if(titleView==null){
            titleView = (TextView) root.findViewById(ResourceIds.titleViewFallback);
        }
        if (titleView != null) {
            tx = DrawableTextUtils.toTitleCase(tx); 
            titleView.setText(tx);
            int color = ZentaliaApplication.appResources.getColor(ColorIds.titleColor);
            titleView.setTextColor(color);
        }
        LPFontUtils.getInstance().applyTextType(titleView, LPFontUtils.LP_Enum_Text_Type.Text_Title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The tag carries the concrete subclass name, so each screen's creation is logged under
        // its own class name.
        AppLogger.d("UI", "page=" + this.getClass().getSimpleName() + ":onCreate");
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
