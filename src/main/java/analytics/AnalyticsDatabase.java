/*
 * Creates the analytics SQLite schema at version 1. PAYMENT_EVENT and USER_EVENT rows are keyed by
 * a text _id. Details and extras sit in two side tables that point back through event_id, one
 * string per row.
 */
package analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The analytics store: payment events with their details and extras, and user events.
 */
public final class AnalyticsDatabase extends SQLiteOpenHelper {
    public AnalyticsDatabase(Context context) {
        // The null factory gives the default cursor. The version number 1 decides when onCreate
        // and onUpgrade run.
        super(context, "cf_analytics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PAYMENT_EVENT (_id TEXT PRIMARY KEY, environment TEXT, sdk_version TEXT, "
                + "release_version TEXT, source TEXT, request_id TEXT, contexts TEXT, timestamp INTEGER)");
        // These child tables have no key or constraint. An event can have any number of detail or
        // extra rows, duplicates included, and nothing removes them when the parent row goes.
        db.execSQL("CREATE TABLE PAYMENT_EVENT_DETAIL (event_id TEXT, detail TEXT)");
        db.execSQL("CREATE TABLE PAYMENT_EVENT_EXTRA (event_id TEXT, extra TEXT)");
        db.execSQL("CREATE TABLE USER_EVENT (_id TEXT PRIMARY KEY, name TEXT, network_type TEXT, free_ram TEXT, "
                + "extra_params TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
