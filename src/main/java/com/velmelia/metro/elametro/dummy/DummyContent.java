/*
 * Loads the station list's rows. It opens the app database, queries only the station and number
 * columns of MetroSJZ with no filter or ordering, and wraps each row as a DummyItem. The whole
 * list is built in one call and the database is closed before the method returns.
 */
package com.velmelia.metro.elametro.dummy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmelia.metro.elametro.database.MetroDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The station list's rows, read from the MetroSJZ table in the order they were imported.
 */
public class DummyContent {

    public static List<DummyItem> getItems(Context context) {
        List<DummyItem> items = new ArrayList<>();
        // Opening through the helper runs its onCreate when the database does not exist yet, so a
        // fresh install gives an empty list rather than an error.
        SQLiteDatabase db = new MetroDatabaseHelper(context, "ElaMetro.db", null, 1).getWritableDatabase();
        Cursor cursor = db.query("MetroSJZ", new String[]{"station", "number"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Column indexes follow the projection: 0 is station and 1 is number.
            items.add(new DummyItem(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return items;
    }

    public static class DummyItem {
        public final String station;
        public final String number;

        public DummyItem(String station, String number) {
            this.station = station;
            this.number = number;
        }

        @Override
        public String toString() {
            // The list row shows this text; for example, station A with number 3 reads "A 3".
            return station + " " + number;
        }
    }
}
