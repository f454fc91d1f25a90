/*
 * Opens the log database through LogDbHelper and exposes the writable handle in the public
 * database field.
 */
package com.alteto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class LogDatabase  {
	private  LogDbHelper helper;
	public SQLiteDatabase database;

	public LogDatabase(Context context){
		  helper = new LogDbHelper(context);
		  database=helper.getWritableDatabase();
	}
}
