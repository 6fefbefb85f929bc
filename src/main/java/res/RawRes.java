package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class RawRes {
    public static int defaultStereoVideo = res.R.raw.defaultStereoVideo;
}
