/*
 * Base class for alarm pages that applies theme backgrounds and colours to a page view after it is
 * inflated. initPageView sets the page background from a drawable and falls back to a colour. It
 * then looks up the back button, the title and the done button by id inside the footer container,
 * and styles each one only when it is present and of the expected type. Both buttons get a
 * pressed-state colour list that colours their text and tints their background drawable. onLeave
 * is an empty hook that subclasses override to act when the page is left.
 */
package com.galsaza.view.alarm;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.pagesmsccontent.FragTabBackBase;

import app.config2.ThemeColors;
import app.util.DrawableTextUtils;
import app.res.DrawableIds;
import app.res.ResourceIds;

public class FragTabAlarmBase extends FragTabBackBase {

    /**
     * Empty here. Subclasses override it, and the rate chooser calls super before saving.
     */
    public void onLeave() {
    }

    @Override
    public void initPageView(View view) {
        // A null view is ignored entirely.
        if (view != null) {
            // The drawable is preferred, and the theme colour is used only when that lookup
            // returns null.
            Drawable loadingDrawable = ZentaliaApplication.appResources.getDrawable(DrawableIds.pageBackground);
            if (loadingDrawable != null) {
                view.setBackground(loadingDrawable);
            }
            else {
                view.setBackgroundColor(ThemeColors.pageBackgroundColor);
            }

            View footLayoutView = view.findViewById(ResourceIds.footerLayout);
            // Only views inside the footer container are styled. A page without footerLayout gets
            // only its background.
            if (footLayoutView != null) {
                footLayoutView.setBackgroundColor(ThemeColors.footerBackgroundColor);

                View viewCancelBtn = footLayoutView.findViewById(ResourceIds.backButton);
                // Styled only when the view found is a Button; any other view with that id is left
                // as it is.
                if (viewCancelBtn != null && viewCancelBtn instanceof Button) {
                    Button textView = (Button) viewCancelBtn;

                    Drawable normal = ZentaliaApplication.instance.getResources().getDrawable(
                            DrawableIds.backButtonBackground);
                    normal = DrawableTextUtils.mutateCopy(normal);

                    ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(
                            ThemeColors.backButtonColor, ThemeColors.backButtonPressedColor);
                    // Skipped when either the colour list or the drawable is null, so the button
                    // keeps its default look.
                    if (colorStateList != null && normal != null) {
                        textView.setTextColor(colorStateList);

                        Drawable bg = DrawableTextUtils.tintWithColorList(normal, colorStateList);

                        viewCancelBtn.setBackground(bg);
                    }
                }

                View viewTitle = footLayoutView.findViewById(ResourceIds.title); //titleText
                if (viewTitle != null && viewTitle instanceof TextView) {
                    TextView textView = (TextView) viewTitle;
                    // The second setTextColor replaces the first, so the title ends up with
                    // titleTextColor.
                    textView.setTextColor(ThemeColors.buttonTextColor);
                    textView.setTextColor(ThemeColors.titleTextColor);
                }

                View viewDoneBtn = footLayoutView.findViewById(ResourceIds.doneButton);
                if (viewDoneBtn != null && viewDoneBtn instanceof Button) {
                    Button textView = (Button) viewDoneBtn;

                    Drawable normal = ZentaliaApplication.instance.getResources().getDrawable(
                            DrawableIds.doneButtonBackground);
                    normal = DrawableTextUtils.mutateCopy(normal);

                    // The done button text uses buttonTextColor normally and
                    // doneButtonPressedColor while pressed, and the same list tints its
                    // background.
                    ColorStateList colorStateList = DrawableTextUtils.createPressedColorList(
                            ThemeColors.buttonTextColor, ThemeColors.doneButtonPressedColor);
                    if (colorStateList != null && normal != null) {
                        Drawable bg = DrawableTextUtils.tintWithColorList(normal, colorStateList);
                        textView.setTextColor(colorStateList);
                        viewDoneBtn.setBackground(bg);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
