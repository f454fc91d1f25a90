/*
 * Creates hdlog.db at version 1 with one hdlog table holding an autoincrement id and key, data and
 * time columns. onUpgrade is empty, so a version change keeps the existing table as it is.
 */
package com.alteto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LogDbHelper extends SQLiteOpenHelper {

    public LogDbHelper(Context context) {
    	super(context, "hdlog.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS hdlog (id integer primary key autoincrement, hdkey TEXT, hddata TEXT, hdtime VARCHAR(13))");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
