/*
 * Abstract base adding nothing to ResultListener; subclasses implement both callbacks.
 */
package app.async;

public abstract class BaseResultListener<T> implements ResultListener<T> {

}
