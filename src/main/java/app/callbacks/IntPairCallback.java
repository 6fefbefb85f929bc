/*
 * Functional interface passing two ints, named as success and failure counts.
 */
package app.callbacks;

@FunctionalInterface
public interface IntPairCallback {

    void onPair(int successCount, int failCount);
}
