/*
 * Functional interface for lambdas that receive a single int.
 */
package app.callbacks;

@FunctionalInterface
public interface IntCallback {

    void onValue(int value);
}
