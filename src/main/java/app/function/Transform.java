/*
 * Declares a single-method functional interface that maps a T to an R, so it can be the target of
 * a lambda.
 */
package app.function;

@FunctionalInterface
public interface Transform<T, R> {
    R apply(T t);
}
