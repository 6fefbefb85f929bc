package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class AppAnims {
    public static int centerRotate = com.galsaza.app.R.anim.centerRotate;
}
