package app.res;

/**
 * Same layout: each field equals its name's number, ascending, reassignable.
 */
public final class ResourceIdsFourth {
    public static int res2132017155 = 2132017155;
    public static int res2132017156 = 2132017156;
    public static int res2132017478 = 2132017478;
    public static int res2132018476 = 2132018476;
    public static int res2132018479 = 2132018479;
    public static int res2132018500 = 2132018500;
}
