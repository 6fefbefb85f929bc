package calvolin.lightshow;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the app database that ZentaliaApplication opens at start, with the tables that its users
 * read and write: the music services' reply caches (tb_rhapsody, tb_niheartradio, Veltabex's), the
 * last played tracks and the search history.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "zentalia.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper instance;
    private static SQLiteDatabase database;

    private static final String[] TABLES_SQL = {
            "create table if not exists tb_rhapsody(id integer primary key autoincrement, searchurl text, content blob, username text)",
            "create table if not exists tb_niheartradio(id integer primary key autoincrement, searchurl text, content blob, username text)",
            VeltabexDbTables.CREATE_SQL,
            "create table if not exists tb_last_played(id integer primary key autoincrement, playuri text, m_id text, title text, album text, creator text, artist text, albumarturi text, duration long, folder_name text, source_type text, first_played_time text)",
            "create table if not exists tb_search_history(id integer primary key autoincrement, search_key text, search_date long, search_type text)",
    };

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private static void createTables(SQLiteDatabase db) {
        for (String sql : TABLES_SQL) {
            db.execSQL(sql);
        }
    }

    /**
     * The first call creates the helper and opens a writable database; later calls return that
     * same handle.
     */
    public static synchronized SQLiteDatabase openDatabase(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
            database = instance.getWritableDatabase();
        }
        return database;
    }
}
