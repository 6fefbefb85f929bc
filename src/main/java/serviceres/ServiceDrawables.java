package serviceres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class ServiceDrawables {
    public static int ic_calm_radio = com.galsaza.app.R.drawable.ic_calm_radio;
    public static int ic_iheart = com.galsaza.app.R.drawable.ic_iheart;
    public static int ic_soundmachine = com.galsaza.app.R.drawable.ic_soundmachine;
    public static int ic_torraria = com.galsaza.app.R.drawable.ic_torraria;
    public static int ic_veltabex = com.galsaza.app.R.drawable.ic_veltabex;
}
