package ui;

import android.view.View;

/**
 * A page that styles its own view once it is built (FragTabBackBase and the legacy activities);
 * PageViewInitializer gives the app's theme.
 */
public interface ContentView {
    void initPageView(View view);
}
