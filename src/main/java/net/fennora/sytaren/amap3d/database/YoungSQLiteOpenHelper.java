/*
 * Keeps one SQLiteOpenHelper per application Context for the young.db file and creates its single
 * table the first time that file is made; callers get the helper from getInstance and open the
 * database through it.
 */
package net.fennora.sytaren.amap3d.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The modules' SQLite database, written from UserFootMarkDao: one table, foot_mark, with the columns it reads and writes. */
public class YoungSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "young.db";
    private static YoungSQLiteOpenHelper sInstance;
    private final Context appContext;

    private YoungSQLiteOpenHelper(Context appContext) {
        super(appContext, DB_NAME, null, 1);
        this.appContext = appContext;
    }

    public static synchronized YoungSQLiteOpenHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares by identity: a caller whose application context is a different object replaces
        // the held helper, while the same object gets the existing one back.
        if (sInstance == null || sInstance.appContext != app) {
            sInstance = new YoungSQLiteOpenHelper(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is new, so editing this
        // statement does not change the table in a file that already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS foot_mark ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, navigation_code TEXT, est_distance REAL, est_toll_cost INTEGER, "
                + "est_time REAL, route_type TEXT, strategy INTEGER, sync_service INTEGER DEFAULT 0, order_id TEXT, "
                + "uuid TEXT, user_id TEXT, origin_name TEXT, destination_name TEXT, distance REAL, re_plan_count INTEGER, "
                + "complete_type TEXT, max_speed REAL, navigation_start_time INTEGER, navigation_end_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
