/*
 * Process-wide static holders for resources, the database, login state and tokens; the DAOs copy
 * database from here when they are created.
 */
package app.music;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

public class AppGlobals {
    public static Resources resources;
    public static SQLiteDatabase database;
    public static boolean loggedIn;
    public static String accessToken;
    public static String refreshToken;
}
