/*
 * Creates and upgrades the SQLite table where ItemStore keeps its save record: integer columns for
 * counters plus one text column for everything else. On a version change the table is dropped and
 * rebuilt. That loses the saved row, so ItemStore's load() then finds an empty table and inserts a
 * default row.
 */
package com.welviro.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper {
    final ItemStore owner;

    public DbHelper(ItemStore parent, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

        owner = parent;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tgssmhtgsj (_id INTEGER PRIMARY KEY," +

                "layer INTEGR," +

                "layers INTEGR," +

                "money INTEGR," +

                "score INTEGR," +
                
                "gmode INTEGR," +
                
                "isold INTEGR," +
                
                "other VARCHAR " +

                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before onCreate discards all stored progress; any schema change that must keep
        // data needs its own migration here.
        db.execSQL("DROP TABLE IF EXISTS tgssmhtgsj");
        onCreate(db);
    }

}
