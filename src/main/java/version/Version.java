package version;

import app.util3.VersionUtils;

/**
 * A dotted version number (e.g. a stream service version that a speaker reports), compared part
 * by part as numbers.
 */
public class Version {
    private final String version;

    public Version(String version) {
        this.version = version;
    }

    /**
     * True when this version is the given one or later: "1.2" and "1.10" are at least "1.2".
     */
    public boolean isAtLeast(String other) {
        return VersionUtils.compareVersions(version, other) >= 0;
    }
}
