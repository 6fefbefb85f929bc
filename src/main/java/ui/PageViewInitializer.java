package ui;

import android.view.View;
import android.widget.TextView;

import app.config2.ThemeColors;
import app.res.ResourceIds;

/**
 * Applies the app's theme to a page's view: the page background and the colour of its title.
 */
public class PageViewInitializer implements ContentView {

    @Override
    public void initPageView(View view) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(ThemeColors.pageBackgroundColor);
        View title = view.findViewById(ResourceIds.title);
        if (title instanceof TextView) {
            ((TextView) title).setTextColor(ThemeColors.titleTextColor);
        }
    }
}
