package calvolin.lightshow;

/**
 * The table of the app database (see DatabaseHelper) that caches Veltabex replies: one row per
 * search URL, with the reply's bytes.
 */
public final class VeltabexDbTables {
    public static final String TABLE_NAME = "tb_veltabex";

    static final String CREATE_SQL = "create table if not exists " + TABLE_NAME
            + "(id integer primary key autoincrement, searchurl text, content blob)";

    private VeltabexDbTables() {
    }
}
