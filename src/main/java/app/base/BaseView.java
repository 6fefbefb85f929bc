package app.base;

/**
 * A screen that a presenter drives; each screen contract extends it with what it shows.
 */
public interface BaseView {
}
