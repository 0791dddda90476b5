/*
 * Holds two untyped values. In its analytics role, first must be an AnalyticsDatabase, which the
 * read helpers query. Writes go to whichever database the caller passes in. Details and extras
 * each live in their own table, one row per string, keyed by event id.
 */
package com.google.android.gms.internal.firebase_auth_api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsDatabase;

/**
 * A two-value holder whose values' types depend on its role. As the analytics helper, first is the
 * AnalyticsDatabase; it stores a payment event's details and extras and reads them back.
 */
public class ValuePair {
    public Object first;
    public Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public List<String> readEventDetails(String eventId) {
        return read("SELECT detail FROM PAYMENT_EVENT_DETAIL WHERE event_id = ?", eventId);
    }

    public List<String> readEventExtras(String eventId) {
        return read("SELECT extra FROM PAYMENT_EVENT_EXTRA WHERE event_id = ?", eventId);
    }

    /**
     * Details are inserted before extras, and a null list skips only its own table.
     */
    public void writeEventDetailsAndExtras(SQLiteDatabase db, String eventId, List<String> details, List<String> extras) {
        write(db, "PAYMENT_EVENT_DETAIL", "detail", eventId, details);
        write(db, "PAYMENT_EVENT_EXTRA", "extra", eventId, extras);
    }

    /**
     * Each string becomes its own row pairing event_id with the value in the given column, so a
     * list of three strings gives three inserts; an empty list inserts nothing.
     */
    private static void write(SQLiteDatabase db, String table, String column, String eventId, List<String> values) {
        if (values == null) {
            return;
        }
        for (String value : values) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("event_id", eventId);
            contentValues.put(column, value);
            db.insert(table, null, contentValues);
        }
    }

    /**
     * Binds the event id to the single placeholder and collects the first column of every row in
     * cursor order; try-with-resources closes the cursor, and no match gives an empty list.
     */
    private List<String> read(String sql, String eventId) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = ((AnalyticsDatabase) first).getReadableDatabase().rawQuery(sql, new String[]{eventId})) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }
}
