/*
 * Holds three boolean flags, set once in the private constructor that only the nested builder
 * calls.
 */
package flags;

public class FeatureFlags {

    /**
     * Static switches shared across all instances, both false until assigned.
     */
    public static boolean forceEnabled = false;
    public static boolean forceDisabled = false;
    private boolean flagOne;
    private boolean flagThree;

    public boolean getFlagThree() {
        return flagThree;
    }

    public boolean getFlagOne() {
        return flagOne;
    }

    private boolean flagTwo;

    private FeatureFlags(boolean flagOne, boolean flagTwo, boolean flagThree) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
    }


    /**
     * build uses fixed defaults: flag one false, flag two true, flag three false.
     */
    public static class FeatureFlagsBuilder {

        private boolean flagOne = false;
        private boolean flagTwo = true;
        private boolean flagThree = false;


        public FeatureFlags build() {
            return new FeatureFlags(flagOne, flagTwo, flagThree);
        }
    }


}
