/*
 * Opens the app's SQLite database through one lazily built helper and hands every caller the same
 * writable connection. Table creation uses if-not-exists SQL, so running it again on an existing
 * database does nothing.
 */
package ellator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns "belreno.db" at schema version 1, with a search history table and a cache table.
 */
public class BelreNoDbHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase database;
    private static BelreNoDbHelper instance;
    private static String searchHistoryTableSql ="create table if not exists tb_search_history(id int auto_increment primary key,search_key text,search_date long,search_type text)";
    private static String cacheTableSql="create table if not exists tb_cache(id int auto_increment primary key,loadurl text,loaddata text,saveTime text,cachetime text)";
    private BelreNoDbHelper(Context context) {
        super(context, "belreno.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * A downgrade drops both tables and recreates them empty, losing every history and cache row.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only adds missing tables; existing tables keep their columns and rows.
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(searchHistoryTableSql);
        db.execSQL(cacheTableSql);

    }

    private  void dropTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists tb_search_history");
        db.execSQL("drop table if exists tb_cache");
    }

    /**
     * Only the first call's context builds the helper, and later contexts are ignored in favour of
     * the database already opened; synchronized so concurrent first calls open it once.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {

            instance = new BelreNoDbHelper(context);
            database = instance.getWritableDatabase();
        }
        return database;
    }

}
