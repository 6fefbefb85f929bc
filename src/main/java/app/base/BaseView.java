package app.base;

/**
 * A screen that a presenter drives; each screen contract extends it with what it shows. A wait
 * beginning and ending reaches the screen under whichever name it implements (showProgress,
 * onLoadingStarted or showLoading2; hideProgress, onLoadingFinished or hideLoading2); a screen
 * that implements none shows nothing for it.
 */
public interface BaseView {
    default void showProgress() {
        onLoadingStarted();
    }

    default void hideProgress() {
        onLoadingFinished();
    }

    default void onLoadingStarted() {
        showLoading2();
    }

    default void onLoadingFinished() {
        hideLoading2();
    }

    default void showLoading2() {
    }

    default void hideLoading2() {
    }
}
