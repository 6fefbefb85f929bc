package anim;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class FragmentAnims {
    public static int enterAnim = com.galsaza.app.R.anim.enterAnim;
    public static int exitAnim = com.galsaza.app.R.anim.exitAnim;
}
