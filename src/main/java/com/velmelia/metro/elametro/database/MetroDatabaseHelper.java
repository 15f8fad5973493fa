package com.velmelia.metro.elametro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the MetroSJZ table: one row per station of each line, with its distance (meter) and
 * running time (second) from the line's first station, and the first and last trains of both
 * directions on weekdays and weekends.
 */
public class MetroDatabaseHelper extends SQLiteOpenHelper {

    public static final String CREATE_METRO_SJZ = "create table MetroSJZ ("
            + "station text, "
            + "number text, "
            + "line text, "
            + "meter integer, "
            + "second integer, "
            + "timefirstA text, "
            + "timelastA text, "
            + "timefirstB text, "
            + "timelastB text, "
            + "timefirstweekendA text, "
            + "timelastweekendA text, "
            + "timefirstweekendB text, "
            + "timelastweekendB text)";

    public MetroDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_METRO_SJZ);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
