/*
 * Reports, through two boolean checks, whether pulling down and pulling up are currently possible.
 */
package app.ui.refresh;

public interface PullStateSource {
    boolean canPullDown();

    boolean canPullUp();
}
